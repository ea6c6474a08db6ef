/*
 * Checks the member's order screens: the category grid and where each cell leads, and the rows
 * each list shows for the logged-in member. rows waits for a list's reply and turns each row into
 * the texts of its known fields. The assertions then compare whole rows against the server data,
 * some of which the tests add themselves.
 */
package com.zendera.member;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.GridView;
import android.widget.ListView;
import android.widget.TextView;

import com.obtevo.R;
import com.zendera.AppHost;
import com.zendera.activity.AwardOrderDetailActivity;
import com.zendera.activity.MyOrderDetailActivity;
import com.zendera.activity.NewMemberActivity;
import com.zendera.activity.ProductOrderDetailActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

@RunWith(RobolectricTestRunner.class)
public class OrdersTest {

	@Before
	public void setUp() throws Exception {
		AppHost.server();
	}

	private static Activity open(Class<? extends Activity> screen, int type) {
		// The type extra chooses which list the screen requests.
		return AppHost.launch(screen, new Intent(RuntimeEnvironment.getApplication(), screen).putExtra("type", type));
	}

	/** The texts of the list's rows once the reply is shown (the empty text when there is none). */
	private static java.util.List<String> rows(Activity screen) {
		ListView list = screen.findViewById(R.id.my_order_list3);
		TextView empty = screen.findViewById(R.id.friends_info);
		// Bound means a HeaderViewListAdapter holding more than its footer. A visible empty text
		// also ends the wait.
		AppHost.waitFor(() -> list.getAdapter() instanceof android.widget.HeaderViewListAdapter
				&& list.getAdapter().getCount() > 1 || empty.getVisibility() == View.VISIBLE, 10000);
		java.util.List<String> out = new java.util.ArrayList<>();
		// Leaves out the last adapter row, the footer. While the empty text is shown, the result
		// is an empty list.
		for (int i = 0; empty.getVisibility() != View.VISIBLE && i < list.getAdapter().getCount() - 1; i++) {
			View row = list.getAdapter().getView(i, null, list);
			StringBuilder texts = new StringBuilder();
			for (int id : new int[] {R.id.order_grade, R.id.order_jp_name, R.id.order_pro_name, R.id.product_price, R.id.order_status}) {
				TextView text = row.findViewById(id);
				if (text != null) {
					// Each present field is followed by a bar, so a row reads like 保温杯|合计：
					// 200积分|已兑换|. A field the row lacks adds nothing.
					texts.append(text.getText()).append('|');
				}
			}
			out.add(texts.toString());
		}
		return out;
	}

	@Test
	public void orderCategoriesOpenTheirListsWithTheirType() throws Exception {
		// Opens the member centre logged in as 13800000001 via SignInTest and taps its order
		// button.
		SignInTest.openCentre("13800000001", "123456").findViewById(R.id.my_order).performClick();
		Activity grid = AppHost.follow();
		assertTrue(grid instanceof MyOrderDetailActivity);
		GridView cells = grid.findViewById(R.id.gv_detial);
		assertEquals(7, cells.getAdapter().getCount());
		Class<?>[] screens = {ProductOrderDetailActivity.class, ProductOrderDetailActivity.class, AwardOrderDetailActivity.class,
				ProductOrderDetailActivity.class, AwardOrderDetailActivity.class, AwardOrderDetailActivity.class, NewMemberActivity.class};
		// Cell i must open screens[i] with types[i]. The product and prize screens each reuse
		// types 0 to 2.
		int[] types = {0, 1, 2, 2, 0, 1, 1};
		for (int i = 0; i < screens.length; i++) {
			cells.performItemClick(null, i, i);
			// Taking the intent clears it, so each cell is checked against its own.
			Intent next = shadowOf(grid).getNextStartedActivity();
			assertEquals(screens[i].getName(), next.getComponent().getClassName());
			assertEquals(types[i], next.getIntExtra("type", -1));
		}
	}

	@Test
	public void withNobodyLoggedInThePrizeAndGiftScreensAskForNothingAndShowNoLoadingDialog() throws Exception {
		open(AwardOrderDetailActivity.class, 2);
		open(NewMemberActivity.class, 1);
		// No dialog was shown at all, so neither screen started a request with a loading dialog.
		assertNull(ShadowDialog.getLatestDialog());
	}

	@Test
	public void prizeOrdersOfEachKind() throws Exception {
		AppHost.login("13800000001", "123456");
		String[] kinds = {"coinWins", "pointWins"};
		// Only types 0 and 2: type / 2 maps 0 to coinWins and 2 to pointWins. Type 1 is checked
		// separately below.
		for (int type = 0; type < 3; type += 2) {
			org.json.JSONArray wins = AppHost.server.data.getJSONObject("lottery").getJSONArray(kinds[type / 2]);
			String won = null;
			for (int i = 0; won == null && i < wins.length(); i++) {
				// The first win of member 1001, wrapped in bars so it matches a whole field rather
				// than part of another.
				won = wins.getJSONObject(i).getInt("userId") == 1001 ? "|" + wins.getJSONObject(i).getString("prizeName") + "|" : null;
			}
			// Copied into an effectively final variable for the lambda.
			String name = won;
			assertTrue(rows(open(AwardOrderDetailActivity.class, type)).stream().anyMatch(row -> row.contains(name)));
		}
		// Type 1 must list a known row from the starting data.
		assertTrue(rows(open(AwardOrderDetailActivity.class, 1)).contains("充值满500赠|艾灸贴一盒|已兑换|"));
		AppHost.login("13800000002", "654321");
		// The second member has none, so the empty text shows and no rows are read.
		assertTrue(rows(open(AwardOrderDetailActivity.class, 1)).isEmpty());
	}

	@Test
	public void productExchangeAndFlashSaleOrders() throws Exception {
		AppHost.login("13800000001", "123456");
		assertTrue(rows(open(ProductOrderDetailActivity.class, 0)).contains("负离子理疗仪|合计： 396.0元|已兑换|"));
		org.json.JSONObject shop = AppHost.server.data.getJSONObject("shop");
		org.json.JSONObject product = shop.getJSONArray("products").getJSONObject(0);
		// Adds an order for product 0 paid with 1000 points. It must appear in the type 1 list as
		// not yet exchanged, beside the existing exchange.
		shop.getJSONArray("orders").put(new org.json.JSONObject().put("id", 9001).put("userId", 1001)
				.put("productId", product.getInt("id")).put("piece", 2).put("integral", 1000).put("time", "2026-12-05 10:00:00"));
		java.util.List<String> exchanges = rows(open(ProductOrderDetailActivity.class, 1));
		assertTrue(exchanges.contains("保温杯|合计： 200积分|已兑换|"));
		assertTrue(exchanges.contains(product.getString("name") + "|合计： 1000积分|未兑换|"));
		// Type 2 has its own row from the starting data.
		assertTrue(rows(open(ProductOrderDetailActivity.class, 2)).contains("按摩枕|合计： 99.0吉祥币|未兑换|"));
		AppHost.login("13800000002", "654321");
		// After switching sessions, member 1002 sees no orders of type 0.
		assertTrue(rows(open(ProductOrderDetailActivity.class, 0)).isEmpty());
	}
}
