/*
 * On click, if a user is signed in, it requests the prize list at the activity's pageNo and shows
 * the load-more progress.
 */
package com.zendera.activity;

import android.view.View;

import com.zendera.config.SessionState;

//加载更多
final class MoneyLotteryAllBuyClickListener implements View.OnClickListener {
    final MoneyLotteryAllActivity activity;

    MoneyLotteryAllBuyClickListener(MoneyLotteryAllActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onClick(View v) {

        // A userId of -1 means no signed-in user, and the click does nothing.
        if (-1 != SessionState.userId) {   //用户ID存在

            //加载彩金列表
            activity.lotteryPresenter.fetchPrizeList(SessionState.userId, activity.pageNo);
            activity.showLoadMoreProgress();
        }
    }
}
