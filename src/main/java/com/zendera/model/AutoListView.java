/*
 * Extends ListView with a pull-to-refresh header and an auto-load footer. Touch moves drive a
 * header state machine (0 hidden, 1 pulling, 2 ready to release, 3 refreshing) by changing the
 * header's top padding. Releasing in state 2 calls the Refreshable, and the owner must call
 * onRefreshComplete to hide the header again. The footer is set by updateFooterState from the size
 * of each loaded page. When scrolling stops with the footer visible, the RefreshCallback is called
 * once, and the guard is cleared only by onLoadComplete. Each idle scroll also broadcasts the
 * visible item range, which is kept in static fields shared by all instances.
 */
package com.zendera.model;

import android.content.Context;
import android.content.Intent;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.LinearInterpolator;
import android.view.animation.RotateAnimation;
import android.widget.AbsListView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.zendera.activity.ProductCommunityActivity;
import com.zendera.util.Logger;
import com.zendera.util.TextFormatter;
import com.obtevo.R;

public class AutoListView extends ListView implements AbsListView.OnScrollListener {

    /**
     * Header states. State 3 (refreshing) is written as a literal in updateHeaderState and
     * onTouchEvent.
     */
    private final static int ROLL_BACK_HEADER = 0;
    private final static int RELEASE_TO_REFRESH = 2;
    private final static int PULL_TO_REFRESH = 1;
    /**
     * Static, so every instance writes the same pair. Values exclude the header row, as computed
     * in onScroll.
     */
    public static int firstVisibleIndex;
    public static int lastVisibleIndex;
    private LayoutInflater inflater;
    private View headerView;
    private ImageView arrowView;
    private TextView tipText;
    private TextView lastUpdateText;

    /**
     * Raw first visible position from onScroll, with the header counted at 0. onTouchEvent arms a
     * pull only when it is 0.
     */
    private int firstVisibleItem;
    /**
     * Last scroll state. Moving from state 1 to state 2 requires SCROLL_STATE_TOUCH_SCROLL.
     */
    private int scrollState;
    /**
     * True from a down event at the top of the list until the next up or cancel. Move events
     * change the header only while it is set.
     */
    private boolean pulling;
    /**
     * Measured header height. Hiding the header uses its negative as the top padding.
     */
    private int headerHeight;
    /**
     * The header's original top padding from the layout, restored while refreshing.
     */
    private int headerTopPadding;
    private int state;
    private Refreshable refreshListener;
    private View footerView;
    private TextView noDataText;
    private TextView moreText;

    private ProgressBar refreshProgress;
    private ProgressBar loadingProgress;
    /**
     * Guard so the load callback fires once per load. Only onLoadComplete clears it.
     */
    private boolean loadingMore;
    /**
     * Set by updateFooterState: false only after a full page. Auto-load runs only while it is
     * false.
     */
    private boolean hasMore;

    private Context context;
    private RefreshCallback loadListener;
    private boolean autoLoadEnabled = true;
    /**
     * Compared against each result size in updateFooterState.
     */
    private int pageSize = 10;
    private TextView loadFullText;
    private RotateAnimation pullDownAnim;
    private RotateAnimation releaseUpAnim;

    /**
     * Y of the down event that armed the pull. Move offsets are measured from it.
     */
    private int startY;

    public AutoListView(Context context) {

        super(context);
        this.context = context;
        initView(context);
    }

    public AutoListView(Context context, AttributeSet attrs) {

        super(context, attrs);
        this.context = context;
        initView(context);
    }

    public AutoListView(Context context, AttributeSet attrs, int defStyle) {

        super(context, attrs, defStyle);
        this.context = context;
        initView(context);
    }

    /**
     * Builds two 100 ms arrow flips that keep their end rotation. Then inflates footer and header,
     * and hides the header by giving it a top padding equal to minus its own measured height
     * before adding both to the list.
     */
    private void initView(Context context) {

        pullDownAnim = new RotateAnimation(0, -180, RotateAnimation.RELATIVE_TO_SELF, 0.5f,
                RotateAnimation.RELATIVE_TO_SELF, 0.5f);
        pullDownAnim.setInterpolator(new LinearInterpolator());
        pullDownAnim.setDuration(100);
        pullDownAnim.setFillAfter(true);

        releaseUpAnim = new RotateAnimation(-180, 0, RotateAnimation.RELATIVE_TO_SELF, 0.5f,
                RotateAnimation.RELATIVE_TO_SELF, 0.5f);
        releaseUpAnim.setInterpolator(new LinearInterpolator());
        releaseUpAnim.setDuration(100);
        releaseUpAnim.setFillAfter(true);

        inflater = LayoutInflater.from(context);

        // footerview初始化
        footerView = inflater.inflate(R.layout.listview_footer, null);
        loadFullText = (TextView) footerView.findViewById(R.id.loadFull);
        noDataText = (TextView) footerView.findViewById(R.id.noData);
        moreText = (TextView) footerView.findViewById(R.id.more);
        loadingProgress = (ProgressBar) footerView.findViewById(R.id.loading);

        headerView = inflater.inflate(R.layout.pull_to_refresh_header, null);
        arrowView = (ImageView) headerView.findViewById(R.id.arrow);
        tipText = (TextView) headerView.findViewById(R.id.tip);
        lastUpdateText = (TextView) headerView.findViewById(R.id.lastUpdate);
        refreshProgress = (ProgressBar) headerView.findViewById(R.id.refreshing);

        // Captured before the padding is changed, so state 3 can restore the layout's value.
        headerTopPadding = headerView.getPaddingTop();
        // 测量header view的高度
        wrapContentControll();
        this.headerHeight = headerView.getMeasuredHeight();
        setHeaderPadding(-headerHeight);// 设置预留可影藏头的高度

        addHeaderView(headerView);
        addFooterView(footerView);

        // The list listens to its own scroll events.
        setOnScrollListener(this);

    }

    /**
     * Changes only the top padding. A negative value pushes the header above the list top: for an
     * 80 px header, -80 hides it and -30 shows 50 px of it.
     */
    private void setHeaderPadding(int headerPadding) {

        headerView.setPadding(headerView.getPaddingLeft(), headerPadding,
                headerView.getPaddingRight(), headerView.getPaddingBottom());
        headerView.invalidate();
    }


    // 测量header的高度
    private void wrapContentControll() {

        // A header inflated with a null root has no layout params, so defaults are made here. A
        // fixed layout height gives an exact spec; otherwise the spec is unspecified, so the
        // header reports its content height. The width spec comes from the layout width and a
        // zero, unspecified parent spec.
        ViewGroup.LayoutParams p = headerView.getLayoutParams();
        if (p == null) {
            p = new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                    ViewGroup.LayoutParams.WRAP_CONTENT);
        }
        int height;
        int tempHeight = p.height;
        if (tempHeight > 0) {
            height = View.MeasureSpec.makeMeasureSpec(tempHeight, View.MeasureSpec.EXACTLY);
        } else {
            height = View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED);
        }
        int width = ViewGroup.getChildMeasureSpec(0, 0, p.width);
        headerView.measure(width, height);
    }

    /**
     * Applies the current state to the header views. State 0 hides the header and resets the
     * arrow; 1 and 2 show the arrow and texts and flip the arrow in opposite directions; 3 shows
     * the header at its original padding with only the progress bar visible. Callers assign state
     * first, then call this.
     */
    private void updateHeaderState() {

        switch (state) {
            case ROLL_BACK_HEADER:
                setHeaderPadding(-headerHeight);
                tipText.setText(R.string.pull_to_refresh);
                refreshProgress.setVisibility(View.GONE);
                arrowView.clearAnimation();
                arrowView.setImageResource(R.drawable.pull_to_refresh_arrow);
                break;
            case PULL_TO_REFRESH:
                arrowView.setVisibility(View.VISIBLE);
                tipText.setVisibility(View.VISIBLE);
                lastUpdateText.setVisibility(View.VISIBLE);
                refreshProgress.setVisibility(View.GONE);
                tipText.setText(R.string.pull_to_refresh);
                arrowView.clearAnimation();
                arrowView.setAnimation(releaseUpAnim);
                break;
            case RELEASE_TO_REFRESH:
                arrowView.setVisibility(View.VISIBLE);
                tipText.setVisibility(View.VISIBLE);
                lastUpdateText.setVisibility(View.VISIBLE);
                refreshProgress.setVisibility(View.GONE);
                tipText.setText(R.string.pull_to_refresh);
                tipText.setText(R.string.release_to_refresh);
                arrowView.clearAnimation();
                arrowView.setAnimation(pullDownAnim);
                break;
            case 3:
                setHeaderPadding(headerTopPadding);
                refreshProgress.setVisibility(View.VISIBLE);
                arrowView.clearAnimation();
                arrowView.setVisibility(View.GONE);
                tipText.setVisibility(View.GONE);
                lastUpdateText.setVisibility(View.GONE);
                break;
        }

    }

    /**
     * 刷新完毕，控件还原初始状态
     */
    public final void onRefreshComplete() {

        // Stamps the last-update label with TextFormatter.currentTime and returns to state 0,
        // which pushes the header back above the list.
        TextFormatter.currentTime();
        lastUpdateText.setText(getContext().getString(
                R.string.lastUpdateTime, TextFormatter.currentTime()));

        state = ROLL_BACK_HEADER;
        updateHeaderState();
    }

    /**
     * Maps a page's result size to the footer. 0 shows the no-data text and 1 to pageSize-1 shows
     * the all-loaded text, both setting hasMore true. Exactly pageSize shows the progress and more
     * text with hasMore false, which allows the next auto-load. Negative sizes or sizes above
     * pageSize change nothing. With pageSize 10, a size of 4 gives all-loaded and 10 keeps loading
     * enabled.
     */
    public final void updateFooterState(int resultSize) {

        if (resultSize == 0) {
            // 暂无新消息
            hasMore = true;
            loadFullText.setVisibility(View.GONE);
            loadingProgress.setVisibility(View.GONE);
            moreText.setVisibility(View.GONE);
            noDataText.setVisibility(View.VISIBLE);
        } else if (resultSize > 0 && resultSize < pageSize) {
            // 已显示全部消息
            hasMore = true;
            loadFullText.setVisibility(View.VISIBLE);
            loadingProgress.setVisibility(View.GONE);
            moreText.setVisibility(View.GONE);
            noDataText.setVisibility(View.GONE);
        } else if (resultSize == pageSize) {
            // 有消息
            hasMore = false;
            loadFullText.setVisibility(View.GONE);
            loadingProgress.setVisibility(View.VISIBLE);
            moreText.setVisibility(View.VISIBLE);
            noDataText.setVisibility(View.GONE);
        }
    }

    /**
     * Registering a load listener also turns auto-load on.
     */
    public final void setOnLoadListener(RefreshCallback l) {

        autoLoadEnabled = true;
        this.loadListener = l;
    }

    public final void setOnRefreshListener(Refreshable l) {

        this.refreshListener = l;
    }

    /**
     * Must be called after each load, so that a later idle scroll at the footer can start another.
     */
    public final void onLoadComplete() {

        loadingMore = false;
    }

    /**
     * Position 0 is the header, so positions above 0 are shifted down by one. Example: first 3
     * with 5 visible gives firstVisibleIndex 2 and lastVisibleIndex 7; first 0 keeps index 0.
     */
    @Override
    public void onScroll(AbsListView view, int firstVisibleItem,
                         int visibleItemCount, int totalItemCount) {

        this.firstVisibleItem = firstVisibleItem;
        // 减去头部视图所占的位置
        if (firstVisibleItem > 0)
            firstVisibleIndex = firstVisibleItem - 1;
        else
            firstVisibleIndex = firstVisibleItem;
        lastVisibleIndex = firstVisibleIndex + visibleItemCount;
    }

    /**
     * When scrolling goes idle, broadcasts the stored range as start_index and end_index under the
     * ProductCommunityActivity action, then checks whether to auto-load.
     */
    @Override
    public void onScrollStateChanged(AbsListView view, int scrollState) {

        this.scrollState = scrollState;

        switch (scrollState) {
            case SCROLL_STATE_IDLE:
                Logger.debug("AutoListView", "起始位置 = " + firstVisibleIndex);
                Logger.debug("AutoListView", "结束位置 = " + lastVisibleIndex);
                Logger.info("AutoListView", "停止滑动2");
                Intent intent = new Intent(ProductCommunityActivity.loadImageAction);
                intent.putExtra("start_index", firstVisibleIndex);
                intent.putExtra("end_index", lastVisibleIndex);
                context.sendBroadcast(intent);
                break;
            case SCROLL_STATE_TOUCH_SCROLL:
                Logger.info("AutoListView", "SCROLL_STATE_TOUCH_SCROLL");
                break;
            case SCROLL_STATE_FLING:
                Logger.info("AutoListView", "SCROLL_STATE_FLING");
                break;
        }

        // Auto-load needs all of: enabled, idle, no load in progress, the footer as the last
        // visible row, and hasMore false. The callback is optional, but loadingMore is set either
        // way. Any exception in this block is dropped, and no load starts.
        if (autoLoadEnabled && scrollState == OnScrollListener.SCROLL_STATE_IDLE) {
            try {
                if (!loadingMore
                        && view.getLastVisiblePosition() == view
                        .getPositionForView(footerView) && !hasMore) {
                    if (loadListener != null) {
                        loadListener.onRefresh();
                    }

                    loadingMore = true;
                }
            } catch (Exception e) {

            }
        }

    }

    /**
     * Drives the header state machine from raw touch events, then always passes the event to
     * ListView so normal scrolling continues.
     */
    @Override
    public boolean onTouchEvent(MotionEvent event) {

        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                // A pull starts only when the header row is at the top.
                if (firstVisibleItem == 0) {
                    pulling = true;
                    startY = (int) event.getY();
                }
                break;
            case MotionEvent.ACTION_CANCEL:
            case MotionEvent.ACTION_UP:
                // Releasing in state 1 hides the header. Releasing in state 2 enters state 3 and
                // calls the refresh listener. Other states are left as they are, so a refresh in
                // progress is not reset by a tap.
                if (state == PULL_TO_REFRESH) {
                    state = ROLL_BACK_HEADER;
                    updateHeaderState();
                } else if (state == RELEASE_TO_REFRESH) {
                    state = 3;
                    updateHeaderState();
                    if (refreshListener != null) {
                        refreshListener.refresh();
                    }
                }
                pulling = false;
                break;
            case MotionEvent.ACTION_MOVE:
                if (pulling) {
                    // topPadding is the offset minus the header height: with an 80 px header, a 50
                    // px drag gives -30, showing 50 px.
                    int offsetY = ((int) event.getY()) - startY;
                    int topPadding = offsetY - headerHeight;
                    switch (state) {
                        case ROLL_BACK_HEADER:
                            // Any downward move from state 0 enters state 1. The padding follows
                            // from the next move.
                            if (offsetY > 0) {
                                state = PULL_TO_REFRESH;
                                updateHeaderState();
                            }
                            break;
                        case PULL_TO_REFRESH:
                            setHeaderPadding(topPadding);
                            // Dragging past the header height plus 20 px during a touch scroll
                            // (over 100 px for an 80 px header) switches to ready-to-release.
                            if (scrollState == SCROLL_STATE_TOUCH_SCROLL
                                    && offsetY > headerHeight + 20) {
                                state = RELEASE_TO_REFRESH;
                                updateHeaderState();
                            }
                            break;
                        case RELEASE_TO_REFRESH:
                            setHeaderPadding(topPadding);

                            // Dragging back under that threshold returns to state 1. Returning to
                            // or above the start point returns to state 0 and hides the header.
                            if (offsetY > 0 && offsetY < (headerHeight + 20)) {
                                state = PULL_TO_REFRESH;
                                updateHeaderState();
                            } else {
                                if (offsetY <= 0) {
                                    state = ROLL_BACK_HEADER;
                                    updateHeaderState();
                                }
                            }
                            break;
                    }
                }
                break;
        }
        return super.onTouchEvent(event);
    }

}
