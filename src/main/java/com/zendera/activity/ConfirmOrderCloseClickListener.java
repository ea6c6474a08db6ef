/*
 * Confirm button of the payment-success dialog. It dismisses paySuccessDialog when present, then
 * finishes ConfirmOrderActivity, so the user leaves the order screen entirely.
 */
package com.zendera.activity;

import android.view.View;

final class ConfirmOrderCloseClickListener implements View.OnClickListener {
    final ConfirmOrderActivity activity;

    ConfirmOrderCloseClickListener(ConfirmOrderActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onClick(View view) {
        if (activity.paySuccessDialog != null) {
            activity.paySuccessDialog.dismiss();
        }
        activity.finish();
    }
}
