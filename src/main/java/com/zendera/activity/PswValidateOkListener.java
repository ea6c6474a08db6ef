package com.zendera.activity;

import android.view.View;

import com.zendera.model.CommonDialog;
import com.obtevo.R;

/**
 * When the dialog's OK view is clicked, closes the dialog and finishes the question validation
 * screen. Clicks from other views are ignored.
 */
final class PswValidateOkListener implements android.view.View.OnClickListener {
    final PswValidateQuestionActivity activity;
    private final CommonDialog dialog;

    PswValidateOkListener(PswValidateQuestionActivity activity, CommonDialog dialog) {
        this.activity = activity;
        this.dialog = dialog;
    }

    public final void onClick(View view) {
        if (view.getId() == R.id.text_ok) {
            dialog.dismiss();
            activity.finish();
        }
    }
}
