/*
 * Copies the last_time string extra of each received broadcast into MyMessageActivity.lastTime.
 * The intent must carry extras.
 */
package com.zendera.activity;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

final class LastTimeReceiver extends BroadcastReceiver {
	final MyMessageActivity activity;

	LastTimeReceiver(MyMessageActivity activity) {
		this.activity = activity;
	}

	public final void onReceive(Context context, Intent intent) {
		activity.lastTime = intent.getExtras().getString("last_time");
    }

}
