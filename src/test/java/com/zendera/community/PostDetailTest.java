/*
 * Checks the post detail screen reached from the community list. It covers the post with its
 * comments and replies, loading older comments, commenting and replying once logged in, and likes
 * counting once per member. openPost taps the first general post and waits for the first page of
 * comments. groups and group read the expandable list's adapter again at each call instead of
 * keeping one, so each check sees the latest binding.
 */
package com.zendera.community;

import static com.zendera.AppHost.text;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.view.View;
import android.widget.EditText;
import android.widget.ExpandableListAdapter;
import android.widget.ExpandableListView;
import android.widget.TextView;

import com.obtevo.R;
import com.zendera.AppHost;
import com.zendera.activity.ProductCommunityActivity;
import com.zendera.activity.TieDetailInfoActivity2;
import com.zendera.activity.UserLoginActivity;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class PostDetailTest {

	@Before
	public void setUp() throws Exception {
		AppHost.server();
		Community.reset();
	}

	@After
	public void tearDown() throws Exception {
		Community.reset();
	}

	/** Taps the first general post (id 121, 12 comments) in the list and waits for its first page of comments. */
	private static TieDetailInfoActivity2 openPost() throws Exception {
		// The list reads a page of general posts, and row 4 is the first of them, after the
		// banner, two pro posts and the divider.
		ProductCommunityActivity list = Community.openList();
		Community.rows(list).getView(4, null, list.findViewById(R.id.test_tie_list))
				.findViewById(R.id.cilckable_layout).performClick();
		TieDetailInfoActivity2 detail = (TieDetailInfoActivity2) AppHost.follow();
		// 12 groups are the post, the first 10 of its comments and the load-more footer.
		assertTrue(AppHost.waitFor(() -> groups(detail) != null && groups(detail).getGroupCount() == 12, 10000));
		return detail;
	}

	private static ExpandableListAdapter groups(Activity detail) {
		return ((ExpandableListView) detail.findViewById(R.id.tie_info_list)).getExpandableListAdapter();
	}

	private static View group(Activity detail, int position) {
		// Passing null as convertView builds a new view, so the returned row shows the adapter's
		// current data.
		return groups(detail).getGroupView(position, true, null, detail.findViewById(R.id.tie_info_list));
	}

	@Test
	public void postShowsItsCommentsWithRepliesAndLoadsMore() throws Exception {
		TieDetailInfoActivity2 detail = openPost();
		View post = group(detail, 0);
		assertEquals("用户心得分享第1篇", text(post, R.id.tie_title));
		assertEquals("张三", text(post, R.id.tie_main_username));
		// The header counts all 12 comments, even though only 10 are on screen so far.
		assertEquals("评论   12", text(post, R.id.tie_total_comment_count));
		// newest comment first, with its reply under it
		View newest = group(detail, 1);
		assertEquals("第12条评论，写得很好。", text(newest, R.id.group_item_content));
		assertEquals("06-16 10:50", text(newest, R.id.group_item_time));
		// Child 0 of group 1 is the reply under the newest comment.
		View reply = groups(detail).getChildView(1, 0, true, null, detail.findViewById(R.id.tie_info_list));
		assertEquals("张三", text(reply, R.id.child_item_name));
		assertEquals("谢谢支持！", text(reply, R.id.child_item_content));

		// Group 11 is the footer on the first page. Its load adds the last 2 comments, giving the
		// post + 12 comments + footer = 14 groups.
		group(detail, 11).findViewById(R.id.tv_load_more).performClick();
		assertTrue(AppHost.waitFor(() -> groups(detail).getGroupCount() == 14, 10000));
		assertEquals("第1条评论，写得很好。", text(group(detail, 12), R.id.group_item_content));
		// On the last page the footer's message is carried by the hint, not by the text.
		assertEquals("已加载到最后一页", ((TextView) group(detail, 13).findViewById(R.id.tv_load_more)).getHint().toString());
	}

	@Test
	public void memberCommentsAfterLoggingInAndRepliesToAComment() throws Exception {
		TieDetailInfoActivity2 detail = openPost();
		detail.findViewById(R.id.tie_send_content).performClick();
		assertEquals("请先登录!", ShadowToast.getTextOfLatestToast());
		// Sending while logged out finishes the detail screen and starts the login screen.
		// follow() picks up that login screen.
		assertTrue(detail.isFinishing());
		UserLoginActivity login = (UserLoginActivity) AppHost.follow();
		AppHost.typeLogin(login, "13800000001", "123456");
		assertTrue(AppHost.waitFor(login::isFinishing, 10000));
		// Once the login finishes, a new detail screen is started. It reloads the post, so its
		// first page is waited for again.
		TieDetailInfoActivity2 again = (TieDetailInfoActivity2) AppHost.follow();
		assertTrue(AppHost.waitFor(() -> groups(again) != null && groups(again).getGroupCount() == 12, 10000));

		EditText box = again.findViewById(R.id.tie_edit_comment);
		box.setText("不错");
		again.findViewById(R.id.tie_send_content).performClick();
		// The two-character comment is refused locally, while the eight-character one is sent.
		assertEquals("评论内容过短！", ShadowToast.getTextOfLatestToast());
		box.setText("这个产品真的不错");
		again.findViewById(R.id.tie_send_content).performClick();
		// the member's first comment of the day earns a point: the reward dialog
		assertTrue(AppHost.waitFor(() -> ShadowDialog.getLatestDialog() != null
				&& ShadowDialog.getLatestDialog().findViewById(R.id.tvTextToast) != null, 10000));
		assertEquals("奖励积分1", text(ShadowDialog.getLatestDialog(), R.id.tvTextToast));
		// The group count stays 12 because a page still holds 10 comments. The new comment comes
		// first at group 1, and the earlier newest comment moves to group 2.
		assertTrue(AppHost.waitFor(() -> groups(again).getGroupCount() == 12
				&& "这个产品真的不错".equals(text(group(again, 1), R.id.group_item_content)), 10000));
		assertEquals("张三", text(group(again, 1), R.id.group_item_name));
		assertEquals(1201, AppHost.server.user(1001).getInt("points"));

		// Group 2 is the comment that was newest before. Its reply dialog is titled with that
		// comment's author.
		group(again, 2).findViewById(R.id.group_item_recovery).performClick();
		Dialog input = ShadowDialog.getLatestDialog();
		assertEquals("回复张三", text(input, R.id.input_dialog_title));
		((EditText) input.findViewById(R.id.input_dialog_edit)).setText("好的");
		input.findViewById(R.id.dialog_save).performClick();
		// A two-character reply is refused, so the dialog is opened a second time for a longer
		// reply.
		assertEquals("评论过短,无法提交！", ShadowToast.getTextOfLatestToast());
		group(again, 2).findViewById(R.id.group_item_recovery).performClick();
		input = ShadowDialog.getLatestDialog();
		((EditText) input.findViewById(R.id.input_dialog_edit)).setText("同意你的看法");
		input.findViewById(R.id.dialog_save).performClick();
		assertTrue(AppHost.waitFor(() -> "回复评论成功!".equals(ShadowToast.getTextOfLatestToast()), 10000));
		// Group 2 already had 1 reply, so the accepted reply is child index 1.
		assertTrue(AppHost.waitFor(() -> groups(again).getChildrenCount(2) == 2, 10000));
		View reply = groups(again).getChildView(2, 1, true, null, again.findViewById(R.id.tie_info_list));
		assertEquals("同意你的看法", text(reply, R.id.child_item_content));
	}

	@Test
	public void likesOnThePostAndOnACommentCountOncePerMember() throws Exception {
		TieDetailInfoActivity2 detail = openPost();
		group(detail, 0).findViewById(R.id.lin_dz).performClick();
		assertEquals("请先登录!", ShadowToast.getTextOfLatestToast());
		Intent login = shadowOf(detail).getNextStartedActivity();
		assertEquals(UserLoginActivity.class.getName(), login.getComponent().getClassName());
		// The "from" extra of 6 marks a login started from the detail screen, whereas the list
		// uses 4.
		assertEquals(6, login.getIntExtra("from", 0));

		// AppHost.login signs the second member in without leaving the screen. The next like click
		// sees the login.
		AppHost.login("13800000002", "654321");
		String likes = text(group(detail, 0), R.id.tie_main_info_approve).trim();
		group(detail, 0).findViewById(R.id.lin_dz).performClick();
		assertTrue(AppHost.waitFor(() -> "点赞成功!".equals(ShadowToast.getTextOfLatestToast()), 10000));
		// The post's like count is read before and after the click, so the check holds whatever
		// count the data starts with.
		assertEquals(Integer.parseInt(likes) + 1, Integer.parseInt(text(group(detail, 0), R.id.tie_main_info_approve).trim()));

		String commentLikes = text(group(detail, 1), R.id.group_item_dz_count);
		group(detail, 1).findViewById(R.id.lin_dz).performClick();
		String raised = String.valueOf(Integer.parseInt(commentLikes) + 1);
		// The comment's count is redrawn later than the click, so the raised value is polled.
		assertTrue(AppHost.waitFor(() -> raised.equals(text(group(detail, 1), R.id.group_item_dz_count)), 10000));
		group(detail, 1).findViewById(R.id.lin_dz).performClick();
		assertTrue(AppHost.waitFor(() -> "您已经赞过了".equals(ShadowToast.getTextOfLatestToast()), 10000));
		// A second like from the same member only toasts, and the count stays at the raised value.
		assertEquals(raised, text(group(detail, 1), R.id.group_item_dz_count));
	}
}
