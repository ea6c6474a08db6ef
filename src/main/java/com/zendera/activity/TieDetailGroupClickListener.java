package com.zendera.activity;

import android.view.View;
import android.widget.ExpandableListView;

/**
 * Returns true for each group click, marking it handled, so the list does not expand or collapse
 * the group.
 */
final class TieDetailGroupClickListener implements ExpandableListView.OnGroupClickListener {
    TieDetailGroupClickListener(TieDetailInfoActivity2 activity) {
    }

    public final boolean onGroupClick(ExpandableListView expandableListView, View view, int groupPosition,
            long id) {
        return true;
    }
}
