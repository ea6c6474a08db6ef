/*
 * Shows a list of events loaded from the server. onCreate sets up the header and list, then asks a
 * CreditsExchangeControl, built with the base class handler, to load activities. The outcome
 * returns to handleMessage as 30057 (success) or 30058 (failure). On success, eventLoader.result
 * is parsed into list items, bound through MainItemAdapter, and given an item click listener. Both
 * the back image and the hardware back key open UserMainActivity2 and finish this screen.
 */
package com.zendera.activity;

import android.content.Intent;
import android.os.Bundle;
import android.os.Message;
import android.view.KeyEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.zendera.adapter.MainItemAdapter;
import com.zendera.bean.IndexRangeBean;
import com.zendera.control.CreditsExchangeControl;
import com.zendera.control.UploadTieInfoControl;
import com.zendera.json.JsonParser;
import com.zendera.util.Logger;
import com.obtevo.R;

import java.util.ArrayList;

/**
 * 活动专区
 */
public class SpecialEventsActivity extends BaseActivity implements View.OnClickListener {	
	private ImageView backButton;
	private TextView headerText;
	private ListView eventsList;

	private MainItemAdapter adapter;
	
	private CreditsExchangeControl eventLoader;
	private UploadTieInfoControl dataHelper;
	private IndexRangeBean dataModel;
	/**
	 * Holds the parsed items, which are also the adapter's backing list; it is null until 30057
	 * arrives.
	 */
	ArrayList listData;
	
	@Override
	public final void handleMessage(Message msg) {
		Logger.info("SpecialEventsActivity", "msg.what = " + msg.what);			
		// When the destroyed flag is set, messages are ignored, since the views they would touch
		// may already be cleared.
		if(destroyed) return;
		
		switch(msg.what) {
			case 30057:   // 获取活动列表成功
				// The parser reads the raw response stored on the loader. A null result leaves the
				// list without an adapter and without a click listener.
				listData = JsonParser.parseActivityList(eventLoader.result);
				if(listData != null){
					Logger.warn("SpecialEventsActivity", "显示测试数据...");
					if (listData != null) {
						Logger.warn("SpecialEventsActivity", "mlistData.size() = " + listData.size());
						adapter = new MainItemAdapter(this, listData);
						eventsList.setAdapter(adapter);		
					} else {
						Logger.warn("SpecialEventsActivity", "mlistData == null");
					}
					// 添加列表项点击事件监听器
					eventsList.setOnItemClickListener(new SpecialEventsItemClickListener(this));	
				} 
				break;
				
			case 30058:   // 获取活动列表失败
				// On failure only a toast is shown, and the list stays empty with no retry.
				Toast.makeText(SpecialEventsActivity.this, "获取活动列表失败", Toast.LENGTH_SHORT).show();
				break;
			default:
				break;
		}
	}
	
	/**
	 * 处理点击事件
	 */
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
			case R.id.back: {    // 页面左上角的返回按钮
				Intent intent = new Intent();
				 
				// The back button does not simply pop this activity; it explicitly starts the user
				// main page before finishing.
				intent.setClass(this, UserMainActivity2.class);    // 进入用户主页面 
				startActivity(intent);
				finish();
				break;
			}
			default:
				break;
		}
	}

	/**
	 * 创建Activity
	 */
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);	
		setContentView(R.layout.my_events_activity);

		backButton = (ImageView) findViewById(R.id.back);
		backButton.setOnClickListener(this);
		
		headerText = (TextView)findViewById(R.id.txtHeaderString);
		headerText.setText("活动专区");
		
		eventsList = (ListView)findViewById(R.id.events_list);
		
		// The loader gets this activity's handler, which is how its success or failure message
		// reaches handleMessage.
		eventLoader = new CreditsExchangeControl(this, this.handler);
		eventLoader.loadActivities();
	}
	
	/**
	 * 销毁Activity
	 */
	@Override
	protected void onDestroy() {
		super.onDestroy();
		
		// Removing all queued callbacks first stops a late 30057 or 30058 from running after the
		// fields below are nulled.
		if(handler != null) handler.removeCallbacksAndMessages(null);
		
		backButton = null;
		headerText = null;
		eventsList = null;
		
		adapter = null;
		
		eventLoader = null;
		dataHelper = null;
		dataModel = null;
		listData = null;
		
		handler = null;
		
  	  	System.gc();
	}
	
	/**
	 * 辅助函数，用于响应back键
	 */
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Only BACK does anything here. It starts UserMainActivity2 and finishes, just like the
		// back image.
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			Intent intent = new Intent();
			intent.setClass(this, UserMainActivity2.class); // 进入用户自己主页面 
			startActivity(intent); 
			finish();
		}
		// Returning true for every key consumes all key-down events, so other keys get no default
		// Activity handling on this screen.
		return true;
	}

	@Override
	protected void onResume() {
		super.onResume();
	}	
}
