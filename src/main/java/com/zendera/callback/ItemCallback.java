/*
 * Callback contract for three item operations: inserting an item at a position, updating a range
 * of items with a payload, and renaming an item.
 */
package com.zendera.callback;

import com.zendera.bean.ExtraDataBean;

public interface ItemCallback {
    public void insertItem(int position, ExtraDataBean item);

    public void updateItemRange(int positionStart, ExtraDataBean item, int itemCount,
                                int payload);

    public void setItemName(int position, String name);
}
