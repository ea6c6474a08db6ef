/*
 * Shows the stored message history with one friend and sends new messages to that friend. onCreate
 * reads the friend's id, name and icon from the Intent extras and wires the views. onStart opens
 * DatabaseManager, records the newest stored message time and loads the history into a
 * ChatMessageAdapter. Sending goes through messageSender with the friend's stored phone, and the
 * success code appends the text to the list. Leaving by the back key or the back button broadcasts
 * newMessageAction with that time for MyMessageActivity.
 */
package com.zendera.activity;

import android.content.Intent;
import android.os.Bundle;
import android.os.Message;
import android.view.KeyEvent;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.zendera.adapter.ChatMessageAdapter;
import com.zendera.bean.ProfileBean;
import com.zendera.config.SessionState;
import com.zendera.control.MyFriendsControl;
import com.zendera.control.UserMainControl;
import com.zendera.database.DatabaseManager;
import com.zendera.util.Logger;
import com.obtevo.R;

import java.util.ArrayList;

public class MyMessageDetailActivity extends BaseActivity implements View.OnClickListener
{
	private TextView titleText;
	private ImageView backButton;
	private ListView historyList;
	private ChatMessageAdapter historyAdapter;
	private EditText commentInput;
	private Button sendButton;
	private int fromSource;
	private int listPosition;
	private int friendId;
	private String friendName;
	private String friendIcon;
	private ArrayList historyMessages;
	private MyFriendsControl messageSender;
	private UserMainControl detailRequester;
	private boolean sending = false;
	private String commentText;
	private ArrayList pendingMessages;
	private DatabaseManager database;
	/**
	 * Newest stored message time, read again in each onStart and sent back as the last_time extra.
	 */
	private String lastTime;

	protected void onCreate(Bundle paramBundle)
	{
		super.onCreate(paramBundle);
		setContentView(R.layout.activity_send_message);
	    Intent intent = getIntent();
	    fromSource = intent.getIntExtra("from", -1);
	    listPosition = intent.getIntExtra("list_position", -1);
	    // Defaults to 0, which onStart treats as no friend, skipping the history query.
	    friendId = intent.getIntExtra("friend_id", 0);
	    friendName = intent.getStringExtra("friend_name");
	    friendIcon = intent.getStringExtra("friend_icon");
	    Logger.debug("MyMessageDetailActivity", "朋友ID = " + this.friendId);
	    Logger.debug("MyMessageDetailActivity","朋友icon = " + this.friendIcon);
		Logger.debug("MyMessageDetailActivity","朋友name = " + this.friendName);
		titleText = (TextView)findViewById(R.id.txtHeaderString);
		titleText.setText(this.friendName);
		backButton = (ImageView)findViewById(R.id.back);
		backButton.setOnClickListener(this);
		commentInput = (EditText)findViewById(R.id.message_edit_comment);
		sendButton = (Button)findViewById(R.id.message_send_content);
		sendButton.setOnClickListener(this);
		historyList = (ListView)findViewById(R.id.histroy_message_list);
		messageSender = new MyFriendsControl(this, this.handler);
		detailRequester = new UserMainControl(this, handler);
	}
	
	protected void onDestroy()
	{
		super.onDestroy();
		if (handler != null)
		{
		    handler.removeCallbacksAndMessages(null);
		}
		titleText = null;
		backButton = null;
		historyList = null;
		historyAdapter = null;
		commentInput = null;
		sendButton = null;
		friendName = null;
		friendIcon = null;
		historyMessages = null;
		messageSender = null;
		detailRequester = null;
		commentText = null;
		pendingMessages = null;
		database = null;
		lastTime = null;
		handler = null;
		System.gc();
	}
	
	/**
	 * Every key is consumed; back sends the same broadcast as the back button before finishing.
	 */
	public boolean onKeyDown(int paramInt, KeyEvent paramKeyEvent)
	{
		switch (paramInt)
	       {
	       default:
	         return true;
	       case KeyEvent.KEYCODE_BACK:
	         Intent localIntent = new Intent();
	         localIntent.setAction(MyMessageActivity.newMessageAction);
	         localIntent.putExtra("last_time", lastTime);
	         sendBroadcast(localIntent);
	         finish();
	         return true;
	       }
	}
	
	protected void onStart()
	{
		super.onStart();
		// The database and lastTime are read again on every start, so returning to this screen
		// reloads the history.
		database = new DatabaseManager(getApplicationContext());
		lastTime = database.getLatestMessageTime();
		if (friendId != 0)
		{
			historyMessages = database.getMessagesWithFriend(friendId);
		}
		if (historyMessages != null)
		{
			historyAdapter = new ChatMessageAdapter(this, friendId, friendIcon, historyMessages);
			// Jumps to the last row only when there are at least two rows, since a single row is
			// already in view.
			historyList.setAdapter(historyAdapter);
			// 滚动到最后一条留言
			if(historyMessages.size() > 1)
				historyList.setSelection(historyMessages.size()-1);
		}
	}
	
	public void onClick(View paramView)
	{
		switch (paramView.getId())
		{
		case R.id.back:
		{
			Intent localIntent = new Intent();
			localIntent.setAction(MyMessageActivity.newMessageAction);
			localIntent.putExtra("last_time", lastTime);
			sendBroadcast(localIntent);
			finish();
			break;
		}
		case R.id.message_send_content:
		{
			commentText = commentInput.getText().toString();
			// Only an exactly empty string is rejected with a toast; text made of spaces is still
			// sent.
			if (!(commentText.equals("")))
			{
				// The phone comes from the local friend record; when it is null no request is made
				// and no dialog opens, but the input is still cleared.
				String friendPhone = database.getFriendMessageInfo(friendId).getPhone();
				if (friendPhone != null)
				{
					showLoadingDialog("正在发送...");
					messageSender.sendMessage(SessionState.userId, friendPhone, commentText);
				}
				// Only the input field is cleared; commentText keeps the text for the success
				// handler.
				commentInput.setText("");
			} else
			{
				Toast.makeText(this, "请输入留言内容!", Toast.LENGTH_SHORT).show();
			}
			Logger.debug("MyMessageDetailActivity", "发送留言...");
			break;
		}
		}
	}

	@Override
	public final void handleMessage(Message paramMessage)
	{
		Logger.info("MyMessageDetailActivity", "msg.what = " + paramMessage.what);
		if (!destroyed)
	    switch (paramMessage.what)
	    {
	    case 100174:
	    {
	  	     Logger.warn("MyMessageDetailActivity", "上传留言成功");
	  	    // 把刚发送的留言加入列表
	  	    ProfileBean localMessageBean = new ProfileBean();
	  	    // The fields follow the layout MyMessageActivity gives stored messages whose height
	  	    // equals the own user id: userId and age hold the friend, height the sender and
	  	    // address the text.
	  	    localMessageBean.setUserId(friendId);
	  	    localMessageBean.setHeight(SessionState.userId);
	  	    localMessageBean.setAge(friendId);
	  	    localMessageBean.setAddress(commentText);
	  	    historyMessages.add(localMessageBean);
		    if (historyAdapter != null){
		      historyAdapter.notifyDataSetChanged();
			  // Scrolls to the new last row; the dialog opened before sending is closed on both
			  // success and failure.
			  historyList.setSelection(historyMessages.size()-1);
		    }
        dismissLoadingDialog();
        Toast.makeText(this, "留言发送成功！", Toast.LENGTH_SHORT).show();
	  	  return;
	    }
	    case 100171:
	    {
	    	Logger.warn("MyMessageDetailActivity", "上传留言失败");
            dismissLoadingDialog();
	    	Toast.makeText(this, "留言发送失败！", Toast.LENGTH_SHORT).show();
	    	return;
	    }
	    default:
	    	break;
	    }
	}
}
