/*
 * Launches the app's launcher activity under Robolectric and checks that the welcome screen, left
 * alone, hands over to a login screen holding the user name, password and login views.
 */
package com.zendera.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;

import com.obtevo.R;
import com.zendera.AppHost;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class StartTest {

	@Test
	public void launcherLeftToRunReachesTheLoginScreen() throws Exception {
		Activity splash = AppHost.launch(AppHost.launcher(), null);
		assertEquals(WelcomePageActivity.class, splash.getClass());
		Activity[] next = new Activity[1];
		// The hand-over comes later, so AppHost.follow() is polled. The one-element array carries
		// the started activity out of the lambda, and a ClassNotFoundException is rethrown as an
		// AssertionError because the condition cannot throw checked exceptions.
		assertTrue(AppHost.waitFor(() -> {
			try {
				return (next[0] = AppHost.follow()) != null;
			} catch (ClassNotFoundException e) {
				throw new AssertionError(e);
			}
		}, 10000));
		assertEquals(UserLoginActivity.class, next[0].getClass());
		assertTrue(splash.isFinishing());
		assertNotNull(next[0].findViewById(R.id.userName));
		assertNotNull(next[0].findViewById(R.id.passWord));
		assertNotNull(next[0].findViewById(R.id.login));
	}
}
