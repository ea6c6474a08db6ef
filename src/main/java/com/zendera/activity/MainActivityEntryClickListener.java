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

        if (position < activity.listItems.size()) {
            int type = ((IntegrationEventBean) activity.listItems.get(position)).type;
            switch (type) {
                case 0:    //抢红包

                        if (SessionState.userId == -1) {
                            Logger.debug("MainActivity", "跳转到抢红包 = 9");

                            Intent intent9 = new Intent();
                            intent9.putExtra("from", 9);
                            intent9.setClass(activity, UserLoginActivity.class);
                            intent9.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                            activity.startActivity(intent9);
                        } else {

                            //抢红包
                            Intent intent2 = new Intent();
                            intent2.setClass(activity, HBaoActivity.class);
                            activity.startActivity(intent2);
                        }

                    break;

                case 1:    //限时抢购

                        if (SessionState.userId == -1) {
                            Logger.debug("MainActivity", "跳转到限时抢购 = 10");

                            Intent intent10 = new Intent();
                            intent10.putExtra("from", 10);
                            intent10.setClass(activity, UserLoginActivity.class);
                            intent10.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                            activity.startActivity(intent10);
                        } else {

                            //限时抢购
                            Intent inent3 = new Intent();
                            inent3.setClass(activity, FlashSaleActivity.class);
                            activity.startActivity(inent3);
                        }
                        break;

                case 2:    //积分兑换

                        if (SessionState.userId == -1) {
                            Logger.debug("MainActivity", "跳转到积分兑换 = 11");

                            Intent intent11 = new Intent();
                            intent11.putExtra("from", 11);
                            intent11.setClass(activity, UserLoginActivity.class);
                            intent11.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                            activity.startActivity(intent11);
                        } else {

                            //积分兑换
                            Intent intent3 = new Intent();
                            intent3.setClass(activity, CreditsExchangeActivity.class);
                            activity.startActivity(intent3);
                        }

                        break;

                case 3: //幸运抽奖

                        if (SessionState.userId == -1) {
                            Logger.debug("MainActivity", "跳转到抢红包 = 9");

                            Intent intent9 = new Intent();
                            intent9.putExtra("from", 9);
                            intent9.setClass(activity, UserLoginActivity.class);
                            intent9.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                            activity.startActivity(intent9);
                        } else {

                            //幸运抽奖
                            Intent intent1 = new Intent();
                            intent1.setClass(activity, LotteryActivity.class);
                            activity.startActivity(intent1);
                        }
                    break;

                case 5:    //每周送彩金

                    Intent intent5 = new Intent();
                    intent5.setClass(activity, MoneyLotteryActivity.class);
                    activity.startActivity(intent5);
                    break;
            }
        }
    }
}
