/*
 * Asks the detail activity's dataLoader to load the product whose id is activity.productId.
 */
package com.zendera.activity;

final class ProductDetailRunnable implements Runnable {
	final ProductDetailActivity activity;

	ProductDetailRunnable(ProductDetailActivity activity) {
		this.activity = activity;
	}

	public final void run() {
		this.activity.dataLoader.loadProductDetail(this.activity.productId);
	}
}
