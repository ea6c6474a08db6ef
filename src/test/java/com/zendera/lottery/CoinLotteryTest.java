/*
 * Drives the coin lottery screens through AppHost against the "lottery" section of the server's
 * JSON data. Each test edits that data before or between user actions to force a balance, a stock
 * level or a winner list. A test logs in, opens a screen, waits for its first server load, clicks,
 * and then checks both the views and the server data. The draw tests follow one balance through a
 * single draw and a five-draw, while the list tests check ten-row pages, a footer that loads the
 * next page, and the footer's last-page text.
 */
package com.zendera.lottery;

import static com.zendera.AppHost.footer;
import static com.zendera.AppHost.footerText;
import static com.zendera.AppHost.text;
import static com.zendera.lottery.PointsLotteryTest.rows;
import static com.zendera.lottery.PointsLotteryTest.shows;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Dialog;
import android.view.View;
import android.widget.GridView;
import android.widget.ListView;

import com.obtevo.R;
import com.zendera.AppHost;
import com.zendera.activity.MoneyLotteryActivity;
import com.zendera.activity.MoneyLotteryAllActivity;
import com.zendera.activity.MoneyLotteryPersonActivity;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class CoinLotteryTest {

	/**
	 * The "lottery" object of the server data, read in setUp; changes to it alter what the screens
	 * load next.
	 */
	private JSONObject data;

	@Before
	public void setUp() throws Exception {
		data = AppHost.server().data.getJSONObject("lottery");
	}

	/**
	 * Finds the account with a matching userId by a linear scan, so the first match wins; a
	 * missing id fails the test with an AssertionError rather than returning null.
	 */
	private JSONObject account(int userId) throws Exception {
		JSONArray accounts = data.getJSONArray("accounts");
		for (int i = 0; i < accounts.length(); i++) {
			if (accounts.getJSONObject(i).getInt("userId") == userId) {
				return accounts.getJSONObject(i);
			}
		}
		throw new AssertionError("no account " + userId);
	}

	@Test
	public void coinLotteryShowsPrizesAndBalanceThenDrawsOnceAndFiveTimes() throws Exception {
		AppHost.login("13800000001", "123456");
		// A balance of 30 with 15 draws left means one draw costs 2 coins: a single draw takes 30
		// to 28, and the five-draw then takes 28 to 18, which is 10 coins.
		account(1001).put("prestores", 30);
		MoneyLotteryActivity lottery = (MoneyLotteryActivity) AppHost.mainEntry(4);
		GridView prizes = lottery.findViewById(R.id.gv_award_infos);
		// The grid fills asynchronously, so the balance checks wait until all 10 prizes have
		// arrived.
		assertTrue(AppHost.waitFor(() -> prizes.getAdapter().getCount() == 10, 10000));
		assertEquals("30", text(lottery, R.id.tv_bablance));
		assertEquals("15", text(lottery, R.id.tv_times));
		lottery.findViewById(R.id.lottery).performClick();
		Dialog one = AppHost.dialogWith(R.id.tv_integral_name, 10000);
		assertEquals("28", text(lottery, R.id.tv_bablance));
		assertTrue(text(one, R.id.tv_integral_name).length() > 0);
		// The single-draw dialog is closed before the five-draw click.
		one.findViewById(R.id.btn_sure).performClick();
		lottery.findViewById(R.id.lottery_five).performClick();
		Dialog five = AppHost.dialogWith(R.id.lottery_five_grid, 10000);
		assertEquals(5, ((GridView) five.findViewById(R.id.lottery_five_grid)).getAdapter().getCount());
		assertEquals("18", text(lottery, R.id.tv_bablance));
		// The server account must hold the same 18 as the screen, so the deduction is stored and
		// not only shown.
		assertEquals(18, account(1001).getInt("prestores"));
	}

	@Test
	public void aWinAfterALossShowsAsAWin() throws Exception {
		AppHost.login("13800000001", "123456");
		JSONArray prizes = data.getJSONArray("coinPrizes");
		// Setting the stock of the first ten prizes, the ones the grid shows, to zero sets up a
		// draw that the test expects to end in the loss dialog.
		for (int i = 0; i < 10; i++) {
			prizes.getJSONObject(i).put("stock", 0);
		}
		MoneyLotteryActivity lottery = AppHost.launch(MoneyLotteryActivity.class, null);
		GridView grid = lottery.findViewById(R.id.gv_award_infos);
		assertTrue(AppHost.waitFor(() -> grid.getAdapter().getCount() == 10, 10000));
		lottery.findViewById(R.id.lottery).performClick();
		Dialog loss = AppHost.dialogWith(R.id.tv_integral_name, 10000);
		assertEquals("不要灰心", text(loss, R.id.tv_title));
		loss.findViewById(R.id.btn_sure).performClick();
		// Emptying entry 10 and giving entry 0 a single unit makes prize 0 the expected result of
		// the next draw; the win dialog must then show that prize's name and level and must not
		// show the loss title.
		prizes.getJSONObject(10).put("stock", 0);
		prizes.getJSONObject(0).put("stock", 1);
		lottery.findViewById(R.id.lottery).performClick();
		Dialog win = AppHost.dialogWith(R.id.tv_integral_name, 10000);
		assertEquals("家用制氧机", text(win, R.id.tv_integral_name));
		assertFalse("不要灰心".equals(text(win, R.id.tv_title)));
		assertTrue(win.findViewById(R.id.tv_congrtulation).isShown());
		assertTrue(win.findViewById(R.id.tv_integral_use).isShown());
		assertEquals("一等奖", text(win, R.id.tv_integral_use));
		assertTrue(win.findViewById(R.id.lottery_image).isShown());
	}

	@Test
	public void aDrawNeedsEnoughCoins() throws Exception {
		AppHost.login("13800000002", "654321");
		// With no coins the click must stop at a toast, so no dialog is waited for.
		account(1002).put("prestores", 0);
		MoneyLotteryActivity lottery = AppHost.launch(MoneyLotteryActivity.class, null);
		GridView prizes = lottery.findViewById(R.id.gv_award_infos);
		assertTrue(AppHost.waitFor(() -> prizes.getAdapter().getCount() == 10, 10000));
		lottery.findViewById(R.id.lottery).performClick();
		assertEquals("余额不足，请充值！", ShadowToast.getTextOfLatestToast());
	}

	@Test
	public void allWinnersArePaged() throws Exception {
		// Removing "member" from the newest win exercises the row's fallback name, which the
		// assertion below expects to be two asterisks.
		data.getJSONArray("coinWins").getJSONObject(0).remove("member");
		AppHost.login("13800000001", "123456");
		AppHost.launch(MoneyLotteryActivity.class, null).findViewById(R.id.win).performClick();
		MoneyLotteryAllActivity all = (MoneyLotteryAllActivity) AppHost.follow();
		ListView list = all.findViewById(R.id.my_msg_list);
		assertTrue(AppHost.waitFor(() -> rows(list) == 10, 10000));
		assertTrue(AppHost.waitFor(() -> shows(list), 5000));
		assertFalse(all.findViewById(R.id.lottery_all).isShown()); // the points tabs are hidden here
		assertEquals("**", text(list.getChildAt(0), R.id.order_user_name)); // a winner without a name
		// Two pages of 10 rows show at most 20 winners, so a shorter list shows every winner after
		// one footer click.
		int expected = Math.min(data.getJSONArray("coinWins").length(), 20);
		footer(list).performClick();
		assertTrue(AppHost.waitFor(() -> rows(list) == expected, 10000));
	}

	@Test
	public void anEmptyPageAfterExactlyTenWinnersKeepsTheShownRows() throws Exception {
		JSONArray wins = data.getJSONArray("coinWins");
		// Trimming the list to exactly 10 wins fills the first page, so the footer click asks for
		// a page that comes back empty.
		while (wins.length() > 10) {
			wins.remove(wins.length() - 1);
		}
		AppHost.login("13800000001", "123456");
		AppHost.launch(MoneyLotteryActivity.class, null).findViewById(R.id.win).performClick();
		MoneyLotteryAllActivity all = (MoneyLotteryAllActivity) AppHost.follow();
		ListView list = all.findViewById(R.id.my_msg_list);
		assertTrue(AppHost.waitFor(() -> rows(list) == 10 && shows(list), 10000));
		footer(list).performClick();
		assertTrue(AppHost.waitFor(() -> "已加载到最后一页".equals(footerText(list)), 10000));
		assertTrue(AppHost.waitFor(() -> shows(list), 5000));
		// The empty page must leave the 10 rows in place and keep tv_info hidden.
		assertEquals(10, rows(list));
		assertFalse(all.findViewById(R.id.tv_info).isShown());
	}

	@Test
	public void myWinsArePagedWithTheirRedeemState() throws Exception {
		AppHost.login("13800000001", "123456");
		AppHost.launch(MoneyLotteryActivity.class, null).findViewById(R.id.win_person).performClick();
		MoneyLotteryPersonActivity mine = (MoneyLotteryPersonActivity) AppHost.follow();
		ListView list = mine.findViewById(R.id.my_person_list);
		assertTrue(AppHost.waitFor(() -> rows(list) == 10, 10000));
		assertTrue(AppHost.waitFor(() -> shows(list), 5000));
		assertFalse(mine.findViewById(R.id.lottery_person).isShown());
		// Index 0 is expected to be the newest win and to belong to user 1001, the logged-in
		// account, so it is the first row of this list.
		JSONObject newest = data.getJSONArray("coinWins").getJSONObject(0);
		assertEquals(1001, newest.getInt("userId"));
		// The row is built fresh from the adapter instead of being read from the laid-out
		// children.
		View first = list.getAdapter().getView(0, null, list);
		assertEquals(newest.getString("prizeName"), text(first, R.id.order_jp_name));
		// A status of "1" maps to one redeem label, and any other value maps to the other label.
		assertEquals("1".equals(newest.getString("status")) ? "已兑换" : "未兑换", text(first, R.id.tv_award_state));
		footer(list).performClick();
		assertTrue(AppHost.waitFor(() -> rows(list) > 10 && "已加载到最后一页".equals(text(footer(list), R.id.tv_load_more)), 10000));
	}
}
