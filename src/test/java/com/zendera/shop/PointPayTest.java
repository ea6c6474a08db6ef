/*
 * Robolectric tests for the points payment screen, which open() launches with the extras an
 * exchange detail would pass. openWithBalance waits until the member's current points are shown,
 * which marks the end of the screen's load. One test completes an exchange and checks that the
 * server's member points and product stock change. The other checks that a guest, a member with
 * too few points and a member without an address each get a prompt or toast, and that no points
 * are taken.
 */
package com.zendera.shop;

import static com.zendera.AppHost.text;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.widget.TextView;

import com.obtevo.R;
import com.zendera.AppHost;
import com.zendera.activity.PointPayActivity;
import com.zendera.activity.UserSettingActivity;

import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class PointPayTest {

	@Before
	public void setUp() throws Exception {
		AppHost.server();
	}

	/** The screen as ExchangeProductDetailActivity opens it for one 保温杯 (10 × 50 = 500 points). */
	static PointPayActivity open() {
		return AppHost.launch(PointPayActivity.class, new Intent(RuntimeEnvironment.getApplication(), PointPayActivity.class)
				.putExtra("product_count", 1).putExtra("product_name", "不锈钢保温杯").putExtra("product_decrible", "500毫升")
				.putExtra("product_price", 10f).putExtra("market_price", 15f).putExtra("product_id", 201)
				.putExtra("product_image", "https://127.0.0.1/hx/upload/shop/201.jpg"));
	}

	/**
	 * Polls txtCurrentIntegral; any balance other than the expected one keeps it waiting until the
	 * timeout, and the assertion then fails.
	 */
	static PointPayActivity openWithBalance(String balance) {
		PointPayActivity pay = open();
		TextView current = pay.findViewById(R.id.txtCurrentIntegral);
		assertTrue(AppHost.waitFor(() -> balance.equals(current.getText().toString()), 10000));
		return pay;
	}

	@Test
	public void exchangeTakesThePointsAndLowersTheStock() throws Exception {
		// The live server records, read again after the exchange to see what changed.
		JSONObject member = AppHost.server.user(1001);
		JSONObject product = AppHost.server.data.getJSONObject("shop").getJSONArray("products").getJSONObject(0);
		AppHost.login("13800000001", "123456");
		PointPayActivity pay = openWithBalance("1200");
		assertEquals("收货地址：北京市朝阳区建国路1号", text(pay, R.id.txtUserAddr));
		assertEquals("500积分", text(pay, R.id.txtProductMoney));
		pay.findViewById(R.id.btnSubmitOrder).performClick();
		Dialog confirm = ShadowDialog.getLatestDialog();
		assertEquals("张三", text(confirm, R.id.user));
		confirm.findViewById(R.id.btn_sure).performClick();
		// The success dialog is found by its tv_integral_use view, because the confirm dialog
		// stays the latest one until the reply arrives.
		assertTrue(AppHost.waitFor(() -> ShadowDialog.getLatestDialog().findViewById(R.id.tv_integral_use) != null, 10000));
		Dialog done = ShadowDialog.getLatestDialog();
		// 1200 minus 500 leaves 700, in the dialog and in the member record, and the stock drops
		// by one to 19.
		assertEquals("700", text(done, R.id.tv_integral));
		assertEquals("500积分", text(done, R.id.tv_integral_use));
		assertEquals(700, member.getInt("points"));
		assertEquals(19, product.getInt("stock"));
		done.findViewById(R.id.btn_sure).performClick();
		assertTrue(pay.isFinishing());
	}

	@Test
	public void tooFewPointsNoAddressAndNoLoginAreRefusedBeforeAnyOrder() throws Exception {
		PointPayActivity guest = open();
		// A guest gets a login prompt dialog as soon as the screen opens.
		assertEquals("您目前未登录，将不能使用积分，是否现在登录？", text(ShadowDialog.getLatestDialog(), R.id.tv_msg));
		AppHost.destroy(guest);

		AppHost.login("13800000002", "654321");
		PointPayActivity poor = openWithBalance("30");
		poor.findViewById(R.id.btnSubmitOrder).performClick();
		assertEquals("您积分不足，不能兑换！", ShadowToast.getTextOfLatestToast());
		AppHost.destroy(poor);

		JSONObject member = AppHost.server.user(1001);
		// recaddress set to the text "null" makes the screen ask for an address instead of
		// ordering.
		member.put("recaddress", "null");
		AppHost.login("13800000001", "123456");
		PointPayActivity pay = openWithBalance("1200");
		pay.findViewById(R.id.btnSubmitOrder).performClick();
		Dialog ask = ShadowDialog.getLatestDialog();
		assertEquals("您没有填写电话或收货地址，是否现在填写？", text(ask, R.id.tv_msg));
		// Confirming opens the settings screen, and the points stay at 1200 because no order was
		// sent.
		ask.findViewById(R.id.btn_sure).performClick();
		assertEquals(UserSettingActivity.class.getName(), shadowOf(pay).getNextStartedActivity().getComponent().getClassName());
		assertEquals(1200, member.getInt("points"));
	}
}
