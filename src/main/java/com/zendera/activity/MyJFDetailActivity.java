/*
 * Shows the user's points records as a paged list with a load-more footer. onCreate requests the
 * first page with "0" and wires the footer to MyJFDetailLoadMoreListener. Each 100168 reply
 * appends the parsed records to mItems and sets the footer to load more, last page, or hidden when
 * there is nothing at all. showLoadMore, showLoading and hideFooter switch the footer between its
 * states. Footer clicks are off while loading and on the last page.
 */
package com.zendera.activity;

import android.os.Bundle;
import android.os.Message;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import com.zendera.adapter.IntegrationListAdapter;
import com.zendera.control.MyInterationControl;
import com.zendera.config.SessionState;
import com.zendera.json.JsonParser;
import com.zendera.util.Logger;
import com.obtevo.R;

import java.util.ArrayList;

public class MyJFDetailActivity extends BaseActivity implements
        View.OnClickListener {

    private ListView mJFDetailListView;
    private IntegrationListAdapter adapter;
    private TextView mTitleTextView;
    private ImageView mBackBtn;
    /**
     * Package-visible, like mItems and the footer views, so code in the same package can reach
     * them.
     */
    MyInterationControl client;
    ArrayList mItems;
    // 查看更多
    LinearLayout footer;
    TextView txtLoad;
    ProgressBar progress;

    /**
     * 恢复可点击加载更多的状态
     */
    private void showLoadMore() {
        // Makes the footer clickable again with the spinner hidden. Used after a full page and
        // after a failure, so the user can try again.
        footer.setClickable(true);
        progress.setVisibility(View.GONE);
        txtLoad.setText("加载更多");
    }

    /**
     * 隐藏加载更多的提示信息
     */
    private void hideFooter() {
        // 先隐藏点击查看更多信息栏
        txtLoad.setVisibility(View.GONE);
        // Hides only the text and spinner; the footer row itself stays in the list.
        progress.setVisibility(View.GONE);
    }

    /**
     * 显示正在加载的状态，加载期间不可再次点击
     */
    void showLoading() {
        // Clicks are turned off first, so taps on the footer are ignored while a load is running.
        footer.setClickable(false);
        footer.setVisibility(View.VISIBLE);
        progress.setVisibility(View.VISIBLE);
        txtLoad.setText("正在加载...");
    }

    @Override
    public final void handleMessage(Message msg) {
        Logger.info("MyJFDetailActivity", "msg.what = " + msg.what);
        if (destroyed) {
            return;
        }
        switch (msg.what) {
            // Restores the clickable footer so another attempt is possible; records already loaded
            // stay in place.
            case 100167:
                dismissLoadingDialog();
                showLoadMore();
                Toast.makeText(MyJFDetailActivity.this, "获取数据失败",
                        Toast.LENGTH_SHORT).show();
                Logger.warn("MyJFDetailActivity", "获取积分明细失败...");
                break;
            case 100168:
                // 解析积分明细数据
                ArrayList newItems = JsonParser.parseIntegralRecords(client.result);
                // New records are appended, so earlier pages stay in the list.
                mItems.addAll(newItems);
                if (adapter != null) {
                    adapter.notifyDataSetChanged();
                }
                // 让提示信息栏显示出来，没有数据的时候隐藏加载框，显示出空数据提示
                txtLoad.setVisibility(View.VISIBLE);
                progress.setVisibility(View.VISIBLE);
                footer.setVisibility(View.VISIBLE);
                // Checks the total held, not the new page, so an empty later page does not hide
                // earlier records.
                if (mItems.size() <= 0) {
                    hideFooter();
                    mJFDetailListView.setVisibility(View.GONE);
                    mEmptyTextView.setVisibility(View.VISIBLE);
                } else {
                    // A page of fewer than ten records is taken as the last. Example: 7 new
                    // records end paging and disable the footer. Exactly 10 keep load more
                    // available, and if the next reply then brings 0, that reply ends paging.
                    if (newItems.size() < 10) {
                        footer.setClickable(false);
                        progress.setVisibility(View.GONE);
                        txtLoad.setText("已更新至最后一页");
                    } else {
                        showLoadMore();
                    }
                }
                dismissLoadingDialog();
                break;
            default:
                break;
        }
    }

    private TextView mEmptyTextView;

    /**
     * 点击事件处理
     */
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.back:
                finish();
                break;
            default:
                break;
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Logger.info("MyJFDetailActivity", "start onCreate()");
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.activity_jf_detail);

        client = new MyInterationControl(this, handler);
        showLoadingDialog("正在获取积分明细...");
        // The first page is requested with "0".
        client.loadNewIntegral(SessionState.userId, "0");

        // 新建列表
        mItems = new ArrayList();
        adapter = new IntegrationListAdapter(MyJFDetailActivity.this, mItems);

        mTitleTextView = (TextView) findViewById(R.id.txtHeaderString);
        mTitleTextView.setText("我的积分");
        mBackBtn = (ImageView) findViewById(R.id.back);
        mBackBtn.setOnClickListener(this);
        mEmptyTextView = (TextView) findViewById(R.id.tv_msg);

        // 实例化列表
        mJFDetailListView = (ListView) findViewById(R.id.my_jf_list);

        // 加载更多栏初始化
        footer = (LinearLayout) LayoutInflater.from(this).inflate(
                R.layout.load_more_layout, null);
        txtLoad = (TextView) footer.findViewById(R.id.tv_load_more);
        progress = (ProgressBar) footer.findViewById(R.id.pb_load_more);
        // Added before setAdapter, then hideFooter keeps its text and spinner hidden until the
        // first reply arrives.
        mJFDetailListView.addFooterView(footer);
        hideFooter();
        // 设置listview
        mJFDetailListView.setAdapter(adapter);

        // 设置点击事件
        footer.setOnClickListener(new MyJFDetailLoadMoreListener(
                MyJFDetailActivity.this));
        Logger.info("MyJFDetailActivity", "end onCreate()");
    }

    /**
     * 物理按钮点击事件处理
     */
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_BACK)// 返回键
        {
            finish();
        }
        // True for every key, so all key presses are consumed, not only back.
        return true;
    }

    @Override
    protected void onDestroy() {
        if (handler != null) {
            // Removes pending replies so none reaches handleMessage after teardown.
            handler.removeCallbacksAndMessages(null);
        }
        // A failure while dismissing the dialog is logged instead of stopping the rest of
        // onDestroy.
        try {
            dismissLoadingDialog();
        } catch (Exception e) {
            Logger.warn("MyJFDetailActivity", "取消Dialog");
        }
        super.onDestroy();
        mTitleTextView = null;
        mBackBtn = null;
        mItems = null;
        System.gc();
    }
}
