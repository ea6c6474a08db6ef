/*
 * Robolectric tests for the points-exchange list and the travel-offer list, checked against the
 * data of AppHost.server(). rowText binds one row with a null convertView and reads a view by id.
 * tap clicks a position and returns the next started intent, or null if nothing was started. The
 * exchange test goes in through main-screen entry 2, logs in there and follows on to the list. The
 * travel test launches its screen directly and logs in halfway through with AppHost.login.
 */
package com.zendera.shop;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.widget.ListView;
import android.widget.TextView;

import com.obtevo.R;
import com.zendera.AppHost;
import com.zendera.activity.CreditsExchangeActivity;
import com.zendera.activity.ExchangeProductDetailActivity;
import com.zendera.activity.TravelExchangeActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class CreditsExchangeTest {

	@Before
	public void setUp() throws Exception {
		AppHost.server();
	}

	static String rowText(ListView list, int position, int id) {
		return AppHost.text(list.getAdapter().getView(position, null, list), id);
	}

	static Intent tap(Activity screen, ListView list, int position) {
		list.performItemClick(null, position, position);
		return shadowOf(screen).getNextStartedActivity();
	}

	@Test
	public void exchangeListPagesAndOpensOnShelfProducts() throws Exception {
		Activity login = AppHost.mainEntry(2); // the 积分兑换 entry
		// Entry 2 opens login first, marked with from = 11, and once login finishes, following it
		// lands on CreditsExchangeActivity.
		assertEquals(11, login.getIntent().getIntExtra("from", 0));
		AppHost.typeLogin(login, "13800000001", "123456");
		assertTrue(AppHost.waitFor(login::isFinishing, 10000));
		CreditsExchangeActivity screen = (CreditsExchangeActivity) AppHost.follow();
		ListView list = screen.findViewById(R.id.listHealthKnowledge);
		TextView footer = screen.findViewById(R.id.tv_load_more);
		assertTrue(AppHost.waitFor(() -> "加载更多".equals(footer.getText().toString()), 10000));
		// The count includes one footer row: five products on page one and six after the next
		// page.
		assertEquals(5 + 1, list.getAdapter().getCount());
		assertEquals("不锈钢保温杯", rowText(list, 0, R.id.newsTitle));
		assertEquals("500.0", rowText(list, 0, R.id.newsContents));
		// The time cell shows only the date, followed by a space.
		assertEquals("2026-11-01 ", rowText(list, 0, R.id.tv_time));
		screen.findViewById(R.id.llyt_load_more).performClick();
		assertTrue(AppHost.waitFor(() -> "已更新至最后一页".equals(footer.getText().toString()), 10000));
		assertEquals(6 + 1, list.getAdapter().getCount());
		assertEquals("保健茶礼盒", rowText(list, 5, R.id.newsTitle));
		// Row 4 is off the shelf, so tapping it only shows a toast; row 0 opens the detail for
		// product 201.
		assertNull(tap(screen, list, 4));
		assertEquals("产品已下架！!", ShadowToast.getTextOfLatestToast());
		Intent detail = tap(screen, list, 0);
		assertEquals(ExchangeProductDetailActivity.class.getName(), detail.getComponent().getClassName());
		assertEquals(201, detail.getIntExtra("product_id", 0));
	}

	@Test
	public void travelListShowsAllOffersAndAsksForLoginBeforeOpeningOne() throws Exception {
		TravelExchangeActivity screen = AppHost.launch(TravelExchangeActivity.class,
				new Intent(RuntimeEnvironment.getApplication(), TravelExchangeActivity.class));
		ListView list = screen.findViewById(R.id.listHealthKnowledge);
		TextView footer = screen.findViewById(R.id.tv_load_more);
		// The travel list fits on one page, so the footer goes straight to the last-page text, and
		// the list holds three rows plus the footer.
		assertTrue(AppHost.waitFor(() -> "已更新至最后一页".equals(footer.getText().toString()), 10000));
		assertEquals(3 + 1, list.getAdapter().getCount());
		assertEquals("黄山三日游", rowText(list, 1, R.id.newsTitle));
		assertEquals("查看", rowText(list, 1, R.id.btn_exchange));
		// Without login the tap only shows a toast; after AppHost.login the same row opens offer
		// 302 with type 4.
		assertNull(tap(screen, list, 1));
		assertEquals("您没有登录，请先登录!", ShadowToast.getTextOfLatestToast());
		AppHost.login("13800000001", "123456");
		Intent detail = tap(screen, list, 1);
		assertEquals(ExchangeProductDetailActivity.class.getName(), detail.getComponent().getClassName());
		assertEquals(302, detail.getIntExtra("product_id", 0));
		assertEquals(4, detail.getIntExtra("type", 0));
	}
}
