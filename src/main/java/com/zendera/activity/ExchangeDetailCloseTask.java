/*
 * Runnable that closes the product detail screen when the loaded product bean has no sort value,
 * and otherwise leaves it open.
 */
package com.zendera.activity;

final class ExchangeDetailCloseTask implements Runnable {
    final ExchangeProductDetailActivity activity;

    ExchangeDetailCloseTask(ExchangeProductDetailActivity activity2) {
        this.activity = activity2;
    }

    public final void run() {
        if (this.activity.productBean.sort == null) {
            this.activity.finish();
        }
    }
}
