package com.zendera.util;

import android.content.Context;

/**
 * dp 与 px 换算.
 */
public final class DensityUtil {

    /**
     * dp 转 px (按屏幕密度, 四舍五入).
     */
    public static int dipToPx(Context context, float dpValue) {
        final float scale = context.getResources().getDisplayMetrics().density;
        // Adding 0.5 before truncating rounds positive values. For example, 3dp at density 1.5
        // gives 4.5 + 0.5 = 5.
        return (int) (dpValue * scale + 0.5f);
    }
}
