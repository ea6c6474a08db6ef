/*
 * Drives the member settings screen under Robolectric. The tests save name, address, sex and
 * avatar to both the server and the local database, and check a save that fails once sessions are
 * dropped. They also cover setting security questions and picking avatar files that are not
 * pictures or are large. Each test starts from reset server data with nobody logged in.
 */
package com.zendera.account;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.ComponentName;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.widget.EditText;
import android.widget.TextView;

import com.obtevo.R;
import com.zendera.AppHost;
import com.zendera.activity.PswSetQuestionsActivity;
import com.zendera.activity.UserMainActivity2;
import com.zendera.activity.UserSettingActivity;
import com.zendera.bean.ShopDetailBean;
import com.zendera.database.DatabaseManager;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowBitmapFactory;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileOutputStream;
import java.nio.file.Files;
import java.util.Random;

@RunWith(RobolectricTestRunner.class)
public class ProfileTest {

	@Before
	public void setUp() throws Exception {
		AppHost.server();
	}

	/** Opens a row's input dialog, types the value and saves it. */
	private static void edit(Activity screen, int row, String value) {
		// Account.dialog returns the latest showing dialog, so the row click must show the input
		// dialog before the next line reads it.
		screen.findViewById(row).performClick();
		((EditText) Account.dialog().findViewById(R.id.input_dialog_edit)).setText(value);
		Account.dialog().findViewById(R.id.dialog_save).performClick();
	}

	@Test
	public void profileAndAvatarAreSavedAndTheOrderScreenIsReturnedTo() throws Exception {
		AppHost.login("13800000002", "654321");
		// from_order 10086 opens settings as an order screen would. The end of this test checks
		// that saving returns without starting UserMainActivity2.
		UserSettingActivity settings = Account.settings(10086);
		TextView name = settings.findViewById(R.id.personal_info_name);
		assertEquals("李四", name.getText().toString());
		assertFalse(settings.findViewById(R.id.personal_info_save).isEnabled());
		// Saving an empty name is ignored, and the shown name stays 李四.
		edit(settings, R.id.click_name, "");
		assertEquals("李四", name.getText().toString());
		edit(settings, R.id.click_name, "小李");
		edit(settings, R.id.persnal_info_address_update, "上海市浦东新区世纪大道8号");
		settings.findViewById(R.id.click_sex).performClick();
		// The sex dialog needs a choice and then its own save button before the row shows 女.
		Account.dialog().findViewById(R.id.female).performClick();
		Account.dialog().findViewById(R.id.dialog_save).performClick();
		assertEquals("女", AppHost.text(settings, R.id.personal_info_sex));

		// the avatar: the popup's gallery pick, then the picked file (column 1 of the gallery's row)
		File picture = AppHost.picture("avatar.jpg", Color.BLUE);
		settings.findViewById(R.id.personal_info_icon).performClick();
		AppHost.pickPicture(settings, picture);

		settings.findViewById(R.id.personal_info_save).performClick();
		// Allows up to 15 s for the upload and save round trip, after which the screen finishes.
		assertTrue(AppHost.waitFor(settings::isFinishing, 15000));
		assertEquals("保存成功!", ShadowToast.getTextOfLatestToast());
		// Drains every intent the screen started; none of them may target UserMainActivity2.
		for (Intent started; (started = shadowOf(settings).getNextStartedActivity()) != null;) {
			assertNotEquals(new ComponentName(settings, UserMainActivity2.class), started.getComponent());
		}
		JSONObject member = AppHost.server.user(1002);
		assertEquals("小李", member.getString("userName"));
		assertEquals("女", member.getString("userSex"));
		assertEquals("上海市浦东新区世纪大道8号", member.getString("recaddress"));
		// The server keeps the upload under "/hx/" plus the returned userImage name. It must be
		// byte for byte equal to the 40×30 file, so this small picture is sent unchanged.
		assertArrayEquals(Files.readAllBytes(picture.toPath()), AppHost.server.files.get("/hx/" + member.getString("userImage")));
		// The local row reuses ShopDetailBean fields: subtitle holds the name, fax the address,
		// address the sex and title the image name.
		ShopDetailBean stored = new DatabaseManager(settings).getUserInfo(1002);
		assertEquals("小李", stored.getSubtitle());
		assertEquals("上海市浦东新区世纪大道8号", stored.getFax());
		assertEquals("女", stored.getAddress());
		assertEquals(member.getString("userImage"), stored.getTitle());
	}

	@Test
	public void aFailedSaveClosesTheDialogAfterThreeSecondsAndKeepsTheStoredProfile() throws Exception {
		AppHost.login("13800000001", "123456");
		UserSettingActivity settings = Account.settings(0);
		edit(settings, R.id.click_job, "医生");
		// Sessions are cleared after the edit, so only the save request is rejected.
		AppHost.server.sessions.clear();
		settings.findViewById(R.id.personal_info_save).performClick();
		assertTrue(AppHost.waitFor(() -> "上传失败，请稍后再试.".equals(ShadowToast.getTextOfLatestToast()), 15000));
		// Once the failure toast shows, no dialog is showing and the screen stays open.
		assertNull(Account.dialog());
		assertFalse(settings.isFinishing());
		// Both the local database and the server still hold the old job 教师, not 医生.
		assertEquals("教师", new DatabaseManager(settings).getUserInfo(1001).getEmail());
		assertEquals("教师", AppHost.server.user(1001).getString("userJob"));
	}

	@Test
	public void aMemberWithoutQuestionsSetsThemFromTheSettings() throws Exception {
		AppHost.login("13800000002", "654321");
		UserSettingActivity settings = Account.settings(0);
		settings.findViewById(R.id.click_psw_set).performClick();
		// The questions row answers asynchronously, hence peek inside waitFor and then follow.
		assertTrue(AppHost.waitFor(() -> shadowOf(settings).peekNextStartedActivity() != null, 10000));
		Activity questions = AppHost.follow();
		assertTrue(questions instanceof PswSetQuestionsActivity);
		// btnYes is checked disabled before each fill, so two filled answers out of three are not
		// enough.
		int[] answers = {R.id.answer1, R.id.answer2, R.id.answer4};
		String[] texts = {"0315", "杭州", "0620"};
		for (int i = 0; i < answers.length; i++) {
			assertFalse(questions.findViewById(R.id.btnYes).isEnabled());
			((EditText) questions.findViewById(answers[i])).setText(texts[i]);
		}
		questions.findViewById(R.id.btnYes).performClick();
		assertEquals("设置密保问题成功！", Account.notice());
		Account.dialog().findViewById(R.id.text_ok).performClick();
		assertTrue(questions.isFinishing());
		// The server files the set under account.questions, keyed by the member id as a string.
		// The third entry pairs answer4's text with its question.
		JSONArray set = AppHost.server.data.getJSONObject("account").getJSONObject("questions").getJSONArray("1002");
		assertEquals(3, set.length());
		assertEquals("你爸爸的生日？", set.getJSONObject(2).getString("question"));
		assertEquals("0620", set.getJSONObject(2).getString("answer"));

		// A second tap finds the questions already set: it shows only a toast and starts no new
		// screen.
		settings.findViewById(R.id.click_psw_set).performClick();
		assertTrue(AppHost.waitFor(() -> "密保问题已设置".equals(ShadowToast.getTextOfLatestToast()), 10000));
		assertNull(shadowOf(settings).getNextStartedActivity());
	}

	@Test
	public void aPickedAvatarLeavesTheGalleryFileUntouchedAndAFileThatIsNoPictureIsRefused() throws Exception {
		AppHost.login("13800000001", "123456");
		UserSettingActivity settings = Account.settings(0);
		File notes = new File(settings.getCacheDir(), "notes.txt");
		Files.write(notes.toPath(), "not a picture".getBytes());
		ShadowBitmapFactory.setAllowInvalidImageData(false); // as on a device: a file that is no picture decodes to null
		settings.findViewById(R.id.personal_info_icon).performClick();
		AppHost.pickPicture(settings, notes);
		assertEquals("照片不可用！", ShadowToast.getTextOfLatestToast());

		// a detailed photo: its JPEG takes far more than 50 KB
		int[] pixels = new Random(7).ints(800 * 600).toArray();
		Bitmap detailed = Bitmap.createBitmap(pixels, 800, 600, Bitmap.Config.ARGB_8888);
		File photo = new File(settings.getCacheDir(), "photo.jpg");
		try (FileOutputStream out = new FileOutputStream(photo)) {
			detailed.compress(Bitmap.CompressFormat.JPEG, 90, out);
		}
		byte[] original = Files.readAllBytes(photo.toPath());
		settings.findViewById(R.id.personal_info_icon).performClick();
		AppHost.pickPicture(settings, photo);
		// The picked file on disk must be byte for byte unchanged after the screen handles it.
		assertArrayEquals(original, Files.readAllBytes(photo.toPath()));
	}
}
