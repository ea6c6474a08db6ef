/*
 * Keeps the order screen's quantity field between 1 and 99 and refreshes the price after every
 * edit. beforeTextChanged records the old text, onTextChanged derives a candidate value from the
 * new text, and afterTextChanged parses the field, clamps the count, writes the normalized number
 * back and recalculates the price. The result is stored in the activity's productCount, which
 * refreshPrice reads.
 */
package com.zendera.activity;

import android.text.Editable;
import android.text.TextWatcher;
import android.widget.Toast;

import com.zendera.util.Logger;

final class AmountTextWatcher implements TextWatcher {
    final ConfirmOrderActivity activity;

    /**
     * Field text just before the latest change, compared against "1" in onTextChanged.
     */
    String previousText;

    /**
     * Candidate quantity text, used only when the field's parsed value is already in range.
     */
    String currentText;

    AmountTextWatcher(ConfirmOrderActivity activity) {
        this.activity = activity;
        this.previousText = null;
        this.currentText = null;
    }

    public final void afterTextChanged(Editable s) {
        try {
            activity.productCount = Integer.valueOf(activity.countEdit
                    .getText().toString());
            if (activity.productCount > 99) {
                activity.productCount = 99;
                Toast.makeText(activity, "一次最多购买99个", Toast.LENGTH_SHORT)
                        .show();
            } else if (activity.productCount <= 0) {
                activity.productCount = 1;
                Toast.makeText(activity, "请输入正确的购买数量", Toast.LENGTH_SHORT)
                        .show();
            } else {
                // For an in-range field the count comes from currentText. For example, with "1"
                // present and "5" typed after it, the field reads "15" (in range), currentText is
                // "5", and the count becomes 5.
                try {
                    activity.productCount = Integer.valueOf(currentText);
                } catch (NumberFormatException e2) {
                    activity.productCount = 1;
                }
            }
        } catch (NumberFormatException e1) {
            activity.productCount = 1;
        }
        // The count watcher is detached around setText so the programmatic rewrite does not fire
        // it again.
        activity.countEdit.removeTextChangedListener(activity.countWatcher);
        activity.countEdit.setText(String.valueOf(activity.productCount));
        activity.countEdit.addTextChangedListener(activity.countWatcher);
        // Puts the cursor after the last digit of the rewritten number.
        activity.countEdit.setSelection(String
                .valueOf(activity.productCount).length());
        activity.refreshPrice();
    }

    public final void beforeTextChanged(CharSequence s, int start, int count,
            int after) {
        previousText = s.toString();
    }

    public final void onTextChanged(CharSequence s, int start, int before,
            int count) {
        // Typing after the default "1" replaces it instead of appending to it
        if (previousText.equals("1") && s.length() > 1) {
            currentText = s.toString().substring(1);
        } else {
            currentText = s.toString();
        }
        Logger.debug("onTextChanged", "s : " + s);
        Logger.debug("onTextChanged", "start : " + start);
        Logger.debug("onTextChanged", "before : " + before);
        Logger.debug("onTextChanged", "count : " + count);
    }
}
