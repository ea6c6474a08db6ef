/*
 * Keeps the purchase count of PointPayActivity between 1 and 99 as the user types, and reprices
 * the order in points. beforeTextChanged and onTextChanged store the text before and after each
 * edit. afterTextChanged parses countInput, clamps the count and writes it back with textWatcher
 * detached, then recomputes totalMoney and its point label.
 */
package com.zendera.activity;

import android.text.Editable;
import android.text.TextWatcher;
import android.widget.Toast;

import com.zendera.util.Logger;

final class PointWatcher implements TextWatcher {
	final PointPayActivity activity;
	String previousText;
	String currentText;

	PointWatcher(PointPayActivity activity) {
		this.activity = activity;
		previousText = null;
		currentText = null;
	}

	public final void afterTextChanged(Editable s) {
		try {
			activity.productCount = Integer.valueOf(activity.countInput.getText().toString()).intValue();
			// A count over 99 becomes 99, and zero or below becomes 1, each with a toast. An
			// in-range value is replaced by currentText, and if that does not parse the count
			// becomes 1.
			if (activity.productCount > 99) {
				activity.productCount = 99;
				Toast.makeText(activity, "一次最多购买99个", Toast.LENGTH_SHORT).show();
			} else if(activity.productCount <= 0){
				activity.productCount = 1;
				Toast.makeText(activity, "请输入正确的购买数量", Toast.LENGTH_SHORT).show();
			}else {
				try {
					activity.productCount = Integer.valueOf(currentText).intValue();
				} catch (NumberFormatException e) {
					activity.productCount = 1;
				}
			}
		} catch (NumberFormatException e) {
			activity.productCount = 1;
		}
		activity.countInput.removeTextChangedListener(activity.textWatcher);
		activity.countInput.setText(String.valueOf(activity.productCount));
		activity.countInput.addTextChangedListener(activity.textWatcher);
		activity.countInput.setSelection(String.valueOf(activity.productCount)
				.length());

		// The label shows the total times 50, rounded: a unit price of 2.5 and a count of 3 give
		// 7.5, shown as 375 points.
		activity.totalMoney = (float) (activity.unitPrice * activity.productCount);
		activity.moneyText.setText((int) (activity.totalMoney * 50.0F + 0.5) + "积分");
	}

	public final void beforeTextChanged(CharSequence s, int start, int count,
			int after) {
		previousText = s.toString();
	}

	public final void onTextChanged(CharSequence s, int start, int before,
			int count) {
		if (previousText.equals("1") && previousText.length() > 1) {
			currentText = s.toString().substring(1);
		} else {
			currentText = s.toString();
		}
		Logger.debug("onTextChanged", "s : " + s);
		Logger.debug("onTextChanged", "start : " + start);
		Logger.debug("onTextChanged", "before : " + before);
		Logger.debug("onTextChanged", "count : " + count);
	}
}
