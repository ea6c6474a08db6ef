/*
 * Caches a lottery award row's image view in the row's tag.
 */
package com.zendera.adapter;

import android.widget.ImageView;

final class AwardViewHolder {
    ImageView image;

    AwardViewHolder() {
    }
}
