package com.zendera.activity;

import com.zendera.model.SaveCallback;

/**
 * Copies a non-empty value saved from an edit dialog into the settings screen's age field and
 * enables its save action.
 */
final class SignatureCallback implements SaveCallback {
    final UserSettingActivity activity;

    SignatureCallback(UserSettingActivity activity) {
        this.activity = activity;
    }

    public final void onSave(String value) {
        // An empty value changes nothing.
        if (!value.equals("")) {
            activity.ageText.setText(value);
            activity.enableSave();
        }
    }
}
