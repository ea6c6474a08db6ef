/*
 * Caches the six views of one credits-exchange row, so getView skips repeated findViewById
 * lookups.
 */
package com.zendera.adapter;

import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

final class CreditsExchangeHolder {

    ImageView icon;
    TextView title;
    TextView contents;
    TextView time;
    TextView exchangeButton;
    LinearLayout integralLayout;
}
