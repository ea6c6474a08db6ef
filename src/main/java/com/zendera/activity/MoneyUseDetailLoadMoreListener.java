/*
 * Loads the next consume records by keying the request on the last loaded item. That item's
 * address field is sent as the date cursor along with the session userId, and the load-more
 * progress is shown.
 */
package com.zendera.activity;

import android.view.View;

import com.zendera.bean.AddressInfoBean;
import com.zendera.config.SessionState;
import com.zendera.util.Logger;

//加载更多
final class MoneyUseDetailLoadMoreListener implements View.OnClickListener {
    final MoneyUseDetailActivity activity;

    MoneyUseDetailLoadMoreListener(MoneyUseDetailActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onClick(View v) {
        //滚动更多
        int listSize = activity.itemList.size();
        // An empty list gives no cursor, so the click does nothing.
        if (listSize > 0) {
            String date = ((AddressInfoBean) activity.itemList.get(listSize - 1)).getAddress();
            Logger.info("MoneyLotteryDetailActivity", "当前最后一条记录的时间 = " + date);
            activity.lotteryPresenter.fetchConsumeList(SessionState.userId, date);
            activity.showLoadMoreProgress();
        }
    }
}
