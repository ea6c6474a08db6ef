package com.zendera.lottery;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.view.View;
import android.widget.GridView;
import android.widget.ListView;
import android.widget.TextView;

import com.obtevo.R;
import com.zendera.AppHost;
import com.zendera.activity.LotteryActivity;
import com.zendera.activity.LotteryInfoDetailActivity;
import com.zendera.activity.MainActivity;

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
public class PointsLotteryTest {

	private JSONObject data;

	@Before
	public void setUp() throws Exception {
		data = AppHost.server().data.getJSONObject("lottery");
	}

	/** Opens a main-screen activity entry (0 red packet, 3 points lottery, 4 coin lottery) and the screen it starts. */
	static Activity openEntry(int position) throws Exception {
		MainActivity main = AppHost.launch(MainActivity.class,
				new Intent(RuntimeEnvironment.getApplication(), MainActivity.class).putExtra("from_login", true));
		ListView entries = main.findViewById(R.id.listIntegration);
		assertTrue(AppHost.waitFor(() -> entries.getAdapter() != null, 10000));
		entries.performItemClick(null, position, position);
		return AppHost.follow();
	}

	static Dialog waitForDialog(int viewId, long millis) {
		AppHost.waitFor(() -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().isShowing()
				&& ShadowDialog.getLatestDialog().findViewById(viewId) != null, millis);
		return ShadowDialog.getLatestDialog();
	}

	static String text(View root, int id) {
		return ((TextView) root.findViewById(id)).getText().toString();
	}

	static int rows(ListView list) {
		return list.getAdapter() == null ? 0 : list.getAdapter().getCount() - list.getFooterViewsCount();
	}

	@Test
	public void singleSpinStopsOnTheDrawnPrizeShowsItAndTakesTenPoints() throws Exception {
		JSONObject noPrize = data.getJSONArray("pointPrizes").getJSONObject(10);
		noPrize.put("stock", 0);
		try {
			AppHost.login("13800000001", "123456");
			JSONObject member = AppHost.server.user(1001);
			int points = member.getInt("points");
			LotteryActivity lottery = (LotteryActivity) openEntry(3);
			lottery.findViewById(R.id.lottery_one).performClick();
			Dialog result = waitForDialog(R.id.tv_integral_name, 20000);
			JSONObject win = data.getJSONArray("pointWins").getJSONObject(0);
			assertEquals(1001, win.getInt("userId"));
			assertEquals(win.getString("prizeName"), text(result.getWindow().getDecorView(), R.id.tv_integral_name));
			assertTrue(text(result.getWindow().getDecorView(), R.id.tv_integral_use).endsWith("等奖"));
			assertEquals(points - 10, member.getInt("points"));
			assertTrue(lottery.findViewById(R.id.lottery_one).isClickable());
		} finally {
			noPrize.put("stock", -1);
		}
	}

	@Test
	public void fiveDrawsListFiveResultsAndTakeFiftyPoints() throws Exception {
		AppHost.login("13800000001", "123456");
		JSONObject member = AppHost.server.user(1001);
		int points = member.getInt("points");
		LotteryActivity lottery = AppHost.launch(LotteryActivity.class, null);
		lottery.findViewById(R.id.lottery_five).performClick();
		Dialog five = waitForDialog(R.id.lottery_five_grid, 10000);
		assertEquals(5, ((GridView) five.findViewById(R.id.lottery_five_grid)).getAdapter().getCount());
		assertEquals(points - 50, member.getInt("points"));
	}

	@Test
	public void drawsNeedALoginAndEnoughPoints() throws Exception {
		LotteryActivity lottery = AppHost.launch(LotteryActivity.class, null);
		lottery.findViewById(R.id.lottery_one).performClick();
		assertEquals("请先登录！", ShadowToast.getTextOfLatestToast());
		AppHost.destroy(lottery);
		AppHost.login("13800000002", "654321");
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
		Dialog prizes = waitForDialog(R.id.tv_ten, 10000);
		assertEquals("智能血压计", text(prizes.getWindow().getDecorView(), R.id.tv_one));
		assertEquals("定制钥匙扣", text(prizes.getWindow().getDecorView(), R.id.tv_ten));
	}

	@Test
	public void winHistoryLoadsMoreAndShowsTheMembersOwnWins() throws Exception {
		AppHost.login("13800000001", "123456");
		AppHost.launch(LotteryActivity.class, null).findViewById(R.id.win).performClick();
		LotteryInfoDetailActivity history = (LotteryInfoDetailActivity) AppHost.follow();
		ListView all = history.findViewById(R.id.my_msg_list), mine = history.findViewById(R.id.my_person_list);
		assertTrue(AppHost.waitFor(() -> rows(all) == 10, 10000));
		JSONArray wins = data.getJSONArray("pointWins");
		int own = 0;
		for (int i = 0; i < wins.length(); i++) {
			own += "13800000001".equals(wins.getJSONObject(i).getString("mobile")) ? 1 : 0;
		}
		assertEquals(own, rows(mine));
		View first = all.getAdapter().getView(0, null, all);
		assertEquals(wins.getJSONObject(0).getString("prizeName"), text(first, R.id.order_jp_name));
		footer(all).performClick();
		int expected = Math.min(wins.length(), 20);
		assertTrue(AppHost.waitFor(() -> rows(all) == expected, 10000));
	}

	static View footer(ListView list) {
		return list.getAdapter().getView(list.getAdapter().getCount() - 1, null, list);
	}
}
