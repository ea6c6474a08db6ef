/*
 * Decides what a list refresh does. Online with fewer than three retries, it reloads the data.
 * Otherwise it shows a load-failed or no-network state, but only when the adapter holds no items.
 */
package com.zendera.activity;

import com.zendera.util.NetworkUtil;

/**
 * 刷新列表
 */
final class HealthKnowledgeRefreshTask implements Runnable {
    final HealthKnowledgeActivity activity;

    HealthKnowledgeRefreshTask(HealthKnowledgeActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void run() {

        if(NetworkUtil.isNetworkAvailable(activity)){
            if(activity.retryCount < 3){
                activity.reloadData();
            }else if(activity.adapter.items == null || activity.adapter.items.size() == 0){
                activity.showLoadFailed();
            }
        }else if(activity.adapter.items == null || activity.adapter.items.size() == 0){
            activity.showNoNet();
        }
    }
}
