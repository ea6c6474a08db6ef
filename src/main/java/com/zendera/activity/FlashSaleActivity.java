/*
 * Shows a paged list of flash-sale items with per-item countdowns, and lets a logged-in user who
 * has a phone and an address on file buy one item through a confirmation dialog. onStart asks the
 * presenter for the member profile. Its reply (100163) stores the profile and requests the page at
 * pageIndex, and each page reply (30053) is appended to items and pushed to the adapter. A Timer
 * runs FlashSaleTimerTask every second, and message 1 counts every item's timestamp down by one. A
 * failed page schedules FlashSaleLoadChecker after three seconds, and buy replies (30086/30087)
 * update the chosen item's stock or show a toast.
 */
package com.zendera.activity;

import android.os.Build;
import android.os.Bundle;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.obtevo.R;

import com.zendera.adapter.FlashSaleAdapter;
import com.zendera.adapter.OnBuyClickListener;
import com.zendera.bean.ShopDetailBean;
import com.zendera.bean.StepRecordBean;
import com.zendera.config.SessionState;
import com.zendera.control.FlashSaleControl;
import com.zendera.json.JsonParser;
import com.zendera.model.CommonDialog;
import com.zendera.util.Logger;

import java.util.ArrayList;
import java.util.List;
import java.util.Timer;

import org.json.JSONException;
import org.json.JSONObject;

public class FlashSaleActivity extends BaseActivity implements
		View.OnClickListener, OnBuyClickListener {
	/**
	 * pageIndex is the 1-based page that the next request asks for, and only a successful page
	 * advances it, so after a failure the same page is asked for again. totalCount starts at 1, so
	 * before any reply the footer counts as having more to load.
	 */
	private int pageSize = 5;
	private int pageIndex = 1;
	private int totalCount = 1;
	/**
	 * A footer tap can request a page only while hasMore or canLoadMore is true. Both are cleared
	 * when a request starts, and canLoadMore is set again by the success and failure replies.
	 * loadingMore is true while a page request is in flight.
	 */
	private boolean hasMore = true;
	private boolean canLoadMore = false;
	private boolean loadingMore = false;

	/** 重新请求的次数 **/
	int retryCount = 0;
	/**
	 * The Timer runs its task on its own background thread and is cancelled in onDestroy.
	 */
	private Timer timer;
	FlashSaleControl presenter;
	List items;
	FlashSaleAdapter adapter;
	/** 当前的用户的个人信息 **/
	private ShopDetailBean userInfo = null;
	/**
	 * 购买时提示信息对话框
	 * */
	CommonDialog buyDialog, tipDialog;
	/** 当前选中的索引 **/
	private int selectedPosition;
	/** 剩余数量 **/
	private int remainingStock = 0;

	// UI components
	private TextView titleView;
	private ImageView backButton;
	private TextView reloadButton;
	private LinearLayout footerView;
	private ListView listView;
	private TextView loadMoreText;
	private ProgressBar loadMoreProgress;
	private ProgressBar loadingProgress;
	private RelativeLayout loadFailedLayout;
	private RelativeLayout noNetLayout;

	/**
	 * 将界面重设到刚开始加载的状态，显示正在加载页面
	 */
	final void reloadData() {
		// A footer tap while the retry waited has already asked for this page again.
		if (loadingMore)
			return;
		Logger.log("CreditsExchangeActivity", "Start reloadData.");
		// Hides the list and both error panels behind the central spinner, and clears the flags so
		// footer taps are ignored until the reply arrives.
		listView.setVisibility(View.INVISIBLE);
		noNetLayout.setVisibility(View.INVISIBLE);
		loadFailedLayout.setVisibility(View.INVISIBLE);
		loadingProgress.setVisibility(View.VISIBLE);
		canLoadMore = false;
		hasMore = false;
		loadingMore = true;
		presenter.requestFlashProductList(pageSize, pageIndex);
		Logger.log("CreditsExchangeActivity", "End reloadData.");
	}

	/**
	 * 根据当前的状态更新“加载更多”控件的UI
	 */
	private void updateFooter() {
		footerView.setVisibility(View.VISIBLE);
		// For example, totalCount 12 with 10 items shows the load-more text, or the loading text
		// and spinner while a request is in flight. 0 of 0 hides the footer, and 10 of 10 shows
		// the last-page text.
		if (totalCount > items.size()) {
			// 还有未下载到的数据
			loadMoreText.setVisibility(View.VISIBLE);
			if (loadingMore) {
				// 正在下载数据
				loadMoreText.setText("正在加载中...");
				loadMoreProgress.setVisibility(View.VISIBLE);
			} else {
				loadMoreProgress.setVisibility(View.GONE);
				loadMoreText.setText("加载更多");
			}
		} else if (totalCount == items.size() && items.size() == 0) {
			footerView.setVisibility(View.INVISIBLE);
		} else {
			loadMoreProgress.setVisibility(View.GONE);
			loadMoreText.setText("已更新至最后一页");
		}

	}

	@Override
	public final void handleMessage(final Message msg) {
		// onDestroy nulls the views, so any message handled after destroy is dropped here.
		if (destroyed) {
			return;
		}
		switch (msg.what) {
		// A successful page is parsed from presenter.result and appended, and pageIndex moves on,
		// for example from 1 to 2 after the first page.
		case 30053:
			Logger.log("CreditsExchangeActivity", "Start onDataGet.");
			loadingMore = false;
			canLoadMore = true;
			retryCount = 0;
			pageIndex++;
			@SuppressWarnings("unchecked")
			List<StepRecordBean> newItem = (List<StepRecordBean>) JsonParser
					.parseProductList(presenter.result);
			listView.setVisibility(View.VISIBLE);
			loadingProgress.setVisibility(View.INVISIBLE);
			noNetLayout.setVisibility(View.INVISIBLE);
			loadFailedLayout.setVisibility(View.INVISIBLE);
			// totalCount is replaced on every page, so the footer and the footer-click check
			// always compare against the latest total.
			totalCount = JsonParser.parseTotalCount(presenter.result);
			if (newItem != null && newItem.size() > 0) {
				items.addAll(newItem);
			}
			// Every item is rescanned, not only the new page, so items whose countdown ran out
			// since the last page are flagged too. A count that fails to parse stays 0 and is
			// flagged. selected is only ever set to true here.
			for (int i = 0; i < items.size(); i++) {
				int count = 0;
				try {
					count = Integer.valueOf(((StepRecordBean) items.get(i)).count);
				} catch (NumberFormatException e) {
					e.printStackTrace();
				}
				if (((StepRecordBean) items.get(i)).timestamp <= 0 || count <= 0
						|| ((StepRecordBean) items.get(i)).path.equals("1")) {
					((StepRecordBean) items.get(i)).selected = true;
				}
			}
			adapter.setItems(items);
			updateFooter();
			Logger.log("CreditsExchangeActivity", "End onHealthKnowledge.");
			break;
		case 30054:
			Logger.log("CreditsExchangeActivity", "Start onHealthKnowledgeFailed.");
			canLoadMore = true;
			// Each failure adds one to retryCount, which the next success resets to 0, and the
			// retry is posted on the same handler that onDestroy clears.
			retryCount++;
			loadingMore = false;
			Logger.log("CreditsExchangeActivity", "request count =" + retryCount);
			// 3秒后重新请求
			handler.postDelayed(new FlashSaleLoadChecker(this), 3000);
			Logger.log("CreditsExchangeActivity", "End onHealthKnowledgeFailed.");
			break;
		// On each tick every positive timestamp drops by one and stops at zero. For example, 3
		// reaches 0 after three ticks, after which onBuyClick refuses that item. visible is
		// cleared on every tick, except when the Android release string starts with "2.3".
		case 1:
			for (int i = 0; i < items.size(); i++) {
				((StepRecordBean) items.get(i)).visible = false;
				if (Build.VERSION.RELEASE.startsWith("2.3")) {
					((StepRecordBean) items.get(i)).visible = true;
				}
				if (((StepRecordBean) items.get(i)).timestamp > 0) {
					((StepRecordBean) items.get(i)).timestamp -= 1;
				}
			}
			adapter.setItems(items);
			break;

		// The page list is requested only after the profile reply is stored. Because onStart runs
		// on every return to the screen, each return also requests the page at the current
		// pageIndex.
		case 100163:
			userInfo = JsonParser.parseUserProfile(presenter.result);
			presenter.requestFlashProductList(pageSize, pageIndex);
			break;
		case 30086:
			dismissLoadingDialog();
			// The reply's name is shown as the toast whatever the outcome. A value that parses to
			// a non-empty JSON object counts as a purchase.
			String str = presenter.result.getName();
			JSONObject object = null;
			try {
				object = new JSONObject(presenter.result.getValue().toString());
			} catch (JSONException e) {
				e.printStackTrace();
			}
			// The selected item's count becomes remainingStock minus one, using the values that
			// the last onBuyClick stored. For example, stock 5 becomes "4". A value that does not
			// parse leaves object null and the list unchanged.
			if (object != null && object.length() != 0) {
				((StepRecordBean) items.get(selectedPosition)).count = String
						.valueOf(remainingStock - 1);
				((StepRecordBean) items.get(selectedPosition)).visible = true;
				adapter.setItems(items);
			}
			Toast.makeText(FlashSaleActivity.this, str, Toast.LENGTH_SHORT).show();
			break;
		case 30087:
			dismissLoadingDialog();
			Toast.makeText(FlashSaleActivity.this, "抢购失败!", Toast.LENGTH_SHORT)
					.show();
			break;
		// Requests the page at the current pageIndex without changing the loading flags or the
		// footer.
		case 100165:
			presenter.requestFlashProductList(pageSize, pageIndex);
			break;
		default:
			break;
		}

	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_credits_exchange);
		backButton = (ImageView) findViewById(R.id.back);
		titleView = (TextView) findViewById(R.id.txtHeaderString);
		titleView.setText("限时抢购");
		listView = (ListView) findViewById(R.id.listHealthKnowledge);
		// The footer is inflated without a parent and added before setAdapter, which older
		// ListView versions require. It stays hidden until updateFooter first shows it.
		footerView = (LinearLayout) LayoutInflater.from(this).inflate(
				R.layout.load_more_layout, null);
		loadMoreText = (TextView) footerView.findViewById(R.id.tv_load_more);
		loadMoreProgress = (ProgressBar) footerView
				.findViewById(R.id.pb_load_more);
		listView.addFooterView(footerView);
		footerView.setVisibility(View.GONE);
		loadingProgress = (ProgressBar) findViewById(R.id.progress);
		loadFailedLayout = (RelativeLayout) findViewById(R.id.load_failed);
		reloadButton = (TextView) findViewById(R.id.reloadData);
		noNetLayout = (RelativeLayout) findViewById(R.id.load_failed_no_net);

		reloadButton.setOnClickListener(this);
		backButton.setOnClickListener(this);
		footerView.setOnClickListener(this);

		// items holds StepRecordBean entries and is cast at each use. The adapter receives the
		// same list through setItems.
		items = new ArrayList<Object>();
		adapter = new FlashSaleAdapter(this);
		adapter.setListener(this);
		listView.setAdapter(adapter);
		presenter = new FlashSaleControl(this, handler);
		// The first run is one second after creation, and later runs follow every second.
		timer = new Timer();
		// 开启计时器
		timer.schedule(new FlashSaleTimerTask(this), 1000, 1000);
	}

	@Override
	protected void onStart() {
		super.onStart();
		presenter.requestMemberInfo(SessionState.userId);
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Pending retries and messages are removed before handler is nulled, and the timer is
		// cancelled so its task stops running.
		if (handler != null) {
			handler.removeCallbacksAndMessages(null);
		}
		timer.cancel();
		timer = null;
		backButton = null;
		titleView = null;
		footerView = null;
		loadMoreText = null;
		loadMoreProgress = null;
		loadFailedLayout = null;
		noNetLayout = null;
		reloadButton = null;
		loadingProgress = null;
		adapter = null;
		items = null;
		listView = null;
		presenter = null;
		handler = null;
		System.gc();
	}

	public final void showNoNetwork() {
		listView.setVisibility(View.INVISIBLE);
		loadingProgress.setVisibility(View.INVISIBLE);
		noNetLayout.setVisibility(View.VISIBLE);
		loadFailedLayout.setVisibility(View.INVISIBLE);
	}

	public final void showLoadFailed() {
		listView.setVisibility(View.INVISIBLE);
		loadingProgress.setVisibility(View.INVISIBLE);
		noNetLayout.setVisibility(View.INVISIBLE);
		loadFailedLayout.setVisibility(View.VISIBLE);
	}

	@Override
	public void onClick(final View v) {
		switch (v.getId()) {
		case R.id.back:
			finish();
			break;

		case R.id.reloadData:
			reloadData();
			break;

		case R.id.llyt_load_more:
			// The check reads the adapter's own list size, not items, against totalCount.
			if ((canLoadMore || hasMore) && adapter.items.size() < totalCount) {
				presenter.requestFlashProductList(pageSize, pageIndex);
				canLoadMore = false;
				hasMore = false;
				loadingMore = true;
			}
			updateFooter();
			break;
		}
	}

	@Override
	public void onBuyClick(final int position) {
		// A userId of -1 means no one is logged in.
		if (-1 == SessionState.userId) {
			Toast.makeText(FlashSaleActivity.this, "您没有登录，请先登录!", Toast.LENGTH_SHORT)
					.show();
			return;
		}
		// remark and fax fill the userPhone and addScore lines of the buy dialog. If either is
		// missing, the user is offered the settings dialog instead of buying.
		if (userInfo == null || userInfo.getRemark() == null
				|| userInfo.getFax() == null) {
			// The dialog is built once at 90% of the screen width and reused, and its text and
			// listeners are set again on each use.
			if (tipDialog == null) {
				int width = (int) (FlashSaleActivity.this.getWindowManager()
						.getDefaultDisplay().getWidth() * 0.9);
				tipDialog = new CommonDialog(FlashSaleActivity.this, width,
						R.layout.login_confirm_dialog);
			}
			((TextView) tipDialog.findViewById(R.id.tv_msg))
					.setText("您没有填写电话或收货地址，是否现在填写？");
			tipDialog.setCanceledOnTouchOutside(true);
			tipDialog.findViewById(R.id.btn_sure).setOnClickListener(
					new OpenSettingClickListener(this));
			tipDialog.findViewById(R.id.btn_calloff).setOnClickListener(
					new NoAddressClickListener(this));

			if (!tipDialog.isShowing() && !FlashSaleActivity.this.isFinishing()) {
				tipDialog.show();
			}
			return;
		}
		// Positions at or past the end of items are ignored.
		if (position >= items.size()) {
			return;
		}
		String flashSaleCount;
		try {
			flashSaleCount = ((StepRecordBean) items.get(position)).count;
			remainingStock = Integer.valueOf(flashSaleCount);
		} catch (NumberFormatException e1) {
			e1.printStackTrace();
		}
		// An item can be bought only with a positive countdown, positive stock and path "0". Path
		// "1" gets the delisted toast, and any other refusal gets the sale-ended toast.
		if (((StepRecordBean) items.get(position)).timestamp <= 0
				|| remainingStock <= 0
				|| !((StepRecordBean) items.get(position)).path.equals("0")) {
			if (((StepRecordBean) items.get(position)).path.equals("1")) {
				Toast.makeText(FlashSaleActivity.this, "对不起，商品已下架!",
						Toast.LENGTH_SHORT).show();
			} else {
				Toast.makeText(FlashSaleActivity.this, "对不起，抢购已结束!",
						Toast.LENGTH_SHORT).show();
			}
			return;
		}
		// The 30086 reply reads selectedPosition and remainingStock, so both must be set before
		// the order is sent.
		this.selectedPosition = position;
		if (buyDialog == null) {
			int width = (int) (FlashSaleActivity.this.getWindowManager().getDefaultDisplay()
					.getWidth() * 0.9);
			buyDialog = new CommonDialog(FlashSaleActivity.this, width,
					R.layout.flash_pro_buy_confirm_dialog);
		}
		TextView tv_pro_name = (TextView) buyDialog.findViewById(R.id.tv_pro_name);
		TextView tv_pro_price = (TextView) buyDialog.findViewById(R.id.tv_pro_price);
		TextView tv_pro_num = (TextView) buyDialog.findViewById(R.id.tv_pro_num);
		TextView tv_pro_money = (TextView) buyDialog.findViewById(R.id.tv_pro_money);
		TextView userInfoTextView = (TextView) buyDialog.findViewById(R.id.user);
		TextView userPhoneTextView = (TextView) buyDialog.findViewById(R.id.userPhone);
		TextView addScore = (TextView) buyDialog.findViewById(R.id.addScore);

		tv_pro_name.setText(((StepRecordBean) items.get(position)).code);
		tv_pro_price.setText(((StepRecordBean) items.get(position)).ratio + "元");
		// The quantity is fixed at one, and ratio is shown both as the price and as the coin
		// amount.
		tv_pro_num.setText("1件");
		tv_pro_money.setText(((StepRecordBean) items.get(position)).ratio
				+ "吉祥币");
		if (userInfo != null) {
			userInfoTextView.setText(userInfo.getSubtitle());
			userPhoneTextView.setText(userInfo.getRemark());
			addScore.setText(userInfo.getFax());
		}
		buyDialog.setCanceledOnTouchOutside(true);
		// The confirm listener captures this position for the order it places.
		buyDialog.findViewById(R.id.btn_sure).setOnClickListener(
				new FlashSaleOrderClickListener(this, position));
		buyDialog.findViewById(R.id.btn_calloff).setOnClickListener(
				new DialogDismissClickListener(this));

		if (!buyDialog.isShowing() && !FlashSaleActivity.this.isFinishing()) {
			buyDialog.show();
		}
	}
}
