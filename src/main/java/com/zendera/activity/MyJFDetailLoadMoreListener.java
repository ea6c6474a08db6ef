/*
 * Requests more records through loadNewIntegral. The last loaded item's address field is sent as
 * the date cursor with the session userId, and the loading state is shown. An empty list makes the
 * click do nothing.
 */
package com.zendera.activity;

import android.view.View;

import com.zendera.bean.AddressInfoBean;
import com.zendera.config.SessionState;
import com.zendera.util.Logger;

//加载更多
final class MyJFDetailLoadMoreListener implements View.OnClickListener {
    final MyJFDetailActivity activity;

    MyJFDetailLoadMoreListener(MyJFDetailActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onClick(View v) {
        int listSize = activity.mItems.size();
        if (listSize > 0) {
            String date = ((AddressInfoBean) activity.mItems.get(listSize - 1)).getAddress();
            Logger.info("MyJFDetailActivity", "当前最后一条记录的时间 = " + date);
            activity.client.loadNewIntegral(SessionState.userId, date);
            activity.showLoading();
        }
    }
}
