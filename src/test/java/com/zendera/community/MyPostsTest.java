/*
 * Drives the member's own-posts screen. After a login, its posts tab lists the member's posts from
 * the server and loads one more page, and a tapped post opens the detail screen, which fetches the
 * post and its comments itself. setUp and tearDown empty the stored posts, so posts kept by one
 * test cannot show up in the next.
 */
package com.zendera.community;

import static com.zendera.AppHost.text;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.view.View;
import android.widget.ExpandableListAdapter;
import android.widget.ExpandableListView;
import android.widget.HeaderViewListAdapter;
import android.widget.ListAdapter;
import android.widget.ListView;

import com.obtevo.R;
import com.zendera.AppHost;
import com.zendera.activity.MyMessageActivity;
import com.zendera.activity.TieDetailInfoActivity2;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class MyPostsTest {

	@Before
	public void setUp() throws Exception {
		AppHost.server();
		Community.reset();
	}

	@After
	public void tearDown() throws Exception {
		Community.reset();
	}

	@Test
	public void memberSeesOwnPostsAndOpensOne() throws Exception {
		// the member's second post (id 122) has a text of two characters
		AppHost.server.data.getJSONObject("community").getJSONArray("posts").getJSONObject(5)
				.put("content", new org.json.JSONArray().put("好用"));
		AppHost.login("13800000001", "123456");
		MyMessageActivity mine = AppHost.launch(MyMessageActivity.class,
				new Intent(RuntimeEnvironment.getApplication(), MyMessageActivity.class).putExtra("type", 1));
		// The list is bound only after the tab is clicked and the reply arrives, so the adapter is
		// polled rather than read at once.
		mine.findViewById(R.id.my_action).performClick();
		ListView list = mine.findViewById(R.id.my_action_list);
		assertTrue(AppHost.waitFor(() -> list.getAdapter() != null, 10000));
		ListAdapter rows = ((HeaderViewListAdapter) list.getAdapter()).getWrappedAdapter();
		// The wrapped adapter excludes the pull-down header and the footer, so 10 counts posts
		// only.
		assertEquals(10, rows.getCount());
		View row = rows.getView(0, null, list);
		assertEquals("用户心得分享第1篇", text(row, R.id.tie_title));
		assertEquals("张三", text(row, R.id.tie_user_name));
		assertEquals("06-16 08:30", text(row, R.id.tie_date));
		assertEquals(View.GONE, row.findViewById(R.id.lin_dz).getVisibility());
		// Row 1 is the post edited above: its content view is gone, while row 0 keeps its like
		// area hidden.
		assertEquals(View.GONE, rows.getView(1, null, list).findViewById(R.id.tie_content).getVisibility());
		mine.onRefresh(); // the list's auto load: the next page
		// The auto load adds a page holding a single post, so the count goes from 10 to 11.
		assertTrue(AppHost.waitFor(() -> rows.getCount() == 11, 10000));

		// not stored in the app yet: the detail screen fetches the post itself
		row.findViewById(R.id.cilckable_layout).performClick();
		// follow() returns the activity that the click started. The cast holds only because the
		// row's clickable layout opens the detail screen.
		TieDetailInfoActivity2 detail = (TieDetailInfoActivity2) AppHost.follow();
		ExpandableListView comments = detail.findViewById(R.id.tie_info_list);
		// 12 groups are group 0 for the post itself, 10 comments on the first page and the
		// load-more footer.
		assertTrue(AppHost.waitFor(() -> comments.getExpandableListAdapter() != null
				&& comments.getExpandableListAdapter().getGroupCount() == 12, 10000));
		ExpandableListAdapter groups = comments.getExpandableListAdapter();
		View post = groups.getGroupView(0, true, null, comments);
		assertEquals("用户心得分享第1篇", text(post, R.id.tie_title));
		assertEquals("张三", text(post, R.id.tie_main_username));
	}
}
