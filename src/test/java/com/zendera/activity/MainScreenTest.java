/*
 * Checks the main screen's start-up work against server data that each test edits before opening
 * the screen. This covers the version check with its update and download dialogs, and the menu
 * load that binds banners, entries and red dots. It also covers where each tile, entry and banner
 * leads, observed through the intents the screen starts rather than by launching them. One test
 * wraps a server action to count how often the menu is requested.
 */
package com.zendera.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.support.v4.view.ViewPager;
import android.view.KeyEvent;
import android.view.View;
import android.widget.ListView;

import com.obtevo.R;
import com.zendera.AppHost;
import com.zendera.adapter.MainImgAdapter;
import com.zendera.model.GridViewForScrollView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import zendera.server.StandInServer;

@RunWith(RobolectricTestRunner.class)
public class MainScreenTest {

	private StandInServer server;

	@Before
	public void setUp() throws Exception {
		server = AppHost.server();
	}

	@Test
	public void newerVersionShowsTheUpdateAndDownloadsIt() throws Exception {
		// Raising the served version above the app's own makes the version check offer an update.
		server.data.getJSONObject("version").put("version", "1.1");
		MainActivity main = AppHost.openMain();
		// The update dialog counts as shown once the latest dialog contains its confirm button.
		assertTrue(AppHost.waitFor(() -> ShadowDialog.getLatestDialog() != null
				&& ShadowDialog.getLatestDialog().findViewById(R.id.btn_sure) != null, 10000));
		Dialog update = ShadowDialog.getLatestDialog();
		assertEquals("发现新版本1.1", AppHost.text(update, R.id.tv_title));
		assertEquals("修复已知问题\n提升稳定性", AppHost.text(update, R.id.user));
		update.findViewById(R.id.btn_sure).performClick();
		// Confirming downloads the package, which then leads to a view intent carrying the
		// package-archive type.
		assertTrue(AppHost.waitFor(() -> shadowOf(main).peekNextStartedActivity() != null, 10000));
		Intent install = shadowOf(main).getNextStartedActivity();
		assertEquals(Intent.ACTION_VIEW, install.getAction());
		assertEquals("application/vnd.android.package-archive", install.getType());
	}

	@Test
	public void aFailedDownloadClosesItsDialogAndInstallsNothing() throws Exception {
		// Pointing clientPath at a file the server does not hold makes the download fail.
		server.data.getJSONObject("version").put("version", "1.1").put("clientPath", "/hx/upload/app/missing.apk");
		MainActivity main = AppHost.openMain();
		AppHost.dialogWith(R.id.btn_sure, 10000).findViewById(R.id.btn_sure).performClick();
		// downloadDialog is the screen's own download dialog, and it must close when the download
		// fails.
		assertTrue(AppHost.waitFor(() -> !main.downloadDialog.isShowing(), 10000));
		assertNull(shadowOf(main).getNextStartedActivity());
	}

	@Test
	public void backOnAnOptionalUpdateClosesItAndLoadsTheMenuOnce() throws Exception {
		server.data.getJSONObject("version").put("version", "1.1");
		// The menu action is wrapped so every request is counted, then passed on to the real
		// handler.
		String menu = "com.xguanjia.client.action.zw.MainmenusAction$getmainmenu";
		StandInServer.Action real = server.action(menu);
		// An array, because the lambda can only capture an effectively final variable.
		int[] calls = {0};
		server.on(menu, req -> {
			calls[0]++;
			return real.handle(req);
		});
		// AppHost.server() restores only data and sessions, not handlers, so the finally block
		// puts the real handler back even when an assertion fails.
		try {
			MainActivity main = AppHost.openMain();
			Dialog update = AppHost.dialogWith(R.id.btn_sure, 10000);
			// Back is sent to the dialog itself as a down event followed by an up event.
			update.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
			update.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_BACK));
			ListView entries = main.findViewById(R.id.listIntegration);
			assertTrue(AppHost.waitFor(() -> entries.getAdapter() != null, 10000));
			// Expected to time out: it allows two more seconds for a second menu request, so the
			// count below would catch a duplicate load after the dialog closed.
			AppHost.waitFor(() -> calls[0] > 1, 2000);
			assertFalse(update.isShowing());
			assertEquals(1, calls[0]);
		} finally {
			server.on(menu, real);
		}
	}

	@Test
	public void menuLoadsBannersEntriesAndRedDots() throws Exception {
		MainActivity main = AppHost.openMain();
		ListView entries = main.findViewById(R.id.listIntegration);
		assertTrue(AppHost.waitFor(() -> entries.getAdapter() != null, 10000));
		// Five event entries, at the positions mainEntry documents.
		assertEquals(5, entries.getAdapter().getCount());
		assertEquals(3, main.activityList.size());
		GridViewForScrollView grid = main.findViewById(R.id.mainGriedview);
		View news = grid.getAdapter().getView(1, null, grid);
		View knowledge = grid.getAdapter().getView(0, null, grid);
		// Tiles 1 and 0 are drawn fresh from the adapter, and their red-dot visibility must
		// differ.
		assertNotEquals(news.findViewById(R.id.iv_red_icon).getVisibility(),
				knowledge.findViewById(R.id.iv_red_icon).getVisibility());
	}

	@Test
	public void tilesEntriesAndBannersOpenTheirScreens() throws Exception {
		// Banner 0 gets type 9, which the app has no screen for. It is used at the end of the
		// test.
		server.data.getJSONObject("mainmenu").getJSONArray("banners").getJSONObject(0).put("type", "9");
		MainActivity main = AppHost.openMain();
		ListView entries = main.findViewById(R.id.listIntegration);
		assertTrue(AppHost.waitFor(() -> entries.getAdapter() != null, 10000));
		GridViewForScrollView grid = main.findViewById(R.id.mainGriedview);
		Class<?>[] tiles = {HealthNewsActivity.class, HealthKnowledgeActivity.class, VideoListActivity.class,
				TravelExchangeActivity.class, ProductListActivity.class, ProductCommunityActivity.class,
				EnterpriseActivity.class, UserLoginActivity.class};
		// started() takes the intent off the queue, so each click is checked against its own tile.
		// With nobody logged in, the eighth tile opens the login screen.
		for (int i = 0; i < tiles.length; i++) {
			grid.performItemClick(grid.getAdapter().getView(i, null, grid), i, i);
			assertEquals(tiles[i].getName(), AppHost.started(main));
		}
		// Entry 4 is the coin lottery.
		entries.performItemClick(null, 4, 4);
		assertEquals(MoneyLotteryActivity.class.getName(), AppHost.started(main));
		// The banner broadcast with position 1 must open product detail for banner 1, product 12.
		main.sendBroadcast(new Intent(MainActivity.broadcastAction).putExtra("position", 1));
		AppHost.waitFor(() -> shadowOf(main).peekNextStartedActivity() != null, 10000);
		Intent banner = shadowOf(main).getNextStartedActivity();
		assertEquals(ProductDetailActivity.class.getName(), banner.getComponent().getClassName());
		assertEquals(12, banner.getIntExtra("product_id", 0));
		// a banner of a type the app does not know opens nothing
		ViewPager pages = main.findViewById(R.id.marquee_image_viewpager);
		((View) ((MainImgAdapter) pages.getAdapter()).items.get(0)).performClick();
		// Expected to time out: the click on banner 0 must start nothing within two seconds.
		AppHost.waitFor(() -> shadowOf(main).peekNextStartedActivity() != null, 2000);
		assertNull(shadowOf(main).getNextStartedActivity());
	}
}
