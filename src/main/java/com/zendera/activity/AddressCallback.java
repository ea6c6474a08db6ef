/*
 * Copies a non-empty value saved from an edit dialog into the settings screen's phone field and
 * enables its save action.
 */
package com.zendera.activity;

import com.zendera.model.SaveCallback;

final class AddressCallback implements SaveCallback {
    final UserSettingActivity activity;

    AddressCallback(UserSettingActivity activity) {
        this.activity = activity;
    }

    public final void onSave(String result) {
        // An empty result changes nothing; the result must not be null.
        if (!result.equals("")) {
            activity.phoneText.setText(result);
            activity.enableSave();
        }
    }
}
