/*
 * Shows the signed-in user's prize records in one list and friends' prizes in a second list, with
 * two tabs that switch which list is visible. Requests go through an UploadTieInfoControl, one
 * page at a time, keyed by SessionState.mobile. Results come back to handleMessage as 30061 or
 * 30062. Each page of the user's prizes is appended to the same list, while the friend list is
 * taken only with page 1. A footer under the prize list shows whether more pages can be loaded.
 */
package com.zendera.activity;

import android.os.Bundle;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import com.zendera.adapter.LotteryPersonPrizeAdapter;
import com.zendera.adapter.LotteryPrizeAdapter;
import com.zendera.config.SessionState;
import com.zendera.control.UploadTieInfoControl;
import com.zendera.util.Logger;
import com.obtevo.R;

import java.util.ArrayList;

public class LotteryInfoDetailActivity extends BaseActivity implements
		OnClickListener {
	private TextView headerTitle;
	private ImageView backButton;

	/**
	 * Grows by one page per successful request and is never cleared, so the adapter always holds
	 * every page loaded so far.
	 */
	private ArrayList messages;
	private ListView messageList, personList;
	private ArrayList personItems;

	private ProgressBar progressBar;

	private LotteryPrizeAdapter messageAdapter;// 我的中奖信息
	private LotteryPersonPrizeAdapter personAdapter;// 好友中奖信息
	UploadTieInfoControl lotteryController;
	private TextView allTab;// 我的中奖
	private ImageView allLine;
	private TextView personTab;// 好友中奖
	private ImageView personLine;

	private TextView emptyView;
	LinearLayout loadMoreLayout;
	TextView loadMoreText;
	ProgressBar loadMoreProgress;

	/**
	 * The last page requested. It is raised before each request and lowered again on failure, so 0
	 * means no page has loaded yet.
	 */
	int pageNumber = 0;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		Logger.log("LotteryInfoDetailActivity", "start onCreate()");
		setContentView(R.layout.activity_lottery_info_detail);

		headerTitle = (TextView) findViewById(R.id.txtHeaderString);
		headerTitle.setText("中奖信息");
		backButton = (ImageView) findViewById(R.id.back);
		emptyView = (TextView) this.findViewById(R.id.tv_info);

		progressBar = (ProgressBar) findViewById(R.id.progress_anim);

		messageList = (ListView) findViewById(R.id.my_msg_list);
		personList = (ListView) findViewById(R.id.my_person_list);

		allTab = (TextView) findViewById(R.id.lottery_all);
		personTab = (TextView) findViewById(R.id.lottery_person);
		allLine = (ImageView) findViewById(R.id.all_line);
		personLine = (ImageView) findViewById(R.id.person_line);

		allTab.setOnClickListener(this);
		personTab.setOnClickListener(this);
		backButton.setOnClickListener(this);

		loadMoreLayout = (LinearLayout) LayoutInflater.from(this).inflate(
				R.layout.load_more_layout, null);
		loadMoreText = (TextView) loadMoreLayout
				.findViewById(R.id.tv_load_more);
		loadMoreProgress = (ProgressBar) loadMoreLayout
				.findViewById(R.id.pb_load_more);
		// The footer is added before setAdapter is called below, which older ListView
		// implementations require. It stays hidden until the first result arrives.
		messageList.addFooterView(loadMoreLayout);
		loadMoreLayout.setVisibility(View.GONE);
		loadMoreLayout.setOnClickListener(new LotteryInfoCountClickListener(
				this));

		// Starts on the user's own prize tab.
		switchTab(0);

		lotteryController = new UploadTieInfoControl(this, handler);

		messages = new ArrayList();
		messageAdapter = new LotteryPrizeAdapter(this, messages);
		messageList.setAdapter(messageAdapter);

		personItems = new ArrayList();
		personAdapter = new LotteryPersonPrizeAdapter(this, personItems);
		personList.setAdapter(personAdapter);

		// A request is sent only when the mobile number is non-null, non-empty and not the literal
		// text "null"; otherwise a toast is shown and no page is requested.
		if (SessionState.mobile != null && !"".equals(SessionState.mobile)
				&& !"null".equals(SessionState.mobile)) {
			pageNumber++;
			lotteryController.loadPrizeList(SessionState.mobile, pageNumber);
		} else {
			Toast.makeText(this, "请先登录！", Toast.LENGTH_SHORT).show();
		}

		Logger.log("LotteryInfoDetailActivity", "end onCreate()");
	}

	/** 显示正在加载更多 */
	void showLoadingMore() {
		loadMoreLayout.setClickable(false);
		loadMoreLayout.setVisibility(View.VISIBLE);
		loadMoreProgress.setVisibility(View.VISIBLE);
		loadMoreText.setText("正在加载...");
	}

	@Override
	public final void handleMessage(Message msg) {
		Logger.log("LotteryInfoDetailActivity", "msg.what = " + msg.what);
		if (destroyed) {
			return;
		}
		ArrayList prize = null;
		switch (msg.what) {
		case 30061:// 获取数据成功
			progressBar.setVisibility(View.GONE);
			loadMoreLayout.setVisibility(View.VISIBLE);
			prize = lotteryController.getPrizeDetails();
			// The friend list is replaced only on the first page, so loading later pages leaves
			// the friends tab unchanged.
			if (pageNumber == 1) {
				personItems = lotteryController.getFriendList();
				personAdapter.setData(personItems);
			}
			if (prize != null && prize.size() > 0) {
				messages.addAll(prize);
				messageList.setVisibility(View.VISIBLE);
				messageAdapter.setData(messages);
			} else if (messages.isEmpty()) {
				emptyView.setVisibility(View.VISIBLE);
			}
			// A page with fewer than 10 items is taken as the last one. For example, 7 items lock
			// the footer at the end text, while exactly 10 leave it clickable for another page.
			if (prize == null || prize.size() < 10) {
				loadMoreLayout.setClickable(false);
				loadMoreProgress.setVisibility(View.GONE);
				loadMoreText.setText("已加载到最后一页");
			} else {
				loadMoreLayout.setClickable(true);
				loadMoreProgress.setVisibility(View.GONE);
				loadMoreText.setText("加载更多");
			}
			break;
		case 30062:// 获取数据失败
			progressBar.setVisibility(View.GONE);
			// Undoing the increment means the next load asks for the same page again; the guard
			// keeps the counter from going below zero.
			if (pageNumber > 0) {
				pageNumber--;
			}
			// The footer is re-enabled so the user can retry the failed page.
			loadMoreLayout.setClickable(true);
			loadMoreProgress.setVisibility(View.GONE);
			loadMoreText.setText("加载更多");
			Toast.makeText(this, "获取数据失败！", Toast.LENGTH_SHORT).show();
			break;

		default:
			break;
		}
	}

	/**
	 * Flag 0 shows the user's prize list and flag 1 the friends' list, each with its colour and
	 * underline; any other value changes nothing.
	 */
	private void switchTab(int flag) {
		switch (flag) {
		case 0:// 切换到全部
			allTab.setTextColor(getResources().getColor(R.color.select_text_color));
			allLine.setVisibility(View.VISIBLE);
			personTab.setTextColor(getResources().getColor(
					R.color.normal_text_color));
			personLine.setVisibility(View.INVISIBLE);

			messageList.setVisibility(View.VISIBLE);
			personList.setVisibility(View.GONE);
			break;
		case 1:
			allTab.setTextColor(getResources().getColor(R.color.normal_text_color));
			allLine.setVisibility(View.INVISIBLE);
			personTab.setTextColor(getResources().getColor(
					R.color.select_text_color));
			personLine.setVisibility(View.VISIBLE);

			messageList.setVisibility(View.GONE);
			personList.setVisibility(View.VISIBLE);
			break;
		}
	}

	public void onClick(View view) {
		switch (view.getId()) {
		case R.id.lottery_all:
			switchTab(0);
			break;
		case R.id.lottery_person:
			switchTab(1);
			break;
		case R.id.back:
			finish();
			break;

		}
	}

	protected void onDestroy() {
		super.onDestroy();
		// Clears pending messages so handleMessage is not called for this screen after teardown.
		if (handler != null)
			handler.removeCallbacksAndMessages(null);
		headerTitle = null;
		backButton = null;
		messages = null;
		messageList = null;
		messageAdapter = null;
		System.gc();
	}
}
