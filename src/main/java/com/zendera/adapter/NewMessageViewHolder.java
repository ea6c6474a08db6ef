/*
 * Caches the avatar, name, content, time and new-count views of one message row, plus the adapter
 * that created it.
 */
package com.zendera.adapter;

import android.widget.ImageView;
import android.widget.TextView;

final class NewMessageViewHolder
{
    final NewMessageAdapter owner;

    NewMessageViewHolder(NewMessageAdapter owner)
    {
        this.owner = owner;
    }

    ImageView icon;
    TextView nameView;
    TextView contentView;
    TextView timeView;
    TextView newCountView;
}
