/*
 * Handles a failed knowledge detail load. While the activity's retryCount is below three it
 * reloads the detail. Otherwise it toasts the message's obj text and shows either a load-failed or
 * a no-network state, depending on whether a network is available.
 */
package com.zendera.activity;

import android.os.Message;
import android.widget.Toast;

import com.zendera.util.NetworkUtil;

/**
 * 加载失败
 */
final class HealthKnowledgeDetailErrorTask implements Runnable {
    private final Message message;
    final HealthKnowledgeDetailActivity activity;

    HealthKnowledgeDetailErrorTask(HealthKnowledgeDetailActivity activity, Message message) {
        this.activity = activity;
        this.message = message;
    }

    @Override
    public final void run() {
        if(activity.retryCount < 3){
            activity.reloadDetail();
        }else{
            // String.valueOf turns a null obj into the text "null" instead of throwing.
            Toast.makeText(activity, String.valueOf(message.obj), Toast.LENGTH_SHORT).show();
            if(NetworkUtil.isNetworkAvailable(activity)){
                activity.showLoadFailed();
            }else{
                activity.showNoNet();
            }
        }
    }
}
