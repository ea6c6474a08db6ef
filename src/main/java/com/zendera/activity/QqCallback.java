/*
 * Copies a non-empty value saved from an edit dialog into the settings screen's address field and
 * enables saving.
 */
package com.zendera.activity;

import com.zendera.model.SaveCallback;

final class QqCallback implements SaveCallback {
    final UserSettingActivity activity;

    QqCallback(UserSettingActivity activity) {
        this.activity = activity;
    }

    public final void onSave(String result) {
        // An empty result changes nothing.
        if (!result.equals("")) {
            activity.addressText.setText(result);
            activity.enableSave();
        }
    }
}
