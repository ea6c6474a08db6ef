/*
 * Caches the name, time and text views of one reply row so getChildView can refill a recycled row
 * through its tag.
 */
package com.zendera.adapter;

import android.widget.TextView;

final class ChildCommentHolder {
    final TieDetailAdapter owner;

    private ChildCommentHolder(TieDetailAdapter o) {
        owner = o;
    }

    ChildCommentHolder(TieDetailAdapter tieDetailAdapter, byte b) {
        this(tieDetailAdapter);
    }

    TextView nameView;
    TextView timeView;
    TextView contentView;
}
