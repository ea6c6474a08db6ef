/*
 * Passes a buy-button tap to the adapter's OnBuyClickListener, with the row position fixed when
 * this listener was created.
 */
package com.zendera.adapter;

import android.view.View;

final class FlashSaleClickListener implements View.OnClickListener {

    final FlashSaleAdapter adapter;
    private final int position;

    FlashSaleClickListener(FlashSaleAdapter flashSaleAdapter, int itemPosition) {
        adapter = flashSaleAdapter;
        position = itemPosition;
    }

    @Override
    public final void onClick(View view) {
        // The adapter's listener is read at tap time, so a null listener throws
        // NullPointerException here.
        adapter.listener.onBuyClick(position);
    }
}
