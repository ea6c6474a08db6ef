/*
 * Robolectric tests for the flash-sale list: the countdown text, stock counts, the login and
 * status checks on the buy button, the confirm dialog and paging. setUp moves the end time of the
 * first offer to two hours ahead so that its countdown is running. The helpers read rows with
 * getChildAt, which returns only views the list has laid out, and the w480dp-h3000dp qualifier
 * gives a tall screen for them.
 */
package com.zendera.shop;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Dialog;
import android.content.Intent;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.obtevo.R;
import com.zendera.AppHost;
import com.zendera.activity.FlashSaleActivity;

import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.text.SimpleDateFormat;
import java.util.Date;

/** Rows 0-4 of page 1: 智能手环 (on sale, 5 of 10 left), 颈椎按摩仪 (sold out), 空气炸锅 (ended), 蒸汽眼罩 (off shelf), 养生壶. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w480dp-h3000dp")
public class FlashSaleTest {

	@Before
	public void setUp() throws Exception {
		// limtime is written as yyyy-MM-dd HH:mm:ss, 7200 seconds ahead, so the row reads 剩01小时59分
		// once the first second has passed.
		AppHost.server().data.getJSONObject("shop").getJSONArray("flash").getJSONObject(0).put("limtime",
				new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new Date(System.currentTimeMillis() + 7200 * 1000)));
	}

	/**
	 * Launches the screen and waits until the footer shows the expected text, which marks the
	 * first load as done.
	 */
	static ListView open(String footerText) {
		FlashSaleActivity sale = AppHost.launch(FlashSaleActivity.class,
				new Intent(RuntimeEnvironment.getApplication(), FlashSaleActivity.class));
		TextView footer = sale.findViewById(R.id.tv_load_more);
		assertTrue(AppHost.waitFor(() -> footerText.equals(footer.getText().toString()), 10000));
		return sale.findViewById(R.id.listHealthKnowledge);
	}

	static String text(ListView list, int row, int id) {
		return AppHost.text(list.getChildAt(row), id);
	}

	static View buy(ListView list, int row) {
		return list.getChildAt(row).findViewById(R.id.btn_buy_now);
	}

	/** Seconds left shown in a "剩HH小时MM分SS秒" countdown. */
	static int secondsLeft(ListView list, int row) {
		// Non-digits become spaces, so 剩01小时59分58秒 splits into 01, 59 and 58, giving 1*3600 +
		// 59*60 + 58 = 7198.
		String[] p = text(list, row, R.id.newsContents).replaceAll("[^0-9]+", " ").trim().split(" ");
		return Integer.parseInt(p[0]) * 3600 + Integer.parseInt(p[1]) * 60 + Integer.parseInt(p[2]);
	}

	@Test
	public void flashSaleCountsDownAndBuysOneAfterConfirmation() throws Exception {
		JSONObject offer = AppHost.server.data.getJSONObject("shop").getJSONArray("flash").getJSONObject(0);
		AppHost.login("13800000001", "123456");
		// Entry 1 of the main screen opens FlashSaleActivity directly once the user is logged in.
		FlashSaleActivity sale = (FlashSaleActivity) AppHost.mainEntry(1);
		TextView footer = sale.findViewById(R.id.tv_load_more);
		assertTrue(AppHost.waitFor(() -> "加载更多".equals(footer.getText().toString()), 10000));
		ListView list = sale.findViewById(R.id.listHealthKnowledge);
		assertEquals("智能手环", text(list, 0, R.id.newsTitle));
		assertEquals("价格：99.0", text(list, 0, R.id.tv_price));
		assertEquals("5/10", text(list, 0, R.id.tv_last));
		assertTrue(text(list, 0, R.id.newsContents).startsWith("剩01小时59分"));
		buy(list, 0).performClick();
		Dialog confirm = ShadowDialog.getLatestDialog();
		assertEquals("智能手环", AppHost.text(confirm, R.id.tv_pro_name));
		assertEquals("北京市朝阳区建国路1号", AppHost.text(confirm, R.id.addScore));
		// Confirming sends the order: the offer's served balance drops from 5 to 4 and the row is
		// redrawn as 4/10.
		confirm.findViewById(R.id.btn_sure).performClick();
		assertTrue(AppHost.waitFor(() -> "抢购成功".equals(ShadowToast.getTextOfLatestToast()), 10000));
		assertTrue(AppHost.waitFor(() -> "4/10".equals(text(list, 0, R.id.tv_last)), 10000));
		assertEquals(4, offer.getInt("balance"));
	}

	@Test
	public void closedOffersAreRefusedAndTheCountdownKeepsOneTickASecondAcrossPages() throws Exception {
		ListView list = open("加载更多");
		// No login yet, so the buy tap is refused with a toast.
		buy(list, 0).performClick();
		assertEquals("您没有登录，请先登录!", ShadowToast.getTextOfLatestToast());
		assertEquals("抢购已结束", text(list, 1, R.id.newsContents));
		assertEquals("0/8", text(list, 1, R.id.tv_last));
		assertFalse(buy(list, 1).isEnabled());
		// The guest screen is destroyed and a new one is opened after login, so the member list
		// starts from a fresh load.
		AppHost.destroy(AppHost.current);
		AppHost.login("13800000001", "123456");
		ListView member = open("加载更多");
		buy(member, 1).performClick();
		assertEquals("对不起，抢购已结束!", ShadowToast.getTextOfLatestToast());
		buy(member, 3).performClick();
		assertEquals("对不起，商品已下架!", ShadowToast.getTextOfLatestToast());
		// Loads page 2, whose first item lands at row 5.
		AppHost.current.findViewById(R.id.llyt_load_more).performClick();
		TextView footer = AppHost.current.findViewById(R.id.tv_load_more);
		assertTrue(AppHost.waitFor(() -> "已更新至最后一页".equals(footer.getText().toString()), 10000));
		assertEquals("体脂秤", text(member, 5, R.id.newsTitle));
		int before = secondsLeft(member, 0);
		long start = System.currentTimeMillis();
		// A condition that is never true makes waitFor simply wait about 3 seconds; its result is
		// ignored.
		AppHost.waitFor(() -> false, 3000);
		int ticks = before - secondsLeft(member, 0);
		long seconds = (System.currentTimeMillis() - start) / 1000;
		// The countdown must move at least one second and at most one more than the elapsed whole
		// seconds, so loading page 2 has not made it tick faster than once a second.
		assertTrue("ticks " + ticks + " in " + seconds + " s", ticks >= 1 && ticks <= seconds + 1);
	}
}
