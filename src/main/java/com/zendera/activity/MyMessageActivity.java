/*
 * Shows the user's messages and activity feed on two tabs. onStart asks friendCircleRequester for
 * the friend list, and its result code in handleMessage stores unknown friends in DatabaseManager.
 * messageRequester then fetches records newer than the latest stored message, and showMessages
 * lists the newest stored message for each friend. The activity tab loads page 1 through
 * activityRequester on its first open and appends later pages through onRefresh, with codes 1 and
 * 0 closing the AutoListView load and refresh states. The flags canLoadActivities, activityLoading
 * and currentTab decide which progress animation or empty text is visible.
 */
package com.zendera.activity;

import android.content.BroadcastReceiver;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.drawable.AnimationDrawable;
import android.os.Bundle;
import android.os.Message;
import android.view.KeyEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.zendera.adapter.ActivityListAdapter;
import com.zendera.adapter.NewMessageAdapter;
import com.zendera.bean.ProfileBean;
import com.zendera.bean.UserInfoBean;
import com.zendera.config.SessionState;
import com.zendera.control.MyFriendsControl;
import com.zendera.control.UserMainControl;
import com.zendera.database.DatabaseManager;
import com.zendera.json.JsonParser;
import com.zendera.model.AutoListView;
import com.zendera.model.RefreshCallback;
import com.zendera.model.Refreshable;
import com.zendera.util.DescendingKeyComparator;
import com.zendera.util.Logger;
import com.obtevo.R;

import java.util.ArrayList;
import java.util.Collections;

public class MyMessageActivity extends BaseActivity implements View.OnClickListener, RefreshCallback, Refreshable
{
	/**
	 * Broadcast action registered in onCreate for refreshReceiver; MyMessageDetailActivity sends
	 * it with a last_time extra when it closes.
	 */
	public static String newMessageAction = "new.message.roadcast.action";
	private ArrayList friendIds;
	private ArrayList cachedList;
	private UserMainControl activityRequester;
	private ArrayList newFriends;
	private UserMainControl messageRequester;
	private MyFriendsControl friendCircleRequester;
	private ArrayList friendCircles;
	private ArrayList newMessages;
	private String lastMessageTime;
	private ImageView progressAnim;
	private AnimationDrawable progressDrawable;
	private TextView titleText;
	private ImageView backButton;
	private TextView friendsInfoText;
	private TextView activityInfoText;
	private TextView myMessageTab;
	private TextView myActionTab;
	private ImageView messageLine;
	private ImageView actionLine;
	private ListView messageList;
	NewMessageAdapter messageAdapter;
	private AutoListView actionList;
	private ArrayList activityList;
	private ActivityListAdapter activityAdapter;
	ArrayList messages;
	/**
	 * Cutoff passed to getNewMessageCount in showMessages, taken from the last_time extra of the
	 * starting Intent; null when that extra is absent.
	 */
	String lastTime;
	private DatabaseManager database;
	/**
	 * Stays true until showMessages has run, so switching back to the message tab does not show
	 * friendsInfoText before there is a result for it.
	 */
	private boolean friendsInfoHidden = true;
	/**
	 * True while page 1 of the activity feed may still be requested. switchTab clears it before
	 * requesting, and code 100182 restores it only on page 1, so a failed first load is requested
	 * again on the next switch to the activity tab.
	 */
	private boolean canLoadActivities = true;
	/**
	 * Set by a successful activity response and cleared by a failed one; when true, switchTab
	 * shows activityInfoText instead of starting the progress animation again.
	 */
	private boolean activityLoading = false;
	/**
	 * 0 for the message tab, 1 for the activity tab; the handlers use it to decide whether an
	 * empty-state text may become visible.
	 */
	private int currentTab = 0;
	BroadcastReceiver refreshReceiver = new LastTimeReceiver(this);
	private String friendsIconName = "FriendsIcon";
	private int messageCount = 0;
	private int activityCount = 0;
	private int friendCount = 0;
	private int unreadCount = 0;
	/**
	 * Activity page number. switchTab sets it to 1 on the first load and onRefresh increments it,
	 * so it stays 0 until the activity tab is opened.
	 */
	private int page = 0;

	protected void onCreate(Bundle paramBundle)
	{
		super.onCreate(paramBundle);
		Logger.info("MyMessageActivity", "start onCreate()");
		setContentView(R.layout.activity_my_message);
		lastTime = getIntent().getStringExtra("last_time");
		progressAnim = (ImageView) findViewById(R.id.progress_anim);
		progressDrawable = (AnimationDrawable) progressAnim.getDrawable();
		// The animation runs from creation until showMessages or the first activity response stops
		// it.
		progressDrawable.start();
		titleText = (TextView)findViewById(R.id.txtHeaderString);
		titleText.setText("我的动态");
		backButton = (ImageView)findViewById(R.id.back);
		backButton.setOnClickListener(this);
		friendsInfoText = (TextView)findViewById(R.id.friends_info);
		activityInfoText = (TextView)findViewById(R.id.activity_info);
		myMessageTab = (TextView)findViewById(R.id.my_message);
		myActionTab = (TextView)findViewById(R.id.my_action);
		myMessageTab.setOnClickListener(this);
		myActionTab.setOnClickListener(this);
		messageLine = (ImageView)findViewById(R.id.message_line);
		actionLine = (ImageView)findViewById(R.id.action_line);
		messageList = (ListView)findViewById(R.id.my_msg_list);
		actionList = (AutoListView)findViewById(R.id.my_action_list);
		myMessageTab.setTextColor(getResources().getColor(R.color.select_text_color));
		messageLine.setVisibility(View.VISIBLE);
		myActionTab.setTextColor(getResources().getColor(R.color.normal_text_color));
		actionLine.setVisibility(View.INVISIBLE);
		messageList.setVisibility(View.VISIBLE);
		actionList.setVisibility(View.GONE);
		IntentFilter filter = new IntentFilter(newMessageAction );
		// Paired with unregisterReceiver in onDestroy.
		registerReceiver(refreshReceiver , filter);
		database = new DatabaseManager(getApplicationContext());
		// activityRequester is created once here, while the message and friend requesters are
		// created again in every onStart.
		activityRequester = new UserMainControl(this, handler);
		activityList = new ArrayList();
		Logger.info("MyMessageActivity", "end onCreate()");
	}
	
	protected void onDestroy()
	{
		super.onDestroy();
		if (handler != null)
		{
		    // Removing pending callbacks drops any NetworkErrorToast posted by scheduleRetry
		    // before the handler reference is cleared below.
		    handler.removeCallbacksAndMessages(null);
		}
		unregisterReceiver(refreshReceiver);
		progressAnim = null;
		progressDrawable = null;
		titleText = null;
		backButton = null;
		friendsInfoText = null;
		activityInfoText = null;
		myMessageTab = null;
		myActionTab = null;
		messageLine = null;
		actionLine = null;
		messageList = null;
		messageAdapter = null;
		actionList = null;
		activityList = null;
		activityAdapter = null;
		messages = null;
		lastTime = null;
		database = null;
		friendIds = null;
		cachedList = null;
		handler = null;
		System.gc();
	}
	
	public boolean onKeyDown(int paramInt, KeyEvent paramKeyEvent)
	{
		// Every key is consumed by returning true; only back acts, opening UserMainActivity2 and
		// finishing, the same as the back button in onClick.
		switch (paramInt)
	       {
	       default:
	         return true;
	       case KeyEvent.KEYCODE_BACK:
	         Intent intent = new Intent();
	         intent.setClass(this, UserMainActivity2.class);
	         startActivity(intent);
	         finish();
	         return true;
	       }
	}
	
	protected void onStart()
	{
		Logger.info("MyMessageActivity", "start onStart()");
		super.onStart();
		messageRequester = new UserMainControl(this, handler);
		friendCircleRequester = new MyFriendsControl(this, handler);
		// A fixed start time, so the whole friend list is requested on each start; its result
		// arrives as code 100170 or 100171.
		friendCircleRequester.loadFriends(SessionState.userId, "2015-01-01 00:00:00");
		Logger.info("MyMessageActivity", "end onStart()");
	}

	// 保存本地没有的朋友圈好友，然后请求新留言
	private void saveFriendCircles()
	{
		// Each friend is inserted on its own with flag 1, and only when getFriend finds no row for
		// its id, so stored friends are not inserted twice. requestNewMessages runs afterwards, so
		// the lookups in code 100177 can match these friends.
		for (int i = 0; i < friendCircles.size(); i++)
		{
			if (database.getFriend(((UserInfoBean) friendCircles.get(i)).getId()) == null)
			{
				ArrayList localArrayList = new ArrayList();
				localArrayList.add((UserInfoBean) friendCircles.get(i));
				database.insertFriends(localArrayList, 1);
			}
		}
		requestNewMessages();
	}
	
	private void scheduleRetry()
	{
		if (handler != null)
		{
			// Posts a NetworkErrorToast after 3000 ms; the null check matters because onDestroy
			// clears handler.
			handler.postDelayed(new NetworkErrorToast(this), 3000);
		}
	}

	@Override
	public final void handleMessage(Message paramMessage)
	{
		Logger.info("MyMessageActivity", "msg.what = " + paramMessage.what);
		// Results that arrive after destruction are ignored, since onDestroy has cleared the views
		// used below.
		if (!destroyed)
		switch (paramMessage.what)
		{
		case 100181:
		{
			// canLoadActivities is left false after a success, so switching tabs never re-requests
			// page 1. Later pages come only through onRefresh.
			canLoadActivities = false;
			// activityLoading records that a response has arrived; switchTab reads it to skip the
			// progress animation.
			activityLoading = true;
			progressAnim.setVisibility(View.GONE);
			progressDrawable.stop();
			// New items are appended to activityList, so later pages extend the list. The adapter
			// and the refresh and load listeners are set up only on the first non-empty page.
			ArrayList localArrayList = activityRequester.getComments();
			if (localArrayList.size() > 0)
			{
				activityInfoText.setText("");
				activityList.addAll(localArrayList);
				if (activityAdapter != null)
				{
					activityAdapter.notifyDataSetChanged();
				} else
				{
					Logger.info("MyMessageActivity", "start showActivityData()");
					activityAdapter = new ActivityListAdapter(this, activityList);
					actionList.setAdapter(activityAdapter);
					actionList.setOnRefreshListener(this);
					actionList.setOnLoadListener(this);
					Logger.info("MyMessageActivity", "end showActivityData()");
				}
			} else
			{
				// An empty first page shows the no-activity text; an empty later page leaves the
				// text as it was.
				if (page == 1)
				{
					activityInfoText.setText("您暂时没有新动态~");
				}
				if (currentTab == 1)
				{
					activityInfoText.setVisibility(View.VISIBLE);
				} else
				{
					activityInfoText.setVisibility(View.GONE);
				}
			}
			// Reports the page size as code 1, which case 1 turns into a footer state: 5 items
			// give state 10 and 3 items give state 3.
			Message msg = handler.obtainMessage();
			msg.what = 1;
			msg.arg1 = localArrayList.size();
			handler.sendMessage(msg);
			Logger.warn("MyMessageActivity", "获取动态成功");
			return;
		}
		case 100182:
		{
			// A failure clears activityLoading; on page 1 it also reopens canLoadActivities so
			// that switchTab requests the first page again.
			activityLoading = false;
			if (page == 1)
			{
				canLoadActivities = true;
				activityInfoText.setText("您暂时没有新动态哦~");
			}
			if (progressDrawable.isRunning())
			{
				progressDrawable.stop();
				progressAnim.setVisibility(View.GONE);
			}
			if (currentTab == 1)
			{
				activityInfoText.setVisibility(View.VISIBLE);
			} else
			{
				activityInfoText.setVisibility(View.GONE);
			}
			scheduleRetry();
			Logger.warn("MyMessageActivity", "获取动态数据失败");
			return;
		}
		// When the friend list fails, the messages already stored are shown and no message request
		// is made.
		case 100171:
		{
			showMessages();
			scheduleRetry();
			Logger.warn("MyMessageActivity", "获取朋友圈数据失败");
			return;
		}
		case 100170:
		{
		    // A non-empty friend list is stored first and an empty one goes straight to the
		    // message request, so both paths end in requestNewMessages.
		    friendCircles = JsonParser.parseFriendList(this.friendCircleRequester.result);
		    if (friendCircles.size() > 0)
		    {
		      saveFriendCircles();
		      Logger.debug("MyMessageActivity", "获取朋友圈数据成功");
		    }
		    else
		    {
		      requestNewMessages(); 
		      return;
		      }
		      return;
		}
		case 100177:
		{
		   // Messages and members are both parsed from the same result string.
		   newMessages = JsonParser.parseMessageList(messageRequester.result);
		   newFriends = JsonParser.parseMemberList(messageRequester.result);
		   int i = newMessages.size();
		   if (i > 0)
		   {
			   // 根据本地好友记录补全每条留言的关联用户
			   for (int j = 0; j < i; j++)
			   {
				   // Looks up the value from getBirthday among stored friends, where 0 means no
				   // match. Example with own id 7: a message with height 7 matched to friend 12
				   // gets age 12 and userId 12; a message with height 12 gets userId 12 whatever
				   // the match; an unmatched message gets age 7.
				   int friendId = this.database.getFriendIdByPhone(((ProfileBean)newMessages.get(j)).getBirthday());
				   if (friendId == 0)
					   ((ProfileBean)newMessages.get(j)).setAge(SessionState.userId);
				   else
					   ((ProfileBean)newMessages.get(j)).setAge(friendId);
				   if ((((ProfileBean)newMessages.get(j)).getHeight()) == SessionState.userId)
					   ((ProfileBean)newMessages.get(j)).setUserId(friendId);
				   else
					   ((ProfileBean)newMessages.get(j)).setUserId(((ProfileBean)newMessages.get(j)).getHeight());
			   }
			   if (newMessages.size() > 0)
			   {
				   // New friends are saved before the messages, so showMessages, which walks the
				   // stored friend ids, includes their latest messages.
				   saveNewFriends();
				   database.insertMessages(newMessages);
			   }
		   }
		   // Runs even when no new messages arrived, so stored messages still appear and the
		   // progress animation stops.
		   showMessages();
		   Logger.debug("MyMessageActivity", "获取到留言更新信息");
		   return;
		}
		case 100178:
		{
			showMessages();
			scheduleRetry();
			Logger.warn("MyMessageActivity", "获取留言数据失败");
			return;
		}
		case 0:
		{
		    // Code 0 comes from refresh through requestPage(0) and closes the pull-to-refresh
		    // state with footer state 1.
		    actionList.onRefreshComplete();
		    actionList.updateFooterState(1);
		    Logger.warn("MyMessageActivity", "刷新动态成功!");
		    return;
		}
		case 1:
		{
		  // Code 1 follows each successful activity page; arg1 is that page's item count.
		  actionList.onLoadComplete();
		  int view = paramMessage.arg1;
		  if (view == 5)
		    actionList.updateFooterState(10);
		  else
		  actionList.updateFooterState(view);
		  Logger.warn("MyMessageActivity", "刷新动态成功!");
		  return;
		}
		default:
		}
	}

	// 从最后一条留言的时间起请求新留言
	private void requestNewMessages()
	{
		// Asks only for records after the newest stored message; with no stored message it falls
		// back to the fixed start time also used for the friend request.
		lastMessageTime = database.getLatestMessageTime();
		Logger.debug("MyMessageActivity", "最后一条记录的时间 = " + lastMessageTime);
		if (lastMessageTime != null)
		{
			messageRequester.loadMemberRecords(SessionState.userId, lastMessageTime);
		} else
		{
			messageRequester.loadMemberRecords(SessionState.userId, "2015-01-01 00:00:00");
		}
	}

	// 保存本地没有的新好友
	private void saveNewFriends()
	{
		// newFriends comes from code 100177; as in saveFriendCircles, each unknown member is
		// inserted alone with flag 1.
		if (newFriends != null)
		{
			for (int i = 0; i < newFriends.size(); i++)
			{
				if (database.getFriend(((UserInfoBean) newFriends.get(i)).getId()) == null)
				{
					ArrayList localArrayList = new ArrayList();
					localArrayList.add((UserInfoBean) newFriends.get(i));
					database.insertFriends(localArrayList, 1);
				}
			}
		}
	}
	
	// 读取每个好友的最新留言并显示
	private void showMessages()
	{
		Logger.info("MyMessageActivity", "start getMessage()");
		DatabaseManager localDatabaseHelper = database;
		@SuppressWarnings("unused")
		int userId = SessionState.userId;
		// Rebuilds messages from the database on every call. For each stored friend id it takes
		// the newest message with that friend and weights it by getNewMessageCount since lastTime;
		// friends without messages are skipped.
		friendIds = localDatabaseHelper.getFriendIds();
		messages = new ArrayList();
		for (int i = 0; i < friendIds.size(); i++)
		{
		  Logger.debug("MyMessageActivity", "朋友id = " + friendIds.get(i));
		  ProfileBean message = database.getLatestMessageWithFriend(((Integer)friendIds.get(i)).intValue());
		  if (message != null)
		  {
		    message.setWeight(database.getNewMessageCount(((Integer)friendIds.get(i)).intValue(),lastTime));
		    messages.add(message);
		  }
		}
		// Sorted with DescendingKeyComparator before display; each call builds a new
		// NewMessageAdapter in place of any earlier one.
		DescendingKeyComparator localDescendingKeyComparator = new DescendingKeyComparator();
		Collections.sort(messages, localDescendingKeyComparator);
		progressDrawable.stop();
		progressAnim.setVisibility(View.GONE);
		// From here on switchTab may show friendsInfoText, which is empty when messages exist.
		friendsInfoHidden = false;
		if (messages.size() > 0){
		  friendsInfoText.setText("");
		  Logger.info("MyMessageActivity", "start showMessageData()");
		  messageAdapter = new NewMessageAdapter(this, messages);
		  messageList.setAdapter(messageAdapter);
		  messageList.setOnItemClickListener(new MessageItemClickListener(this));
		  Logger.info("MyMessageActivity", "end showMessageData()");
		} else
		{
		  friendsInfoText.setText("您暂时没有新消息~");
		  // The empty text is made visible only while the message tab is current; otherwise
		  // switchTab shows it later.
		  if (currentTab == 0){
	   		friendsInfoText.setVisibility(View.VISIBLE);
		   }
		  else
			   friendsInfoText.setVisibility(View.GONE);
		}
		Logger.info("MyMessageActivity", "end getMessage()");
	}

	public void onClick(View paramView)
	{
		switch (paramView.getId())
		{
		case R.id.back:
		{
			Intent intent = new Intent();
			intent.setClass(this, UserMainActivity2.class);
			startActivity(intent);
			finish();
			break;
		}
		case R.id.my_message:// 消息
		{
			switchTab(0);
			break;
		}
		case R.id.my_action:
		{
			switchTab(1);
			break;
		}
		}
	}

	// 切换标签页
	private void switchTab(int paramInt)
	{
		// Sets tab colors, underlines and list visibility and records currentTab. The message tab
		// hides activityInfoText and the activity tab hides friendsInfoText.
		switch (paramInt)
	    {
	    case 0:
			currentTab = 0;
	        myMessageTab.setTextColor(getResources().getColor(R.color.select_text_color));
	        messageLine.setVisibility(View.VISIBLE);
            myActionTab.setTextColor(getResources().getColor(R.color.normal_text_color));
	        actionLine.setVisibility(View.INVISIBLE);
	        messageList.setVisibility(View.VISIBLE);
	        actionList.setVisibility(View.GONE);
	        activityInfoText.setVisibility(View.GONE);
			// 判断是否隐藏过朋友圈信息
		    if (friendsInfoHidden)
		    {
		      friendsInfoText.setVisibility(View.GONE);
		    }
		    else
		    {
		      friendsInfoText.setVisibility(View.VISIBLE);
              // Friend data has arrived, so an animation still running, such as one started by the
              // activity tab, is stopped.
              if (progressDrawable.isRunning())
              {
		         progressAnim.setVisibility(View.GONE);
                 progressDrawable.stop();
              }
		    }
			break;
	    case 1:
			currentTab = 1;
	        myMessageTab.setTextColor(getResources().getColor(R.color.normal_text_color));
	        messageLine.setVisibility(View.INVISIBLE);
            myActionTab.setTextColor(getResources().getColor(R.color.select_text_color));
	        actionLine.setVisibility(View.VISIBLE);
	        messageList.setVisibility(View.GONE);
	        actionList.setVisibility(View.VISIBLE);
	        friendsInfoText.setVisibility(View.GONE);
	        // A response has already arrived, so the existing list and text are shown without a
	        // new request.
	        if (activityLoading){
	          activityInfoText.setVisibility(View.VISIBLE);
              if (progressDrawable.isRunning())
              {
		         progressAnim.setVisibility(View.GONE);
                 progressDrawable.stop();
              }
	        }
	        else{
		          // Page 1 is requested only while canLoadActivities is true; the progress
		          // animation starts either way, covering a request still in flight.
		          if (canLoadActivities){
		        	  Logger.info("MyMessageActivity", "start getNewActivity()");
		  		    page = 1;
		  		    canLoadActivities = false;
		  		    activityRequester.loadUserPage(SessionState.userId, page);
		  		    Logger.info("MyMessageActivity", "end getNewActivity()");
		          }
		          progressAnim.setVisibility(View.VISIBLE);
		          progressDrawable.start();
		          activityInfoText.setVisibility(View.GONE);
	        }
	        break;
	    default:
	        break;
	      }
	}
	
	// 0：刷新完成，1：加载当前页动态
	private void requestPage(int paramInt)
	{
		// Case 0 only posts code 0 to close the refresh state; case 1 requests the current page,
		// whose answer is code 100181 or 100182.
		switch (paramInt)
		{
		case 0:
		{
			Message msg = handler.obtainMessage();
			msg.what = 0;
			msg.arg1 = 1;
			handler.sendMessage(msg);
			break;
		}
		case 1:
		{
		activityRequester.loadUserPage(SessionState.userId, page);
		break;
		}
		}
	}

	@Override
	public final void onRefresh()
	{
		Logger.info("MyMessageActivity", "加载更多...");
		// page is 1 after the first load, so the first call requests page 2.
		page = page + 1;
		Logger.debug("MyMessageActivity", "mPage = " + page);
		requestPage(1);
	}
	
	@Override
	public final void refresh()
	{
		  // Nothing is requested from the server; this only finishes the refresh through code 0.
		  requestPage(0);
	}
}
