package com.zendera;

import android.app.Activity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

/** The start command (mvn -Pstart test): launches the launcher activity and shows where the app's own code takes it. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class AppStart {

	@Test
	public void start() throws Exception {
		AppHost.server();
		Activity shown = AppHost.launch(AppHost.launcher(), null);
		// Up to 20 rounds of 500 ms, about 10 s. In each round time passes and any activity the
		// app starts is launched. The last one started is shown.
		for (int i = 0; i < 20; i++) {
			// The condition never holds, so the call just lets 500 ms pass.
			AppHost.waitFor(() -> false, 500);
			Activity next = AppHost.follow();
			if (next != null) {
				shown = next;
			}
		}
		AppHost.waitFor(() -> false, 500);
		System.out.println("Activity shown: " + shown.getClass().getName());
		for (String text : AppHost.texts(shown)) {
			System.out.println("  " + text);
		}
		AppHost.screenshot(shown, "target/screen.png");
		System.out.println("Screen saved: target/screen.png");
	}
}
