/*
 * Drives the order confirmation screen and the payment screen against the server held by AppHost,
 * and checks the results on screen and in the server's data. Each test logs in as a member, or
 * stays a visitor, then clicks through the screens and follows each started activity by hand. It
 * then checks toasts, dialogs, intent extras and the server's order list. The confirm tests cover
 * receiver, points and level handling. The pay tests run Alipay, WeChat and UnionPay each through
 * a failed or cancelled answer and then a paid one, and only the paid one adds an order.
 */
package com.zendera.products;

import static com.zendera.AppHost.text;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.widget.EditText;

import com.alipay.sdk.app.PayTask;
import com.obtevo.R;
import com.tencent.mm.sdk.openapi.WXAPIFactory;
import com.zendera.AppHost;
import com.zendera.activity.ConfirmOrderActivity;
import com.zendera.activity.PayOrderActivity;
import com.zendera.activity.UserLoginActivity;
import com.zendera.activity.UserSettingActivity;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class OrderPayTest {

	private JSONObject member;
	private JSONArray orders;

	@Before
	public void setUp() throws Exception {
		// Brings up the server before each test; the member record and order array read below come
		// from its data and are read live by the assertions.
		AppHost.server();
		// Member 1001's record; the Alipay test reads its points after a paid order.
		member = AppHost.server.user(1001);
		// The same array the server appends placed orders to, so comparing its length before and
		// after a payment shows whether an order was placed.
		orders = AppHost.server.data.getJSONObject("products").getJSONArray("orders");
	}

	/** The confirm screen as the product detail's buy button starts it (product 101, 30 yuan, 3 gift points). */
	private static ConfirmOrderActivity confirm(int count) {
		// Carries the same extras the buy button sends: one unit price of 30, market price 45,
		// product 101 and a gift of "3" points as a string.
		return AppHost.launch(ConfirmOrderActivity.class, new Intent(RuntimeEnvironment.getApplication(), ConfirmOrderActivity.class)
				.putExtra("product_count", count).putExtra("product_name", "智能血压计").putExtra("product_decrible", "血压计")
				.putExtra("product_price", 30f).putExtra("market_price", 45f).putExtra("product_id", 101)
				.putExtra("give_integral", "3"));
	}

	/** Waits for the profile, balance and level chain to end (the points box is then filled in). */
	private static void loaded(ConfirmOrderActivity c) {
		// Polls for up to 10000 ms until the points label is filled, which happens only after the
		// whole load chain has answered.
		assertTrue(AppHost.waitFor(() -> text(c, R.id.lable_inter).startsWith("抵扣"), 10000));
	}

	@Test
	public void confirmShowsReceiverPointsAndLevelAndGoesOnToPayTheRest() throws Exception {
		// Member 13800000001 has an address, 1200 points and level 2, as the assertions below
		// show.
		AppHost.login("13800000001", "123456");
		ConfirmOrderActivity c = confirm(1);
		loaded(c);
		assertEquals("收  货  人：张三", text(c, R.id.txtUserName));
		assertEquals("收货地址：北京市朝阳区建国路1号", text(c, R.id.txtUserAddr));
		assertEquals("1200", text(c, R.id.txtCurrentIntegral));
		// 1200 points (24 yuan) are all used against 30 yuan; typing more than the balance is refused
		assertEquals("1200", text(c, R.id.et_input_integeral));
		((EditText) c.findViewById(R.id.et_input_integeral)).setText("5000");
		// The 5000 is rejected with a toast and the box keeps 1200, which is why the total below
		// still reflects the 1200.
		assertEquals("您没有那么多积分！", ShadowToast.getTextOfLatestToast());
		// 1200 points equal 24 yuan, so one unit at 30 leaves 30 − 24 = 6.
		assertEquals("￥6.0", text(c, R.id.txtProductMoney));
		c.findViewById(R.id.btnSubmitOrder).performClick();
		Intent pay = shadowOf(c).getNextStartedActivity();
		assertEquals(PayOrderActivity.class.getName(), pay.getComponent().getClassName());
		// The pay screen gets the remaining money as a float, the points spent as a long and the
		// member level as an int.
		assertEquals(6.0f, pay.getFloatExtra("product_money", 0), 0.001);
		assertEquals(1200, pay.getLongExtra("product_integral", 0));
		assertEquals(2, pay.getIntExtra("vip_level", 0));
	}

	@Test
	public void notLoggedInAsksForLoginAndNoAddressLeadsToSettings() throws Exception {
		ConfirmOrderActivity c = confirm(1);
		// With no login the confirm screen opens its login prompt as soon as it starts, so the
		// dialog is already there.
		Dialog ask = ShadowDialog.getLatestDialog();
		assertEquals("您目前未登录，将不能使用积分，是否现在登录？", text(ask, R.id.tv_msg));
		ask.findViewById(R.id.btn_sure).performClick();
		// The confirm screen only started the login intent, so the test launches that activity
		// itself.
		Activity login = AppHost.launch(UserLoginActivity.class, shadowOf(c).getNextStartedActivity());
		AppHost.typeLogin(login, "13800000002", "654321");
		assertTrue(AppHost.waitFor(login::isFinishing, 10000));
		// back on the confirm screen, which reloads as the member (who has no address)
		new android.app.Instrumentation().callActivityOnStart(c);
		loaded(c);
		// Member 13800000002 has 30 points and no address, so submitting opens the address prompt
		// instead of the pay screen.
		assertEquals("30", text(c, R.id.txtCurrentIntegral));
		c.findViewById(R.id.btnSubmitOrder).performClick();
		Dialog address = ShadowDialog.getLatestDialog();
		assertEquals("您没有填写电话或收货地址，是否现在填写？", text(address, R.id.tv_msg));
		address.findViewById(R.id.btn_sure).performClick();
		Intent settings = shadowOf(c).getNextStartedActivity();
		assertEquals(UserSettingActivity.class.getName(), settings.getComponent().getClassName());
		// Settings is started with from_order = 10086 so it knows the visit came from an order.
		assertEquals(10086, settings.getIntExtra("from_order", 0));
	}

	@Test
	public void withoutALevelTheCountButtonsRecomputeTheTotalAndKeepThePointsOnBadText() throws Exception {
		ConfirmOrderActivity c = confirm(1);
		// Cancelling the login prompt keeps the visitor logged out, so no points or level apply to
		// the totals.
		ShadowDialog.getLatestDialog().findViewById(R.id.btn_calloff).performClick();
		c.findViewById(R.id.btnProductCountAdd).performClick();
		assertEquals("2", text(c, R.id.txtProductCount));
		// Two units at 30 give 2 × 30 = 60, with nothing taken off.
		assertEquals("￥60.0", text(c, R.id.txtProductMoney));
		((EditText) c.findViewById(R.id.et_input_integeral)).setText("abc");
		// The points box now holds text that is not a number, and the recompute still runs.
		c.findViewById(R.id.btnProductCountSub).performClick();
		assertEquals("1", text(c, R.id.txtProductCount));
		// Back to one unit gives 1 × 30 = 30, so the non-numeric points text caused no error and
		// took nothing off.
		assertEquals("￥30.0", text(c, R.id.txtProductMoney));
	}

	/**
	 * Opens the pay screen with the extras the confirm screen sent in the first test: 6.0 left to
	 * pay, 1200 points and level 2, for member 13800000001.
	 */
	private PayOrderActivity payScreen() throws Exception {
		AppHost.login("13800000001", "123456");
		return AppHost.launch(PayOrderActivity.class, new Intent(RuntimeEnvironment.getApplication(), PayOrderActivity.class)
				.putExtra("product_count", 1).putExtra("product_price", 30f).putExtra("vip_level", 2)
				.putExtra("product_name", "智能血压计").putExtra("product_decrible", "血压计").putExtra("product_money", 6.0f)
				.putExtra("product_integral", 1200L).putExtra("product_id", 101).putExtra("give_integral", "3"));
	}

	/** The gift-points dialog that follows a placed order. */
	private static boolean giftShown() {
		// True only once the latest dialog is showing and its tvImageToast reads "+3", the
		// product's gift points; a null or closed dialog gives false, so polling keeps waiting.
		Dialog d = ShadowDialog.getLatestDialog();
		return d != null && d.isShowing() && d.findViewById(R.id.tvImageToast) != null
				&& "+3".equals(text(d, R.id.tvImageToast));
	}

	@Test
	public void alipayUnpaidPlacesNothingAndPaidPlacesTheOrder() throws Exception {
		PayOrderActivity pay = payScreen();
		// Baselines taken before the first click, so later checks can tell a new order or a new
		// toast apart from earlier ones.
		int before = orders.length();
		int toasts = ShadowToast.shownToastCount();
		pay.findViewById(R.id.btnOnlinePay).performClick();
		// the unpaid answer's toast text is one the code hides ("")
		assertTrue(AppHost.waitFor(() -> ShadowToast.shownToastCount() > toasts, 10000));
		assertEquals("", ShadowToast.getTextOfLatestToast());
		assertEquals(before, orders.length());
		// Status "9000" makes the next Alipay answer a paid one, so the second click places the
		// order.
		PayTask.setNextResultStatus("9000");
		pay.findViewById(R.id.btnOnlinePay).performClick();
		assertTrue(AppHost.waitFor(OrderPayTest::giftShown, 10000));
		JSONObject order = orders.getJSONObject(before);
		// The order number must be a plain integer of 1 to 15 digits, optionally negative.
		assertTrue(order.getString("orderNo").matches("-?[0-9]{1,15}"));
		// The member spent all 1200 points and got 3 back, so 1200 − 1200 + 3 = 3.
		assertEquals(3, member.getInt("points"));
	}

	@Test
	public void wechatPayAnswersThroughTheEntryActivity() throws Exception {
		PayOrderActivity pay = payScreen();
		int before = orders.length();
		// Alipay is the default choice, so the WeChat radio starts unselected.
		assertEquals(R.drawable.radio_normal, AppHost.imageRes(pay, R.id.img_weiChat));
		pay.findViewById(R.id.rlyt_weiChat).performClick();
		assertEquals(R.drawable.radio_select, AppHost.imageRes(pay, R.id.img_weiChat));
		assertEquals(R.drawable.radio_normal, AppHost.imageRes(pay, R.id.img_alipay));
		pay.findViewById(R.id.btnOnlinePay).performClick();
		// The WeChat answer arrives as a started activity, so the test waits up to 20000 ms for it
		// and then launches it.
		assertTrue(AppHost.waitFor(() -> shadowOf(pay).peekNextStartedActivity() != null, 20000));
		AppHost.follow();
		// The first answer is a cancellation, and no order is added.
		assertEquals("取消支付！", ShadowToast.getTextOfLatestToast());
		assertEquals(before, orders.length());
		// payReq is private, so reflection reads it to check that the request used the prepay id
		// from the server's first wxpay record.
		java.lang.reflect.Field payReq = PayOrderActivity.class.getDeclaredField("payReq");
		payReq.setAccessible(true);
		assertEquals(AppHost.server.data.getJSONObject("products").getJSONArray("wxpay").getJSONObject(0).getString("prepay_id"),
				((com.tencent.mm.sdk.modelpay.PayReq) payReq.get(pay)).prepayId);
		// Result 0 makes the next answer a success.
		WXAPIFactory.setNextResult(0);
		pay.findViewById(R.id.btnOnlinePay).performClick();
		assertTrue(AppHost.waitFor(() -> shadowOf(pay).peekNextStartedActivity() != null, 20000));
		AppHost.follow();
		assertEquals("支付成功！", ShadowToast.getTextOfLatestToast());
		assertTrue(AppHost.waitFor(OrderPayTest::giftShown, 10000));
		// Only the paid round adds an order, so the array grows by exactly one.
		assertEquals(before + 1, orders.length());
		// the order placed carries the number of the order WeChat was paid for
		JSONArray prepaid = AppHost.server.data.getJSONObject("products").getJSONArray("wxpay");
		assertEquals(prepaid.getJSONObject(prepaid.length() - 1).getString("out_trade_no"),
				orders.getJSONObject(before).getString("orderNo"));
	}

	@Test
	public void unionPayGetsATransactionNumberAndPlacesTheOrderOncePaid() throws Exception {
		PayOrderActivity pay = payScreen();
		int before = orders.length();
		// Selects the card option, so the pay button goes through the UnionPay plugin.
		pay.findViewById(R.id.rlyt_card).performClick();
		// The plugin answers cancel on the first round and success on the second; each round
		// clicks pay, launches the plugin, hands its result code and intent back to the pay screen
		// and then destroys the plugin.
		for (String answer : new String[] {"cancel", "success"}) {
			com.unionpay.uppay.PayActivity.setNextResult(answer);
			pay.findViewById(R.id.btnOnlinePay).performClick();
			assertTrue(AppHost.waitFor(() -> shadowOf(pay).peekNextStartedActivity() != null, 10000));
			Activity plugin = AppHost.follow();
			shadowOf(pay).receiveResult(new Intent(pay, com.unionpay.uppay.PayActivity.class),
					shadowOf(plugin).getResultCode(), shadowOf(plugin).getResultIntent());
			AppHost.destroy(plugin);
		}
		// Polls until the success toast appears after the second round.
		assertTrue(AppHost.waitFor(() -> "获取订单提交成功".equals(ShadowToast.getTextOfLatestToast()), 10000));
		assertEquals(before + 1, orders.length());
		// The order placed through UnionPay is stored with status "11".
		assertEquals("11", orders.getJSONObject(before).getString("status"));
	}
}
