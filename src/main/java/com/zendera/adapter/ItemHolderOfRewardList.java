/*
 * Holds the layouts, images and text views of one reward row, so a recycled row can be rebound
 * without looking up its views again. owner records the ActivityListAdapter that created it.
 */
package com.zendera.adapter;

import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

// Holder for list item views.
final class ItemHolderOfRewardList
{
	final ActivityListAdapter  owner;
	
	ItemHolderOfRewardList(ActivityListAdapter owner)
	{
		this.owner = owner;
	}
	
	RelativeLayout root;
	LinearLayout leftPanel;
	LinearLayout rightPanel;
	ImageView icon;
	TextView title;
	ImageView badge;
	ImageView image;
	TextView subtitle;
	ImageView check;
	TextView label;
	ImageView arrow;
	TextView amount;
	TextView date;
	TextView note;
}
