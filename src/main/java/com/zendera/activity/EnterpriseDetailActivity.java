/*
 * Shows the detail page for one enterprise item. onCreate binds the views, reads the "id" extra
 * and asks an EnterpriseControl loader to fetch that item; the loader is given this activity's
 * handler. Replies arrive in handleMessage. Code 20003 parses loader.result and builds the page
 * body from the detail's content list. Code 30013 posts a DetailRetryTask after three seconds. The
 * show methods switch between the progress bar, header, load-failed and no-network layouts, and
 * onDestroy drops pending handler work before it nulls every view.
 */
package com.zendera.activity;

import android.os.Bundle;
import android.os.Message;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.zendera.bean.EnterpriseNewsDetailBean;
import com.zendera.control.EnterpriseControl;
import com.zendera.json.ApiClient;
import com.zendera.json.JsonParser;
import com.zendera.util.ImageLoaderHelper;
import com.zendera.util.Logger;
import com.zendera.util.TextFormatter;
import com.obtevo.R;

import java.util.ArrayList;
import java.util.List;

public class EnterpriseDetailActivity extends BaseActivity implements View.OnClickListener {

	private static final String TAG = "EnterpriseDetailActivity";

	private ImageView backButton;
	private TextView headerTitle;
	LinearLayout headerLayout;
	private LinearLayout contentLayout;
	private TextView titleView, timeView;
	private ImageView detailImage;
	private EnterpriseNewsDetailBean detail;
	/**
	 * Parallel lists: each image entry adds its raw content string to imageUrls and its view to
	 * imageViews at the same index. Both are created in onCreate and nulled in onDestroy.
	 */
	private List imageViews;
	private List imageUrls;

	RelativeLayout loadFailedLayout;
	RelativeLayout noNetLayout;
	private TextView reloadButton;

	ProgressBar progressBar;

	/**
	 * Read from the intent in onCreate and reused by the reload button, so a reload fetches the
	 * same item.
	 */
	int enterpriseId = 0;
	/**
	 * Reset to 0 when detail data arrives and incremented on each 30013 message.
	 */
	int retryCount = 0;

	EnterpriseControl loader = null;

	/**
	 * 显示加载失败界面
	 */
	final void showLoadFailed() {

		// 隐藏进度条
		progressBar.setVisibility(View.GONE);
		// The header is hidden as well, so only the failure layout shows.
		headerLayout.setVisibility(View.GONE);
		

		// 显示错误界面
		noNetLayout.setVisibility(View.GONE);
		loadFailedLayout.setVisibility(View.VISIBLE);
	}

	/**
	 * 显示加载界面
	 */
	final void showLoading() {
		
		loadFailedLayout.setVisibility(View.GONE);
		noNetLayout.setVisibility(View.GONE);
		headerLayout.setVisibility(View.GONE);
		progressBar.setVisibility(View.VISIBLE);

	}

	/**
	 * 显示无网络界面
	 */
	static void showNoNetwork(EnterpriseDetailActivity activity) {
		activity.progressBar.setVisibility(View.GONE);
		activity.headerLayout.setVisibility(View.GONE);
		activity.loadFailedLayout.setVisibility(View.GONE);
		activity.noNetLayout.setVisibility(View.VISIBLE);
	}

	@Override
	public final void handleMessage(Message msg) {

		// 当前Activity被销毁时什么也不做
		if (destroyed) {
			return;
		}

		switch (msg.what) {
		case 20003:
			Logger.log(TAG, "Start onDetailData.");
			retryCount = 0;

			// 解析企业详情数据
			Logger.log("EnterpriseControl", "Start getEnterpriseDetail.");
			// result is read from the loader. It has to be filled before message 20003
			// arrives, so it must be set before the message is sent.
			detail = JsonParser.parseNewsDetail(loader.result);

			// 初始化界面
			progressBar.setVisibility(View.GONE);
			loadFailedLayout.setVisibility(View.GONE);
			noNetLayout.setVisibility(View.GONE);
			headerLayout.setVisibility(View.VISIBLE);
			// A missing detail or title shows the failure layout and a toast, then closes the
			// screen; the break skips building any content.
			if(detail == null || detail.title == null){
				showLoadFailed();
				Toast.makeText(this, "此数据已删除！", Toast.LENGTH_SHORT).show();
				finish();
				break;
			}
			if (detail != null) {
				if (detail.title != null) {
					titleView.getPaint().setFakeBoldText(true);
					titleView.setText(detail.title);
				}
				if (detail.time != null) {
					timeView.setText(detail.time);
				}
			}

			// Entries are handled in list order, and each one becomes an image, a caption or a
			// text paragraph appended to contentLayout.
			for (int i = 0; i < detail.contentList.size(); i++) {
				if((detail.contentList.get(i).startsWith("/hx")) 
						|| (detail.contentList.get(i).startsWith("/upload"))
						|| detail.contentList.get(i).startsWith("http")){
					// Only the first entry reuses the layout's detailImage. Later image entries get
					// a new ImageView. Both resolve the three prefixes the same way.
					if(i == 0){
						detailImage.setVisibility(View.VISIBLE);
						imageUrls.add(detail.contentList.get(i));
						imageViews.add(detailImage);
						String Imgurl = "";
						// Example: "/hx/a.jpg" becomes serverBase()+"/hx/a.jpg", while
						// "/upload/a.jpg" becomes serverBase()+"/hx//upload/a.jpg" because the
						// inserted "/hx/" ends in a slash.
						if(detail.contentList.get(i).startsWith("/hx")){
							 Imgurl = ApiClient.serverBase() + detail.contentList.get(i);
						}else if(detail.contentList.get(i).startsWith("/upload")){
							 Imgurl = ApiClient.serverBase() + "/hx/" + detail.contentList.get(i);
						}else if(detail.contentList.get(i).startsWith("http")){
							Imgurl = detail.contentList.get(i);
						}
						Logger.log(TAG, "url ="+Imgurl);
						ImageLoaderHelper.displayImage(Imgurl, detailImage,R.drawable.detail_default);
					}else{
						imageUrls.add(detail.contentList.get(i));
						ImageView iv = new ImageView(this);
						LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
						params.gravity = Gravity.CENTER_HORIZONTAL; 
						// The 20 px top margin spaces each added image below the previous content.
						params.setMargins(0, 20, 0, 0);
						iv.setLayoutParams(params);
						imageViews.add(iv);
						contentLayout.addView(iv);
						// The "/hx/" prefix is the default here, which covers "/upload" entries;
						// it is replaced for "/hx" and "http" entries.
						String Imgurl = ApiClient.serverBase() + "/hx/" + detail.contentList.get(i);
						if(detail.contentList.get(i).startsWith("/hx")){
							Imgurl = ApiClient.serverBase() + detail.contentList.get(i);
						}else if(detail.contentList.get(i).startsWith("http")){
							Imgurl = detail.contentList.get(i);
						}
						Logger.log(TAG, "url ="+Imgurl);
						ImageLoaderHelper.displayImage(Imgurl, iv,R.drawable.detail_default);
					}
				
				} else if (detail.contentList.get(i).trim().startsWith("图片:")) {
					 TextView textView = new TextView(this);
					 LinearLayout.LayoutParams params = new LinearLayout.LayoutParams
							 (LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
					 params.setMargins(0, 20, 0, 20);
					 textView.setGravity(Gravity.CENTER_HORIZONTAL);
					if(detail.contentList.get(i)!=null && !"".equals(detail.contentList.get(i).trim())){
						textView.setText(detail.contentList.get(i).trim().substring(3));
					 	textView.setLayoutParams(params);
						textView.setTextSize(16);
					}
					contentLayout.addView(textView);
				} else if (!detail.contentList.get(i).trim().equals("")) {
					TextView textView = (TextView) LayoutInflater.from(this).inflate(R.layout.detial_text, null);
					// An entry wrapped in "~" on both ends is styled as a heading: black, size 21
					// and bold.
					if(detail.contentList.get(i).trim().startsWith("~") && detail.contentList.get(i).trim().endsWith("~")){
						textView.setTextColor(getResources().getColor(R.color.black));
						textView.setTextSize(21);
						textView.getPaint().setFakeBoldText(true);
					}
					
					textView.setText(TextFormatter.formatMultiline(detail.contentList.get(i)));
					contentLayout.addView(textView);
				}
			}

			Logger.log(TAG, "End onDetailData.");
			break;
			
		case 30013:
			retryCount++;

			// 重试
			handler.postDelayed(new DetailRetryTask(this, Message.obtain(msg)), 3000);

			break;

		}
	}

	@Override
	public void onClick(View v) {
		Logger.log(TAG, "Start onClick.");

		switch (v.getId()) {
		case R.id.back:
			finish();
			break;
		// showLoading runs first so the failure layouts disappear before the request is repeated
		// with the stored id.
		case R.id.reloadData:
			Logger.log(TAG, "Start reloadDetailData.");

			// 显示进度条
			showLoading();

			// 重新加载详情
			loader.getEnterpriseDetail(enterpriseId);

			Logger.log(TAG, "End reloadDetailData.");
			break;
		}

		Logger.log(TAG, "Start onClick.");
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		Logger.log(TAG, "Start onCreate.");
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_enterprise_detail);

		Logger.log(TAG, "Start initCoponent.");
		// The loader is created with the handler before any request, so its replies come back to
		// handleMessage.
		loader = new EnterpriseControl(this, handler);
		backButton = (ImageView) findViewById(R.id.back);
		headerTitle = (TextView) findViewById(R.id.txtHeaderString);
		headerTitle.setText("活动详情");
		contentLayout = (LinearLayout) findViewById(R.id.llyt_content);
		headerLayout =  (LinearLayout) findViewById(R.id.llyt_header);
		progressBar = (ProgressBar) findViewById(R.id.progress);
		loadFailedLayout = (RelativeLayout) findViewById(R.id.load_failed);
		noNetLayout = (RelativeLayout) findViewById(R.id.load_failed_no_net);
		reloadButton = (TextView) findViewById(R.id.reloadData);
		reloadButton.setOnClickListener(this);
		detailImage = (ImageView) findViewById(R.id.imgDetail);
		titleView = (TextView) findViewById(R.id.title);
		timeView = (TextView) findViewById(R.id.time);
		// Only the progress bar is visible until the first reply arrives.
		showLoading();

		imageViews = new ArrayList();
		imageUrls = new ArrayList();

		backButton.setOnClickListener(this);

		// The intent must carry extras; getInt returns 0 when the "id" key is absent.
		enterpriseId = this.getIntent().getExtras().getInt("id");

		loader.getEnterpriseDetail(enterpriseId);

		Logger.log(TAG, "End initCoponent.");
		Logger.log(TAG, "End onCreate.");

	}

	/* (non-Javadoc)
	 * @see android.app.Activity#onDestroy()
	 */
	@Override
	protected void onDestroy() {
		// Removing every queued message and callback, including delayed retry tasks, keeps them
		// from running after the fields below are set to null.
		if (handler != null) {
            handler.removeCallbacksAndMessages(null);
        }
		super.onDestroy();
		//置空
		backButton = null;
		 headerTitle = null;
		 headerLayout = null;
		 contentLayout = null;
		 titleView = null;
		 timeView = null;
		 detailImage = null;
		 detail = null;
		 imageViews = null;
		 imageUrls = null;

		 loadFailedLayout = null;
		 noNetLayout = null;
		 reloadButton = null;

		 progressBar = null;

		 loader = null;
		 // The handler is cleared only after its queue has been emptied above.
		 handler = null;
		 
		 System.gc();
	}
}
