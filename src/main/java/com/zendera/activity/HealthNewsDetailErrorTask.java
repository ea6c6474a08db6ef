/*
 * Handles a failed news detail load. Below three retries it asks the news controller to fetch the
 * same newsId again. After that it toasts the message's obj and shows a failed state chosen by
 * whether a network is available.
 */
package com.zendera.activity;

import android.os.Message;
import android.widget.Toast;

import com.zendera.util.NetworkUtil;

/**
 * HealthNewsDetailActivity 加载失败 task
 */
final class HealthNewsDetailErrorTask implements Runnable {

    final HealthNewsDetailActivity activity;
    private final Message message;

    HealthNewsDetailErrorTask(HealthNewsDetailActivity activity, Message message) {
        this.activity = activity;
        this.message = message;
    }

    @Override
    public final void run() {
        if (activity.retryCount < 3) {
            activity.newsController.fetchNewsDetail(activity.newsId);
        } else {
            // A null obj is shown as the text "null" because of String.valueOf.
            Toast.makeText(activity, String.valueOf(message.obj), Toast.LENGTH_SHORT).show();
            if(NetworkUtil.isNetworkAvailable(activity)){
                activity.showLoadFailed();
            }else{
                activity.showLoadFailedNoNet();
            }
        }
    }
}
