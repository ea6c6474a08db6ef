/*
 * Fetches page 1 of news list 10004 into publicNewsList, then sends what-code 3001421 to the
 * activity's handler.
 */
package com.zendera.activity;

/**
 * HealthNewsActivity List 加载 Task
 */
final class HealthNewsListLoader implements Runnable {

    final HealthNewsActivity activity;

    HealthNewsListLoader(HealthNewsActivity activity) {
        this.activity = activity;
    }

    //只加载第一页
    @Override
    public final void run() {

        activity.publicNewsList = activity.newsControl.getNewsList(10004, 1);
        // publicNewsList is set first, so the handler sees the new list when this message arrives.
        activity.handler.sendEmptyMessage(3001421);
    }
}
