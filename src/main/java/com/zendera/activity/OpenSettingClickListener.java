/*
 * When clicked, it starts UserSettingActivity with the int extra "from_order" set to 10086. It
 * then dismisses the flash-sale activity's tip dialog if that dialog is non-null. The new screen
 * is started before the dialog closes.
 */
package com.zendera.activity;

import android.content.Intent;
import android.view.View;

final class OpenSettingClickListener implements View.OnClickListener {
    final FlashSaleActivity activity;
    OpenSettingClickListener(FlashSaleActivity flashSaleActivity) {
        activity = flashSaleActivity;
    }
    @Override
    public final void onClick(View view) {
        final Intent intent = new Intent(activity, UserSettingActivity.class);
        intent.putExtra("from_order", 10086);
        activity.startActivity(intent);
        if (activity.tipDialog != null) {
            activity.tipDialog.dismiss();
        }
    }
}
