/*
 * Caches the views of one post row and is used by both tieList and generalTies rows. getView
 * stores it as the row's tag and reads it back when the row is reused.
 */
package com.zendera.adapter;

import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

final class TieViewHolder {
	RelativeLayout clickableLayout;
	ImageView userIcon;
	TextView userName;
	TextView title;
	TextView date;
	TextView content;
	ImageView image1;
	ImageView image2;
	ImageView image3;
	TextView commentCount;
	ImageView approveIcon;
	TextView approveCount;
	LinearLayout likeLayout;
	LinearLayout commentLayout;

}
