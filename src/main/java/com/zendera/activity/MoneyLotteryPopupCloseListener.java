/*
 * Click handler that dismisses the activity's fiveDialog when it exists; before it is created the
 * click does nothing.
 */
package com.zendera.activity;

import android.view.View;

//关闭弹出本周已领取
final class MoneyLotteryPopupCloseListener implements View.OnClickListener {
    final MoneyLotteryActivity activity;

    MoneyLotteryPopupCloseListener(MoneyLotteryActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onClick(View v) {
        //关闭自定义对话框
        if (activity.fiveDialog != null) {
            activity.fiveDialog.dismiss();
        }
    }
}
