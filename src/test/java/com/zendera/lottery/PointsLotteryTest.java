/*
 * Covers the points lottery: reaching it from the main screen, single and five draws, and the
 * login and points checks before a draw. It also covers the prize list and the win history with
 * its load-more footer and two tabs. The tests hold the server's live lottery and member objects,
 * so draws show up in them directly and points can be compared before and after. AppHost.server()
 * restores the data before each test.
 */
package com.zendera.lottery;

import static com.zendera.AppHost.footer;
import static com.zendera.AppHost.text;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.app.Dialog;
import android.view.View;
import android.widget.GridView;
import android.widget.ListView;

import com.obtevo.R;
import com.zendera.AppHost;
import com.zendera.activity.LotteryActivity;
import com.zendera.activity.LotteryInfoDetailActivity;
import com.zendera.activity.UserLoginActivity;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class PointsLotteryTest {

	private JSONObject data;

	@Before
	public void setUp() throws Exception {
		// A live reference into the server data. The next test gets the original data back from
		// the restore.
		data = AppHost.server().data.getJSONObject("lottery");
	}

	static int rows(ListView list) {
		// Rows without the load-more footer. A list not yet bound counts as 0, so waits on it
		// simply keep polling.
		return list.getAdapter() == null ? 0 : list.getAdapter().getCount() - list.getFooterViewsCount();
	}

	@Test
	public void aVisitorLogsInFirstAndThenReachesTheDraw() throws Exception {
		// Entry 3 is the points lottery. With nobody logged in, it opens the login screen instead.
		Activity login = AppHost.mainEntry(3);
		assertTrue(login instanceof UserLoginActivity);
		AppHost.typeLogin(login, "13800000001", "123456");
		assertTrue(AppHost.waitFor(login::isFinishing, 10000));
		// After the login, the login screen moves on to the lottery itself.
		assertEquals(LotteryActivity.class.getName(), AppHost.started(login));
	}

	@Test
	public void singleSpinStopsOnTheDrawnPrizeShowsItAndTakesTenPoints() throws Exception {
		// Sets the stock of pointPrizes entry 10 to 0 before the draw.
		data.getJSONArray("pointPrizes").getJSONObject(10).put("stock", 0);
		AppHost.login("13800000001", "123456");
		// The server's own member object, so its points reflect the draw without fetching anything
		// again.
		JSONObject member = AppHost.server.user(1001);
		int points = member.getInt("points");
		LotteryActivity lottery = (LotteryActivity) AppHost.mainEntry(3);
		lottery.findViewById(R.id.lottery_one).performClick();
		// Waits for the result dialog that holds the prize name.
		Dialog result = AppHost.dialogWith(R.id.tv_integral_name, 20000);
		// The check relies on the newest win sitting at index 0. It must belong to member 1001 and
		// match the prize name the dialog shows.
		JSONObject win = data.getJSONArray("pointWins").getJSONObject(0);
		assertEquals(1001, win.getInt("userId"));
		assertEquals(win.getString("prizeName"), text(result, R.id.tv_integral_name));
		assertTrue(text(result, R.id.tv_integral_use).endsWith("等奖"));
		// One draw costs 10 points: for example, 500 before leaves 490 after.
		assertEquals(points - 10, member.getInt("points"));
		// The button must be usable again once the draw is over.
		assertTrue(lottery.findViewById(R.id.lottery_one).isClickable());
	}

	@Test
	public void fiveDrawsListFiveResultsAndTakeFiftyPoints() throws Exception {
		AppHost.login("13800000001", "123456");
		JSONObject member = AppHost.server.user(1001);
		int points = member.getInt("points");
		// Launched directly rather than through the main screen, since the login is already in
		// place.
		LotteryActivity lottery = AppHost.launch(LotteryActivity.class, null);
		lottery.findViewById(R.id.lottery_five).performClick();
		Dialog five = AppHost.dialogWith(R.id.lottery_five_grid, 10000);
		assertEquals(5, ((GridView) five.findViewById(R.id.lottery_five_grid)).getAdapter().getCount());
		// Five draws cost 50 points, five times the single draw.
		assertEquals(points - 50, member.getInt("points"));
	}

	@Test
	public void drawsNeedALoginAndEnoughPoints() throws Exception {
		LotteryActivity lottery = AppHost.launch(LotteryActivity.class, null);
		lottery.findViewById(R.id.lottery_one).performClick();
		// Without a session the check fails on the screen itself, before any request.
		assertEquals("请先登录！", ShadowToast.getTextOfLatestToast());
		AppHost.destroy(lottery);
		AppHost.login("13800000002", "654321");
		// 30 points is below the 50 that five draws need, so the draw is refused and the balance
		// stays at 30.
		AppHost.server.user(1002).put("points", 30);
		LotteryActivity poor = AppHost.launch(LotteryActivity.class, null);
		poor.findViewById(R.id.lottery_five).performClick();
		assertTrue(AppHost.waitFor(() -> "您的积分不足，无法抽奖！".equals(ShadowToast.getTextOfLatestToast()), 10000));
		assertEquals(30, AppHost.server.user(1002).getInt("points"));
		assertTrue(poor.findViewById(R.id.lottery_five).isClickable());
	}

	@Test
	public void prizeListShowsTheTenPrizes() throws Exception {
		LotteryActivity lottery = AppHost.launch(LotteryActivity.class, null);
		lottery.findViewById(R.id.award).performClick();
		Dialog prizes = AppHost.dialogWith(R.id.tv_ten, 10000);
		assertEquals("智能血压计", text(prizes, R.id.tv_one));
		assertEquals("定制钥匙扣", text(prizes, R.id.tv_ten));
		// The prize picture must be one the server served, told apart from the placeholder by its
		// size.
		assertTrue(AppHost.showsServedPicture(prizes.findViewById(R.id.iv_one)));
	}

	@Test
	public void winHistoryLoadsMoreAndShowsTheMembersOwnWins() throws Exception {
		AppHost.login("13800000001", "123456");
		AppHost.launch(LotteryActivity.class, null).findViewById(R.id.win).performClick();
		// The win button asks for the history screen, and follow launches it.
		LotteryInfoDetailActivity history = (LotteryInfoDetailActivity) AppHost.follow();
		ListView all = history.findViewById(R.id.my_msg_list), mine = history.findViewById(R.id.my_person_list);
		// The first page holds 10 rows.
		assertTrue(AppHost.waitFor(() -> rows(all) == 10, 10000));
		JSONArray wins = data.getJSONArray("pointWins");
		// Counts this member's wins by mobile number. The member's own list must show exactly that
		// many.
		int own = 0;
		for (int i = 0; i < wins.length(); i++) {
			own += "13800000001".equals(wins.getJSONObject(i).getString("mobile")) ? 1 : 0;
		}
		assertEquals(own, rows(mine));
		View first = all.getAdapter().getView(0, null, all);
		assertEquals(wins.getJSONObject(0).getString("prizeName"), text(first, R.id.order_jp_name));
		footer(all).performClick();
		// The second page brings the total to at most 20: with 14 wins that is 14 rows, with 25
		// wins it is 20.
		int expected = Math.min(wins.length(), 20);
		assertTrue(AppHost.waitFor(() -> rows(all) == expected, 10000));
		// each tab's list shows its rows on the laid-out screen
		assertTrue(AppHost.waitFor(() -> shows(all), 5000));
		// Switches to the member's own tab.
		history.findViewById(R.id.lottery_person).performClick();
		// Filled adapters are not enough: the chosen list must be laid out and drawing rows, and
		// the full list must be hidden.
		assertTrue(AppHost.waitFor(() -> shows(mine) && !all.isShown(), 5000));
	}

	/** The list is shown and laid out with height, and its first row is drawn. */
	static boolean shows(ListView list) {
		// The height checks catch a list that is visible but collapsed to zero.
		return list.isShown() && list.getHeight() > 0 && list.getChildCount() > 0 && list.getChildAt(0).getHeight() > 0;
	}
}
