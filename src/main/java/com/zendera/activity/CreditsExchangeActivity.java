/*
 * Shows a paged list of products that can be bought with points, loading one page at a time and
 * appending each page to a single list. onCreate builds the list with a tap-to-load footer and
 * asks for page 1. Responses arrive as messages in handleMessage, which appends the items,
 * advances pageIndex and redraws the footer; a failure posts a delayed task instead. The flags
 * loading, requestDone and canLoadMore are shared by reloadData, the footer tap and handleMessage
 * so that only one page request is in flight. Tapping a row opens the product detail screen when a
 * user is logged in.
 */
package com.zendera.activity;

import android.content.Intent;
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
import android.widget.Toast;

import com.zendera.adapter.CreditsExchangeAdapter;
import com.zendera.config.SessionState;
import com.zendera.control.CreditsExchangeControl3;
import com.zendera.json.JsonParser;
import com.zendera.util.Logger;
import com.obtevo.R;

import java.util.ArrayList;
import java.util.List;

public class CreditsExchangeActivity extends BaseActivity implements View.OnClickListener,
        AdapterView.OnItemClickListener {
    
    private ImageView backButton;
    
    private TextView headerTitle;
    
    private LinearLayout loadMoreLayout;
    
    private TextView loadMoreText;
    
    private ProgressBar loadMoreProgress;
    
    private RelativeLayout loadFailedLayout;
    
    private RelativeLayout loadFailedNoNetLayout;
    
    private TextView reloadButton;
    
    private ProgressBar loadingProgress;
    
    CreditsExchangeAdapter adapter;
    
    /**
     * Every page received is appended here; the adapter is handed this same list after each page,
     * so it grows and is never cleared.
     */
    private List items;
    
    private ListView listView;
    
    private CreditsExchangeControl3 dataRequest;
    
    private int pageSize = 5;
    
    /**
     * 1-based number of the next page to request; only a successful response advances it, so a
     * retry asks for the same page again.
     */
    private int pageIndex = 1;
    
    /**
     * Replaced by the server's total on every successful page and compared with the item count to
     * decide whether more pages exist.
     */
    private int totalCount = 1;
    
    private boolean canLoadMore = true;
    
    private boolean requestDone = false;
    
    private boolean loading = false;
    
    /**
     * Reset on success and incremented on failure; within this class it is only written to the
     * log.
     */
    int retryCount = 0;
    
    /**
     * Picks one of three footer states from totalCount and the item count. With total 12 and 10
     * items it offers more, showing a spinner while loading is set; with total 0 and 0 items it
     * hides the footer; with total 10 and 10 items it shows the last-page text. The final branch
     * also covers more items than the total.
     */
    private void updateFooter() {
        // onCreate starts the footer as GONE, so it is made visible before any branch can set it
        // to INVISIBLE.
        loadMoreLayout.setVisibility(View.VISIBLE);
        
        if (totalCount > items.size()) {
            loadMoreText.setVisibility(View.VISIBLE);
            if (loading) {
                loadMoreText.setText("正在加载中...");
                loadMoreProgress.setVisibility(View.VISIBLE);
            } else {
                loadMoreProgress.setVisibility(View.GONE);
                loadMoreText.setText("加载更多");
            }
        } else if (totalCount == items.size() && items.size() == 0) {
            loadMoreLayout.setVisibility(View.INVISIBLE);
        } else {
            loadMoreProgress.setVisibility(View.GONE);
            loadMoreText.setText("已更新至最后一页");
        }
        
    }
    
    final void reloadData() {
        // A footer tap while the retry waited has already asked for this page again.
        if (loading)
            return;
        Logger.info("CreditsExchangeActivity", "Start reloadData.");
        // Hides the list and both failure panels behind the full-screen progress bar until the
        // response arrives.
        listView.setVisibility(View.INVISIBLE);
        loadFailedNoNetLayout.setVisibility(View.INVISIBLE);
        loadFailedLayout.setVisibility(View.INVISIBLE);
        loadingProgress.setVisibility(View.VISIBLE);
        
        // Clearing requestDone and canLoadMore makes the footer tap's guard false, so a tap cannot
        // send a second request while this one is pending.
        requestDone = false;
        canLoadMore = false;
        loading = true;
        dataRequest.requestProductList(2, pageSize, pageIndex, "0");
        Logger.info("CreditsExchangeActivity", "End reloadData.");
    }
    
    @Override
    public final void handleMessage(Message msg) {
        // onDestroy sets the views to null, so a message arriving after destruction must not touch
        // them.
        if (destroyed)
            return;
        
        List results;
        
        switch (msg.what) {
            case 100111: // product list loaded
                Logger.info("CreditsExchangeActivity", "Start onDataGet.");
                loading = false;
                requestDone = true;
                retryCount = 0;
                // Advanced before parsing, so even an empty page moves the next request on to the
                // following page.
                pageIndex++;
                results = JsonParser.parseShopProductList(dataRequest.result);
                listView.setVisibility(View.VISIBLE);
                loadingProgress.setVisibility(View.INVISIBLE);
                loadFailedNoNetLayout.setVisibility(View.INVISIBLE);
                loadFailedLayout.setVisibility(View.INVISIBLE);
                totalCount = JsonParser.parseProductTotal(dataRequest.result);
                if (results != null && results.size() > 0) {
                    items.addAll(results);
                }
                
                // Passes the whole accumulated list each time, not just the new page.
                adapter.setItems(items);
                
                updateFooter();
                Logger.info("CreditsExchangeActivity", "End onDataGet.");
                break;
            
            case 100113: // product list request failed
                Logger.info("CreditsExchangeActivity", "Start onHealthKnowledgeFailed.");
                // Marking the request as done lets a footer tap ask for the page again while the
                // retry waits.
                requestDone = true;
                retryCount++;
                loading = false;
                Logger.info("CreditsExchangeActivity", "request count =" + retryCount);
                // retry after a delay
                {
                    // onDestroy removes the handler's pending callbacks, which cancels this retry
                    // if the screen closes first.
                    handler.postDelayed(new CreditsExchangeLoadTask(this), 3000);
                }
                Logger.info("CreditsExchangeActivity", "End onHealthKnowledgeFailed.");
                break;
            case 30051: // exchange succeeded
            {
                dismissLoadingDialog();
                Toast.makeText(this, "兑换成功!", Toast.LENGTH_SHORT).show();
                
            }
                break;
            default:
                break;
        }
    }
    
    /**
     * Swaps the full-screen state to the no-network panel; reloadData hides it again when a new
     * request starts.
     */
    public final void showLoadFailedNoNet() {
        listView.setVisibility(View.INVISIBLE);
        loadingProgress.setVisibility(View.INVISIBLE);
        loadFailedNoNetLayout.setVisibility(View.VISIBLE);
        loadFailedLayout.setVisibility(View.INVISIBLE);
    }
    
    public final void showLoadFailed() {
        listView.setVisibility(View.INVISIBLE);
        loadingProgress.setVisibility(View.INVISIBLE);
        loadFailedNoNetLayout.setVisibility(View.INVISIBLE);
        loadFailedLayout.setVisibility(View.VISIBLE);
    }
    
    @Override
    public void onClick(View v) {
        
        switch (v.getId()) {
            case R.id.back: // 后退
                this.finish();
                break;
            
            case R.id.reloadData:
                reloadData();
                break;
            case R.id.llyt_load_more:
                // Sends a request only when the last one has finished or canLoadMore is set, and
                // the adapter holds fewer than totalCount items. With 10 items, total 12 and
                // requestDone true, the page at pageIndex is requested and the footer then shows
                // its loading state.
                if ((requestDone || canLoadMore) && adapter.items.size() < totalCount) {
                    
                    dataRequest.requestProductList(2, pageSize, pageIndex, "0");
                    requestDone = false;
                    canLoadMore = false;
                    loading = true;
                }
                
                // Runs even when no request is sent, so a tap on the last page just redraws the
                // end text.
                updateFooter();
                break;
        }
        
    }
    
    /** Called when the activity is first created. */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_credits_exchange);
        
        backButton = (ImageView) findViewById(R.id.back);
        headerTitle = (TextView) findViewById(R.id.txtHeaderString);
        headerTitle.setText("积分兑换");
        
        listView = (ListView) findViewById(R.id.listHealthKnowledge);
        
        // The footer is inflated without a parent and added before setAdapter, the order older
        // Android versions require for header and footer views.
        loadMoreLayout = (LinearLayout) LayoutInflater.from(this).inflate(R.layout.load_more_layout, null);
        loadMoreText = (TextView) loadMoreLayout.findViewById(R.id.tv_load_more);
        loadMoreProgress = (ProgressBar) loadMoreLayout.findViewById(R.id.pb_load_more);
        listView.addFooterView(loadMoreLayout);
        // Stays hidden until the first response calls updateFooter.
        loadMoreLayout.setVisibility(View.GONE);
        
        loadingProgress = (ProgressBar) this.findViewById(R.id.progress);
        loadFailedLayout = (RelativeLayout) this.findViewById(R.id.load_failed);
        reloadButton = (TextView) this.findViewById(R.id.reloadData);
        loadFailedNoNetLayout = (RelativeLayout) this.findViewById(R.id.load_failed_no_net);
        
        reloadButton.setOnClickListener(this);
        backButton.setOnClickListener(this);
        loadMoreLayout.setOnClickListener(this);
        listView.setOnItemClickListener(this);
        
        // Created before the first request so that handleMessage always has a list to append to.
        items = new ArrayList();
        
        adapter = new CreditsExchangeAdapter(this);
        listView.setAdapter(adapter);
        
        // The control posts its results to the inherited handler, and they come back through
        // handleMessage.
        dataRequest = new CreditsExchangeControl3(this, handler);
        
        // Type 2 is the points-exchange list (type 1 is the industry product list).
        dataRequest.requestProductList(2, pageSize, pageIndex, "0");
        
    }
    
    /**
     * event handler when destroying
     */
    @Override
    protected void onDestroy() {
        // Pending messages and the delayed retry are removed first so that none of them runs
        // against the fields set to null below.
        if (handler != null)
            handler.removeCallbacksAndMessages(null);
        
        super.onDestroy();
        dismissLoadingDialog();
        
        backButton = null;
        headerTitle = null;
        loadMoreLayout = null;
        loadMoreText = null;
        loadMoreProgress = null;
        
        loadFailedLayout = null;
        loadFailedNoNetLayout = null;
        reloadButton = null;
        loadingProgress = null;
        
        adapter = null;
        items = null;
        listView = null;
        dataRequest = null;
        handler = null;
        
        System.gc();
    }
    
    @Override
    public void onItemClick(AdapterView parent, View itemView, int position, long id) {
        // A userId of -1 means nobody is logged in.
        if (SessionState.userId != -1) {
            // The footer view is at position items.size(), so this check keeps a footer tap from
            // reaching the cast below.
            if (position < items.size()) {
                // Only a product with status 0 opens its detail screen, and its id is passed as
                // the product_id extra; any other status shows a toast.
                if (((com.zendera.bean.ExchangeProduct) items.get(position)).status == 0) {
                    Intent intent = new Intent();
                    intent.setClass(this, ExchangeProductDetailActivity.class);
                    intent.putExtra("product_id", ((com.zendera.bean.ExchangeProduct) items.get(position)).id);
                    startActivity(intent);
                } else {
                    Toast.makeText(this, "产品已下架！!", Toast.LENGTH_SHORT).show();
                }
            }
        } else {
            
            Toast.makeText(this, "您没有登录，请先登录!", Toast.LENGTH_SHORT).show();
        }
        
    }
    
}
