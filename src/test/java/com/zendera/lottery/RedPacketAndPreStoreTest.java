/*
 * Covers the red packet screen and the pre-store balance screen with its coin-use history, driven
 * through AppHost against the server's "lottery" data. The packet test sets a round's counters and
 * grabs once. It then checks that the grabbed amount reaches both the dialog and the user's
 * points, and that a second grab on the same day is refused without touching the counters. The
 * pre-store tests check the balance, the total and the rules text, one footer-driven page of
 * history, and the toast shown when no one is logged in.
 */
package com.zendera.lottery;

import static com.zendera.AppHost.footer;
import static com.zendera.AppHost.text;
import static com.zendera.lottery.PointsLotteryTest.rows;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Dialog;
import android.view.View;
import android.widget.ListView;

import com.obtevo.R;
import com.zendera.AppHost;
import com.zendera.activity.HBaoActivity;
import com.zendera.activity.MoneyUseDetailActivity;
import com.zendera.activity.PreStoreActivity;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class RedPacketAndPreStoreTest {

	private JSONObject data;

	@Before
	public void setUp() throws Exception {
		data = AppHost.server().data.getJSONObject("lottery");
	}

	@Test
	public void aPacketOpensWithTheAmountGivenAndOnlyOnceADay() throws Exception {
		JSONObject round = data.getJSONObject("hongbao");
		// Resetting grabs to an empty array puts the first grab record at index 0, which is where
		// the amount is read after the click.
		round.put("remaining", 12).put("remainingAmount", 600).put("grabs", new JSONArray());
		AppHost.login("13800000001", "123456");
		// Points are read before the grab so that the gain can be checked against the amount the
		// server recorded.
		int points = AppHost.server.user(1001).getInt("points");
		HBaoActivity packets = (HBaoActivity) AppHost.mainEntry(0);
		View screen = packets.findViewById(android.R.id.content);
		assertTrue(AppHost.waitFor(() -> "开抢啦!".equals(text(screen, R.id.cilck)), 10000));
		assertEquals("20", text(screen, R.id.txtTitle));
		assertEquals("1000分", text(screen, R.id.hb_count));
		assertEquals("12", text(screen, R.id.bottom));
		packets.findViewById(R.id.cilck).performClick();
		Dialog opened = AppHost.dialogWith(R.id.red_packet_count, 10000);
		int amount = round.getJSONArray("grabs").getJSONObject(0).getInt("amount");
		assertEquals("+" + amount + "分", text(opened, R.id.red_packet_count));
		// The remaining count drops from 12 to 11 after one grab.
		assertEquals("11", text(screen, R.id.bottom));
		assertEquals(points + amount, AppHost.server.user(1001).getInt("points"));
		opened.findViewById(R.id.red_packet_close).performClick();
		packets.findViewById(R.id.cilck).performClick();
		assertTrue(AppHost.waitFor(() -> "您今天已经抢过红包了！".equals(ShadowToast.getTextOfLatestToast()), 10000));
		// The refused second grab leaves the server's count at 11.
		assertEquals(11, round.getInt("remaining"));
	}

	@Test
	public void preStoreShowsBalanceTotalAndRulesThenTheCoinUseLoadsMore() throws Exception {
		AppHost.login("13800000001", "123456");
		// Index 0 is taken as the account of the logged-in user 1001; optInt gives 0 when the
		// balance key is absent.
		JSONObject account = data.getJSONArray("accounts").getJSONObject(0);
		PreStoreActivity store = AppHost.launch(PreStoreActivity.class, null);
		View screen = store.findViewById(android.R.id.content);
		assertTrue(AppHost.waitFor(() -> String.valueOf(account.optInt("prestores")).equals(text(screen, R.id.tv_balance)), 10000));
		assertEquals(String.valueOf(account.getInt("sum")), text(screen, R.id.tv_all));
		assertTrue(text(screen, R.id.rule_info).contains("预存款不可提现"));
		store.findViewById(R.id.click_jf_detail).performClick();
		MoneyUseDetailActivity use = (MoneyUseDetailActivity) AppHost.follow();
		ListView list = use.findViewById(R.id.my_jf_list);
		assertTrue(AppHost.waitFor(() -> rows(list) == 10, 10000));
		JSONArray records = data.getJSONArray("consume");
		// Counts user 1001's records; two pages of 10 show at most 20, so expected is the smaller
		// of that count and 20.
		int own = 0;
		for (int i = 0; i < records.length(); i++) {
			own += records.getJSONObject(i).getInt("userId") == 1001 ? 1 : 0;
		}
		int expected = Math.min(own, 20);
		footer(list).performClick();
		assertTrue(AppHost.waitFor(() -> rows(list) == expected, 10000));
		// The last loaded row, at index expected minus one, must start with the time checked here.
		assertTrue(text(list.getAdapter().getView(expected - 1, null, list), R.id.integration_time).startsWith("2026-11-01"));
	}

	@Test
	public void theBalanceNeedsALogin() throws Exception {
		AppHost.launch(PreStoreActivity.class, null);
		assertTrue(AppHost.waitFor(() -> "获取账户余额失败！".equals(ShadowToast.getTextOfLatestToast()), 10000));
	}
}
