package com.zendera.activity;

import android.view.View;

//关闭弹出本周已领取
final class LotteryPopupCloseListener implements View.OnClickListener {
    /**
     * Click handler that dismisses the activity's fiveResultDialog when it exists; clicks before
     * it is created do nothing.
     */
    final LotteryActivity activity;

    LotteryPopupCloseListener(LotteryActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onClick(View v) {
        //关闭自定义对话框
        if (activity.fiveResultDialog != null) {
            activity.fiveResultDialog.dismiss();
        }
    }
}
