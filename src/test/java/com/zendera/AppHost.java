package com.zendera;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.Intent;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.net.Uri;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.obtevo.R;
import com.zendera.activity.MainActivity;
import com.zendera.activity.SelectPicPopupWindow;

import org.json.JSONArray;
import org.json.JSONObject;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;

import java.io.File;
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
	/** The stand-in's data as it started (its seed and what its areas derive from it). */
	private static String seed;
	private static final java.util.Map<Activity, ActivityController<?>> controllers = new java.util.HashMap<>();

	private AppHost() {
	}

	/**
	 * Starts the stand-in (once) and begins each test as a fresh start of the app: nobody logged in, and the
	 * stand-in holding the data it started with again (put back in place, so a test need not undo what it changed).
	 */
	public static StandInServer server() throws Exception {
		// the last test's screens went with it: a reply still on its way to one is dropped, as after its onDestroy
		for (Activity left : controllers.keySet()) {
			if (left instanceof com.zendera.activity.BaseActivity) {
				((com.zendera.activity.BaseActivity) left).destroyed = true;
			}
		}
		controllers.clear();
		com.zendera.config.SessionState.userId = -1;
		com.zendera.config.SessionState.token = "";
		server = StandInServer.start();
		synchronized (server) {
			if (seed == null) {
				seed = server.data.toString();
			}
			JSONObject fresh = new JSONObject(seed);
			JSONArray keys = server.data.names();
			for (int i = 0; i < keys.length(); i++) {
				server.data.remove(keys.getString(i));
			}
			for (java.util.Iterator<String> it = fresh.keys(); it.hasNext();) {
				String key = it.next();
				server.data.put(key, fresh.get(key));
			}
			server.sessions.clear();
		}
		return server;
	}

	/** Types the account and password into the login screen and taps its login button. */
	public static void typeLogin(Activity login, String account, String password) {
		((EditText) login.findViewById(R.id.userName)).setText(account);
		((EditText) login.findViewById(R.id.passWord)).setText(password);
		login.findViewById(R.id.login).performClick();
	}

	/** Logs in through the app's own login screen (as the screens that ask for it do), and returns when the session is set. */
	public static void login(String account, String password) {
		Activity login = launch(com.zendera.activity.UserLoginActivity.class,
				new Intent(RuntimeEnvironment.getApplication(), com.zendera.activity.UserLoginActivity.class).putExtra("from_order", 10086));
		typeLogin(login, account, password);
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

	/** The main screen as the login (or splash) opens it. */
	public static MainActivity openMain() {
		return launch(MainActivity.class,
				new Intent(RuntimeEnvironment.getApplication(), MainActivity.class).putExtra("from_login", true));
	}

	/**
	 * Opens the main screen, taps one of its event entries once they are loaded (0 red packet, 1 限时抢购, 2 积分兑换,
	 * 3 points lottery, 4 coin lottery), and returns the screen that starts.
	 */
	public static Activity mainEntry(int position) throws ClassNotFoundException {
		ListView entries = openMain().findViewById(R.id.listIntegration);
		if (!waitFor(() -> entries.getAdapter() != null, 10000)) {
			throw new AssertionError("the main screen's entries were never bound");
		}
		entries.performItemClick(null, position, position);
		return follow();
	}

	/** The class name of the activity this one started next, or null. */
	public static String started(Activity from) {
		Intent next = shadowOf(from).getNextStartedActivity();
		return next == null ? null : next.getComponent().getClassName();
	}

	/** The text of the TextView with this id under the view. */
	public static String text(View root, int id) {
		return ((TextView) root.findViewById(id)).getText().toString();
	}

	public static String text(Activity screen, int id) {
		return text(screen.getWindow().getDecorView(), id);
	}

	public static String text(Dialog dialog, int id) {
		return text(dialog.getWindow().getDecorView(), id);
	}

	/** Waits for a shown dialog holding this view, and returns the latest dialog. */
	public static Dialog dialogWith(int id, long millis) {
		waitFor(() -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().isShowing()
				&& ShadowDialog.getLatestDialog().findViewById(id) != null, millis);
		return ShadowDialog.getLatestDialog();
	}

	/** The drawable resource an image control shows. */
	public static int imageRes(Activity screen, int id) {
		return shadowOf(((android.widget.ImageView) screen.findViewById(id)).getDrawable()).getCreatedFromResId();
	}

	/** Waits until the ImageView holds a picture the stand-in served (not its placeholder). */
	public static boolean showsServedPicture(android.widget.ImageView image) {
		return waitFor(() -> {
			if (!(image.getDrawable() instanceof android.graphics.drawable.BitmapDrawable)) {
				return false;
			}
			Bitmap shown = ((android.graphics.drawable.BitmapDrawable) image.getDrawable()).getBitmap();
			return shown.getWidth() == StandInServer.PICTURE_WIDTH && shown.getHeight() == StandInServer.PICTURE_HEIGHT;
		}, 10000);
	}

	/** The list's last row (its load-more footer) as the adapter draws it. */
	public static View footer(ListView list) {
		return list.getAdapter().getView(list.getAdapter().getCount() - 1, null, list);
	}

	/** The load-more footer's text. */
	public static String footerText(ListView list) {
		return text(footer(list), R.id.tv_load_more);
	}

	/** The gallery's row for a picked picture: its id and its file (column 1, which the screens read). */
	public static class Gallery extends ContentProvider {
		static String path;

		@Override
		public boolean onCreate() {
			return true;
		}

		@Override
		public Cursor query(Uri uri, String[] projection, String selection, String[] args, String order) {
			MatrixCursor cursor = new MatrixCursor(new String[] {"_id", "_data"});
			cursor.addRow(new Object[] {1, path});
			return cursor;
		}

		@Override
		public String getType(Uri uri) {
			return "image/jpeg";
		}

		@Override
		public Uri insert(Uri uri, ContentValues values) {
			return null;
		}

		@Override
		public int delete(Uri uri, String selection, String[] args) {
			return 0;
		}

		@Override
		public int update(Uri uri, ContentValues values, String selection, String[] args) {
			return 0;
		}
	}

	/** A 40×30 picture of one colour, saved as a JPEG file in the app's cache. */
	public static File picture(String name, int color) throws Exception {
		File picture = new File(RuntimeEnvironment.getApplication().getCacheDir(), name);
		Bitmap bitmap = Bitmap.createBitmap(40, 30, Bitmap.Config.ARGB_8888);
		bitmap.eraseColor(color);
		try (FileOutputStream out = new FileOutputStream(picture)) {
			bitmap.compress(Bitmap.CompressFormat.JPEG, 90, out);
		}
		return picture;
	}

	/**
	 * Picks the picture through SelectPicPopupWindow, which the screen has just asked for: the popup's gallery
	 * button, the gallery's row naming the file, the popup's answer back to the screen. Returns the popup.
	 */
	public static SelectPicPopupWindow pickPicture(Activity screen, File picture) {
		Gallery.path = picture.getPath();
		Robolectric.setupContentProvider(Gallery.class, "com.zendera.test.gallery");
		ShadowActivity.IntentForResult toPopup = shadowOf(screen).getNextStartedActivityForResult();
		SelectPicPopupWindow popup = launch(SelectPicPopupWindow.class, toPopup.intent);
		popup.findViewById(R.id.btn_pick_photo).performClick();
		Intent toGallery = shadowOf(popup).getNextStartedActivityForResult().intent;
		org.junit.Assert.assertEquals(Intent.ACTION_PICK, toGallery.getAction());
		shadowOf(popup).receiveResult(toGallery, Activity.RESULT_OK,
				new Intent().setData(Uri.parse("content://com.zendera.test.gallery/images/1")));
		shadowOf(screen).receiveResult(toPopup.intent, shadowOf(popup).getResultCode(), shadowOf(popup).getResultIntent());
		return popup;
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
