/*
 * Click listener bound to one row position. It shows a loading dialog, asks the presenter to
 * request that row's flash product for the session user, then dismisses the buy dialog if one is
 * open.
 */
package com.zendera.activity;

import android.view.View;

import com.zendera.bean.StepRecordBean;
import com.zendera.config.SessionState;

final class FlashSaleOrderClickListener implements View.OnClickListener {
    final FlashSaleActivity activity;
    private final int position;

    FlashSaleOrderClickListener(FlashSaleActivity activity2, int pos) {
        this.activity = activity2;
        this.position = pos;
    }

    public final void onClick(View v) {
        this.activity.showLoadingDialog("\u6b63\u5728\u63d0\u4ea4\u8ba2\u5355...");
        this.activity.presenter.requestFlashProduct(SessionState.userId, ((StepRecordBean) this.activity.items.get(this.position)).id);
        if (this.activity.buyDialog != null) {
            this.activity.buyDialog.dismiss();
        }
    }
}
