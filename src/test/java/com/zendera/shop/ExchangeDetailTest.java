/*
 * Robolectric tests for the exchange product detail screen, which open() launches with the type,
 * state and product_id extras. The first test checks the points price, the count limit and the
 * intent that opens PointPay. The second test swaps the server action named by DETAIL for one that
 * fails once, so the screen must show the failure toast and then load the travel offer anyway. Its
 * finally block puts the real action back, so the launch that follows gets normal replies.
 */
package com.zendera.shop;

import static com.zendera.AppHost.text;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.ViewGroup;
import android.widget.EditText;

import com.obtevo.R;
import com.zendera.AppHost;
import com.zendera.activity.ExchangeProductDetailActivity;
import com.zendera.activity.PointPayActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import zendera.server.StandInServer;

@RunWith(RobolectricTestRunner.class)
public class ExchangeDetailTest {

	/**
	 * Server action key for the product detail request, the one the second test intercepts.
	 */
	private static final String DETAIL = "com.xguanjia.client.action.ProductAction$getProductPL";

	@Before
	public void setUp() throws Exception {
		AppHost.server();
	}

	static ExchangeProductDetailActivity open(int id, int type) {
		return AppHost.launch(ExchangeProductDetailActivity.class,
				new Intent(RuntimeEnvironment.getApplication(), ExchangeProductDetailActivity.class)
						.putExtra("type", type).putExtra("state", 0).putExtra("product_id", id));
	}

	@Test
	public void detailShowsPointsPriceAndExchangeOpensPointPayWithTheCount() throws Exception {
		ExchangeProductDetailActivity detail = open(201, 2);
		assertTrue(AppHost.waitFor(() -> "不锈钢保温杯".equals(text(detail, R.id.tv_pro_name)), 10000));
		assertEquals("产品详情", text(detail, R.id.txtHeaderString));
		assertEquals("兑换所需积分：500", text(detail, R.id.tv_pro_price));
		assertEquals("2", text(detail, R.id.tv_pro_buy_integral));
		assertEquals("兑换", text(detail, R.id.btn_buy_online));
		assertEquals(2, ((ViewGroup) detail.findViewById(R.id.marquee_image_bottomviewgroup)).getChildCount());
		EditText count = detail.findViewById(R.id.et_buy_count);
		// 150 is over the limit, so the toast shows and the field is set back to 99.
		count.setText("150");
		assertEquals("一次最多购买99个", ShadowToast.getTextOfLatestToast());
		assertEquals("99", count.getText().toString());
		count.setText("1");
		detail.findViewById(R.id.ib_count_add).performClick();
		assertEquals("2", count.getText().toString());
		// Exchange starts PointPayActivity with id 201, the raised count of 2 and a price extra of
		// 10.
		detail.findViewById(R.id.btn_buy_online).performClick();
		Intent pay = shadowOf(detail).getNextStartedActivity();
		assertEquals(PointPayActivity.class.getName(), pay.getComponent().getClassName());
		assertEquals(201, pay.getIntExtra("product_id", 0));
		assertEquals(2, pay.getIntExtra("product_count", 0));
		assertEquals(10f, pay.getFloatExtra("product_price", 0), 0.001);
	}

	@Test
	public void travelDetailAfterAFailedReplyReloadsAndAnUnknownIdCloses() throws Exception {
		StandInServer.Action real = AppHost.server.action(DETAIL);
		int[] calls = {0};
		// calls counts the requests. The first gets a 500 reply with the message 服务器忙 and the rest
		// go to the saved real handler, so a count of exactly two means one failure and one retry.
		AppHost.server.on(DETAIL, req -> ++calls[0] == 1 ? StandInServer.Reply.fail(500, "服务器忙") : real.handle(req));
		try {
			ExchangeProductDetailActivity detail = open(301, 4);
			// Checked right after launch, so the header comes from the type extra: type 4 gives
			// 旅游详情, while type 2 in the first test gives 产品详情.
			assertEquals("旅游详情", text(detail, R.id.txtHeaderString));
			assertTrue(AppHost.waitFor(() -> "服务器忙".equals(ShadowToast.getTextOfLatestToast()), 10000));
			assertTrue(AppHost.waitFor(() -> "千岛湖两日游".equals(text(detail, R.id.tv_pro_name)), 10000));
			assertEquals(2, calls[0]);
		} finally {
			AppHost.server.on(DETAIL, real);
		}
		// Opened after the real handler is back; id 999 is unknown, so the screen shows a toast
		// and finishes.
		ExchangeProductDetailActivity gone = open(999, 2);
		assertTrue(AppHost.waitFor(gone::isFinishing, 10000));
		assertEquals("此数据已删除！", ShadowToast.getTextOfLatestToast());
	}
}
