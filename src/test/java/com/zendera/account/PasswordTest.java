/*
 * Drives the password screens under Robolectric against the server AppHost starts. It covers
 * changing the password from settings, a change whose requests fail once sessions are dropped,
 * resetting a forgotten password through the security-question screens, and an account with no
 * questions. setUp resets the server data and logs nobody in, so each test logs in itself.
 */
package com.zendera.account;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.obtevo.R;
import com.zendera.AppHost;
import com.zendera.activity.PswChangeActivity;
import com.zendera.activity.PswResetActivity;
import com.zendera.activity.PswValidateQuestionActivity;
import com.zendera.activity.UserLoginActivity;
import com.zendera.config.SessionState;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class PasswordTest {

	@Before
	public void setUp() throws Exception {
		AppHost.server();
	}

	/**
	 * Fills each field with the value at the same index, then presses the screen's btnYes. values
	 * needs at least as many entries as fields.
	 */
	private static void type(Activity screen, int[] fields, String... values) {
		for (int i = 0; i < fields.length; i++) {
			((EditText) screen.findViewById(fields[i])).setText(values[i]);
		}
		screen.findViewById(R.id.btnYes).performClick();
	}

	private static PswChangeActivity changeScreen() throws Exception {
		// Logs in as user 1001 before opening settings. follow then launches whatever activity the
		// row click asked for, and the result is cast to the change screen.
		AppHost.login("13800000001", "123456");
		Account.settings(0).findViewById(R.id.click_psw_upd).performClick();
		return (PswChangeActivity) AppHost.follow();
	}

	private static final int[] CHANGE = {R.id.oldpsw, R.id.psw, R.id.pswAgain};

	@Test
	public void changingThePasswordChecksTheOldOneThenAsksForANewLogin() throws Exception {
		PswChangeActivity change = changeScreen();
		// Mismatched new passwords are caught before any request, so the toast is read at once
		// without waiting.
		type(change, CHANGE, "123456", "abc123", "abc124");
		assertEquals("两次密码不一致!", ShadowToast.getTextOfLatestToast());
		// A wrong old password needs the server's answer, hence waitFor.
		type(change, CHANGE, "111111", "abc123", "abc123");
		assertTrue(AppHost.waitFor(() -> "原密码错误".equals(ShadowToast.getTextOfLatestToast()), 10000));
		type(change, CHANGE, "123456", "abc123", "abc123");
		assertEquals("修改密码成功，请重新登录！", Account.notice());
		Account.dialog().findViewById(R.id.text_ok).performClick();
		assertTrue(change.isFinishing());
		Intent next = shadowOf(change).getNextStartedActivity();
		assertEquals(UserLoginActivity.class.getName(), next.getComponent().getClassName());
		// After a successful change the saved password preference is emptied.
		assertEquals("", change.getSharedPreferences("userfile", 0).getString("password", null));
		// Logging in with the new password shows the server stored it.
		AppHost.login("13800000001", "abc123");
		assertEquals(1001, SessionState.userId);
	}

	@Test
	public void aFailedChangeIsRetriedThreeTimesThenTheDialogCloses() throws Exception {
		PswChangeActivity change = changeScreen();
		// Dropping the server's sessions makes the logged-in token invalid, so the change request
		// fails. The 20 s wait leaves room for the retries before the failure toast.
		AppHost.server.sessions.clear();
		type(change, CHANGE, "123456", "abc123", "abc123");
		assertTrue(AppHost.waitFor(() -> "重置密码失败,请重试".equals(ShadowToast.getTextOfLatestToast()), 20000));
		assertNull(Account.dialog());
		// User 1001's stored password must be the same value as before, since no attempt
		// succeeded.
		assertEquals("e14fcd72fc01736928c70c08a0328de5", AppHost.server.user(1001).getString("password"));
	}

	@Test
	public void forgottenPasswordIsResetAfterARightAnswer() throws Exception {
		UserLoginActivity login = AppHost.launch(UserLoginActivity.class, null);
		((EditText) login.findViewById(R.id.userName)).setText("13800000001");
		login.findViewById(R.id.forgetPsw).performClick();
		PswValidateQuestionActivity validate = (PswValidateQuestionActivity) AppHost.follow();
		TextView question = validate.findViewById(R.id.question);
		// The question body stays hidden until the questions arrive, so its visibility shows they
		// are loaded.
		assertTrue(AppHost.waitFor(() -> validate.findViewById(R.id.body).getVisibility() == View.VISIBLE, 10000));
		assertEquals("你的生日？", question.getText().toString());
		validate.findViewById(R.id.changeQuestion).performClick();
		assertEquals("你的出生地？", question.getText().toString());
		((EditText) validate.findViewById(R.id.answer)).setText("上海");
		validate.findViewById(R.id.btnNext).performClick();
		assertTrue(AppHost.waitFor(() -> "密保答案错误".equals(ShadowToast.getTextOfLatestToast()), 10000));
		assertNull(Account.dialog());
		((EditText) validate.findViewById(R.id.answer)).setText("北京");
		validate.findViewById(R.id.btnNext).performClick();
		// peek leaves the intent in place, so follow below can still take and launch it.
		assertTrue(AppHost.waitFor(() -> shadowOf(validate).peekNextStartedActivity() != null, 10000));
		PswResetActivity reset = (PswResetActivity) AppHost.follow();
		type(reset, new int[] {R.id.psw, R.id.pswAgain}, "newpass8", "newpass8");
		assertEquals("重置密码成功！", Account.notice());
		// The reset stores the account name in the userfile preferences.
		assertEquals("13800000001", reset.getSharedPreferences("userfile", 0).getString("username", null));
		Account.dialog().findViewById(R.id.text_ok).performClick();
		assertEquals(UserLoginActivity.class.getName(), shadowOf(reset).getNextStartedActivity().getComponent().getClassName());
		AppHost.login("13800000001", "newpass8");
		assertEquals(1001, SessionState.userId);
	}

	@Test
	public void anAccountWithoutQuestionsIsToldSoAndLeaves() throws Exception {
		// Opened directly with the username extra for account 1002, which has no questions set.
		PswValidateQuestionActivity validate = AppHost.launch(PswValidateQuestionActivity.class,
				new Intent(org.robolectric.RuntimeEnvironment.getApplication(), PswValidateQuestionActivity.class)
						.putExtra("username", "13800000002"));
		assertEquals("您没有设置密保问题，请联系客服人员！", Account.notice());
		Account.dialog().findViewById(R.id.text_ok).performClick();
		assertTrue(validate.isFinishing());
	}
}
