/*
 * Caches the five TextViews of one inflated winner row for reuse on recycle, and keeps the adapter
 * that created it.
 */
package com.zendera.adapter;

import android.widget.TextView;

final class LotteryPrizeViewHolder {
    TextView gradeText;
    TextView timeText;
    TextView jpNameText;
    TextView userNameText;
    TextView storeNameText;
	LotteryPrizeViewHolder(LotteryPrizeAdapter adapter) {
		this.adapter = adapter;
	}

	final LotteryPrizeAdapter adapter;


}
