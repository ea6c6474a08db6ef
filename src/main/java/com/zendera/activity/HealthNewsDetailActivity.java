/*
 * Shows one health news article chosen by the integer "id" extra, using a NewsControl that reports
 * back through the inherited handler. onCreate shows only the spinner and starts the fetch. On
 * message 20003, handleMessage parses the controller's result and builds the body: each content
 * string becomes a text view, a caption or an image view, appended in order. On message 30013 it
 * posts a delayed HealthNewsDetailErrorTask. The four show methods keep exactly one of spinner,
 * content, failed or no-network layout visible, and the reload button repeats the fetch with the
 * same id.
 */
package com.zendera.activity;

import android.os.Bundle;
import android.os.Message;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.zendera.bean.HealthNewsDetailBean;
import com.zendera.control.NewsControl;
import com.zendera.json.ApiClient;
import com.zendera.json.JsonParser;
import com.zendera.util.ImageLoaderHelper;
import com.zendera.util.Logger;
import com.zendera.util.TextFormatter;
import com.obtevo.R;

import java.util.ArrayList;
import java.util.List;

public class HealthNewsDetailActivity extends BaseActivity implements
		OnClickListener {
	private TextView headerTitle;
	private ImageView backButton;
	private HealthNewsDetailBean newsData;
	LinearLayout contentLayout;

	RelativeLayout loadFailedLayout;
	/** 没网的显示 */
	RelativeLayout loadFailedNoNetLayout;

	private TextView titleView, timeView, reloadButton;
	/**
	 * Image paths in the order they appear in the article; each is added together with its
	 * ImageView, so both lists share indexes.
	 */
	private List imageUrls;// 用来界面拼接
	private int pageIndex = 0;
	private List imageViews;// 图片视图
	NewsControl newsController = null;

	ProgressBar progressBar;

	int newsId = 0;
	/**
	 * Reset to zero when data arrives and raised by one on each 30013 failure message.
	 */
	int retryCount = 0;// 获取数据失败时重试的次数

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_health_news_detail);
		Logger.log("HealthNewsDetailActivity", "Start initCoponent.");
		newsController = new NewsControl(HealthNewsDetailActivity.this,
				handler);
		newsData = new HealthNewsDetailBean();
		imageUrls = new ArrayList();
		imageViews = new ArrayList();

		backButton = (ImageView) findViewById(R.id.back);
		headerTitle = (TextView) findViewById(R.id.txtHeaderString);
		headerTitle.setText(getResources().getString(R.string.healthnews));
		contentLayout = (LinearLayout) findViewById(R.id.llyt_content);
		titleView = (TextView) findViewById(R.id.title);
		timeView = (TextView) findViewById(R.id.time);

		loadFailedLayout = (RelativeLayout) findViewById(R.id.load_failed);
		loadFailedNoNetLayout = (RelativeLayout) findViewById(R.id.load_failed_no_net);
		reloadButton = (TextView) findViewById(R.id.reloadData);
		reloadButton.setOnClickListener(this);

		progressBar = (ProgressBar) findViewById(R.id.progress);
		// Hides the content and both failure layouts before the request, so only the spinner shows
		// until a result arrives.
		showProgress();

		backButton.setOnClickListener(this);
		// The id is kept in a field because the reload button sends the same request again.
		newsId = getIntent().getExtras().getInt("id");
		newsController.fetchNewsDetail(newsId);
		Logger.log("HealthNewsDetailActivity", "End initCoponent.");
	}

	/** 显示进度条 */
	private void showProgress() {
		loadFailedLayout.setVisibility(View.GONE);
		loadFailedNoNetLayout.setVisibility(View.GONE);
		contentLayout.setVisibility(View.GONE);
		progressBar.setVisibility(View.VISIBLE);
	}

	final void showLoadFailed() {
		progressBar.setVisibility(View.GONE);
		contentLayout.setVisibility(View.GONE);
		loadFailedNoNetLayout.setVisibility(View.GONE);
		loadFailedLayout.setVisibility(View.VISIBLE);
	}

	/** 显示没网的布局 */
	void showLoadFailedNoNet() {
		progressBar.setVisibility(View.GONE);
		contentLayout.setVisibility(View.GONE);
		loadFailedLayout.setVisibility(View.GONE);
		loadFailedNoNetLayout.setVisibility(View.VISIBLE);
	}

	@Override
	public final void handleMessage(Message msg) {
		// The views are set to null in onDestroy, so any message arriving after that must return
		// before touching them.
		if (destroyed)
			return;
		switch (msg.what) {
		case 20003:
			Logger.log("HealthNewsDetailActivity", "Start setNewsDetail.");
			retryCount = 0;
			NewsControl controller = newsController;
			Logger.log("NewsControl", controller.result.getValue().toString());
			newsData = JsonParser.parseNoticeDetail(controller.result);
			// A null bean or an id of -1 is treated as a deleted article: a toast is shown and the
			// activity closes without drawing anything.
			if (newsData == null || newsData.id == -1) {
				showLoadFailed();
				Toast.makeText(HealthNewsDetailActivity.this, "此数据已删除！",
						Toast.LENGTH_SHORT).show();
				finish();
				return;
			}
			progressBar.setVisibility(View.GONE);
			loadFailedLayout.setVisibility(View.GONE);
			loadFailedNoNetLayout.setVisibility(View.GONE);
			contentLayout.setVisibility(View.VISIBLE);
			if (newsData != null) {
				if (newsData.title != null) {
					titleView.getPaint().setFakeBoldText(true);
					titleView.setText(this.newsData.title);
				}
				if (newsData.time != null) {
					timeView.setText(this.newsData.time);
				}
			}
			// Each entry adds one child view to contentLayout in list order, so text and images
			// keep their order from the article.
			for (int i = 0; i < newsData.content.size(); i++) {
				String s = (String) newsData.content.get(i);
				// An entry that starts with "/hx", "/upload" or "http" becomes an image and
				// everything else is text; for example "/upload/a.jpg" takes the image branch and
				// "Eat well" takes the text branch.
				if (!s.startsWith("/hx") && !s.startsWith("/upload")
						&& !s.startsWith("http")) {
					// 文字部分
					String content = ((String) newsData.content.get(i)).trim();

					// A "图片:" prefix marks an image caption; substring(3) drops those three
					// characters, so "图片:Morning run" shows as "Morning run", centred with 20px
					// margins above and below.
					if (content != null && content.startsWith("图片:")) {
						TextView imageDescTxtView = new TextView(this);

						LinearLayout.LayoutParams templp = new LinearLayout.LayoutParams(
								LinearLayout.LayoutParams.MATCH_PARENT,
								LinearLayout.LayoutParams.WRAP_CONTENT);
						templp.setMargins(0, 20, 0, 20);
						imageDescTxtView.setGravity(Gravity.CENTER_HORIZONTAL);
						imageDescTxtView.setLayoutParams(templp);
						imageDescTxtView.setTextSize(16);
						imageDescTxtView.setText(content.substring(3));

						contentLayout.addView(imageDescTxtView);
					} else {
						TextView descTxtView = (TextView) LayoutInflater.from(
								this).inflate(R.layout.detial_text, null);

						// Text wrapped in tildes, such as "~Diet~", gets heading style (black,
						// 21sp, bold); the whole untrimmed entry is still passed to the formatter.
						if (((String) newsData.content.get(i)).trim()
								.startsWith("~")
								&& ((String) newsData.content.get(i)).trim()
										.endsWith("~")) {
							descTxtView.setTextColor(getResources().getColor(
									R.color.black));
							descTxtView.setTextSize(21);
							descTxtView.getPaint().setFakeBoldText(true);
						}
						descTxtView.setText(TextFormatter
								.formatMultiline(((String) newsData.content
										.get(i))));
						contentLayout.addView(descTxtView);
					}
				} else {
					imageUrls.add(s);
					ImageView imageView = new ImageView(this);

					LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(
							LinearLayout.LayoutParams.WRAP_CONTENT,
							LinearLayout.LayoutParams.WRAP_CONTENT);
					lp.gravity = Gravity.CENTER_HORIZONTAL;
					imageView.setLayoutParams(lp);
					// The same params object was attached just above, so this top margin still
					// takes effect when the view is laid out.
					lp.setMargins(0, 20, 0, 0);

					// The placeholder shows until the image loader replaces it, and also stays if
					// loading fails.
					imageView.setImageResource(R.drawable.detail_default);

					imageViews.add(imageView);

					contentLayout.addView(imageView);

					String imageUrl = "";
					// "/upload" paths get the server base plus "/hx/" in front, "/hx" paths get
					// only the server base, and "http" entries are used unchanged.
					if (s.startsWith("/upload")) {
						imageUrl = ApiClient.serverBase("https://203.0.113.8:8443") + "/hx/"
								+ ((String) newsData.content.get(i));
					} else if (s.startsWith("/hx")) {
						imageUrl = ApiClient.serverBase("https://203.0.113.8:8443")
								+ ((String) newsData.content.get(i));
					} else if (s.startsWith("http")) {
						imageUrl = ((String) newsData.content.get(i));
					}
					ImageLoaderHelper.displayImage(imageUrl, imageView,
							R.drawable.detail_default);

				}
			}
			Logger.log("HealthNewsDetailActivity", "End setNewsDetail.");
			break;

		case 30013:
			Logger.log("HealthNewsDetailActivity", "Start onNewsDetailFailed.");
			// The message is copied with Message.obtain because the Looper recycles the original
			// once handleMessage returns, and the task runs 3000 ms later.
			retryCount++;

			handler.postDelayed(new HealthNewsDetailErrorTask(
					HealthNewsDetailActivity.this, Message.obtain(msg)), 3000);
			Logger.log("HealthNewsDetailActivity", "End onNewsDetailFailed.");
			break;
		}
	}

	@Override
	public void onClick(View view) {
		Logger.log("HealthNewsDetailActivity", "Start onClick.");
		switch (view.getId()) {
		case R.id.back:
			finish();
			break;
		// Returns to the spinner-only state and sends the same request for the same newsId.
		case R.id.reloadData:
			showProgress();
			newsController.fetchNewsDetail(newsId);
			break;
		}
		Logger.log("HealthNewsDetailActivity", "Start onClick.");
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Passing null removes every pending callback and message, including a delayed error task,
		// so none runs after the fields below are cleared.
		if (handler != null)
			handler.removeCallbacksAndMessages(null);
		backButton = null;
		headerTitle = null;
		contentLayout = null;
		titleView = null;
		timeView = null;

		loadFailedLayout = null;
		loadFailedNoNetLayout = null;
		reloadButton = null;
		imageUrls = null;
		imageViews = null;
		newsData = null;
		progressBar = null;
		newsController = null;
		handler = null;
	}
}
