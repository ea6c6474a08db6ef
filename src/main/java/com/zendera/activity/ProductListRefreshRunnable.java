/*
 * Decides whether ProductListActivity requests another page of products.
 */
package com.zendera.activity;

import com.zendera.util.NetworkUtil;

final class ProductListRefreshRunnable implements Runnable {
	final ProductListActivity activity;

	ProductListRefreshRunnable(ProductListActivity activity) {
		this.activity = activity;
	}

	public final void run() {
		if(!NetworkUtil.isNetworkAvailable(activity)){
			activity.showNoNetwork();
			return;
		}
		// After more than three failures no request is made, and the failure view appears only
		// when no products have been loaded yet.
		if(activity.failCount > 3){
			if(activity.products.size() <= 0){
				activity.showLoadFailed();
			}
			return;
		}
		activity.productListPresenter.
		loadProductList(activity.pageSize, activity.pageNumber, activity.lastUpdateTime);
	}
}
