/*
 * Hides the loading dialog after a failed login. It then shows a network-error toast when no
 * network is available, or a generic login-failure toast otherwise.
 */
package com.zendera.activity;

import android.widget.Toast;

final class UserLoginFailRunnable implements Runnable {
    final UserLoginActivity activity;

    UserLoginFailRunnable(UserLoginActivity activity) {
        this.activity = activity;
    }

    public final void run() {
        activity.dismissLoadingDialog();
        if (!UserLoginActivity.isNetworkAvailable(activity)) {
            Toast.makeText(activity, "网络异常，请检查网络连接是否正常.", Toast.LENGTH_SHORT).show();
        } else {
            activity.dismissLoadingDialog();
            Toast.makeText(activity, "登录失败，请稍后再试.", Toast.LENGTH_SHORT).show();
        }
    }
}
