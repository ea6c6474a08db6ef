/*
 * Finishes the security-question setup screen when the OK view is clicked; clicks from other views
 * are ignored.
 */
package com.zendera.activity;

import android.view.View;

import com.obtevo.R;

final class PswSetQuestionsOkListener implements android.view.View.OnClickListener {
    final PswSetQuestionsActivity activity;

    PswSetQuestionsOkListener(PswSetQuestionsActivity activity) {
        this.activity = activity;
    }

    public final void onClick(View view) {
        if (view.getId() == R.id.text_ok) {
            activity.finish();
        }
    }
}
