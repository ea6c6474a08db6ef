/*
 * Recomputes the points spent and the amount left to pay each time the points field of
 * ConfirmOrderActivity changes. afterTextChanged parses the field into integralUse and clamps it
 * by the point balance and by a floor that leaves 1.0 of the total unpaid. It then derives money
 * at 50 points per unit and writes the clamped value back. Finally it refreshes the deduction and
 * price views.
 */
package com.zendera.activity;

import android.text.Editable;
import android.text.TextWatcher;
import android.widget.Toast;

final class ConfirmOrderWatcher implements TextWatcher {
	final ConfirmOrderActivity activity;

	ConfirmOrderWatcher(ConfirmOrderActivity activity) {
		this.activity = activity;
	}

	public final void afterTextChanged(Editable s) {
		try {
			activity.integralUse = Integer.valueOf(activity.integralEdit.getText().toString()).intValue();
		} catch (NumberFormatException e) {
			activity.integralUse = 0L;
			activity.integralEdit.removeTextChangedListener(activity.integralWatcher);
			activity.integralEdit.setText("0");
			activity.integralEdit.addTextChangedListener(activity.integralWatcher);
		}
		// A negative entry is reset to 0 with a warning, and money is not recomputed, so moneyView
		// keeps the previous total.
		if (activity.integralUse < 0L) {
			activity.integralUse = 0L;
			Toast.makeText(activity, "请输入正确的积分！", Toast.LENGTH_SHORT).show();
			
		} else {
			// Levels 1 to 3 use the same rule. Any level outside 1 to 4 leaves integralUse
			// unclamped and money unchanged.
			switch (activity.vipLevel) {
			case 1:
				float activityRate = 1.0F;
				// maxUse is the point value of the total minus 1.0: a count of 2 at price 10.0
				// gives (20 − 1) × 50 = 950 points.
				float maxUse = 1.0F * activityRate * activity.productCount * activity.productPrice - 1.0F;
				maxUse = maxUse * activityRate * 50.0F;
				// The floor applies only when the balance exceeds maxUse: with a balance of 2000,
				// an entry of 1200 is cut to 950. Otherwise the balance is the limit, and an entry
				// equal to it also shows the warning.
				if (activity.integralBalance > maxUse) {
					if (activity.integralUse > maxUse) {
						activity.integralUse = (int) (maxUse + 0.5);
						Toast.makeText(activity, "您必须最少支付一元！", Toast.LENGTH_SHORT).show();
					}
				} else {
					if (activity.integralUse >= activity.integralBalance) {
						activity.integralUse = activity.integralBalance;
						Toast.makeText(activity, "您没有那么多积分！", Toast.LENGTH_SHORT).show();
					}
				}
				// Points are converted at 50 per unit and rounded to two decimals before the
				// subtraction, and the result is rounded again: 950 points give 19.00, so 20 −
				// 19.00 = 1.00.
				activity.money = (float) (Math
						.round((activity.productCount * activity.productPrice * 1.0F - (float) (Math
								.round(activity.integralUse 
										/ 50.0F * 100.0F) / 100.0D)) * 100.0F)
						/ 100.0D);
				break;
			case 2:
				activityRate = 1.0F;
				maxUse = 1.0F * activityRate * activity.productCount * activity.productPrice - 1.0F;
				maxUse = maxUse * activityRate * 50.0F;
				if (activity.integralBalance > maxUse) {
					if (activity.integralUse > maxUse) {
						activity.integralUse = (int) (maxUse + 0.5);
						Toast.makeText(activity, "您必须最少支付一元！", Toast.LENGTH_SHORT).show();
					}
				} else {
					if (activity.integralUse >= activity.integralBalance) {
						activity.integralUse = activity.integralBalance;
						Toast.makeText(activity, "您没有那么多积分！", Toast.LENGTH_SHORT).show();
					}
				}
				activity.money = (float) (Math
						.round((activity.productCount * activity.productPrice * 1.0F - (float) (Math
								.round(activity.integralUse
										/ 50.0F * 100.0F) / 100.0D)) * 100.0F)
						/ 100.0D);
				break;
			case 3:
				activityRate = 1.0F;
				maxUse = 1.0F * activityRate * activity.productCount * activity.productPrice - 1.0F;
				maxUse = maxUse * activityRate * 50.0F;
				if (activity.integralBalance > maxUse) {
					if (activity.integralUse > maxUse) {
						activity.integralUse = (int) (maxUse + 0.5);
						Toast.makeText(activity, "您必须最少支付一元！", Toast.LENGTH_SHORT).show();
					}
				} else {
					if (activity.integralUse >= activity.integralBalance) {
						activity.integralUse = activity.integralBalance;
						Toast.makeText(activity, "您没有那么多积分！", Toast.LENGTH_SHORT).show();
					}
				}
				activity.money = (float) (Math
						.round((activity.productCount * activity.productPrice * 1.0F - (float) (Math
								.round(activity.integralUse
										/ 50.0F * 100.0F) / 100.0D)) * 100.0F)
						/ 100.0D);
				break;
			case 4:
				if (activity.integralUse > activity.integralBalance) {
					activity.integralUse = activity.integralBalance;
					Toast.makeText(activity, "您没有那么多积分！", Toast.LENGTH_SHORT).show();
				}
				activity.money = (float) (Math
						.round((activity.productCount * activity.productPrice * 1.0F - (float) (Math
								.round(activity.integralUse
										/ 50.0F * 100.0F) / 100.0D)) * 100.0F)
						/ 100.0D);
				// Level 4 clamps to the balance first and applies the floor afterwards, by
				// checking the computed money and rebuilding integralUse from the total minus 1.0.
				if (activity.money < 1.0F) {
					activity.money = 1.0F;
					activity.integralUse = (int) ((1.0F * activity.productCount * activity.productPrice - 1.0F) * 50.0F + 0.5);
					Toast.makeText(activity, "您必须最少支付一元！", Toast.LENGTH_SHORT).show();
				}
			}
		}
		// integralWatcher is detached during setText so that writing the field does not fire it
		// again. The cursor is then moved to the end of the text.
		activity.integralEdit.removeTextChangedListener(activity.integralWatcher);
		activity.integralEdit.setText(String.valueOf(activity.integralUse));
		activity.integralEdit.addTextChangedListener(activity.integralWatcher);
		activity.integralEdit.setSelection(String.valueOf(activity.integralUse).length());
		
		// The deduction is shown as integralUse / 50 in float, so 950 points display as 19.0.
		activity.integralDeductView.setText("抵扣" + activity.integralUse
				/ 50.0F
				+ "元");
		activity.moneyView.setText("￥" + activity.money);
	}

	public final void beforeTextChanged(CharSequence s, int start, int count,
			int after) {
	}

	public final void onTextChanged(CharSequence s, int start, int before,
			int count) {
	}
	

}
