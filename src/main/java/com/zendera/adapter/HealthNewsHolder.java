package com.zendera.adapter;

import android.widget.ImageView;
import android.widget.TextView;

/**
 * Caches the child views of a news row.
 */
final class HealthNewsHolder {

    ImageView image;
    TextView title;
    TextView contents;
    ImageView redIcon;
}
