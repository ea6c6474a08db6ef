/*
 * Turns a banner-click broadcast into navigation. It reads the clicked position, looks up that
 * entry in the activity's activityList and picks a target screen from the entry's status field.
 * The entry's type field is passed on as the id or product_id extra. A null list shows a
 * network-error toast instead, and an unknown status returns without starting anything.
 */
package com.zendera.activity;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.widget.Toast;

import com.zendera.bean.ReminderBean;
import com.zendera.util.Logger;

//Banner 点击广播
final class MainBannerClickReceiver extends BroadcastReceiver {
    final MainActivity activity;

    MainBannerClickReceiver(MainActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onReceive(Context context, Intent intent) {
        // toString is called on getAction(), so a broadcast without an action throws here.
        String action = intent.getAction().toString();
        Logger.info("MainActivity", "接收到广播 = " + action);

        if (action.equals(MainActivity.broadcastAction)) {            //Banner广播

            // Defaults to 0 when the extra is missing, so a bare broadcast opens the first banner
            // entry.
            int position = intent.getIntExtra("position", 0);
            Logger.info("MainActivity", "点击位置 = " + position);

            Intent aIntent = new Intent();
            if (activity.activityList == null) {
                Toast.makeText(activity, "网络异常", Toast.LENGTH_LONG).show();
            } else {
                //判断活动类型
                int type = ((ReminderBean) activity.activityList.get(position)).status;
                Logger.info("MainActivity", "type = " + type);

                switch (type) {
                    case 0: //新闻

                        // For example, status 0 with type 57 opens HealthNewsDetailActivity with
                        // extra id 57.
                        aIntent.putExtra("id", ((ReminderBean) activity.activityList.get(position)).type);
                        aIntent.setClass(activity, HealthNewsDetailActivity.class);
                        break;
                    case 1: //商品详情

                        // Product screens receive the value under product_id, not id.
                        aIntent.putExtra("product_id", ((ReminderBean) activity.activityList.get(position)).type);
                        aIntent.setClass(activity, ProductDetailActivity.class);
                        break;
                    case 2: //视频详情

                        aIntent.putExtra("id", ((ReminderBean) activity.activityList.get(position)).type);
                        aIntent.setClass(activity, VideoDetailActivity.class);
                        break;
                    case 3: //项目精选

                        // No extra is put for this case.
                        aIntent.setClass(activity, ProductCommunityActivity.class);
                        break;
                    case 4: //企业详情

                        aIntent.putExtra("id", ((ReminderBean) activity.activityList.get(position)).type);
                        aIntent.setClass(activity, EnterpriseDetailActivity.class);
                        break;
                    case 5: //积分详情

                        // Uses the same product_id key as case 1, but targets the exchange product
                        // screen.
                        aIntent.putExtra("product_id", ((ReminderBean) activity.activityList.get(position)).type);
                        aIntent.setClass(activity, ExchangeProductDetailActivity.class);
                        break;
                    case 6: //健康知识详情

                        Logger.info("MainActivity", "proId = " + ((ReminderBean) activity.activityList.get(position)).type);
                        aIntent.putExtra("id", ((ReminderBean) activity.activityList.get(position)).type);
                        aIntent.setClass(activity, HealthKnowledgeDetailActivity.class);
                        break;
                    default:
                        // Returning here keeps startActivity from being called with an Intent that
                        // has no class set.
                        return;
                }
                //跳转新的页面
                activity.startActivity(aIntent);
            }
        }
    }
}
