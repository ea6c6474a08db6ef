package com.zendera;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import java.io.FileOutputStream;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;
import java.util.function.BooleanSupplier;

import zendera.server.StandInServer;

/** The host's part under Robolectric: starts the stand-in, runs activities the app starts, lets time pass. */
public final class AppHost {

	public static StandInServer server;
	public static Activity current;
	private static final java.util.Map<Activity, ActivityController<?>> controllers = new java.util.HashMap<>();

	private AppHost() {
	}

	/** Starts the stand-in (once) and begins each test as a fresh start of the app: nobody logged in. */
	public static StandInServer server() throws Exception {
		com.zendera.config.SessionState.userId = -1;
		com.zendera.config.SessionState.token = "";
		server = StandInServer.start();
		return server;
	}

	/** Logs in through the app's own login screen (as the screens that ask for it do), and returns when the session is set. */
	public static void login(String account, String password) {
		Activity login = launch(com.zendera.activity.UserLoginActivity.class,
				new Intent(RuntimeEnvironment.getApplication(), com.zendera.activity.UserLoginActivity.class).putExtra("from_order", 10086));
		((android.widget.EditText) login.findViewById(com.obtevo.R.id.userName)).setText(account);
		((android.widget.EditText) login.findViewById(com.obtevo.R.id.passWord)).setText(password);
		login.findViewById(com.obtevo.R.id.login).performClick();
		if (!waitFor(login::isFinishing, 10000)) {
			throw new AssertionError("login failed for " + account);
		}
		destroy(login);
	}

	/** The activity the manifest names as the launcher. */
	@SuppressWarnings("unchecked")
	public static Class<? extends Activity> launcher() throws ClassNotFoundException {
		Intent main = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER)
				.setPackage(RuntimeEnvironment.getApplication().getPackageName());
		String name = RuntimeEnvironment.getApplication().getPackageManager().queryIntentActivities(main, 0).get(0)
				.activityInfo.name;
		return (Class<? extends Activity>) Class.forName(name);
	}

	/** Creates, starts and resumes an activity for this intent, as Android would. */
	public static <T extends Activity> T launch(Class<T> type, Intent intent) {
		if (intent == null) {
			intent = new Intent(RuntimeEnvironment.getApplication(), type);
		}
		ActivityController<T> controller = Robolectric.buildActivity(type, intent).setup();
		current = controller.get();
		controllers.put(current, controller);
		return controller.get();
	}

	/** Destroys the activity, as Android does once it has finished. */
	public static void destroy(Activity activity) {
		controllers.remove(activity).pause().stop().destroy();
	}

	/** Runs the main looper and background work until the condition holds (or the time is up). */
	public static boolean waitFor(BooleanSupplier condition, long millis) {
		long end = System.currentTimeMillis() + millis;
		while (System.currentTimeMillis() < end) {
			shadowOf(Looper.getMainLooper()).idle();
			if (condition.getAsBoolean()) {
				return true;
			}
			shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
			try {
				Thread.sleep(20);
			} catch (InterruptedException e) {
				Thread.currentThread().interrupt();
			}
		}
		return condition.getAsBoolean();
	}

	/** Starts the activity the app asked for last, if any, and returns it. */
	public static Activity follow() throws ClassNotFoundException {
		Intent next = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
		if (next == null && current != null) {
			next = shadowOf(current).getNextStartedActivity();
		}
		if (next == null) {
			return null;
		}
		@SuppressWarnings("unchecked")
		Class<? extends Activity> type = (Class<? extends Activity>) Class.forName(next.getComponent().getClassName());
		return launch(type, next);
	}

	/** The texts of the visible TextViews (buttons and fields too), in layout order. */
	public static List<String> texts(Activity activity) {
		List<String> out = new ArrayList<>();
		collect(activity.getWindow().getDecorView(), out);
		return out;
	}

	private static void collect(View view, List<String> out) {
		if (view.getVisibility() != View.VISIBLE) {
			return;
		}
		if (view instanceof TextView) {
			TextView text = (TextView) view;
			String shown = text.getText().length() > 0 ? text.getText().toString()
					: text.getHint() == null ? "" : "[" + text.getHint() + "]";
			if (!shown.isEmpty()) {
				out.add(shown);
			}
		}
		if (view instanceof ViewGroup) {
			for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
				collect(((ViewGroup) view).getChildAt(i), out);
			}
		}
	}

	/** Saves a PNG of the activity's window. */
	public static void screenshot(Activity activity, String path) throws Exception {
		View root = activity.getWindow().getDecorView();
		int w = Math.max(root.getWidth(), 1), h = Math.max(root.getHeight(), 1);
		Bitmap bitmap = Bitmap.createBitmap(w, h, Bitmap.Config.ARGB_8888);
		root.draw(new Canvas(bitmap));
		try (FileOutputStream out = new FileOutputStream(path)) {
			bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
		}
	}
}
