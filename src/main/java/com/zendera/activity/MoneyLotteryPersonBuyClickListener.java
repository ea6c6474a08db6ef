/*
 * On click, if userId is not -1, asks the presenter for the paged prize cash orders at pageNo and
 * shows the load-more progress. A userId of -1 makes the click do nothing.
 */
package com.zendera.activity;

import android.view.View;

import com.zendera.config.SessionState;

//滚动更多监听
final class MoneyLotteryPersonBuyClickListener implements View.OnClickListener {
    final MoneyLotteryPersonActivity activity;

    MoneyLotteryPersonBuyClickListener(MoneyLotteryPersonActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onClick(View v) {
        if (-1 != SessionState.userId) {   //用户ID存在

            //加载彩金列表
            activity.lotteryPresenter.fetchPagedPrizeCashOrders(SessionState.userId, activity.pageNo);
            activity.showLoadMoreProgress();
        }
    }
}
