/*
 * Caches the image, grade and name views of one lottery row, plus a reference to the adapter that
 * owns it.
 */
package com.zendera.adapter;

import android.widget.ImageView;
import android.widget.TextView;

final class LotteryFiveHolder {

	final LotteryFiveAdapter adapter;
    ImageView image;
    TextView grade;
    TextView name;

    LotteryFiveHolder(LotteryFiveAdapter lotteryFiveAdapter) {
        adapter = lotteryFiveAdapter;
    }
}
