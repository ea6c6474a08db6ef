/*
 * Displays one health knowledge article identified by the "id" extra passed from the list screen.
 * onCreate builds the views and asks the repository to sync that article; the reply comes to
 * handleMessage as message 300292 on success or 300293 on failure. On success the content strings
 * are turned one by one into image views or styled text views appended to contentLayout, in order.
 * Failures are retried by a delayed HealthKnowledgeDetailErrorTask on the handler, which onDestroy
 * clears.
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

import com.zendera.bean.HealthNewsContentBean;
import com.zendera.control.KnowledgeControl;
import com.zendera.json.ApiClient;
import com.zendera.json.JsonParser;
import com.zendera.util.ImageLoaderHelper;
import com.zendera.util.Logger;
import com.zendera.util.TextFormatter;
import com.obtevo.R;

import java.util.ArrayList;
import java.util.List;

public class HealthKnowledgeDetailActivity extends BaseActivity implements
		View.OnClickListener {

	private ImageView backButton;
	private TextView titleView;

	LinearLayout contentLayout;

	RelativeLayout loadFailedLayout;
	RelativeLayout noNetLayout;
	private TextView reloadButton;
	ProgressBar progressBar;

	private KnowledgeControl repository;

	/**
	 * Replaced by the parsed reply on success; a null result or id of -1 means the article is
	 * treated as deleted.
	 */
	private HealthNewsContentBean detail;

	private TextView titleText;
	private TextView timeText;
	/**
	 * Read once from the intent in onCreate and reused by every reload so retries fetch the same
	 * article.
	 */
	int articleId = 0;

	/** 重试加载数据的次数 */
	int retryCount = 0;

	int errorCount = 0;

	/**
	 * Image URLs and their views are collected in content order as the article is rendered.
	 */
	private List imageUrls;
	private List imageViews;

	final void showLoadFailed() {
		progressBar.setVisibility(View.GONE);
		contentLayout.setVisibility(View.GONE);
		noNetLayout.setVisibility(View.GONE);
		loadFailedLayout.setVisibility(View.VISIBLE);
	}

	private void showLoading() {
		loadFailedLayout.setVisibility(View.GONE);
		noNetLayout.setVisibility(View.GONE);
		contentLayout.setVisibility(View.GONE);
		progressBar.setVisibility(View.VISIBLE);
	}

	/** 显示无网络布局 */
	final void showNoNet() {
		progressBar.setVisibility(View.GONE);
		contentLayout.setVisibility(View.GONE);
		loadFailedLayout.setVisibility(View.GONE);
		noNetLayout.setVisibility(View.VISIBLE);
	}

	/** 获取详细数据 */
	final void reloadDetail() {		
		Logger.info("HealthKnowledgeDetailActivity", "Start reloadDetailData.");
		showLoading();		
		// Only starts the sync; the view switches to content or retries when a reply message
		// arrives.
		repository.syncKnowledge(articleId);
		Logger.info("HealthKnowledgeDetailActivity", "End reloadDetailData.");
	}

	@Override
	public final void handleMessage(Message msg) {
		// Skips messages delivered after onDestroy has nulled the views and repository.
		if (!destroyed) {
			switch (msg.what) {
			case 300292:
				Logger.info("HealthKnowledgeDetailActivity", "sampleuser+1");
				Logger.info("HealthKnowledgeDetailActivity",
						"Start setNewsDetail.");
				retryCount = 0;
				// retryCount is reset as soon as a reply arrives, before knowing whether the
				// article exists.
				detail = JsonParser.parseNoticeContent(repository.result);

				// A missing article shows a toast saying the data was deleted and closes the
				// screen instead of rendering.
				if (detail == null || detail.id == -1) {
					showLoadFailed();
					Toast.makeText(this, "此数据已删除！", Toast.LENGTH_SHORT).show();
					this.finish();
				} else {
					progressBar.setVisibility(View.GONE);
					loadFailedLayout.setVisibility(View.GONE);
					noNetLayout.setVisibility(View.GONE);
					contentLayout.setVisibility(View.VISIBLE);

					if(detail != null){
						if (detail.title != null)
						{
							titleText.getPaint().setFakeBoldText(true);
							titleText.setText(detail.title);
						}
						if (detail.time != null)
							timeText.setText(detail.time);
					}

					// Each content string becomes one child of contentLayout, so views appear in
					// the same order as the strings.
					for (int i = 0; i < detail.content.size(); i++) {
						// Strings starting with "/hx", "/upload" or "http" are image references;
						// everything else is text.
						if (detail.content.get(i).startsWith("/hx")
								|| detail.content.get(i).startsWith("/upload")
								|| detail.content.get(i).startsWith("http")) {

							imageUrls.add(detail.content.get(i));
							ImageView view = new ImageView(this);

							LinearLayout.LayoutParams imageViewLayoutParam = new LinearLayout.LayoutParams(
									LinearLayout.LayoutParams.WRAP_CONTENT,
									LinearLayout.LayoutParams.WRAP_CONTENT);

							imageViewLayoutParam.gravity = Gravity.CENTER_HORIZONTAL;

							view.setLayoutParams(imageViewLayoutParam);

							// The margins go on the same params object already set on the view, so
							// they still apply at layout.
							imageViewLayoutParam.setMargins(0, 20, 0, 0);

							imageViews.add(view);

							contentLayout.addView(view);

							String mUrl = "";

							// A "/hx" path is appended to the server base directly, an "/upload"
							// path gets "/hx/" inserted first, and an "http" string is used
							// unchanged; ysxw_8 is the placeholder drawable.
							if (detail.content.get(i).startsWith("/hx")) {
								mUrl = ApiClient.serverBase("https://203.0.113.8:8443") + detail.content.get(i);
							} else if (detail.content.get(i)
									.startsWith("/upload")) {
								mUrl = ApiClient.serverBase("https://203.0.113.8:8443") + "/hx" + "/" + detail.content.get(i);
							} else if (detail.content.get(i).startsWith(
									"http")) {
								mUrl = detail.content.get(i);
							}
							Logger.info("HealthKnowledgeDetailActivity", "url =" + mUrl);
							ImageLoaderHelper.displayImage(mUrl, view,
									R.drawable.ysxw_8);

						} else {
							// Text entries are trimmed before checking for the caption prefix.
							String temp = detail.content.get(i).trim();
							if (temp != null && temp.startsWith("图片:")) {
								TextView tv = new TextView(this);

								LinearLayout.LayoutParams textViewLayoutParam = new LinearLayout.LayoutParams(
										LinearLayout.LayoutParams.MATCH_PARENT,
										LinearLayout.LayoutParams.WRAP_CONTENT);
								textViewLayoutParam.setMargins(0, 20, 0, 20);
								tv.setGravity(Gravity.CENTER_HORIZONTAL);
								tv.setLayoutParams(textViewLayoutParam);
								tv.setTextSize(16);
								// substring(3) strips the three-character "图片:" prefix, leaving
								// the caption centred at 16sp.
								tv.setText(temp.substring(3));
								contentLayout.addView(tv);
							} else {
								TextView tv = (TextView) LayoutInflater.from(
										this).inflate(R.layout.detial_text,
										null);
								
								// A line wrapped in "~" on both ends is styled as a heading:
								// black, 21sp, bold.
								if(detail.content.get(i).trim().startsWith("~") && detail.content.get(i).trim().endsWith("~")){
									tv.setTextColor(this.getResources().getColor(R.color.black));
									tv.setTextSize(21);
									tv.getPaint().setFakeBoldText(true);
								}
								
								// All other text goes through TextFormatter.formatMultiline for
								// its special formatting.
								tv.setText(TextFormatter
										.formatMultiline(detail.content.get(i)));// 特殊格式
								contentLayout.addView(tv);
							}
						}
					}

					Logger.info("HealthKnowledgeDetailActivity",
							"End setNewsDetail.");
				}
				break;
			case 300293:
				Logger.info("HealthKnowledgeDetailActivity",
						"Start onNewsDetailFailed.");

				// Each failure increments retryCount, and a retry task is queued 3000 ms later.
				retryCount++;

				// Message.obtain(msg) copies the message because the original is recycled once
				// handleMessage returns.
				handler.postDelayed(
						new HealthKnowledgeDetailErrorTask(this, Message.obtain(msg)), 3000);

				Logger.info("HealthKnowledgeDetailActivity",
						"End onNewsDetailFailed.");
				break;
			default:
				break;
			}
		}
	}

	
	@Override
	public void onClick(View v) {
		Logger.info("HealthKnowledgeDetailActivity", "Start onClick.");
		switch (v.getId()) {
		case R.id.back:
			finish();
			break;
		case R.id.reloadData:
			reloadDetail();
			break;
		default:
			break;
		}
		Logger.info("HealthKnowledgeDetailActivity", "Start onClick.");
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_health_knownledge_detail);

		Logger.info("HealthKnowledgeDetailActivity", "Start initCoponent.");

		// Replies to syncKnowledge are posted to this handler and reach handleMessage.
		repository = new KnowledgeControl(this, handler);
		detail = new HealthNewsContentBean();
		imageUrls = new ArrayList();
		imageViews = new ArrayList();

		backButton = (ImageView) findViewById(R.id.back);
		titleView = (TextView) findViewById(R.id.txtHeaderString);
		titleView.setText(getResources().getString(R.string.healthknowledge));

		contentLayout = (LinearLayout) findViewById(R.id.llyt_content);

		titleText = (TextView) findViewById(R.id.title);
		timeText = (TextView) findViewById(R.id.time);

		loadFailedLayout = (RelativeLayout) findViewById(R.id.load_failed);
		noNetLayout = (RelativeLayout) findViewById(R.id.load_failed_no_net);
		reloadButton = (TextView) findViewById(R.id.reloadData);
		reloadButton.setOnClickListener(this);
		progressBar = (ProgressBar) findViewById(R.id.progress);

		showLoading();

		backButton.setOnClickListener(this);

		Bundle b = getIntent().getExtras();
		// The launching intent must carry extras with an "id" int; a missing key yields 0.
		articleId = b.getInt("id");

		Logger.debug("HealthKnowledgeDetailActivity", "proId = "
				+ articleId);
		repository.syncKnowledge(articleId);
		Logger.info("HealthKnowledgeDetailActivity", "End initCoponent.");

	}

	@Override
	protected void onDestroy() {
		super.onDestroy();

		// Removes the pending retry tasks and queued replies before the fields they touch are
		// nulled.
		if (handler != null) {
			handler.removeCallbacksAndMessages(null);
		}

		backButton = null;
		titleView = null;
		contentLayout = null;
		titleText = null;
		timeText = null;
		loadFailedLayout = null;
		noNetLayout = null;
		reloadButton = null;
		imageUrls = null;
		imageViews = null;
		detail = null;
		progressBar = null;
		repository = null;
		handler = null;
		System.gc();
	}

}
