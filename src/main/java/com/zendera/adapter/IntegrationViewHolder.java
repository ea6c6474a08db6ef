/*
 * Caches the event, count and time text views of one points row, along with the adapter that built
 * it.
 */
package com.zendera.adapter;

import android.widget.TextView;

final class IntegrationViewHolder
{
    final IntegrationListAdapter owner;

    IntegrationViewHolder(IntegrationListAdapter owner)
    {
        this.owner = owner;
    }

    TextView eventView;
    TextView countView;
    TextView timeView;
}
