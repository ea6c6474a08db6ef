/*
 * Caches the name, order-number, time, status, piece-count and price text views of one order row,
 * plus the adapter that built it.
 */
package com.zendera.adapter;

import android.widget.TextView;

final class OrderDetailViewHolder
{
    final OrderDetailAdapter owner;

    OrderDetailViewHolder(OrderDetailAdapter owner)
    {
        this.owner = owner;
    }

    public TextView nameView;
    public TextView orderNoView;
    public TextView timeView;
    public TextView statusView;
    public TextView countView;
    public TextView priceView;
}
