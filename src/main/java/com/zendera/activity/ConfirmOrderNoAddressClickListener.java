/*
 * Decline button of the address prompt. It shows a short toast warning that without a delivery
 * address the user cannot buy, then dismisses addressDialog if it exists.
 */
package com.zendera.activity;

import android.view.View;
import android.widget.Toast;

final class ConfirmOrderNoAddressClickListener implements View.OnClickListener {
    final ConfirmOrderActivity activity;

    ConfirmOrderNoAddressClickListener(ConfirmOrderActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onClick(View view) {
        Toast.makeText(activity, "您没有填写收货地址，将不能购买！", Toast.LENGTH_SHORT).show();
        if (activity.addressDialog != null) {
            activity.addressDialog.dismiss();
        }
    }
}
