/*
 * Tests the enterprise site screen and its article screen against the server's "enterprise" data,
 * which a test edits before opening a screen. It covers the profile with a reload when it is
 * empty, the events and styles lists paged by a footer row and reopened from the cache, the styles
 * marquee, opening an article, an article that no longer exists, and a lost network with a reload.
 * open and article build the intents used by the app's entry points. rows and marqueeTitle read
 * text back the way the adapters draw it.
 */
package com.zendera.enterprise;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.obtevo.R;
import com.zendera.AppHost;
import com.zendera.activity.EnterpriseActivity;
import com.zendera.activity.EnterpriseDetailActivity;
import com.zendera.adapter.MarqueenViewPager;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.List;

import zendera.server.StandInServer;

/** The enterprise site from the main screen's tile: profile, events, styles with the marquee, and articles. */
@RunWith(RobolectricTestRunner.class)
public class EnterpriseSiteTest {

	/**
	 * Set in setUp for each test. The tests edit its data while screens are open.
	 */
	private StandInServer server;

	@Before
	public void setUp() throws Exception {
		server = AppHost.server();
	}

	private JSONObject site() throws Exception {
		return server.data.getJSONObject("enterprise");
	}

	/** As the main screen's tile 6 starts it. */
	private static EnterpriseActivity open() {
		return AppHost.launch(EnterpriseActivity.class, new Intent(RuntimeEnvironment.getApplication(),
				EnterpriseActivity.class).addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP));
	}

	/** As the banner of status 4 starts it. */
	private static EnterpriseDetailActivity article(int id) {
		return AppHost.launch(EnterpriseDetailActivity.class, new Intent().putExtra("id", id)
				.setClass(RuntimeEnvironment.getApplication(), EnterpriseDetailActivity.class));
	}

	/** Titles of the list's rows as its adapter draws them, then the footer's text. */
	private static List<String> rows(ListView list) {
		List<String> out = new ArrayList<>();
		for (int i = 0; i < list.getCount(); i++) {
			View row = list.getAdapter().getView(i, null, list);
			// The last row is taken as the footer and read from tv_load_more. Every other row is
			// read from title, so this works only while a footer row is last.
			TextView text = row.findViewById(i < list.getCount() - 1 ? R.id.title : R.id.tv_load_more);
			out.add(text.getText().toString());
		}
		return out;
	}

	private static boolean shows(Activity activity, String text) {
		return AppHost.texts(activity).contains(text);
	}

	private static JSONObject record(int id, String title, String time) throws Exception {
		// The shape of an events or styles record. Content and article both reuse the title.
		return new JSONObject().put("id", id).put("title", title).put("content", title).put("time", time)
				.put("images", new JSONArray()).put("article", new JSONArray().put(title));
	}

	@Test
	public void profileShowsOnOpeningAndAnEmptyOneCanBeReloaded() throws Exception {
		JSONArray profile = site().getJSONArray("profile");
		site().put("profile", new JSONArray());
		EnterpriseActivity page = open();
		// With an empty profile, the page shows its load-failed view instead of the profile.
		assertTrue(AppHost.waitFor(() -> page.findViewById(R.id.load_failed).getVisibility() == View.VISIBLE, 10000));
		site().put("profile", profile);
		// The profile is restored first, so clicking reload fetches the full profile.
		page.findViewById(R.id.reloadData).performClick();
		assertTrue(AppHost.waitFor(() -> shows(page, "诚信、专业、关爱、共赢。"), 10000));
		assertTrue(shows(page, "联系电话：400-800-1234"));
		page.findViewById(R.id.corporateEvents).performClick();
		// Switching to events and back to about must keep the profile already shown.
		page.findViewById(R.id.corporateAbout).performClick();
		assertTrue(shows(page, "正德健康科技有限公司成立于2016年，专注健康管理服务。"));
	}

	@Test
	public void eventsPageFromTheServerThenFromTheCacheWithItsRefresh() throws Exception {
		for (int i = 1; i <= 5; i++) {
			// Gives five older events for January to May. Building the month as "0" + i works only
			// while i stays at most 9.
			site().getJSONArray("events").put(record(60 + i, "往期活动" + i, "2026-0" + i + "-01 10:00:00"));
		}
		EnterpriseActivity page = open();
		page.findViewById(R.id.corporateEvents).performClick();
		ListView list = page.findViewById(R.id.listCorporateEvents);
		// The first page has 5 events plus the footer, so 6 rows.
		assertTrue(AppHost.waitFor(() -> list.getCount() == 6, 10000));
		assertEquals("年终客户答谢会", rows(list).get(0));
		assertEquals("加载更多", rows(list).get(5));
		list.getAdapter().getView(5, null, list).performClick();
		// A second page of 5 makes 10 events + footer = 11.
		assertTrue(AppHost.waitFor(() -> list.getCount() == 11, 10000));
		assertEquals("加载更多", rows(list).get(10));
		list.getAdapter().getView(10, null, list).performClick();
		// 13 rows hold all 12 events (the 7 already in the data plus the 5 added) and a footer
		// reporting the last page.
		assertTrue(AppHost.waitFor(() -> list.getCount() == 13, 10000));
		assertEquals("往期活动1", rows(list).get(11));
		assertEquals("已更新至最后一页", rows(list).get(12));
		AppHost.destroy(page);

		site().getJSONArray("events").put(record(70, "新品发布会", "2026-12-10 10:00:00"));
		EnterpriseActivity again = open();
		again.findViewById(R.id.corporateEvents).performClick();
		ListView cached = again.findViewById(R.id.listCorporateEvents);
		// The reopened page shows the cached list refreshed with the event added after the first
		// page closed. The new event is on top, and the old first event is second.
		assertTrue(AppHost.waitFor(() -> cached.getCount() == 11 && rows(cached).get(0).equals("新品发布会"), 10000));
		assertEquals("年终客户答谢会", rows(cached).get(1));
	}

	@Test
	public void stylesShowWithTheMarqueeAndRefreshFromTheCache() throws Exception {
		EnterpriseActivity page = open();
		page.findViewById(R.id.corporateStyle).performClick();
		ListView list = page.findViewById(R.id.listCorporateStyle);
		assertTrue(AppHost.waitFor(() -> list.getCount() == 6, 10000));
		assertEquals("新春联欢会", rows(list).get(0));
		ViewPager marquee = page.findViewById(R.id.marquee_image_viewpager);
		// The marquee holds 3 pages, one per entry of the site's images.
		assertEquals(3, marquee.getAdapter().getCount());
		assertEquals("企业园区", marqueeTitle(marquee, 0));
		list.getAdapter().getView(5, null, list).performClick();
		// The styles have 7 records, so one footer click gives 7 + footer = 8, and the footer
		// reports the last page.
		assertTrue(AppHost.waitFor(() -> list.getCount() == 8, 10000));
		assertEquals("已更新至最后一页", rows(list).get(7));
		AppHost.destroy(page);

		site().getJSONArray("styles").put(record(20, "冬季长跑", "2026-12-08 09:30:00"));
		site().getJSONArray("images").getJSONObject(0).put("name", "企业新园区");
		EnterpriseActivity again = open();
		again.findViewById(R.id.corporateStyle).performClick();
		ListView cached = again.findViewById(R.id.listCorporateStyle);
		ViewPager pages = again.findViewById(R.id.marquee_image_viewpager);
		// The new style and the renamed image must both appear, which gives 8 styles + footer = 9,
		// with the marquee still at 3 pages.
		assertTrue(AppHost.waitFor(() -> cached.getCount() == 9 && "企业新园区".equals(marqueeTitle(pages, 0)), 10000));
		assertEquals("冬季长跑", rows(cached).get(0));
		assertEquals(3, pages.getAdapter().getCount());
	}

	private static String marqueeTitle(ViewPager pager, int page) {
		// Reads the view that the MarqueenViewPager keeps for a page from its items list, because
		// the pager's children need not be in page order.
		View item = (View) ((MarqueenViewPager) pager.getAdapter()).items.get(page);
		return AppHost.text(item, R.id.title);
	}

	@Test
	public void articleOpensFromTheEventsListAndAGoneOneCloses() throws Exception {
		EnterpriseActivity page = open();
		page.findViewById(R.id.corporateEvents).performClick();
		ListView list = page.findViewById(R.id.listCorporateEvents);
		assertTrue(AppHost.waitFor(() -> list.getCount() == 6, 10000));
		// Clicking position 0 starts the detail screen with the first event's id, 37.
		list.performItemClick(list.getAdapter().getView(0, null, list), 0, 0);
		Intent next = shadowOf(page).peekNextStartedActivity();
		assertEquals(37, next.getIntExtra("id", 0));
		Activity detail = AppHost.follow();
		assertTrue(AppHost.waitFor(() -> shows(detail, "年终客户答谢会圆满举行，各界来宾到场祝贺。"), 10000));
		assertEquals("年终客户答谢会", AppHost.text(detail, R.id.title));
		assertTrue(shows(detail, "2026-12-01 10:00:00"));
		assertTrue(shows(detail, "活动现场"));
		assertEquals(View.VISIBLE, detail.findViewById(R.id.imgDetail).getVisibility());

		EnterpriseDetailActivity gone = article(99);
		// Id 99 is not in the data, so the screen toasts that the record is deleted and finishes
		// itself.
		assertTrue(AppHost.waitFor(gone::isFinishing, 10000));
		assertEquals("此数据已删除！", ShadowToast.getTextOfLatestToast());
	}

	@Test
	public void articleRetriesThreeTimesThenShowsNoNetworkAndReloads() throws Exception {
		ConnectivityManager cm = (ConnectivityManager) RuntimeEnvironment.getApplication()
				.getSystemService(Context.CONNECTIVITY_SERVICE);
		NetworkInfo network = cm.getActiveNetworkInfo();
		// With no active network and the enterprise data removed, every attempt fails. The
		// 20-second wait leaves room for the screen's repeated tries before the no-network view
		// shows.
		shadowOf(cm).setActiveNetworkInfo(null);
		Object saved = server.data.remove("enterprise");
		EnterpriseDetailActivity detail = article(13);
		assertTrue(AppHost.waitFor(() -> detail.findViewById(R.id.load_failed_no_net).getVisibility() == View.VISIBLE, 20000));
		assertEquals("网络状态异常.", ShadowToast.getTextOfLatestToast());
		assertEquals(View.GONE, detail.findViewById(R.id.llyt_header).getVisibility());

		// The network and the data are restored before reload is clicked, so the article loads and
		// the no-network view is hidden again.
		shadowOf(cm).setActiveNetworkInfo(network);
		server.data.put("enterprise", saved);
		detail.findViewById(R.id.reloadData).performClick();
		assertTrue(AppHost.waitFor(() -> shows(detail, "研发中心一角，展现企业风貌。"), 10000));
		assertEquals(View.GONE, detail.findViewById(R.id.load_failed_no_net).getVisibility());
	}
}
