/*
 * Exercises the member centre's daily and in-store sign-in dialogs and the accumulated sign-in
 * award, checking the dialog views, the toasts, and the points and records the server keeps. setUp
 * grants location and phone-state permissions and fixes the device id, which the in-store test
 * later expects to find in the stored sign record. Location comes from a last known GPS fix set
 * through Robolectric's shadow. Each in-store test either sets that fix before clicking or leaves
 * it unset to reach the no-location toast. openCentre and setLocation are package-visible so the
 * other member tests can reuse them.
 */
package com.zendera.member;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.location.Location;
import android.location.LocationManager;
import android.telephony.TelephonyManager;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.obtevo.R;
import com.zendera.AppHost;
import com.zendera.activity.NewMemberActivity;
import com.zendera.activity.UserMainActivity2;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import zendera.server.StandInServer;

@RunWith(RobolectricTestRunner.class)
public class SignInTest {

	/**
	 * The server from AppHost.server(); points and member data are read from it after each action.
	 */
	private StandInServer server;

	@Before
	public void setUp() throws Exception {
		server = AppHost.server();
		// The location permissions let the screen read the fix, and the phone-state permission
		// lets it read the device id set below.
		shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION,
				Manifest.permission.ACCESS_COARSE_LOCATION, Manifest.permission.READ_PHONE_STATE);
		Context app = RuntimeEnvironment.getApplication();
		shadowOf((TelephonyManager) app.getSystemService(Context.TELEPHONY_SERVICE)).setDeviceId("860000000000009");
	}

	/** Logs in and opens the member centre as the main screen's tile 7 does. */
	static UserMainActivity2 openCentre(String account, String password) {
		AppHost.login(account, password);
		UserMainActivity2 centre = AppHost.launch(UserMainActivity2.class,
				new Intent(RuntimeEnvironment.getApplication(), UserMainActivity2.class).addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP));
		TextView level = centre.findViewById(R.id.user_info_level);
		// Waits up to 10 seconds for the level text as the sign that the profile has loaded; the
		// result of waitFor is ignored, so a slow load still returns the centre without failing
		// here.
		AppHost.waitFor(() -> level.getText().length() > 0, 10000);
		return centre;
	}

	static void setLocation(double latitude, double longitude) {
		// The fix is stored as the GPS provider's last known location with an accuracy of 20; no
		// location updates are sent.
		Location fix = new Location(LocationManager.GPS_PROVIDER);
		fix.setLatitude(latitude);
		fix.setLongitude(longitude);
		fix.setAccuracy(20);
		LocationManager manager = (LocationManager) RuntimeEnvironment.getApplication().getSystemService(Context.LOCATION_SERVICE);
		shadowOf(manager).setLastKnownLocation(LocationManager.GPS_PROVIDER, fix);
	}

	/**
	 * optInt gives 0 for a user without a points key.
	 */
	private int points(int userId) {
		return server.user(userId).optInt("points");
	}

	@Test
	public void dailySignInAddsPointsOnceADay() throws Exception {
		UserMainActivity2 centre = openCentre("13800000001", "123456");
		int before = points(1001);
		centre.findViewById(R.id.daily_every_day).performClick();
		Dialog dialog = AppHost.dialogWith(R.id.attendance, 10000);
		Button attendance = dialog.findViewById(R.id.attendance);
		TextView current = dialog.findViewById(R.id.current_intgration);
		assertTrue(AppHost.waitFor(attendance::isEnabled, 10000));
		// The dialog shows the points held before signing in.
		assertEquals(String.valueOf(before), current.getText().toString());
		attendance.performClick();
		assertTrue(AppHost.waitFor(() -> "签到成功！".equals(ShadowToast.getTextOfLatestToast()), 10000));
		// A daily sign-in adds 10 points, shown in the dialog and stored on the server.
		assertEquals(String.valueOf(before + 10), current.getText().toString());
		assertEquals(before + 10, points(1001));
		// Reopening must bring back the same dialog, because the checks below reuse the views
		// taken from the first one.
		dialog.dismiss();
		centre.findViewById(R.id.daily_every_day).performClick();
		assertTrue(AppHost.waitFor(() -> "已签到".equals(attendance.getText().toString()) && dialog.isShowing(), 10000));
		assertFalse(attendance.isEnabled());
		assertEquals(String.valueOf(before + 10), current.getText().toString());
	}

	@Test
	public void inStoreSignInCountsOnlyNearAShop() throws Exception {
		// This fix is expected to be outside the range of every shop, so the sign-in fails and the
		// points do not change.
		setLocation(39.9300, 116.4605);
		UserMainActivity2 centre = openCentre("13800000001", "123456");
		int before = points(1001);
		centre.findViewById(R.id.daily_in_store).performClick();
		Dialog dialog = AppHost.dialogWith(R.id.btn_daily, 10000);
		Button sign = dialog.findViewById(R.id.btn_daily);
		TextView days = dialog.findViewById(R.id.integrate_days);
		// The dialog opens with 3 days counted for this user.
		assertEquals("3", days.getText().toString());
		sign.performClick();
		assertTrue(AppHost.waitFor(() -> "签到失败！".equals(ShadowToast.getTextOfLatestToast()), 10000));
		assertTrue(sign.isEnabled());
		assertEquals(before, points(1001));

		// A second fix that the server is expected to accept as near a shop.
		setLocation(39.9090, 116.4600);
		centre.findViewById(R.id.daily_in_store).performClick();
		// A condition that never holds turns waitFor into a one-second pause, which gives the
		// reopened dialog time to take the new fix.
		AppHost.waitFor(() -> false, 1000);
		sign.performClick();
		assertTrue(AppHost.waitFor(() -> "签到成功！".equals(ShadowToast.getTextOfLatestToast()), 10000));
		// Success adds one day, from 3 to 4, and adds 50 points.
		assertEquals("4", days.getText().toString());
		assertEquals("已签到", sign.getText().toString());
		assertEquals(before + 50, points(1001));
		org.json.JSONArray signs = server.data.getJSONObject("member").getJSONArray("signs");
		// The newest sign record must carry the device id set in setUp.
		assertEquals("860000000000009", signs.getJSONObject(signs.length() - 1).getString("deviceNum"));
	}

	@Test
	public void withoutAnyFixTheCentreSaysItCannotLocate() throws Exception {
		UserMainActivity2 centre = openCentre("13800000001", "123456");
		centre.findViewById(R.id.daily_in_store).performClick();
		// No fix was set, so the longer 20-second wait covers the location attempt before the
		// toast appears.
		assertTrue(AppHost.waitFor(() -> "无法获取当前位置！".equals(ShadowToast.getTextOfLatestToast()), 20000));
	}

	@Test
	public void sevenDayAwardIsClaimedOnceEarned() throws Exception {
		UserMainActivity2 centre = openCentre("13800000002", "654321");
		centre.findViewById(R.id.daily_in_store).performClick();
		Dialog dialog = AppHost.dialogWith(R.id.btn_get_award, 10000);
		Button award = dialog.findViewById(R.id.btn_get_award);
		// User 1002 has earned the award, so its section is shown.
		assertEquals(View.VISIBLE, dialog.findViewById(R.id.llyt_daily_award).getVisibility());
		// The claim button stays disabled after a celebritylecture click and becomes enabled only
		// after an integratedvideo click.
		dialog.findViewById(R.id.celebritylecture).performClick();
		assertFalse(award.isEnabled());
		dialog.findViewById(R.id.integratedvideo).performClick();
		assertTrue(award.isEnabled());
		award.performClick();
		Dialog done = AppHost.dialogWith(R.id.btn_calloff, 10000);
		assertTrue(AppHost.text(done, R.id.tv_msg).startsWith("您成功领取累计签到奖励"));
		assertEquals("已领取", award.getText().toString());
		// Confirming opens the new-member gift list with type 0, and the claimed gift is added at
		// the end of the server's gifts.
		done.findViewById(R.id.btn_sure).performClick();
		Intent next = shadowOf(centre).getNextStartedActivity();
		assertEquals(NewMemberActivity.class.getName(), next.getComponent().getClassName());
		assertEquals(0, next.getIntExtra("type", -1));
		org.json.JSONArray gifts = server.data.getJSONObject("member").getJSONArray("gifts");
		assertEquals("累计签到7天礼包", gifts.getJSONObject(gifts.length() - 1).getString("prizeName"));
	}
}
