/*
 * Shows the current user's orders of one type, loaded in a single request each time the screen
 * starts. onCreate reads the type, sets the title, adds a fixed end-of-list footer and creates
 * orderLoader on the inherited handler. onStart requests the orders unless userId is -1, with a
 * loading dialog. handleMessage then either builds a fresh adapter from the parsed reply, filtered
 * by the same type, or shows a toast chosen by network state; both paths dismiss the dialog.
 */
package com.zendera.activity;

import android.content.Intent;
import android.os.Bundle;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.zendera.adapter.OrderDetailAdapter;
import com.zendera.config.SessionState;
import com.zendera.control.ConfirmOrderControl2;
import com.zendera.json.JsonParser;
import com.zendera.util.Logger;
import com.obtevo.R;

import java.util.ArrayList;

/**
 * Product, points-exchange and flash-sale orders, chosen by the "type" extra (0, 1 or 2); results
 * come back as messages on the inherited handler.
 */
public class ProductOrderDetailActivity extends BaseActivity implements
		View.OnClickListener {
	private TextView headerTitle;
	private ImageView backButton;
	private ListView orderList;
	private TextView emptyView;
	private LinearLayout footerView;
	private ConfirmOrderControl2 orderLoader;
	private OrderDetailAdapter orderAdapter;
	private ArrayList orders;
	private int orderType;

	@Override
	protected void onCreate(Bundle paramBundle) {
		super.onCreate(paramBundle);
		setContentView(R.layout.activity_lottery_order_detail);

		Intent localIntent = getIntent();
		// The same type is sent to the server and used to filter the reply.
		this.orderType = localIntent.getIntExtra("type", 0);

		this.headerTitle = ((TextView) findViewById(R.id.txtHeaderString));
		// Type 1 and type 2 get their own titles; any other value, including the default 0 when
		// the extra is absent, gets the product-purchase title.
		switch (this.orderType) {
		case 1:
			this.headerTitle.setText("积分兑换订单");
			break;
		case 2:
			this.headerTitle.setText("限时抢购订单");
			break;
		default:
			this.headerTitle.setText("商品购买订单");
		}

		this.backButton = ((ImageView) findViewById(R.id.back));
		this.backButton.setOnClickListener(this);

		this.orderList = ((ListView) findViewById(R.id.my_order_list3));
		this.emptyView = ((TextView) findViewById(R.id.friends_info));

		this.footerView = ((LinearLayout) LayoutInflater.from(this).inflate(
				R.layout.load_more_layout, null));
		((TextView) this.footerView.findViewById(R.id.tv_load_more))
				.setText("已更新至最后一页");
		this.footerView.findViewById(R.id.pb_load_more).setVisibility(View.GONE);
		// The whole list comes in one reply, so the footer only marks its end.
		this.orderList.addFooterView(this.footerView);

		this.orderLoader = new ConfirmOrderControl2(this, this.handler);
	}

	@Override
	protected void onStart() {
		super.onStart();

		// 获取订单记录
		if (-1 == SessionState.userId) {
			return;
		}
		showLoadingDialog("正在获取订单信息...");
		// Runs on every onStart, so coming back to this screen fetches the orders again and
		// replaces the list.
		this.orderLoader.fetchOrders(SessionState.userId, this.orderType);
	}

	@Override
	public void onClick(View paramView) {
		switch (paramView.getId()) {
		case R.id.back:
			finish();
			break;
		}
	}

	@Override
	public final void handleMessage(Message paramMessage) {
		Logger.debug("ProductOrderDetailActivity", "msg.what = "
				+ paramMessage.what);
		if (this.destroyed) {
			return;
		}

		switch (paramMessage.what) {
		// 订单获取成功
		case 30064:
			this.orders = JsonParser.parseOrderList(this.orderLoader.result,
					this.orderType);
			if (this.orders != null && this.orders.size() > 0) {
				// A new adapter is built on each reply, so the previous list is replaced rather
				// than merged.
				this.orderAdapter = new OrderDetailAdapter(this, this.orders);
				this.orderList.setAdapter(this.orderAdapter);
				this.emptyView.setVisibility(View.GONE);
				this.orderList.setVisibility(View.VISIBLE);
			} else {
				this.emptyView.setVisibility(View.VISIBLE);
				this.orderList.setVisibility(View.GONE);
			}
			// The dialog is closed only after the views have been switched, on both the empty and
			// the non-empty path.
			dismissLoadingDialog();
			break;

		// 订单获取失败
		case 30065:
			// Network state is checked at the moment of failure, to choose between the connection
			// message and the generic retry-later message.
			if (!isNetworkAvailable(this)) {
				Toast.makeText(this, "网络异常，请检查网络连接是否正常.", Toast.LENGTH_SHORT).show();
			} else {
				Toast.makeText(this, "获取数据失败，请稍后再试.", Toast.LENGTH_SHORT).show();
			}
			dismissLoadingDialog();
			break;
		}
	}
}
