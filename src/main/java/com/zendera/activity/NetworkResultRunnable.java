/*
 * Runnable that settles HBaoActivity once a result is in. It always dismisses the loading dialog
 * first. With no network, it shows a network-error toast and disables the grab button. Otherwise
 * it shows the empty state, relabels the button and toasts the given message.
 */
package com.zendera.activity;

import android.widget.Toast;

final class NetworkResultRunnable implements Runnable {
    final HBaoActivity activity;
    private final String message;
    NetworkResultRunnable(HBaoActivity hbaoActivity, String s) {
        activity = hbaoActivity;
        message = s;
    }
    @Override
    public final void run() {
        activity.dismissLoadingDialog();
        if (!HBaoActivity.isNetworkAvailable(activity)) {
            Toast.makeText(activity, "网络异常，请检查网络连接是否正常.", Toast.LENGTH_SHORT).show();
            activity.grabButton.setEnabled(false);
        } else {
            activity.showEmptyState();
            activity.grabButton.setText("开抢啦!");
            Toast.makeText(activity, message, Toast.LENGTH_SHORT).show();
        }
    }
}
