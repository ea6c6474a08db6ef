/*
 * Receives the position of the flash-sale row whose buy button was tapped.
 */
package com.zendera.adapter;

public interface OnBuyClickListener {

    void onBuyClick(int pos);
}
