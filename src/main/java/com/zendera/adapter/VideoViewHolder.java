/*
 * Holds one video row's name, cover, introduction and marker views.
 */
package com.zendera.adapter;

import android.widget.ImageView;
import android.widget.TextView;

final class VideoViewHolder {
	TextView name;
	ImageView background;
	TextView introduce;
	ImageView redIcon;
}
