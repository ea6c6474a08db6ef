/*
 * Shows a paged list of travel exchange products, fetched by CreditsExchangeControl3 and drawn by
 * CreditsExchangeAdapter, with a footer row for loading more. onCreate builds the views and sends
 * the first request. The loader answers through the shared handler, and handleMessage then parses
 * loader.result, appends it to products and refreshes the footer, or on failure posts a retry
 * three seconds later. The flags dataReady, canLoadMore and loading are shared between the click
 * handlers and handleMessage. After a request is sent, further load-more clicks do nothing until a
 * response sets dataReady again. Tapping a row opens the product detail screen only for a
 * logged-in user.
 */
package com.zendera.activity;

import android.content.Intent;
import android.os.Bundle;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.zendera.adapter.CreditsExchangeAdapter;
import com.zendera.bean.ExchangeProduct;
import com.zendera.config.SessionState;
import com.zendera.control.CreditsExchangeControl3;
import com.zendera.json.JsonParser;
import com.zendera.model.CommonDialog;
import com.zendera.util.Logger;
import com.obtevo.R;

import java.util.ArrayList;
import java.util.List;

/**
 * 旅游列表
 */
public class TravelExchangeActivity extends BaseActivity implements View.OnClickListener, AdapterView.OnItemClickListener {
   //UI
	private ImageView backButton; // 后退按钮
    private TextView headerTitle; // 标题
    private LinearLayout loadMoreView; // 加载更多界面
    private TextView loadMoreText; // 加载更多文字
    private ProgressBar loadMoreProgress; // 加载更多进度
    private RelativeLayout loadFailedView;// 加载失败布局
    private RelativeLayout noNetView;// 断网布局
    private TextView reloadButton;// 首次加载失败，重新加载按钮
    private ProgressBar progressBar;// 加载进度
    //数据
    CreditsExchangeAdapter adapter;// 适配器
    /**
     * Accumulates every page received so far and is passed whole to the adapter on each success;
     * row positions in onItemClick index straight into it.
     */
    private List products;// 数据
    private ListView listView; // 列表
    //加载数据工具
    private CreditsExchangeControl3 loader;
    private int pageSize = 5;// 每页5条记录
    private int pageIndex = 1;// 服务器页号
    /**
     * Total record count, compared with products.size() in updateFooter and with the adapter's
     * item count before a load-more request.
     */
    private int itemCount = 0;// 共有记录数
    //数据管理标志位
    private boolean canLoadMore = true;// 能否加载更多
    private boolean dataReady = false;// 刷新过数据
    private boolean loading = false;// 是否正在加载
    /**
     * Counts consecutive failures; logged on each failure and reset to 0 on the next success.
     */
    int retryCount = 0; // 重连次数
    //对话框
    private CommonDialog dialog = null;
    
    @Override
    protected void onCreate(Bundle savedInstanceState) {
    	super.onCreate(savedInstanceState);
        // 控件初使化
        this.requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.activity_credits_exchange);

        backButton = (ImageView) this.findViewById(R.id.back);
        headerTitle = (TextView) this.findViewById(R.id.txtHeaderString);
        headerTitle.setText("旅游活动");

        listView = (ListView) this.findViewById(R.id.listHealthKnowledge);
        // 添加底部加载更多按钮
        LayoutInflater inflater = LayoutInflater.from(this);
        loadMoreView = (LinearLayout) inflater.inflate(R.layout.load_more_layout, null);
        loadMoreText = (TextView) loadMoreView.findViewById(R.id.tv_load_more);
        loadMoreProgress = (ProgressBar) loadMoreView.findViewById(R.id.pb_load_more);
        // The footer is added before setAdapter below, as older ListView versions reject footers
        // added after an adapter is set; it stays hidden until the first successful response calls
        // updateFooter.
        listView.addFooterView(loadMoreView);
        loadMoreView.setVisibility(View.GONE);

        progressBar = (ProgressBar) this.findViewById(R.id.progress);// 加载进度对话框
        loadFailedView = (RelativeLayout) this.findViewById(R.id.load_failed);// 首页加载失败，布局
        reloadButton = (TextView) this.findViewById(R.id.reloadData);// 首页加载失败，重试按钮
        noNetView = (RelativeLayout) this.findViewById(R.id.load_failed_no_net);// 首页加载失败，无网络

        // 事件监听器，按钮监听器
        reloadButton.setOnClickListener(this);
        backButton.setOnClickListener(this);
        loadMoreView.setOnClickListener(this);// 加载更多产品监听器
        listView.setOnItemClickListener(this);// 列表项事件监听器

        // 数据列表
        products = new ArrayList();
        // 适配器，保存数据列表，完成数据的显示
        adapter = new CreditsExchangeAdapter(this);
        listView.setAdapter(adapter);
        // 第一次自动加载数据
        loader = new CreditsExchangeControl3(this, handler);
        // First request; its outcome reaches handleMessage later as message 30109 (success) or
        // 30110 (failure).
        loader.requestTravelList();

    }
    
    // 重新加载产品列表事件，处理重新加载按钮事件
    final void reloadData() {
        Logger.info("TravelExchangeActivity", "Start reloadData.");
        // 首次加载出错重新加载
        listView.setVisibility(View.INVISIBLE);
        noNetView.setVisibility(View.INVISIBLE);
        loadFailedView.setVisibility(View.INVISIBLE);
        progressBar.setVisibility(View.VISIBLE);
        // 重新请求数据
        dataReady = false;
        canLoadMore = false;
        loading = true;
        loader.requestTravelList();
        Logger.info("TravelExchangeActivity", "End reloadData.");
    }

    // 处理采集器发出的消息 ，一般是服务器响应和JSON解析完成
    @Override
    public final void handleMessage(Message msg) {
    	// 活动已经结束
        if (destroyed) return;

        List productList;
        // The destroyed check above matters because onDestroy nulls every view these branches
        // touch. 30109 means the loader has stored a response in loader.result; 30110 means the
        // request failed.
        switch (msg.what) {

            case 30109: // 服务器响应，数据获取成功
                Logger.info("TravelExchangeActivity", "Start onDataGet.");
                loading = false;
                dataReady = true;// 数据准备好了
                retryCount = 0;
                pageIndex++;// 页数加一
                // An empty or unparsable page leaves products unchanged, but the rest of the
                // success path still runs, so pageIndex still advances and the footer is
                // refreshed.
                productList = JsonParser.parseShopProductList(loader.result);// JSON解析
                listView.setVisibility(View.VISIBLE);
                progressBar.setVisibility(View.INVISIBLE);
                noNetView.setVisibility(View.INVISIBLE);
                loadFailedView.setVisibility(View.INVISIBLE);
                // 追加新获取的数据
                if (productList != null && productList.size() > 0) {
                    products.addAll(productList);
                }
                // Marks every product, earlier pages included, as exchanged before the full list
                // goes to the adapter.
                for (int i = 0; i < products.size(); i++) {

                    ((ExchangeProduct) products.get(i)).exchanged = true;
                }
                adapter.setItems(products);
                // 更新加载更多状态
                updateFooter();
                Logger.info("TravelExchangeActivity", "End onDataGet.");
                break;
            case 30110:// 获取数据失败，延时重试
                Logger.info("TravelExchangeActivity", "Start onHealthKnowledgeFailed.");
                dataReady = true;
                retryCount++;
                loading = false;
                Logger.info("TravelExchangeActivity", "request count =" + retryCount);

                // The retry is posted on the shared handler after 3000 ms. onDestroy's
                // removeCallbacksAndMessages drops it if the screen closes first.
                handler.postDelayed(new TravelExchangeRunnable(this), 3000);
                Logger.info("TravelExchangeActivity", "End onHealthKnowledgeFailed.");
                break;

        }
    }

    // 更新加载更多状态
    private void updateFooter() {
    	// 显示底部加载更多
        loadMoreView.setVisibility(View.VISIBLE);

        // Example: with itemCount 20 and 10 products, the footer shows the spinner while loading,
        // otherwise 加载更多. With itemCount 0 and no products it is hidden. Any other case shows the
        // last-page text.
        if (this.itemCount > this.products.size()) {
            loadMoreText.setVisibility(View.VISIBLE);
            // 正在加载中的时候显示进度转动
            if (this.loading) {
                loadMoreText.setText("正在加载中...");
                loadMoreProgress.setVisibility(View.VISIBLE);
            }
            // 没有在加载隐藏进度条
            else {
                loadMoreProgress.setVisibility(View.GONE);
                loadMoreText.setText("加载更多");
            }
        }
        // 没有任何数据时隐藏
        else if (this.itemCount == this.products.size() && products.size() == 0) {
            loadMoreView.setVisibility(View.INVISIBLE);
        }
        // 数据加载完了，显示"已更新至最后一页"
        else {
            loadMoreProgress.setVisibility(View.GONE);
            loadMoreText.setText("已更新至最后一页");
        }
    }

    /**
     * Full-screen state for a missing network. Each of the four states (list, spinner, no-net,
     * load-failed) shows one view and hides the other three.
     */
    public final void showNoNet() {
        listView.setVisibility(View.INVISIBLE);
        progressBar.setVisibility(View.INVISIBLE);
        noNetView.setVisibility(View.VISIBLE);
        loadFailedView.setVisibility(View.INVISIBLE);
    }

    public final void showLoadFailed() {
        listView.setVisibility(View.INVISIBLE);
        progressBar.setVisibility(View.INVISIBLE);
        noNetView.setVisibility(View.INVISIBLE);
        loadFailedView.setVisibility(View.VISIBLE);
    }

    
    // 通用事件处理，实现View.OnClickListener接口
    @Override
    public void onClick(View v) {
    	
        switch (v.getId()) {
            case R.id.back:// 返回
                finish();
                break;
            case R.id.reloadData:// 首次加载失败时重新加载
                reloadData();
                break;
            case R.id.llyt_load_more:
                // The new page is requested only when the adapter holds fewer items than
                // itemCount. updateFooter runs either way, so a click that starts no request still
                // refreshes the footer text.
                if (dataReady || canLoadMore) {
                    boolean shouldLoad = this.adapter.items.size() < this.itemCount;
                    if (shouldLoad) {
                        loader.requestTravelList();// 请求数据
                        dataReady = false;
                        canLoadMore = false;
                        loading = true;
                    }
                }
                updateFooter();// 更新显示
                break;

        }
    }

    

    // 活动销毁事件，释放各种资源
    @Override
    protected void onDestroy() {
        // 消息处理器消息队列处理
        if (handler != null) {
            // Pending messages and the delayed retry runnable are removed before the views are
            // nulled below, so none of them runs against a torn-down screen.
            handler.removeCallbacksAndMessages(null);
        }
        // 调用基类销毁方法
        super.onDestroy();
        // 消息对话框之前没关闭的关闭
        if (dialog != null) {
            dialog.dismiss();
        }
        dialog = null;

        // 界面控件引用设为null
        backButton = null;
        headerTitle = null;
        loadMoreView = null;
        loadMoreText = null;
        loadMoreProgress = null;
        loadFailedView = null;
        noNetView = null;
        reloadButton = null;
        progressBar = null;

        // 数据和处理工具
        adapter = null;
        products = null;
        listView = null;
        loader = null;
        handler = null;
        System.gc();
    }


    // 列表项单击事件
    @Override
    public void onItemClick(AdapterView parent, View v, int position, long id) {
        // A userId of -1 is treated as not logged in, and the toast below is shown instead of
        // opening details.
        if (-1 != SessionState.userId) {
            // Guards against positions at or beyond the data, such as the footer row, which sits
            // after the last product.
            if (position < products.size()) {
                Intent intent = new Intent();
                intent.setClass(this, ExchangeProductDetailActivity.class);
                // The detail screen receives the product's type, state and id as extras under
                // these exact keys.
                intent.putExtra("type", ((ExchangeProduct) products.get(position)).type);
                intent.putExtra("state", ((ExchangeProduct) products.get(position)).state);
                intent.putExtra("product_id", ((ExchangeProduct) products.get(position)).id);
                this.startActivity(intent);
            }
        } else// 未登录
        {
            Toast.makeText(this, "您没有登录，请先登录!", Toast.LENGTH_SHORT).show();
        }

    }

   
}
