/*
 * Shows the user's coin history as a list that grows one page at a time. onCreate shows a loading
 * dialog, sends the first request, and then builds the list with a footer whose taps are passed to
 * MoneyUseDetailLoadMoreListener. handleMessage appends each reply's records to itemList,
 * refreshes the adapter and sets the footer either to offer more or to say the last page was
 * reached. A reply that leaves no records at all replaces the list with the empty text. Both
 * result codes close the loading dialog.
 */
package com.zendera.activity;

import android.os.Bundle;
import android.os.Message;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import com.zendera.adapter.IntegrationListAdapter;
import com.zendera.control.CreditsExchangeControl2;
import com.zendera.config.SessionState;
import com.zendera.json.JsonParser;
import com.zendera.util.Logger;
import com.obtevo.R;

import java.util.ArrayList;

/**
 * 吉祥币明细显示
 * 
 */
public class MoneyUseDetailActivity extends BaseActivity implements
		View.OnClickListener {

	/**
	 * Coin history list; the first page is requested with "0" as its time argument, the next ones
	 * with the last record's time.
	 */
	private TextView titleText;
	private ImageView backButton;
	private TextView integralTitleText;

	private ListView listView;
	private IntegrationListAdapter itemAdapter;
	ArrayList itemList;

	CreditsExchangeControl2 lotteryPresenter;

	LinearLayout footerLayout;
	ProgressBar footerProgress;
	TextView footerText;

	private TextView emptyText;

	private void resetLoadMore() {
		footerLayout.setClickable(true);
		footerProgress.setVisibility(View.GONE);
		footerText.setText("加载更多");
	}

	/**
	 * Hides only the footer's text and progress; the footer row itself keeps its current
	 * visibility.
	 */
	private void hideFooter() {
		footerText.setVisibility(View.GONE);
		footerProgress.setVisibility(View.GONE);
	}

	void showLoadMoreProgress() {
		footerLayout.setClickable(false);
		footerLayout.setVisibility(View.VISIBLE);
		footerProgress.setVisibility(View.VISIBLE);
		footerText.setText("正在加载...");
	}

	@Override
	public final void handleMessage(Message msg) {
		Logger.info("MoneyLotteryDetailActivity", "msg.what = " + msg.what);
		if (destroyed) {
			return;
		}
		switch (msg.what) {
		case 30090: // 吉祥币明细获取成功
			ArrayList temp = JsonParser.parseRecordItems(lotteryPresenter.result);
			// parseRecordItems must return a list here, since addAll does not accept null; records
			// from every page build up in itemList.
			itemList.addAll(temp);
			if (null != itemAdapter) {
				itemAdapter.notifyDataSetChanged();
			}
			// The footer contents are shown first and then narrowed by the checks below.
			footerText.setVisibility(View.VISIBLE);
			footerProgress.setVisibility(View.VISIBLE);
			footerLayout.setVisibility(View.VISIBLE);
			// Only an empty total, not an empty page, swaps the list for the empty text; e.g. a
			// second page with 0 records keeps the rows already shown.
			if(itemList.size() <= 0) {
				hideFooter();
				listView.setVisibility(View.GONE);
				emptyText.setVisibility(View.VISIBLE);
			}
			// Fewer than ten records ends paging; e.g. 4 records disable the footer and show the
			// last-page text, while exactly 10 re-enable it.
			if(temp.size() < 10) {
				footerLayout.setClickable(false);
				footerProgress.setVisibility(View.GONE);
				footerText.setText("已更新至最后一页");
			} else {
				resetLoadMore();
			}
			dismissLoadingDialog();
			break;
		case 30091: // 吉祥币明细获取失败
			dismissLoadingDialog();
			// Re-enabling the footer lets a failed page be requested again.
			resetLoadMore();
			Toast.makeText(this, "获取数据失败", Toast.LENGTH_SHORT).show();
			Logger.error("MoneyLotteryDetailActivity",
					"获取吉祥币明细失败...");
			break;
		default:
			break;
		}
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.back:
			finish();
			break;
		default:
			break;
		}
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		Logger.info("MoneyLotteryDetailActivity", "start onCreate()");
		setContentView(R.layout.activity_jf_detail);

		lotteryPresenter = new CreditsExchangeControl2(this, handler);
		showLoadingDialog("正在获取吉祥币明细...");
		// The request is sent before itemList and the views below are assigned, and handleMessage
		// uses them, so its reply must be handled only after onCreate returns.
		lotteryPresenter.fetchConsumeList(SessionState.userId, "0");

		itemList = new ArrayList();
		itemAdapter = new IntegrationListAdapter(this, itemList);

		titleText = (TextView) findViewById(R.id.txtHeaderString);
		titleText.setText("我的吉祥币");
		backButton = (ImageView) findViewById(R.id.back);
		backButton.setOnClickListener(this);

		integralTitleText = (TextView) findViewById(R.id.tv_title_integral);
		integralTitleText.setText("吉祥币");

		emptyText = (TextView) findViewById(R.id.tv_msg);
		listView = (ListView) findViewById(R.id.my_jf_list);
		footerLayout = (LinearLayout) LayoutInflater.from(this).inflate(
				R.layout.load_more_layout, null);
		footerText = (TextView) footerLayout.findViewById(R.id.tv_load_more);
		footerProgress = (ProgressBar) footerLayout
				.findViewById(R.id.pb_load_more);
		listView.addFooterView(footerLayout);
		// The footer's contents start hidden until the first reply.
		hideFooter();

		// Set after addFooterView, the order older Android versions need for footer views.
		listView.setAdapter(itemAdapter);

		footerLayout.setOnClickListener(new MoneyUseDetailLoadMoreListener(this));

		Logger.info("MoneyLotteryDetailActivity", "end onCreate()");
	}

	@Override
	protected void onDestroy() {
		// Queued messages are dropped and the loading dialog is closed before super.onDestroy
		// runs; a failure while closing the dialog is only logged.
		if (null != handler) {
			handler.removeCallbacksAndMessages(null);
		}
		try {
			dismissLoadingDialog();
		} catch (Exception e) {
			Logger.error("MoneyLotteryDetailActivity", "取消Dialog");
		}
		super.onDestroy();
		titleText = null;
		backButton = null;
		itemList = null;
		System.gc();
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Every key press is consumed because true is returned for all keys; only the back key
		// does anything, finishing the screen.
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			finish();
		}
		return true;
	}

}
