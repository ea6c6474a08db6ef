/*
 * Caches the six views of one flash-sale row, kept as the row's tag.
 */
package com.zendera.adapter;

import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

final class FlashSaleHolder {

    ImageView icon;
    TextView title;
    TextView contents;
    TextView price;
    TextView remaining;
    Button buyButton;
}
