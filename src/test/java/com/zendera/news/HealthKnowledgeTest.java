/*
 * Tests the health knowledge list and its article screen, including the local cache kept through
 * DatabaseManager. setUp clears that cache so each test starts from the server. The list test then
 * reopens the screen to check that the loaded pages and per-item state come back from the cache.
 * The article tests check how text and pictures are laid out, how a missing id closes the screen,
 * and how a failing server shows a retry state that recovers once the data returns.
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
import com.zendera.activity.HealthKnowledgeActivity;
import com.zendera.activity.HealthKnowledgeDetailActivity;
import com.zendera.adapter.HealthKnowledgeAdapter;
import com.zendera.bean.HealthKnowledgeBean;
import com.zendera.database.DatabaseManager;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import zendera.server.StandInServer;

@RunWith(RobolectricTestRunner.class)
public class HealthKnowledgeTest {

	private StandInServer server;

	@Before
	public void setUp() throws Exception {
		server = AppHost.server();
		new DatabaseManager(RuntimeEnvironment.getApplication()).clearKnowledge();
	}

	private static HealthKnowledgeActivity openList() {
		return AppHost.launch(HealthKnowledgeActivity.class,
				new Intent(RuntimeEnvironment.getApplication(), HealthKnowledgeActivity.class));
	}

	private static HealthKnowledgeAdapter adapter(ListView list) {
		// The list carries header or footer views, so getAdapter returns a HeaderViewListAdapter,
		// and the app's own adapter has to be unwrapped from it.
		return (HealthKnowledgeAdapter) ((HeaderViewListAdapter) list.getAdapter()).getWrappedAdapter();
	}

	private static HealthKnowledgeDetailActivity openArticle(int id) {
		return AppHost.launch(HealthKnowledgeDetailActivity.class,
				new Intent(RuntimeEnvironment.getApplication(), HealthKnowledgeDetailActivity.class).putExtra("id", id));
	}

	@Test
	public void knowledgePagesOnAndReadMarksStayInTheCache() throws Exception {
		HealthKnowledgeActivity knowledge = openList();
		ListView list = knowledge.findViewById(R.id.listHealthKnowledge);
		// The first page gives 5 items, and one footer click brings the total to 7, which is the
		// last page.
		assertTrue(AppHost.waitFor(() -> adapter(list).getCount() == 5, 10000));
		assertEquals("加载更多", AppHost.footerText(list));
		AppHost.footer(list).performClick();
		assertTrue(AppHost.waitFor(() -> adapter(list).getCount() == 7, 10000));
		assertEquals("已更新至最后一页", AppHost.footerText(list));
		// Clicking list position 1 must open the detail screen for article id 32.
		list.performItemClick(null, 1, 1);
		Intent open = shadowOf(knowledge).getNextStartedActivity();
		assertEquals(HealthKnowledgeDetailActivity.class.getName(), open.getComponent().getClassName());
		assertEquals(32, open.getIntExtra("id", 0));
		// The first screen is destroyed before reopening, so the second list has to rebuild its
		// contents.
		AppHost.destroy(knowledge);

		HealthKnowledgeActivity again = openList();
		ListView cached = again.findViewById(R.id.listHealthKnowledge);
		// Seven items with no footer click, together with the last-page footer, show that the
		// reopened list was restored from the cache.
		assertTrue(AppHost.waitFor(() -> adapter(cached).getCount() == 7, 10000));
		HealthKnowledgeBean read = (HealthKnowledgeBean) adapter(cached).items.get(1);
		assertEquals("糖尿病的早期信号", read.title);
		// The item keeps a retries value of 1 across the reopen.
		assertEquals(1, read.retries);
		assertEquals("已更新至最后一页", AppHost.footerText(cached));
	}

	@Test
	public void articleShowsItsTextAndPictures() throws Exception {
		HealthKnowledgeDetailActivity article = openArticle(31);
		LinearLayout content = article.findViewById(R.id.llyt_content);
		// The test waits for all 5 content views; among them are text at index 1 and a picture at
		// index 2.
		assertTrue(AppHost.waitFor(() -> content.getChildCount() == 5, 10000));
		assertEquals("高血压患者的饮食原则", AppHost.text(article, R.id.title));
		assertEquals("2026-10-07 08:00:00", AppHost.text(article, R.id.time));
		assertTrue(content.getChildAt(2) instanceof android.widget.ImageView);
		assertEquals("低盐低脂,多吃蔬菜水果。", ((TextView) content.getChildAt(1)).getText().toString());
	}

	@Test
	public void missingArticleClosesAndFailingServerShowsTheRetryState() throws Exception {
		// Id 99 is expected to be absent, so the screen shows the deleted toast and finishes.
		HealthKnowledgeDetailActivity gone = openArticle(99);
		assertTrue(AppHost.waitFor(gone::isFinishing, 10000));
		assertEquals("此数据已删除！", ShadowToast.getTextOfLatestToast());

		// Removing the "news" data makes the article request fail; the removed value is kept so it
		// can be put back.
		Object saved = server.data.remove("news");
		HealthKnowledgeDetailActivity article = openArticle(33);
		// The failure path is given 20 seconds before the load_failed view must show.
		assertTrue(AppHost.waitFor(() -> article.findViewById(R.id.load_failed).getVisibility() == View.VISIBLE, 20000));
		assertEquals("网络状态异常.", ShadowToast.getTextOfLatestToast());
		server.data.put("news", saved);
		// With the data restored, the reload button must fetch the article again and show its
		// title.
		article.findViewById(R.id.reloadData).performClick();
		assertTrue(AppHost.waitFor(() -> "正确的洗手六步法".equals(AppHost.text(article, R.id.title)), 10000));
	}
}
