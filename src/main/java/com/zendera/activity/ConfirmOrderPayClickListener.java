/*
 * Turns the activity's current userId, money, productId, productCount and integralUse into a JSON
 * order and passes it to the presenter. It then shows a loading dialog and closes the buy
 * confirmation, in that order.
 */
package com.zendera.activity;

import android.view.View;

import org.json.JSONException;
import org.json.JSONObject;

import com.zendera.util.Logger;

final class ConfirmOrderPayClickListener implements View.OnClickListener {
    final ConfirmOrderActivity activity;

    ConfirmOrderPayClickListener(ConfirmOrderActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onClick(View view) {
        JSONObject order = new JSONObject();
        try {
            long timestamp = System.currentTimeMillis();
            // The order number is the millisecond clock reading written in decimal, so two clicks
            // in the same millisecond give the same orderNo.
            String orderNo = String.valueOf(timestamp);
            Logger.debug("payResult", " orderNo : " + orderNo);
            order.put("orderNo", orderNo);
            order.put("userId", activity.userId);
            // money is sent as its string form, while productCount and integralUse keep their own
            // JSON types.
            order.put("prices", activity.money + "");
            order.put("productId", activity.productId);
            order.put("status", "9000");
            order.put("piece", activity.productCount);
            order.put("consumeIntegral", activity.integralUse);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        activity.presenter.submitPayment(order);
        activity.showLoadingDialog("正在提交订单...");
        if (activity.buyConfirmDialog != null) {
            activity.buyConfirmDialog.dismiss();
        }
    }
}
