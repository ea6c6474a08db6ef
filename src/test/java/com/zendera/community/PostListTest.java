/*
 * Checks the community post list. It covers the order of rows (banner, pro posts, divider, general
 * posts), rows kept unchanged after visiting a post, paging from stored posts to the server's,
 * pull-down refresh, liking from the list and opening a product from the banner. row builds a new
 * view for a position from the unwrapped adapter, so each check sees the current data.
 */
package com.zendera.community;

import static com.zendera.AppHost.text;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.ListAdapter;

import com.obtevo.R;
import com.zendera.AppHost;
import com.zendera.activity.ProductCommunityActivity;
import com.zendera.activity.ProductIntroductionactivity2;
import com.zendera.activity.UserLoginActivity;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class PostListTest {

	@Before
	public void setUp() throws Exception {
		AppHost.server();
		Community.reset();
	}

	@After
	public void tearDown() throws Exception {
		Community.reset();
	}

	private static View row(ProductCommunityActivity list, int position) {
		return Community.rows(list).getView(position, null, list.findViewById(R.id.test_tie_list));
	}

	@Test
	public void listShowsBannerProAndGeneralPostsPagesOlderOnesAndRefreshes() throws Exception {
		ProductCommunityActivity list = Community.openList();
		ListAdapter rows = Community.rows(list);
		// banner row, 2 pro posts, the divider, the first stored page of 5 general posts
		assertEquals(9, rows.getCount());
		assertEquals("新品上市：智能血压计", text(row(list, 0), R.id.marquee_pro_name));
		assertEquals("产品使用答疑专帖", text(row(list, 1), R.id.tie_title));
		assertEquals("139****0000", text(row(list, 2), R.id.tie_user_name));
		assertEquals("普通帖", text(row(list, 3), R.id.divider_title));
		assertEquals("用户心得分享第1篇", text(row(list, 4), R.id.tie_title));
		assertEquals("张三", text(row(list, 4), R.id.tie_user_name));
		assertEquals("06-16", text(row(list, 4), R.id.tie_date));

		// opening a post and coming back (the list paused, then resumed) leaves the list as it was
		row(list, 4).findViewById(R.id.cilckable_layout).performClick();
		// Pausing the list, destroying the opened detail screen and resuming the list plays back a
		// return to the list.
		new android.app.Instrumentation().callActivityOnPause(list);
		AppHost.destroy(AppHost.follow());
		new android.app.Instrumentation().callActivityOnResume(list);
		// The result is ignored. The wait only gives the list two seconds in which a wrong reload
		// could change the count before the next check.
		AppHost.waitFor(() -> rows.getCount() != 9, 2000);
		assertEquals(9, rows.getCount());

		list.onRefresh(); // the footer's auto load: the next stored page
		// The next stored page of 5 posts takes the count from 9 to 14.
		assertTrue(AppHost.waitFor(() -> rows.getCount() == 14, 5000));
		list.onRefresh(); // all stored ones shown: older posts from the stand-in
		// The first older page fetched from the server goes from 14 to 19.
		assertTrue(AppHost.waitFor(() -> rows.getCount() == 19, 10000)); // stored, shown a page (5) at a time
		list.onRefresh();
		// One more post brings the count to 20. Row 19 is then general post 16 (20 rows minus the
		// 4 rows above the general posts).
		assertTrue(AppHost.waitFor(() -> rows.getCount() == 20, 5000));
		assertEquals("用户心得分享第16篇", text(row(list, 19), R.id.tie_title));

		JSONArray posts = AppHost.server.data.getJSONObject("community").getJSONArray("posts");
		// The copy of post 4 gets a new id and a later time, so the refresh treats it as newer
		// than any post shown.
		posts.put(new JSONObject(posts.getJSONObject(4).toString()).put("id", 190)
				.put("subjectName", "刚发的新帖子").put("time", "2030-01-01 10:00:00"));
		list.refresh(); // pull down: newer posts from the stand-in, list back to its first page
		// The refresh returns to the first page of 9 rows, with the new post first at row 4.
		assertTrue(AppHost.waitFor(() -> rows.getCount() == 9 && "刚发的新帖子".equals(text(row(list, 4), R.id.tie_title)), 10000));
	}

	@Test
	public void likeFromTheListNeedsLoginAndCountsOnce() throws Exception {
		ProductCommunityActivity list = Community.openList();
		row(list, 4).findViewById(R.id.lin_dz).performClick();
		assertEquals("请先登录!", ShadowToast.getTextOfLatestToast());
		Intent login = shadowOf(list).getNextStartedActivity();
		assertEquals(UserLoginActivity.class.getName(), login.getComponent().getClassName());
		// The same "from" value of 4 as when sending a post from the list while logged out.
		assertEquals(4, login.getIntExtra("from", 0));

		AppHost.login("13800000001", "123456");
		String before = text(row(list, 4), R.id.tie_approve_count);
		row(list, 4).findViewById(R.id.lin_dz).performClick();
		assertTrue(AppHost.waitFor(() -> "点赞成功!".equals(ShadowToast.getTextOfLatestToast()), 10000));
		String after = String.valueOf(Integer.parseInt(before) + 1);
		// The like count is compared with the count before the click plus one, so the test does
		// not depend on the starting count.
		assertEquals(after, text(row(list, 4), R.id.tie_approve_count));

		row(list, 4).findViewById(R.id.lin_dz).performClick();
		assertTrue(AppHost.waitFor(() -> "您已经赞过了".equals(ShadowToast.getTextOfLatestToast()), 10000));
		// A repeated like from the same member only toasts "already liked", and the count is
		// unchanged.
		assertEquals(after, text(row(list, 4), R.id.tie_approve_count));
	}

	@Test
	public void tappingABannerPostOpensItsProductIntroduction() throws Exception {
		ProductCommunityActivity list = Community.openList();
		// the banner row as the list shows it: its pager holds one picture per banner post
		ViewPager pager = list.findViewById(R.id.test_tie_list).findViewById(R.id.marquee_image_viewpager);
		// The pager's children are created after binding, so their count of 2 is polled.
		assertTrue(AppHost.waitFor(() -> pager.getChildCount() == 2, 5000));
		pager.getChildAt(1).performClick();
		assertTrue(AppHost.waitFor(() -> shadowOf(list).peekNextStartedActivity() != null, 5000));
		Intent intro = shadowOf(list).getNextStartedActivity();
		assertEquals(ProductIntroductionactivity2.class.getName(), intro.getComponent().getClassName());
		// Child 1 belongs to the banner post for product 102, which is passed as the "product_id"
		// extra.
		assertEquals(102, intro.getIntExtra("product_id", 0));
	}
}
