/*
 * Holds the title, count and spare text views of one divider row.
 */
package com.zendera.adapter;

import android.widget.TextView;

final class DividerViewHolder {
	
	TextView titleView;
	TextView countView;
	TextView noUseView;
}
