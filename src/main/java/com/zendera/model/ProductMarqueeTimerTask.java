/*
 * Runs on the Timer thread and, instead of touching views there, sends a message with what 1 to
 * the marquee's handler, which changes the page on its own looper.
 */
package com.zendera.model;

import android.os.Message;

import java.util.TimerTask;

final class ProductMarqueeTimerTask extends TimerTask {

    final ProductMarqueeImage marquee;

    ProductMarqueeTimerTask(ProductMarqueeImage parent) {
        marquee = parent;
    }

    @Override
    public final void run() {
        Message message;

        message = new Message();
        message.what = 1;
        marquee.handler.sendMessage(message);
    }
}
