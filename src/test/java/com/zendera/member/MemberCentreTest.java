/*
 * Walks from the main screen's tile 7 into the member centre and checks its profile, the
 * new-message badge and each of its eight links. A message is added to the server data before the
 * main screen opens, so the badge has something to show. The links are checked in one loop over
 * three parallel arrays, which must stay the same length and in the same order. The exit link
 * comes last because the test then expects the session fields to be cleared.
 */
package com.zendera.member;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import com.obtevo.R;
import com.zendera.AppHost;
import com.zendera.activity.MainActivity;
import com.zendera.activity.MyFriendsActivity;
import com.zendera.activity.MyIntgrationActivity;
import com.zendera.activity.MyMessageActivity;
import com.zendera.activity.MyOrderDetailActivity;
import com.zendera.activity.PreStoreActivity;
import com.zendera.activity.SpecialEventsActivity;
import com.zendera.activity.UserLoginActivity;
import com.zendera.activity.UserMainActivity2;
import com.zendera.activity.UserSettingActivity;
import com.zendera.bean.ShopDetailBean;
import com.zendera.config.SessionState;
import com.zendera.model.GridViewForScrollView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class MemberCentreTest {

	@Before
	public void setUp() throws Exception {
		// Called for its side effects only; the returned server is not kept, and the test reaches
		// it through the static field instead.
		AppHost.server();
	}

	@Test
	public void tileSevenOpensTheMemberCentreWithItsProfileAndLinks() throws Exception {
		AppHost.login("13800000001", "123456");
		org.json.JSONArray messages = AppHost.server.data.getJSONObject("social").getJSONArray("messages");
		messages.put(new org.json.JSONObject().put("id", 99).put("fromwho", 1002).put("towho", "13800000001")
				.put("content", "新消息").put("receivetime", "2099-01-01 00:00:00"));
		MainActivity main = AppHost.openMain();
		GridViewForScrollView grid = main.findViewById(R.id.mainGriedview);
		AppHost.waitFor(() -> grid.getAdapter() != null, 5000);
		// Clicking with a view built by the adapter fires the grid's item listener for position 7,
		// as a tap on that tile would.
		grid.performItemClick(grid.getAdapter().getView(7, null, grid), 7, 7);
		Activity centre = AppHost.follow();
		assertTrue(centre instanceof UserMainActivity2);
		TextView level = centre.findViewById(R.id.user_info_level);
		View badge = centre.findViewById(R.id.new_message_icon);
		// Both the level and the badge arrive from the server, so the test waits for both before
		// reading the rest.
		assertTrue(AppHost.waitFor(() -> "2".equals(level.getText().toString()) && badge.getVisibility() == View.VISIBLE, 10000));
		assertEquals("张三", AppHost.text(centre, R.id.user_info_name));
		assertEquals("13800000001", SessionState.mobile);

		int[] links = {R.id.my_intgration, R.id.my_stored, R.id.my_activity, R.id.my_friends, R.id.my_topic, R.id.my_order,
				R.id.user_setting, R.id.tv_exit};
		Class<?>[] screens = {MyIntgrationActivity.class, PreStoreActivity.class, MyMessageActivity.class, MyFriendsActivity.class,
				SpecialEventsActivity.class, MyOrderDetailActivity.class, UserSettingActivity.class, UserLoginActivity.class};
		String[] labels = {"我的积分", "我的预存", "我的消息", "我的好友", "活动专区", "我的订单", "个人设置", "退出登录"};
		for (int i = 0; i < links.length; i++) {
			View link = centre.findViewById(links[i]);
			// each link shows on the laid-out screen with the word of the screen it opens
			assertTrue(link.isShown() && link.getHeight() > 0);
			// A link is either a TextView itself or a group whose first child holds its label.
			assertEquals(labels[i], (link instanceof TextView ? (TextView) link
					: (TextView) ((android.view.ViewGroup) link).getChildAt(0)).getText().toString());
			link.performClick();
			// getNextStartedActivity removes the intent it returns, so each pass reads only the
			// intent that its own click started.
			Intent next = shadowOf(centre).getNextStartedActivity();
			assertEquals(screens[i].getName(), next.getComponent().getClassName());
			if (links[i] == R.id.user_setting) {
				// The settings screen receives the user as a serialized ShopDetailBean whose
				// subtitle carries the name.
				assertEquals("张三", ((ShopDetailBean) next.getSerializableExtra("user")).getSubtitle());
			}
		}
		// These session values are expected after the exit click, which is the last link in the
		// loop.
		assertEquals(-1, SessionState.userId);
		assertEquals("", SessionState.token);
	}
}
