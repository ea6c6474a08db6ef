package com.zendera.activity;

import com.zendera.model.SaveCallback;

/**
 * Copies a non-empty saved value into nameText and turns the save action back on.
 */
final class NicknameCallback implements SaveCallback {
    final UserSettingActivity activity;

    NicknameCallback(UserSettingActivity activity) {
        this.activity = activity;
    }

    public final void onSave(String value) {
        // An empty value leaves nameText and the save state unchanged.
        if (!value.equals("")) {
            activity.nameText.setText(value);
            activity.enableSave();
        }
    }
}
