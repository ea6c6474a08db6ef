/*
 * Screen that confirms a purchase. It reads the product name, count and price from the launching
 * intent, then loads the signed-in user's delivery details, point balance and member level through
 * ConfirmOrderControl. From these it works out how many points to spend and how much cash is left
 * to pay, at 50 points per yuan. Requests go out through the presenter and replies come back as
 * numbered messages in handleMessage, which chains the next request: profile, then point balance,
 * then member level. Submitting either sends the order to PayOrderActivity or, when nothing is
 * left to pay, opens a confirmation dialog.
 */
package com.zendera.activity;

import android.content.Intent;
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

/**
 * Order state is shared by handleMessage, onClick, changeCount and refreshPrice; each of them
 * reads and writes the fields below, so the sentinel values on them matter.
 */
public class ConfirmOrderActivity extends BaseActivity implements View.OnClickListener {
	/**
	 * 0 means the member level has not been fetched yet; handleMessage then requests it, and
	 * refreshPrice's default branch leaves points out of the total.
	 */
	int vipLevel = 0;
	/**
	 * -1 means no signed-in user; onStart reloads it from SessionState on every start, and submit
	 * shows the login dialog while it stays -1.
	 */
	int userId = -1;
	private ShopDetailBean userInfo = null;
	/**
	 * -1 marks the balance as not yet fetched, so the profile reply knows to request it; once
	 * fetched it is clamped to at least 0.
	 */
	long integralBalance = -1; // 用户积分余额
	/**
	 * Cash still to pay after points, rounded to cents; onClick branches on whether it is above,
	 * equal to or below zero.
	 */
	float money;
	private String productDescription;
	private String productImage;
	private String giveIntegral;
	int productId;
	TextWatcher countWatcher;
	ConfirmOrderControl presenter;
	/**
	 * Points spent on this order; every 50 points take 1 yuan off the total.
	 */
	long integralUse;
	/**
	 * Attached to integralEdit only once the member level reply arrives.
	 */
	TextWatcher integralWatcher;
	CommonDialog loginDialog;
	CommonDialog addressDialog;
	CommonDialog buyConfirmDialog;
	CommonDialog paySuccessDialog;

	// xml
	private ImageView backView;// 返回键
	private TextView headerTitleView;// header上显示的内容
	private TextView userNameView;// 用户名
	private TextView userPhoneView; // 用户电话号码
	private TextView userAddrView; // 用户地址
	private ImageView productImageView; // 产品图片
	private TextView productNameView; // 产品名称
	private TextView productDescribeView; // 产品描述
	private TextView marketPriceView;// 市场价
	private TextView priceView; // 价格
	EditText countEdit; // 商品数量
	private TextView addCountView; // 加1
	private TextView subCountView; // 减1
	private TextView currentIntegralView; // 积分余额
	private TextView integralPriceView; // 积分余额折合金额
	EditText integralEdit;// 使用的积分
	TextView integralDeductView;// lable:积分抵扣金额
	TextView moneyView; // 合计
	private TextView disView; // 会员折扣
	private Button submitButton; // 提交订单

	private String productName;
	int productCount;
	float productPrice;

	@Override
	public final void handleMessage(Message msg) {

		// Replies can still be queued after teardown; returning early avoids touching the views
		// that onDestroy nulls.
		if (destroyed) {
			return;
		}

		switch (msg.what) {
		// Each case is a reply code from the presenter; the payload is read from presenter.result
		// or getOrderStatus, not from msg.
		case 100121:
			presenter.loadOrder(userId);
			break;
		case 100163:
			dismissLoadingDialog();
			// Each delivery field is shown only when it is non-null, non-empty and not the literal
			// text "null", so a missing value leaves the layout's default text.
			userInfo = JsonParser.parseUserProfile(presenter.result);
			if (userInfo != null) {
				if (userInfo.getSubtitle() != null
						&& !"".equals(userInfo.getSubtitle()) && !"null".equals(userInfo.getSubtitle())) {
					userNameView.setText("收  货  人：" + userInfo.getSubtitle());
				}
				if (userInfo.getRemark() != null
						&& !"".equals(userInfo.getRemark()) && !"null".equals(userInfo.getRemark())) {
					userPhoneView.setText("电　　话：" + userInfo.getRemark());
				}
				if (userInfo.getFax() != null && !"".equals(userInfo.getFax()) && !"null".equals(userInfo.getFax())) {
					userAddrView.setText("收货地址：" + userInfo.getFax());
				}
			} else {
				Toast.makeText(this, "用户信息获取失败！", Toast.LENGTH_SHORT).show();
			}
			// The profile reply also triggers the balance request, but only while the balance is
			// still unknown.
			if (-1 == integralBalance) {
				presenter.loadOrder(userId);
				showLoadingDialog("正在获取积分...");
			}
			break;
		case 100166:
			// Negative balances become 0, and the cash value shown is the balance divided by 50;
			// for example, 1000 points display as ￥20.0.
			integralBalance = presenter.getOrderStatus();
			if(integralBalance < 0)
				integralBalance = 0;
			currentIntegralView.setText(integralBalance + "");
			integralPriceView.setText("￥" + (float) integralBalance / 50);
			
			
			// With no level yet, this reply is the balance step of the load chain and requests the
			// level next. Once a level is known, the fresh balance is shown in the success dialog
			// together with integralUse.
			if (vipLevel == 0) {
				presenter.loadUserLevel(userId);
				showLoadingDialog("正在获取会员等级...");
			} else {
				Toast.makeText(this, "积分支付成功！", Toast.LENGTH_SHORT).show();
				dismissLoadingDialog();
				long balance = integralBalance;
				// The dialog is built once at 90% of the screen width and reused; its texts and
				// button listener are set again each time.
				if (paySuccessDialog == null) {
					int width = (int) (getWindowManager().getDefaultDisplay()
							.getWidth() * 0.9);
					paySuccessDialog = new CommonDialog(this, width,
							R.layout.point_pay_success);
				}
				TextView integralView = (TextView) paySuccessDialog
						.findViewById(R.id.tv_integral);
				TextView integralUseView = (TextView) paySuccessDialog
						.findViewById(R.id.tv_integral_use);

				integralView.setText(balance + "");
				integralUseView.setText(integralUse + "");

				paySuccessDialog.setCanceledOnTouchOutside(true);
				paySuccessDialog.findViewById(R.id.btn_sure)
						.setOnClickListener(new ConfirmOrderCloseClickListener(this));

				// Checking isShowing and isFinishing avoids showing the dialog twice or on an
				// activity that is closing.
				if (!paySuccessDialog.isShowing() && !isFinishing()) {
					paySuccessDialog.show();
				}

			}
			break;
		case 100167:
			dismissLoadingDialog();
			Toast.makeText(this, "积分获取失败！", Toast.LENGTH_SHORT).show();
			break;
		case 100122:
			Toast.makeText(this, "积分支付失败！", Toast.LENGTH_SHORT).show();
			break;
		// Both codes are handled alike; when parseMemberGrade returns 0, the balance-based
		// fallback below picks the level.
		case 100188:
		case 100189:
			dismissLoadingDialog();
			Logger.log("ConfirmOrderActivity", "USER_INFO_LEVEL_SUCCESS");

			vipLevel = JsonParser.parseMemberGrade(presenter.result);
			
			
			// 未取到会员等级时按积分余额计算
			if(vipLevel == 0){
				// Fallback thresholds: for example, a balance of 60000 gives level 2 and 499999
				// gives level 3.
				if (integralBalance >= 500000) {
					vipLevel = 4;
				} else if (integralBalance >= 200000) {
					vipLevel = 3;
				} else if (integralBalance >= 50000) {
					vipLevel = 2;
				} else {
					vipLevel = 1;
				}
			}
			

			Logger.log("ConfirmOrderActivity", "level : " + vipLevel);
			// Each level's default spend is the points needed to leave 1 yuan to pay, capped at
			// the balance. For example, 2 × 10.5 gives (21 − 1) × 50 + 0.5 = 1000.5, truncated to
			// 1000; with a balance of 600 the spend becomes 600, which deducts 12 yuan and leaves
			// 9.0.
			switch (vipLevel) {
			case 1:
				integralUse = (int) (((float) productCount * productPrice - 1)
						* 1.0F * 50 + 0.5);
				if (integralUse >= integralBalance) {
					integralUse = integralBalance;
				}
				integralEdit.setText("" + integralUse);
				integralDeductView.setText("抵扣" + integralUse / 50f + "元");
				disView.setText("会员"
						+ Math.round(1.0F * 100) / 10.000
						+ "折");
				// The deduction is rounded to cents first, then the difference is rounded to cents
				// again and cast back to float.
				money = (float) (Math
						.round((productCount
								* productPrice
								* 1.0F
								- (float) (Math.round((integralUse / 50f) * 100) / 100.0)) * 100) / 100.0);

				break;
			case 2:
				integralUse = (int) (((float) productCount * productPrice - 1)
						* 1.0F * 50 + 0.5);
				if (integralUse >= integralBalance) {
					integralUse = integralBalance;
				}
				integralEdit.setText("" + integralUse);
				integralDeductView.setText("抵扣" + integralUse / 50f + "元");
				disView.setText("会员"
						+ Math.round(1.0F * 100) / 10.000
						+ "折");
				money = (float) (Math
						.round(((productCount
								* productPrice * 1.0F - (float) (Math
								.round((integralUse / 50f) * 100) / 100.0)) * 100)) / 100.0);
				break;
			case 3:
				integralUse = (int) (((float) productCount * productPrice - 1)
						* 1.0F * 50 + 0.5);
				if (integralUse >= integralBalance) {
					integralUse = integralBalance;
				}
				integralEdit.setText("" + integralUse);
				integralDeductView.setText("抵扣" + integralUse / 50f + "元");
				disView.setText("会员"
						+ Math.round(1.0F * 100) / 10.000
						+ "折");
				money = (float) (Math
						.round((productCount
								* productPrice
								* 1.0F
								- (float) (Math.round((integralUse / 50f) * 100) / 100.0)) * 100) / 100.0);
				break;
			case 4:
				integralUse = (int) (((float) productCount * productPrice - 1)
						* 1 * 50 + 0.5);
				if (integralUse >= integralBalance) {
					integralUse = integralBalance;
				}
				integralEdit.setText("" + integralUse);
				integralDeductView.setText("抵扣" + integralUse / 50f + "元");
				disView.setText("会员" + Math.round(1.0F * 100)
						/ 10.000 + "折");
				money = (float) (Math.round((productCount
						* productPrice
						* 1.0F
						- (float) (Math.round((integralUse / 50f) * 100) / 100.0))
						* 100) / 100.0);
				break;
			}
			
			// A total below zero is shown as 0, which onClick treats as a purchase with nothing
			// left to pay.
			if(money < 0)
				money = 0;
			moneyView.setText("￥" + money);

			// The watcher is attached only after integralUse has been written into the field, so
			// that initial setText does not fire it.
			integralWatcher = new ConfirmOrderWatcher(this);
			integralEdit.addTextChangedListener(integralWatcher);

			break;
		}
	}

	/**
	 * number is 1 or -1; any other value just rewrites the parsed count. The minus button never
	 * takes the count below 1, and unparsable text such as an empty field resets it to 1.
	 */
	private void changeCount(int number) {
		try {
			productCount = Integer.valueOf(countEdit.getText().toString());
			if (number == 1) {
				productCount += number;
			} else if (number == -1) {
				if (productCount > 1) {
					productCount += number;
				}
			}
		} catch (Exception e) {
			productCount = 1;
		}
		// Detaching countWatcher around setText keeps this programmatic write from firing it; it
		// is attached again afterwards.
		if (countWatcher != null)
			countEdit.removeTextChangedListener(countWatcher);
		countEdit.setText(String.valueOf(productCount));
		if (countWatcher != null)
			countEdit.addTextChangedListener(countWatcher);
		refreshPrice();
	}

	/**
	 * Reconciles integralUse with the balance and the price, recomputes money, and rewrites the
	 * points field and labels; changeCount ends here after each count change.
	 */
	protected final void refreshPrice() {
		try {
			// Empty or non-numeric input throws NumberFormatException and leaves integralUse as it
			// was.
			integralUse = Integer.valueOf(integralEdit.getText().toString());
		} catch (NumberFormatException e) {
			// The previous integralUse is kept.
		}
		float temp = (float) (Math.round((integralUse / 50f) * 100) / 100.0);
		switch (vipLevel) {
		case 1:
			// Levels 1 to 3 cap the spend at the points worth (total − 1) yuan when the balance
			// covers that amount, and otherwise at the balance. For example, with a total of 21
			// and a balance of 5000 the cap is 1000, so an entry of 3000 becomes 1000.5 truncated
			// to 1000.
			if ((integralBalance > (productCount * productPrice - 1)
					* 1.0F * 50)) {
				if (integralUse > (productCount * productPrice - 1)
						* 1.0F * 50) {
					integralUse = (int) ((productCount * productPrice - 1)
							* 1.0F * 50 + 0.5);
				}
			} else {
				if (integralUse >= integralBalance) {
					integralUse = integralBalance;
				}
			}

			break;
		case 2:
			if ((integralBalance > (productCount * productPrice - 1)
					* 1.0F * 50)) {
				if (integralUse > (productCount * productPrice - 1)
						* 1.0F * 50) {
					integralUse = (int) ((productCount * productPrice - 1)
							* 1.0F * 50 + 0.5);
				}
			} else {
				if (integralUse >= integralBalance) {
					integralUse = integralBalance;
				}
			}

			break;
		case 3:
			if ((integralBalance > (productCount * productPrice - 1)
					* 1.0F * 50)) {
				if (integralUse > (productCount * productPrice - 1)
						* 1.0F * 50) {
					integralUse = (int) ((productCount * productPrice - 1)
							* 1.0F * 50 + 0.5);
				}
			} else {
				if (integralUse >= integralBalance) {
					integralUse = integralBalance;
				}
			}
			
			break;
		case 4:
			// Level 4 clamps the spend to the balance with a toast. If the remaining total would
			// then fall under 1, it resets the spend to the points worth total − 1, truncated
			// without the 0.5 rounding.
			if (integralUse > integralBalance) {
				integralUse = integralBalance;
				Toast.makeText(this, "您没有那么多积分！", Toast.LENGTH_SHORT).show();
			}
			money = (float) (Math.round((productCount * productPrice - temp) * 100) / 100.0);
			if (money < 1) {
				money = 1;
				integralUse = (int) ((productCount * productPrice - 1)
						* 1.0F * 50);
			}

			break;

		}

		// The total is recomputed from the final integralUse; while the level is still 0, points
		// are ignored and the plain count × price is shown.
		float temp1 = (float) (Math.round((integralUse / 50f) * 100) / 100.0);
		switch (vipLevel) {
		case 1:
			money = (float) (Math.round((productCount * productPrice - temp1) * 100) / 100.0);
			break;
		case 2:
			money = (float) (Math.round((productCount * productPrice - temp1) * 100) / 100.0);
			break;
		case 3:
			money = (float) (Math.round((productCount * productPrice - temp1) * 100) / 100.0);
			break;
		case 4:
			money = (float) (Math.round((productCount * productPrice - temp1) * 100) / 100.0);
			break;
		default:
			// Level not known yet: no points are applied, as with the initial total.
			money = (float) (Math.round(productCount * productPrice * 100) / 100.0);
			break;
		}
		// The corrected value is written back with the watcher detached so the write does not fire
		// it; before the level arrives the field is left as typed.
		if (integralWatcher != null) {
			integralEdit.removeTextChangedListener(integralWatcher);
			integralEdit.setText(integralUse + "");
			integralEdit.addTextChangedListener(integralWatcher);
		}
		String str = integralEdit.getText().toString();
		if(str != null && !"".equals(str)){
			// Moves the cursor to the end of the number so typing continues after it.
			integralEdit.setSelection(String.valueOf(integralUse).length());
			
		}
		integralDeductView.setText("抵扣" + integralUse / 50f + "元");
		moneyView.setText("￥" + money);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.back:
			this.finish();
			break;
		case R.id.btnProductCountSub:
			changeCount(-1);
			break;
		case R.id.btnProductCountAdd:
			changeCount(1);
			break;
		case R.id.btnSubmitOrder:
			// Submit checks run in this order: login, then phone and address, then the remaining
			// total.
			if (-1 == userId) {
				showLoginDialog();
			} else {

				// A missing phone or address opens a prompt, and the break leaves the switch so no
				// order goes out.
				if (userInfo == null || userInfo.getRemark() == null
						|| userInfo.getFax() == null) {
					if (addressDialog == null) {
						int width = (int) (getWindowManager().getDefaultDisplay()
								.getWidth() * 0.9);
						addressDialog = new CommonDialog(this, width,
								R.layout.login_confirm_dialog);
					}
					TextView msg = (TextView) addressDialog
							.findViewById(R.id.tv_msg);
					msg.setText("您没有填写电话或收货地址，是否现在填写？");
					addressDialog.setCanceledOnTouchOutside(true);
					addressDialog.findViewById(R.id.btn_sure).setOnClickListener(
							new ConfirmOrderAddressClickListener(this));
					addressDialog.findViewById(R.id.btn_calloff).setOnClickListener(
							new ConfirmOrderNoAddressClickListener(this));
					if (!addressDialog.isShowing() && !isFinishing()) {
						addressDialog.show();
					}
					break;
				}

				// A positive total goes to PayOrderActivity with every order value in the extras,
				// including the points spent and the member level.
				if (money > 0) {
					Intent intent = new Intent();
					intent.setClass(this, PayOrderActivity.class);
					Bundle bundle = new Bundle();
					bundle.putInt("product_count", productCount);
					bundle.putFloat("product_price", productPrice);
					bundle.putInt("vip_level", vipLevel);
					bundle.putString("product_name", productName);
					bundle.putString("product_decrible", productDescription);
					bundle.putFloat("product_money", money);
					bundle.putLong("product_integral", integralUse);
					bundle.putInt("product_id", productId);
					bundle.putString("product_image", productImage);
					bundle.putString("give_integral", giveIntegral);

					intent.putExtras(bundle);
					Logger.log("ConfirmOrderActivity", "count : " + productCount);
					Logger.log("ConfirmOrderActivity", "productName : " + productName);
					Logger.log("ConfirmOrderActivity", "money : " + money);
					startActivity(intent);
				} else if (money == 0) {
					if (buyConfirmDialog == null) {
						int width = (int) (getWindowManager().getDefaultDisplay()
								.getWidth() * 0.9);
						buyConfirmDialog = new CommonDialog(this, width,
								R.layout.pro_buy_confirm_dialog);
					}
					TextView user = (TextView) buyConfirmDialog
							.findViewById(R.id.user);
					TextView userPhoneNumbers = (TextView) buyConfirmDialog
							.findViewById(R.id.userPhone);
					TextView userAddress = (TextView) buyConfirmDialog
							.findViewById(R.id.addScore);

					if (userInfo != null) {
						user.setText(userInfo.getSubtitle());
						userPhoneNumbers.setText(userInfo.getRemark());
						userAddress.setText(userInfo.getFax());
					}

					buyConfirmDialog.setCanceledOnTouchOutside(true);
					buyConfirmDialog.findViewById(R.id.btn_sure).setOnClickListener(
							new ConfirmOrderPayClickListener(this));
					buyConfirmDialog.findViewById(R.id.btn_calloff).setOnClickListener(
							new ConfirmOrderDismissClickListener(this));

					if (!buyConfirmDialog.isShowing() && !isFinishing()) {
						buyConfirmDialog.show();
					}
				} else {
					Toast.makeText(this, "数据异常！", Toast.LENGTH_SHORT).show();
				}
			}
			break;
		default:
			break;
		}
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		setContentView(R.layout.activity_order_confirm);

		backView = (ImageView) findViewById(R.id.back);
		headerTitleView = (TextView) findViewById(R.id.txtHeaderString);
		headerTitleView.setText(R.string.submitorder);
		userNameView = (TextView) findViewById(R.id.txtUserName);
		userPhoneView = (TextView) findViewById(R.id.txtUserPhone);
		userAddrView = (TextView) findViewById(R.id.txtUserAddr);
		productImageView = (ImageView) findViewById(R.id.iv_product_img);
		productNameView = (TextView) findViewById(R.id.txtProductName);
		productDescribeView = (TextView) findViewById(R.id.txtProductDescrible);
		marketPriceView = (TextView) findViewById(R.id.txtProductMarketprice);
		marketPriceView.getPaint().setFlags(Paint.STRIKE_THRU_TEXT_FLAG); // 中划线设置

		priceView = (TextView) findViewById(R.id.txtProductPrice);
		countEdit = (EditText) findViewById(R.id.txtProductCount);
		addCountView = (TextView) findViewById(R.id.btnProductCountAdd);
		subCountView = (TextView) findViewById(R.id.btnProductCountSub);
		currentIntegralView = (TextView) findViewById(R.id.txtCurrentIntegral);
		integralPriceView = (TextView) findViewById(R.id.txtIntegralPrice);
		integralEdit = (EditText) findViewById(R.id.et_input_integeral);
		integralDeductView = (TextView) findViewById(R.id.lable_inter);
		moneyView = (TextView) findViewById(R.id.txtProductMoney);
		disView = (TextView) findViewById(R.id.txtProductDis);
		submitButton = (Button) findViewById(R.id.btnSubmitOrder);

		// Extras are required: the product name, count, price, description, id, market price,
		// image and give_integral are all read from them.
		Bundle bundle = getIntent().getExtras();
		// 用接收对象接收意图中的数据

		productName = bundle.getString("product_name");
		productCount = bundle.getInt("product_count");
		productPrice = bundle.getFloat("product_price");
		// The initial total is count × price with no points and no rounding; it is replaced once
		// the member level arrives.
		money = productCount * productPrice;
		productDescription = bundle.getString("product_decrible");
		Logger.log("ConfirmOrderActivity",
				"product_id : " + String.valueOf(bundle.getInt("product_id")));
		productId = bundle.getInt("product_id");
		Logger.log("ConfirmOrderActivity",
				"marPrice : " + String.valueOf(bundle.getFloat("market_price")));
		countEdit.setText(productCount + "");
		priceView.setText("￥" + productPrice);
		moneyView.setText("￥" + String.valueOf(money));
		productNameView.setText(productName);
		productDescribeView.setText(productDescription);
		marketPriceView.setText(bundle.getFloat("market_price") + "");
		productImage = bundle.getString("product_image");
		giveIntegral = bundle.getString("give_integral");

		backView.setOnClickListener(this);
		submitButton.setOnClickListener(this);
		subCountView.setOnClickListener(this);
		addCountView.setOnClickListener(this);
		countWatcher = new AmountTextWatcher(this);
		countEdit.addTextChangedListener(countWatcher);

		// The presenter is given handler so that its replies come back as the messages handled
		// above.
		presenter = new ConfirmOrderControl(this, handler);

		// Only addresses starting with http are loaded; otherwise the layout's image stays.
		if (productImage != null&& productImage.startsWith("http"))
	
			ImageLoaderHelper.displayImage(productImage, productImageView, R.drawable.health_list_item_default);

	}

	@Override
	protected void onDestroy() {
		super.onDestroy();

		// Queued replies are dropped before the views below are nulled.
		if (null != handler) {
			handler.removeCallbacksAndMessages(null);
		}

		dismissLoadingDialog();

		if (loginDialog != null) {
			loginDialog.dismiss();
		}
		loginDialog = null;

		if (addressDialog != null) {
			addressDialog.dismiss();
		}
		addressDialog = null;

		if (buyConfirmDialog != null) {
			buyConfirmDialog.dismiss();
		}
		buyConfirmDialog = null;

		if (paySuccessDialog != null) {
			paySuccessDialog.dismiss();
		}
		paySuccessDialog = null;

		backView = null;
		headerTitleView = null;
		userNameView = null;
		userPhoneView = null;
		userAddrView = null;
		productImageView = null;
		productNameView = null;
		productDescribeView = null;
		marketPriceView = null;
		priceView = null;
		countEdit = null;
		addCountView = null;
		subCountView = null;
		currentIntegralView = null;
		integralPriceView = null;
		integralEdit = null;
		integralDeductView = null;
		moneyView = null;
		disView = null;
		submitButton = null;

		productName = null;
		productDescription = null;
		productImage = null;
		giveIntegral = null;

		countWatcher = null;
		presenter = null;
		userInfo = null;
		integralWatcher = null;
		handler = null;

		System.gc();
	}

	@Override
	protected void onStart() {
		super.onStart();
		// Read on every start, so returning from a login screen picks up the new user and loads
		// the profile.
		userId = SessionState.userId;
		if (-1 != userId) {
			// The profile is fetched only while the phone or address is still missing, and its
			// reply starts the profile → balance → level chain.
			if (userInfo == null || userInfo.getRemark() == null
					|| userInfo.getFax() == null) {
				presenter.loadOrderDetail(userId);
				showLoadingDialog("正在获取用户信息...");
			}
		} else {
			showLoginDialog();
		}
	}

	/**
	 * The dialog is created once at 90% of the screen width and reused; its message and button
	 * listeners are set again on each call.
	 */
	private void showLoginDialog() {
		if (loginDialog == null) {
			int width = (int) (getWindowManager().getDefaultDisplay().getWidth() * 0.9);
			loginDialog = new CommonDialog(this, width, R.layout.login_confirm_dialog);
		}
		TextView msg = (TextView) loginDialog.findViewById(R.id.tv_msg);
		msg.setText("您目前未登录，将不能使用积分，是否现在登录？");
		loginDialog.setCanceledOnTouchOutside(true);
		loginDialog.findViewById(R.id.btn_sure).setOnClickListener(
				new ConfirmOrderLoginClickListener(this));
		loginDialog.findViewById(R.id.btn_calloff).setOnClickListener(
				new ConfirmOrderNoLoginClickListener(this));

		if (!loginDialog.isShowing() && !isFinishing()) {
			loginDialog.show();
		}
	}
}
