/*
 * Runnable that asks the activity's product loader to load the detail for the activity's current
 * productId again.
 */
package com.zendera.activity;

final class ExchangeDetailRefresher implements Runnable {
    final ExchangeProductDetailActivity activity;

    ExchangeDetailRefresher(ExchangeProductDetailActivity activity) {
        this.activity = activity;
    }

    public final void run() {
        this.activity.productLoader.loadProductDetail(this.activity.productId);
    }
}
