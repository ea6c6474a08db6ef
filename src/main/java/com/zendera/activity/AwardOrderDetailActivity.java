/*
 * Shows one list of award orders, picked by the integer "type" extra, which sets both the header
 * title and which loader call onStart makes. onCreate wires the views and creates the loader with
 * the handler inherited from BaseActivity. onStart shows the loading dialog and starts the fetch.
 * The loader's reply comes back as a Message in handleMessage, which parses the loader's result
 * into the list adapter or shows the empty text, and then dismisses the dialog. The fetch runs
 * again on every onStart.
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
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import com.zendera.adapter.PrizeItemAdapter;
import com.zendera.config.SessionState;
import com.zendera.control.ConfirmOrderControl2;
import com.zendera.json.JsonParser;
import com.zendera.util.Logger;
import com.obtevo.R;

import java.util.ArrayList;

public class AwardOrderDetailActivity extends BaseActivity implements
		View.OnClickListener {
	private TextView headerTitle;
	private ImageView backButton;
	private ListView orderList;
	private TextView emptyView;
	private LinearLayout footerView;
	private ConfirmOrderControl2 orderLoader;
	private PrizeItemAdapter orderAdapter;
	private ArrayList orders;
	private int orderType;
	private ProgressBar loadMoreProgress;
	private TextView loadMoreText;

	@Override
	protected void onCreate(Bundle paramBundle) {
		super.onCreate(paramBundle);
		setContentView(R.layout.activity_lottery_order_detail);

		Intent localIntent = getIntent();
		// A missing extra defaults to 0, so the screen falls back to the first order kind.
		this.orderType = localIntent.getIntExtra("type", 0);

		// 标题控件
		this.headerTitle = ((TextView) findViewById(R.id.txtHeaderString));
		TextView headerTitle = this.headerTitle;
		String typeTitle;
		// Values 0 to 3 have their own titles; any other value, including a negative one, gets the
		// generic goods-purchase title.
		switch (this.orderType) {
		case 0:
			typeTitle = "吉祥币抽奖订单";
			break;
		case 1:
			typeTitle = "吉祥币充值订单";
			break;
		case 2:
			typeTitle = "积分抽奖订单";
			break;
		case 3:
			typeTitle = "新人礼包";
			break;
		default:
			typeTitle = "商品购买订单";
		}

		headerTitle.setText(typeTitle);

		this.backButton = ((ImageView) findViewById(R.id.back));
		this.backButton.setOnClickListener(this);

		this.orderList = ((ListView) findViewById(R.id.my_order_list3));
		this.emptyView = ((TextView) findViewById(R.id.friends_info));

		this.footerView = ((LinearLayout) LayoutInflater.from(this).inflate(
				R.layout.load_more_layout, null));

		this.loadMoreText = ((TextView) this.footerView
				.findViewById(R.id.tv_load_more));
		// The footer text is fixed to the last-page message and nothing here loads further pages,
		// so the footer only marks the end of the list.
		this.loadMoreText.setText("已更新至最后一页");

		this.loadMoreProgress = ((ProgressBar) this.footerView
				.findViewById(R.id.pb_load_more));
		// The footer is added before any adapter is set, which ListView requires on older platform
		// releases.
		this.orderList.addFooterView(this.footerView);

		// The handler comes from BaseActivity, and results sent through it reach handleMessage
		// below.
		this.orderLoader = new ConfirmOrderControl2(this, this.handler);
	}

	@Override
	protected void onStart() {
		super.onStart();

		// 获取奖品兑换记录
		if (-1 == SessionState.userId) {
			return;
		}
		showLoadingDialog("正在获取订单信息...");

		// Types 0 and 1 share one call that passes the type through, while types 2 and 3 each use
		// their own call without it.
		switch (this.orderType) {
		case 0: // 吉祥币抽奖订单
		case 1: // 吉祥币充值订单
			this.orderLoader.fetchPrizeCashOrders(SessionState.userId,
					this.orderType);
			break;

		case 2: // 积分抽奖订单
			this.orderLoader.fetchIntegralPrizeOrders(SessionState.userId);
			break;

		case 3: // 新人礼包
			this.orderLoader.fetchContinuousSignPrize(SessionState.userId);
			break;
		}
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
		Logger.debug("AwardOrderDetailActivity", "msg.what = "
				+ paramMessage.what);
		// Replies that arrive after onDestroy are dropped so that views of a torn-down screen are
		// not touched.
		if (this.destroyed) {
			return;
		}

		switch (paramMessage.what) {
		// 订单获取成功
		case 30067:
		case 30107:
		case 30117:
			// All three codes parse the same loader result, so every fetch variant must return
			// records in the format this parser reads.
			this.orders = JsonParser.parsePrizeRecords(this.orderLoader.result);

			Logger.info("AwardOrderDetailActivity", "显示商品和积分订单");

			// A null parse result and an empty list both switch to the empty text and hide the
			// list.
			if (this.orders != null && this.orders.size() > 0) {
				this.orderAdapter = new PrizeItemAdapter(this, this.orders);
				this.orderList.setAdapter(this.orderAdapter);
			} else {
				this.emptyView.setVisibility(View.VISIBLE);
				this.orderList.setVisibility(View.GONE);
			}

			dismissLoadingDialog();
			break;

		// 订单获取失败
		case 30068:
		case 30108:
		case 30118:
			// The toast text depends on connectivity at the moment of failure: with no active
			// network it shows the network message, otherwise a generic retry message.
			if (this.orderLoader != null) {
				if (!isNetworkAvailable(this)) {
					Toast.makeText(this, "网络异常，请检查网络连接是否正常.", Toast.LENGTH_SHORT).show();
				} else {
					Toast.makeText(this, "获取数据失败，请稍后再试.", Toast.LENGTH_SHORT).show();
				}
			}

			dismissLoadingDialog();
			break;
		}
	}
}
