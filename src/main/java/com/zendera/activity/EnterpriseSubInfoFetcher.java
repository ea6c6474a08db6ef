/*
 * Fetches page 1 of the corporate events list into the activity's eventItems, then posts an empty
 * handler message so the activity can render it.
 */
package com.zendera.activity;

final class EnterpriseSubInfoFetcher implements Runnable {
    final EnterpriseActivity activity;

    EnterpriseSubInfoFetcher(EnterpriseActivity activity2) {
        this.activity = activity2;
    }

    public final void run() {
        this.activity.eventItems = this.activity.controller.getCorporateEventsList(1);
        this.activity.handler.sendEmptyMessage(300252);
    }
}
