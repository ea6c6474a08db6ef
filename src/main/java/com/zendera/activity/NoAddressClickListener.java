/*
 * When clicked, it shows a toast warning that without a delivery address the purchase cannot go
 * ahead. It then dismisses the flash-sale activity's tip dialog if that dialog is non-null.
 */
package com.zendera.activity;

import android.view.View;
import android.widget.Toast;

final class NoAddressClickListener implements View.OnClickListener {
    final FlashSaleActivity activity;
    NoAddressClickListener(FlashSaleActivity flashSaleActivity) {
        activity = flashSaleActivity;
    }
    @Override
    public final void onClick(View view) {
        Toast.makeText(activity, "您没有填写收货地址，将不能购买！", Toast.LENGTH_SHORT).show();
        if (activity.tipDialog != null) {
            activity.tipDialog.dismiss();
        }
    }
}
