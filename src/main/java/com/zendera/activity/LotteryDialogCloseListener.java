/*
 * Click handler that dismisses the activity's successDialog if one has been created; the null
 * check lets a click before creation do nothing.
 */
package com.zendera.activity;

import android.view.View;

//关闭弹出结果
final class LotteryDialogCloseListener implements View.OnClickListener {
    final LotteryActivity activity;

    LotteryDialogCloseListener(LotteryActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onClick(View arg0) {
        //关闭自定义对话框
        if (activity.successDialog != null) {
            activity.successDialog.dismiss();
        }
    }
}
