/*
 * Fetches page 1 of news list 10005 into hotNewsList, then sends what-code 3001411 to the
 * activity's handler, in the same way HealthNewsListLoader handles list 10004.
 */
package com.zendera.activity;

/**
 * HealthNewsActivity 热点资讯信息 Task
 */
final class HealthNewsSecondListLoader implements Runnable {
    final HealthNewsActivity activity;

    HealthNewsSecondListLoader(HealthNewsActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void run() {
        activity.hotNewsList = activity.newsControl.getNewsList(10005, 1);
        activity.handler.sendEmptyMessage(3001411);
    }
}
