/*
 * Caches the views of one top-level comment row. getGroupView fills it once when it inflates the
 * row and reuses it through the row's tag. The byte constructor argument is ignored; it only
 * selects the package-visible constructor.
 */
package com.zendera.adapter;

import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

final class GroupCommentHolder {
    final TieDetailAdapter owner;

    private GroupCommentHolder(TieDetailAdapter o) {
        owner = o;
    }

    GroupCommentHolder(TieDetailAdapter tieDetailAdapter, byte b) {
        this(tieDetailAdapter);
    }

    ImageView iconView;
    TextView nameView;
    TextView timeView;
    TextView contentView;

    ImageView dzImageView;
    TextView dzCountView;
    TextView recoveryView;

    ImageView divider2View;
    ImageView dividerView;
    LinearLayout dzLayout;
}
