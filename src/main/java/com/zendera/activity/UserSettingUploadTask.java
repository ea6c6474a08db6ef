/*
 * Reports a failed upload on UserSettingActivity. The loading dialog is always dismissed, then a
 * toast reads either "network error" when no connection exists or "upload failed, try later".
 */
package com.zendera.activity;

import android.widget.Toast;

final class UserSettingUploadTask implements Runnable {
    final UserSettingActivity activity;

    UserSettingUploadTask(UserSettingActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void run() {
        if (!UserSettingActivity.isNetworkAvailable(activity)) {
            activity.dismissLoadingDialog();
            Toast.makeText(activity, "网络异常，请检查网络连接是否正常.", Toast.LENGTH_SHORT).show();
        } else {
            activity.dismissLoadingDialog();
            Toast.makeText(activity, "上传失败，请稍后再试.", Toast.LENGTH_SHORT).show();
        }
    }
}
