/*
 * Shows two switchable health-news lists, a hot list (type 10005, the default) and a public list
 * (type 10004), each with its own adapter, page counters and load flags. Tab clicks set
 * currentListType and call the style and init methods, which start a loader on a new thread.
 * Results and failures arrive as Message codes in handleMessage, which reads lists and totals from
 * NewsControl, fills adapter.mData and calls updateLoadMoreState. The load-more footer either
 * appends the next locally cached page or asks NewsControl for a server page with a cursor. Only
 * the list whose type matches currentListType is made visible, but either list's data may be
 * updated while the other tab is shown.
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

import com.zendera.adapter.HealthNewsAdapter;
import com.zendera.bean.HealthNewsBean;
import com.zendera.control.NewsControl;
import com.zendera.util.Logger;
import com.obtevo.R;

import java.util.ArrayList;
import java.util.List;

/**
 * 健康资讯
 *
 */
public class HealthNewsActivity extends BaseActivity implements
		View.OnClickListener, AdapterView.OnItemClickListener {

	com.zendera.adapter.HealthNewsAdapter hotNewsAdapter;//热点新闻适配器
	/**
	 * Server page number passed to updateNewsList and loadNewsList; a refresh recomputes it from
	 * the list size, and each non-empty cached append adds one.
	 */
	int hotNewsPage = 1;//热点新闻请求页码
	/**
	 * Next page read from the local cache by getNewsList on a load-more click; it is set to 2 once
	 * the cached first page is shown and is incremented after each local page is appended.
	 */
	private int hotNewsLoadPage = 1;//热点新闻本地分页页码
	com.zendera.adapter.HealthNewsAdapter publicNewsAdapter;//公共新闻适配器
	int publicNewsPage = 1;//公共新闻请求页码
	private int publicNewsLoadPage = 1;
	/**
	 * Sent with every request, and also the divisor when a page number is derived from a list
	 * size.
	 */
	int pageSize = 5;// 每页加载新闻的条数
	/**
	 * Filled from getNewsText(10005, ...): the true variant goes with the refresh request, the
	 * false variant with a server load-more.
	 */
	String hotNewsCursor = null;//热点新闻请求游标
	private ListView hotNewsListView;
	private ListView publicNewsListView;
	/**
	 * Raw List fields hold whatever NewsControl returned last; elements are cast to HealthNewsBean
	 * when copied into the adapter.
	 */
	List hotNewsList;//在内存已经缓存的 热点 列表
	List publicNewsList;//在内存已经缓存的 公共 列表
	String publicNewsCursor = null;
	private ImageView backButton;//返回
	private TextView headerTitle;//标题
	private TextView publicHealthTab;//公共页
	private TextView hotNewsTab;//热点页
	private ImageView publicLine;
	private ImageView hotNewsLine;
	private LinearLayout loadMoreLayout;
	private TextView loadMoreText;//加载更多提示文字
	private ProgressBar loadMoreProgress;//旋转那个进度
	private ProgressBar progressBar;//加载进度条
	private RelativeLayout loadFailedLayout;//加载失败布局
	private RelativeLayout loadFailedNoNetLayout;//无网络布局
	private TextView reloadButton;//在加载失败布局的初始化数据
	com.zendera.control.NewsControl newsControl;//新闻控制
	/**
	 * Chooses which list is shown and which branch handleMessage, the load-more click and item
	 * clicks take; only 10005 (hot) and 10004 (public) are handled.
	 */
	private int currentListType = 10005;//新闻类型  默认为热点
	/**
	 * Filled from getNewsCount; updateLoadMoreState compares the adapter size with these totals to
	 * pick the footer text.
	 */
	private int publicNewsTotal = 0;//公共新闻总条数
	private int hotNewsTotal = 0;//热点新闻总条数
	/**
	 * Set to false when a server load-more starts; together with the loaded flag it gates
	 * re-initialising on a tab switch and further load-more clicks.
	 */
	private boolean hotNewsHasMore = true;//热点是否有更多数据
	private boolean publicNewsHasMore = true;//公共是否有更多
	private boolean hotNewsLoaded = false;//热点是否已经加载
	private boolean publicNewsLoaded = false;//公共是否已经加载
	/**
	 * Reset to 0 on each successful load and incremented by the failure messages 30011 and 30012.
	 */
	int hotNewsFailCount = 0;//加载热点新闻时失败的次数
	int publicNewsFailCount = 0;//加载公共新闻时失败的次数
	/**
	 * True while a server load-more is outstanding, so updateLoadMoreState shows the spinner; both
	 * the list data message and the failure message clear it.
	 */
	boolean hotNewsLoadingMore = false;//热点是否正在加载更多数据
	boolean publicNewsLoadingMore = false;//公共是否正在加载更多数据

	/**
	 * 设置要显示的 公共新闻 列表
	 */
	private void setPublicNewsListData() {
		Logger.info("----------",
				"Start setPubNewsListData.");
		// Views are switched only when the public tab is current, so a late reply does not cover
		// the hot list.
		if (currentListType == 10004) {
			progressBar.setVisibility(View.GONE);
			publicNewsListView.setVisibility(View.VISIBLE);
			hotNewsListView.setVisibility(View.GONE);
		}
		// 提取缓存中的新闻
		publicNewsList = newsControl.getCachedNews(10004);
		NewsControl.refreshFlags(publicNewsList);
		publicNewsLoaded = true;
		// 获取公共新闻总条数
		publicNewsTotal = newsControl.getNewsCount(10004);
		// A non-empty cache counts as a success: the server page is advanced and new items are
		// merged. An empty cache with an empty adapter shows the failure layout. Otherwise only
		// the footer is refreshed.
		if (publicNewsList != null && publicNewsList.size() > 0) {
			//有数据
			publicNewsFailCount = 0;
			publicNewsPage = publicNewsPage + 1;
			//mdata的条目总数大于等于总条数,数据置为空
			if (publicNewsAdapter.mData.size() >= publicNewsTotal)
				publicNewsList = new ArrayList();
			//全新的数据至少有一条
			if (publicNewsList != null && publicNewsList.size() > 0) {
				//遍历整个集合 放入mData
				for (int i = 0; i < publicNewsList.size(); i++) {
					// Items already in mData are skipped by List.contains, which uses
					// HealthNewsBean.equals. For example, if mData already holds two of five
					// cached beans, only the other three are appended.
					Logger.info("----------",
							"healthPubNewsAdapter.mData.contains(publist.get(i)) : "
									+ publicNewsAdapter.mData
									.contains(publicNewsList.get(i)));
					//在mData里面不含有的数据才添加到适配器
					if (!publicNewsAdapter.mData
							.contains(publicNewsList.get(i))) {
						Logger.info("----------",
								"publist.get(i) : "
										+ ((HealthNewsBean) publicNewsList
										.get(i)).id);
						publicNewsAdapter.mData.add((HealthNewsBean) publicNewsList
								.get(i));
					}
				}
			}
			// Runs after the merge so that any failure or no-network layout from an earlier
			// attempt is removed.
			hideStatusViews();
			publicNewsAdapter.notifyDataSetChanged();
			updateLoadMoreState();
		} else if (publicNewsAdapter.mData == null
				|| publicNewsAdapter.mData.size() == 0) {
			showLoadFailed();//没有数据,加载失败的提示
		} else {
			updateLoadMoreState();
		}
		Logger.info("HealthNewsActivity", "End setPubNewsListData.");
	}

	/**
	 * Hides the spinner and both failure layouts but leaves the visibility of the lists alone.
	 */
	private void hideStatusViews() {
		progressBar.setVisibility(View.GONE);
		loadFailedNoNetLayout.setVisibility(View.GONE);
		loadFailedLayout.setVisibility(View.GONE);
	}

	/**
	 * 更新加载更多状态
	 */
	final void updateLoadMoreState() {
		// The footer has three states per list. It is hidden when nothing is shown and the total
		// is 0. It shows the spinner or the 'load more' text while the adapter size is below the
		// total, and the last-page text otherwise. E.g. 8 of 12 shown with a request outstanding
		// gives the spinner, and 12 of 12 gives the end text. Any other list type leaves the
		// footer unchanged.
		if (currentListType == 10005) {
			if (hotNewsAdapter.mData.size() == 0 && hotNewsTotal == 0) {
				loadMoreLayout.setVisibility(View.INVISIBLE);
			} else if (hotNewsAdapter.mData.size() < hotNewsTotal) {
				if (this.hotNewsLoadingMore) {
					showLoadMoreLoading();
				} else {
					showLoadMoreIdle();
				}
			} else {
				showLoadMoreEnd();
			}
		} else if (currentListType == 10004) {
			if (publicNewsAdapter.mData.size() == 0 && publicNewsTotal == 0) {
				loadMoreLayout.setVisibility(View.INVISIBLE);
			} else if (publicNewsAdapter.mData.size() < publicNewsTotal) {
				if (this.publicNewsLoadingMore) {
					showLoadMoreLoading();
				} else {
					showLoadMoreIdle();
				}
			} else {
				showLoadMoreEnd();
			}
		}
	}

	/**
	 * 初始化公共资讯数据
	 */
	private void initPublicHealthData() {
		Logger.info("----------",
				"Start initPublicHealthData.");
		// The style call shows the public list at once if its adapter already holds items.
		setPublicHealthStyle();
		hideStatusViews();
		// The loader runs on its own thread, keeping the UI thread free while it works.
		Thread thread = new Thread(new HealthNewsListLoader(this));
		thread.start();
		Logger.info("HealthNewsActivity",
				"End initPublicHealthData.");
	}

	/**
	 * 初始化热门新闻数据
	 */
	private void initHotNewsData() {
		Logger.info("HealthNewsActivity", "Start initHotNewsData.");
		// The style call shows the hot list at once if its adapter already holds items.
		setHotNewsStyle();
		hideStatusViews();
		Thread thread = new Thread(new HealthNewsSecondListLoader(this));
		thread.start();
		Logger.info("HealthNewsActivity", "End initHotNewsData.");
	}

	/**
	 * Footer text for when every counted item is shown; the small spinner is hidden.
	 */
	private void showLoadMoreEnd() {
		loadMoreLayout.setVisibility(View.VISIBLE);
		loadMoreProgress.setVisibility(View.GONE);
		loadMoreText.setText("已更新至最后一页");
	}

	/**
	 * Footer state while a server load-more is in flight.
	 */
	private void showLoadMoreLoading() {
		loadMoreLayout.setVisibility(View.VISIBLE);
		loadMoreProgress.setVisibility(View.VISIBLE);
		loadMoreText.setText("正在加载...");
	}

	private void showLoadMoreIdle() {
		loadMoreLayout.setVisibility(View.VISIBLE);
		loadMoreProgress.setVisibility(View.GONE);
		loadMoreText.setText("加载更多");
	}

	/**
	 * 热门新闻的Style,title
	 */
	private void setHotNewsStyle() {
		Logger.info("HealthNewsActivity", "Start setHotNewsStyle.");
		hotNewsTab.setTextColor(hotNewsTab.getResources().getColor(
				R.color.select_text_color));
		publicHealthTab.setTextColor(getResources().getColor(
				R.color.normal_text_color));
		hotNewsLine.setBackgroundResource(R.drawable.lable_line_select);
		publicLine.setBackgroundResource(R.drawable.lable_line_normal);
		//缓存在mData的数据还有，直接显示
		if (hotNewsAdapter.mData != null && hotNewsAdapter.mData.size() > 0) {
			// Cached adapter items are shown immediately; with none, both lists are hidden and the
			// spinner stays up until data arrives.
			hotNewsListView.setVisibility(View.VISIBLE);
			publicNewsListView.setVisibility(View.GONE);
		} else {
			progressBar.setVisibility(View.VISIBLE);
			hotNewsListView.setVisibility(View.GONE);
			publicNewsListView.setVisibility(View.GONE);
		}
		hotNewsAdapter.notifyDataSetChanged();
		Logger.info("HealthNewsActivity", "End setHotNewsStyle.");
	}

	/**
	 *  公共资讯的Style,title
	 */
	private void setPublicHealthStyle() {
		Logger.info("HealthNewsActivity", "Start setPublicHealthStyle.");
		publicHealthTab.setTextColor(getResources().getColor(
				R.color.select_text_color));
		hotNewsTab.setTextColor(hotNewsTab.getResources().getColor(
				R.color.normal_text_color));
		// Same rule as the hot tab: show cached items, or hide both lists behind the spinner.
		if (this.publicNewsAdapter.mData != null
				&& this.publicNewsAdapter.mData.size() > 0) {
			hotNewsListView.setVisibility(View.GONE);
			publicNewsListView.setVisibility(View.VISIBLE);
		} else {
			progressBar.setVisibility(View.VISIBLE);
			hotNewsListView.setVisibility(View.GONE);
			publicNewsListView.setVisibility(View.GONE);
		}
		hotNewsLine.setBackgroundResource(R.drawable.lable_line_normal);
		publicLine.setBackgroundResource(R.drawable.lable_line_select);
		Logger.info("HealthNewsActivity", "End setPublicHealthStyle.");
	}

	/**
	 * 处理消息
	 */
	@Override
	public final void handleMessage(Message message) {
		//如果当前的页面已经被执行了onDestroy方法
		if (this.destroyed) {
			return;
		}
		//根据消息的what
		switch (message.what) {
			// Cached public news. If the cache is empty, a first server page is requested with
			// cursor "0" and the case ends. Otherwise the cache is shown at once, the total and
			// page are derived, and a refresh with the newest cursor is sent.
			case 3001421://从本地数据库获取的公共新闻
				Logger.info("HealthNewsActivity", "GET_PUB_NEWS_IN_DB");
				if (publicNewsList == null || publicNewsList.size() == 0) {//本地数据库公共新闻的缓存为空
					progressBar.setVisibility(View.VISIBLE);
					Logger.info("HealthNewsActivity",
							"request pub list data.");
					//去服务器获取数据
					newsControl.updateNewsList(10004,
							10004, this.pageSize,
							this.publicNewsPage, "0");
					break;
				}
				//有数据，不是空
				NewsControl.refreshFlags(publicNewsList);
				//如果当前的公共新闻,数据显示
				if (currentListType == 10004) {
					progressBar.setVisibility(View.GONE);
					publicNewsListView.setVisibility(View.VISIBLE);
					hotNewsListView.setVisibility(View.GONE);
				}
				publicNewsLoaded = true; //直接加载完成了 本地数据放在了内存中
				this.publicNewsFailCount = 0;
				//总条数
				this.publicNewsTotal = newsControl
						.getNewsCount(10004);
				// Integer division comes first, then adding 1.5 and truncating gives size/pageSize
				// + 1; e.g. 12 cached items with pageSize 5 give 2 + 1.5 = 3.5, so page 3.
				publicNewsPage = ((int) (publicNewsList.size()
						/ this.pageSize + 1.5D));
				//直接将内存中的数据给adapter
				this.publicNewsAdapter.mData = this.publicNewsList;
				updateLoadMoreState();
				this.publicNewsAdapter.notifyDataSetChanged();
				publicNewsLoadPage = 2;//加载的是第二页
				// getNewsText with true gives the refresh cursor; 300142, passed next, is also a
				// case of this switch.
				publicNewsCursor = newsControl
						.getNewsText(10004, true);
				//刷新最新的公共新闻
				newsControl.updateNewsList(10004,
						300142, this.pageSize,
						this.publicNewsPage, publicNewsCursor);
				break;
			// Same flow as the public cache case, using the hot fields and 300141 for the refresh
			// request.
			case 3001411://从本地数据库获取的热点新闻
				Logger.info("HealthNewsActivity", "GET_HOT_NEWS_IN_DB");
				if (hotNewsList == null || hotNewsList.size() == 0) {
					progressBar.setVisibility(View.VISIBLE);
					Logger.info("HealthNewsActivity", "request hot list data.");
					newsControl.updateNewsList(10005,
							10005, this.pageSize, this.hotNewsPage,
							"0");
				} else {
					NewsControl.refreshFlags(hotNewsList);
					if (currentListType == 10005) {
						progressBar.setVisibility(View.GONE);
						publicNewsListView.setVisibility(View.GONE);
						hotNewsListView.setVisibility(View.VISIBLE);
					}
					hotNewsLoaded = true;
					hotNewsFailCount = 0;
					hotNewsTotal = newsControl
							.getNewsCount(10005);
					hotNewsPage = ((int) (hotNewsList.size()
							/ this.pageSize + 1.5D));
					hotNewsLoadPage = 2;//由于本地缓存的加载完毕了，使加载页面page为2
					hotNewsAdapter.mData = this.hotNewsList;
					updateLoadMoreState();
					hotNewsAdapter.notifyDataSetChanged();
					hotNewsCursor = this.newsControl.getNewsText(
							10005, true);
					this.newsControl.updateNewsList(10005,
							300141, this.pageSize,
							this.hotNewsPage, this.hotNewsCursor);
				}
				break;
			// Server result: the list is replaced with page 1 from getNewsList rather than merged,
			// and the page number is recomputed from its size with the same +1.5 rule.
			case 300141://从服务器上获取的热点新闻
				if (currentListType == 10005) {
					progressBar.setVisibility(View.GONE);
					hotNewsListView.setVisibility(View.VISIBLE);
					publicNewsListView.setVisibility(View.GONE);
				}
				hotNewsList = this.newsControl
						.getNewsList(10005, 1);
				NewsControl.refreshFlags(hotNewsList);
				hotNewsLoaded = true;
				hotNewsFailCount = 0;
				hotNewsPage = (int) ((hotNewsList.size() / this.pageSize) + 1.5D);
				hotNewsTotal = this.newsControl.getNewsCount(10005);
				hotNewsAdapter.mData = hotNewsList;
				updateLoadMoreState();
				hotNewsAdapter.notifyDataSetChanged();
				break;
			case 300142://从服务器上获取的公共新闻
				if (this.currentListType == 10004) {
					progressBar.setVisibility(View.GONE);
					publicNewsListView.setVisibility(View.VISIBLE);
					hotNewsListView.setVisibility(View.GONE);
				}
				publicNewsList = this.newsControl.getNewsList(10004, 1);
				NewsControl.refreshFlags(publicNewsList);
				publicNewsLoaded = true;
				publicNewsFailCount = 0;
				publicNewsTotal = this.newsControl.getNewsCount(10004);
				publicNewsPage = (int) (publicNewsList.size()
						/ this.pageSize + 1.5D);
				this.publicNewsAdapter.mData = publicNewsList;
				updateLoadMoreState();
				this.publicNewsAdapter.notifyDataSetChanged();
				break;
			// A failure only updates flags and posts a task on the handler to run 3000 ms later;
			// the layout is left as it is.
			case 30011://热点加载失败
				hotNewsLoadingMore = false;
				Logger.info("HealthNewsActivity", "Start onGetHotNewsFailed.");
				hotNewsLoaded = true;
				hotNewsFailCount++;
				this.handler.postDelayed(new HealthNewsRefreshTask(this), 3000L);//延迟3秒执行
				Logger.info("HealthNewsActivity", "End onGetHotNewsFailed.");
				break;
			// The public failure follows the same steps as the hot failure, with the public flags
			// and a different task.
			case 30012://公共加载失败
				publicNewsLoadingMore = false;
				Logger.info("HealthNewsActivity", "Start onPublicNewsFailed.");
				publicNewsLoaded = true;
				publicNewsFailCount++;
				this.handler.postDelayed(new HealthNewsLoadMoreTask(this), 3000L);//延迟3秒执行
				Logger.info("HealthNewsActivity", "End onPublicNewsFailed.");
				break;
			// Hot list data is handled inline the way setPublicNewsListData handles the public
			// list: merge unseen cached items and advance the server page, or show the failure
			// layout when nothing is shown.
			case 10005://热点新闻列表数据
				hotNewsLoadingMore = false;
				Logger.info("HealthNewsActivity", "Start setHotNewsListData.");
				if (currentListType == 10005) {
					progressBar.setVisibility(View.GONE);
					hotNewsListView.setVisibility(View.VISIBLE);
					publicNewsListView.setVisibility(View.GONE);
				}
				this.hotNewsList = this.newsControl
						.getCachedNews(10005);
				NewsControl.refreshFlags(hotNewsList);
				this.hotNewsLoaded = true;
				this.hotNewsTotal = this.newsControl
						.getNewsCount(10005);
				if (this.hotNewsList != null && this.hotNewsList.size() > 0) {
					//有数据
					hotNewsFailCount = 0;
					hotNewsPage = (hotNewsPage + 1);
					hideStatusViews();
					// Once the adapter already holds the total, the cache result is discarded so
					// nothing past the total is appended.
					if (hotNewsAdapter.mData.size() >= hotNewsTotal)
						this.hotNewsList = new ArrayList();
					if (this.hotNewsList != null && this.hotNewsList.size() > 0)
						for (int i = 0; i < hotNewsList.size(); i++)
							if (!hotNewsAdapter.mData.contains(hotNewsList.get(i)))
								hotNewsAdapter.mData.add((HealthNewsBean) hotNewsList.get(i));
					hotNewsAdapter.notifyDataSetChanged();
					updateLoadMoreState();
				} else if (hotNewsAdapter.mData == null || hotNewsAdapter.mData.size() == 0) {
					//没有数据，显示加载失败
					showLoadFailed();
				} else {
					//已有数据，更新加载更多的状态
					updateLoadMoreState();
				}
				Logger.info("HealthNewsActivity", "End setHotNewsListData.");
				break;
			case 10004://公共新闻列表数据
				// Cleared before the merge so the updateLoadMoreState call inside
				// setPublicNewsListData shows the idle text rather than the spinner.
				publicNewsLoadingMore = false;
				setPublicNewsListData();
				break;
			default:
				break;
		}
	}

	/**
	 * 显示无网络布局
	 */
	public final void showNoNetwork() {
		// Hides both lists and the spinner, leaving only the no-network layout visible.
		hotNewsListView.setVisibility(View.GONE);
		publicNewsListView.setVisibility(View.GONE);
		progressBar.setVisibility(View.GONE);
		loadFailedNoNetLayout.setVisibility(View.VISIBLE);
		loadFailedLayout.setVisibility(View.GONE);
	}

	/**
	 * 加载失败布局
	 */
	public final void showLoadFailed() {
		// Hides both lists, the spinner and the no-network layout, leaving only the load-failed
		// layout with its reload button.
		hotNewsListView.setVisibility(View.GONE);
		publicNewsListView.setVisibility(View.GONE);
		progressBar.setVisibility(View.GONE);
		loadFailedNoNetLayout.setVisibility(View.GONE);
		loadFailedLayout.setVisibility(View.VISIBLE);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
			case R.id.back:
				finish();
				break;
			// Switching tabs hides the footer, and updateLoadMoreState then shows it again if the
			// hot list has anything. A load starts only when the list is empty and it has been
			// loaded before or may have more.
			case R.id.hotNews:
				currentListType = 10005;
				setHotNewsStyle();
				loadMoreLayout.setVisibility(View.INVISIBLE);
				updateLoadMoreState();
				if (hotNewsAdapter.mData == null || hotNewsAdapter.mData.size() == 0) {
					if (hotNewsLoaded || hotNewsHasMore) {
						// Cleared so that the next data or failure message sets it again.
						hotNewsLoaded = false;
						initHotNewsData();
					}
				} else {
					hotNewsAdapter.notifyDataSetChanged();
				}
				break;
			case R.id.publicHealth:
				currentListType = 10004;
				loadMoreLayout.setVisibility(View.INVISIBLE);
				updateLoadMoreState();
				setPublicHealthStyle();
				if ((publicNewsAdapter.mData == null)
						|| (publicNewsAdapter.mData.size() == 0)) {
					if ((publicNewsLoaded) || (publicNewsHasMore)) {
						publicNewsLoaded = false;
						initPublicHealthData();
					}
				} else
					publicNewsAdapter.notifyDataSetChanged();
				break;
			// Retries loading for whichever tab is current.
			case R.id.reloadData:
				if (currentListType == 10004)
					initPublicHealthData();
				else if (currentListType == 10005)
					initHotNewsData();
				break;
			// There are two sources. While the adapter holds fewer items than getNewsState reports
			// for the type, the next local page is appended. Otherwise a server page is requested
			// with the older-items cursor and the flags mark a request in flight. Nothing is
			// loaded once the adapter size reaches the total.
			case R.id.llyt_load_more:
				Logger.info("HealthNewsActivity", "Start loadMoreClick.");
				if (currentListType == 10004) {
					//点击时：公共新闻已经加载或者还有后续数据
					if ((publicNewsLoaded) || (publicNewsHasMore)) {
						//如果当前公共新闻的条目数<总数
						if (publicNewsAdapter.mData.size() < publicNewsTotal)
							if (publicNewsAdapter.mData.size() < this.newsControl
									.getNewsState(10004)) {
								publicNewsList = this.newsControl
										.getNewsList(
												10004,
												publicNewsLoadPage);
								publicNewsLoadPage = (publicNewsLoadPage + 1);
								publicNewsAdapter.mData
										.addAll(publicNewsList);
								publicNewsAdapter.notifyDataSetChanged();
							} else {
								//去向服务器加载
								publicNewsCursor = this.newsControl
										.getNewsText(10004,
												false);
								this.newsControl.loadNewsList(
										10004, this.pageSize,
										this.publicNewsPage, publicNewsCursor);
								// With both flags false, further clicks do nothing until the data
								// or failure message sets loaded again.
								publicNewsLoaded = false;
								publicNewsHasMore = false;
								publicNewsLoadingMore = true;
							}
					}
				} else {
					if ((currentListType == 10005)
							&& ((hotNewsLoaded) || (hotNewsHasMore))) {
						Logger.debug("HealthNewsActivity",
								"hotNewsAdapter.mData.size() : "
										+ hotNewsAdapter.mData.size());
						Logger.debug("HealthNewsActivity", "hottotal : "
								+ this.hotNewsTotal);
						Logger.debug(
								"HealthNewsActivity",
								"newsControl.getNewsCount(CommonId.HOT_NEWS) : "
										+ this.newsControl
										.getNewsState(10005));
						// Same two-source rule as the public branch, using the hot fields.
						if (hotNewsAdapter.mData.size() < hotNewsTotal) {
							if (hotNewsAdapter.mData.size() < this.newsControl
									.getNewsState(10005)) {
								hotNewsList = newsControl.getNewsList(
										10005, hotNewsLoadPage);
								hotNewsLoadPage = (hotNewsLoadPage + 1);
								hotNewsAdapter.mData.addAll(hotNewsList);
								hotNewsAdapter.notifyDataSetChanged();
							} else {
								hotNewsCursor = newsControl.getNewsText(
										10005, false);
								newsControl.loadNewsList(10005,
										pageSize, hotNewsPage, hotNewsCursor);
								// Blocks repeat clicks until the reply or failure message sets
								// loaded again, as in the public branch.
								hotNewsLoaded = false;
								hotNewsHasMore = false;
								hotNewsLoadingMore = true;
							}
						}
					}
				}
				// Runs for every branch so the footer shows the spinner, idle text or end text
				// after the click.
				updateLoadMoreState();
				Logger.info("HealthNewsActivity", "End loadMoreClick.");
				break;
			default:
				break;
		}
	}

	/**
	 * 初始化控件
	 */
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		Logger.info("HealthNewsActivity", "Start onCreate.");
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_health_news);
		// 初始化控件
		Logger.info("HealthNewsActivity", "Start initConponent.");
		backButton = ((ImageView) findViewById(R.id.back));
		headerTitle = ((TextView) findViewById(R.id.txtHeaderString));
		headerTitle.setText(getResources().getString(R.string.healthnews));
		progressBar = ((ProgressBar) findViewById(R.id.progress));
		publicHealthTab = ((TextView) findViewById(R.id.publicHealth));
		hotNewsTab = ((TextView) findViewById(R.id.hotNews));
		publicLine = ((ImageView) findViewById(R.id.pulicLine));
		hotNewsLine = ((ImageView) findViewById(R.id.hotNewsLine));
		hotNewsListView = ((ListView) findViewById(R.id.listHealthNews));
		publicNewsListView = ((ListView) findViewById(R.id.listHealthNews_pub));
		// The footer view is inflated once, added to both lists, and its text and visibility are
		// then set by updateLoadMoreState.
		loadMoreLayout = ((LinearLayout) LayoutInflater.from(this).inflate(
				R.layout.load_more_layout, null));
		loadMoreText = ((TextView) loadMoreLayout
				.findViewById(R.id.tv_load_more));
		loadMoreProgress = ((ProgressBar) loadMoreLayout
				.findViewById(R.id.pb_load_more));
		publicNewsListView.addFooterView(loadMoreLayout);
		loadMoreLayout.setVisibility(View.GONE);
		hotNewsListView.addFooterView(loadMoreLayout);
		loadMoreLayout.setVisibility(View.GONE);
		// Footer clicks reach onClick, where the llyt_load_more case handles them.
		loadMoreLayout.setOnClickListener(this);
		loadFailedLayout = ((RelativeLayout) findViewById(R.id.load_failed));
		reloadButton = ((TextView) findViewById(R.id.reloadData));
		loadFailedNoNetLayout = ((RelativeLayout) findViewById(R.id.load_failed_no_net));
		// NewsControl receives the handler from the base class, and this class's handleMessage
		// receives the codes handled in its switch.
		newsControl = new NewsControl(this, handler);
		currentListType = 10005;
		hotNewsAdapter = new HealthNewsAdapter(this);
		publicNewsAdapter = new HealthNewsAdapter(this);
		hotNewsListView.setAdapter(hotNewsAdapter);
		publicNewsListView.setAdapter(publicNewsAdapter);
		hotNewsListView.setOnItemClickListener(this);
		publicNewsListView.setOnItemClickListener(this);
		// Lists start empty rather than null before the first load begins.
		hotNewsList = new ArrayList();
		publicNewsList = new ArrayList();
		publicHealthTab.setOnClickListener(this);
		hotNewsTab.setOnClickListener(this);
		backButton.setOnClickListener(this);
		reloadButton.setOnClickListener(this);
		Logger.info("HealthNewsActivity", "End initConponent.");
		//默认为热点数据
		initHotNewsData();
		Logger.info("HealthNewsActivity", "End onCreate.");
	}

	/**
	 * 释放资源
	 */
	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Pending messages and delayed retry tasks are removed so none run against the fields
		// nulled below; handleMessage also returns early once destroyed is set.
		if(handler != null)
			handler.removeCallbacksAndMessages(null);
		hotNewsCursor = null;
		publicNewsCursor = null;
		backButton = null;
		headerTitle = null;
		publicHealthTab = null;
		hotNewsTab = null;
		publicLine = null;
		hotNewsLine = null;
		loadMoreLayout = null;
		loadMoreProgress = null;
		loadMoreText = null;
		progressBar = null;
		loadFailedLayout = null;
		loadFailedNoNetLayout = null;
		reloadButton = null;
		publicNewsAdapter = null;
		hotNewsAdapter = null;
		hotNewsListView = null;
		publicNewsListView = null;
		newsControl = null;
		hotNewsList = null;
		publicNewsList = null;
		handler = null;
		System.gc();
	}

	/**
	 * 当ListView的Item被点击时运行此方法
	 */
	@Override
	public void onItemClick(AdapterView parent, View view, int position,
							long id) {
		Intent intent = new Intent();
		Bundle bundle = new Bundle();
		if (this.currentListType == 10004) {
			// The guard skips the load-more footer, whose position equals mData.size() because the
			// lists have no header.
			if (position < this.publicNewsAdapter.mData.size()) {
				// retries is set to 1 and the list is redrawn before deleteNews is called with the
				// item's id.
				this.publicNewsAdapter.mData.get(position).retries = 1;
				this.publicNewsAdapter.notifyDataSetChanged();
				newsControl
						.deleteNews(this.publicNewsAdapter.mData.get(position).id);
				Logger.info(
						"HealthNewsActivity",
						"Start getNewsDetailBitMap. healthPubNewsAdapter.mData.get(position).id ="
								+ this.publicNewsAdapter.mData.get(position).id);
				// The detail screen receives the news id and the list type as extras.
				bundle.putInt("id",
						this.publicNewsAdapter.mData.get(position).id);
				bundle.putInt("type", 10004);
				intent.putExtras(bundle);
				intent.setClass(this, HealthNewsDetailActivity.class);
				startActivity(intent);
			}
		} else if (this.currentListType == 10005) {
			// Same steps as the public branch, using the hot adapter and type 10005.
			if (position < this.hotNewsAdapter.mData.size()) {
				hotNewsAdapter.mData.get(position).retries = 1;
				hotNewsAdapter.notifyDataSetChanged();
				newsControl.deleteNews(hotNewsAdapter.mData.get(position).id);
				Logger.info(
						"HealthNewsActivity",
						"Start hotNewsAdapter.mData.get(position).id="
								+ hotNewsAdapter.mData.get(position).id);
				bundle.putInt("id",
						hotNewsAdapter.mData.get(position).id);
				bundle.putInt("type", 10005);
				intent.putExtras(bundle);
				intent.setClass(this, HealthNewsDetailActivity.class);
				startActivity(intent);
			}
		}
	}
}
