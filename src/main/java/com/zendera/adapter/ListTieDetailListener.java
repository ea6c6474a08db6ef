/*
 * Opens TieDetailInfoActivity2 for one post in the adapter's generalTies list, passing its id as
 * "tie_id", "type" 2 and the index as "position". The post is looked up when the click happens, so
 * the index must still be valid then.
 */
package com.zendera.adapter;

import android.content.Intent;
import android.view.View;

import com.zendera.activity.TieDetailInfoActivity2;
import com.zendera.bean.ProductDetailBean;

final class ListTieDetailListener implements android.view.View.OnClickListener {
	
	final TieListAdapter adapter;
	private final int position;
	
	ListTieDetailListener(TieListAdapter adapter, int i) {
		super();
		this.adapter = adapter;
		this.position = i;
	}
	
	@Override
	public void onClick(View v) {
		Intent intent = new Intent();
		intent.putExtra("tie_id", ((ProductDetailBean) adapter.generalTies.get(position)).getId());
		intent.putExtra("type", 2);
		intent.putExtra("position", position);
		intent.setClass(adapter.context, TieDetailInfoActivity2.class);
		adapter.context.startActivity(intent);
	}
}
