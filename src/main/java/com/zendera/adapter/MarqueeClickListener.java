/*
 * Click listener for one marquee page. It logs the position, then broadcasts an Intent with
 * ProductCommunityActivity.clickProAction through the adapter's context, carrying that position in
 * the "position" extra for any receiver registered for that action.
 */
package com.zendera.adapter;

import android.content.Intent;
import android.view.View;

import com.zendera.activity.ProductCommunityActivity;
import com.zendera.util.Logger;

final class MarqueeClickListener implements View.OnClickListener {
    final MarqueeAdapter adapter;
    private final int position;

    MarqueeClickListener(MarqueeAdapter marqueeAdapter, int position2) {
        this.adapter = marqueeAdapter;
        this.position = position2;
    }

    public final void onClick(View v) {
        Logger.debug("MarqueeAdapter", "点击位置 = " + this.position);
        Intent intent = new Intent(ProductCommunityActivity.clickProAction);
        intent.putExtra("position", this.position);
        this.adapter.context.sendBroadcast(intent);
    }
}
