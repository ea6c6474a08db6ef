/*
 * Opens TieDetailInfoActivity2 for a post in the adapter's tieList, passing its id as "tie_id",
 * the index as "position" and "type" 0. The post is looked up at click time, so the index must
 * still be valid then.
 */
package com.zendera.adapter;

import android.content.Intent;
import android.view.View;

import com.zendera.activity.TieDetailInfoActivity2;
import com.zendera.bean.ProductDetailBean;

final class TopTieDetailListener implements android.view.View.OnClickListener {
	
	final TieListAdapter adapter;
	private final int position;
	
	TopTieDetailListener(TieListAdapter adapter, int i) {
		super();
		this.adapter = adapter;
		this.position = i;
	}
	
	@Override
	public void onClick(View v) {
		Intent intent = new Intent();
		intent.putExtra("tie_id", ((ProductDetailBean) adapter.tieList.get(position)).getId());
		intent.putExtra("position", position);
		intent.putExtra("type", 0);
		intent.setClass(adapter.context, TieDetailInfoActivity2.class);
		adapter.context.startActivity(intent);
	}
}
