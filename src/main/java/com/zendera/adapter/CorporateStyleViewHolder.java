/*
 * Holds one news row's title, content and marker views for reuse.
 */
package com.zendera.adapter;

import android.widget.ImageView;
import android.widget.TextView;

final class CorporateStyleViewHolder {
	TextView title;
	TextView content;
	ImageView redIcon;
}
