/*
 * Keeps the purchase count of ProductDetailActivity between 1 and 99 as countEdit is edited,
 * without any repricing. The text before and after each edit is stored in previousText and
 * currentText, and afterTextChanged uses currentText for in-range values.
 */
package com.zendera.activity;

import android.text.Editable;
import android.text.TextWatcher;
import android.widget.Toast;

import com.zendera.util.Logger;

final class ProductDetailWatcher implements TextWatcher {
	final ProductDetailActivity activity;
	String previousText;
	String currentText;
			
	ProductDetailWatcher(ProductDetailActivity activity) {
		this.activity = activity;
		previousText = null;
		currentText = null;
	}

	public final void afterTextChanged(Editable s) {
		try {
			this.activity.productCount = Integer.valueOf(activity.countEdit.getText().toString());
			// Entries above 99 become 99, and entries of 0 or below become 1, each with a toast.
			if (activity.productCount > 99) {
				activity.productCount = 99;
				Toast.makeText(activity, "一次最多购买99个", Toast.LENGTH_SHORT).show();
			} else if(activity.productCount <= 0){
				activity.productCount = 1;
				Toast.makeText(activity, "请输入正确的购买数量", Toast.LENGTH_SHORT).show();
			}else {
				//采用onTextChanged中记录的文本
				try {
					activity.productCount = Integer.valueOf(currentText);
				} catch (NumberFormatException e) {
					activity.productCount = 1;
				}
			}
			
		} catch (Exception e) {
			// Any exception while parsing, such as an empty field, leaves a count of 1.
			activity.productCount = 1;
		}
		// countWatcher is detached while the clamped count is written back, so the write does not
		// fire it, and the cursor is then placed at the end.
		activity.countEdit.removeTextChangedListener(activity.countWatcher);
		activity.countEdit.setText(String.valueOf(activity.productCount));
		activity.countEdit.addTextChangedListener(activity.countWatcher);
		activity.countEdit.setSelection(String.valueOf(activity.productCount).length());
	}

	public final void beforeTextChanged(CharSequence s, int start, int count,
			int after) {
		previousText = s.toString();
	}

	public final void onTextChanged(CharSequence s, int start, int before,
			int count) {
		if(previousText.equals("1") && previousText.length() > 1){
			currentText = s.toString().substring(1);
		}else{
			currentText = s.toString();
		}
		Logger.debug("onTextChanged", "s : " + s);
		Logger.debug("onTextChanged", "start : " + start);
		Logger.debug("onTextChanged", "before : " + before);
		Logger.debug("onTextChanged", "count : " + count);
	}
}
