/*
 * Robolectric tests drive the member's message list, chat screen and friend circle against the
 * data served through AppHost, and check what the screens bind rather than any internal state.
 * setUp calls AppHost.server() and wipes stored friends and messages, because the app's database
 * lives on between tests. Each test logs in before it opens a screen. openMessages and openFriends
 * launch a screen and block until its adapter is bound, while rows and text flatten adapter rows
 * into strings that can be compared. The failure test swaps the message-fetch action and restores
 * it in a finally block.
 */
package com.zendera.social;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.widget.EditText;
import android.widget.ExpandableListAdapter;
import android.widget.ExpandableListView;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.obtevo.R;
import com.zendera.AppHost;
import com.zendera.activity.MyFriendsActivity;
import com.zendera.activity.MyMessageActivity;
import com.zendera.activity.MyMessageDetailActivity;
import com.zendera.database.DatabaseHelper;
import com.zendera.database.DatabaseManager;

import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.List;

import zendera.server.StandInServer;

@RunWith(RobolectricTestRunner.class)
public class MessagesAndFriendsTest {

	/**
	 * Key under which the server holds the new-messages action; the failure test reads the real
	 * action by this key and later puts it back.
	 */
	private static final String NEW_MESSAGES = "com.xguanjia.client.action.zw.MemberAction$getNewMessagesList";
	@Before
	public void setUp() throws Exception {
		AppHost.server();
		// the app's database outlives one test: start without stored friends and messages
		new DatabaseManager(RuntimeEnvironment.getApplication()).clearFriends();
		// Removes every stored message, so row counts and unread badges depend only on what the
		// current test fetches.
		DatabaseHelper.getInstance(RuntimeEnvironment.getApplication()).getWritableDatabase().delete("MESSAGE", null, null);
	}

	/** The message list as the member centre opens it: last_time is the newest stored message time. */
	private static MyMessageActivity openMessages(int rows) {
		// The newest stored time goes out as last_time, as the member centre sends it; the second
		// visit in the first test relies on this to fetch only the newer message.
		String last = new DatabaseManager(RuntimeEnvironment.getApplication()).getLatestMessageTime();
		MyMessageActivity screen = AppHost.launch(MyMessageActivity.class, new Intent(RuntimeEnvironment.getApplication(),
				MyMessageActivity.class).putExtra("type", 1).putExtra("last_time", last));
		ListView list = screen.findViewById(R.id.my_msg_list);
		// The fetch finishes asynchronously, so this waits up to 10 s for exactly rows entries;
		// any other count fails here instead of later.
		assertTrue(AppHost.waitFor(() -> list.getAdapter() != null && list.getAdapter().getCount() == rows, 10000));
		return screen;
	}

	/** Name, content, time and unread badge of each row. */
	private static List<String> rows(MyMessageActivity screen) {
		ListView list = screen.findViewById(R.id.my_msg_list);
		List<String> out = new ArrayList<>();
		for (int i = 0; i < list.getAdapter().getCount(); i++) {
			// Each row view is built fresh from the adapter instead of read from the list's
			// children, so every row is read whether or not it is on screen.
			View row = list.getAdapter().getView(i, null, list);
			TextView badge = row.findViewById(R.id.message_new_count);
			// Content and time are read with getHint because that is where the row puts them. The
			// badge count is appended only when the badge is visible, giving for example
			// "name|content|12-04 08:00|+1" for one unread message.
			out.add(((TextView) row.findViewById(R.id.message_friend__name)).getText() + "|"
					+ ((TextView) row.findViewById(R.id.message_friend__content)).getHint() + "|"
					+ ((TextView) row.findViewById(R.id.message_time)).getHint()
					+ (badge.getVisibility() == View.VISIBLE ? "|" + badge.getText() : ""));
		}
		return out;
	}

	@Test
	public void messageListKeepsTheFetchedMessagesNewestFirstAndAddsNewOnes() throws Exception {
		AppHost.login("13800000001", "123456");
		MyMessageActivity first = openMessages(3);
		// Rows are newest first by receive time: 12-03, then 12-02, then 12-01.
		assertEquals("[客服小美|您的订单已发货，请注意查收|12-03 10:00, 赵六|谢谢推荐，产品很好用|12-02 18:30, "
				+ "李四|好的，周六上午见|12-01 09:05]", rows(first).toString());
		AppHost.destroy(first);

		// 李四 writes again; the next visit fetches only that one and counts it as new
		AppHost.server.data.getJSONObject("social").getJSONArray("messages").put(new JSONObject().put("id", 99)
				.put("fromwho", 1002).put("towho", "13800000001").put("content", "明天见").put("receivetime", "2026-12-04 08:00:00"));
		// Still three rows: member 1002's row takes the new message, moves to the top and shows an
		// unread count of +1.
		MyMessageActivity again = openMessages(3);
		assertTrue(AppHost.waitFor(() -> rows(again).get(0).equals("李四|明天见|12-04 08:00|+1"), 10000));
		assertEquals("客服小美|您的订单已发货，请注意查收|12-03 10:00", rows(again).get(1));
		// The two earlier messages with member 1002 plus the new one are now stored locally.
		assertEquals(3, new DatabaseManager(again).getMessagesWithFriend(1002).size());
	}

	@Test
	public void aFailedMessageFetchStillShowsTheListAndTellsSoLater() throws Exception {
		AppHost.login("13800000001", "123456");
		// Kept so the finally block can restore the normal reply for the tests that run after this
		// one.
		StandInServer.Action real = AppHost.server.action(NEW_MESSAGES);
		// Every fetch now answers with failure code 5 and a busy message.
		AppHost.server.on(NEW_MESSAGES, req -> StandInServer.Reply.fail(5, "服务器忙"));
		try {
			// Unlike openMessages, no last_time extra is passed here.
			MyMessageActivity screen = AppHost.launch(MyMessageActivity.class,
					new Intent(RuntimeEnvironment.getApplication(), MyMessageActivity.class).putExtra("type", 1));
			TextView info = screen.findViewById(R.id.friends_info);
			// The empty-state text shows and the spinner hides even though the fetch failed; the
			// failure toast can come later, so it is awaited on its own.
			assertTrue(AppHost.waitFor(() -> "您暂时没有新消息~".equals(info.getText().toString()), 10000));
			assertEquals(View.VISIBLE, info.getVisibility());
			assertEquals(View.GONE, screen.findViewById(R.id.progress_anim).getVisibility());
			assertTrue(AppHost.waitFor(() -> "获取数据失败，请稍后再试.".equals(ShadowToast.getTextOfLatestToast()), 5000));
		} finally {
			AppHost.server.on(NEW_MESSAGES, real);
		}
	}

	@Test
	public void chatShowsTheConversationAndSendsToTheFriend() throws Exception {
		AppHost.login("13800000001", "123456");
		MyMessageActivity messages = openMessages(3);
		ListView list = messages.findViewById(R.id.my_msg_list);
		// Row 2 is the oldest conversation, the one with member 1002; the click passes position 2
		// and id 2.
		list.performItemClick(list.getAdapter().getView(2, null, list), 2, 2);
		MyMessageDetailActivity chat = (MyMessageDetailActivity) AppHost.follow();
		assertEquals("李四", AppHost.text(chat, R.id.txtHeaderString));
		ListAdapter history = ((ListView) chat.findViewById(R.id.histroy_message_list)).getAdapter();
		// The two messages stored for this friend before the test sends anything.
		assertEquals(2, history.getCount());
		assertEquals("张三你好，周末一起去店里吗？", text(history, 0));

		// Sending with an empty box only shows a toast and sends nothing.
		chat.findViewById(R.id.message_send_content).performClick();
		assertEquals("请输入留言内容!", ShadowToast.getTextOfLatestToast());
		((EditText) chat.findViewById(R.id.message_edit_comment)).setText("周六十点店门口");
		chat.findViewById(R.id.message_send_content).performClick();
		assertTrue(AppHost.waitFor(() -> "留言发送成功！".equals(ShadowToast.getTextOfLatestToast()), 10000));
		// The sent message is appended to the open history without the chat being reopened.
		assertEquals(3, history.getCount());
		assertEquals("周六十点店门口", text(history, 2));

		// the friend gets it in his own message list
		AppHost.destroy(chat);
		AppHost.destroy(messages);
		// Logs in as the recipient. His list holds two conversations, and the one with the
		// sender's new message comes first.
		AppHost.login("13800000002", "654321");
		MyMessageActivity his = openMessages(2);
		assertTrue(rows(his).get(0).startsWith("张三|周六十点店门口|"));
		assertEquals("王五|李四，新品到了|12-02 08:00", rows(his).get(1));
	}

	private static String text(ListAdapter history, int i) {
		// Renders row i without a parent view and reads its chat text.
		return AppHost.text(history.getView(i, null, null), R.id.tv_chatcontent);
	}

	/** Opens the friend circle as the member centre does and waits until its groups are bound. */
	private static MyFriendsActivity openFriends() {
		MyFriendsActivity friends = AppHost.launch(MyFriendsActivity.class,
				new Intent(RuntimeEnvironment.getApplication(), MyFriendsActivity.class));
		ExpandableListView list = friends.findViewById(R.id.expandlist);
		// Only the binding of the adapter is awaited; the group contents are read afterwards.
		assertTrue(AppHost.waitFor(() -> list.getExpandableListAdapter() != null, 10000));
		return friends;
	}

	@Test
	public void friendCircleGroupsReferralsByLetterAndOpensChats() throws Exception {
		AppHost.login("13800000001", "123456");
		MyFriendsActivity friends = openFriends();
		ExpandableListView list = friends.findViewById(R.id.expandlist);
		ExpandableListAdapter groups = list.getExpandableListAdapter();
		List<String> names = new ArrayList<>();
		for (int i = 0; i < groups.getGroupCount(); i++) {
			// Each group becomes its name, then "(推荐人)" when the referrer marker is visible, then
			// its child count; for example, a name followed by 1 stands for a group with one
			// child.
			View group = groups.getGroupView(i, false, null, list);
			names.add(((TextView) group.findViewById(R.id.friend_item_group_name)).getText()
					+ (group.findViewById(R.id.is_recomment).getVisibility() == View.VISIBLE ? "(推荐人)" : "")
					+ groups.getChildrenCount(i));
		}
		assertEquals("[Amy0, 陈七(推荐人)0, 李四1, 王五0, 9号会员0]", names.toString());

		// the arrow opens 李四's group; his referral 赵六 is under it, and a tap opens the chat
		groups.getGroupView(2, false, null, list).findViewById(R.id.image_click_layout).performClick();
		assertTrue(AppHost.waitFor(() -> list.isGroupExpanded(2), 5000));
		// Expanding also loads the history with child member 1004. Waiting for its one stored
		// message keeps the chat below from opening with an empty history.
		assertTrue(AppHost.waitFor(() -> new DatabaseManager(friends).getMessagesWithFriend(1004).size() == 1, 10000));
		View child = groups.getChildView(2, 0, true, null, list);
		assertEquals("赵六", AppHost.text(child, R.id.friend_item_name));
		// Position 3 is the flat position of the first child under the expanded group 2: groups 0,
		// 1 and 2 take positions 0 to 2, and the child comes next.
		list.performItemClick(child, 3, 0);
		MyMessageDetailActivity chat = (MyMessageDetailActivity) AppHost.follow();
		assertEquals("赵六", AppHost.text(chat, R.id.txtHeaderString));
		assertEquals("谢谢推荐，产品很好用", text(((ListView) chat.findViewById(R.id.histroy_message_list)).getAdapter(), 0));
		AppHost.destroy(chat);

		// A tap on group 1 starts a chat with that group's member; the started intent is inspected
		// rather than followed.
		list.performItemClick(groups.getGroupView(1, false, null, list), 1, 1);
		Intent next = shadowOf(friends).getNextStartedActivity();
		assertEquals(1005, next.getIntExtra("friend_id", 0));
		assertEquals("陈七", next.getStringExtra("friend_name"));
	}

	@Test
	public void aFriendWithoutANameIsListedLastUnderItsPhone() throws Exception {
		// Member 1009, with an empty nickname, and a referral of it by member 1001 are added
		// before login, so the friend-circle fetch includes them.
		JSONObject social = AppHost.server.data.getJSONObject("social");
		social.getJSONArray("members").put(new JSONObject().put("id", 1009).put("loginName", "13800000009")
				.put("nickName", "").put("imagePath", "null"));
		social.getJSONArray("referrals").put(new JSONObject().put("referrer", 1001).put("member", 1009)
				.put("time", "2026-10-10 10:00:00"));
		AppHost.login("13800000001", "123456");
		MyFriendsActivity friends = openFriends();
		ExpandableListView list = friends.findViewById(R.id.expandlist);
		ExpandableListAdapter groups = list.getExpandableListAdapter();
		// Six groups: the earlier five plus the new one, which comes last and shows its login name
		// as the title.
		assertEquals(6, groups.getGroupCount());
		assertEquals("13800000009", AppHost.text(groups.getGroupView(5, false, null, list), R.id.friend_item_group_name));
	}
}
