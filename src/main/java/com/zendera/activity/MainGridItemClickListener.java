/*
 * Maps grid positions 0 to 7 to screens, each opened through startActivityClearTop after hiding
 * the clicked cell's red badge icon. Position 7 chooses between login and the user main screen
 * based on session state. Any other position only hides the badge.
 */
package com.zendera.activity;

import android.view.View;
import android.widget.AdapterView;

import com.zendera.config.SessionState;
import com.obtevo.R;

//Item 点击监听
final class MainGridItemClickListener implements AdapterView.OnItemClickListener {
    final MainActivity activity;

    MainGridItemClickListener(MainActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onItemClick(AdapterView<?> parent, View view, int position, long id) {

        // Runs before the switch, so the badge clears even for positions without a case. The cell
        // layout must contain iv_red_icon, or findViewById returns null and this throws.
        view.findViewById(R.id.iv_red_icon).setVisibility(View.GONE);

        switch (position) {
            case 0: //健康资讯
                activity.startActivityClearTop(HealthNewsActivity.class);
                break;
            case 1: //健康知识
                activity.startActivityClearTop(HealthKnowledgeActivity.class);
                break;
            case 2: //视频列表
                activity.startActivityClearTop(VideoListActivity.class);
                break;
            case 3: //旅游交换
                activity.startActivityClearTop(TravelExchangeActivity.class);
                break;
            case 4: //商品列表
                activity.startActivityClearTop(ProductListActivity.class);
                break;
            case 5: //项目精选
                activity.startActivityClearTop(ProductCommunityActivity.class);
                break;
            case 6: //企业列表
                activity.startActivityClearTop(EnterpriseActivity.class);
                break;
            case 7: //用户中心
                // The user counts as logged out when userId is -1 or token is null or empty. For
                // example, userId 12 with token "" still opens the login screen.
                if(SessionState.userId == -1 || SessionState.token == null || SessionState.token.equals("")){
                    activity.startActivityClearTop(UserLoginActivity.class);

                }else{
                    activity.startActivityClearTop(UserMainActivity2.class);
                }
                break;
        }
    }
}
