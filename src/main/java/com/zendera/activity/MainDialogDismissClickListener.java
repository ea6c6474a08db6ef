/*
 * On click, closes the update dialog if present and then always opens the download dialog, so
 * dismissing leads straight into the download.
 */
package com.zendera.activity;

import android.view.View;

//更新dialog点击
final class MainDialogDismissClickListener implements View.OnClickListener {
    final MainActivity activity;

    MainDialogDismissClickListener(MainActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onClick(View v) {
        //关闭dialog
        if (activity.updateDialog != null) {
            activity.updateDialog.dismiss();
        }
        activity.showDownloadDialog();
    }
}
