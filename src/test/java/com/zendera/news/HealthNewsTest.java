/*
 * Robolectric tests for the health-news list and article screens, checked against the JSON data
 * held by the server from AppHost.server(). Each test launches a screen through AppHost.launch and
 * polls with AppHost.waitFor until the asynchronous load reaches an adapter or view. It then
 * checks titles, footer texts, visibility and started intents. Some tests remove or add entries in
 * server.data to force failures or newer items, and they put removed entries back before the
 * reload so the retry succeeds.
 */
package com.zendera.news;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.widget.HeaderViewListAdapter;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.obtevo.R;
import com.zendera.AppHost;
import com.zendera.activity.HealthNewsActivity;
import com.zendera.activity.HealthNewsDetailActivity;
import com.zendera.adapter.HealthNewsAdapter;
import com.zendera.bean.HealthNewsBean;
import com.zendera.database.DatabaseManager;

import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import zendera.server.StandInServer;

@RunWith(RobolectricTestRunner.class)
public class HealthNewsTest {

	/**
	 * Server whose data map the tests edit; it is set in setUp before each test.
	 */
	private StandInServer server;

	@Before
	public void setUp() throws Exception {
		server = AppHost.server();
		// Clears the locally cached news so rows left by an earlier test cannot change the counts,
		// which must be exactly five and then six in cachedNewsShowFirst.
		new DatabaseManager(RuntimeEnvironment.getApplication()).clearNews();
	}

	private static HealthNewsActivity openList() {
		return AppHost.launch(HealthNewsActivity.class,
				new Intent(RuntimeEnvironment.getApplication(), HealthNewsActivity.class));
	}

	/**
	 * The footer view makes the list wrap its adapter in a HeaderViewListAdapter, so the typed
	 * adapter is unwrapped to reach its mData list.
	 */
	private static HealthNewsAdapter adapter(ListView list) {
		return (HealthNewsAdapter) ((HeaderViewListAdapter) list.getAdapter()).getWrappedAdapter();
	}

	/**
	 * Puts the article id in the int extra "id", the same key the list puts on the intent it
	 * starts when a row is tapped.
	 */
	private static HealthNewsDetailActivity openArticle(int id) {
		return AppHost.launch(HealthNewsDetailActivity.class,
				new Intent(RuntimeEnvironment.getApplication(), HealthNewsDetailActivity.class).putExtra("id", id));
	}

	@Test
	public void hotNewsPagesOnFromTheServerAndPublicTabOpensAnArticle() throws Exception {
		HealthNewsActivity news = openList();
		ListView hot = news.findViewById(R.id.listHealthNews);
		// The first page holds five items, and the footer reads 加载更多 while more pages remain.
		assertTrue(AppHost.waitFor(() -> adapter(hot).mData.size() == 5, 10000));
		assertEquals("春季养生从睡眠开始", adapter(hot).mData.get(0).title);
		assertEquals("加载更多", AppHost.footerText(hot));
		// Tapping the footer loads the next page, two items here, so the total becomes 7 and the
		// footer switches to the last-page text.
		AppHost.footer(hot).performClick();
		assertTrue(AppHost.waitFor(() -> adapter(hot).mData.size() == 7, 10000));
		assertEquals("儿童近视防控要点", adapter(hot).mData.get(6).title);
		assertEquals("已更新至最后一页", AppHost.footerText(hot));

		news.findViewById(R.id.publicHealth).performClick();
		ListView pub = news.findViewById(R.id.listHealthNews_pub);
		assertTrue(AppHost.waitFor(() -> adapter(pub).mData.size() == 5, 10000));
		assertEquals(View.VISIBLE, pub.getVisibility());
		assertEquals(View.GONE, hot.getVisibility());
		// Position 1 of the public list maps to article id 22 in the served data.
		pub.performItemClick(null, 1, 1);
		Intent open = shadowOf(news).getNextStartedActivity();
		assertEquals(HealthNewsDetailActivity.class.getName(), open.getComponent().getClassName());
		assertEquals(22, open.getIntExtra("id", 0));
		// Opening the row also updates the locally stored copy of that item, which is read back by
		// type 10004 and page 1.
		assertEquals(1, ((HealthNewsBean) new DatabaseManager(news).getNews(10004, 1).get(1)).retries);
	}

	@Test
	public void rowsShowTheServedPictures() throws Exception {
		ListView hot = openList().findViewById(R.id.listHealthNews);
		assertTrue(AppHost.waitFor(() -> adapter(hot).mData.size() == 5, 10000));
		// A null convertView makes the adapter bind a fresh row for item 0.
		View row = adapter(hot).getView(0, null, hot);
		assertTrue(AppHost.showsServedPicture(row.findViewById(R.id.img)));
	}

	@Test
	public void cachedNewsShowFirstAndTheRefreshAddsNewerOnes() throws Exception {
		HealthNewsActivity first = openList();
		assertTrue(AppHost.waitFor(() -> adapter(first.findViewById(R.id.listHealthNews)).mData.size() == 5, 10000));
		AppHost.destroy(first);
		// With type 10005 the new item belongs to the hot list, which grows from the five cached
		// rows to six with the newer item first.
		JSONObject fresh = new JSONObject().put("id", 18).put("type", "10005").put("title", "新版膳食指南发布")
				.put("content", "多吃全谷物。").put("time", "2026-11-08 09:00:00").put("body", new org.json.JSONArray());
		server.data.getJSONObject("news").getJSONArray("news").put(fresh);
		HealthNewsActivity news = openList();
		ListView hot = news.findViewById(R.id.listHealthNews);
		assertTrue(AppHost.waitFor(() -> adapter(hot).mData.size() == 6, 10000));
		assertEquals("新版膳食指南发布", adapter(hot).mData.get(0).title);
		assertEquals("加载更多", AppHost.footerText(hot));
	}

	@Test
	public void serverFailureIsRetriedThenTheReloadButtonFetchesAgain() throws Exception {
		// With the news key removed every news request fails, and the 20-second wait leaves room
		// for the retries before load_failed is shown.
		Object saved = server.data.remove("news");
		HealthNewsActivity news = openList();
		assertTrue(AppHost.waitFor(() -> news.findViewById(R.id.load_failed).getVisibility() == View.VISIBLE, 20000));
		// The data is restored before the reload tap, so the next fetch succeeds and the failure
		// view is hidden again.
		server.data.put("news", saved);
		news.findViewById(R.id.reloadData).performClick();
		ListView hot = news.findViewById(R.id.listHealthNews);
		assertTrue(AppHost.waitFor(() -> adapter(hot).mData.size() == 5, 10000));
		assertEquals(View.GONE, news.findViewById(R.id.load_failed).getVisibility());
	}

	@Test
	public void articleShowsTitleTimeParagraphsAndPictures() throws Exception {
		HealthNewsDetailActivity article = openArticle(11);
		LinearLayout content = article.findViewById(R.id.llyt_content);
		// Waits for all five content children, because paragraphs and pictures are added only
		// after the article arrives.
		assertTrue(AppHost.waitFor(() -> content.getChildCount() == 5, 10000));
		assertEquals("春季养生从睡眠开始", AppHost.text(article, R.id.title));
		assertEquals("2026-11-07 09:00:00", AppHost.text(article, R.id.time));
		assertTrue(content.getChildAt(2) instanceof android.widget.ImageView);
		assertEquals("春季养生从睡眠开始", ((TextView) content.getChildAt(3)).getText().toString());
		// getTextSize returns pixels, so dividing by scaledDensity gives sp; the first child is
		// expected at 21sp.
		assertEquals(21f, ((TextView) content.getChildAt(0)).getTextSize() / article.getResources().getDisplayMetrics().scaledDensity, 0.1f);
	}

	@Test
	public void missingArticleClosesAndFailingServerShowsTheRetryState() throws Exception {
		// Id 99 is not in the served data, so the screen shows a toast and finishes itself.
		HealthNewsDetailActivity gone = openArticle(99);
		assertTrue(AppHost.waitFor(gone::isFinishing, 10000));
		assertEquals("此数据已删除！", ShadowToast.getTextOfLatestToast());

		// Article 12 is opened while the news data is missing, so the retry state and the network
		// toast appear; after the data is restored, a reload shows its title.
		Object saved = server.data.remove("news");
		HealthNewsDetailActivity article = openArticle(12);
		assertTrue(AppHost.waitFor(() -> article.findViewById(R.id.load_failed).getVisibility() == View.VISIBLE, 20000));
		assertEquals("网络状态异常.", ShadowToast.getTextOfLatestToast());
		server.data.put("news", saved);
		article.findViewById(R.id.reloadData).performClick();
		assertTrue(AppHost.waitFor(() -> "流感高发季如何预防".equals(AppHost.text(article, R.id.title)), 10000));
		assertEquals(View.VISIBLE, article.findViewById(R.id.llyt_content).getVisibility());
	}
}
