/*
 * Home screen: a banner carousel, a grid of eight fixed entries and a server-driven list inside
 * one scroll view. Startup is a chain of handler messages. onCreate asks for update info (30078).
 * If there is no update, or the update dialog's listeners send 30079, the main menu is loaded
 * (30055 or 30056). The menu reply fills the banner, the list and the grid badge flags. Accepting
 * an update runs AppUpdateDownloadTask on a new thread. Handler cases 1 and 2 move the seek bar
 * and open the downloaded package. A broadcast receiver for broadcastAction is registered for the
 * whole life of the activity.
 */
package com.zendera.activity;

import android.content.BroadcastReceiver;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.Uri;
import android.os.Bundle;
import android.os.Message;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup.LayoutParams;
import android.widget.ImageView;
import android.widget.ImageView.ScaleType;
import android.widget.ScrollView;
import android.widget.SeekBar;
import android.widget.TextView;
import android.widget.Toast;

import com.zendera.adapter.MainGridAdapter;
import com.zendera.adapter.MainItemAdapter;
import com.zendera.bean.BannerBean;
import com.zendera.bean.CheckItemBean;
import com.zendera.bean.ReminderBean;
import com.zendera.bean.ShopDetailBean;
import com.zendera.control.CreditsExchangeControl;
import com.zendera.database.DatabaseManager;
import com.zendera.json.JsonParser;
import com.zendera.model.CommonDialog;
import com.zendera.model.GridViewForScrollView;
import com.zendera.model.ListViewForScrollView;
import com.zendera.model.MainMarqueeImage;
import com.zendera.util.ImageLoaderHelper;
import com.obtevo.R;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

public class MainActivity extends BaseActivity implements OnClickListener {
	/**
	 * The action filtered by the receiver that onCreate registers and onDestroy unregisters.
	 */
	public static String broadcastAction = "click.main.broadcast.action";
	private TextView headerTitle;
	private List bannerImages;
	private MainMarqueeImage bannerView;
	private GridViewForScrollView gridView;
	private List productList;
	private MainGridAdapter gridAdapter;
	private DatabaseManager statsHelper;
	private ListViewForScrollView menuListView;
	private MainItemAdapter listAdapter;
	ArrayList listItems;
	private ScrollView scrollView;

	CreditsExchangeControl dataLoader;

	CommonDialog updateDialog;
	BannerBean updateInfo;

	List activityList;// 广告列表

	/**
	 * Positions of the eight grid entries, matching the order of menuIcons and menuTitles.
	 */
	public final int menuIndexNews = 0, menuIndexKnowledge = 1,
			menuIndexChannel = 2, menuIndexTravel = 3, menuIndexIndustry = 4,
			menuIndexProduct = 5, menuIndexCommunity = 6, menuIndexWebsite = 7;

	/**
	 * Parallel to menuTitles: index i gives the icon for title i, and both arrays must keep the
	 * same length because onCreate walks them by the icon array's length.
	 */
	private int[] menuIcons = { R.drawable.main_healthnews_normal,
			R.drawable.main_healthknowledge_normal,
			R.drawable.main_healthchannel_normal,
			R.drawable.main_travel_normal,
			R.drawable.main_industryproducts_normal,
			R.drawable.main_productcommunity_normal,
			R.drawable.main_companywebsite_normal,
			R.drawable.main_userid_normal };

	private String[] menuTitles = {
			"新闻资讯", "健康知识", "养生频道", "旅游活动", "行业产品", "产品社区", "企业官网", "会员中心", };

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_main);
		// Set up before any ImageLoaderHelper.displayImage call in the handler.
		ImageLoaderHelper.initImageLoader();
		statsHelper = new DatabaseManager(this);
		headerTitle = (TextView) findViewById(R.id.txtHeaderString);
		headerTitle.setText("吉祥美");
		findViewById(R.id.back).setVisibility(View.GONE);

		bannerView = (MainMarqueeImage) findViewById(R.id.viewPager);
		gridView = (GridViewForScrollView) findViewById(R.id.mainGriedview);
		gridView.setOnItemClickListener(new MainGridItemClickListener(this));
		menuListView = (ListViewForScrollView) findViewById(R.id.listIntegration);
		menuListView
				.setOnItemClickListener(new MainActivityEntryClickListener(this));
		scrollView = (ScrollView) findViewById(R.id.scrollview);
		scrollView.scrollTo(0, 0);

		dataLoader = new CreditsExchangeControl(this, handler);

		bannerImages = new ArrayList();

		// The loading dialog stays up through the update check and, if there is no update, through
		// the menu request.
		showLoadingDialog("正在获取新数据...");
		dataLoader.loadUpdateVersion();

		productList = new ArrayList();
		for (int i = 0; i < menuIcons.length; i++) {
			CheckItemBean item = new CheckItemBean();
			// The count field holds the drawable resource id of the icon, not a number.
			item.count = menuIcons[i];
			item.name = menuTitles[i];
			productList.add(item);
		}

		gridAdapter = new MainGridAdapter(this, productList);
		gridView.setAdapter(gridAdapter);
		final IntentFilter filter = new IntentFilter();
		filter.addAction(broadcastAction);
		// Must stay paired with unregisterReceiver in onDestroy, or the receiver leaks when the
		// activity is destroyed.
		registerReceiver(broadcastReceiver, filter);
	}

	@Override
	protected void onStart() {
		super.onStart();
	}

	/** 以清除栈顶的方式打开页面 */
	void startActivityClearTop(Class activityClass) {
		Intent intent = new Intent();
		intent.setClass(this, activityClass);
		intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
		startActivity(intent);
	}

	/** 显示下载进度对话框并开始下载 */
	void showDownloadDialog() {
		int width = (int) (getWindowManager().getDefaultDisplay().getWidth() * 0.9);
		if (downloadDialog == null) {
			downloadDialog = new CommonDialog(this, width,
					R.layout.dlg_download_seekbar);
		}
		downloadSeekBar = (SeekBar) downloadDialog
				.findViewById(R.id.downloadSeekbar);
		downloadSeekBar.setEnabled(false);
		downloadDialog.setCanceledOnTouchOutside(false);
		downloadDialog.setCancelable(false);
		// Showing a dialog on a finishing activity throws, hence the isFinishing check.
		if (!downloadDialog.isShowing() && !isFinishing()) {
			downloadDialog.show();
		}
		downloadThread = new Thread(downloadRunnable);
		downloadThread.start();
	}

	public void onClick(View view) {

	}

	@Override
	public final void handleMessage(Message msg) {
		if (destroyed)
			return;
		switch (msg.what) {
		case 30078:
			dismissLoadingDialog();
			// A non-null url means an update exists and the dialog is shown; otherwise the chain
			// goes straight on to loading the menu.
			updateInfo = JsonParser.parseUpdateInfo(dataLoader.result);
			if (updateInfo.url != null) {
				// The version text in imagePath names the file; for example "3.4" gives "<external
				// storage>/zendera/Zendera_3_4.apk".
				apkPath = android.os.Environment.getExternalStorageDirectory() + "/zendera/Zendera_"
						+ updateInfo.imagePath.replace(".", "_") + ".apk";
				if (updateDialog == null) {

					int width = (int) (getWindowManager().getDefaultDisplay()
							.getWidth() * 0.90);
					updateDialog = new CommonDialog(this, width,
							R.layout.update_sure_dialog);
				}
				TextView content = (TextView) updateDialog
						.findViewById(R.id.user);
				TextView sureTxt = (TextView) updateDialog
						.findViewById(R.id.tv_title);

				// Each comma in the notes starts a new line, so "a,b" shows as two lines.
				content.setText(updateInfo.title.replaceAll(",", "\n"));
				sureTxt.setText("发现新版本" + updateInfo.imagePath);

				updateDialog.setCanceledOnTouchOutside(true);
				updateDialog.setCancelable(true);

				// Order 1 makes the dialog impossible to cancel by back key or outside touch; any
				// other value allows both.
				if (1 == updateInfo.order) {// 1为需要强制更新
					updateDialog.setCanceledOnTouchOutside(false);
					updateDialog.setCancelable(false);
				} else {
					updateDialog.setCanceledOnTouchOutside(true);
					updateDialog.setCancelable(true);
				}

				updateDialog.findViewById(R.id.btn_sure).setOnClickListener(
						new MainDialogDismissClickListener(this));
				updateDialog.setOnKeyListener(new MainMenuInitKeyListener(this));
				updateDialog
						.setOnCancelListener(new MainMenuInitCancelListener(
								this));
				if (!updateDialog.isShowing() && !isFinishing()) {
					updateDialog.show();
				}
			} else {
				showLoadingDialog("正在初始化菜单...");
				dataLoader.loadMainMenu();
			}
			break;
		case 30079:
			showLoadingDialog("正在初始化菜单...");
			dataLoader.loadMainMenu();
			break;
		case 30055:
			// The old images are cleared first, so a repeated menu reply replaces the banners
			// instead of adding to them.
			activityList = JsonParser.parseMainMenuList(dataLoader.result);
			if (activityList != null) {
				if (bannerImages != null)
					bannerImages.clear();
				if (bannerView != null)
					bannerView.clearAll();
				for (int i = 0; i < activityList.size(); i++) {
					ImageView img = new ImageView(this);
					img.setLayoutParams(new LayoutParams(
							LayoutParams.MATCH_PARENT,
							LayoutParams.MATCH_PARENT));
					img.setScaleType(ScaleType.FIT_XY);
					// The banner image address is read from the bean's time field; when it is null
					// the ImageView is still added but left empty.
					if (((ReminderBean) activityList.get(i)).time != null)
						ImageLoaderHelper.displayImage(
								((ReminderBean) activityList.get(i)).time, img,
								R.drawable.product_detial_basic_no_img);
					bannerImages.add(img);
				}

				if (bannerView != null) {
					bannerView.setImages(bannerImages);
					bannerView.startAutoScroll();
				}

			} else {
				// With no activity list, three placeholder images keep the carousel populated.
				for (int i = 0; i < 3; i++) {
					ImageView img = new ImageView(this);
					img.setLayoutParams(new LayoutParams(
							LayoutParams.MATCH_PARENT,
							LayoutParams.MATCH_PARENT));
					img.setImageResource(R.drawable.product_detial_basic_no_img);
					img.setScaleType(ScaleType.FIT_XY);
					bannerImages.add(img);
				}
				bannerView.setImages(bannerImages);
				bannerView.startAutoScroll();
			}

			// The list and the badge map below are parsed from the same response as the banners.
			listItems = JsonParser.parseActivityList(dataLoader.result);
			if (listItems != null) {
				listAdapter = new MainItemAdapter(this, listItems);
				menuListView.setAdapter(listAdapter);
			}

			ShopDetailBean codeMap = JsonParser
					.parseCodeMapInfo(dataLoader.result);
			// A field equal to 0 marks its grid entry as selected: hits for entry 0, likes 1,
			// views 2, comments 5, shares 6, rating 7; entries 3 and 4 are never changed. For
			// example, hits 0 and likes 2 select entry 0 and clear entry 1.
			statsHelper.updateUserHasMsg(codeMap);
			if (codeMap.hits == 0) {
				((CheckItemBean) productList.get(0)).selected = true;
			} else {
				((CheckItemBean) productList.get(0)).selected = false;
			}

			if (codeMap.likes == 0) {
				((CheckItemBean) productList.get(1)).selected = true;
			} else {
				((CheckItemBean) productList.get(1)).selected = false;
			}

			if (codeMap.views == 0) {
				((CheckItemBean) productList.get(2)).selected = true;
			} else {
				((CheckItemBean) productList.get(2)).selected = false;
			}

			if (codeMap.comments == 0) {
				((CheckItemBean) productList.get(5)).selected = true;
			} else {
				((CheckItemBean) productList.get(5)).selected = false;
			}

			if (codeMap.shares == 0) {
				((CheckItemBean) productList.get(6)).selected = true;
			} else {
				((CheckItemBean) productList.get(6)).selected = false;
			}

			if (codeMap.rating == 0) {
				((CheckItemBean) productList.get(7)).selected = true;
			} else {
				((CheckItemBean) productList.get(7)).selected = false;
			}
			// The grid refreshes with the new flags, then the loading dialog opened for the menu
			// request is closed.
			gridAdapter.setItems(productList);
			dismissLoadingDialog();
			break;
		// On a failed menu request the carousel falls back to three placeholder images.
		case 30056:
			for (int i = 0; i < 3; i++) {
				ImageView img = new ImageView(this);
				img.setLayoutParams(new LayoutParams(
						LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
				img.setImageResource(R.drawable.product_detial_basic_no_img);
				img.setScaleType(ScaleType.FIT_XY);
				bannerImages.add(img);
			}
			bannerView.setImages(bannerImages);
			bannerView.startAutoScroll();
			break;

		case 30057:
			listItems = JsonParser.parseActivityList(dataLoader.result);
			if (listItems != null) {
				listAdapter = new MainItemAdapter(this, listItems);
				menuListView.setAdapter(listAdapter);
			}
			break;
		case 30058:
			Toast.makeText(MainActivity.this, "获取活动列表失败", Toast.LENGTH_SHORT)
					.show();
			break;
		// Closes the progress dialog and, only if the file exists, opens it with ACTION_VIEW and
		// the package-archive MIME type so the system installer handles it.
		case 2:
			downloadDialog.dismiss();
			File apkfile = new File(apkPath);
			if (!apkfile.exists())
				break;
			Intent i = new Intent(Intent.ACTION_VIEW);
			i.setDataAndType(Uri.parse("file://" + apkfile.toString()),
					"application/vnd.android.package-archive");
			startActivity(i);
			break;

		// Copies the current downloadProgress value onto the seek bar.
		case 1:
			downloadSeekBar.setProgress(downloadProgress);
			break;
		}
	}

	/**
	 * Default target path, replaced with a version-specific path when update info with a url
	 * arrives.
	 */
	String apkPath = "/sdcard/zendera/ZendeRa.apk";

	boolean isDownloading = false;

	/**
	 * Removes pending messages, stops the carousel content and unregisters the receiver before
	 * clearing fields, then clears both the memory and disk image caches.
	 */
	protected void onDestroy() {
		super.onDestroy();
		if (handler != null)
			handler.removeCallbacksAndMessages(null);

		bannerView.clearAll();

		unregisterReceiver(broadcastReceiver);
		bannerView = null;
		headerTitle = null;
		bannerImages = null;
		bannerView = null;
		gridView = null;
		statsHelper = null;
		menuIcons = null;
		menuTitles = null;
		menuListView = null;
		listAdapter = null;
		listItems = null;
		scrollView = null;
		dataLoader = null;
		activityList = null;

		ImageLoaderHelper.getImageLoader().clearMemoryCache();
		ImageLoaderHelper.getImageLoader().clearDiskCache();
		System.gc();
	}

	int downloadProgress;

	/**
	 * A single Runnable is built with the activity, and each showDownloadDialog call wraps it in a
	 * new Thread.
	 */
	Runnable downloadRunnable = new AppUpdateDownloadTask(this);
	/** 更新进度条 */
	SeekBar downloadSeekBar;
	/** 下载线程 */
	Thread downloadThread;
	CommonDialog downloadDialog;

	private BroadcastReceiver broadcastReceiver = new MainBannerClickReceiver(
			this);
}
