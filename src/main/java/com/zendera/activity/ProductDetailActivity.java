/*
 * Shows one product in two tabs and lets the user pick a quantity before going on to order. The
 * base tab holds an image carousel, prices, counts and contacts; the detail tab holds the
 * specification text and extra images. onCreate binds the views and builds dataLoader around the
 * inherited handler, and onStart asks it for the product named by the "product_id" extra. The
 * reply comes back to handleMessage: on success it parses dataLoader.result into productInfo and
 * fills the views; on failure it retries, then shows a failure layout. currentTab is shared by the
 * tab clicks and handleMessage to decide which scroll view is visible.
 */
package com.zendera.activity;

import android.content.Intent;
import android.graphics.Paint;
import android.net.Uri;
import android.os.Bundle;
import android.os.Message;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;
import android.widget.Toast;

import com.zendera.bean.ProductBean;
import com.zendera.control.ProductDetailControl;
import com.zendera.json.JsonParser;
import com.zendera.model.ProductMarqueeImage;
import com.zendera.util.ImageLoaderHelper;
import com.zendera.util.Logger;
import com.zendera.util.NetworkUtil;
import com.zendera.util.TextFormatter;
import com.obtevo.R;

import java.util.ArrayList;
import java.util.List;

/**
 * A single onClick serves every clickable view and dispatches on the view id; handleMessage
 * receives the loader's replies through the handler inherited from BaseActivity.
 */
public class ProductDetailActivity extends BaseActivity implements
		View.OnClickListener {

	/**
	 * 请求失败次数.
	 */
	private int failCount = 0;

	/**
	 * 当前选中页.
	 */
	private int currentTab = 0;

	/**
	 * Set to true only on the first visit to the detail tab after a product has loaded, and
	 * nothing in this class clears it, so the detail images are added to gifLayout once per
	 * activity.
	 */
	private boolean detailLoaded = false;

	// ===========通用成员===============
	/**
	 * 返回按钮.
	 */
	private ImageView backView;

	/**
	 * 标题.
	 */
	private TextView titleView;

	/**
	 * 基本信息按钮.
	 */
	private TextView baseInfoTab;

	/**
	 * 基本信息按钮下面的直线.
	 */
	private ImageView baseInfoLine;

	/**
	 * 详细信息按钮.
	 */
	private TextView detailInfoTab;

	/**
	 * 详细信息按钮下面的直线.
	 */
	private ImageView detailInfoLine;

	/**
	 * Shown while a reload is in flight; hidden on a successful load or after the retries run out.
	 */
	private ProgressBar progressBar;

	/**
	 * 详细信息的滚动框
	 */
	private ScrollView detailScroll;

	/**
	 * 详细信息界面的图片
	 */
	private ImageView detailImage;

	/**
	 * 详细信息界面的名称
	 */
	private TextView nameView;

	/**
	 * 详细信息界面的配方
	 */
	private TextView recipeView;

	/**
	 * 详细信息界面的规格
	 */
	private TextView specView;

	/**
	 * 详细信息界面的技术配方
	 */
	private TextView techRecipeView;

	/**
	 * 详细信息界面的技术介绍
	 */
	private TextView techIntroView;

	/**
	 * 详细信息界面的gif图片
	 */
	private LinearLayout gifLayout;

	/**
	 * Collects the image views inflated for the second and later detail images, in the order they
	 * are appended to gifLayout.
	 */
	private List detailImageViews;

	/**
	 * 基础信息的滚动框
	 */
	private ScrollView baseScroll;

	/**
	 * Carousel given marqueeViews once, on the first successful load, then auto-scrolled;
	 * onDestroy calls clear() on it.
	 */
	private ProductMarqueeImage marqueeImage;

	/**
	 * 基础信息界面的价格
	 */
	private TextView priceView;

	/**
	 * 基础信息界面的营销类型
	 */
	private TextView saleTypeView;

	/**
	 * 基础信息界面的市场价格
	 */
	private TextView marketPriceView;

	/**
	 * 基础信息界面的产品描述
	 */
	private TextView describeView;

	/**
	 * 基础信息界面的评论数量
	 */
	private TextView commentCountView;

	/**
	 * 基础信息界面的销售数量
	 */
	private TextView saleCountView;

	/**
	 * 基础信息界面的购买增送积分
	 */
	private TextView buyIntegralView;

	/**
	 * 基础信息界面的地址
	 */
	private TextView addrView;

	/**
	 * 基础信息界面的电话
	 */
	private TextView telView;

	/**
	 * 基础信息界面拨打电话键
	 */
	private ImageView telImageView;

	/**
	 * 基础信息界面的供应商服务
	 */
	private TextView suppServerView;

	/**
	 * 基础信息界面的增加购买数量键
	 */
	private ImageButton countAddButton;

	/**
	 * 基础信息界面的减少购买数量键
	 */
	private ImageButton countSubButton;

	/**
	 * 基础信息界面的购买数量编辑框
	 */
	EditText countEdit;

	/**
	 * 基础信息界面的文本监听器
	 */
	TextWatcher countWatcher;

	/**
	 * 基础信息界面的购买布局
	 */
	private LinearLayout payLayout;

	/**
	 * 基础信息界面立即购买按钮
	 */
	private Button buyButton;

	// ==============基础变量===============
	int productId;
	/**
	 * 购买数量
	 */
	int productCount = 1;
	// ==============其他控件===============

	private RelativeLayout loadFailedLayout;

	/**
	 * Shown in place of loadFailedLayout when the retries run out and no network is available.
	 */
	private RelativeLayout loadFailedNoNetLayout;

	/**
	 * Tapping it runs the reloadData case of onClick, which hides the content and requests the
	 * product again.
	 */
	private TextView reloadView;

	// ==============各种对象===============
	private ProductBean productInfo;
	// ==============管理类==================
	ProductDetailControl dataLoader;
	// ==============各种集合===============

	private List marqueeViews;

	/**
	 * 通过按钮改变购买数量.
	 * 
	 * @param adjust
	 *            增加或减少的数量.
	 */
	private void adjustCount(int adjust) {
		// Reads the current text, clamps it, applies the step and writes it back. For example "5"
		// with -1 gives 4, "1" with -1 stays 1, "0" with +1 gives 2, and "abc" gives 1 whatever
		// the step.
		try {
			productCount = Integer.valueOf(countEdit.getText().toString());
			Logger.log("MedicalDetailActivity", "productCount : " + productCount);
			// A typed zero is treated as one before the step is applied, so the field never shows
			// 0 after a button press.
			if (productCount == 0) {
				productCount = 1;
			}
			if (adjust == 1) {
				productCount += adjust;
			} else if (adjust == -1) {
				// Decrementing stops at 1; any step other than +1 or -1 leaves the parsed value
				// unchanged.
				if (productCount > 1) {
					productCount += adjust;
				}
			}
		} catch (Exception e) {
			// Any parse failure, such as empty text, non-digits or a value too large for int,
			// resets the count to 1.
			productCount = 1;
		}
		// The watcher is detached around setText so this programmatic update does not reach it,
		// and it is attached again afterwards so it still sees the user's typing.
		if (countWatcher != null) {
			countEdit.removeTextChangedListener(countWatcher);
		}
		countEdit.setText(String.valueOf(productCount));
		if (countWatcher != null) {
			countEdit.addTextChangedListener(countWatcher);
		}
	}

	/**
	 * 显示基本信息.
	 */
	private void showBaseInfoTab() {
		// Tab 0 is read by handleMessage to choose which scroll view to reveal once data arrives.
		currentTab = 0;
		baseInfoTab.setTextColor(getResources().getColor(
				R.color.select_text_color));
		detailInfoTab.setTextColor(getResources().getColor(
				R.color.normal_text_color));
		baseInfoLine.setVisibility(View.VISIBLE);
		detailInfoLine.setVisibility(View.INVISIBLE);
		// The scroll views are swapped only after a product with a name has loaded; before that
		// their visibility is left as the loading state set it.
		if (productInfo != null && productInfo.name != null) {
			baseScroll.setVisibility(View.VISIBLE);
			detailScroll.setVisibility(View.GONE);
		}
	}

	@Override
	public final void handleMessage(Message msg) {
		// Replies are ignored once the activity is marked destroyed, because onDestroy nulls every
		// view used below.
		if (destroyed) {
			return;
		}
		switch (msg.what) {
		// Success reply: the response body is left in dataLoader.result for the parser.
		case 100115:
			// 医品明细数据请求成功
			Logger.log("analysisProductItem", "CommonId.PRODUCT_ITEM_SUCCESS");
			progressBar.setVisibility(View.GONE);
			if (currentTab == 0) {
				// 判断当前页是否是基本信息
				baseScroll.setVisibility(View.VISIBLE);
				detailScroll.setVisibility(View.GONE);
			} else if (currentTab == 1) {
				baseScroll.setVisibility(View.GONE);
				detailScroll.setVisibility(View.VISIBLE);
			}
			payLayout.setVisibility(View.VISIBLE);
			productInfo = JsonParser.parseProductItem(dataLoader.result);
			// A missing bean or an id of -1 is treated as a deleted product, so the user is told
			// and the screen closes.
			if (productInfo == null || productInfo.id == -1) {
				Toast.makeText(this, "此数据已删除！", Toast.LENGTH_SHORT).show();
				finish();
				return;
			}
			// 轮播图片
			if (marqueeViews.size() == 0) {
				for (int i = 0; i < productInfo.imageUrls.size(); i++) {

					ImageView imageView = new ImageView(this);
					ViewGroup.LayoutParams layoutParams = new ViewGroup.LayoutParams(
							ViewGroup.LayoutParams.FILL_PARENT,
							ViewGroup.LayoutParams.FILL_PARENT);
					imageView.setLayoutParams(layoutParams);
					imageView.setScaleType(ImageView.ScaleType.FIT_XY);
					// A null URL still gets an ImageView, so the carousel keeps one page per entry
					// in imageUrls.
					if (productInfo.imageUrls.get(i) != null) {
						ImageLoaderHelper
								.displayImage(
										(String) productInfo.imageUrls.get(i),
										imageView,
										R.drawable.product_detial_basic_no_img);
					}
					marqueeViews.add(imageView);
				}
				if (marqueeImage != null && marqueeViews != null) {
					marqueeImage.setItems(marqueeViews);
					marqueeImage.startAutoScroll();
				}
			}

			// 价格
			try {
				// The float price is turned into text by String.valueOf, so 12.5f shows as
				// "价格:￥12.5" and 12f as "价格:￥12.0".
				String price = String.valueOf(productInfo.price);

				if (price == null || "".equals(price) || "null".equals(price)) {
					priceView.setText("价格:￥0");
				} else {
					priceView.setText("价格:￥" + price);
				}
			} catch (NumberFormatException e) {
				priceView.setText("价格:￥0");
			}

			Logger.log("MedicalDetailActivity", "mProductBean.proSaleType : "
					+ productInfo.saleType);
			// When the sale type is null, empty or the text "null", the view keeps whatever text
			// it already had.
			if (productInfo.saleType != null && !"null".equals(productInfo.saleType)
					&& !"".equals(productInfo.saleType)) {
				// 营销类型
				saleTypeView.setText(productInfo.saleType);
			}

			// 市场价
			try {
				String martPrice = String.valueOf(productInfo.marketPrice);

				if (martPrice == null || "".equals(martPrice)
						|| "null".equals(martPrice)) {
					marketPriceView.setText("￥0");
				} else {
					marketPriceView.setText("￥" + martPrice);
				}
			} catch (NumberFormatException e) {
				marketPriceView.setText("￥0");
			}
			// 描述
			describeView.setText(productInfo.description);
			// 评论次数
			try {
				String productcommcount = String.valueOf(productInfo.commentCount);
				if (productcommcount == null || "null".equals(productcommcount)
						|| "".equals(productcommcount)) {
					commentCountView.setText("0");
				} else {
					commentCountView.setText(productcommcount);
				}
			} catch (NumberFormatException e) {
				commentCountView.setText("0");
			}

			// saleCount is a string shown with the unit appended, so "37" becomes "37件" and a
			// missing value becomes "0件".
			if (productInfo.saleCount == null || "".equals(productInfo.saleCount)
					|| "null".equals(productInfo.saleCount)) {
				saleCountView.setText("0" + "件");
			} else {
				saleCountView.setText(productInfo.saleCount + "件");
			}
			if (productInfo.giveIntegral == null || "".equals(productInfo.giveIntegral) || "null".equals(productInfo.giveIntegral)) {
				// 购买增送积分
				buyIntegralView.setText("0");
			} else {
				buyIntegralView.setText(productInfo.giveIntegral);
			}
			// 地址
			addrView.setText(productInfo.address);
			// 电话
			telView.setText(productInfo.tel);
			// 供应商服务
			suppServerView.setText(productInfo.supportServer);
			// 名称
			nameView.setText(productInfo.name);
			// 配方
			recipeView.setText(productInfo.recipe);
			// 规格
			if (productInfo.specifications.size() >= 3) {
				specView.setText(TextFormatter
						.formatMultiline((String) productInfo.specifications.get(0)));
				// 技术配方
				techRecipeView.setText(TextFormatter
						.formatMultiline((String) productInfo.specifications.get(1)));
				// 技术介绍
				String techString = new String();
				// Entries from index 2 on are joined with no separator; for five entries, items 2,
				// 3 and 4 form the introduction.
				for (int i = 0; i < productInfo.specifications.size() - 2; i++) {
					techString += (String) productInfo.specifications.get(i + 2);
				}
				techIntroView.setText(TextFormatter.formatMultiline(techString));
			} else if (productInfo.specifications.size() > 1) {
				// 规格
				specView.setText(TextFormatter
						.formatMultiline((String) productInfo.specifications.get(0)));
				// 技术配方
				techRecipeView.setText(TextFormatter
						.formatMultiline((String) productInfo.specifications.get(1)));
			} else if (productInfo.specifications.size() > 0) {
				// 规格
				specView.setText(TextFormatter
						.formatMultiline((String) productInfo.specifications.get(0)));
			}
			// If the user opened the detail tab before the data arrived, that earlier click found
			// no product name; repeating it now fills the detail images.
			if (currentTab == 1) {
				onClick(detailInfoTab);
			}

			break;
		case 100116:
			// 医品明细数据请求失败
			Logger.log("analysisProductItem", "CommonId.PRODUCT_ITEM_FAIL");
			// On the first three failures a retry is posted 3 seconds later; from the fourth on
			// (failCount > 3) the text in msg.obj is shown instead.
			failCount++;
			if (failCount > 3) {
				Toast.makeText(this, String.valueOf(msg.obj), Toast.LENGTH_LONG)
						.show();
				// The network check decides which of the two failure layouts is shown; all content
				// and the pay bar are hidden either way.
				if (!NetworkUtil.isNetworkAvailable(this)) {
					progressBar.setVisibility(View.GONE);
					payLayout.setVisibility(View.GONE);

					baseScroll.setVisibility(View.GONE);
					detailScroll.setVisibility(View.GONE);
					loadFailedLayout.setVisibility(View.GONE);
					loadFailedNoNetLayout.setVisibility(View.VISIBLE);
				} else {
					progressBar.setVisibility(View.GONE);
					payLayout.setVisibility(View.GONE);

					baseScroll.setVisibility(View.GONE);
					detailScroll.setVisibility(View.GONE);
					loadFailedNoNetLayout.setVisibility(View.GONE);
					loadFailedLayout.setVisibility(View.VISIBLE);
				}
			} else {
				// The retry runnable is posted on the handler, so removeCallbacksAndMessages in
				// onDestroy drops any retry still pending.
				handler.postDelayed(new ProductDetailRunnable(this), 3000);
			}
			break;

		default:
			break;
		}
	}

	/**
	 * 点击事件.
	 */
	@Override
	public void onClick(View v) {
		Intent intent;
		Bundle bundle;
		// The buy, comment and phone cases read productInfo fields directly.
		switch (v.getId()) {
		case R.id.back:
			finish();
			break;
		case R.id.tv_base_info:
			showBaseInfoTab();
			break;
		case R.id.tv_detial_info:
			// Tab 1 tells handleMessage to keep the detail scroll visible when the data arrives.
			currentTab = 1;
			detailInfoTab.setTextColor(getResources().getColor(
					R.color.select_text_color));
			baseInfoTab.setTextColor(getResources().getColor(
					R.color.normal_text_color));
			baseInfoLine.setVisibility(View.INVISIBLE);
			detailInfoLine.setVisibility(View.VISIBLE);
			if (productInfo != null && productInfo.name != null) {
				baseScroll.setVisibility(View.GONE);
				detailScroll.setVisibility(View.VISIBLE);
			}
			// Detail images are inflated only on the first visit to the detail tab after the product
			// has loaded, so switching tabs again does not append duplicates to gifLayout.
			if (!detailLoaded && productInfo != null && productInfo.name != null) {
				detailLoaded = true;
				// gif图片
				if (productInfo.detailImages != null && productInfo.detailImages.size() > 0) {
					ImageLoaderHelper
							.displayImage(
									(String) productInfo.detailImages.get(0),
									detailImage,
									R.drawable.product_detial_detial_no_img);
				}
				for (int i = 1; i < productInfo.detailImages.size(); i++) {
					ImageView detailView = (ImageView) LayoutInflater.from(
							this).inflate(R.layout.detial_image, null);
					detailImageViews.add(detailView);
					if (productInfo.detailImages.get(i) != null) {
						ImageLoaderHelper
								.displayImage(
										(String) productInfo.detailImages.get(i),
										detailView,
										R.drawable.product_detial_basic_no_img);
					}
					gifLayout.addView(detailView);
				}
			}
			break;
		case R.id.btn_buy_online:
			// This local is in scope for the rest of the switch block, which is why the reload
			// case writes this.productId to reach the field.
			int productId = productInfo.id;
			intent = new Intent();
			bundle = new Bundle();

			String productName = productInfo.name;
			String productDescribe = productInfo.description;
			float productPrice = productInfo.price;
			float marPrice = productInfo.marketPrice;
			String proUrl = productInfo.imageUrl;
			String giveIntegral = productInfo.giveIntegral;
			bundle.putInt("product_count", productCount);
			bundle.putString("product_name", productName);
			bundle.putString("product_decrible", productDescribe);
			bundle.putFloat("product_price", productPrice);
			bundle.putFloat("market_price", marPrice);
			Logger.log("MedicalDetailActivity", "product_id : " + productId);
			bundle.putInt("product_id", productId);
			bundle.putString("product_image", proUrl);
			bundle.putString("give_integral", giveIntegral);
			Logger.log("MedicalDetailActivity", "marPrice : " + marPrice);
			intent.putExtras(bundle);

			// The bundle is built first, but navigation happens only if the id is neither 0 nor
			// -1.
			if (productId == 0 || -1 == productId) {
				Toast.makeText(this, "数据获取失败！", Toast.LENGTH_SHORT).show();
				return;
			}
			intent.setClass(this, ConfirmOrderActivity.class);
			startActivity(intent);
			break;

		case R.id.iv_product_comm:
			// An introduction id of 0 or -1 is treated as missing, so only a toast is shown.
			if (productInfo.introductionId == 0 || -1 == productInfo.introductionId) {
				Toast.makeText(this, "数据获取失败！", Toast.LENGTH_SHORT).show();
				return;
			}
			intent = new Intent(this, ProductIntroductionactivity2.class);
			intent.putExtra("product_id", productInfo.introductionId);
			startActivity(intent);
			break;
		case R.id.iv_pro_tel:
			// ACTION_CALL places the call directly rather than opening the dialer, which on
			// Android requires the CALL_PHONE permission.
			Uri uri = Uri.parse("tel:" + productInfo.tel);
			Intent it = new Intent(Intent.ACTION_CALL, uri);
			startActivity(it);
			break;
		case R.id.ib_count_sub:
			adjustCount(-1);
			break;
		case R.id.ib_count_add:
			adjustCount(1);
			break;
		// Hides every content and failure view and shows the progress bar before requesting again;
		// the reply arrives in handleMessage like the first load.
		case R.id.reloadData:
			Logger.log("MedicalDetailActivity", "Start reloadDetailData.");
			progressBar.setVisibility(View.VISIBLE);
			loadFailedLayout.setVisibility(View.GONE);
			loadFailedNoNetLayout.setVisibility(View.GONE);
			payLayout.setVisibility(View.GONE);
			baseScroll.setVisibility(View.GONE);
			detailScroll.setVisibility(View.GONE);
			dataLoader.loadProductDetail(this.productId);
			Logger.log("MedicalDetailActivity", "End reloadDetailData.");
			break;
		default:break;
		}
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// The layout must be set before the findViewById calls below.
		setContentView(R.layout.activity_product_detail);

		Logger.log("MedicalDetailActivity", "Start initComponent.");
		// ========初始化控件===========
		backView = (ImageView) findViewById(R.id.back);
		titleView = (TextView) findViewById(R.id.txtHeaderString);
		titleView.setText("产品详情");
		baseInfoTab = (TextView) findViewById(R.id.tv_base_info);
		baseInfoLine = (ImageView) findViewById(R.id.iv_base_line);
		detailInfoTab = (TextView) findViewById(R.id.tv_detial_info);
		detailInfoLine = (ImageView) findViewById(R.id.iv_detial_line);
		progressBar = (ProgressBar) findViewById(R.id.pb_loading);
		loadFailedLayout = (RelativeLayout) findViewById(R.id.load_failed);
		loadFailedNoNetLayout = (RelativeLayout) findViewById(R.id.load_failed_no_net);

		reloadView = (TextView) findViewById(R.id.reloadData);
		reloadView.setOnClickListener(this);

		baseScroll = (ScrollView) findViewById(R.id.llyt_pro_base);
		marqueeImage = (ProductMarqueeImage) findViewById(R.id.viewPager);

		priceView = (TextView) findViewById(R.id.tv_pro_price);
		saleTypeView = (TextView) findViewById(R.id.tv_pro_sale_type);
		marketPriceView = (TextView) findViewById(R.id.tv_pro_market_price);
		// The market price is drawn struck through.
		marketPriceView.getPaint().setFlags(Paint.STRIKE_THRU_TEXT_FLAG);
		describeView = (TextView) findViewById(R.id.tv_pro_describe);

		findViewById(R.id.iv_product_comm).setOnClickListener(this);
		commentCountView = (TextView) findViewById(R.id.tv_pro_comment_count);
		saleCountView = (TextView) findViewById(R.id.tv_pro_sale_count);
		buyIntegralView = (TextView) findViewById(R.id.tv_pro_buy_integral);
		addrView = (TextView) findViewById(R.id.tv_pro_addr);
		telView = (TextView) findViewById(R.id.tv_pro_tel);
		telImageView = (ImageView) findViewById(R.id.iv_pro_tel);
		suppServerView = (TextView) findViewById(R.id.tv_pro_supp_server);
		countAddButton = (ImageButton) findViewById(R.id.ib_count_add);
		countSubButton = (ImageButton) findViewById(R.id.ib_count_sub);
		countEdit = (EditText) findViewById(R.id.et_buy_count);
		payLayout = (LinearLayout) findViewById(R.id.llyt_pay);
		buyButton = (Button) findViewById(R.id.btn_buy_online);

		detailScroll = (ScrollView) findViewById(R.id.llyt_pro_detial);
		detailImage = (ImageView) findViewById(R.id.iv_pro_img);
		nameView = (TextView) findViewById(R.id.tv_pro_name);
		recipeView = (TextView) findViewById(R.id.tv_pro_recipe);
		specView = (TextView) findViewById(R.id.tv_specification);
		techRecipeView = (TextView) findViewById(R.id.tv_tech_recipe);
		techIntroView = (TextView) findViewById(R.id.tv_tech_introduce);
		gifLayout = (LinearLayout) findViewById(R.id.llyt_gif);

		// =============设置控件监听==============
		backView.setOnClickListener(this);
		baseInfoTab.setOnClickListener(this);
		detailInfoTab.setOnClickListener(this);
		telImageView.setOnClickListener(this);

		countAddButton.setOnClickListener(this);
		countSubButton.setOnClickListener(this);
		// The watcher is kept in a field so adjustCount can detach and reattach it.
		countWatcher = new ProductDetailWatcher(this);
		countEdit.addTextChangedListener(countWatcher);

		buyButton.setOnClickListener(this);
		// Starts on the base tab; productInfo is still null here, so only the tab colours and
		// underlines change.
		showBaseInfoTab();
		Logger.log("MedicalDetailActivity", "End initComponent.");

		Logger.log("MedicalDetailActivity", "Start initData.");
		// ===========初始化数据对象===========
		productInfo = new ProductBean();
		// ===========初始化集合类===========
		marqueeViews = new ArrayList();
		detailImageViews = new ArrayList();

		// ===========其他变量===========
		productId = getIntent().getIntExtra("product_id", 0);

		// The loader is given the handler, so its replies come back through handleMessage.
		dataLoader = new ProductDetailControl(this, handler);
		Logger.log("MedicalDetailActivity", "End initData.");
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		if (handler != null) {
			// Drops pending retries and queued replies so none run against the views nulled below.
			handler.removeCallbacksAndMessages(null);
		}
		if (marqueeImage != null) {
			// The carousel is cleared before the reference is dropped.
			marqueeImage.clear();
		}
		marqueeImage = null;
		productInfo = null;
		dataLoader = null;
		backView = null;
		titleView = null;
		baseInfoTab = null;
		baseInfoLine = null;
		detailInfoTab = null;
		detailInfoLine = null;
		progressBar = null;
		detailScroll = null;
		detailImage = null;
		nameView = null;
		recipeView = null;
		specView = null;
		techRecipeView = null;
		techIntroView = null;
		gifLayout = null;
		detailImageViews = null;
		baseScroll = null;
		marqueeImage = null;
		marqueeViews = null;
		priceView = null;
		saleTypeView = null;
		marketPriceView = null;
		describeView = null;
		commentCountView = null;
		saleCountView = null;
		buyIntegralView = null;
		addrView = null;
		telView = null;
		telImageView = null;
		suppServerView = null;
		countAddButton = null;
		countSubButton = null;
		countEdit = null;
		countWatcher = null;
		payLayout = null;
		buyButton = null;
		loadFailedLayout = null;
		loadFailedNoNetLayout = null;
		reloadView = null;
		// The handler is nulled after its queue is emptied; the null check above guards this path.
		handler = null;
		System.gc();
	}

	@Override
	protected void onStart() {
		super.onStart();
		// Runs on every start, including a return from ConfirmOrderActivity. The checks on
		// marqueeViews and detailLoaded keep repeated successes from adding views twice.
		dataLoader.loadProductDetail(productId);
	}
}
