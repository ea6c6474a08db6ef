/*
 * Shows the signed-in user's profile page (avatar, name, level, new-message marker and rows that
 * open other screens) and runs two sign-in flows: a daily sign-in dialog and an in-store sign-in
 * dialog with a month calendar and claimable awards. onStart fills the views from the local
 * database, then asks UserMainControl, built with the activity's handler, for fresh data.
 * handleMessage reacts to each result code by reading control.result or a control getter and
 * updating views, dialogs and shared fields such as dailyInfo, signedIn, integration and
 * pendingLoads. A location client is created on demand, stopped in several result cases and in
 * onStop, and released in onDestroy.
 */
package com.zendera.activity;

import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.os.Message;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.baidu.location.LocationClient;
import com.baidu.location.LocationClientOption;
import com.baidu.location.LocationClientOption.LocationMode;
import com.baidu.mapapi.SDKInitializer;
import com.baidu.mapapi.model.LatLng;
import com.zendera.bean.CategoryBean;
import com.zendera.bean.ContactBean;
import com.zendera.bean.ShopDetailBean;
import com.zendera.config.DeviceUtils;
import com.zendera.config.SessionState;
import com.zendera.control.UserMainControl;
import com.zendera.database.DatabaseManager;
import com.zendera.json.JsonParser;
import com.zendera.model.CalendarView;
import com.zendera.model.CircleImageView;
import com.zendera.model.CommonDialog;
import com.zendera.util.ImageLoaderHelper;
import com.zendera.util.Logger;
import com.obtevo.R;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

public class UserMainActivity2 extends BaseActivity implements View.OnClickListener
{
	private ImageView backButton;
	private CircleImageView userIcon;
	private TextView nameText;
	private TextView everyDayText;
	private TextView inStoreText;
	private RelativeLayout integrationLayout;
	private RelativeLayout myStoredLayout;
	private RelativeLayout myActivityLayout;
	private RelativeLayout myFriendsLayout;
	private RelativeLayout myTopicLayout;
	private RelativeLayout myOrderLayout;
	private RelativeLayout userSettingLayout;
	private TextView exitText;

	UserMainControl control;
	private DatabaseManager userDao;

	private ShopDetailBean currentUser;
	private ArrayList cachedItems;
	private Bitmap avatarBitmap;

	private String pendingMessage;
	private ImageView newMessageIcon;

	/**
	 * Whether the in-store sign-in is already done today. It is set from the parsed status in
	 * 1001582, set to true on a successful sign-in and on 1001592, and read by showSignInDialog to
	 * enable or disable dailyButton.
	 */
	private boolean signedIn = true;
	boolean isOffline = false;
	int signInTarget = 10;
	private TextView levelText;
	int userId;
	
	private CommonDialog everyDayDialog;
	private TextView currentIntegrationText;
	Button attendanceButton;
	
	private boolean fromLogin = false;
	
	// 定位相关
	// 设置定位模式
	private static final LocationMode locationMode = LocationMode.Hight_Accuracy;
	LocationClient locationClient;
	LatLng currentLatLng;
	UserLocationListener locationListener;

	/**
	 * 在店内签到
	 */
	private CommonDialog inStoreDialog;
	/**
	 * Chooses which request follows a points result in 100166: true leads to loadStatus for the
	 * daily dialog, false to loadMessages for the in-store dialog.
	 */
	private boolean isEveryDayMode = true;

	/**
	 * 对话框签到
	 */
	Button dailyButton;

	/** 待加载的数据条目 */
	private int pendingLoads = 0;
	/**
	 * Points from the last 100166 result, shown in the daily dialog; the success case shows this
	 * value plus 10 without storing the sum here.
	 */
	private int integration = 0;
	private int pendingScore = 0;
	/**
	 * In-store sign-in data parsed in 1001582: id is used as the count of days signed, subList as
	 * date strings for the calendar, goods as award items matched by id, and expanded decides
	 * whether the award section is shown.
	 */
	private  CategoryBean dailyInfo;
	
	int tempCount=0;
	int tempState =0 ;
	private boolean isDirty  = false;

	/**
	 * Called with 0, 1 or 2 for the award success codes 30111, 30113 and 30115. It marks the goods
	 * item with that id as selected, so a later bindAwardItem shows it as claimed, and then offers
	 * a dialog linking to the new-member gift page.
	 */
	private void showRewardDialog(int position) {
		dismissLoadingDialog();
		for (ContactBean contact: (List<ContactBean>) this.dailyInfo.goods) {
			if (position == contact.id) {
				contact.selected = true;
				if (awardDialog == null) {
					// The dialog is 90% of the screen width, e.g. 1080 px gives 972. It is created
					// only once and reused on later awards.
					int width = (int)(getWindowManager().getDefaultDisplay().getWidth() * 0.90);
					awardDialog = new CommonDialog(UserMainActivity2.this, width, R.layout.login_confirm_dialog);
				}
				TextView dialMessage = (TextView)awardDialog.findViewById(R.id.tv_msg);
				dialMessage.setText("您成功领取累计签到奖励，可在订单详情>新人礼包中查看\n是否现在查看？");
				awardDialog.setCanceledOnTouchOutside(true);
				Button exchange = (Button)awardDialog.findViewById(R.id.btn_sure);
				exchange.setText("查看");
				exchange.setOnClickListener(new NewMemberClickListener(this));
				View cancel = awardDialog.findViewById(R.id.btn_calloff);
				cancel.setOnClickListener(new DismissPopupListener(this));
				// Skips show() when the dialog is already up or the activity is finishing, because
				// showing a dialog on a finishing activity's window can fail.
				if (!awardDialog.isShowing() && !isFinishing()) {
					awardDialog.show();
				}
			}
		}
		// The claim button is turned off even when no goods item matched the position, so it
		// cannot be pressed twice.
		getAwardButton.setEnabled(false);
		getAwardButton.setText("已领取");
	}

	
	/**
	 * Assigned in showSignInDialog only when dailyInfo.expanded is true, and read by
	 * bindAwardItem, showRewardDialog and the award failure codes.
	 */
	Button getAwardButton;

	CommonDialog awardDialog;

	/**
	 * 绑定奖品
	 */
	final void bindAwardItem(int totalDays, int itemIndex, ImageView medalIcon, TextView medalName) {
		// The button is enabled only when the days signed reach the tab's threshold: with
		// dailyInfo.id = 5 and totalDays = 7 it stays off, and with 7 or more it turns on.
		if(dailyInfo.id>=totalDays){
			getAwardButton.setEnabled(true);
		}else{
			getAwardButton.setEnabled(false);
		}
		// A matching item can still override the threshold: if it is already selected the button
		// goes off and reads 已领取. If no item has this index, the button text is left unchanged.
		for (ContactBean contact: (List<ContactBean>) this.dailyInfo.goods) {
			if (itemIndex == contact.id) {
				ImageLoaderHelper.displayImage(contact.name, medalIcon, R.drawable.health_list_item_default);
				medalName.setText(contact.phone);
				if (contact.selected) {
					getAwardButton.setEnabled(false);
					getAwardButton.setText("已领取");
				} else {
					getAwardButton.setText("领取");
				}
			}
		}
	}


	/**
	 * 打开一个Activity
	 * 
	 * @param clss
	 */
	private void openActivity(Class<?> clss) {
		Intent intent = new Intent();
		intent.setClass(this, clss);
		startActivity(intent);
	}

	/**
	 * Besides filling the name and level, this ends the loading wait: pendingLoads returns to 0
	 * and the dialog from onCreate is dismissed, even when currentUser is null.
	 */
	private void refreshUserInfo() {
		if(currentUser!=null){
			// getShopName is what is stored as the session mobile value, and getSubtitle is used
			// as the display name.
			SessionState.mobile = currentUser.getShopName();
			if (currentUser.getSubtitle() != null) {
				 nameText.setText(currentUser.getSubtitle());
			}else{
				nameText.setText("昵称");
			}
			
			int level = currentUser.getLevel();
			Logger.debug("UserMainActivity2", "当前用户等级 = " + level);
			levelText.setText(level + "");
			
		}
		
		pendingLoads = 0;
		dismissLoadingDialog();
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// 在使用SDK各组件之前初始化context信息，传入ApplicationContext
		SDKInitializer.initialize(getApplicationContext());
		setContentView(R.layout.activity_default_personal_info_2);
		
		Intent fromLoginIntent = getIntent();
		// When opened from login, onStart sends no server requests, and the avatar result
		// refreshes the page at once.
		fromLogin = fromLoginIntent.getBooleanExtra("from_login", false);

		// Captured once here; the sign-in requests use this copy, while onStart reads
		// SessionState.userId directly.
		userId = SessionState.userId;

		backButton = (ImageView)findViewById(R.id.personal_info_back);
		userIcon = (CircleImageView)findViewById(R.id.user_info_icon);
		nameText = (TextView)findViewById(R.id.user_info_name);
		levelText = (TextView)findViewById(R.id.user_info_level);
		everyDayText = (TextView)findViewById(R.id.daily_every_day);
		inStoreText = (TextView)findViewById(R.id.daily_in_store);
		newMessageIcon = (ImageView)findViewById(R.id.new_message_icon);

		integrationLayout = (RelativeLayout)findViewById(R.id.my_intgration);
		myStoredLayout = (RelativeLayout)findViewById(R.id.my_stored);
		myActivityLayout = (RelativeLayout)findViewById(R.id.my_activity);
		myFriendsLayout = (RelativeLayout)findViewById(R.id.my_friends);
		myTopicLayout = (RelativeLayout)findViewById(R.id.my_topic);
		myOrderLayout = (RelativeLayout)findViewById(R.id.my_order);
		userSettingLayout = (RelativeLayout)findViewById(R.id.user_setting);
		exitText = (TextView)findViewById(R.id.tv_exit);

		backButton.setOnClickListener(this);
		everyDayText.setOnClickListener(this);
		inStoreText.setOnClickListener(this);
		integrationLayout.setOnClickListener(this);
		myStoredLayout.setOnClickListener(this);
		myActivityLayout.setOnClickListener(this);
		myFriendsLayout.setOnClickListener(this);
		myTopicLayout.setOnClickListener(this);
		myOrderLayout.setOnClickListener(this);
		userSettingLayout.setOnClickListener(this);
		exitText.setOnClickListener(this);

		userDao = new DatabaseManager(this);
		control = new UserMainControl(this, handler);
		// This dialog stays open until refreshUserInfo or a failure case dismisses it.
		showLoadingDialog("正在获取个人信息...");

	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		if (handler != null) {
			// Dropping every queued message and callback keeps late control results and the
			// delayed runnable from refreshLater from running after destruction.
			handler.removeCallbacksAndMessages(null);
		}
		if (locationClient != null) {
			locationClient.stop();
			locationClient.unRegisterLocationListener(locationListener);
			locationClient = null;
		}
		// Dismissing can throw once the window is gone, so the exception is caught and only
		// logged.
		try {
			dismissLoadingDialog();
		}
		catch (Exception e) {
			Logger.debug("UserMainActivity2", "取消Dialog");
		}

		backButton = null;
		userIcon = null;
		nameText = null;
		everyDayText = null;
		inStoreText = null;
		integrationLayout = null;
		myStoredLayout = null;
		myActivityLayout = null;
		myFriendsLayout = null;
		myTopicLayout = null;
		userSettingLayout = null;
		exitText = null;
		currentUser = null;
		avatarBitmap = null;
		levelText = null;
		everyDayDialog = null;
		currentIntegrationText = null;   
		attendanceButton = null;
		inStoreDialog = null;
		dailyButton = null;
		userDao = null;
		cachedItems = null;
		pendingMessage = null;
		newMessageIcon = null;
		locationClient = null;
		locationListener = null;
		handler = null;
		System.gc();
	}

	@Override
	protected void onStart() {
		super.onStart();
		//读取该用户信息
		currentUser = userDao.getUserInfo(SessionState.userId);
		// A cached session bitmap wins over the stored URL, so the image is not downloaded again.
		// A URL that is null or the literal string "null" is ignored, leaving the layout's default
		// icon.
		if (currentUser != null) {
			if (SessionState.avatar != null) {
				userIcon.setImageBitmap(SessionState.avatar);
			} else {
				String image = currentUser.getTitle();
				Logger.debug("UserMainActivity2", "image = " + image);
				if (image != null && !image.equals("null")) {
					SessionState.avatarUrl = image;
					ImageLoaderHelper.displayImage(image, userIcon, R.drawable.default_icon);
				} 
			}
			//刷新个人信息
			refreshUserInfo();
		}

		// The latest stored message time is sent so that message updates are checked from that
		// point; a fixed fallback time is used when the database has none.
		if (!fromLogin) {
			String mesTime = userDao.getLatestMessageTime();
			if (mesTime == null) {
				mesTime = "2015-01-01 00:00:00";
			}
			Logger.info("UserMainActivity2", "mesTime = " + mesTime);
			control.loadStruts(SessionState.userId, mesTime);
			control.loadUserInfo(SessionState.userId);
		}
	}
	
	

	@Override
	protected void onStop() {
		// Location updates stop when the page is hidden. The client is not nulled here; the
		// in-store tap replaces it with a new one anyway.
		if (locationClient != null) {
			locationClient.stop();
			locationClient.unRegisterLocationListener(locationListener);
		}
		super.onStop();
	}

	/**
	 * 显示签到对话框
	 */
	private void showSignInDialog() {
	    // Reads dailyInfo without a null check, so callers must have parsed it first; 1001582
	    // shows this dialog only when dailyInfo is not null.
	    int dialWidth = (int)(getWindowManager().getDefaultDisplay().getWidth() * 0.90);
	    if (inStoreDialog == null) {
		inStoreDialog = new CommonDialog(UserMainActivity2.this, dialWidth, R.layout.daily_in_store_dialog);
	    }
	    inStoreDialog.setCanceledOnTouchOutside(true);

	    dailyButton = (Button) inStoreDialog.findViewById(R.id.btn_daily);
	    TextView currentInMonth = (TextView) inStoreDialog.findViewById(R.id.tv_curr_date);
	    LinearLayout dailyLayout = (LinearLayout) inStoreDialog.findViewById(R.id.llyt_calendar);
	    // The dialog is reused, so old calendars are removed first; otherwise each call, such as
	    // the re-render after a successful sign-in, would stack another calendar.
	    dailyLayout.removeAllViews();
	    CalendarView calendarView = null;
	    final SimpleDateFormat dateFormat = new SimpleDateFormat("yyyy年MM月");
	    String currentMonth = dateFormat.format(new Date());

	    if (dailyInfo.subList != null && dailyInfo.subList.size() > 0) {
			// In the "yyyy年MM月" text, characters 0 to 3 hold the year and 5 to 6 the month. A
			// "yyyy-MM-dd HH:mm:ss" entry has the same positions, so year and month compare
			// directly. Only the first recorded entry is checked; if its month differs from the
			// current one, an empty calendar is shown.
			if (currentMonth.substring(0, 4).equalsIgnoreCase(((String) dailyInfo.subList.get(0)).substring(0, 4)) && currentMonth.substring(5, 7).equalsIgnoreCase(((String) dailyInfo.subList.get(0)).substring(5, 7))) {
			    calendarView = new CalendarView(UserMainActivity2.this, dailyInfo.subList);
			} else {
			    calendarView = new CalendarView(UserMainActivity2.this, new ArrayList<String>());
			}
	    } else {
			calendarView = new CalendarView(UserMainActivity2.this, new ArrayList<String>());
	    }

	    currentInMonth.setText(currentMonth);
	    dailyLayout.addView(calendarView);

	    TextView inStoreDays = (TextView) inStoreDialog.findViewById(R.id.integrate_days);
	    inStoreDays.setText(dailyInfo.id + "");
	    TextView dialInfo = (TextView) inStoreDialog.findViewById(R.id.tv_daily_days_info);
	    LinearLayout dialAwardInfo = (LinearLayout) inStoreDialog.findViewById(R.id.llyt_daily_award_info);
	    LinearLayout totalInfo = (LinearLayout) inStoreDialog.findViewById(R.id.llyt_total_days);
	    RelativeLayout awardLayout = (RelativeLayout) inStoreDialog.findViewById(R.id.llyt_daily_award);
	    if (dailyInfo.expanded) {
			dialAwardInfo.setVisibility(View.VISIBLE);
			dialInfo.setVisibility(View.VISIBLE);
			awardLayout.setVisibility(View.VISIBLE);
			totalInfo.setVisibility(View.VISIBLE);
			TextView acronymTab = (TextView) inStoreDialog.findViewById(R.id.integratedvideo);
			TextView auntTab = (TextView) inStoreDialog.findViewById(R.id.celebritylecture);
			TextView richesTab = (TextView) inStoreDialog.findViewById(R.id.fourseasonshealth);
			ImageView medalIcon = (ImageView) inStoreDialog.findViewById(R.id.iv_award_img_1);
			TextView medalName = (TextView) inStoreDialog.findViewById(R.id.iv_award_name_1);
			getAwardButton = (Button) inStoreDialog.findViewById(R.id.btn_get_award);
			acronymTab.setBackgroundResource(R.drawable.dial_tab_1);
			auntTab.setBackgroundDrawable(null);
			richesTab.setBackgroundDrawable(null);
			tempState = 0;
			// The first tab starts selected, with a 7-day threshold and award id 0; its success
			// code 30111 leads to showRewardDialog(0).
			bindAwardItem(7, 0, medalIcon, medalName);
			acronymTab.setOnClickListener(new DialTabOneClickListener(this, acronymTab, auntTab, richesTab, medalIcon, medalName));
			auntTab.setOnClickListener(new DialTabThreeClickListener(this, acronymTab, auntTab, richesTab, medalIcon, medalName));
			richesTab.setOnClickListener(new DialTabTwoClickListener(this, acronymTab, auntTab, richesTab, medalIcon, medalName));
			getAwardButton.setOnClickListener(new ReceiveButtonListener(this));
	    } else {
			dialAwardInfo.setVisibility(View.GONE);
			dialInfo.setVisibility(View.GONE);
			awardLayout.setVisibility(View.GONE);
			totalInfo.setVisibility(View.GONE);
	    }

	    // The reused button may still read 已签到 from an earlier call, so the text is reset before
	    // signedIn decides its state.
	    dailyButton.setText("签到");
	    if (signedIn) {
			dailyButton.setEnabled(false);
			dailyButton.setText("已签到");
	    } else {
			dailyButton.setEnabled(true);
	    }

	    dailyButton.setOnClickListener(new SignInDeviceListener(this));
	    // Guards against showing the dialog twice or on a finishing activity.
	    if (!inStoreDialog.isShowing() && !isFinishing()) {
			inStoreDialog.show();
	    }
	}

	/**
	 * 开始定位
	 */
	private void startLocation() {
		// locationClient must already exist; the in-store tap and case 30084 create it before
		// calling this. With a 1000 ms scan span, fixes keep arriving every second until the
		// client is stopped.
		LocationClientOption option = new LocationClientOption();
		// 设置定位模式
		option.setLocationMode(locationMode);
		// 返回的定位结果是百度经纬度
		option.setCoorType("bd09ll");
		// 请求间隔
		option.setScanSpan(1000);
		// 返回的定位结果包含地址信息
		option.setIsNeedAddress(true);;
		option.setOpenGps(true);
		option.setIgnoreKillProcess(true);
		// 给定位客户端对象设置定位参数
		locationClient.setLocOption(option);
		//启动
		locationClient.start();
	}

	/**
	 * Schedules UserMainLoadFailRunnable on the handler 3000 ms from now; used by the load-failure
	 * cases 100189 and 100203.
	 */
	private void refreshLater() {
		handler.postDelayed(new UserMainLoadFailRunnable(this), 3000);
	}

	/**
	 * Called by UserLocationListener after more than 10 fixes too coarse to use. No nearby-store
	 * request exists in the code (nothing sends 30069), so this reports the failed location through
	 * case 1 ("无法获取当前位置！").
	 */
	void getNearbyFactoryByPos() {
		// onDestroy nulls the handler, so a late location callback must not post through it.
		if (handler != null) {
			handler.sendEmptyMessage(1);
		}
	}
	
	@Override
	public final void handleMessage(Message msg) {
		
		Logger.info("UserMainActivity2", "msg.what = " + msg.what);
		// Messages that arrive after destruction are ignored, because onDestroy has already nulled
		// the views they would touch.
		if(!destroyed){
			
		switch (msg.what) {

		// Stops location updates and only logs a device id, using the MAC address when no IMEI is
		// available.
		case 0:
			dismissLoadingDialog();
			if (locationClient != null) {
				locationClient.stop();
				locationClient.unRegisterLocationListener(locationListener);
			}
			String deviceId = DeviceUtils.getImei(this);
			Logger.info("UserMainActivity2", "deviceId getIME : " + deviceId);
			if (deviceId == null || "".equals(deviceId) || "null".equals(deviceId)) {
				// 取不到IMEI时改记录MAC地址
				Logger.info("UserMainActivity2", "deviceId getMacAddr : " + DeviceUtils.getMacAddress2(this));
			}
			break;
		// Re-enables the sign-in button so the user can try again.
		case 1001591: // 签到失败
			dailyButton.setEnabled(true);
			dismissLoadingDialog();
			Toast.makeText(UserMainActivity2.this, "签到失败！", Toast.LENGTH_SHORT).show();
			break;
		case 1001592: // 获取签到状态失败 
			dismissLoadingDialog();
			// Treating a failed status lookup as already signed keeps the sign-in button disabled
			// in the next in-store dialog.
			signedIn = true;
			Toast.makeText(UserMainActivity2.this, "获取签到状态失败！", Toast.LENGTH_SHORT).show();
			break;
		case 1001593: // 获取签到天数失败 
			dismissLoadingDialog();
			Toast.makeText(this, "获取签到天数失败！", Toast.LENGTH_SHORT).show();
			break;
		case 1001581: // 签到
			dailyButton.setEnabled(true);
			dismissLoadingDialog();
			int signInfo = JsonParser.parseMapDataAsInt(control.result);
			// On success, the current time is added to the calendar dates and the day count goes
			// up before the dialog is redrawn. For example, a count of 6 becomes 7, which reaches
			// the first tab's threshold and enables its claim button.
			if (1 == signInfo) {
				signedIn = true;
				SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
				String date = format.format(new Date());
				dailyInfo.subList.add(date);
				dailyInfo.id++;
				showSignInDialog();
				Toast.makeText(this, "签到成功！", Toast.LENGTH_SHORT).show();
			} else {
				dailyButton.setEnabled(true);
				Toast.makeText(this, "签到失败！", Toast.LENGTH_SHORT).show();
			}
			break;
		case 1001594: // 获取签到状态失败
			dismissLoadingDialog();
			Toast.makeText(this, "获取签到状态失败！", Toast.LENGTH_SHORT).show();
			break;
		case 1001584: // 获取签到状态
			dismissLoadingDialog();
			if (everyDayDialog == null) {
				int dialWidth = (int)(this.getWindowManager().getDefaultDisplay().getWidth() * 0.90);
				everyDayDialog = new CommonDialog(this, dialWidth, R.layout.daily_every_day_dialog);
			}
			everyDayDialog.setCanceledOnTouchOutside(true);

			currentIntegrationText = (TextView) everyDayDialog.findViewById(R.id.current_intgration);
			attendanceButton = (Button) everyDayDialog.findViewById(R.id.attendance);
			currentIntegrationText.setText(integration + "");
			// The button stays off until the status below is parsed.
			attendanceButton.setEnabled(false);
			attendanceButton.setOnClickListener(new SignInListener(this));
			if (!everyDayDialog.isShowing() && !isFinishing()) {
				everyDayDialog.show(); 
			}
			Logger.info("UserMainControl", "解析今日是否签到");
			Logger.info("UserMainControl", "result : " + control.result.getValue().toString());
			boolean signInfo1_1;
			if (control.result != null) {
				Logger.info("UserMainControl", "签到状态（1为已签到） : " + JsonParser.parseMapDataInt(control.result));
				// A status of exactly 1 means today's daily sign-in is done; any other value
				// leaves the button active.
				signInfo1_1 = 1 == JsonParser.parseMapDataInt(control.result);
			} else {
				signInfo1_1 = false;
			}
			if (signInfo1_1) {
				attendanceButton.setEnabled(false);
				attendanceButton.setText("已签到");
			} else {
				attendanceButton.setEnabled(true);
				attendanceButton.setText("签到");
			}
			break;
		case 1001582: // 获取签到天数
			Logger.info("UserMainControl", "解析店内签到天数");
			// A null result leaves dailyInfo null, and the dialog is then not shown.
			dailyInfo = control.result != null ? JsonParser.parseSignInfo(control.result) : null;
			signInTarget = 50;
			Logger.info("UserMainControl", "解析今日是否店内签到");
			// Exactly 1 from parseMapDataCount counts as signed in today; a null result counts as
			// not signed.
			boolean signInfo1 = control.result != null && 1 == JsonParser.parseMapDataCount(control.result);
			if (signInfo1) {
				signedIn = true;
			} else {
				signedIn = false;
			}
			dismissLoadingDialog();
			if (dailyInfo != null) {
				showSignInDialog();
			} else {
				Toast.makeText(this, "获取签到天数失败！", Toast.LENGTH_SHORT).show();
			}
			break;
		case 1001583: // 获取签到状态
			// Keeps a loading dialog up while the in-store messages request runs.
			showLoadingDialog("正在获取签到状态...");
			control.loadMessages(userId);
			break;
			
		case 30069:
				dismissLoadingDialog();
				if (locationClient != null) {
					locationClient.stop();
					locationClient.unRegisterLocationListener(locationListener);
				}
				if (control.result.getId() == 0)
					isOffline = true;
				else
					isOffline = false;
				showSignInDialog();
			break;
		case 30070:
			Toast.makeText(UserMainActivity2.this, "无法获取当前位置！", Toast.LENGTH_SHORT).show();
			break; 
		// When the result id is 0, the dialog is shown from the stored dailyInfo without locating.
		// Otherwise a new client is created and location starts behind a loading dialog.
		case 30084:
			if (control.result.getId() == 0) {
				dismissLoadingDialog();
				showSignInDialog();
				break;
			}
			locationClient = new LocationClient(getApplicationContext());
			locationListener = new UserLocationListener(UserMainActivity2.this);
			locationClient.registerLocationListener(locationListener);
			showLoadingDialog("请稍候...");
			startLocation();
			break;
		// Award successes map to award ids: 30111 to 0, 30113 to 1 and 30115 to 2.
		case 30111: //领取7天
			showRewardDialog(0);
			break;
		case 30113:
			showRewardDialog(1);
			break;
		// Award failures share one branch that re-enables the claim button for a retry.
		case 30112: //领取失败 
		case 30114:
		case 30116:
			getAwardButton.setEnabled(true);
			dismissLoadingDialog();
			Toast.makeText(this, "领取失败！", Toast.LENGTH_SHORT).show();
			break;
		case 30115:
			showRewardDialog(2);
			break;
		// Only creates and registers the client; no fixes arrive until startLocation runs.
		case 30085:
			locationClient = new LocationClient(getApplicationContext());
			locationListener = new UserLocationListener(UserMainActivity2.this);
			locationClient.registerLocationListener(locationListener);
			break;
 
	case 1://获取当前位置失败
			dismissLoadingDialog();
			Toast.makeText(UserMainActivity2.this, "无法获取当前位置！", Toast.LENGTH_SHORT).show();
			break;
		case 100158: //签到成功 
			dismissLoadingDialog();
			// The shown total is the earlier points plus 10, e.g. 120 becomes 130; integration
			// itself is reloaded on the next daily tap.
			attendanceButton.setText("已签到");
			attendanceButton.setEnabled(false);
			currentIntegrationText.setText(String.valueOf(integration + 10));
			Toast.makeText(UserMainActivity2.this, "签到成功！", Toast.LENGTH_SHORT).show();
			Logger.debug("UserMainActivity2", "签到成功");
			break;
		case 100159: //签到失败 
			attendanceButton.setEnabled(true);
			dismissLoadingDialog();
			Toast.makeText(UserMainActivity2.this, "签到失败！", Toast.LENGTH_SHORT).show();
			Logger.debug("UserMainActivity2", "签到失败");
			break;

		// Schedules the delayed runnable and ends the current loading wait at once.
		case 100189:
			refreshLater();
			refreshUserInfo();
			break;
		case 100204:
			refreshUserInfo();
			Logger.debug("UserMainActivity2", "用户头像获取失败!");
			break;

		// The bitmap is cached in the session so the next onStart can use it without a download,
		// and it counts toward the pendingLoads total.
		case 100180: // 显示用户头像
			Bitmap bitmap = (Bitmap)msg.obj;
			if (bitmap != null) {
				userIcon.setImageBitmap(bitmap);
				// 设置用户头像
				SessionState.avatar = bitmap;
				pendingLoads++;
				Logger.debug("UserMainActivity2", "用户头像获取成功!");
			}
			
			// After login, onStart sends no level or message requests, so the page is refreshed
			// here directly.
			if (fromLogin) {
				refreshUserInfo();
			}
			break;

		case 100188: // 获取用户等级成功
			int level = control.getMemberLevel();
			// A changed level is written back to the database so the next onStart shows it before
			// the server answers.
			if (currentUser != null && level != currentUser.getLevel()) {
				currentUser.setLevel(level);
				userDao.updateUserInfo(currentUser);
			}
			levelText.setText(level + "");
			Logger.debug("UserMainActivity2", "服务器返回的用户等级 = " + level);
			pendingLoads++;
			// Any two of the avatar, level and message results bring pendingLoads to 2, e.g.
			// avatar then level, and refreshUserInfo then resets it to 0.
			if (pendingLoads == 2) {
				refreshUserInfo();
			}
			break;
			
		case 100202: // 留言更新
			int update = control.getStatus();
			pendingLoads++;
			Logger.debug("UserMainActivity2", "留言更新状态值 = " + update);
			// A status of 0 shows the new-message marker; any other value hides it.
			if (update == 0) {
				newMessageIcon.setVisibility(View.VISIBLE);
			} else {
				newMessageIcon.setVisibility(View.GONE);
			}
			if (pendingLoads == 2) {
				refreshUserInfo();
			}
			Logger.debug("UserMainActivity2", "获取更新状态成功");
			break;

		case 100203:
			refreshLater();
			refreshUserInfo();
			break;

		case 100166: // 获取积分
			// The loading dialog stays up while the next request runs; which request that is
			// depends on the entry that started the flow.
			showLoadingDialog("正在获取签到状态...");
			integration = control.getPoints();
			Logger.debug("UserMainActivity2", "当前积分 = " + integration);
			if (isEveryDayMode) {
				control.loadStatus(userId);
			} else {
				control.loadMessages(userId);
			}
			break;
			
		case 100167: // 获取积分失败 
			dismissLoadingDialog();
			Toast.makeText(this, "获取积分失败！", Toast.LENGTH_SHORT).show();
			break;
		}
		}
	}

	@Override
	public void onClick(View view) {
		Intent intent;
		switch (view.getId()) {
			case R.id.personal_info_back: //返回上一页
				finish();
				break;
			case R.id.daily_every_day: //按天签到
				// The daily flow first loads points (100166), which then chains the status
				// request.
				isEveryDayMode = true;
				showLoadingDialog("正在获取积分...");
				control.loadRecords(userId);
				break;
			case R.id.daily_in_store: //在店内签到
				isEveryDayMode = false;
				showLoadingDialog("请稍候...");
				// A new client is created on every tap after the previous one is stopped.
				if (locationClient != null) {
					locationClient.stop();
					locationClient.unRegisterLocationListener(locationListener);
				}
				locationClient = new LocationClient(getApplicationContext());
				locationListener = new UserLocationListener(UserMainActivity2.this);
				locationClient.registerLocationListener(locationListener);
				startLocation();
				// The in-store data is requested while the location fix is still pending.
				control.loadMessages(userId);
				break;
			case R.id.my_intgration: //我的积分
				openActivity(MyIntgrationActivity.class);
				// Opening rows followed by finish() remove this page from the back stack, so
				// returning skips it.
				finish();
				break;
			case R.id.my_stored:
				openActivity(PreStoreActivity.class);
				break;
			case R.id.my_activity: //我的活动
				// Hides the new-message marker and passes the latest stored message time as
				// last_time, with type 1.
				newMessageIcon.setVisibility(View.GONE);
				String lastCheckTime = userDao.getLatestMessageTime();
				intent = new Intent();
				intent.setClass(this, MyMessageActivity.class);
				intent.putExtra("type", 1);
				intent.putExtra("last_time", lastCheckTime);
				startActivity(intent);
				finish();
				break;
			case R.id.my_friends: 
				openActivity(MyFriendsActivity.class);
				finish();
				break;
			case R.id.my_topic: 
				openActivity(SpecialEventsActivity.class);
				finish();
				break;
			case R.id.my_order: 
				openActivity(MyOrderDetailActivity.class);
				break;
			case R.id.user_setting: 
				intent = new Intent();
				intent.setClass(this, UserSettingActivity.class);
				Bundle bundle = new Bundle();
				// currentUser comes from onStart's database read and may be null here.
				bundle.putSerializable("user", currentUser);
				intent.putExtras(bundle);
				startActivity(intent);
				finish();
				break;
			case R.id.tv_exit: 
			// Logout clears the session fields. FLAG_ACTIVITY_CLEAR_TOP finishes the activities
			// above the login screen when it is already in the task; this page is not finished
			// otherwise.
			SessionState.userId = -1;
			SessionState.token = "";
			SessionState.account = "";
			SessionState.avatar = null;
			SessionState.mobile = null;
			SessionState.avatarUrl = null;
			intent = new Intent();
			intent.setClass(this, UserLoginActivity.class);
			intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
			startActivity(intent);
			break;
		}
	}

}
