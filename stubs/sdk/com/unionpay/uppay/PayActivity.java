/*
 * Stand-in for the UnionPay payment plugin's pay activity. Billing: it shows no card form and
 * answers unpaid - data extra "pay_result" = "cancel" - unless a test's own call to
 * setNextResult(String) chose another answer ("success" / "fail") for the next payment. A start
 * without a transaction number answers "fail", as the plugin cannot pay without one.
 */
package com.unionpay.uppay;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

import com.unionpay.UPPayAssistEx;

public class PayActivity extends Activity {

    public static final String CANCEL = "cancel";

    private static String nextResult = CANCEL;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        String tn = getIntent().getStringExtra(UPPayAssistEx.EXTRA_TN);
        String result = (tn == null || tn.trim().length() == 0) ? "fail" : takeNextResult();
        Intent data = new Intent();
        data.putExtra("pay_result", result);
        setResult(RESULT_OK, data);
        finish();
    }

    /** For tests only: "pay_result" of the next payment; after that it is "cancel" again. */
    public static synchronized void setNextResult(String payResult) {
        nextResult = payResult;
    }

    private static synchronized String takeNextResult() {
        String result = nextResult;
        nextResult = CANCEL;
        return result;
    }
}
