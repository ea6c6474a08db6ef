/*
 * On each timer tick, posts empty message 1 to the activity's handler, whose thread then handles
 * it.
 */
package com.zendera.activity;

import java.util.TimerTask;

final class FlashSaleTimerTask extends TimerTask {
    final FlashSaleActivity activity;

    FlashSaleTimerTask(FlashSaleActivity activity2) {
        this.activity = activity2;
    }

    public final void run() {
        this.activity.handler.sendEmptyMessage(1);
    }
}
