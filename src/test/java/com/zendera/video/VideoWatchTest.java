/*
 * Robolectric tests of the video detail screen cover playback controls, episode switching,
 * orientation, volume and the points charge for a paid program. setUp takes the server from
 * AppHost, holds member 1001's JSON object and registers a 2 000 ms clip with ShadowMediaPlayer at
 * the address the app builds, so the VideoView can prepare and reach the end. open launches the
 * screen, sets a Wi-Fi reading and fires surfaceCreated on each surface callback, which playback
 * needs before it can start. Tests edit member fields before login and read points back from the
 * server's member objects after paying.
 */
package com.zendera.video;

import static com.zendera.AppHost.text;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.res.Configuration;
import android.media.AudioManager;
import android.net.Uri;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.os.Looper;
import android.view.SurfaceHolder;
import android.view.View;
import android.widget.GridView;
import android.widget.SeekBar;
import android.widget.TextView;

import com.obtevo.R;
import com.zendera.AppHost;
import com.zendera.activity.VideoDetailActivity;
import com.zendera.adapter.ProgramAdapter;
import com.zendera.bean.ProgramItem;
import com.zendera.database.DatabaseManager;
import com.zendera.model.VideoView;

import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowSurfaceView;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.ShadowWifiInfo;
import org.robolectric.shadows.util.DataSource;

import java.util.ArrayList;

import zendera.server.StandInServer;

@RunWith(RobolectricTestRunner.class)
public class VideoWatchTest {

	private StandInServer server;
	/**
	 * Member 1001's server record; tests change its grade directly and read its points after a
	 * charge.
	 */
	private JSONObject member;

	@Before
	public void setUp() throws Exception {
		server = AppHost.server();
		member = server.user(1001);
		// the host's player knows the served clip (2 s) at the address the app builds for it
		ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(RuntimeEnvironment.getApplication(),
				Uri.parse(server.base() + "/hx/upload/video/clip.mp4")), new ShadowMediaPlayer.MediaInfo(2000, 0));
	}

	/** As a list row opens it; the device has a good Wi-Fi signal and the view gets its surface. */
	private static VideoDetailActivity open(int id, int type) {
		VideoDetailActivity screen = AppHost.launch(VideoDetailActivity.class,
				new Intent(RuntimeEnvironment.getApplication(), VideoDetailActivity.class).putExtra("id", id).putExtra("type", type));
		WifiInfo wifi = ShadowWifiInfo.newInstance();
		shadowOf(wifi).setRssi(-50);
		shadowOf((WifiManager) screen.getSystemService(Context.WIFI_SERVICE)).setConnectionInfo(wifi);
		ShadowSurfaceView.FakeSurfaceHolder holder = ((ShadowSurfaceView) Shadow.extract(screen.findViewById(R.id.video_surface)))
				.getFakeSurfaceHolder();
		// Iterates over a copy, since a callback may add or remove callbacks while surfaceCreated
		// runs.
		for (SurfaceHolder.Callback callback : new ArrayList<>(holder.getCallbacks())) {
			callback.surfaceCreated(holder);
		}
		return screen;
	}

	@Test
	public void programPlaysPausesSeeksGoesOnTurnsAndFollowsTheVolume() throws Exception {
		member.put("membergrade", 4); // grade 4 watches without paying
		AppHost.login("13800000001", "123456");
		VideoDetailActivity screen = open(112, 1);
		VideoView video = screen.findViewById(R.id.video_surface);
		// Nothing is clicked; playback starts by itself once the surface exists.
		assertTrue(AppHost.waitFor(video::isPlaying, 10000));
		assertEquals("中医话脾胃(中)", text(screen, R.id.tv_program_name));
		assertEquals("主演：", text(screen, R.id.tv_compere));
		assertEquals("陈教授", text(screen, R.id.tv_compere_name));
		assertEquals("00:00:02", text(screen, R.id.full_duration));
		GridView episodes = screen.findViewById(R.id.gv_program_number);
		assertEquals(3, episodes.getAdapter().getCount());
		// Three episodes are listed, and the opened program 112 is the selected one at index 1.
		assertTrue(((ProgramItem) ((ProgramAdapter) episodes.getAdapter()).programs.get(1)).selected);

		screen.findViewById(R.id.imgBtnPlay).performClick();
		assertFalse(video.isPlaying());
		screen.findViewById(R.id.imgBtnPlay).performClick();
		assertTrue(video.isPlaying());
		SeekBar bar = screen.findViewById(R.id.seekBar);
		// Fires the listener as if the user dragged the bar to 1500 ms. Idling the main looper
		// lets the seek run, so the position read next lies between 1500 and 2000.
		shadowOf(bar).getOnSeekBarChangeListener().onProgressChanged(bar, 1500, true);
		shadowOf(Looper.getMainLooper()).idle();
		assertTrue(video.getCurrentPosition() >= 1500 && video.getCurrentPosition() < 2000);
		// at the end of the clip the bar reaches the duration and the next episode follows
		assertTrue(AppHost.waitFor(() -> "中医话脾胃(下)".equals(text(screen, R.id.tv_program_name)), 10000));
		assertEquals(4, new java.util.HashSet<>(java.util.Arrays.asList(AppHost.imageRes(screen, R.id.imgBtnNext),
				AppHost.imageRes(screen, R.id.imgBtnFullscreen), AppHost.imageRes(screen, R.id.ib_imgBtnPre),
				AppHost.imageRes(screen, R.id.ib_imgBtnNext))).size());
		// Already on the last episode, so next only shows a toast.
		screen.findViewById(R.id.imgBtnNext).performClick();
		assertEquals("已播放到最后一个", ShadowToast.getTextOfLatestToast());

		screen.findViewById(R.id.imgBtnFullscreen).performClick();
		// The button only requests landscape. Robolectric does not rotate the screen, so the
		// configuration change is delivered by hand to swap the bottom bars.
		assertEquals(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE, screen.getRequestedOrientation());
		Configuration land = new Configuration(screen.getResources().getConfiguration());
		land.orientation = Configuration.ORIENTATION_LANDSCAPE;
		screen.onConfigurationChanged(land);
		assertEquals(View.VISIBLE, screen.findViewById(R.id.llyt_land_bottom).getVisibility());
		assertEquals(View.GONE, screen.findViewById(R.id.bottom).getVisibility());

		((AudioManager) screen.getSystemService(Context.AUDIO_SERVICE)).setStreamVolume(AudioManager.STREAM_MUSIC, 3, 0);
		// After the stream volume is set to 3, this broadcast tells the screen the volume changed
		// so that its bar can follow.
		screen.sendBroadcast(new Intent("android.media.VOLUME_CHANGED_ACTION"));
		SeekBar voice = screen.findViewById(R.id.sb_voice);
		AppHost.waitFor(() -> voice.getProgress() == 3, 10000);
		assertEquals(3, voice.getProgress());
	}

	@Test
	public void memberPaysTheGradePriceOnceThenWatchesFree() throws Exception {
		AppHost.login("13800000001", "123456"); // grade 2 pays 80%
		VideoDetailActivity screen = open(111, 1);
		Dialog ask = AppHost.dialogWith(R.id.notif_info, 10000);
		// Grade 2 pays 80% of a 100-point price (shown to grade 1 in the next test): 100 × 0.8 =
		// 80.
		assertEquals("观看此视频需要80个积分", text(ask, R.id.notif_info));
		ask.findViewById(R.id.dialog_save).performClick();
		Dialog paid = AppHost.dialogWith(R.id.tvImageToast, 10000);
		assertEquals("-80", text(paid, R.id.tvImageToast));
		// Member 1001 had 1200 points, and 1200 − 80 = 1120.
		assertEquals(1120, member.getInt("points"));
		// The paid view is recorded locally for member 1001 and program 111; the second open finds
		// it and charges nothing.
		assertTrue(new DatabaseManager(screen).hasPlayedVideo(1001, 111, 111));
		assertTrue(AppHost.waitFor(((VideoView) screen.findViewById(R.id.video_surface))::isPlaying, 10000));
		AppHost.destroy(screen);

		open(111, 1);
		assertTrue(AppHost.waitFor(() -> "已观看过".equals(ShadowToast.getTextOfLatestToast()), 10000));
		assertEquals(1120, member.getInt("points"));
	}

	@Test
	public void tooFewPointsIsRefusedAndTheProgramCloses() throws Exception {
		AppHost.login("13800000002", "654321"); // grade 1, 30 points
		VideoDetailActivity screen = open(111, 1);
		Dialog ask = AppHost.dialogWith(R.id.notif_info, 10000);
		TextView info = ask.findViewById(R.id.notif_info);
		assertEquals("观看此视频需要100个积分", info.getText().toString());
		ask.findViewById(R.id.dialog_save).performClick();
		// The same dialog stays open and its text turns into the shortfall message, so info is
		// watched instead of a new dialog.
		assertTrue(AppHost.waitFor(() -> "您当前的积分为:30,积分不足".equals(info.getText().toString()), 10000));
		// Confirming again on the shortfall message closes the program screen.
		ask.findViewById(R.id.dialog_save).performClick();
		assertTrue(screen.isFinishing());
		// The refused member still has 30 points on the server.
		assertEquals(30, server.user(1002).getInt("points"));
	}
}
