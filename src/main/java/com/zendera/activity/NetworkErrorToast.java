/*
 * Shows a failure toast for MyMessageActivity: a network-error message when no network is
 * available, and a try-later message otherwise.
 */
package com.zendera.activity;

import android.widget.Toast;

final class NetworkErrorToast implements Runnable {
	final MyMessageActivity activity;

	NetworkErrorToast(MyMessageActivity activity) {
		this.activity = activity;
	}

	public final void run() {
		if(!MyMessageActivity.isNetworkAvailable(activity)){
			Toast.makeText(activity, "网络异常，请检查网络连接是否正常.", Toast.LENGTH_SHORT).show();
		}else{
			Toast.makeText(activity, "获取数据失败，请稍后再试.", Toast.LENGTH_SHORT).show();
		}
    }
}
