/*
 * Caches the grade, name, time, status and prize-code text views of one new-member prize row, plus
 * the adapter that created it.
 */
package com.zendera.adapter;

import android.widget.TextView;

final class NewMemberAwardViewHolder
{
    final NewMemberAwardAdapter owner;

    NewMemberAwardViewHolder(NewMemberAwardAdapter owner)
    {
        this.owner = owner;
    }

    public TextView gradeView;
    public TextView nameView;
    public TextView timeView;
    public TextView statusView;
    public TextView codeView;
}
