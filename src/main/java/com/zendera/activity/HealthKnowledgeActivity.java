/*
 * Shows a paged list of health knowledge articles, filled from a local database and refreshed from
 * the network. onCreate builds the views and the repository, then starts HealthKnowledgeLoadTask
 * on a background thread. Repository results arrive as numbered messages in handleMessage, which
 * merges pages into items, hands them to the adapter and redraws the footer. The loaded,
 * canLoadMore and loading flags are shared by the footer click, the item click and reloadData to
 * avoid issuing a second request while one is pending. Failed loads are retried through a delayed
 * task on the same handler, which onDestroy clears.
 */
package com.zendera.activity;

import android.content.Intent;
import android.os.Bundle;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.zendera.adapter.HealthKnowledgeAdapter;
import com.zendera.bean.HealthKnowledgeBean;
import com.zendera.control.KnowledgeControl;
import com.zendera.json.JsonParser;
import com.zendera.util.Logger;
import com.obtevo.R;

import java.util.ArrayList;
import java.util.List;

public class HealthKnowledgeActivity extends BaseActivity implements View.OnClickListener,
		AdapterView.OnItemClickListener {

	private ListView listView;

	private TextView loadMoreText = null;

	private ProgressBar loadMoreProgress = null;

	private LinearLayout loadMoreView = null;

	private ImageView backButton;
	private ProgressBar progressBar;
	private RelativeLayout loadFailedLayout;
	private TextView reloadButton;
	private RelativeLayout noNetLayout;
	private TextView titleView;

	/**
	 * Holds the rows actually shown; load-more compares its item count against totalCount and the
	 * database count to decide whether to page locally or remotely.
	 */
	HealthKnowledgeAdapter adapter;

	/** 所有数据 */
	List items = null;

	/**
	 * The most recent page, either parsed from a network response or read from the database by
	 * page index.
	 */
	private List pageItems = null;

	/**
	 * Page size sent with every list request and used to derive pageNumber from the number of
	 * cached items.
	 */
	private int pageSize = 5;

	/** 查询参数-第几页 */
	private int pageNumber = 1;

	/** next page of pagecontrol */
	private int nextPage = 1;

	// 查询到的所有数据数量
	private int totalCount = 0;

	/** 查询游标 */
	private String cursor = null;

	/**
	 * Created with this activity's handler so its replies reach handleMessage; it also exposes
	 * dbHelper and the raw result string read by message 10011.
	 */
	KnowledgeControl repository;

	/** 重试查询数据的次数 */
	int retryCount = 0;

	/** 是否能加载更多 */
	private boolean canLoadMore = true;

	/** 是否已完成本次加载 */
	private boolean loaded = false;

	/** 是否正在加载列表 */
	private boolean loading = false;


	/**
	 * The four show methods keep exactly one of list, spinner, no-network and failure layouts
	 * visible.
	 */
	private void showLoading() {
		listView.setVisibility(View.GONE);
		noNetLayout.setVisibility(View.GONE);
		loadFailedLayout.setVisibility(View.GONE);
		progressBar.setVisibility(View.VISIBLE);
	}

	private void showList() {
		listView.setVisibility(View.VISIBLE);
		progressBar.setVisibility(View.GONE);
		noNetLayout.setVisibility(View.GONE);
		loadFailedLayout.setVisibility(View.GONE);
	}

	/** 显示无网络布局 */
	public final void showNoNet() {
		listView.setVisibility(View.GONE);
		progressBar.setVisibility(View.GONE);
		noNetLayout.setVisibility(View.VISIBLE);
		loadFailedLayout.setVisibility(View.GONE);
	}

	/** 显示加载数据失败布局 */
	public final void showLoadFailed() {
		listView.setVisibility(View.GONE);
		progressBar.setVisibility(View.GONE);
		noNetLayout.setVisibility(View.GONE);
		loadFailedLayout.setVisibility(View.VISIBLE);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.back:
			finish();
			break;
		case R.id.reloadData:
			reloadData();
			break;
		case R.id.llyt_load_more:
			// Acts only when a load has finished or more may be loaded, and the server total still
			// exceeds what the adapter holds.
			if ((loaded || canLoadMore)
					&& adapter.items.size() < totalCount) {
				// While the database holds more rows than the adapter, the next page comes from
				// the database without a request; nextPage advances so the next tap reads the
				// following page.
				if (adapter.items.size() < repository.dbHelper
						.countKnowledge()) {
					pageItems = repository
							.getKnowledgeByType(nextPage);
					nextPage++;
					adapter.items.addAll(pageItems);
					adapter.notifyDataSetChanged();
				} else {
					// Otherwise a network page is requested using the cursor from getLabel(false);
					// the flags mark a request in flight so a repeat tap or reloadData does
					// nothing until a reply clears loading.
					cursor = repository.getLabel(false);
					repository.getKnowledgeList(pageSize,
							pageNumber, cursor);
					loaded = false;
					canLoadMore = false;
					loading = true;
				}
			}
			// Runs on every tap so the footer text follows the new counts and the loading flag.
			updateLoadMoreFooter();
			break;
		default:
			break;
		}
	}

	@Override
	protected void onCreate(final Bundle savedInstanceState) {
		Logger.info("HealthKnowledgeActivity", "Start onCreate.");
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_health_knownledge);

		Logger.info("HealthKnowledgeActivity", "Start initComponent.");

		listView = (ListView) findViewById(R.id.listHealthKnowledge);
		loadMoreView = (LinearLayout) LayoutInflater.from(this).inflate(R.layout.load_more_layout, null);
		loadMoreText = (TextView) loadMoreView.findViewById(R.id.tv_load_more);
		loadMoreProgress = (ProgressBar) loadMoreView.findViewById(R.id.pb_load_more);
		// The footer is added before setAdapter, and it becomes the row after the adapter items,
		// which onItemClick detects by position.
		listView.addFooterView(loadMoreView);
		loadMoreView.setVisibility(View.GONE);
		backButton = (ImageView) findViewById(R.id.back);
		titleView = (TextView) findViewById(R.id.txtHeaderString);
		titleView.setText(getResources().getString(R.string.healthknowledge));

		progressBar = (ProgressBar) findViewById(R.id.progress);

		loadFailedLayout = (RelativeLayout) findViewById(R.id.load_failed);
		reloadButton = (TextView) findViewById(R.id.reloadData);
		noNetLayout = (RelativeLayout) findViewById(R.id.load_failed_no_net);

		reloadButton.setOnClickListener(this);
		backButton.setOnClickListener(this);
		loadMoreView.setOnClickListener(this);

		Logger.info("HealthKnowledgeActivity", "End initComponent.");

		Logger.info("HealthKnowledgeActivity", "Start initData.");

		showLoading();

		// Replies from the repository are posted to this handler, so the adapter and items must
		// exist before any load can finish.
		repository = new KnowledgeControl(this, handler);
		items = new ArrayList();
		adapter = new HealthKnowledgeAdapter(this);
		listView.setAdapter(adapter);
		listView.setOnItemClickListener(this);
		Logger.info("HealthKnowledgeActivity", "End initData.");
		// The initial load runs off the UI thread; its outcome comes back as messages 300294,
		// 10011 or 30027.
		new Thread(new HealthKnowledgeLoadTask(this)).start();

		Logger.info("HealthKnowledgeActivity", "End onCreate.");
	}

	@Override
	public final void handleMessage(Message msg) {
		// Messages still queued after destruction are ignored because most views and the
		// repository have been set to null.
		if (!destroyed) {
			switch (msg.what) {
			case 10011:
				Logger.info("HealthKnowledgeActivity", "Start onHealthKnowledge.");
				// A network page is parsed from repository.result and its read states refreshed
				// before it is merged.
				pageItems = JsonParser.parseKnowledgeList(repository.result);
				KnowledgeControl.refreshStates(pageItems);
				loading = false;
				loaded = true;
				// The total used for the footer always comes from the database, not from the page
				// just parsed.
				totalCount = repository.dbHelper.getKnowledgeTotal();

				if (pageItems != null && pageItems.size() > 0) {					
					retryCount = 0;
					// pageNumber advances only when the page had rows, so an empty reply asks for
					// the same page next time.
					pageNumber++;
					showList();
					
					if (pageItems != null && pageItems.size() > 0)
						items.addAll(pageItems);

					adapter.setItems(items);

					updateLoadMoreFooter();
				} else {
					// An empty reply shows the failure layout only if nothing is listed yet;
					// otherwise the existing list stays and only the footer updates.
					if (items == null || items.size() == 0)
						showLoadFailed();
					else
						updateLoadMoreFooter();
				}
				Logger.info("HealthKnowledgeActivity", "End onHealthKnowledge.");

				break;
			case 30027:
				Logger.info("HealthKnowledgeActivity", "Start onHealthKnowledgeFailed.");
				loaded = true;
				// Each failure bumps retryCount and schedules HealthKnowledgeRefreshTask 3000 ms
				// later on the same handler.
				retryCount++;
				loading = false;
				Logger.info("HealthKnowledgeActivity", "request count =" + retryCount);

				handler.postDelayed(new HealthKnowledgeRefreshTask(this), 3000);

				Logger.info("HealthKnowledgeActivity", "End onHealthKnowledgeFailed.");
				break;
			case 300291:
				// Replaces the whole list with database page 1 after a cache refresh, discarding
				// any pages merged earlier.
				items = repository.getKnowledgeByType(1);
				KnowledgeControl.refreshStates(items);
				loading = false;
				loaded = true;
				retryCount = 0;
				showList();
				totalCount = repository.dbHelper.getKnowledgeTotal();
				
				// Integer division then a 1.5 offset truncated: 12 items gives 12 / 5 = 2, 2 + 1.5
				// = 3.5, cast to 3, so pageNumber becomes full cached pages plus one.
				pageNumber=(int) ((items.size() / pageSize) + 1.5);
				updateLoadMoreFooter();
				adapter.setItems(items);
				break;
			case 300294:
				Logger.info("HealthKnowledgeActivity", "HEALTH_KNOWLEDGE_IN_DB");
	
				// 数据库中没有数据再去网络下载，
				if (items == null || items.size() == 0) {
					repository.updateKnowledgeList(10011,
							pageSize, pageNumber, "0");
				} else {
					KnowledgeControl.refreshStates(items);
					loading = false;
					loaded = true;
					retryCount = 0;
					showList();
					totalCount = repository.dbHelper.getKnowledgeTotal();
					
					pageNumber = (int) ((items.size() / pageSize) + 1.5);
					// Page 1 is already listed from the database, so the footer's next local read
					// starts at page 2.
					nextPage = 2;
					updateLoadMoreFooter();
					adapter.setItems(items);
					
					// 更新缓存
					cursor = repository.getLabel(true);
					repository.updateKnowledgeList(300291,
							pageSize, pageNumber, cursor);					
				}
				break;
			default:
				break;
			}
		}
	}

	/**
	 * Footer states: more on the server shows either a spinner with loading text or a load-more
	 * prompt, an empty total and list hides it, and anything else shows the last-page notice.
	 */
	private void updateLoadMoreFooter() {
		loadMoreView.setVisibility(View.VISIBLE);
		if (totalCount > items.size()) {
			loadMoreText.setVisibility(View.VISIBLE);
			if (loading) {
				loadMoreText.setText("正在加载中...");
				loadMoreProgress.setVisibility(View.VISIBLE);
			} else {
				loadMoreProgress.setVisibility(View.GONE);
				loadMoreText.setText("加载更多");
			}
		} else if (totalCount == items.size() && items.size() == 0) {
			loadMoreView.setVisibility(View.INVISIBLE);
		} else {
			loadMoreProgress.setVisibility(View.GONE);
			loadMoreText.setText("已更新至最后一页");
		}
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		if (handler != null) {
			// Drops queued replies and pending retry tasks so none run against the nulled fields
			// below.
			handler.removeCallbacksAndMessages(null);
		}
		listView = null;
		adapter = null;
		items = null;
		backButton = null;
		titleView = null;
		loadMoreView = null;
		loadMoreText = null;
		loadMoreProgress = null;
		repository = null;
		loadFailedLayout = null;
		noNetLayout = null;
		reloadButton = null;
		progressBar = null;
		pageItems = null;
		cursor = null;
		handler = null;
		System.gc();
	}

	/** 重新加载数据 */
	final void reloadData() {
		// A footer tap while the retry waited has already asked for this page again.
		if (loading)
			return;
		Logger.info("HealthKnowledgeActivity", "Start reloadData.");
		// Unlike the footer paths, this asks for the current pageNumber with cursor "0" and hides
		// the list until a reply arrives.
		showLoading();

		loaded = false;
		canLoadMore = false;
		loading = true;
		repository.getKnowledgeList(pageSize, pageNumber, "0");
		Logger.info("HealthKnowledgeActivity", "End reloadData.");
	}

	@Override
	public void onItemClick(AdapterView parent, View view, int position, long rowId) {
		Intent intent = new Intent();
		Bundle b = new Bundle();

		// Positions below items.size() are article rows; the footer occupies the position after
		// them.
		if (position < items.size()) {
			// 说明是点击某一条记录。
			((HealthKnowledgeBean) items.get(position)).retries = 1;
			adapter.setItems(items);
			repository.dbHelper
					.markKnowledgeRead(((HealthKnowledgeBean) items.get(position)).id);
			// The article id travels as the "id" extra, which HealthKnowledgeDetailActivity
			// requires in onCreate.
			b.putInt("id", ((HealthKnowledgeBean) items.get(position)).id);
			intent.putExtras(b);
			intent.setClass(this, HealthKnowledgeDetailActivity.class);
			startActivity(intent);
		} else {
			// 如果点击的是更新页
			if ((loaded || canLoadMore) && adapter.items.size() < totalCount) {
				cursor = repository.getLabel(false);
				repository.getKnowledgeList(pageSize, pageNumber, cursor);
				loaded = false;
				canLoadMore = false;
				loading = true;
			}
			updateLoadMoreFooter();
		}
	}

}
