/*
 * Holds the icon, label and red marker views of one grid cell so they are looked up once per
 * inflation.
 */
package com.zendera.adapter;

import android.widget.ImageView;
import android.widget.TextView;

final class MainGridViewHolder {
	ImageView icon;
	TextView text;
	ImageView redIcon;
}
