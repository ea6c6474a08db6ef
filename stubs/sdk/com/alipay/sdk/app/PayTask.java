/*
 * Stand-in for the Alipay SDK's PayTask (and the Alipay app behind it). Billing: pay(...) answers
 * unpaid - "resultStatus={6001};memo={用户取消};result={}", the user cancelled - unless a test's own
 * call to setNextResultStatus(String) chose another status for the next pay(...). A "9000" (paid)
 * answer carries the order as result, as Alipay does: the order info sent plus &success="true".
 */
package com.alipay.sdk.app;

import android.app.Activity;

public final class PayTask {

    /** resultStatus of a pay the user cancelled */
    public static final String CANCELLED = "6001";

    private static String nextResultStatus = CANCELLED;

    /** The activity Alipay's pay page would open over; the stand-in shows no page. */
    public PayTask(Activity activity) {
    }

    /**
     * Blocking in the real SDK (call it off the main thread); returns the
     * "resultStatus={..};memo={..};result={..}" string.
     */
    public String pay(String payInfo) {
        String status = takeNextResultStatus();
        String memo = "";
        String result = "";
        if (CANCELLED.equals(status)) {
            memo = "用户取消";
        } else if ("9000".equals(status) && payInfo != null) {
            result = payInfo + "&success=\"true\"";
        }
        return "resultStatus={" + status + "};memo={" + memo + "};result={" + result + "}";
    }

    /** For tests only: the resultStatus of the next pay(...), e.g. "9000"; after that it is "6001" again. */
    public static synchronized void setNextResultStatus(String resultStatus) {
        nextResultStatus = resultStatus;
    }

    private static synchronized String takeNextResultStatus() {
        String status = nextResultStatus;
        nextResultStatus = CANCELLED;
        return status;
    }
}
