/*
 * Decides a load-more for news list 10004. Online with fewer than three failures, it requests a
 * page using the activity's pageSize, publicNewsPage and publicNewsCursor. Otherwise it shows a
 * failed or no-network state only when the adapter is empty.
 */
package com.zendera.activity;

import com.zendera.util.NetworkUtil;

/**
 * HealthNewsActivity 加载更多 Task
 */
final class HealthNewsLoadMoreTask implements Runnable {
    final HealthNewsActivity activity;

    HealthNewsLoadMoreTask(HealthNewsActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void run() {
        //判断网络是否存在
        if(NetworkUtil.isNetworkAvailable(activity)){
            if(activity.publicNewsFailCount < 3){
                activity.newsControl.loadNewsList(10004, activity.pageSize, activity.publicNewsPage, activity.publicNewsCursor);
            }else if(activity.publicNewsAdapter.mData == null || activity.publicNewsAdapter.mData.size() == 0){
                activity.showLoadFailed();
            }else{
                // Failures are used up but items are shown, so only the load-more state is updated
                // and the list stays.
                activity.updateLoadMoreState();
            }
        }else if(activity.publicNewsAdapter.mData == null || activity.publicNewsAdapter.mData.size() == 0){
            activity.showNoNetwork();
        }
    }
}
