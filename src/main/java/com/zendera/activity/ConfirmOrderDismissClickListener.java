/*
 * Cancel button of the buy confirmation. It only dismisses buyConfirmDialog when that dialog
 * exists, and leaves the activity and its order fields unchanged.
 */
package com.zendera.activity;

import android.view.View;

final class ConfirmOrderDismissClickListener implements View.OnClickListener {
    final ConfirmOrderActivity activity;

    ConfirmOrderDismissClickListener(ConfirmOrderActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onClick(View view) {
        if (activity.buyConfirmDialog != null) {
            activity.buyConfirmDialog.dismiss();
        }
    }
}
