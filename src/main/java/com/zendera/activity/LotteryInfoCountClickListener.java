/*
 * On click, if the session holds a mobile number that is not null, empty or the literal "null", it
 * advances pageNumber, asks the lottery controller for that page of prizes, and shows the
 * loading-more state.
 */
package com.zendera.activity;

import android.view.View;

import com.zendera.config.SessionState;

//加载更多
final class LotteryInfoCountClickListener implements View.OnClickListener {
    final LotteryInfoDetailActivity activity;

    LotteryInfoCountClickListener(LotteryInfoDetailActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onClick(View v) {
        if (SessionState.mobile != null && !"".equals(SessionState.mobile)
                && !"null".equals(SessionState.mobile)) {    //电话号码不为空

            // Incremented before the request, so a pageNumber of 1 requests page 2.
            activity.pageNumber = activity.pageNumber + 1;
            activity.lotteryController.loadPrizeList(SessionState.mobile, activity.pageNumber);
            activity.showLoadingMore();
        }
    }
}
