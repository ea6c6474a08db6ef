/*
 * Fetches page 1 of the events list into the activity's styleItems, then posts an empty handler
 * message announcing the result.
 */
package com.zendera.activity;

final class EnterpriseInfoFetcher implements Runnable {
    final EnterpriseActivity activity;

    EnterpriseInfoFetcher(EnterpriseActivity activity2) {
        this.activity = activity2;
    }

    public final void run() {
        this.activity.styleItems = this.activity.controller.getEventsList(1);
        this.activity.handler.sendEmptyMessage(300263);
    }
}
