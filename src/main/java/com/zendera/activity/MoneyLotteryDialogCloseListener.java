/*
 * Click handler that dismisses the activity's successDialog when it exists; before it is created
 * the click does nothing.
 */
package com.zendera.activity;

import android.view.View;

//关闭弹出结果
final class MoneyLotteryDialogCloseListener implements View.OnClickListener {
    final MoneyLotteryActivity activity;

    MoneyLotteryDialogCloseListener(MoneyLotteryActivity activity) {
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
