/*
 * Lists the logged-in user's own prizes page by page, ten records to a page. onCreate requests
 * page 1 when a user is logged in, and every footer tap requests the page number currently in
 * pageNo. Each success reply is parsed in handleMessage, appended to itemList and followed by a
 * footer update that either offers more or marks the end. A failure keeps pageNo unchanged and
 * re-enables the footer, so the same page can be requested again.
 */
package com.zendera.activity;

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

import com.zendera.adapter.LotteryPersonPrizeAdapter;
import com.zendera.control.CreditsExchangeControl2;
import com.zendera.config.SessionState;
import com.zendera.json.JsonParser;
import com.zendera.util.Logger;
import com.obtevo.R;

import java.util.ArrayList;

/**
 * 我的中奖信息
 */
public class MoneyLotteryPersonActivity extends BaseActivity implements View.OnClickListener {
	
	private TextView titleText;
	private ImageView backButton;
	
	private TextView emptyText;
	private ProgressBar progressBar;
	
	private ListView listView;
	private ArrayList itemList;
	private LotteryPersonPrizeAdapter itemAdapter;
	
	CreditsExchangeControl2 lotteryPresenter;
	
	LinearLayout footerLayout;
	ProgressBar footerProgress;
	TextView footerText;
	/**
	 * Page to request next: 1 for the first request, then raised once per successful reply.
	 * Example: after page 2 succeeds, pageNo is 3 and the next tap asks for page 3.
	 */
	int pageNo = 0;
	private void resetLoadMore() {
		footerLayout.setClickable(true);
		footerProgress.setVisibility(View.GONE);
		footerText.setText("加载更多");
	}

	/**
	 * Disables footer taps during a request so a second tap cannot send a duplicate.
	 */
	void showLoadMoreProgress() {
		footerLayout.setClickable(false);
		footerLayout.setVisibility(View.VISIBLE);
		footerProgress.setVisibility(View.VISIBLE);
		footerText.setText("正在加载...");
	}

	@Override
	public final void handleMessage(Message msg) {
		Logger.info("LotteryInfoDetailActivity", "msg.what = " + msg.what);
		if (destroyed) {
			return;
		}
		switch (msg.what) {
		case 30099: { // 我的中奖列表获取成功
			pageNo++;
			progressBar.setVisibility(View.GONE);
			footerLayout.setVisibility(View.VISIBLE);
			listView.setVisibility(View.VISIBLE);
			ArrayList temp = JsonParser.parseOnlyPrizeList(lotteryPresenter.result);
			// A null or empty page hides the whole list and shows the empty text only when
			// no earlier pages are displayed.
			if (temp != null && 
					temp.size() > 0) {
				itemList.addAll(temp);
				itemAdapter.setData(itemList);
			} else if (itemList.isEmpty()) {
				listView.setVisibility(View.GONE);
				emptyText.setVisibility(View.VISIBLE);
				footerLayout.setVisibility(View.GONE);
			}
			// Fewer than ten records means no further page; e.g. a page of 4 disables the footer
			// and shows the last-page text, while a full page of 10 offers more.
			if(temp == null || temp.size() < 10) {
				footerLayout.setClickable(false);
				footerProgress.setVisibility(View.GONE);
				footerText.setText("已加载到最后一页");
			} else {
				resetLoadMore();
			}
			break;
		}
		case 30100: { // 我的中奖列表获取失败
			progressBar.setVisibility(View.GONE);
			// pageNo is unchanged on failure, so the re-enabled footer retries the same page.
			resetLoadMore();
			Toast.makeText(this, "获取数据失败！", Toast.LENGTH_SHORT).show();
			break;
		}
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
		Logger.info("LotteryInfoDetailActivity", "start onCreate()");
		setContentView(R.layout.activity_lottery_info_detail);
		
		titleText = (TextView) findViewById(R.id.txtHeaderString);
		titleText.setText("我的中奖信息");
		backButton = (ImageView) findViewById(R.id.back);
		findViewById(R.id.lottery_list_title).setVisibility(View.GONE);
		
		emptyText = (TextView)findViewById(R.id.tv_info);
		progressBar = (ProgressBar)findViewById(R.id.progress_anim);
		listView = (ListView) findViewById(R.id.my_person_list);
		
		backButton.setOnClickListener(this);
		
		// Inflated without a parent and added as a footer before setAdapter, the order older
		// Android versions need.
		footerLayout = (LinearLayout)LayoutInflater.from(this).inflate(R.layout.load_more_layout, null);
		footerText = (TextView)footerLayout.findViewById(R.id.tv_load_more);
		footerProgress = (ProgressBar)footerLayout.findViewById(R.id.pb_load_more);
		listView.addFooterView(footerLayout);
		
		// Stays hidden until the first reply arrives.
		footerLayout.setVisibility(View.GONE);
		
		footerLayout.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				showLoadMoreProgress();
				// Reads lotteryPresenter at tap time; it is assigned further down in onCreate,
				// before any tap can happen.
				lotteryPresenter.fetchPagedPrizeCashOrders(SessionState.userId, pageNo);
			}
		});

		lotteryPresenter = new CreditsExchangeControl2(this, handler);
		
		itemList = new ArrayList();
		itemAdapter = new LotteryPersonPrizeAdapter(this, itemList);
		listView.setAdapter(itemAdapter);
		// When no user is logged in, nothing is requested and pageNo stays 0.
		if (-1 != SessionState.userId) {
			pageNo++;
			lotteryPresenter.fetchPagedPrizeCashOrders(SessionState.userId, pageNo);
		} else {
			Toast.makeText(this, "请先登录！", Toast.LENGTH_SHORT).show();
		}
		
		Logger.info("LotteryInfoDetailActivity", "end onCreate()");
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Removing pending messages keeps later replies from touching the views once the screen is
		// gone.
		if (null != handler) {
			handler.removeCallbacksAndMessages(null);
		}
		titleText = null;
		backButton = null;
		
		System.gc();
	}

}
