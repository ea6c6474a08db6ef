/*
 * Exercises the login screen through AppHost by typing the fields and clicking login. The tests
 * then check the screen started next, the session fields in SessionState, the locally stored user
 * and the kept preferences. Each test starts from AppHost.server(), so the session is cleared and
 * the server data restored before it runs.
 */
package com.zendera.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.content.SharedPreferences;

import com.obtevo.R;
import com.zendera.AppHost;
import com.zendera.config.SessionState;
import com.zendera.database.DatabaseManager;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class LoginTest {

	@Before
	public void setUp() throws Exception {
		// Restores server data and sessions and clears userId and token, so the ids 1001 and 1002
		// asserted below can only come from this test's own login.
		AppHost.server();
	}

	@Test
	public void loginFromTheSplashOpensTheMainScreenAsTheMember() throws Exception {
		// A null intent makes launch build one with no extras, the case in which a successful
		// login opens MainActivity.
		Activity login = AppHost.launch(UserLoginActivity.class, null);
		AppHost.typeLogin(login, "13800000001", "123456");
		// peek leaves the intent queued, so getNextStartedActivity on the next line still returns
		// it.
		assertTrue(AppHost.waitFor(() -> shadowOf(login).peekNextStartedActivity() != null, 10000));
		Intent next = shadowOf(login).getNextStartedActivity();
		assertEquals(MainActivity.class.getName(), next.getComponent().getClassName());
		assertTrue(next.getBooleanExtra("from_login", false));
		assertEquals(1001, SessionState.userId);
		assertTrue(SessionState.token.startsWith("JSESSIONID="));
		// The user returned by the login must be stored in the local database under its id.
		assertEquals("张三", new DatabaseManager(login).getUserInfo(1001).getSubtitle());
		// the account is kept for the next login, the password is not
		SharedPreferences kept = login.getSharedPreferences("userfile", Activity.MODE_PRIVATE);
		assertEquals("13800000001", kept.getString("username", ""));
		assertFalse(kept.contains("password"));
	}

	@Test
	public void loginAskedForByAnotherScreenGoesBackThereAndKeepsTheSession() throws Exception {
		// The extra from=4 tells the login where to return. Here that is ProductCommunityActivity,
		// and the login screen finishes instead of opening the main screen.
		Activity login = AppHost.launch(UserLoginActivity.class,
				new Intent(org.robolectric.RuntimeEnvironment.getApplication(), UserLoginActivity.class).putExtra("from", 4));
		AppHost.typeLogin(login, "13800000002", "654321");
		assertTrue(AppHost.waitFor(login::isFinishing, 10000));
		assertEquals(ProductCommunityActivity.class.getName(),
				shadowOf(login).getNextStartedActivity().getComponent().getClassName());
		// Destroying the screen does not end the session: the static fields still hold the user.
		AppHost.destroy(login);
		assertEquals(1002, SessionState.userId);
		assertFalse(SessionState.token.isEmpty());
	}

	@Test
	public void accountAndPasswordAreCheckedBeforeAnyRequest() throws Exception {
		Activity login = AppHost.launch(UserLoginActivity.class, null);
		// Each call retypes both fields and clicks again. The checks run in order: empty account,
		// then an account too short, then empty password, and each stops with its own toast.
		AppHost.typeLogin(login, "", "123456");
		assertEquals("账号不能为空!", ShadowToast.getTextOfLatestToast());
		AppHost.typeLogin(login, "1380000", "123456");
		assertEquals("请输入正确的账号!", ShadowToast.getTextOfLatestToast());
		AppHost.typeLogin(login, "13800000001", "");
		assertEquals("密码不能为空.", ShadowToast.getTextOfLatestToast());
		// The condition never holds, so this always spends the full second running the looper,
		// giving any request that did go out time to start a screen.
		AppHost.waitFor(() -> false, 1000);
		assertNull(shadowOf(login).getNextStartedActivity());
	}

	@Test
	public void wrongPasswordIsRefused() throws Exception {
		Activity login = AppHost.launch(UserLoginActivity.class, null);
		AppHost.typeLogin(login, "13800000001", "000000");
		// Waits for the failure toast. The screen must then stay open and start nothing.
		assertTrue(AppHost.waitFor(() -> "登录失败，请稍后再试.".equals(ShadowToast.getTextOfLatestToast()), 15000));
		assertNull(shadowOf(login).getNextStartedActivity());
		assertNotNull(login.findViewById(R.id.login));
	}
}
