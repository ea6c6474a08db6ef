/*
 * Confirms a product purchase and pays for it through one of three routes selected by payType.
 * onCreate reads the product, count, price, integral and VIP extras and fills the summary views.
 * On the pay button, onClick does one of three things: it builds and signs an order string for the
 * alipay task on a worker thread, starts WeixinPrepayTask, or asks payService for a card payment
 * number. Each successful route reports a JSON order to payService: the alipay result through
 * handleMessage, the WeChat result through onPaySuccess, and the card result through
 * onActivityResult. handleMessage also shows the toasts and the bonus-integral dialog for
 * payService's replies.
 */
package com.zendera.activity;

import android.content.Intent;
import android.os.Bundle;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.zendera.alipay.PayResult;
import com.zendera.alipay.RsaSigner;
import com.zendera.bean.OrderDetail;
import com.zendera.config.SessionState;
import com.zendera.control.ConfirmOrderControl;
import com.zendera.json.JsonParser;
import com.zendera.model.SendTieSuccessDialog;
import com.zendera.util.ImageLoaderHelper;
import com.zendera.util.Logger;
import com.tencent.mm.sdk.modelpay.PayReq;
import com.tencent.mm.sdk.openapi.IWXAPI;
import com.tencent.mm.sdk.openapi.WXAPIFactory;
import com.unionpay.uppay.PayActivity;
import com.obtevo.R;
import com.obtevo.wxapi.WXPayEntryActivity;
import com.obtevo.wxapi.WxPayCallback;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;
import java.util.Random;

import org.json.JSONException;
import org.json.JSONObject;

public class PayOrderActivity extends BaseActivity implements View.OnClickListener,
		WxPayCallback {

	private ImageView backButton;
	private TextView titleView;

	private ImageView productImage;
	private TextView productNameView;// Product Name
	private TextView productIntroView;// Product Intro
	private TextView productPriceView;// UnitPrice
	private TextView productCountView;// Product Count
	private TextView vipDiscountView;// vip discount
	private TextView integralDiscountView;// integral discount
	private TextView totalMoneyView;// money will pay

	// Alipay
	private RelativeLayout alipayLayout;
	private ImageButton alipayRadio;

	// wechat
	private RelativeLayout wechatLayout;
	private ImageButton wechatRadio;

	private RelativeLayout cardLayout;
	private ImageButton cardRadio;

	private Button payButton;

	String productName;// Product Name
	String productDescription;

	private int pieceCount;// amount
	/**
	 * Integral spent on this order. It is shown as money at 50 per unit and included in every
	 * order report.
	 */
	private long consumeIntegral = 0;
	int productId;// id
	/**
	 * Amount to pay as passed in by the caller. It is used unchanged as the alipay total_fee and
	 * as the reported price, and converted to cents for the card route.
	 */
	float productMoney = 0f;// money amount

	/**
	 * Set by the 30080 case. onActivityResult later reads its orderNo for the card report.
	 */
	private OrderDetail orderDetail;
	private ConfirmOrderControl payService;

	final IWXAPI wxApi = WXAPIFactory.createWXAPI(this, null);

	PayReq payReq;
	String wxTradeNo;// 微信统一下单的商户订单号
	/**
	 * Passed as the mode argument when the card plugin is started.
	 */
	private String payMode = "";

	/**
	 * 0, 1 and 2 stand for the alipay, WeChat and card rows. It starts at 0, and the pay button
	 * dispatches on it.
	 */
	private int payType = 0;

	/**
	 * After onCreate this holds the bonus for the whole order (per-piece value times count). It is
	 * shown in the success dialog.
	 */
	private String giveIntegral;

	/**
	 * The what code for messages whose msg.obj holds the raw alipay result string.
	 */
	private static final int SDK_PAY_FLAG = 1;

	@Override
	public final void handleMessage(Message msg) {
		// Replies that arrive after teardown are ignored.
		if (!destroyed) {
			switch (msg.what) {
			case SDK_PAY_FLAG:
				PayResult payResult = new PayResult((String) msg.obj);

				String resultInfo = payResult.getResult();

				String resultStatus = payResult.getResultStatus();

				if (TextUtils.equals(resultStatus, "9000")) {

					JSONObject jsonOrder = new JSONObject();
					try {
						// the order number sits between out_trade_no and subject in the result info
						String sign = "out_trade_no";
						// The +2 skips the =" after the key and the -2 drops the "& before
						// subject, so for ...&out_trade_no="A1"&subject=... the extracted value is
						// A1.
						String orderNo = resultInfo.substring(
								resultInfo.indexOf(sign) + sign.length() + 2,
								resultInfo.indexOf("subject") - 2);
						Logger.debug("payResult", " orderNo : " + orderNo);

						jsonOrder.put("orderNo", orderNo);
						jsonOrder.put("userId", SessionState.userId);
						jsonOrder.put("prices", String.valueOf(productMoney));
						jsonOrder.put("productId", productId);
						jsonOrder.put("status", "9000");
						jsonOrder.put("piece", pieceCount);
						jsonOrder.put("consumeIntegral", consumeIntegral);

					} catch (JSONException e) {
						e.printStackTrace();
					}

					// The order is sent even if a put threw, carrying whichever fields were added
					// before the exception.
					payService.submitPayment(jsonOrder);
					showLoadingDialog("\u6b63\u5728\u63d0\u4ea4\u8ba2\u5355\u4fe1\u606f...");

				} else {
					// “8000”代表支付结果确认中
					if (TextUtils.equals(resultStatus, "8000")) {
						Toast.makeText(PayOrderActivity.this, "\u652f\u4ed8\u7ed3\u679c\u786e\u8ba4\u4e2d",
								Toast.LENGTH_SHORT).show();

					} else {
						Toast.makeText(PayOrderActivity.this, "",
								Toast.LENGTH_SHORT).show();
					}
				}
				break;
			case 30080:
				dismissLoadingDialog();

				orderDetail = JsonParser.parsePaymentResponse(payService.result);
				// Without a tn the card plugin cannot be started, so only a toast is shown.
				if ((orderDetail == null) || (orderDetail.tn == null)) {
					Toast.makeText(PayOrderActivity.this, "",
							Toast.LENGTH_SHORT).show();

				} else {
					String tn = orderDetail.tn.trim();
					Logger.debug("PayOrderActivity", "" + tn);
					com.unionpay.UPPayAssistEx.startPayByJAR(PayOrderActivity.this,
							PayActivity.class, null, null, tn, payMode);
				}

				break;
			case 30081:
				dismissLoadingDialog();
				Toast.makeText(PayOrderActivity.this, "",
						Toast.LENGTH_SHORT).show();
				break;

			case 30082:
				dismissLoadingDialog();
				Toast.makeText(PayOrderActivity.this, "\u83b7\u53d6\u8ba2\u5355\u63d0\u4ea4\u6210\u529f",
						Toast.LENGTH_SHORT).show();
				break;

			case 30083:
				Toast.makeText(PayOrderActivity.this, "", Toast.LENGTH_SHORT)
						.show();
				break;
			case 100121:
				Toast.makeText(PayOrderActivity.this, "",
						Toast.LENGTH_SHORT).show();
				dismissLoadingDialog();
				String give = giveIntegral;
				Integer wid = getWindowManager().getDefaultDisplay()
						.getWidth();
				// The dialog takes 90% of the screen width, for example 972 pixels on a 1080-pixel
				// display.
				int width = (int) (wid * 0.9);

				SendTieSuccessDialog dialog = new SendTieSuccessDialog(
						PayOrderActivity.this, width, new PayOrderCallback(
								PayOrderActivity.this), "", give, true);
				// A dialog cannot be shown reliably on an activity that is finishing, so it is
				// skipped in that case.
				if (!PayOrderActivity.this.isFinishing()) {
					dialog.show();
				}
				break;
			case 100122:

				Toast.makeText(PayOrderActivity.this, "",
						Toast.LENGTH_SHORT).show();
				dismissLoadingDialog();
				break;
			default:
				break;
			}
		}
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_order_pay);

		backButton = (ImageView) findViewById(R.id.back);
		titleView = (TextView) findViewById(R.id.txtHeaderString);
		titleView.setText("");

		productImage = (ImageView) findViewById(R.id.iv_product);
		productNameView = (TextView) findViewById(R.id.tv_pro_name);
		productIntroView = (TextView) findViewById(R.id.tv_pro_introduce);
		productPriceView = (TextView) findViewById(R.id.tv_pro_price);
		productCountView = (TextView) findViewById(R.id.tv_pro_num);
		vipDiscountView = (TextView) findViewById(R.id.tv_pro_vip_dis);
		integralDiscountView = (TextView) findViewById(R.id.tv_pro_integral_dis);
		totalMoneyView = (TextView) findViewById(R.id.tv_pro_money);

		alipayLayout = (RelativeLayout) findViewById(R.id.rlyt_alipay);
		alipayRadio = (ImageButton) findViewById(R.id.img_alipay);

		wechatLayout = (RelativeLayout) findViewById(R.id.rlyt_weiChat);
		wechatRadio = (ImageButton) findViewById(R.id.img_weiChat);

		cardLayout = (RelativeLayout) findViewById(R.id.rlyt_card);
		cardRadio = (ImageButton) findViewById(R.id.img_card);

		payButton = (Button) findViewById(R.id.btnOnlinePay);

		backButton.setOnClickListener(this);
		alipayLayout.setOnClickListener(this);
		alipayRadio.setOnClickListener(this);
		wechatLayout.setOnClickListener(this);
		wechatRadio.setOnClickListener(this);
		cardLayout.setOnClickListener(this);
		cardRadio.setOnClickListener(this);
		payButton.setOnClickListener(this);

		payService = new ConfirmOrderControl(this, handler);

		wxApi.registerApp("");

		new WXPayEntryActivity();
		// setCallback is static, so this registration makes onPaySuccess the hook for the WeChat
		// success callback.
		WXPayEntryActivity.setCallback(this);

		// Every extra is read from this bundle. Missing numeric keys read as 0 and missing strings
		// as null.
		Bundle bundle = this.getIntent().getExtras();

		// product_name,product_count,product_money,product_decrible
		productName = bundle.getString("product_name");
		pieceCount = bundle.getInt("product_count");
		productMoney = bundle.getFloat("product_money");
		productDescription = bundle.getString("product_decrible");
		consumeIntegral = bundle.getLong("product_integral");
		productId = bundle.getInt("product_id");
		giveIntegral = bundle.getString("give_integral");
		try {
			// The per-piece bonus is multiplied by the count, so "5" with 3 pieces becomes "15". A
			// null or non-numeric value raises NumberFormatException and falls back to "0".
			int integral = Integer.valueOf(giveIntegral).intValue()
					* pieceCount;
			giveIntegral = String.valueOf(integral);
		} catch (NumberFormatException e) {
			giveIntegral = "0";
		}
		
		String imageUrl = bundle.getString("product_image");
		float price = bundle.getFloat("product_price");
		int vip = bundle.getInt("vip_level");

		ImageLoaderHelper.displayImage(imageUrl, productImage, R.drawable.health_list_item_default);
		
		Logger.debug("PayOrderActivity", "count : " + pieceCount);
		Logger.debug("PayOrderActivity", "productName : " + productName);
		Logger.debug("PayOrderActivity", "money : " + productMoney);
		productNameView.setText(productName);
		productIntroView.setText(productDescription);
		productPriceView.setText(String.valueOf(price) + "");
		productCountView.setText(String.valueOf(pieceCount));

		float discount = 0f;
		// the discount text is only shown for vip levels 1 to 4
		boolean hasVipLevel = true;
		switch (vip) {
		case 1:
			discount = 0 * price;
			break;
		case 2:
			discount = 0 * price;
			break;
		case 3:
			discount = 0 * price;
			break;
		case 4:
			discount = 0 * price;
			break;
		default:
			hasVipLevel = false;
			break;
		}
		// Rounds to two decimals: 1.234 becomes 123.4, rounds to 123, and becomes 1.23.
		if (hasVipLevel) {
			discount *= 100;
			float dis = Math.round(discount);
			dis /= 100;
			vipDiscountView.setText(String.valueOf(dis) + "");
		}
		// Integral converts to money at 50 per unit, so 150 shows as 3.0.
		integralDiscountView.setText(String.valueOf(consumeIntegral / 50f) + "");

		totalMoneyView.setText(String.valueOf(productMoney) + "");

	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.back:
			finish();
			break;

		case R.id.rlyt_alipay:
		case R.id.img_alipay:
			payType = 0;
			alipayRadio.setImageResource(R.drawable.radio_select);
			wechatRadio.setImageResource(R.drawable.radio_normal);
			cardRadio.setImageResource(R.drawable.radio_normal);
			break;

		case R.id.rlyt_weiChat:
		case R.id.img_weiChat:
			payType = 1;
			alipayRadio.setImageResource(R.drawable.radio_normal);
			wechatRadio.setImageResource(R.drawable.radio_select);
			cardRadio.setImageResource(R.drawable.radio_normal);
			break;

		case R.id.rlyt_card:
		case R.id.img_card:
			payType = 2;
			alipayRadio.setImageResource(R.drawable.radio_normal);
			wechatRadio.setImageResource(R.drawable.radio_normal);
			cardRadio.setImageResource(R.drawable.radio_select);
			break;

		case R.id.btnOnlinePay:

			switch (payType) {
			case 0:
				String subject = productName;
				String body = productDescription;
				float totalFee = productMoney;

				String orderInfo = getOrderInfo(subject, body, totalFee);

				String sign = sign(orderInfo);
				try {

					// URL-encoding lets every character of the signature survive as a query value.
					sign = URLEncoder.encode(sign, "UTF-8");
				} catch (UnsupportedEncodingException e) {
					e.printStackTrace();
				}

				// The final string is the signed pairs, then sign="…", then the sign_type pair,
				// which is appended outside the signed text.
				final String payInfo = orderInfo + "&sign=" + "\"" + sign
						+ "\"" + "&" + getSignType();

				Runnable payRunnable = new PayTaskRunnable(this, payInfo);

				// The pay task runs on its own thread instead of the UI thread.
				Thread payThread = new Thread(payRunnable);
				payThread.start();
				break;
			case 1:
				new WeixinPrepayTask(this).execute();
				break;
			case 2:
				showLoadingDialog("\u6b63\u5728\u83b7\u53d6\u8ba2\u5355\u4fe1\u606f...");
				// The request number is the current time in milliseconds. The money is converted
				// to cents and truncated, so 12.5 becomes 1250.
				String requestNo = String.valueOf(System.currentTimeMillis());
				int money = (int) (productMoney * 100);
				payService.loadPrice(requestNo, money);
				break;
			default:
				break;
			}

			break;

		default:
			break;
		}
	}

	/**
	 * Builds the key="value" pairs joined by & that sign() signs and the pay task receives. Each
	 * value is quoted, total_fee uses the float's default string form, and out_trade_no is
	 * generated anew on every call.
	 */
	private String getOrderInfo(String subject, String body, float totalFee) {

		// strings to sign
		String orderInfo = "partner=" + "\"" + "YOUR_ALIPAY_PARTNER_ID" + "\"";

		orderInfo += "&out_trade_no=" + "\""
				+ getOutTradeNo() + "\"";

		orderInfo += "&subject=" + "\"" + subject + "\"";

		orderInfo += "&body=" + "\"" + body + "\"";

		orderInfo += "&total_fee=" + "\"" + totalFee + "\"";


		orderInfo += "&notify_url=" + "\"" + "https://203.0.113.10:8443/app/zfbServlet" + "\"";

		orderInfo += "&service=\"mobile.securitypay.pay\"";

		orderInfo += "&payment_type=\"1\"";

		orderInfo += "&_input_charset=\"utf-8\"";

		orderInfo += "&it_b_pay=\"30m\"";

		orderInfo += "&return_url=\"m.alipay.com\"";

		return orderInfo;
	}

	/**
	 * Appends a random int, which may carry a minus sign, to the formatted date and keeps at most
	 * the first 15 characters.
	 */
	private String getOutTradeNo() {
		SimpleDateFormat format = new SimpleDateFormat("", Locale.getDefault());
		Date date = new Date();
		String key = format.format(date);

		Random r = new Random();
		key = key + r.nextInt();
		key = key.substring(0, Math.min(key.length(), 15));
		return key;
	}

	private String sign(String content) {
		return RsaSigner.sign(content,
				"");
	}

	/**
	 * This pair follows the signature, so it is not part of the signed content.
	 */
	private String getSignType() {
		return "sign_type=\"RSA\"";
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {

		super.onActivityResult(requestCode, resultCode, data);

		// With no result data the method returns early, and no toast or report is made.
		if (data == null) {
			return;
		}

		String msg = "";
		String result = data.getExtras().getString("pay_result");
		// Only a "success" result reports the order, with status "11" via submitRequest. "fail"
		// and "cancel" only show a toast.
		if (result.equalsIgnoreCase("success")) {

			JSONObject jsonOrder = new JSONObject();
			try {
				// orderDetail comes from the 30080 case that started the card plugin.
				String orderNo = orderDetail.orderNo;
				Logger.debug("payResult", " orderNo : " + orderNo);

				jsonOrder.put("orderNo", orderNo);
				jsonOrder.put("userId", SessionState.userId);
				jsonOrder.put("prices", String.valueOf(productMoney));
				jsonOrder.put("productId", productId);
				jsonOrder.put("status", "11");
				jsonOrder.put("piece", pieceCount);
				jsonOrder.put("consumeIntegral", consumeIntegral);

			} catch (JSONException e) {
				e.printStackTrace();
			}

			payService.submitRequest(jsonOrder);
			showLoadingDialog("\u6b63\u5728\u63d0\u4ea4\u8ba2\u5355\u4fe1\u606f...");
			msg = "";

		} else if (result.equalsIgnoreCase("fail")) {
			msg = "";

		} else if (result.equalsIgnoreCase("cancel")) {
			msg = "";

		}

		Toast.makeText(PayOrderActivity.this, msg,
				Toast.LENGTH_SHORT).show();
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Pending messages and posted runnables are removed before the handler is nulled, so none
		// of them runs against the cleared fields.
		if (handler != null) {
			handler.removeCallbacksAndMessages(null);
		}
		dismissLoadingDialog();
		
		backButton = null;
		titleView = null;

		productImage = null;
		productNameView = null;
		productIntroView = null;
		productPriceView = null;
		productCountView = null;
		vipDiscountView = null;
		integralDiscountView = null;
		totalMoneyView = null;

		alipayLayout = null;
		alipayRadio = null;
		payButton = null;

		productName = null;
		productDescription = null;

		payService = null;
		handler = null;

		System.gc();

	}

	@Override
	public final void onPaySuccess() {

		JSONObject jsonOrder = new JSONObject();
		try {
			String orderNo = wxTradeNo;
			Logger.debug("payResult", " orderNo : " + orderNo);

			jsonOrder.put("orderNo", orderNo);
			jsonOrder.put("userId", SessionState.userId);
			jsonOrder.put("prices", String.valueOf(productMoney));
			jsonOrder.put("productId", productId);
			jsonOrder.put("status", "9000");
			jsonOrder.put("piece", pieceCount);
			jsonOrder.put("consumeIntegral", consumeIntegral);

		} catch (JSONException e) {
			e.printStackTrace();
		}

		payService.submitPayment(jsonOrder);
		showLoadingDialog("\u6b63\u5728\u63d0\u4ea4\u8ba2\u5355\u4fe1\u606f...");
	}

}
