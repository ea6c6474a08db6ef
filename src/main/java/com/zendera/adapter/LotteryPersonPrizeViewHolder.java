/*
 * Caches the five TextViews of one inflated prize row so a recycled row skips findViewById, and
 * keeps the adapter that built it.
 */
package com.zendera.adapter;

import android.widget.TextView;

final class LotteryPersonPrizeViewHolder {
    TextView gradeText;
    TextView timeText;
    TextView jpNameText;
    TextView awardCodeText;
    TextView awardStateText;
	LotteryPersonPrizeViewHolder(LotteryPersonPrizeAdapter adapter) {
		this.adapter = adapter;
	}

	final LotteryPersonPrizeAdapter adapter;


}
