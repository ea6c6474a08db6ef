/*
 * Handles taps on the event entry list by reading the tapped IntegrationEventBean's type and
 * starting the matching activity. Types 0 to 3 first check SessionState.userId; -1 means no
 * logged-in user, so UserLoginActivity starts instead, carrying a distinct "from" code per entry,
 * 9 to 12. Type 5 opens its screen without that check, and any other type is ignored.
 */
package com.zendera.activity;

import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;

import com.zendera.bean.IntegrationEventBean;
import com.zendera.config.SessionState;
import com.zendera.util.Logger;

//活动入口图标
final class MainActivityEntryClickListener implements AdapterView.OnItemClickListener {
    final MainActivity activity;

    MainActivityEntryClickListener(MainActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onItemClick(AdapterView<?> parent, View view, int position, long id) {

        Logger.debug("MainActivity", "position = " + position);

        // Positions at or beyond listItems.size() are ignored rather than failing on get.
        if (position < activity.listItems.size()) {
            // The cast assumes every element of listItems is an IntegrationEventBean; any other
            // element type would throw ClassCastException here.
            int type = ((IntegrationEventBean) activity.listItems.get(position)).type;
            // Only types 0, 1, 2, 3 and 5 have cases; type 4 or any other value passes through the
            // switch with no action.
            switch (type) {
                case 0:    //抢红包

                        if (SessionState.userId == -1) {
                            Logger.debug("MainActivity", "跳转到抢红包 = 9");

                            Intent intent = new Intent();
                            // The from value 9 identifies this entry to UserLoginActivity; cases
                            // 1, 2 and 3 send 10, 11 and 12 in the same place.
                            intent.putExtra("from", 9);
                            intent.setClass(activity, UserLoginActivity.class);
                            // With FLAG_ACTIVITY_CLEAR_TOP, if a UserLoginActivity is already in
                            // the task, the activities above it are finished rather than another
                            // login screen being stacked on top.
                            intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                            activity.startActivity(intent);
                        } else {

                            //抢红包
                            Intent intent = new Intent();
                            // On the logged-in path the target starts with no extras or flags,
                            // unlike the login redirect.
                            intent.setClass(activity, HBaoActivity.class);
                            activity.startActivity(intent);
                        }

                    break;

                case 1:    //限时抢购

                        if (SessionState.userId == -1) {
                            Logger.debug("MainActivity", "跳转到限时抢购 = 10");

                            Intent intent = new Intent();
                            intent.putExtra("from", 10);
                            intent.setClass(activity, UserLoginActivity.class);
                            intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                            activity.startActivity(intent);
                        } else {

                            //限时抢购
                            Intent intent = new Intent();
                            intent.setClass(activity, FlashSaleActivity.class);
                            activity.startActivity(intent);
                        }
                        break;

                case 2:    //积分兑换

                        if (SessionState.userId == -1) {
                            Logger.debug("MainActivity", "跳转到积分兑换 = 11");

                            Intent intent = new Intent();
                            intent.putExtra("from", 11);
                            intent.setClass(activity, UserLoginActivity.class);
                            intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                            activity.startActivity(intent);
                        } else {

                            //积分兑换
                            Intent intent = new Intent();
                            intent.setClass(activity, CreditsExchangeActivity.class);
                            activity.startActivity(intent);
                        }

                        break;

                case 3: //幸运抽奖

                        if (SessionState.userId == -1) {
                            Logger.debug("MainActivity", "跳转到幸运抽奖 = 12");

                            Intent intent = new Intent();
                            intent.putExtra("from", 12);
                            intent.setClass(activity, UserLoginActivity.class);
                            intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                            activity.startActivity(intent);
                        } else {

                            //幸运抽奖
                            Intent intent = new Intent();
                            intent.setClass(activity, LotteryActivity.class);
                            activity.startActivity(intent);
                        }
                    break;

                // Unlike cases 0 to 3, this entry has no userId check, so it opens even when no
                // user is logged in.
                case 5:    //每周送彩金

                    Intent intent = new Intent();
                    intent.setClass(activity, MoneyLotteryActivity.class);
                    activity.startActivity(intent);
                    break;
            }
        }
    }
}
