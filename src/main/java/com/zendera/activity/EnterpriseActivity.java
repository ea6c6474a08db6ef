/*
 * Hosts three tabs for company content: an about page, an events list and a styles list topped by
 * an auto-scrolling image strip, all inside one body layout that is swapped when a tab is clicked.
 * Data is loaded by EnterpriseControl and by background fetch tasks, and the results come back as
 * Message codes on the inherited handler, which handleMessage dispatches. Each list reads cached
 * database rows first, then asks the server for newer ones, and loads further pages when its
 * footer is clicked. Page numbers, cursors, totals and loading flags live in fields shared by the
 * tab methods, handlers and click code. currentRequestType records which tab is showing, so
 * failures only change the screen for that tab.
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
import android.widget.ScrollView;
import android.widget.TextView;
import android.widget.Toast;

import com.zendera.adapter.CorporateStyleAdapter;
import com.zendera.adapter.EventListAdapter;
import com.zendera.bean.CompanyInfoBean;
import com.zendera.bean.CorporateEventsBean;
import com.zendera.bean.EnterpriseNewsBean;
import com.zendera.bean.ExtraDataBean;
import com.zendera.bean.PageImgBean;
import com.zendera.control.EnterpriseControl;
import com.zendera.json.JsonParser;
import com.zendera.model.EnterpriseMarqueeImage;
import com.zendera.model.ListViewForScrollView;
import com.zendera.util.ImageLoaderHelper;
import com.zendera.util.Logger;
import com.zendera.util.TextFormatter;
import com.obtevo.R;

import java.util.ArrayList;
import java.util.List;

/**
 * 企业风采 Class.
 * 
 */
public class EnterpriseActivity extends BaseActivity implements
		View.OnClickListener, AdapterView.OnItemClickListener {
	private static final String TAG = "EnterpriseActivity";
	private TextView tabEvents, tabAbout, tabStyle;
	private ImageView eventsLine, aboutLine, styleLine;
	EventListAdapter eventsAdapter;
	CorporateStyleAdapter styleAdapter;
	/**
	 * One inflated page view per entry of styleImageList, built in initViewPager; case 300262
	 * finds views here by the same index.
	 */
	private ArrayList viewPageItems;
	private List styleImageList;
	private LinearLayout aboutContainer;
	private TextView aboutText, cultureText, contactPhoneText;
	private ListView eventsList;
	private ListViewForScrollView styleList;
	private EnterpriseMarqueeImage marqueeImage;
	private ScrollView styleScroll;
	RelativeLayout loadFailedLayout, noNetLayout;
	LinearLayout bodyLayout;
	private TextView reloadButton;
	ProgressBar progressBar;
	private LinearLayout eventsLoadMoreLayout;
	private TextView eventsLoadMoreText;
	private ProgressBar eventsLoadMoreProgress;
	private LinearLayout styleLoadMoreLayout;
	private TextView styleLoadMoreText;
	private ProgressBar styleLoadMoreProgress;
	EnterpriseControl controller;
	public ScrollView aboutScroll;
	private ImageView backButton;
	private TextView headerTitle;
	/**
	 * Number of rows per page, used both when asking the server and when turning a list size into
	 * a page number.
	 */
	int pageSize = 5;
	/**
	 * Next style page to ask the server for; the page-count formula resets it and handleStyles
	 * moves it on by one after each non-empty server page.
	 */
	int stylePage = 1;
	/**
	 * Next style page to read from the database on a footer click; 300263 sets it to 2 because
	 * page 1 is already shown.
	 */
	private int styleLoadPage = 1;
	/**
	 * Next events page to ask the server for, set and advanced the same way as stylePage.
	 */
	int eventPageCount = 1;
	/**
	 * Next events page to read from the database on a footer click; 300252 sets it to 2.
	 */
	private int eventPage = 1;
	/**
	 * Server cursors built by the controller just before each update or load-more request.
	 */
	String styleCursor = null;
	String eventCursor = null;
	/**
	 * Totals reported by controller.getCount; the footer offers more only while the adapter holds
	 * fewer rows than this.
	 */
	private int styleTotal = 0;
	private int eventTotal = 0;
	/**
	 * Failure counters: each failure case adds one, and each successful load sets it back to 0.
	 */
	int aboutRetry = 0;
	int styleRetry = 0;
	int eventRetry = 0;
	/**
	 * Together with the HasMore flag, gates the load-more click; both are cleared while a server
	 * page is pending and handleStyles or handleEvents sets the Loading flag again when it
	 * arrives.
	 */
	private boolean eventsLoading = true;
	private boolean eventsHasMore = true;
	private boolean styleLoading = true;
	private boolean styleHasMore = true;
	private boolean styleLoadingMore = false;
	private boolean eventsLoadingMore = false;
	/**
	 * Set once initViewPager has run, so later style pages do not rebuild the image strip.
	 */
	private boolean styleViewPagerReady = false;
	/**
	 * Code of the tab on screen: 10001 events, 10002 about, 10003 styles. onCreate moves it to
	 * 10002 through showAboutTab.
	 */
	private int currentRequestType = 10003;
	private View styleView = null;
	private View eventsView = null;
	private View aboutView = null;
	List styleItems = null;
	List eventItems = null;
	List aboutItems = null;
	/**
	 * Makes handleStyles parse the image list from the first server result only.
	 */
	private boolean styleImagesLoaded = false;

	/**
	 * Process the handler operation.
	 */
	@Override
	public final void handleMessage(Message msg) {
		// onDestroy nulls nearly every view and the controller, so a message that arrives after
		// teardown must be dropped here before any case touches them.
		if (destroyed) {
			return;
		}
		Logger.debug(TAG, "Start mHandlerOperate.");
		Logger.debug(TAG, "msg.what : " + msg.what);
		// Codes 10001, 10002 and 10003 carry server results; 3002x codes report failures; 30025x
		// and 30026x codes report database reads for events and styles.
		switch (msg.what) {

		/*
		 * Call back function for getting corporate events.
		 */
		case 10001:
			handleEvents();
			break;

		/*
		 * Corporate events loaded from DB; request an update from the server.
		 */
		case 300252:
			Logger.debug(TAG, "CommonId.CORPORATE_EVENTS_IN_DB");
			// With no cached events, show the spinner and fetch page 1 from the server with cursor
			// "0"; the result returns as 10001.
			if (eventItems == null || eventItems.size() == 0) {
				showLoadingState();
				controller.updateEnterpriseData(10001,
						10001, pageSize, eventPageCount,
						"0");
			} else {
				// Cached rows exist, so they are shown at once and a server update is started
				// behind them.
				controller.computeEventStates(eventItems);
				eventRetry = 0;
				// Integer division first, then +1.5 and truncation: 12 rows with pageSize 5 gives
				// 12/5 = 2, 3.5, then page 3; 10 rows gives 2, 3.5, then 3 as well.
				eventPageCount = (int) (((eventItems.size() / pageSize) + 1.5));
				eventPage = 2;
				eventsLoading = false;
				eventTotal = controller.getCount(10001);
				// Pads each event's applyList with nulls until it has at least one entry per
				// comment, e.g. 3 comments and 1 apply entry gain 2 nulls.
				for (int i = 0; i < eventItems.size(); ++i) {
					Logger.debug(TAG,
							"eventlist.get(i).bmpath.size() : "
									+ ((CorporateEventsBean) eventItems.get(i)).comments
											.size());
					for (int j = 0; j < ((CorporateEventsBean) eventItems
							.get(i)).comments.size(); ++j) {
						if (((CorporateEventsBean) eventItems.get(i)).applyList
								.size() < ((CorporateEventsBean) eventItems
								.get(i)).comments.size()) {
							((CorporateEventsBean) eventItems.get(i)).applyList
									.add(null);
						}
					}
				}
				// The adapter takes the cached list itself, so the later appends in handleEvents
				// and onClick grow this same list.
				eventsAdapter.items = eventItems;
				eventsAdapter.notifyDataSetChanged();
				showBodyState();
				updateEventsFooter();
				// The update request passes 300251 as its second argument, the code whose case
				// below re-reads page 1 from the database.
				eventCursor = controller.formatTime(true);
				controller.updateEnterpriseData(10001,
						300251, pageSize, eventPageCount,
								eventCursor);
			}
			break;

		/*
		 * 企业风采 select eventlist from DB.
		 */
		case 300251:
			// Replaces the adapter's rows with a fresh database page 1, so rows added by earlier
			// load-more clicks are dropped from view.
			eventItems = controller.getCorporateEventsList(1);
			controller.computeEventStates(eventItems);
			eventRetry = 0;
			// Same page formula as in 300252: 7 rows with pageSize 5 gives 1 + 1.5, truncated to
			// 2.
			eventPageCount = (int) (((eventItems.size() / pageSize) + 1.5));
			eventsLoading = false;
			eventTotal = controller.getCount(10001);
			eventsAdapter.items = eventItems;
			eventsAdapter.notifyDataSetChanged();
			showBodyState();
			break;

		/*
		 * 企业风采 request eventlist failed.
		 */
		case 30025:
			Logger.debug(TAG, "Start onCorporateEventFailed.");
			// Counts the failure and posts EnterpriseFirstLoadTask to run on the handler after
			// 3000 ms.
			eventRetry += 1;
			eventsLoading = true;
			handler.postDelayed(new EnterpriseFirstLoadTask(this), 3000);
			Logger.debug(TAG, "End onCorporateStyleFailed.");
			break;

		/*
		 * Call back function for getting corporate styles from server.
		 */
		case 10003:
			handleStyles();
			break;

		/*
		 * Corporate styles loaded from DB; request an update from the server.
		 */
		case 300263:
			// Without cached styles the server is asked for the first page; its reply comes back
			// as 10003 and goes to handleStyles.
			if (styleItems == null || styleItems.size() == 0) {
				controller.updateEnterpriseData(10003, 10003, pageSize, stylePage, "0");
			} else {
				controller.computeEnterpriseStates(styleItems);
				styleRetry = 0;
				styleLoading = true;
				// Next server page derived from the cached row count, e.g. 5 rows gives 1 + 1.5,
				// truncated to 2.
				stylePage = (int) (((styleItems.size() / pageSize) + 1.5));
				styleLoadPage = 2;
				// The strip images come from the database here; initViewPager below builds pages
				// from this list.
				styleImageList = controller.dbHelper
						.getFeatureImages();
				styleTotal = controller.getCount(10003);
				styleAdapter.items = styleItems;
				styleAdapter.notifyDataSetChanged();
				showBodyState();
				updateStyleFooter();
				initViewPager();
				// Cursor for the update request; its reply returns as 300261.
				styleCursor = controller.formatState(true);
				controller.updateEnterpriseData(10003,
						300261, pageSize,
						stylePage, styleCursor);
			}
			// Scrolls the styles page back to the top whichever branch ran.
			styleScroll.fullScroll(ScrollView.FOCUS_UP);
			break;

		/*
		 * 企业风采 图片轮转播放Image path update by loading from DB.
		 */
		case 300262:
			// Re-reads image rows from the database and updates the strip pages already built,
			// without inflating new ones.
			styleImageList = controller.dbHelper
					.getFeatureImages();
			for (int j = 0; j < styleImageList.size(); ++j) {
				String strImgPath = ((PageImgBean) styleImageList.get(j)).imagePath;
				// Rows without an image path leave their page as it is.
				if (strImgPath == null || strImgPath.equals("")) {
					continue;
				}
				// Only indexes that initViewPager built are touched; extra image rows are ignored
				// until the strip is rebuilt.
				if (j < viewPageItems.size()) {
					View view = (View) viewPageItems.get(j);
					ImageView logoImg = (ImageView) view
							.findViewById(R.id.img);
					TextView title = (TextView) view.findViewById(R.id.title);
					title.setText(((PageImgBean) styleImageList.get(j)).imageName);
					ImageLoaderHelper.displayImage(strImgPath, logoImg,
							R.drawable.corporate_style_view_item);
				}
			}
			break;

		/*
		 * 企业风采 select stylelist from DB.
		 */
		case 300261:
			Logger.debug(TAG, "UPDATE_CORPORATE_STYLE_SUCCESS");
			// Replaces the adapter's style rows with database page 1.
			styleItems = controller.getEventsList(1);
			controller.computeEnterpriseStates(styleItems);
			styleRetry = 0;
			styleLoading = true;
			// Resets the next server page from the reloaded size: 10 rows gives 2 + 1.5, truncated
			// to 3.
			stylePage = (int) (((styleItems.size() / pageSize) + 1.5));
			styleTotal = controller.getCount(10003);
			styleAdapter.items = styleItems;
			showBodyState();
			styleAdapter.notifyDataSetChanged();
			updateStyleFooter();
			styleScroll.fullScroll(ScrollView.FOCUS_UP);
			break;

		/*
		 * 企业风采 request stylelist failed.
		 */
		case 30026:
			Logger.debug(TAG, "Start onCorporateStyleFailed.");
			// Counts the failure and posts EnterpriseSecondLoadTask after 3000 ms.
			styleRetry += 1;
			styleLoading = true;
			handler.postDelayed(new EnterpriseSecondLoadTask(this), 3000);
			Logger.debug(TAG, "End onCorporateStyleFailed.");
			break;

		/*
		 * Call back function for getting company profiles from server.
		 */
		case 10002:
			Logger.debug(TAG, "Start onCorporateAbout.");
			ExtraDataBean extra = (ExtraDataBean) msg.obj;
			// The profile arrives in msg.obj as an ExtraDataBean, unlike the list codes, which
			// read controller.result.
			aboutItems = JsonParser.parseCompanyInfoList(extra);
			// Only the first CompanyInfoBean is shown; each text field is filled only when its
			// value is non-null and runs through TextFormatter.formatMultiline.
			if (aboutItems != null && aboutItems.size() > 0) {
				aboutRetry = 0;
				showBodyState();
				aboutContainer.setVisibility(View.VISIBLE);
				progressBar.setVisibility(View.INVISIBLE);
				if (((CompanyInfoBean) aboutItems.get(0)).companyProfile != null) {
					aboutText.setText(TextFormatter
							.formatMultiline(((CompanyInfoBean) aboutItems.get(0)).companyProfile));
					aboutText.setLineSpacing(3, 1.5f);
				}
				if (((CompanyInfoBean) aboutItems.get(0)).corporateCulture != null) {
					cultureText.setLineSpacing(3, 1.5f);
					cultureText.setText(TextFormatter
							.formatMultiline(((CompanyInfoBean) aboutItems.get(0)).corporateCulture));
				}
				if (((CompanyInfoBean) aboutItems.get(0)).linkman != null) {
					contactPhoneText.setLineSpacing(3, 1.5f);
					contactPhoneText.setText(TextFormatter
							.formatMultiline(((CompanyInfoBean) aboutItems.get(0)).linkman));
				}
			} else {
				// An empty result turns into the failure screen only when the about tab is still
				// the one on screen.
				if (currentRequestType == 10002) {
					showFailedState();
				}
			}
			// Puts the about page back at the top after every result.
			aboutScroll.scrollTo(0, 0);
			Logger.debug(TAG, "scrollAbout.scrollTo(0, 0).");
			Logger.debug(TAG, "End onCorporateEvents.");
			break;

		/*
		 * 企业风采 company profiles get failed.
		 */
		case 30024:
			Logger.debug(TAG, "Start onCorporateAboutFailed.");
			// Counts the failure and posts EnterpriseRetryLoader after 3000 ms.
			aboutRetry += 1;
			handler.postDelayed(new EnterpriseRetryLoader(this), 3000);
			Logger.debug(TAG, "End onCorporateAboutFailed.");
			break;

		case 30071:
			Object obem = msg.obj;
			break;

		case 30072:
			Logger.error(TAG, "获取电话号码失败");
			Toast.makeText(this, "获取数据失败！", Toast.LENGTH_SHORT).show();
			break;

		default:
			break;
		}
		Logger.debug(TAG, "End mHandlerOperate.");
	}

	/**
	 * Handles a server page of events: parses controller.result, appends the rows to the adapter
	 * rather than replacing them, and advances the server page.
	 */
	private void handleEvents() {
		Logger.debug(TAG, "Start onCorporateEvents.");
		Logger.debug("EnterpriseControl", "Start getCorporateEventsList.");
		// controller.result holds the raw server reply that this parser reads.
		eventItems = JsonParser.parseCorporateEvents(controller.result);
		controller.computeEventStates(eventItems);
		eventTotal = controller.getCount(10001);
		Logger.debug(TAG, "eventtotal =" + eventTotal);
		// A non-empty page ends any pending load-more: eventsLoading is set again so the footer
		// click works, and eventsLoadingMore is cleared so the footer drops its spinner.
		if (eventItems != null && eventItems.size() > 0) {
			eventsLoading = true;
			eventRetry = 0;
			// Moves to the next server page only when rows arrived, so an empty reply asks for the
			// same page next time.
			eventPageCount++;
			eventsLoadingMore = false;
			showBodyState();
			for (int i = 0; i < eventItems.size(); i++) {
				eventsAdapter.items.add((CorporateEventsBean) eventItems
						.get(i));
				Logger.debug(TAG, ((CorporateEventsBean) eventItems.get(i))
						.toString());
			}
			eventsAdapter.notifyDataSetChanged();
			updateEventsFooter();
		} else {
			// An empty page with rows already shown just refreshes the footer; with nothing shown
			// it is a failure, but only while the events tab is current.
			if (currentRequestType == 10001) {
				if (eventsAdapter.items != null
						&& eventsAdapter.items.size() != 0) {
					updateEventsFooter();
				} else {
					showFailedState();
				}
			}
		}
		Logger.debug(TAG, "End onCorporateEvents.");
	}

	/**
	 * Sets the events footer to one of three states, and the footer is always visible: e.g. 10
	 * rows of 23 shows "加载更多", or "正在加载..." with a spinner while a request is pending; 23 of 23
	 * shows "已更新至最后一页". onClick compares against that last text to stop further loading.
	 */
	private void updateEventsFooter() {
		// Determine whether no more data to return for events.
		if (eventsAdapter.items.size() < eventTotal) {
			if (eventsLoadingMore) {
				eventsLoadMoreLayout.setVisibility(View.VISIBLE);
				eventsLoadMoreProgress.setVisibility(View.VISIBLE);
				eventsLoadMoreText.setText("正在加载...");
			} else {
				eventsLoadMoreLayout.setVisibility(View.VISIBLE);
				eventsLoadMoreProgress.setVisibility(View.GONE);
				eventsLoadMoreText.setText("加载更多");
			}
		} else {
			eventsLoadMoreLayout.setVisibility(View.VISIBLE);
			eventsLoadMoreProgress.setVisibility(View.GONE);
			eventsLoadMoreText.setText("已更新至最后一页");
		}
	}

	/**
	 * Same three footer states for the styles list, measured against styleTotal.
	 */
	private void updateStyleFooter() {
		// Determine whether no more data to return for styles.
		if (styleAdapter.items.size() < styleTotal) {
			if (styleLoadingMore) {
				styleLoadMoreLayout.setVisibility(View.VISIBLE);
				styleLoadMoreProgress.setVisibility(View.VISIBLE);
				styleLoadMoreText.setText("正在加载...");
			} else {
				styleLoadMoreLayout.setVisibility(View.VISIBLE);
				styleLoadMoreProgress.setVisibility(View.GONE);
				styleLoadMoreText.setText("加载更多");
			}
		} else {
			styleLoadMoreLayout.setVisibility(View.VISIBLE);
			styleLoadMoreProgress.setVisibility(View.GONE);
			styleLoadMoreText.setText("已更新至最后一页");
		}
	}

	/**
	 * Handles a server page of styles: parses rows and, the first time only, the strip images from
	 * controller.result, appends rows to the adapter and builds the strip once.
	 */
	private void handleStyles() {
		Logger.debug(TAG, "Start onCorporateStyle.");
		// Both the rows and the images are parsed from the same controller.result.
		styleItems = JsonParser.parseEnterpriseNewsList(controller.result);
		controller.computeEnterpriseStates(styleItems);
		// Only the first reply supplies strip images; later pages keep the images from the earlier
		// one.
		if (!styleImagesLoaded) {
			Logger.debug("EnterpriseControl", "Start getEnterpriseStyleImgs.");
			styleImageList = JsonParser.parseImageList(controller.result);
			styleImagesLoaded = true;
		}
		styleTotal = controller.getCount(10003);
		// A non-empty page re-enables the footer click and clears the pending spinner, as in
		// handleEvents.
		if (styleItems != null && styleItems.size() > 0) {
			styleRetry = 0;
			styleLoading = true;
			// The next server page advances only when rows arrived.
			++stylePage;
			styleLoadingMore = false;
			for (int i = 0; i < styleItems.size(); i++) {
				styleAdapter.items.add((EnterpriseNewsBean) styleItems
						.get(i));
				Logger.debug(TAG, ((EnterpriseNewsBean) styleItems.get(i))
						.toString());
			}
			showBodyState();
			styleAdapter.notifyDataSetChanged();
			updateStyleFooter();
			// The strip is built on the first non-empty page only.
			if (!styleViewPagerReady) {
				initViewPager();
			}
		} else {
			// An empty page fails the tab only if there are no rows and no strip images to show.
			if (currentRequestType == 10003) {
				if ((styleAdapter.items != null && styleAdapter.items
						.size() != 0)
						|| (styleImageList != null && styleImageList.size() != 0)) {
					updateStyleFooter();
				} else {
					showFailedState();
				}
			}
		}
		Logger.debug(TAG, "End onCorporateEvents.");
	}

	/**
	 * Builds the marquee pages from the style images.
	 */
	private void initViewPager() {
		// The flag is set before building so handleStyles will not call this again.
		styleViewPagerReady = true;
		Logger.debug(TAG, "Start initViewPager.");
		LayoutInflater mInflater = getLayoutInflater();
		viewPageItems = new ArrayList();
		// One page per image row, so an empty image list gives an empty strip.
		for (int i = 0; i < styleImageList.size(); ++i) {
			View layout = mInflater.inflate(R.layout.view_page_item, null);
			ImageView logoImg = (ImageView) layout.findViewById(R.id.img);
			TextView title = (TextView) layout.findViewById(R.id.title);
			String strTitle = ((PageImgBean) styleImageList.get(i)).imageName;
			if (strTitle != null) {
				title.setText(strTitle);
			}
			String strImgPath = ((PageImgBean) styleImageList.get(i)).imagePath;
			// R.drawable.detail_default is shown until or unless the image loads.
			ImageLoaderHelper.displayImage(strImgPath, logoImg,
					R.drawable.detail_default);
			viewPageItems.add(layout);
		}
		// Old pages are cleared before the new set is installed and auto-scroll starts.
		marqueeImage.clearAll();
		marqueeImage.setImages(viewPageItems);
		marqueeImage.startAutoScroll();
		Logger.debug(TAG, "End initViewPager.");
	}

	/**
	 * Init the corporate style.
	 */
	private void showStyleTab() {
		Logger.debug(TAG, "Start requestCorporateStyle.");
		Logger.debug(TAG, "Start initCorporateStyle.");
		// Marks styles as the current tab before anything else, so any reply routed to the failure
		// screen checks against it.
		currentRequestType = 10003;
		// The styles view is inflated and wired on the first visit only; later visits reattach the
		// same view, keeping its list, footer and strip.
		if (null == styleView) {
			styleView = getLayoutInflater()
					.inflate(R.layout.corporate_style, null);
			bodyLayout.removeAllViews();
			bodyLayout.addView(styleView);
			marqueeImage = (EnterpriseMarqueeImage) styleView
					.findViewById(R.id.imgMarquee);
			styleScroll = (ScrollView) styleView.findViewById(R.id.sv_style);
			styleList = (ListViewForScrollView) styleView
					.findViewById(R.id.listCorporateStyle);
			styleLoadMoreLayout = (LinearLayout) LayoutInflater.from(this)
					.inflate(R.layout.load_more_layout, null);
			styleLoadMoreText = (TextView) styleLoadMoreLayout
					.findViewById(R.id.tv_load_more);
			styleLoadMoreProgress = (ProgressBar) styleLoadMoreLayout
					.findViewById(R.id.pb_load_more);
			// The footer is added before setAdapter, which older ListView versions require when
			// footers are used.
			styleList.addFooterView(styleLoadMoreLayout);
			styleLoadMoreLayout.setVisibility(View.GONE);
			styleLoadMoreLayout.setOnClickListener(this);
			styleList.setAdapter(styleAdapter);
			styleAdapter.notifyDataSetChanged();
			styleLoadMoreLayout.setOnClickListener(this);
			styleList.setOnItemClickListener(this);
		} else {
			bodyLayout.removeAllViews();
			bodyLayout.addView(styleView);
		}
		aboutLine.setBackgroundResource(R.drawable.lable_line_normal);
		eventsLine.setBackgroundResource(R.drawable.lable_line_normal);
		styleLine.setBackgroundResource(R.drawable.lable_line_select);
		tabAbout.setTextColor(this.getResources().getColor(
				R.color.normal_text_color));
		tabEvents.setTextColor(this.getResources().getColor(
				R.color.normal_text_color));
		tabStyle.setTextColor(this.getResources().getColor(
				R.color.select_text_color));
		Logger.debug(TAG, "End initCorporateStyle.");
		// A fetch starts only when there are neither rows nor images; otherwise the cached adapter
		// is shown again.
		if ((styleAdapter.items == null || styleAdapter.items.size() == 0)
				&& (styleImageList == null || styleImageList.size() == 0)) {
			showLoadingState();
			// Runs EnterpriseInfoFetcher on a new background thread; its results come back as
			// handler messages.
			new Thread(new EnterpriseInfoFetcher(this)).start();
		} else {
			showBodyState();
			styleList.setAdapter(styleAdapter);
			styleAdapter.notifyDataSetChanged();
		}
		Logger.debug(TAG, "End requestCorporateStyle.");
	}

	/**
	 * The four screen states (loading, no network, failed, body) each show exactly one of
	 * progressBar, noNetLayout, loadFailedLayout and bodyLayout and hide the other three.
	 */
	private void showLoadingState() {
		loadFailedLayout.setVisibility(View.GONE);
		noNetLayout.setVisibility(View.GONE);
		bodyLayout.setVisibility(View.GONE);
		progressBar.setVisibility(View.VISIBLE);
	}

	/**
	 * Shows the no-network layout.
	 */
	final void showNoNetState() {
		// Shows only the no-network layout.
		loadFailedLayout.setVisibility(View.GONE);
		bodyLayout.setVisibility(View.GONE);
		progressBar.setVisibility(View.GONE);
		noNetLayout.setVisibility(View.VISIBLE);
	}

	/**
	 * Shows only the failed layout, whose reload control re-enters the current tab through
	 * onClick.
	 */
	final void showFailedState() {
		noNetLayout.setVisibility(View.GONE);
		bodyLayout.setVisibility(View.GONE);
		progressBar.setVisibility(View.GONE);
		loadFailedLayout.setVisibility(View.VISIBLE);
	}

	/**
	 * Shows only the body holding the current tab's view.
	 */
	private void showBodyState() {
		noNetLayout.setVisibility(View.GONE);
		progressBar.setVisibility(View.GONE);
		loadFailedLayout.setVisibility(View.GONE);
		bodyLayout.setVisibility(View.VISIBLE);
	}

	/**
	 * Init the corporate about.
	 */
	private void showAboutTab() {
		Logger.debug(TAG, "Start requestCorporateAbout.");
		Logger.debug(TAG, "Start initCorporateAbout.");
		// The about tab becomes current; its view is inflated once and reused like the other tabs.
		currentRequestType = 10002;
		if (aboutView == null) {
			LayoutInflater mInflater = (LayoutInflater) getSystemService(LAYOUT_INFLATER_SERVICE);
			aboutView = mInflater.inflate(R.layout.corporate_about, null);
			bodyLayout.removeAllViews();
			bodyLayout.addView(aboutView);
			aboutContainer = (LinearLayout) aboutView
					.findViewById(R.id.llyt_about);
			aboutScroll = (ScrollView) aboutView
					.findViewById(R.id.scrollAbout);
			aboutText = (TextView) aboutView
					.findViewById(R.id.textCorporateAbout);
			cultureText = (TextView) aboutView
					.findViewById(R.id.textCorporateCurlture);
			contactPhoneText = (TextView) aboutView
					.findViewById(R.id.tv_contact_phone);
		} else {
			bodyLayout.removeAllViews();
			bodyLayout.addView(aboutView);
		}
		aboutLine.setBackgroundResource(R.drawable.lable_line_select);
		eventsLine.setBackgroundResource(R.drawable.lable_line_normal);
		styleLine.setBackgroundResource(R.drawable.lable_line_normal);
		tabAbout.setTextColor(this.getResources().getColor(
				R.color.select_text_color));
		tabEvents.setTextColor(this.getResources().getColor(
				R.color.normal_text_color));
		tabStyle.setTextColor(this.getResources().getColor(
				R.color.normal_text_color));
		Logger.debug(TAG, "End initCorporateAbout.");
		// The body is shown first and then replaced by the spinner if nothing is cached yet.
		showBodyState();
		// With no profile cached, requestAboutData is called; the reply arrives as 10002 or, on
		// failure, 30024.
		if (aboutItems == null || aboutItems.size() <= 0) {
			showLoadingState();
			controller.requestAboutData();
		} else {
			// Cached profile: fills profile and culture from the first bean, each only when
			// non-null.
			if (null != aboutItems.get(0)) {
				CompanyInfoBean obj = (CompanyInfoBean) aboutItems.get(0);
				if (null != obj.companyProfile) {
					aboutText.setText(((CompanyInfoBean) aboutItems.get(0)).companyProfile);
					aboutText.setLineSpacing(3, 1.5f);
				}
				if (null != obj.corporateCulture) {
					cultureText.setText(((CompanyInfoBean) aboutItems.get(0)).corporateCulture);
					cultureText.setLineSpacing(3, 1.5f);
				}
			}
		}
		// Starts the about page at the top whether it was cached or fetched.
		aboutScroll.scrollTo(0, 0);
		Logger.debug(TAG, "scrollAbout.scrollTo(0, 0).");
		Logger.debug(TAG, "End requestCorporateAbout.");
	}

	private void showEventsTab() {
		Logger.debug(TAG, "Start initCorporateEvents.");
		// Events tab current; unlike the styles tab, no spinner is shown before the fetch.
		currentRequestType = 10001;
		if (eventsView == null) {
			LayoutInflater mInflater = (LayoutInflater) getSystemService(LAYOUT_INFLATER_SERVICE);
			eventsView = mInflater
					.inflate(R.layout.corporate_events, null);
			bodyLayout.removeAllViews();
			bodyLayout.addView(eventsView);
			eventsList = (ListView) eventsView
					.findViewById(R.id.listCorporateEvents);
			eventsLoadMoreLayout = (LinearLayout) LayoutInflater.from(this)
					.inflate(R.layout.load_more_layout, null);
			eventsLoadMoreText = (TextView) eventsLoadMoreLayout
					.findViewById(R.id.tv_load_more);
			eventsLoadMoreProgress = (ProgressBar) eventsLoadMoreLayout
					.findViewById(R.id.pb_load_more);
			eventsList.addFooterView(eventsLoadMoreLayout);
			eventsLoadMoreLayout.setVisibility(View.GONE);
			eventsLoadMoreLayout.setOnClickListener(this);
			eventsList.setAdapter(eventsAdapter);
			eventsAdapter.notifyDataSetChanged();
			eventsList.setOnItemClickListener(this);
		} else {
			bodyLayout.removeAllViews();
			bodyLayout.addView(eventsView);
		}
		aboutLine.setBackgroundResource(R.drawable.lable_line_normal);
		eventsLine.setBackgroundResource(R.drawable.lable_line_select);
		styleLine.setBackgroundResource(R.drawable.lable_line_normal);
		tabAbout.setTextColor(this.getResources().getColor(
				R.color.normal_text_color));
		tabEvents.setTextColor(this.getResources().getColor(
				R.color.select_text_color));
		tabStyle.setTextColor(this.getResources().getColor(
				R.color.normal_text_color));
		Logger.debug(TAG, "End initCorporateEvents.");
		showBodyState();
		Logger.debug(TAG, "Start requestCorporateEvents.");
		// Starts EnterpriseSubInfoFetcher on a new thread only when the list is empty.
		if (eventsAdapter.items == null || eventsAdapter.items.size() == 0) {
			new Thread(new EnterpriseSubInfoFetcher(this)).start();
		}
		Logger.debug(TAG, "End requestCorporateEvents.");
	}

	@Override
	public void onClick(View v) {
		// Tab buttons switch tabs, reload re-enters whichever tab is current, and the footer loads
		// the next page.
		switch (v.getId()) {
		case R.id.corporateAbout:
			showAboutTab();
			break;
		case R.id.corporateStyle:
			showStyleTab();
			break;
		case R.id.corporateEvents:
			showEventsTab();
			break;
		case R.id.back:
			finish();
			break;
		case R.id.reloadData:
			// Re-running a tab method repeats its empty-data check, so this refetches only what is
			// still empty.
			if (currentRequestType == 10002) {
				showAboutTab();
			} else if (currentRequestType == 10001) {
				showEventsTab();
			} else if (currentRequestType == 10003) {
				showStyleTab();
			}
			break;
		case R.id.llyt_load_more:
			// The styles footer is handled here; every other tab value goes to the events branch.
			if (currentRequestType == 10003) {
				// Proceeds only while the footer does not show the last-page text and a server
				// request is not pending.
				if ((styleLoading || styleHasMore)
						&& !styleLoadMoreText.getText().equals("已更新至最后一页")) {
					// While the adapter holds fewer rows than the database, the next page is read
					// locally; only once local rows run out is the server asked.
					if (styleAdapter.items.size() < controller.dbHelper
							.countCompanyFeatures()) {
						// Post-increment: after 300263 set styleLoadPage to 2, the first click
						// reads page 2 and leaves 3.
						styleItems = controller.getEventsList(styleLoadPage++);
						styleAdapter.items.addAll(styleItems);
						styleAdapter.notifyDataSetChanged();
					} else {
						// Asks the server for stylePage with a fresh cursor; the reply arrives as
						// 10003.
						styleCursor = controller.formatState(false);
						controller.requestEnterpriseData(
								10003, pageSize, stylePage,
								styleCursor);
						// Clearing both flags blocks more clicks until handleStyles sets
						// styleLoading again, and styleLoadingMore makes the footer show the
						// spinner.
						styleLoading = false;
						styleHasMore = false;
						styleLoadingMore = true;
					}
					updateStyleFooter();
				}
			} else {
				// Same guard for events, using the events flags and footer text.
				if ((eventsLoading || eventsHasMore)
						&& !eventsLoadMoreText.getText().equals("已更新至最后一页")) {
					// Local event pages are used first, as for styles; eventPage starts at 2 once
					// 300252 has run.
					if (eventsAdapter.items.size() < controller.dbHelper
							.countCompanyEvents()) {
						eventItems = controller.getCorporateEventsList(eventPage++);
						eventsAdapter.items.addAll(eventItems);
						eventsAdapter.notifyDataSetChanged();
					} else {
						// Server request for the next events page; eventsLoading and eventsHasMore
						// stay false until handleEvents sets eventsLoading again.
						eventCursor = controller.formatTime(false);
						controller.requestEnterpriseData(
								10001, pageSize,
								eventPageCount, eventCursor);
						eventsLoading = false;
						eventsHasMore = false;
						eventsLoadingMore = true;
					}
					updateEventsFooter();
				}
			}
			break;
		default:
			break;
		}
	}

	/**
	 * Called when the activity is first created.
	 * 
	 * @param savedInstanceState
	 *            savedInstanceState
	 */
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		// Finds the shared header, tab and state views, sets click listeners, creates the
		// controller and adapters, then opens the about tab.
		Logger.debug(TAG, "Start onCreate.");
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_enterprise);
		Logger.debug(TAG, "Start initConponent.");
		tabEvents = (TextView) findViewById(R.id.corporateEvents);
		tabAbout = (TextView) findViewById(R.id.corporateAbout);
		tabStyle = (TextView) findViewById(R.id.corporateStyle);
		styleLine = (ImageView) findViewById(R.id.corporateStyleLine);
		aboutLine = (ImageView) findViewById(R.id.corporateAboutLine);
		eventsLine = (ImageView) findViewById(R.id.corporateEventsLine);
		loadFailedLayout = (RelativeLayout) findViewById(R.id.load_failed);
		noNetLayout = (RelativeLayout) findViewById(R.id.load_failed_no_net);
		reloadButton = (TextView) findViewById(R.id.reloadData);
		bodyLayout = (LinearLayout) findViewById(R.id.body);
		progressBar = (ProgressBar) findViewById(R.id.progress);
		backButton = (ImageView) findViewById(R.id.back);
		headerTitle = (TextView) findViewById(R.id.txtHeaderString);
		headerTitle.setText(getResources().getText(R.string.companywebsite));
		tabEvents.setOnClickListener(this);
		tabAbout.setOnClickListener(this);
		tabStyle.setOnClickListener(this);
		backButton.setOnClickListener(this);
		reloadButton.setOnClickListener(this);
		Logger.debug(TAG, "End initConponent.");
		// The controller posts its results on the inherited handler, which feeds handleMessage.
		controller = new EnterpriseControl(this, handler);
		// styleItems starts empty, while eventItems stays null until a load, which the 300252 case
		// checks for.
		styleItems = new ArrayList();
		styleAdapter = new CorporateStyleAdapter(this);
		eventsAdapter = new EventListAdapter(this);
		Logger.debug(TAG, "End initConponent.");
		// The about tab is the first one shown, which also sets currentRequestType to 10002.
		showAboutTab();
		Logger.debug(TAG, "End onCreate.");
	}

	/**
	 * Called before destroy.
	 */
	@Override
	protected void onDestroy() {
		// Drops pending messages and the delayed retry tasks first, so none run against the views
		// nulled below.
		if (handler != null) {
			handler.removeCallbacksAndMessages(null);
		}
		super.onDestroy();
		// Clears the strip's pages before the reference is dropped.
		if (marqueeImage != null) {
			marqueeImage.clearAll();
		}
		marqueeImage = null;
		styleCursor = null;
		eventCursor = null;
		backButton = null;
		headerTitle = null;
		styleView = null;
		eventsView = null;
		aboutView = null;
		tabEvents = null;
		tabAbout = null;
		tabStyle = null;
		eventsLine = null;
		aboutLine = null;
		styleLine = null;
		eventsAdapter = null;
		styleAdapter = null;
		viewPageItems = null;
		styleImageList = null;
		aboutContainer = null;
		aboutText = null;
		cultureText = null;
		eventsList = null;
		styleList = null;
		marqueeImage = null;
		styleScroll = null;
		loadFailedLayout = null;
		noNetLayout = null;
		bodyLayout = null;
		reloadButton = null;
		progressBar = null;
		eventsLoadMoreLayout = null;
		eventsLoadMoreText = null;
		eventsLoadMoreProgress = null;
		styleLoadMoreLayout = null;
		styleLoadMoreText = null;
		styleLoadMoreProgress = null;
		controller = null;
		styleItems = null;
		eventItems = null;
		aboutItems = null;
		handler = null;
		System.gc();
	}

	@Override
	/*
	 * 企业大事记/企业风采
	 */
	public void onItemClick(AdapterView parent, View view, int position, long id) {
		Logger.debug(TAG, "Start onItemClick.");
		Intent intent = new Intent();
		Bundle bundle = new Bundle();
		// position indexes the current tab's adapter rows; the clicked row is marked read both in
		// memory and in the database, then its id is passed on.
		if (currentRequestType == 10001) {
			((CorporateEventsBean) eventsAdapter.items.get(position)).viewCount = 1;
			eventsAdapter.notifyDataSetChanged();
			// Records the read state in the database so a later database reload still shows the
			// row as read.
			controller.dbHelper.markCompanyEventRead(((CorporateEventsBean) eventsAdapter.items
					.get(position)).id);
			bundle.putInt("id", ((CorporateEventsBean) eventsAdapter.items.get(position)).id);
		} else if (currentRequestType == 10003) {
			((EnterpriseNewsBean) styleAdapter.items.get(position)).readCount = 1;
			styleAdapter.notifyDataSetChanged();
			controller.dbHelper.markCompanyFeatureRead(((EnterpriseNewsBean) styleAdapter.items
					.get(position)).id);
			bundle.putInt("id", ((EnterpriseNewsBean) styleAdapter.items.get(position)).id);
		}
		intent.putExtras(bundle);
		// EnterpriseDetailActivity receives the row id under the key "id"; when neither list tab
		// is current, the bundle is empty.
		intent.setClass(this, EnterpriseDetailActivity.class);
		startActivity(intent);
		Logger.debug(TAG, "End onItemClick.");
	}

}
