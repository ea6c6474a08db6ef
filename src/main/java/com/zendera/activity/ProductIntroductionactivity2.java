/*
 * Shows one introduction subject with its comments listed beneath it, driven by messages on the
 * inherited handler. onCreate asks introLoader for the introduction by productId. Its success
 * message stores the bean and builds the adapter, which in turn asks commentLoader for page 1.
 * Each comment page is appended to the shared comments list and advances currentPage, and message
 * 0 asks for the next page. Like results change the count and selected state of product in place,
 * and handleMessage ignores everything once destroyed is set.
 */
package com.zendera.activity;

import android.content.Intent;
import android.os.Bundle;
import android.os.Message;
import android.view.View;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.zendera.adapter.ProductIntroAdapter;
import com.zendera.bean.ProductBean2;
import com.zendera.control.ProductIntroductionControl;
import com.zendera.control.SubjectUpdateControl;
import com.zendera.control.UploadTieInfoControl2;
import com.zendera.json.JsonParser;
import com.zendera.util.Logger;
import com.obtevo.R;

import java.util.ArrayList;

/**
 * 产品介绍: the introduction subject (images, text, likes) with its comments below, 10 per page.
 * Started with the subject id in the "product_id" extra.
 */
public class ProductIntroductionactivity2 extends BaseActivity implements View.OnClickListener {

	private ImageView backButton;
	private TextView headerText;
	private ListView introListView;

	private int productId;
	/**
	 * Last comment page shown; 0 until the first page arrives.
	 */
	private int currentPage = 0;

	private ProductBean2 product;
	/**
	 * Raw list that grows in place as pages arrive, in arrival order; the adapter is built with
	 * this same reference, so it is never replaced, only appended to.
	 */
	private ArrayList comments;

	private ProductIntroAdapter introAdapter;

	private ProductIntroductionControl introLoader;
	private SubjectUpdateControl commentLoader;
	private UploadTieInfoControl2 likeRequester;

	/**
	 * Shows the introduction and asks for the first page of comments.
	 */
	private void showIntroduction() {
		// No top (pinned) comments are loaded: that part of the list stays empty.
		introAdapter = new ProductIntroAdapter(this, handler, likeRequester, product, new ArrayList(), comments);
		introListView.setAdapter(introAdapter);
		// Asks for page "1" with 10 per page; 100155 is the same code that handleMessage treats as
		// a comment page and reads from commentLoader.result.
		commentLoader.checkSubjectUpdate(product.getId(), product.getExtra(), "1", "10", 100155);
	}

	@Override
	public final void handleMessage(Message msg) {
		Logger.info("ProductIntroductionactivity2", "msg.what = " + msg.what);
		// Replies can arrive after the activity is torn down; without this guard the cases below
		// would touch views and fields that onDestroy has nulled.
		if (destroyed) return;

		switch (msg.what) {
		case 0: // 加载更多
			if (product != null) {
				// Needs the loaded product for its id and extra, so "load more" before the
				// introduction arrives does nothing; after pages 1 and 2 have arrived currentPage
				// is 2 and "3" is asked for.
				commentLoader.checkSubjectUpdate(product.getId(), product.getExtra(),
						(currentPage + 1) + "", "10", 100155);
			}
			break;
		case 100077: // 获取产品介绍成功
			dismissLoadingDialog();
			product = introLoader.getIntroduction();
			if (product != null) {
				showIntroduction();
			}
			break;
		case 100078: // 获取产品介绍失败
			dismissLoadingDialog();
			// msg.obj is cast to String, so failure messages must carry the error text there.
			Toast.makeText(this, (String) msg.obj, Toast.LENGTH_SHORT).show();
			break;
		case 100155: { // 获取评论列表
			ArrayList pageComments = JsonParser.parseCommentList(commentLoader.result);
			// currentPage counts pages received, not pages requested, so a failed request leaves
			// it unchanged and the next "load more" asks for the same page again.
			currentPage++;
			comments.addAll(pageComments);
			// A page of 10 offers "load more"; a shorter page is the last one.
			introAdapter.setLoadState(pageComments.size());
			introAdapter.notifyDataSetChanged();
			break;
		}
		case 100148: // 获取评论失败
			if (introAdapter != null) {
				introAdapter.setLoadMoreIdle();
			}
			Toast.makeText(this, (String) msg.obj, Toast.LENGTH_SHORT).show();
			break;
		case 100144: // 点赞成功
			// The like is reflected locally, with the count raised by one and the bean marked
			// selected, instead of reloading the introduction.
			product.setCount(product.getCount() + 1);
			product.select();
			introAdapter.notifyDataSetChanged();
			Toast.makeText(this, "点赞成功!", Toast.LENGTH_SHORT).show();
			break;
		case 100145: // 点赞失败
			Toast.makeText(this, (String) msg.obj, Toast.LENGTH_SHORT).show();
			break;
		default:
			break;
		}
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.back:
			finish();
			break;
		default:
			break;
		}
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_product_introduction);

		Intent intent = getIntent();
		productId = intent.getIntExtra("product_id", 0);
		Logger.debug("ProductIntroductionactivity2", "productId = " + productId);

		backButton = (ImageView) findViewById(R.id.back);
		backButton.setOnClickListener(this);
		headerText = (TextView) findViewById(R.id.txtHeaderString);
		headerText.setText("产品介绍");
		introListView = (ListView) findViewById(R.id.product_intro_list);

		comments = new ArrayList();

		introLoader = new ProductIntroductionControl(this, handler);
		commentLoader = new SubjectUpdateControl(this, handler);
		likeRequester = new UploadTieInfoControl2(this, handler);

		showLoadingDialog("正在加载...");
		introLoader.loadIntroduction(productId);
	}

	@Override
	protected void onDestroy() {
		// Pending messages are dropped before super.onDestroy, and the references are nulled after
		// it; handler is nulled last, so no further posts go through it.
		if (handler != null) handler.removeCallbacksAndMessages(null);
		dismissLoadingDialog();
		super.onDestroy();

		backButton = null;
		headerText = null;
		introListView = null;
		product = null;
		comments = null;
		introAdapter = null;
		introLoader = null;
		commentLoader = null;
		likeRequester = null;
		handler = null;
	}
}
