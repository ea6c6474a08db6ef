/*
 * Hides the loading dialog after the main screen's data fails to load. It shows a network-error
 * toast without a network, or a generic data-failure toast otherwise.
 */
package com.zendera.activity;

import android.widget.Toast;

final class UserMainLoadFailRunnable implements Runnable {
    final UserMainActivity2 activity;

    UserMainLoadFailRunnable(UserMainActivity2 activity) {
        this.activity = activity;
    }

    public final void run() {
        if (!UserMainActivity2.isNetworkAvailable(activity)) {
            activity.dismissLoadingDialog();
            Toast.makeText(activity, "网络异常，请检查网络连接是否正常.", Toast.LENGTH_SHORT).show();
        } else {
            activity.dismissLoadingDialog();
            Toast.makeText(activity, "获取数据失败，请稍后再试.", Toast.LENGTH_SHORT).show();
        }
    }
}
