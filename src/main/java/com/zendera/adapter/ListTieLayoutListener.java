/*
 * Opens TieDetailInfoActivity2 when the body of a general-list row is clicked, with the same
 * extras as the detail listener: "tie_id" taken from generalTies at the stored index, "type" 2 and
 * that index. The lookup happens at click time, not at bind time.
 */
package com.zendera.adapter;

import android.content.Intent;
import android.view.View;

import com.zendera.activity.TieDetailInfoActivity2;
import com.zendera.bean.ProductDetailBean;

final class ListTieLayoutListener implements android.view.View.OnClickListener {
	
	final TieListAdapter adapter;
	private final int position;
	
	ListTieLayoutListener(TieListAdapter adapter, int i) {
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
