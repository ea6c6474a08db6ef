/*
 * Pages through the product list, adding each page to products and redrawing the list footer.
 * loadProducts sets loading and posts a ProductListRefreshRunnable; its outcome arrives as 100111
 * for success or 100113 for failure, which posts the same runnable again after 3 seconds. On
 * success pageNumber advances, totalCount is read from the same reply, type-0 items are passed to
 * the banner header, and the footer is refreshed. ProductListReceiver is registered for
 * PRO_BROADCAST_ACTION in onCreate and unregistered in onDestroy; a banner tap's position indexes
 * hotProducts.
 */
package com.zendera.activity;

import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.zendera.adapter.MedicalProductAdapter;
import com.zendera.bean.ExchangeProduct;
import com.zendera.control.ProductListControl;
import com.zendera.json.JsonParser;
import com.zendera.model.EnterpriseMarqueeImage;
import com.zendera.util.ImageLoaderHelper;
import com.zendera.util.Logger;
import com.obtevo.R;

import java.util.ArrayList;
import java.util.List;

/**
 * 商品列表: industry products, one page at a time; a tap opens the product detail.
 */
public class ProductListActivity extends BaseActivity implements View.OnClickListener,
        AdapterView.OnItemClickListener {

    /**
     * Sent with a "position" extra when a hot-product banner page is tapped.
     */
    public static String PRO_BROADCAST_ACTION = "product.list.broadcast.action";

    private ImageView backButton;
    private TextView headerTitle;
    private ListView listView;
    private LinearLayout loadMoreLayout;
    private TextView loadMoreText;
    private ProgressBar loadMoreProgress;
    private ProgressBar loadingProgress;
    private RelativeLayout loadFailedLayout;
    private RelativeLayout loadFailedNoNetLayout;
    private TextView reloadButton;
    private EnterpriseMarqueeImage marqueeImage;

    private MedicalProductAdapter adapter;
    private ProductListReceiver receiver;

    /**
     * The "position" of a PRO_BROADCAST_ACTION broadcast indexes this list.
     */
    List hotProducts;
    /**
     * Every product loaded so far, in page order; it is handed to the adapter again with setItems
     * after each page.
     */
    List products;

    /**
     * Consecutive failures: raised on each 100113 and reset to 0 on success and on a reload tap.
     */
    int failCount = 0;
    int pageSize = 10;
    /**
     * Starts at 1 and advances only on a successful reply, so a failed request is retried for the
     * same page.
     */
    int pageNumber = 1;
    /**
     * Server total from the latest reply; the footer and the load-more tap compare it with
     * products.size() to decide whether more pages exist.
     */
    private int totalCount = 0;
    /**
     * True from loadProducts until a success, showNoNetwork or showLoadFailed; a 100113 failure
     * leaves it true while the retry is pending, so load-more taps are ignored meanwhile.
     */
    private boolean loading = false;
    String lastUpdateTime;

    ProductListControl productListPresenter;

    /**
     * Offers "load more" while fewer products are shown than the server total.
     */
    private void updateFooter() {
        // The footer starts GONE in onCreate, so it is made visible first and each branch below
        // then only sets its text, spinner or visibility.
        loadMoreLayout.setVisibility(View.VISIBLE);
        // Example: with totalCount 25 and 20 shown, the footer offers "加载更多" or shows the spinner
        // while loading; with 25 shown it reads as the last page; with nothing loaded and a total
        // of 0 it turns INVISIBLE, which still keeps its row space.
        if (totalCount > products.size()) {
            if (loading) {
                loadMoreText.setText("正在加载中...");
                loadMoreProgress.setVisibility(View.VISIBLE);
            } else {
                loadMoreText.setText("加载更多");
                loadMoreProgress.setVisibility(View.GONE);
            }
        } else if (products.size() == 0) {
            loadMoreLayout.setVisibility(View.INVISIBLE);
        } else {
            loadMoreProgress.setVisibility(View.GONE);
            loadMoreText.setText("已更新至最后一页");
        }
    }

    private void loadProducts() {
        loading = true;
        // Posted rather than run at once, so the request starts after the current message or click
        // handling returns, with loading already set.
        handler.post(new ProductListRefreshRunnable(this));
    }

    final void showNoNetwork() {
        // Clearing loading lets a later reload or load-more tap start a new request; only the
        // no-network panel stays visible.
        loading = false;
        listView.setVisibility(View.INVISIBLE);
        loadingProgress.setVisibility(View.INVISIBLE);
        loadFailedLayout.setVisibility(View.INVISIBLE);
        loadFailedNoNetLayout.setVisibility(View.VISIBLE);
    }

    final void showLoadFailed() {
        loading = false;
        listView.setVisibility(View.INVISIBLE);
        loadingProgress.setVisibility(View.INVISIBLE);
        loadFailedNoNetLayout.setVisibility(View.INVISIBLE);
        loadFailedLayout.setVisibility(View.VISIBLE);
    }

    @Override
    public final void handleMessage(Message msg) {
        if (destroyed) return;

        switch (msg.what) {
            case 100111: // 商品列表获取成功
                Logger.info("ProductListActivity", "product list loaded");
                loading = false;
                failCount = 0;
                pageNumber++;
                // The page and the total are both parsed from the same stored reply in
                // productListPresenter.result.
                List results = JsonParser.parseShopProductList(productListPresenter.result);
                totalCount = JsonParser.parseProductTotal(productListPresenter.result);
                // A null or empty page adds nothing, but pageNumber has already moved on and the
                // footer is still updated from totalCount.
                if (results != null && results.size() > 0) {
                    products.addAll(results);
                }
                // Called for every page, including a null one, so the banner can pick up hot
                // products from any page.
                showHotProducts(results);
                listView.setVisibility(View.VISIBLE);
                loadingProgress.setVisibility(View.INVISIBLE);
                loadFailedLayout.setVisibility(View.INVISIBLE);
                loadFailedNoNetLayout.setVisibility(View.INVISIBLE);
                adapter.setItems(products);
                updateFooter();
                break;
            case 100113: // 获取失败, 3秒后重试
                failCount++;
                Logger.info("ProductListActivity", "request count = " + failCount);
                // loading is not cleared here, so the spinner footer remains and load-more taps
                // are ignored until a later result arrives.
                handler.postDelayed(new ProductListRefreshRunnable(this), 3000);
                break;
            default:
                break;
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.back:
                finish();
                break;
            case R.id.reloadData:
                // Resets the failure count and shows only the spinner before the new request, the
                // same view state onCreate starts from.
                failCount = 0;
                listView.setVisibility(View.INVISIBLE);
                loadFailedLayout.setVisibility(View.INVISIBLE);
                loadFailedNoNetLayout.setVisibility(View.INVISIBLE);
                loadingProgress.setVisibility(View.VISIBLE);
                loadProducts();
                break;
            case R.id.llyt_load_more:
                // Blocks a second request while one is pending and after the last page;
                // updateFooter runs either way, so a blocked tap still redraws the footer.
                if (!loading && products.size() < totalCount) {
                    loadProducts();
                }
                updateFooter();
                break;
        }
    }

    /**
     * Hot products (type 0, as for videos) go into the banner above the list; a tap on a page
     * broadcasts PRO_BROADCAST_ACTION with its position. The banner is built once, from the first
     * page that has hot products.
     */
    private void showHotProducts(List results) {
        if (hotProducts == null) {
            hotProducts = new ArrayList();
        }
        ArrayList pages = new ArrayList();
        for (int i = 0; results != null && i < results.size(); i++) {
            if (((ExchangeProduct) results.get(i)).type == 0) {
                hotProducts.add(results.get(i));
            }
        }
        // hotProducts keeps growing from later pages even after the banner is shown, so broadcast
        // positions can reach items added later, but no banner pages are built for them. Example:
        // page 1 has no type-0 items and page 2 has two, so the banner is built from those two.
        if (hotProducts.size() == 0 || marqueeImage.getVisibility() == View.VISIBLE) {
            return;
        }
        for (int i = 0; i < hotProducts.size(); i++) {
            // Inflated with no parent; each page gets its own view, filled from the matching
            // hotProducts entry.
            View page = LayoutInflater.from(this).inflate(R.layout.view_page_item, null);
            ((TextView) page.findViewById(R.id.title)).setText(((ExchangeProduct) hotProducts.get(i)).name);
            ImageLoaderHelper.displayImage(((ExchangeProduct) hotProducts.get(i)).imageUrl,
                    (ImageView) page.findViewById(R.id.img), R.drawable.product_list_no_img);
            pages.add(page);
        }
        marqueeImage.setImages(pages);
        marqueeImage.setVisibility(View.VISIBLE);
        marqueeImage.startAutoScroll();
    }

    @Override
    public void onItemClick(AdapterView parent, View view, int position, long id) {
        // Positions include the banner header, so the banner row becomes -1 here and the footer
        // row becomes products.size().
        position -= listView.getHeaderViewsCount();
        // The banner row lies before and the footer row past the end of products.
        if (position >= 0 && position < products.size()) {
            Intent intent = new Intent();
            intent.setClass(this, ProductDetailActivity.class);
            intent.putExtra("product_id", ((ExchangeProduct) products.get(position)).id);
            startActivity(intent);
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_credits_exchange);

        backButton = (ImageView) findViewById(R.id.back);
        headerTitle = (TextView) findViewById(R.id.txtHeaderString);
        headerTitle.setText("商品列表");

        listView = (ListView) findViewById(R.id.listHealthKnowledge);
        loadMoreLayout = (LinearLayout) LayoutInflater.from(this).inflate(R.layout.load_more_layout, null);
        loadMoreText = (TextView) loadMoreLayout.findViewById(R.id.tv_load_more);
        loadMoreProgress = (ProgressBar) loadMoreLayout.findViewById(R.id.pb_load_more);
        marqueeImage = new EnterpriseMarqueeImage(this);
        marqueeImage.setVisibility(View.GONE);
        // Header and footer are added before setAdapter below, since older ListView versions
        // reject addHeaderView after an adapter is set.
        listView.addHeaderView(marqueeImage);
        listView.addFooterView(loadMoreLayout);
        loadMoreLayout.setVisibility(View.GONE);

        loadingProgress = (ProgressBar) findViewById(R.id.progress);
        loadFailedLayout = (RelativeLayout) findViewById(R.id.load_failed);
        reloadButton = (TextView) findViewById(R.id.reloadData);
        loadFailedNoNetLayout = (RelativeLayout) findViewById(R.id.load_failed_no_net);

        backButton.setOnClickListener(this);
        reloadButton.setOnClickListener(this);
        loadMoreLayout.setOnClickListener(this);
        listView.setOnItemClickListener(this);

        products = new ArrayList();
        adapter = new MedicalProductAdapter(this, products);
        listView.setAdapter(adapter);

        receiver = new ProductListReceiver(this);
        // Registered before any banner can be tapped; onDestroy unregisters it before
        // super.onDestroy.
        registerReceiver(receiver, new IntentFilter(PRO_BROADCAST_ACTION));

        productListPresenter = new ProductListControl(this, handler);
        // Newest stored product time, or null (no time sent) when none is stored.
        lastUpdateTime = productListPresenter.getUpdateTime(true);
        // The first page request; the list stays hidden behind the spinner until 100111 arrives.
        loadProducts();
    }

    @Override
    protected void onDestroy() {
        // Pending retries and refresh runnables are removed first, so none of them can run after
        // the fields below are nulled.
        if (handler != null)
            handler.removeCallbacksAndMessages(null);
        unregisterReceiver(receiver);
        // Auto-scroll is stopped before marqueeImage is released, so the banner no longer scrolls
        // once the activity is destroyed.
        marqueeImage.stopAutoScroll();
        super.onDestroy();

        backButton = null;
        headerTitle = null;
        listView = null;
        loadMoreLayout = null;
        loadMoreText = null;
        loadMoreProgress = null;
        loadingProgress = null;
        loadFailedLayout = null;
        loadFailedNoNetLayout = null;
        reloadButton = null;
        marqueeImage = null;
        adapter = null;
        receiver = null;
        hotProducts = null;
        products = null;
        productListPresenter = null;
        handler = null;
    }
}
