/*
 * Drives the video list screen and its tabs against the server's video data and the app's local
 * video store. Each test starts with the store cleared. It then opens the screen with or without a
 * "type" extra and waits for rows to load. Helpers read the visible rows, leaving out the footer.
 * Two tests store a first page, close the screen, change the server's videos and reopen, to show
 * how the cached page and the update check combine. The rest check paging, the new-video marker,
 * opening a video and the login redirect for visitors.
 */
package com.zendera.video;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.obtevo.R;
import com.zendera.AppHost;
import com.zendera.activity.UserLoginActivity;
import com.zendera.activity.VideoDetailActivity;
import com.zendera.activity.VideoListActivity;
import com.zendera.bean.VideoItem;
import com.zendera.database.DatabaseManager;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import zendera.server.StandInServer;

@RunWith(RobolectricTestRunner.class)
public class VideoListTest {

	private StandInServer server;

	@Before
	public void setUp() throws Exception {
		server = AppHost.server();
		// Empties the stored videos so every test begins with no cached page for any tab.
		new DatabaseManager(RuntimeEnvironment.getApplication()).clearVideos();
	}

	/** As the main screen's tile 2 opens it (no extras), or the login screen with type 2. */
	private static VideoListActivity open(Intent intent) {
		return AppHost.launch(VideoListActivity.class, intent);
	}

	private static ListView list(VideoListActivity screen, int tab) {
		// Each tab is its own layout holding a list with the same id, so the lookup starts from
		// the tab's layout.
		return screen.findViewById(tab).findViewById(R.id.listvideo);
	}

	/** The rows shown (the footer left out). */
	private static int rows(ListView list) {
		// The adapter counts the footer too, so one is taken off; a list with no adapter yet
		// counts as empty.
		return list.getAdapter() == null ? 0 : list.getAdapter().getCount() - 1;
	}

	private static String name(ListView list, int row) {
		return ((VideoItem) list.getItemAtPosition(row)).name;
	}

	/** Opens the list on this tab, waits for its first page of five and closes it again (the page stays stored). */
	private static void storeFirstPage(int type, int tab) {
		// Opening with a type selects that tab; once five rows arrive the page is in the store,
		// and destroying the screen leaves it there.
		VideoListActivity screen = open(new Intent(RuntimeEnvironment.getApplication(), VideoListActivity.class)
				.putExtra("type", type));
		assertTrue(AppHost.waitFor(() -> rows(list(screen, tab)) == 5, 10000));
		AppHost.destroy(screen);
	}

	@Test
	public void tabsShowTheirPagesLoadMoreAndOpenAVideo() throws Exception {
		JSONArray videos = server.data.getJSONObject("video").getJSONArray("videos");
		java.text.SimpleDateFormat time = new java.text.SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
		long now = System.currentTimeMillis();
		// The first two videos get times 30 and 60 minutes before now, so they count as recent
		// when the list loads.
		videos.getJSONObject(0).put("time", time.format(now - 1800000));
		videos.getJSONObject(1).put("time", time.format(now - 3600000));
		VideoListActivity screen = open(new Intent(RuntimeEnvironment.getApplication(), VideoListActivity.class));
		ListView mixed = list(screen, R.id.llyt_integrete_video);
		// The mixed tab shows one video in the hot slot above the list, as the checks below show,
		// and four rows below it.
		assertTrue(AppHost.waitFor(() -> rows(mixed) == 4, 10000));
		assertEquals(View.GONE, screen.findViewById(R.id.llyt_celebrityLectur_video).getVisibility());

		// The lectures tab loads its own first page of five on first open.
		screen.findViewById(R.id.celebritylecture).performClick();
		ListView lectures = list(screen, R.id.llyt_celebrityLectur_video);
		assertTrue(AppHost.waitFor(() -> rows(lectures) == 5, 10000));
		assertEquals("中医话脾胃(上)", name(lectures, 0));
		assertEquals("加载更多", AppHost.footerText(lectures));
		// Clicking the footer loads the next page, which brings two more rows (7 in all), and the
		// footer then reports the last page.
		AppHost.footer(lectures).performClick();
		assertTrue(AppHost.waitFor(() -> rows(lectures) == 7, 10000));
		assertEquals("老年人防跌倒", name(lectures, 6));
		assertEquals("已更新至最后一页", AppHost.footerText(lectures));

		screen.findViewById(R.id.integratedvideo).performClick();
		TextView hot = screen.findViewById(R.id.llyt_integrete_video).findViewById(R.id.tv_hot_video_name);
		assertEquals("冬季养生第一课", hot.getText().toString());
		assertEquals("冬季养生第二课", name(mixed, 0));
		assertEquals(View.GONE, screen.findViewById(R.id.llyt_celebrityLectur_video).getVisibility());

		// Row 0 carries the red new-video icon until it is tapped; getView is called again after
		// the click to see that the icon is now gone.
		assertEquals(View.VISIBLE, mixed.getAdapter().getView(0, null, mixed).findViewById(R.id.iv_red_icon).getVisibility());
		mixed.performItemClick(null, 0, 0);
		assertEquals(View.GONE, mixed.getAdapter().getView(0, null, mixed).findViewById(R.id.iv_red_icon).getVisibility());
		Intent detail = shadowOf(screen).getNextStartedActivity();
		assertEquals(VideoDetailActivity.class.getName(), detail.getComponent().getClassName());
		// The detail intent carries the video's id (102) and type 0 for a mixed-tab video.
		assertEquals(102, detail.getIntExtra("id", 0));
		assertEquals(0, detail.getIntExtra("type", -1));
	}

	@Test
	public void reopenedTabShowsItsCacheAndThenTheNewerVideos() throws Exception {
		storeFirstPage(2, R.id.llyt_fourSeasons_video);

		JSONArray videos = server.data.getJSONObject("video").getJSONArray("videos");
		// Copies the last video as a new one with a later time and a new name, so it is newer than
		// anything in the stored page.
		videos.put(new JSONObject(videos.getJSONObject(videos.length() - 1).toString()).put("", 128)
				.put("time", "2026-11-29 11:00:00").put("name", "大雪节气"));
		VideoListActivity again = open(new Intent(RuntimeEnvironment.getApplication(), VideoListActivity.class)
				.putExtra("type", 2));
		ListView seasons = list(again, R.id.llyt_fourSeasons_video);
		// the cached five rows plus the one newer video the update check brings (a first load would show five)
		assertTrue(AppHost.waitFor(() -> rows(seasons) == 6, 10000));
		// The newer video goes on top, followed by the stored rows in their earlier order.
		assertEquals("大雪节气", name(seasons, 0));
		assertEquals("春季养肝", name(seasons, 1));
	}

	@Test
	public void aTabReloadedWholeKeepsTheOtherTabsStored() throws Exception {
		storeFirstPage(2, R.id.llyt_fourSeasons_video);
		DatabaseManager stored = new DatabaseManager(RuntimeEnvironment.getApplication());
		// Records how many type-2 rows are stored, to check later that reloading type 1 leaves
		// them alone.
		int seasonRows = stored.countVideos(2);
		storeFirstPage(1, R.id.llyt_celebrityLectur_video);

		// more new lectures than a page: the update check answers with a fresh first page (code 2)
		JSONArray videos = server.data.getJSONObject("video").getJSONArray("videos");
		// Adds six lectures copied from video 7, each with its own time and a name starting "新讲座",
		// which is more than the page of five.
		for (int i = 0; i < 6; i++) {
			videos.put(new JSONObject(videos.getJSONObject(7).toString()).put("", 130 + i)
					.put("time", "2026-12-0" + (i + 1) + " 10:00:00").put("name", "新讲座" + i));
		}
		VideoListActivity again = open(new Intent(RuntimeEnvironment.getApplication(), VideoListActivity.class)
				.putExtra("type", 1));
		ListView fresh = list(again, R.id.llyt_celebrityLectur_video);
		// The reloaded tab starts with the new lectures instead of the stored page.
		assertTrue(AppHost.waitFor(() -> rows(fresh) > 0 && name(fresh, 0).startsWith("新讲座"), 10000));
		// Only type 1's stored rows were replaced; type 2 keeps the same count.
		assertEquals(seasonRows, stored.countVideos(2));
	}

	@Test
	public void fourSeasonsVideoSendsAVisitorToLogIn() throws Exception {
		VideoListActivity screen = open(new Intent(RuntimeEnvironment.getApplication(), VideoListActivity.class)
				.putExtra("type", 2));
		ListView seasons = list(screen, R.id.llyt_fourSeasons_video);
		assertTrue(AppHost.waitFor(() -> rows(seasons) == 5, 10000));
		// A visitor taps a four-seasons video, which needs a login.
		seasons.performItemClick(null, 0, 0);
		assertEquals("请登录后在观看!", ShadowToast.getTextOfLatestToast());
		Intent login = shadowOf(screen).getNextStartedActivity();
		assertEquals(UserLoginActivity.class.getName(), login.getComponent().getClassName());
		// The login screen is told it came from here with from = 3, and the list screen finishes
		// itself.
		assertEquals(3, login.getIntExtra("from", 0));
		assertTrue(screen.isFinishing());
	}
}
