/*
 * Closes the flash-sale activity's buy dialog when clicked, and does nothing when that dialog is
 * null.
 */
package com.zendera.activity;

import android.view.View;

final class DialogDismissClickListener implements View.OnClickListener {
    final FlashSaleActivity activity;
    DialogDismissClickListener(FlashSaleActivity flashSaleActivity) {
        activity = flashSaleActivity;
    }
    @Override
    public final void onClick(View view) {
        if (activity.buyDialog != null) {
            activity.buyDialog.dismiss();
        }
    }
}
