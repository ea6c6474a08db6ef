/*
 * Caches the grade, name, time, status and code text views and the icon image view of one prize
 * row, plus the adapter that created it.
 */
package com.zendera.adapter;

import android.widget.ImageView;
import android.widget.TextView;

final class PrizeItemViewHolder
{
    final PrizeItemAdapter owner;

    PrizeItemViewHolder(PrizeItemAdapter owner)
    {
        this.owner = owner;
    }

    public TextView gradeView;
    public TextView nameView;
    public TextView timeView;
    public TextView statusView;
    public TextView codeView;
    public ImageView iconView;
}
