/*
 * Handles the confirm button of the address prompt. It opens UserSettingActivity with the extra
 * from_order set to 10086, then closes addressDialog if it was ever created.
 */
package com.zendera.activity;

import android.content.Intent;
import android.view.View;

final class ConfirmOrderAddressClickListener implements View.OnClickListener {
    final ConfirmOrderActivity activity;

    ConfirmOrderAddressClickListener(ConfirmOrderActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onClick(View view) {
        Intent intent = new Intent(activity, UserSettingActivity.class);
        intent.putExtra("from_order", 10086);
        activity.startActivity(intent);
        if (activity.addressDialog != null) {
            activity.addressDialog.dismiss();
        }
    }
}
