package com.zendera.adapter;

import android.widget.ImageView;
import android.widget.TextView;

// Holder for list item views.
final class MedicalProductViewHolder
{
	/**
	 * No owner reference, unlike the other holders; fields are filled once at inflation.
	 */
	TextView  nameView;
	ImageView imageView;
	TextView  descView;
	TextView  priceView;
}
