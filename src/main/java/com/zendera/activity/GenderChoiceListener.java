/*
 * On the dialog's confirm click, copies the checked radio button's label into the settings sex
 * field, enables saving and closes the dialog.
 */
package com.zendera.activity;

import android.view.View;
import android.widget.RadioButton;

import com.zendera.model.CommonDialog;

final class GenderChoiceListener implements android.view.View.OnClickListener {
    final UserSettingActivity activity;
    private final RadioButton radioOne;
    private final RadioButton radioTwo;
    private final CommonDialog dialog;

    GenderChoiceListener(UserSettingActivity activity, RadioButton radioOne,
            RadioButton radioTwo, CommonDialog dialog) {
        this.activity = activity;
        this.radioOne = radioOne;
        this.radioTwo = radioTwo;
        this.dialog = dialog;
    }

    public final void onClick(View view) {
        // Whenever the first button is not checked, the second button's label is used, including
        // when neither is checked.
        if (radioOne.isChecked())
            activity.sexText.setText(radioOne.getText());
        else {
            activity.sexText.setText(radioTwo.getText());
        }
        activity.enableSave();
        dialog.dismiss();
    }
}
