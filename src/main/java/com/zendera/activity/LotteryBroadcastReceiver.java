/*
 * Reacts to the lottery activity's broadcast action. Unless the lottery result's email field
 * equals "11", it shows the result. In either case it makes both lottery buttons clickable again.
 */
package com.zendera.activity;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.zendera.util.Logger;

//接收广播
final class LotteryBroadcastReceiver extends BroadcastReceiver {
    final LotteryActivity activity;

    LotteryBroadcastReceiver(LotteryActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onReceive(Context context, Intent intent) {
        // toString is called on getAction(), so a broadcast without an action throws here.
        String action = intent.getAction().toString();
        Logger.info("LotteryActivity", "接收到广播 = " + action);

        if (action.equals(LotteryActivity.broadcastAction)) {

            // lotteryResult and its email field must be non-null by the time this broadcast
            // arrives, since equals is called on email.
            if (!activity.lotteryResult.email.equals("11")) {

                LotteryActivity.showLotteryResult(activity);
            }

            activity.lotteryButton.setClickable(true);
            activity.lotteryOneButton.setClickable(true);
        }
    }
}
