/*
 * Reports a failed upload on EditTieActivity. Both branches dismiss the loading dialog first. The
 * toast then blames the network when none is available, and otherwise asks the user to check for
 * special characters.
 */
package com.zendera.activity;

import android.widget.Toast;

final class EditTieUploadTask implements Runnable {
    final EditTieActivity activity;

    EditTieUploadTask(EditTieActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void run() {
        if (!EditTieActivity.isNetworkAvailable(activity)) {
            activity.dismissLoadingDialog();
            Toast.makeText(activity, "网络异常，请检查网络连接是否正常.", Toast.LENGTH_SHORT).show();
        } else {
            activity.dismissLoadingDialog();
            Toast.makeText(activity, "上传失败，请检查是否有特殊字符!", Toast.LENGTH_SHORT).show();
        }
    }
}
