/*
 * Opens a screen for a tapped entry in the special events list, chosen by the type of the item at
 * that position.
 */
package com.zendera.activity;

import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;

import com.zendera.bean.IntegrationEventBean;
import com.zendera.config.SessionState;

final class SpecialEventsItemClickListener implements android.widget.AdapterView.OnItemClickListener {
    final SpecialEventsActivity activity;

    SpecialEventsItemClickListener(SpecialEventsActivity activity) {
        this.activity = activity;
    }

    public final void onItemClick(AdapterView<?> adapterView, View view, int position, long id) {
        // Positions at or past the size of listData are ignored, so rows outside the data, such as
        // headers or footers, do nothing.
        if (position < activity.listData.size()) {
            // Items must be IntegrationEventBean. Type 0 opens HBaoActivity, 1 opens
            // FlashSaleActivity, 2 opens CreditsExchangeActivity, 3 opens LotteryActivity and 5
            // opens MoneyLotteryActivity. Any other type, such as 4, does nothing.
            switch (((IntegrationEventBean) activity.listData
                    .get(position)).type) {
                case 0:
                    // Types 0 to 3 need a non-empty session token; when it is empty, the tap is
                    // ignored. The token must not be null.
                    if (!SessionState.token.equals("")) {
                        Intent intent = new Intent();
                        intent.setClass(activity, HBaoActivity.class);
                        activity.startActivity(intent);
                    }
                    break;
                case 1:
                    if (!SessionState.token.equals("")) {
                        Intent intent = new Intent();
                        intent.setClass(activity, FlashSaleActivity.class);
                        activity.startActivity(intent);
                    }
                    break;
                case 2:
                    if (!SessionState.token.equals("")) {
                        Intent intent = new Intent();
                        intent.setClass(activity, CreditsExchangeActivity.class);
                        activity.startActivity(intent);
                    }
                    break;
                case 3:
                    if (!SessionState.token.equals("")) {
                        Intent intent = new Intent();
                        intent.setClass(activity, LotteryActivity.class);
                        activity.startActivity(intent);
                    }
                    break;
                // Type 5 opens its screen without a token check. As the last case, it needs no
                // break.
                case 5:
                    Intent intent = new Intent();
                    intent.setClass(activity, MoneyLotteryActivity.class);
                    activity.startActivity(intent);
            }
        }
    }
}
