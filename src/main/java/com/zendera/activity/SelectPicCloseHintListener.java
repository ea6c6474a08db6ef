/*
 * Shows a short hint toast, using the application context, saying the popup closes when the user
 * taps outside it.
 */
package com.zendera.activity;

import android.view.View;
import android.widget.Toast;

final class SelectPicCloseHintListener implements android.view.View.OnClickListener {
    final SelectPicPopupWindow window;

    SelectPicCloseHintListener(SelectPicPopupWindow window) {
        this.window = window;
    }

    public final void onClick(View view) {
        Toast.makeText(window.getApplicationContext(), "提示：点击窗口外部关闭窗口！", Toast.LENGTH_SHORT)
                .show();
    }
}
