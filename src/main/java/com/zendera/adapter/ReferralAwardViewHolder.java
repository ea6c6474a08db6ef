/*
 * Caches the grade and name text views, the claim button and the referee text view of one referral
 * row, plus its adapter.
 */
package com.zendera.adapter;

import android.widget.Button;
import android.widget.TextView;

final class ReferralAwardViewHolder
{
    final ReferralAwardAdapter owner;

    ReferralAwardViewHolder(ReferralAwardAdapter owner)
    {
        this.owner = owner;
    }

    public TextView gradeView;
    public TextView nameView;
    public Button statusButton;
    public TextView codeView;
}
