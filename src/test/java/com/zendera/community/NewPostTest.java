/*
 * Walks a member through writing posts from the community list. While logged out, the send button
 * toasts and hands over to login. Once logged in, the editor attaches a gallery picture and
 * publishes. The test then checks the server's new post, its uploaded file bytes and the member's
 * points, and waits for the list to show the post. A second post shows the editor rejecting a
 * short title.
 */
package com.zendera.community;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.graphics.Color;
import android.view.View;
import android.widget.EditText;

import com.obtevo.R;
import com.zendera.AppHost;
import com.zendera.activity.EditTieActivity;
import com.zendera.activity.ProductCommunityActivity;
import com.zendera.activity.UserLoginActivity;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.nio.file.Files;

@RunWith(RobolectricTestRunner.class)
public class NewPostTest {

	@Before
	public void setUp() throws Exception {
		AppHost.server();
		Community.reset();
	}

	@After
	public void tearDown() throws Exception {
		Community.reset();
	}

	/**
	 * Opens the editor from the list's send button and fills both fields without sending. This is
	 * usable only when logged in, because a logged-out click finishes the list instead of opening
	 * the editor.
	 */
	private static EditTieActivity write(ProductCommunityActivity list, String title, String content) throws Exception {
		list.findViewById(R.id.test_send).performClick();
		EditTieActivity edit = (EditTieActivity) AppHost.follow();
		((EditText) edit.findViewById(R.id.tie_edit_title)).setText(title);
		((EditText) edit.findViewById(R.id.tie_edit_content)).setText(content);
		return edit;
	}

	private static String firstGeneralTitle(ProductCommunityActivity list) {
		// Position 4 is the first general post, since rows 0 to 3 are the banner, two pro posts
		// and the divider. A fresh view is built from the unwrapped adapter, so it reflects the
		// current data.
		return AppHost.text(Community.rows(list).getView(4, null, list.findViewById(R.id.test_tie_list)), R.id.tie_title);
	}

	@Test
	public void memberPublishesAPostWithAPictureAndTheListShowsIt() throws Exception {
		ProductCommunityActivity loggedOut = Community.openList();
		loggedOut.findViewById(R.id.test_send).performClick();
		assertEquals("请先登录!", ShadowToast.getTextOfLatestToast());
		assertTrue(loggedOut.isFinishing());
		Intent toLogin = shadowOf(loggedOut).getNextStartedActivity();
		assertEquals(UserLoginActivity.class.getName(), toLogin.getComponent().getClassName());
		// The "from" extra of 4 marks a login started from the post list. The list test checks the
		// same value.
		assertEquals(4, toLogin.getIntExtra("from", 0));
		AppHost.login("13800000001", "123456");

		// The picture file is made before the editor opens, so pickPicture can hand the same file
		// back.
		File picture = AppHost.picture("photo.jpg", Color.RED);
		ProductCommunityActivity list = Community.openList();
		EditTieActivity edit = write(list, "我的使用体验", "用了一个月，血压计很准，推荐给大家。");
		edit.findViewById(R.id.tie_edit_upload_image).performClick();
		// The upload button starts an activity for a result with request code 2. pickPicture
		// answers it, and the returned popup then finishes.
		assertEquals(2, shadowOf(edit).peekNextStartedActivityForResult().requestCode);
		// the popup asks the gallery (ACTION_PICK) and hands the picked file back
		assertTrue(AppHost.pickPicture(edit, picture).isFinishing());

		edit.findViewById(R.id.tie_edit_send).performClick();
		// the member's first post of the day earns a point: the success dialog, whose button closes the screen
		assertTrue(AppHost.waitFor(() -> ShadowDialog.getLatestDialog() != null
				&& ShadowDialog.getLatestDialog().findViewById(R.id.finish_activity) != null, 15000));
		// Clicking the dialog's finish button is what closes the editor. Without this click,
		// isFinishing would stay false.
		ShadowDialog.getLatestDialog().findViewById(R.id.finish_activity).performClick();
		assertTrue(edit.isFinishing());

		JSONArray posts = AppHost.server.data.getJSONObject("community").getJSONArray("posts");
		// The new post is the last entry of the server's posts array.
		JSONObject post = posts.getJSONObject(posts.length() - 1);
		assertEquals("我的使用体验", post.getString("subjectName"));
		// Index 1 of the post's content array holds the uploaded file's name. The server keeps the
		// bytes under "/hx/" plus that name, and they must equal the picked file's bytes.
		String file = post.getJSONArray("content").getString(1);
		assertArrayEquals(Files.readAllBytes(picture.toPath()), AppHost.server.files.get("/hx/" + file));
		// Member 1001's points are read from the server record after the reward dialog.
		assertEquals(1201, AppHost.server.user(1001).getInt("points"));

		// the list that opened the editor hears of the new post and reloads its first page
		assertTrue(AppHost.waitFor(() -> "我的使用体验".equals(firstGeneralTitle(list)), 10000));
		View row = Community.rows(list).getView(4, null, list.findViewById(R.id.test_tie_list));
		assertEquals(View.VISIBLE, row.findViewById(R.id.tie_img_1).getVisibility());
		// The reload goes back to the first page: 1 banner + 2 pro + 1 divider + 5 general = 9
		// rows.
		assertEquals(9, Community.rows(list).getCount());

		EditTieActivity second = write(list, "短标题", "内容足够长了吗？是的足够长。");
		second.findViewById(R.id.tie_edit_send).performClick();
		// The three-character title is refused with a toast before sending, while the
		// seven-character title that follows goes through.
		assertEquals("主题过短!", ShadowToast.getTextOfLatestToast());
		((EditText) second.findViewById(R.id.tie_edit_title)).setText("第二篇使用体验");
		second.findViewById(R.id.tie_edit_send).performClick();
		assertTrue(AppHost.waitFor(() -> "发帖成功!".equals(ShadowToast.getTextOfLatestToast()), 10000));
		assertTrue(second.isFinishing());
	}
}
