/*
 * Lets a logged-in user exchange points for a product. onCreate reads the product and count from
 * the launching intent's extras and fills the order views. It shows the cost as the money total
 * times 50, rounded. onStart asks the presenter for the user's profile, or shows a login prompt
 * when there is no session user. Results come back to handleMessage as numbered messages that fill
 * the receiver fields and the point balance held in integral. The count buttons change
 * productCount and totalMoney, and submit checks the balance and contact details before showing a
 * confirmation dialog.
 */
package com.zendera.activity;

import android.graphics.Paint;
import android.os.Bundle;
import android.os.Message;
import android.text.TextWatcher;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.zendera.bean.ShopDetailBean;
import com.zendera.config.SessionState;
import com.zendera.control.ConfirmOrderControl;
import com.zendera.json.JsonParser;
import com.zendera.model.CommonDialog;
import com.zendera.util.ImageLoaderHelper;
import com.zendera.util.Logger;
import com.obtevo.R;

public class PointPayActivity extends BaseActivity implements View.OnClickListener {

	private ImageView backView;
	private TextView headerTitle, receiverName, receiverPhone, receiverAddress,
			productName, productDescribe, marketPrice, productPrice,
			currentIntegral, addCountButton, subCountButton;
	TextView moneyText;
	EditText countInput;
	private ImageView productImage;
	private Button submitButton;

	private String productTitle, productDesc, productImageUrl;
	int productCount;
	float unitPrice, totalMoney;
	int productId;
	/**
	 * -1 means no balance has been loaded yet. handleMessage treats -1 or 0 as needing a separate
	 * balance request, and with -1 the submit check always fails for any positive cost.
	 */
	private int integral = -1;

	TextWatcher textWatcher;
	/**
	 * Set only by the exchange-success message, so that the next balance result (100166) shows the
	 * success dialog instead of only updating the balance text.
	 */
	private boolean exchangeRequested = false;
	ConfirmOrderControl presenter;
	CommonDialog confirmDialog, buyConfirmDialog, loginDialog, successDialog;
	/**
	 * -1 means there is no session user; the value is re-read from SessionState in every onStart.
	 */
	int userId = -1;
	private ShopDetailBean userInfo = null;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		this.setContentView(R.layout.activity_point_pay_order);

		this.backView = (ImageView) this.findViewById(R.id.back);
		this.headerTitle = (TextView) this.findViewById(R.id.txtHeaderString);
		this.headerTitle.setText(R.string.submitorder);

		this.receiverName = (TextView) this.findViewById(R.id.txtUserName);
		this.receiverPhone = (TextView) this.findViewById(R.id.txtUserPhone);
		this.receiverAddress = (TextView) this.findViewById(R.id.txtUserAddr);

		this.productImage = (ImageView) this.findViewById(R.id.iv_product_img);
		this.productName = (TextView) this.findViewById(R.id.txtProductName);
		this.productDescribe = (TextView) this
				.findViewById(R.id.txtProductDescrible);
		this.marketPrice = (TextView) this
				.findViewById(R.id.txtProductMarketprice);
		this.marketPrice.getPaint().setFlags(Paint.STRIKE_THRU_TEXT_FLAG);

		this.productPrice = (TextView) this.findViewById(R.id.txtProductPrice);
		this.currentIntegral = (TextView) this
				.findViewById(R.id.txtCurrentIntegral);

		this.countInput = (EditText) this.findViewById(R.id.txtProductCount);
		this.addCountButton = (TextView) this
				.findViewById(R.id.btnProductCountAdd);
		this.subCountButton = (TextView) this
				.findViewById(R.id.btnProductCountSub);
		this.moneyText = (TextView) this.findViewById(R.id.txtProductMoney);

		this.submitButton = (Button) this.findViewById(R.id.btnSubmitOrder);

		Bundle bundle = getIntent().getExtras();

		productTitle = bundle.getString("product_name");
		productCount = bundle.getInt("product_count");
		unitPrice = bundle.getFloat("product_price");
		// Bundle.getInt and getFloat return 0 for missing keys, so a missing count or price makes
		// totalMoney 0 and submit is refused with the data error toast.
		totalMoney = productCount * unitPrice;

		productDesc = bundle.getString("product_decrible");
		Logger.debug("PointPayActivity", "product_id : " + String.valueOf(bundle.getInt("product_id")));
		productId = bundle.getInt("product_id");
		Logger.debug("PointPayActivity", "marPrice : " + bundle.getFloat("market_price"));

		countInput.setText(productCount + "");
		productPrice.setText("￥" + unitPrice);
		// The cost is totalMoney times 50 plus 0.5, truncated to int, which rounds to the nearest
		// value for positive totals. For example, 3 × 1.99 = 5.97 gives 298.5 + 0.5 = 299. The
		// same formula is repeated in changeCount, the success dialog and the submit check, so all
		// four must change together.
		moneyText.setText((int) (totalMoney * 50.0F + 0.5)
				+ "积分");

		productName.setText(productTitle);
		productDescribe.setText(productDesc);
		marketPrice.setText(bundle.getFloat("market_price") + "");
		productImageUrl = bundle.getString("product_image");

		backView.setOnClickListener(this);
		this.submitButton.setOnClickListener(this);
		this.subCountButton.setOnClickListener(this);
		this.addCountButton.setOnClickListener(this);
		textWatcher = new PointWatcher(this);
		// The watcher is attached after the initial setText, so writing the starting count does
		// not trigger it.
		this.countInput.addTextChangedListener(textWatcher);

		presenter = new ConfirmOrderControl(this, handler);

		// Only values starting with "http" go to the image loader; otherwise the layout's image
		// stays.
		if (null != productImageUrl && productImageUrl.startsWith("http")) {
			Logger.debug("PointPayActivity", "path : " + productImageUrl);
			ImageLoaderHelper.displayImage(productImageUrl, this.productImage,
					R.drawable.health_list_item_default);
		}

	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Removing queued messages stops pending results from reaching handleMessage after
		// teardown. Dismissing the dialogs keeps their windows from outliving the activity.
		if (handler != null)
			handler.removeCallbacksAndMessages(null);

		dismissLoadingDialog();
		if (buyConfirmDialog != null) buyConfirmDialog.dismiss();
		if (confirmDialog != null) confirmDialog.dismiss();
		if (successDialog != null) successDialog.dismiss();
		backView = null;
		headerTitle = null;
		receiverName = null;
		receiverPhone = null;
		receiverAddress = null;

		productImage = null;
		productName = null;
		productDescribe = null;
		marketPrice = null;

		productPrice = null;
		currentIntegral = null;
		countInput = null;
		addCountButton = null;
		subCountButton = null;
		moneyText = null;

		submitButton = null;
		loginDialog = null;

		productTitle = null;
		productDesc = null;
		productImageUrl = null;
		textWatcher = null;

		presenter = null;
		userInfo = null;
		confirmDialog = null;
		buyConfirmDialog = null;
		successDialog = null;
		handler = null;
		System.gc();
	}

	

	@Override
	protected void onStart() {
		super.onStart();
		// Runs each time the screen becomes visible, so after logging in elsewhere the new session
		// user triggers the profile load.
		userId = SessionState.userId;
		if (-1 != userId) {
			presenter.loadOrderDetail(userId);
			showLoadingDialog("正在获取用户信息...");
		}
		else {
			showLoginDialog();
		}

	}

	@Override
	public final void handleMessage(Message msg) {
		// destroyed comes from BaseActivity; results delivered after teardown are dropped because
		// onDestroy has nulled the views.
		if (destroyed) return;
		switch (msg.what) {
		case 100163: {
			// 获得用户信息成功
			dismissLoadingDialog();
			// Each of the three receiver lines is set only when its value is non-null, non-empty
			// and not the literal text "null"; otherwise the layout's text stays.
			userInfo = JsonParser.parseUserProfile(presenter.result);
			if (userInfo != null) {
				// The point balance is taken from getShopId of the parsed profile.
				integral = userInfo.getShopId();
				if (userInfo.getSubtitle() != null
						&& !"".equals(userInfo.getSubtitle())
						&& !"null".equals(userInfo.getSubtitle()))
					receiverName.setText("收  货  人：" + userInfo.getSubtitle());
				if (userInfo.getRemark() != null
						&& !"".equals(userInfo.getRemark())
						&& !"null".equals(userInfo.getRemark()))
					receiverPhone.setText("电　　话：" + userInfo.getRemark());
				if (userInfo.getFax() != null && !"".equals(userInfo.getFax())
						&& !"null".equals(userInfo.getFax()))
					receiverAddress.setText("收货地址：" + userInfo.getFax());
			}
			else {
				Toast.makeText(this, "用户信息获取失败！", Toast.LENGTH_SHORT).show();
			}

			// A balance of -1 (for example when the profile failed to parse) or 0 triggers a
			// second request, whose result arrives as 100166 or 100167.
			if (-1 == integral || 0 == integral) {
				presenter.loadOrder(userId);
				showLoadingDialog("正在获取积分...");
			}
			break;
		}
		case 100165: {
			dismissLoadingDialog();
			// 用户信息获取失败
			Toast.makeText(this, "用户信息获取失败！", Toast.LENGTH_SHORT).show();
			break;
		}

		case 30051: {
			// The flag is set before the reload so that the refreshed balance drives the success
			// dialog. The loading dialog is not dismissed here; the 100166 or 100167 result
			// dismisses it.
			exchangeRequested = true;
			presenter.loadOrder(userId);
			break;
		}
		case 30052: {
			// 兑换失败
			dismissLoadingDialog();
			Toast.makeText(PointPayActivity.this, "兑换失败！", Toast.LENGTH_SHORT)
					.show();
			break;
		}
		case 100166:
			dismissLoadingDialog();
			integral = presenter.getOrderStatus();
			currentIntegral.setText(integral + "");
			if (exchangeRequested) {
				// 显示兑换成功后的dialog
				final int integralTotal = integral;
				// The dialog is built once at 90% of the display width and then reused; its texts
				// and button listener are reset on each show.
				if (null == successDialog) {
					int width = (int) (getWindowManager().getDefaultDisplay()
							.getWidth() * 0.9);
					successDialog = new CommonDialog(
							PointPayActivity.this,
							width,
							R.layout.point_pay_success);
				}
				TextView msgView = (TextView) successDialog
						.findViewById(R.id.tv_integral);
				msgView.setText(integralTotal + "");
				TextView useView = (TextView) successDialog
						.findViewById(R.id.tv_integral_use);
				useView.setText((int) (totalMoney * 50.0F + 0.5) + "积分");
				successDialog.setCanceledOnTouchOutside(true);
				successDialog.findViewById(R.id.btn_sure).setOnClickListener(
						new PointPayCloseListener(this));
				// Skips showing when the dialog is already up or the activity is finishing, so no
				// window is added to a closing activity.
				if (!successDialog.isShowing() && !isFinishing()) {
					successDialog.show();
				}
			}

			break;
		case 100167: {
			// 积分获取失败
			dismissLoadingDialog();
			Toast.makeText(this, "积分获取失败！", Toast.LENGTH_SHORT).show();
			break;
		}
		case 100188: {
			dismissLoadingDialog();
			break;
		}
		case 100189:
			dismissLoadingDialog();
			break;

		}

	}

	

	/**
	 * type 1 adds one, and -1 subtracts one but never goes below 1; any other value only re-reads
	 * the text. Example: text "3" with -1 gives 2, and the cost then uses unitPrice × 2.
	 */
	private void changeCount(int type) {
		try {
			productCount = Integer.valueOf(countInput.getText().toString());
			if (type == 1) {
				productCount = productCount + type;
			} else if (type == -1) {
				if (productCount > 1) {
					productCount = productCount + type;
				}
			}
		} catch (Exception e) {
			// Empty or non-numeric text makes Integer.valueOf throw, which resets the count to 1
			// without applying type.
			productCount = 1;
		}
		// The watcher is detached around setText so that writing the new count does not fire it
		// back into the count logic.
		if (textWatcher != null)
			countInput.removeTextChangedListener(textWatcher);
		countInput.setText(productCount + "");
		if (textWatcher != null)
			countInput.addTextChangedListener(textWatcher);
		totalMoney = unitPrice * productCount;
		moneyText.setText((int) (totalMoney * 50.0F + 0.5)
				+ "积分");
	}

	/**
	 * Built once and reused; both buttons get fresh listeners each time the dialog is shown.
	 */
	private void showLoginDialog() {
		if (null == loginDialog) {
			int width = (int) (getWindowManager().getDefaultDisplay().getWidth() * 0.9);
			loginDialog = new CommonDialog(this, width,
					R.layout.login_confirm_dialog);
		}
		TextView msgView = (TextView) loginDialog
				.findViewById(R.id.tv_msg);
		msgView.setText("您目前未登录，将不能使用积分，是否现在登录？");
		loginDialog.setCanceledOnTouchOutside(true);
		loginDialog.findViewById(R.id.btn_sure).setOnClickListener(
				new PointPayLoginClickListener(this));
		loginDialog.findViewById(R.id.btn_calloff).setOnClickListener(
				new PointPayNotLoginListener(this));
		if (!loginDialog.isShowing() && !isFinishing()) {
			loginDialog.show();
		}
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.back:
			finish();
			break;
		case R.id.btnProductCountSub:
			changeCount(-1);
			break;
		case R.id.btnProductCountAdd:
			changeCount(1);
			break;
		case R.id.btnSubmitOrder:
			// A zero or negative total, such as one caused by a missing count or price extra, is
			// refused before any balance check.
			if (totalMoney <= 0) {
				Toast.makeText(PointPayActivity.this, "数据异常！",
						Toast.LENGTH_SHORT).show();
				break;
			}
			// The balance must be strictly greater than the rounded cost, so a balance equal to
			// the cost gets the insufficient-points toast. An unloaded balance of -1 also lands
			// there.
			if (integral > (int) (totalMoney * 50.0F + 0.5)) {
				// Confirmation needs a session user, a loaded profile, and non-null getRemark
				// (phone) and getFax (address); the receiver name from getSubtitle may be null.
				if (-1 != userId && userInfo != null && userInfo.getRemark() != null && userInfo.getFax() != null) {

					Logger.debug("PointPayActivity", "integralTotal : " + integral);
					Logger.debug("PointPayActivity", "Integer.valueOf((int) money) : " + (int) totalMoney);
					if (null == buyConfirmDialog) {
						int width = (int) (getWindowManager()
								.getDefaultDisplay().getWidth() * 0.9);
						buyConfirmDialog = new CommonDialog(
								PointPayActivity.this, width,
								R.layout.pro_buy_confirm_dialog);
					}
					TextView person = (TextView) buyConfirmDialog
							.findViewById(R.id.user);
					TextView phone = (TextView) buyConfirmDialog
							.findViewById(R.id.userPhone);
					TextView addr = (TextView) buyConfirmDialog
							.findViewById(R.id.addScore);
					if (userInfo != null) {
						person.setText(userInfo.getSubtitle());
						phone.setText(userInfo.getRemark());
						addr.setText(userInfo.getFax());
					}
					buyConfirmDialog.setCanceledOnTouchOutside(true);
					buyConfirmDialog.findViewById(R.id.btn_sure)
							.setOnClickListener(
									new PointPaySubmitListener(this));
					buyConfirmDialog.findViewById(R.id.btn_calloff)
							.setOnClickListener(
									new PointPayDismissListener(this));
					if (!buyConfirmDialog.isShowing() && !isFinishing()) {
						buyConfirmDialog.show();
					}
				} else {
					// Otherwise, no session user leads to the login prompt, while a logged-in user
					// missing phone or address is asked to fill them in.
					if (-1 == userId) {
						showLoginDialog();
					} else {
						if (null == confirmDialog) {
							int width = (int) (getWindowManager()
									.getDefaultDisplay().getWidth() * 0.9);
							confirmDialog = new CommonDialog(
									PointPayActivity.this, width,
									R.layout.login_confirm_dialog);
						}
						TextView msgView = (TextView) confirmDialog
								.findViewById(R.id.tv_msg);
						msgView.setText("您没有填写电话或收货地址，是否现在填写？");
						confirmDialog.setCanceledOnTouchOutside(true);
						confirmDialog.findViewById(R.id.btn_sure)
								.setOnClickListener(
										new PointPayAddressClickListener(this));
						confirmDialog.findViewById(R.id.btn_calloff)
								.setOnClickListener(
										new PointPayNoAddressListener(this));
						if (!confirmDialog.isShowing() && !isFinishing()) {
							confirmDialog.show();
						}
					}
				}
			}
			else {
				Toast.makeText(PointPayActivity.this, "您积分不足，不能兑换！",Toast.LENGTH_SHORT).show();
			}
			break;
		}
	}
}
