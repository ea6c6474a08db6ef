/*
 * Drives news list 10005 with the hot-news page, cursor and fail count. Online with fewer than
 * three failures, it requests that page. Otherwise it shows a failed or no-network state only when
 * hotNewsAdapter has no data.
 */
package com.zendera.activity;

import com.zendera.util.NetworkUtil;

/**
 * HealthNewsActivity 刷新 Task
 */
final class HealthNewsRefreshTask implements Runnable {
    final HealthNewsActivity activity;

    HealthNewsRefreshTask(HealthNewsActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void run() {

        //判断网络是否存在
        if(NetworkUtil.isNetworkAvailable(activity)){
            if(activity.hotNewsFailCount < 3){
                activity.newsControl.loadNewsList(10005, activity.pageSize, activity.hotNewsPage, activity.hotNewsCursor);
            }else if(activity.hotNewsAdapter.mData == null || activity.hotNewsAdapter.mData.size() == 0){
                activity.showLoadFailed();
            }else{
                // Data is already shown, so only the load-more state changes.
                activity.updateLoadMoreState();
            }
        }else if(activity.hotNewsAdapter.mData == null || activity.hotNewsAdapter.mData.size() == 0){
            activity.showNoNetwork();
        }
    }
}
