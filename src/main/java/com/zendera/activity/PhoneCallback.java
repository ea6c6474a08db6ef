package com.zendera.activity;

import com.zendera.model.SaveCallback;

/**
 * Copies a non-empty saved value into jobText and turns the save action back on.
 */
final class PhoneCallback implements SaveCallback {
    final UserSettingActivity activity;

    PhoneCallback(UserSettingActivity activity) {
        this.activity = activity;
    }

    public final void onSave(String value) {
        // An empty value leaves jobText and the save state unchanged.
        if (!value.equals("")) {
            activity.jobText.setText(value);
            activity.enableSave();
        }
    }
}
