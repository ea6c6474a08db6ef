/*
 * Opens ProductDetailActivity for the hot product whose position arrives in a PRO_BROADCAST_ACTION
 * broadcast to ProductListActivity.
 */
package com.zendera.activity;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.widget.Toast;

import com.zendera.bean.ExchangeProduct;
import com.zendera.util.Logger;

final class ProductListReceiver extends BroadcastReceiver {
	final ProductListActivity activity;

	ProductListReceiver(ProductListActivity activity) {
		this.activity = activity;
	}

	public final void onReceive(Context context, Intent intent) {
		String broadAction = intent.getAction().toString();
		Logger.info("ProductListActivity", "接收到广播 = " + broadAction);
		if (broadAction.equals(ProductListActivity.PRO_BROADCAST_ACTION)) {
			// position defaults to 0. A null hotProducts list shows a network toast, and a
			// position at or past the list size is ignored without feedback.
			int i = intent.getIntExtra("position", 0);
			Logger.info("ProductListActivity", "点击位置 = " + i);

			Intent datailIntent = new Intent();
			if (activity.hotProducts == null) {
				Toast.makeText(activity, "网络异常", Toast.LENGTH_LONG).show();
			} else if (i < activity.hotProducts.size()) {
				datailIntent.setClass(activity, ProductDetailActivity.class);
				// The product's id field is passed as the product_id extra.
				datailIntent.putExtra("product_id",
						((ExchangeProduct) activity.hotProducts.get(i)).id);
				activity.startActivity(datailIntent);
			}
		}
	}
}
