/*
 * Robolectric tests for the product list, product detail and product introduction screens, checked
 * against the JSON data of AppHost.server(). Tests launch a screen, wait with AppHost.waitFor for
 * the asynchronous load to reach the views, then tap views and read the intents the screen
 * started. Those intents are read through started(), which reduces each one to
 * "SimpleClassName:extra". Two tests edit server data, one to make the first detail request fail
 * and one to empty a post's likes.
 */
package com.zendera.products;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.obtevo.R;
import com.zendera.AppHost;
import com.zendera.activity.ConfirmOrderActivity;
import com.zendera.activity.ProductDetailActivity;
import com.zendera.activity.ProductIntroductionactivity2;
import com.zendera.activity.ProductListActivity;
import com.zendera.activity.UserLoginActivity;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class ProductsTest {

	@Before
	public void setUp() throws Exception {
		// Called for its effect on the server; later the tests reach the instance through the
		// static AppHost.server field.
		AppHost.server();
	}

	/**
	 * Builds the launch intent with the id in the product_id extra, the key the screens under test
	 * read.
	 */
	private static Intent intent(Class<?> screen, int productId) {
		return new Intent(RuntimeEnvironment.getApplication(), screen).putExtra("product_id", productId);
	}

	/**
	 * Consumes the next started intent and keeps the text after the last dot of the class name
	 * plus one int extra. For example, ProductDetailActivity with product_id 112 gives
	 * ProductDetailActivity:112. If nothing was started, next is null and the call throws.
	 */
	private static String started(Activity from, String extra) {
		Intent next = shadowOf(from).getNextStartedActivity();
		String name = next.getComponent().getClassName();
		return name.substring(name.lastIndexOf('.') + 1) + ":" + next.getIntExtra(extra, 0);
	}

	@Test
	public void listPagesAndOpensProductsFromRowsAndHotBanner() throws Exception {
		ProductListActivity list = AppHost.launch(ProductListActivity.class, null);
		ListView rows = list.findViewById(R.id.listHealthKnowledge);
		// banner header + 10 products + footer, then the second page
		assertTrue(AppHost.waitFor(() -> rows.getAdapter().getCount() == 12, 10000));
		assertEquals("加载更多", AppHost.footerText(rows));
		// Position 0 is the banner header, so position 3 is the third product, id 112.
		rows.performItemClick(null, 3, 3);
		assertEquals("ProductDetailActivity:112", started(list, "product_id"));
		list.findViewById(R.id.llyt_load_more).performClick();
		// The second page adds two products, so the count rises from 12 to 14 and the footer
		// switches to the last-page text.
		assertTrue(AppHost.waitFor(() -> rows.getAdapter().getCount() == 14, 10000));
		assertEquals("已更新至最后一页", AppHost.footerText(rows));
		// the two hot products are the banner's pages; a tap on page 2 opens the second
		assertTrue(AppHost.texts(list).containsAll(java.util.Arrays.asList("智能血压计", "灵芝孢子粉")));
		android.view.ViewGroup pager = list.findViewById(R.id.marquee_image_viewpager);
		// Banner pages are matched by their title text instead of by index, and each child that
		// matches is clicked.
		for (int i = 0; i < pager.getChildCount(); i++) {
			if ("灵芝孢子粉".equals(AppHost.text(pager.getChildAt(i), R.id.title))) {
				pager.getChildAt(i).performClick();
			}
		}
		// The banner click can start the activity later, so the test polls for the intent before
		// started() reads it.
		AppHost.waitFor(() -> shadowOf(list).peekNextStartedActivity() != null, 10000);
		assertEquals("ProductDetailActivity:102", started(list, "product_id"));
	}

	@Test
	public void detailShowsTheProductClampsTheCountAndBuysCallsAndOpensTheIntroduction() throws Exception {
		ProductDetailActivity detail = AppHost.launch(ProductDetailActivity.class, intent(ProductDetailActivity.class, 101));
		// The price text appears only once product 101 has loaded, so it marks the end of the
		// load.
		assertTrue(AppHost.waitFor(() -> AppHost.texts(detail).contains("价格:￥30.0"), 10000));
		assertTrue(AppHost.texts(detail).containsAll(java.util.Arrays.asList("限时特惠", "￥45.0", "020-88880101", "3")));
		detail.findViewById(R.id.tv_detial_info).performClick();
		assertEquals(View.VISIBLE, detail.findViewById(R.id.llyt_pro_detial).getVisibility());
		assertEquals("智能血压计", AppHost.text(detail, R.id.tv_pro_name));
		EditText count = detail.findViewById(R.id.et_buy_count);
		// Typing 100 exceeds the 99-item limit and shows a toast, while typing 0 is raised to the
		// minimum of 1.
		count.setText("100");
		assertEquals("一次最多购买99个", ShadowToast.getTextOfLatestToast());
		count.setText("0");
		assertEquals("1", count.getText().toString());
		assertEquals(R.drawable.count_sub, AppHost.imageRes(detail, R.id.ib_count_sub));
		assertEquals(R.drawable.count_add, AppHost.imageRes(detail, R.id.ib_count_add));
		// One tap on plus takes the count from 1 to 2, and buying passes 2 as product_count along
		// with price 30.0 and give_integral 3.
		detail.findViewById(R.id.ib_count_add).performClick();
		detail.findViewById(R.id.btn_buy_online).performClick();
		Intent buy = shadowOf(detail).getNextStartedActivity();
		assertEquals(ConfirmOrderActivity.class.getName(), buy.getComponent().getClassName());
		assertEquals(2, buy.getIntExtra("product_count", 0));
		assertEquals(30.0f, buy.getFloatExtra("product_price", 0), 0.001);
		assertEquals("3", buy.getStringExtra("give_integral"));
		// The phone icon starts an intent whose data is the shop number as a tel: URI.
		detail.findViewById(R.id.iv_pro_tel).performClick();
		assertEquals("tel:020-88880101", shadowOf(detail).getNextStartedActivity().getDataString());
		detail.findViewById(R.id.iv_product_comm).performClick();
		assertEquals("ProductIntroductionactivity2:101", started(detail, "product_id"));
	}

	@Test
	public void detailTabTappedBeforeTheProductArrivesShowsItsDetailPicturesOnceLoaded() throws Exception {
		// the first request fails (the products are missing for a moment), so the tap comes before the product arrives
		Object products = AppHost.server.data.remove("products");
		ProductDetailActivity detail = AppHost.launch(ProductDetailActivity.class, intent(ProductDetailActivity.class, 101));
		detail.findViewById(R.id.tv_detial_info).performClick();
		// The products entry is restored only after the tap, so the later request returns the
		// product and the detail tab, already open, must fill in its pictures.
		AppHost.server.data.put("products", products);
		assertTrue(AppHost.waitFor(() -> "智能血压计".equals(AppHost.text(detail, R.id.tv_pro_name)), 10000));
		assertEquals(View.VISIBLE, detail.findViewById(R.id.llyt_pro_detial).getVisibility());
		assertTrue(AppHost.showsServedPicture(detail.findViewById(R.id.iv_pro_img)));
		// Product 101 leaves exactly one child in llyt_gif.
		assertEquals(1, ((android.view.ViewGroup) detail.findViewById(R.id.llyt_gif)).getChildCount());
	}

	@Test
	public void deletedProductClosesAndAProductWithoutIntroductionSaysSo() throws Exception {
		// Id 999 is not among the served products, so the screen shows a toast and finishes.
		ProductDetailActivity gone = AppHost.launch(ProductDetailActivity.class, intent(ProductDetailActivity.class, 999));
		assertTrue(AppHost.waitFor(gone::isFinishing, 10000));
		assertEquals("此数据已删除！", ShadowToast.getTextOfLatestToast());
		ProductDetailActivity detail = AppHost.launch(ProductDetailActivity.class, intent(ProductDetailActivity.class, 102));
		assertTrue(AppHost.waitFor(() -> AppHost.texts(detail).contains("价格:￥40.0"), 10000));
		// Product 102 has no introduction, so the tap only shows a toast and starts nothing.
		detail.findViewById(R.id.iv_product_comm).performClick();
		assertEquals("数据获取失败！", ShadowToast.getTextOfLatestToast());
		assertEquals(null, shadowOf(detail).getNextStartedActivity());
	}

	@Test
	public void introductionShowsTextAndCommentsLoadsMoreAndLikesAfterLogin() throws Exception {
		// Finds post 121, the one the introduction opens below, and empties its likes so the like
		// later in this test is the first one.
		JSONObject post = null;
		JSONArray posts = AppHost.server.data.getJSONObject("community").getJSONArray("posts");
		for (int i = 0; i < posts.length(); i++) {
			if (posts.getJSONObject(i).getInt("id") == 121) {
				post = posts.getJSONObject(i);
			}
		}
		post.put("likes", new JSONArray());
		// Total number of served comments, used to check the row count once load more has run.
		int comments = post.getJSONArray("comments").length();
		ProductIntroductionactivity2 intro = AppHost.launch(ProductIntroductionactivity2.class,
				intent(ProductIntroductionactivity2.class, 121));
		ListView list = intro.findViewById(R.id.product_intro_list);
		// introduction, two divider rows, one page of 10 comments and the load-more row
		assertTrue(AppHost.waitFor(() -> list.getAdapter() != null && list.getAdapter().getCount() == 14, 10000));
		View head = list.getAdapter().getView(0, null, list);
		assertEquals("用户心得分享第1篇", AppHost.text(head, R.id.pro_name));
		// Position 13 is the load-more row, whose prompt is set as a hint rather than as text.
		View more = list.getAdapter().getView(13, null, list);
		assertEquals("点击加载更多", ((TextView) more.findViewById(R.id.tv_load_more)).getHint().toString());
		more.findViewById(R.id.tv_load_more).performClick();
		// After load more, the list holds the 4 fixed rows (introduction, two dividers and
		// load-more) plus every served comment.
		assertTrue(AppHost.waitFor(() -> list.getAdapter().getCount() == 4 + comments, 10000));

		// a like asks for login first; the login screen comes back to this introduction
		head.findViewById(R.id.pro_dz_layout).performClick();
		assertEquals("请先登录!", ShadowToast.getTextOfLatestToast());
		// The login intent started by the introduction is launched for real so that the login can
		// complete.
		Activity login = AppHost.launch(UserLoginActivity.class, shadowOf(intro).getNextStartedActivity());
		AppHost.typeLogin(login, "13800000001", "123456");
		assertTrue(AppHost.waitFor(login::isFinishing, 10000));
		// After login, the screen returns to the introduction for the same product id 121.
		assertEquals("ProductIntroductionactivity2:121", started(login, "product_id"));
		head.findViewById(R.id.pro_dz_layout).performClick();
		assertTrue(AppHost.waitFor(() -> "点赞成功!".equals(ShadowToast.getTextOfLatestToast()), 10000));
		assertEquals(1, post.getJSONArray("likes").length());
		// The head row is bound again so its click sees the new like; a second like is refused
		// with a toast and the screen stays open.
		head = list.getAdapter().getView(0, null, list);
		head.findViewById(R.id.pro_dz_layout).performClick();
		assertTrue(AppHost.waitFor(() -> "您已经赞过了".equals(ShadowToast.getTextOfLatestToast()), 10000));
		assertFalse(intro.isFinishing());
	}
}
