/*
 * Stand-in for the UnionPay payment plugin's UPPayAssistEx (JAR mode): startPayByJAR opens the
 * plugin's pay activity (com.unionpay.uppay.PayActivity, passed in by the app) for a result; the
 * answer reaches the app's onActivityResult as the data extra "pay_result".
 */
package com.unionpay;

import android.app.Activity;
import android.content.Intent;

public final class UPPayAssistEx {

    /** Request code of the pay activity started for a result. */
    public static final int REQUEST_CODE = 10;

    static final String EXTRA_SP_ID = "SpId";
    static final String EXTRA_SYS_PROVIDER = "sysProvider";
    public static final String EXTRA_TN = "tn";
    public static final String EXTRA_MODE = "mode";

    private UPPayAssistEx() {
    }

    /**
     * @param payActivity the plugin's pay activity class
     * @param tn the transaction number from the merchant's server
     * @param mode "00" production, "01" test
     */
    public static void startPayByJAR(Activity activity, Class<?> payActivity, String spId,
            String sysProvider, String tn, String mode) {
        Intent intent = new Intent(activity, payActivity);
        intent.putExtra(EXTRA_SP_ID, spId);
        intent.putExtra(EXTRA_SYS_PROVIDER, sysProvider);
        intent.putExtra(EXTRA_TN, tn);
        intent.putExtra(EXTRA_MODE, mode);
        activity.startActivityForResult(intent, REQUEST_CODE);
    }
}
