/*
 * Click listener that MarqueenViewPager attaches to each page; a tap broadcasts
 * ProductListActivity.PRO_BROADCAST_ACTION with the page position in the "position" extra, using
 * the adapter's context.
 */
package com.zendera.adapter;

import android.content.Intent;
import android.view.View;

import com.zendera.activity.ProductListActivity;

final class MarqueenClickListener implements View.OnClickListener {
    final MarqueenViewPager pager;
    private final int position;

    MarqueenClickListener(MarqueenViewPager marqueenViewPager, int position2) {
        this.pager = marqueenViewPager;
        this.position = position2;
    }

    public final void onClick(View v) {
        Intent intent = new Intent(ProductListActivity.PRO_BROADCAST_ACTION);
        intent.putExtra("position", this.position);
        this.pager.context.sendBroadcast(intent);
    }
}
