/*
 * TextWatcher that keeps the purchase quantity field and the activity's productCount in step.
 * Before each edit it records the old text, during the edit it stores the new text, and after the
 * edit it parses the field, clamps the count and writes the result back.
 */
package com.zendera.activity;

import android.text.Editable;
import android.text.TextWatcher;
import android.widget.Toast;

import com.zendera.util.Logger;

final class ExchangeQuantityWatcher implements TextWatcher {
    String beforeText = null;
    String changedText = null;
    final ExchangeProductDetailActivity activity;

    ExchangeQuantityWatcher(ExchangeProductDetailActivity activity2) {
        this.activity = activity2;
    }

    public final void beforeTextChanged(CharSequence s, int start, int count, int after) {
        this.beforeText = s.toString();
    }

    public final void onTextChanged(CharSequence s, int start, int before, int count) {
        if (!this.beforeText.equals("1") || this.beforeText.length() <= 1) {
            this.changedText = s.toString();
        } else {
            this.changedText = s.toString().substring(1);
        }
        Logger.info("onTextChanged", "s : " + s);
        Logger.info("onTextChanged", "start : " + start);
        Logger.info("onTextChanged", "before : " + before);
        Logger.info("onTextChanged", "count : " + count);
    }

    public final void afterTextChanged(Editable ed) {
        try {
            // The count is first read from the field itself. Values above 99 become 99 and values
            // of 0 or less become 1, each with a toast; only in-range values go on to reparse
            // changedText.
            this.activity.productCount = Integer.valueOf(this.activity.buyCount.getText().toString());
            if (this.activity.productCount > 99) {
                this.activity.productCount = 99;
                Toast.makeText(this.activity, "\u4e00\u6b21\u6700\u591a\u8d2d\u4e7099\u4e2a", Toast.LENGTH_SHORT).show();
            } else if (this.activity.productCount <= 0) {
                this.activity.productCount = 1;
                Toast.makeText(this.activity, "\u8bf7\u8f93\u5165\u6b63\u786e\u7684\u8d2d\u4e70\u6570\u91cf", Toast.LENGTH_SHORT).show();
            } else {
                try {
                    this.activity.productCount = Integer.valueOf(this.changedText);
                } catch (NumberFormatException e) {
                    this.activity.productCount = 1;
                }
            }
        } catch (Exception e2) {
            // An empty or non-numeric field ends here, so the count falls back to 1; for example,
            // clearing the field rewrites it as 1.
            this.activity.productCount = 1;
        }
        // The activity's countWatcher is detached while the clamped count is written back, so the
        // setText call does not fire that watcher on its own change.
        this.activity.buyCount.removeTextChangedListener(this.activity.countWatcher);
        this.activity.buyCount.setText(new StringBuilder(String.valueOf(this.activity.productCount)).toString());
        this.activity.buyCount.addTextChangedListener(this.activity.countWatcher);
        // Puts the cursor after the last digit, for example after both digits of 99.
        this.activity.buyCount.setSelection(new StringBuilder(String.valueOf(this.activity.productCount)).toString().length());
    }
}
