/*
 * Calls the dialog's callback first and then dismisses, so onConfirm runs while the dialog still
 * shows; callback must be non-null.
 */
package com.zendera.model;

import android.view.View;

final class SendTieSuccessClickListener implements android.view.View.OnClickListener {

    final SendTieSuccessDialog dialog;

    SendTieSuccessClickListener(SendTieSuccessDialog parent) {
        dialog = parent;
    }

    @Override
    public final void onClick(View v) {
        dialog.callback.onConfirm();
        dialog.dismiss();
    }

}
