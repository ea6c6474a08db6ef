/*
 * Checks the screens reached from the member centre: the events list, the new-member and referral
 * gift lists, the points total with its two rule pages, and the points history. Screens are opened
 * either by clicking a centre link through SignInTest.openCentre or by launching them directly
 * with an Intent that carries the "type" extra. Rows are read by asking the adapter for a fresh
 * view, and counts taken from the server's JSON data are compared with what the lists show. The
 * referral test switches accounts partway through, so its first half runs as user 1002 and its
 * second half as 1001.
 */
package com.zendera.member;

import static com.zendera.AppHost.started;
import static com.zendera.AppHost.text;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.Button;
import android.widget.ListView;
import android.widget.TextView;

import com.obtevo.R;
import com.zendera.AppHost;
import com.zendera.activity.FlashSaleActivity;
import com.zendera.activity.MoneyLotteryActivity;
import com.zendera.activity.MyIntgrationActivity;
import com.zendera.activity.MyJFDetailActivity;
import com.zendera.activity.NewMemberActivity;
import com.zendera.activity.ShowGradeRuleActivity;
import com.zendera.activity.ShowIntegrationRuleActivity;
import com.zendera.activity.SpecialEventsActivity;
import com.zendera.activity.UserMainActivity2;
import com.zendera.config.SessionState;

import org.json.JSONArray;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import zendera.server.StandInServer;

@RunWith(RobolectricTestRunner.class)
public class MemberScreensTest {

	/**
	 * The server returned by AppHost.server() in setUp; its data and user records supply the
	 * expected values.
	 */
	private StandInServer server;

	@Before
	public void setUp() throws Exception {
		server = AppHost.server();
	}

	/** Opens a screen from the member centre's link and returns it once started. */
	private static Activity fromCentre(String account, String password, int link) throws Exception {
		UserMainActivity2 centre = SignInTest.openCentre(account, password);
		centre.findViewById(link).performClick();
		return AppHost.follow();
	}

	/**
	 * Builds an explicit Intent for the screen against the test application.
	 */
	private static Intent intent(Class<?> screen) {
		return new Intent(RuntimeEnvironment.getApplication(), screen);
	}

	/**
	 * Passing null as the convert view makes the adapter inflate and bind a new row, so the row
	 * reflects the adapter's data at call time even when it is not on screen.
	 */
	private static View row(ListView list, int position) {
		return list.getAdapter().getView(position, null, list);
	}

	@Test
	public void eventsListOpensEachEventsScreen() throws Exception {
		Activity events = fromCentre("13800000001", "123456", R.id.my_topic);
		assertTrue(events instanceof SpecialEventsActivity);
		ListView list = events.findViewById(R.id.events_list);
		assertTrue(AppHost.waitFor(() -> list.getAdapter() != null, 10000));
		assertEquals(5, list.getAdapter().getCount());
		assertEquals("限时抢购", text(row(list, 1), R.id.txtTitle));
		// Positions 1 and 4 open the flash sale and coin lottery screens; the view argument is
		// null because only the position is passed on.
		list.performItemClick(null, 1, 1);
		assertEquals(FlashSaleActivity.class.getName(), started(events));
		list.performItemClick(null, 4, 4);
		assertEquals(MoneyLotteryActivity.class.getName(), started(events));
		// With the token cleared, the same click must start nothing.
		SessionState.token = "";
		list.performItemClick(null, 1, 1);
		assertNull(started(events));
	}

	@Test
	public void newMemberGiftsAndReferralGiftClaimedOnce() throws Exception {
		// Type 0 lists the new-member gifts of user 1002.
		AppHost.login("13800000002", "654321");
		Activity gifts = AppHost.launch(NewMemberActivity.class, intent(NewMemberActivity.class).putExtra("type", 0));
		ListView list = gifts.findViewById(R.id.my_order_list3);
		assertTrue(AppHost.waitFor(() -> list.getAdapter() != null, 10000));
		assertEquals("新人注册礼包", text(row(list, 0), R.id.order_jp_name));
		assertEquals("未领取", text(row(list, 0), R.id.order_status));

		// Logging in as 1001 switches to the account whose referral list is opened with type 1.
		AppHost.login("13800000001", "123456");
		int before = server.user(1001).optInt("points");
		Activity referrals = AppHost.launch(NewMemberActivity.class, intent(NewMemberActivity.class).putExtra("type", 1));
		ListView rows = referrals.findViewById(R.id.my_order_list3);
		assertTrue(AppHost.waitFor(() -> rows.getAdapter() != null, 10000));
		Button claim = row(rows, 0).findViewById(R.id.order_status);
		// Row 0 is a referral that is ready to claim and row 1 is one that is not, so only the
		// first button is enabled.
		Button notReached = row(rows, 1).findViewById(R.id.order_status);
		assertEquals("被推荐人: 13800000002", text(row(rows, 0), R.id.prize_code));
		assertTrue(claim.isEnabled());
		assertFalse(notReached.isEnabled());
		claim.performClick();
		assertTrue(AppHost.waitFor(() -> "领取成功，获得100积分".equals(ShadowToast.getTextOfLatestToast()), 10000));
		// The row is rebuilt from the adapter, so the disabled state must be kept in the adapter's
		// data and not only set on the clicked button.
		assertFalse(((Button) row(rows, 0).findViewById(R.id.order_status)).isEnabled());
		assertEquals(before + 100, server.user(1001).optInt("points"));
	}

	@Test
	public void pointsTotalAndBothRulePages() throws Exception {
		Activity points = fromCentre("13800000001", "123456", R.id.my_intgration);
		assertTrue(points instanceof MyIntgrationActivity);
		TextView total = points.findViewById(R.id.total_integration);
		// Read before the screen opens and compared as text with the displayed total.
		String expected = String.valueOf(server.user(1001).optInt("points"));
		assertTrue(AppHost.waitFor(() -> expected.equals(total.getText().toString()), 10000));
		// Both rule links are clicked on the points screen; follow returns the screen that each
		// click started.
		points.findViewById(R.id.click_integration).performClick();
		Activity rules = AppHost.follow();
		assertTrue(rules instanceof ShowIntegrationRuleActivity);
		assertEquals("积分制度", text(rules, R.id.txtHeaderString));
		assertTrue(text(rules, R.id.show_rule).startsWith("每日签到"));
		points.findViewById(R.id.click_grade).performClick();
		Activity grades = AppHost.follow();
		assertTrue(grades instanceof ShowGradeRuleActivity);
		assertEquals("等级制度", text(grades, R.id.txtHeaderString));
	}

	@Test
	public void pointsHistoryLoadsTheNextPageOnDemand() throws Exception {
		AppHost.login("13800000001", "123456");
		JSONArray log = server.data.getJSONObject("member").getJSONArray("pointLog");
		int mine = 0;
		for (int i = 0; i < log.length(); i++) {
			mine += log.getJSONObject(i).getInt("userId") == 1001 ? 1 : 0;
		}
		MyJFDetailActivity history = AppHost.launch(MyJFDetailActivity.class, intent(MyJFDetailActivity.class));
		ListView list = history.findViewById(R.id.my_jf_list);
		// The load-more footer is found through the list itself; the adapter count includes the
		// footer, which is why one is subtracted.
		TextView footer = list.findViewById(R.id.tv_load_more);
		assertTrue(AppHost.waitFor(() -> "加载更多".equals(footer.getText().toString()), 10000));
		// The first page holds 10 entries.
		assertEquals(10, list.getAdapter().getCount() - 1);
		((View) footer.getParent()).performClick();
		// A copy is needed because mine changes in the loop above and a lambda can only capture an
		// effectively final local.
		int all = mine;
		// One footer click is expected to bring in every remaining entry of user 1001.
		assertTrue(AppHost.waitFor(() -> list.getAdapter().getCount() - 1 == all, 10000));
		assertEquals("已更新至最后一页", footer.getText().toString());
		boolean storeRow = false;
		// Scans each loaded row for the in-store event label paired with a +50 count.
		for (int i = 0; i < all; i++) {
			View row = row(list, i);
			storeRow |= "店内签到积分".equals(text(row, R.id.integration_event))
					&& "+50".equals(text(row, R.id.integration_count));
		}
		assertTrue(storeRow);
	}
}
