/*
 * Runs a video list screen with three tabs that share one layout pattern: each tab has its own
 * scroll view holding a featured hot video header, a paged list with a load-more footer, a
 * progress bar, and page, count, cursor and loading state. Tab clicks start background fetch tasks
 * when a tab's list is empty. Results come back as Message codes in handleMessage, which fills or
 * extends the tab's list, pulls out the hot item, and redraws the adapter and footer. A failed
 * load is retried after 3 seconds. currentTabCode decides which tab reload and row taps act on,
 * and onDestroy clears the handler queue.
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
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;
import android.widget.Toast;

import com.zendera.adapter.VideoListAdapter;
import com.zendera.bean.VideoItem;
import com.zendera.config.SessionState;
import com.zendera.control.VideoListControl;
import com.zendera.model.ListViewForScrollView;
import com.zendera.util.ImageLoaderHelper;
import com.zendera.util.Logger;
import com.obtevo.R;

import java.util.ArrayList;
import java.util.List;

/**
 * 视频列表页面
 */
/**
 * @ClassName: VideoListActivity
 */
public class VideoListActivity extends BaseActivity implements View.OnClickListener, AdapterView.OnItemClickListener {

    private ImageView backButton;
    private TextView headerTitle;//title
    private TextView integrateTab;//综合视频
    private ImageView integrateTabLine;//综合视频横线
    private TextView celebrityTab;//名家讲座
    private ImageView celebrityTabLine;//名家讲座横线
    private TextView fourSeasonsTab;//四时养生
    private ImageView fourSeasonsTabLine;//四时养生横线

    /**
     * 综合
     */
    private ScrollView integrateView = null;
    /**
     * Featured item for this tab: the first list entry whose type is 0, taken out of
     * integrateVideos so the list below holds only the rest. It is never reset to null when a
     * later list has no type-0 entry, so an older hot video can stay on screen.
     */
    VideoItem integrateHotVideo = null;
    private LinearLayout integrateMainLayout = null;
    private RelativeLayout integrateHotImgLayout = null;
    private ImageView integrateHotImage = null;
    private TextView integrateHotName = null;
    /**
     * Built in onCreate around integrateVideos; because that field is later replaced by new lists,
     * every change reaches the adapter through setVideos.
     */
    VideoListAdapter integrateAdapter;
    private ListViewForScrollView integrateListView;
    /**
     * Raw List of VideoItem. An empty list marks the tab as not loaded yet: tab clicks and 100081
     * test for size 0, and 100081 then replaces the list instead of appending to it.
     */
    List integrateVideos = null; //数据
    private LinearLayout integrateLoadMoreLayout;
    private ProgressBar integrateLoadMoreProgress;//上拉刷新进度条
    TextView integrateLoadMoreText;//上拉刷新文字

    /**
     * Shown instead of the header and list while a fresh load runs; hidden once a result fills the
     * list.
     */
    private ProgressBar integrateProgress = null;
    /**
     * The manager's type-zero count minus one. The footer compares it with integrateVideos.size()
     * to choose between the load-more and last-page texts. Example: a count of 11 gives 10, and
     * with 5 items listed the footer still offers more.
     */
    private int integrateTotalCount = 0;//接口返回值

    /**
     * Page size and page number are passed together to checkUpdate. integratePage goes up by one
     * on each 100081 result and is recomputed from the list size in showIntegrateVideos.
     */
    int integratePageSize = 5;//每页个数
    int integratePage = 1;//页数
    /**
     * Set to 2 each time showIntegrateVideos runs.
     */
    int integrateLoadPage = 1;//加载更多页数

    /**
     * Time label read with getTimeLabel(0, true) and sent to checkUpdate when cached items exist.
     * A fresh load sends the cursor "0" instead.
     */
    String integrateCursor = null;
    /**
     * True while a load-more is pending (set through resetIntegrateState), and false after a
     * 100081 result or showIntegrateVideos. It picks the spinner and loading text in
     * updateIntegrateFooter.
     */
    boolean integrateLoading = false;

    /**
     * Incremented on each 100082 failure, which also schedules a retry.
     */
    int integrateFailCount = 0;

    /***
     * 名家讲座
     */
    private ScrollView celebrityView = null;
    /**
     * Celebrity tab state, with the same roles as the integrate fields above. It is driven by
     * message codes 100091 to 100096, category 1 in videoDataManager calls, and getTypeOneCount.
     */
    VideoItem celebrityHotVideo = null;
    private LinearLayout celebrityMainLayout = null;
    private RelativeLayout celebrityHotImgLayout = null;
    private ImageView celebrityHotImage = null;
    private TextView celebrityHotName = null;
    VideoListAdapter celebrityAdapter = null;
    private ListViewForScrollView celebrityListView;
    List celebrityVideos = null;
    private LinearLayout celebrityLoadMoreLayout;
    private ProgressBar celebrityLoadMoreProgress;
    TextView celebrityLoadMoreText;
    private ProgressBar celebrityProgress = null;
    private int celebrityTotalCount;

    int celebrityPageSize = 5;
    int celebrityPage = 1;
    int celebrityLoadPage = 1;

    String celebrityCursor = null;
    boolean celebrityLoading = false;

    int celebrityFailCount = 0;

    /**
     * 四时养生
     */
    private ScrollView fourSeasonsView = null;
    /**
     * Four seasons tab state, with the same roles as the integrate fields. It is driven by message
     * codes 100101 to 100106, category 2 in videoDataManager calls, and getTypeTwoCount.
     */
    VideoItem fourSeasonsHotVideo = null;
    private LinearLayout fourSeasonsMainLayout = null;
    private RelativeLayout fourSeasonsHotImgLayout = null;
    private ImageView fourSeasonsHotImage = null;
    private TextView fourSeasonsHotName = null;
    VideoListAdapter fourSeasonsAdapter = null;
    private ListViewForScrollView fourSeasonsListView;
    List fourSeasonsVideos = null; //数据
    private LinearLayout fourSeasonsLoadMoreLayout;
    private ProgressBar fourSeasonsLoadMoreProgress;
    TextView fourSeasonsLoadMoreText;
    private ProgressBar fourSeasonsProgress = null;
    private int fourSeasonsTotalCount;

    int fourSeasonsPageSize = 5;
    int fourSeasonsPage = 1;
    int fourSeasonsLoadPage = 1;

    String fourSeasonsCursor = null;
    boolean fourSeasonsLoading = false;
    int fourSeasonsFailCount = 0;

    /**
     * One control serves all three tabs. The first int argument of getVideoList, getTimeLabel and
     * checkUpdate is 0, 1 or 2 for the integrate, celebrity and four seasons tabs. It is created
     * in onCreate with this activity's handler.
     */
    VideoListControl videoDataManager = null;

    /**
     * These two layouts are shared by every tab. showLoadFailed and showNoNetwork hide all three
     * tab views whenever one of these layouts is shown.
     */
    private RelativeLayout loadFailedLayout;//加载网络失败
    private TextView reloadButton;//重新加载
    private RelativeLayout noNetworkLayout;//无网络

    /**
     * Holds one of the three tab_id constants. handleMessage uses it to show the shared failure
     * layout only for the visible tab, and reload and onItemClick use it to pick the tab they act
     * on.
     */
    private int currentTabCode = tab_id_integrate;//当前选中id

    /**
     * Values stored in currentTabCode. The same numbers, 10008 to 10010, are also passed as the
     * second checkUpdate argument when a fresh load starts.
     */
    private final static int tab_id_integrate = 10008;
    private final static int tab_id_celebrity = 10009;
    private final static int tab_id_fourSeasons = 10010;

    private int launchType = -1;//0:综合视频  1:名家讲座  2:四时养生


    /**
     * Makes the four seasons tab current. An empty or null list starts VideoListThirdFetchTask on
     * a new thread. A filled list only hides the shared error layouts, since its content is
     * already in place. Tab colors, underlines, currentTabCode and view visibility then switch to
     * this tab, and the scroll view moves to y = 20.
     */
    private void selectFourSeasonsTab() {

        if (fourSeasonsVideos == null || fourSeasonsVideos.size() == 0) {
            new Thread(new VideoListThirdFetchTask(this)).start();
        } else {

            noNetworkLayout.setVisibility(View.GONE);
            loadFailedLayout.setVisibility(View.GONE);
        }
        integrateTab.setTextColor(getResources().getColor(
                R.color.normal_text_color));
        celebrityTab.setTextColor(getResources().getColor(
                R.color.normal_text_color));
        fourSeasonsTab.setTextColor(getResources().getColor(
                R.color.select_text_color));

        integrateTabLine
                .setBackgroundResource(R.drawable.lable_line_normal);
        celebrityTabLine
                .setBackgroundResource(R.drawable.lable_line_normal);
        fourSeasonsTabLine
                .setBackgroundResource(R.drawable.lable_line_select);
        // From here on, list results for this tab count as the visible tab in handleMessage, and
        // row taps go to the four seasons branch.
        currentTabCode = tab_id_fourSeasons;

        integrateView.setVisibility(View.GONE);
        celebrityView.setVisibility(View.GONE);

        fourSeasonsView.setVisibility(View.VISIBLE);
        // Scrolls to 20 px below the top, not to 0.
        fourSeasonsView.smoothScrollTo(0, 20);
    }

    /**
     * Same steps as selectFourSeasonsTab, for the celebrity tab. An empty list starts
     * VideoListSecondFetchTask, and the celebrity view becomes the only visible tab view.
     */
    private void selectCelebrityTab() {

        if (celebrityVideos == null || celebrityVideos.size() == 0) {
            new Thread(new VideoListSecondFetchTask(this)).start();
        } else {

            noNetworkLayout.setVisibility(View.GONE);
            loadFailedLayout.setVisibility(View.GONE);
        }
        integrateTab.setTextColor(getResources().getColor(
                R.color.normal_text_color));
        celebrityTab.setTextColor(getResources().getColor(
                R.color.select_text_color));
        fourSeasonsTab.setTextColor(getResources().getColor(
                R.color.normal_text_color));

        integrateTabLine
                .setBackgroundResource(R.drawable.lable_line_normal);
        celebrityTabLine.setBackgroundResource(R.drawable.lable_line_select);
        fourSeasonsTabLine.setBackgroundResource(R.drawable.lable_line_normal);
        currentTabCode = tab_id_celebrity;

        integrateView.setVisibility(View.GONE);
        celebrityView.setVisibility(View.VISIBLE);
        celebrityView.smoothScrollTo(0, 20);
        fourSeasonsView.setVisibility(View.GONE);
    }

    /**
     * Renders integrateVideos after a cache check (100086) or an update (100085). It refreshes
     * item states, resets the count and page values, takes out the hot item, shows the header and
     * list, hides both error layouts, and redraws the adapter and footer. Unlike the 100081
     * branch, it does not check currentTabCode. It calls size() on integrateVideos, so the list
     * must be non-null.
     */
    private void showIntegrateVideos() {


        // Runs before the hot item is taken out, so the hot item is included in the state update
        // too.
        videoDataManager.updateVideoStates(integrateVideos);

        // The count is lowered by one, and the footer compares it with the list after the hot item
        // has been removed below.
        integrateTotalCount = videoDataManager.getTypeZeroCount() - 1;
        // The integer division happens before 0.5 is added, so the cast returns the plain
        // quotient. For example, 12 items with a page size of 5 give 12 / 5 = 2, then 2.5, then 2.
        integratePage = (int) (integrateVideos.size() / integratePageSize + 0.5);
        integrateLoadPage = 2;
        // Only the first type-0 item is removed. Breaking right after remove stops the loop from
        // reading the shifted indexes. With no type-0 item, the earlier hot video stays.
        for (int i = 0; i < integrateVideos.size(); i++) {
            if (((VideoItem) integrateVideos.get(i)).type == 0) {//0 is hot
                integrateHotVideo = (VideoItem) integrateVideos.get(i);
                integrateVideos.remove(i);
                break;
            }
        }

        if (integrateHotVideo != null) {
            integrateHotName.setText(integrateHotVideo.name);
            // A null imageUrl leaves the image view as it was; only the name text changes.
            if (integrateHotVideo.imageUrl != null) {
                ImageLoaderHelper.displayImage(integrateHotVideo.imageUrl, integrateHotImage, R.drawable.video_hot_no_img);
            }
        }

        // Clearing the flag before the footer update makes it show the load-more text rather than
        // the loading text.
        integrateLoading = false;
        integrateProgress.setVisibility(View.GONE);
        integrateHotImgLayout.setVisibility(View.VISIBLE);
        integrateListView.setVisibility(View.VISIBLE);
        noNetworkLayout.setVisibility(View.GONE);
        loadFailedLayout.setVisibility(View.GONE);
        // integrateVideos may be a new object here (100085 assigns one), so the adapter is handed
        // it again.
        integrateAdapter.setVideos(integrateVideos);
        updateIntegrateFooter();
    }

    /**
     * Celebrity counterpart of showIntegrateVideos. The count comes from getTypeOneCount minus
     * one, and the page is the integer quotient of list size over celebrityPageSize.
     */
    private void showCelebrityVideos() {
        videoDataManager.updateVideoStates(celebrityVideos);
        celebrityTotalCount = videoDataManager.getTypeOneCount() - 1;
        celebrityPage = (int) (celebrityVideos.size() / celebrityPageSize + 0.5);
        celebrityLoadPage = 2;
        for (int i = 0; i < celebrityVideos.size(); i++) {
            if (((VideoItem) celebrityVideos.get(i)).type == 0) {//0 is hot
                celebrityHotVideo = (VideoItem) celebrityVideos.get(i);
                celebrityVideos.remove(i);
                break;
            }
        }

        if (celebrityHotVideo != null) {
            celebrityHotName.setText(celebrityHotVideo.name);
            if (celebrityHotVideo.imageUrl != null) {
                ImageLoaderHelper.displayImage(celebrityHotVideo.imageUrl, celebrityHotImage, R.drawable.video_hot_no_img);
            }
        }

        celebrityLoading = false;
        celebrityProgress.setVisibility(View.GONE);
        celebrityHotImgLayout.setVisibility(View.VISIBLE);
        celebrityListView.setVisibility(View.VISIBLE);
        noNetworkLayout.setVisibility(View.GONE);
        loadFailedLayout.setVisibility(View.GONE);
        celebrityAdapter.setVideos(celebrityVideos);
        updateCelebrityFooter();
    }

    /**
     * Four seasons counterpart of showIntegrateVideos. The count comes from getTypeTwoCount minus
     * one; the hot item is removed and the footer redrawn in the same order.
     */
    private void showFourSeasonsVideos() {
        videoDataManager.updateVideoStates(fourSeasonsVideos);

        fourSeasonsTotalCount = videoDataManager.getTypeTwoCount() - 1;
        fourSeasonsPage = (int) (fourSeasonsVideos.size() / fourSeasonsPageSize + 0.5);
        fourSeasonsLoadPage = 2;

        for (int i = 0; i < fourSeasonsVideos.size(); i++) {
            if (((VideoItem) fourSeasonsVideos.get(i)).type == 0) {//0 is hot
                fourSeasonsHotVideo = (VideoItem) fourSeasonsVideos.get(i);
                fourSeasonsVideos.remove(i);
                break;
            }
        }
        if (fourSeasonsHotVideo != null) {
            fourSeasonsHotName.setText(fourSeasonsHotVideo.name);
            if (fourSeasonsHotVideo.imageUrl != null) {
                ImageLoaderHelper.displayImage(fourSeasonsHotVideo.imageUrl, fourSeasonsHotImage, R.drawable.video_hot_no_img);
            }
        }

        fourSeasonsLoading = false;
        fourSeasonsProgress.setVisibility(View.GONE);
        fourSeasonsHotImgLayout.setVisibility(View.VISIBLE);
        fourSeasonsListView.setVisibility(View.VISIBLE);
        noNetworkLayout.setVisibility(View.GONE);
        loadFailedLayout.setVisibility(View.GONE);
        fourSeasonsAdapter.setVideos(fourSeasonsVideos);
        updateFourSeasonsFooter();
    }

    /**
     * Makes the footer visible, then picks its content. While integrateTotalCount is larger than
     * the list size, it shows a spinner with the loading text if a load is pending, otherwise the
     * load-more text. Once the list has caught up, it shows the last-page text with no spinner.
     * Example: a total of 9 with 5 items offers more; a total of 5 with 5 items shows the last
     * page.
     */
    final void updateIntegrateFooter() {
        Logger.log("VideoListActivity", "mIntegreteCount : " + integrateTotalCount);
        Logger.log("VideoListActivity", "mIntegreteVideoList.size() : " + integrateVideos.size());
        integrateLoadMoreLayout.setVisibility(View.VISIBLE);

        if (integrateTotalCount > integrateVideos.size()) {

            if (integrateLoading) {
                integrateLoadMoreProgress.setVisibility(View.VISIBLE);
                integrateLoadMoreText.setText("加载中...");
            } else {
                integrateLoadMoreProgress.setVisibility(View.GONE);
                integrateLoadMoreText.setText("加载更多");
            }
        } else {
            integrateLoadMoreProgress.setVisibility(View.GONE);
            integrateLoadMoreText.setText("已更新至最后一页");
        }
    }

    /**
     * Same rules as updateIntegrateFooter, applied to the celebrity count, list, flag and footer
     * views, without logging.
     */
    final void updateCelebrityFooter() {
        celebrityLoadMoreLayout.setVisibility(View.VISIBLE);

        if (celebrityTotalCount > celebrityVideos.size()) {

            if (celebrityLoading) {
                celebrityLoadMoreProgress.setVisibility(View.VISIBLE);
                celebrityLoadMoreText.setText("加载中...");
            } else {
                celebrityLoadMoreProgress.setVisibility(View.GONE);
                celebrityLoadMoreText.setText("加载更多");
            }
        } else {
            celebrityLoadMoreProgress.setVisibility(View.GONE);
            celebrityLoadMoreText.setText("已更新至最后一页");
        }
    }

    /**
     * Same rules as updateIntegrateFooter for the four seasons tab: visible footer, spinner only
     * while loading with items left, last-page text once the list size reaches the count.
     */
    final void updateFourSeasonsFooter() {
        fourSeasonsLoadMoreLayout.setVisibility(View.VISIBLE);

        if (fourSeasonsTotalCount > fourSeasonsVideos.size()) {

            if (fourSeasonsLoading) {
                fourSeasonsLoadMoreProgress.setVisibility(View.VISIBLE);
                fourSeasonsLoadMoreText.setText("加载中...");
            } else {
                fourSeasonsLoadMoreProgress.setVisibility(View.GONE);
                fourSeasonsLoadMoreText.setText("加载更多");
            }
        } else {
            fourSeasonsLoadMoreProgress.setVisibility(View.GONE);
            fourSeasonsLoadMoreText.setText("已更新至最后一页");
        }
    }

    /**
     * Called before a server load-more, so the following footer update shows "加载中...".
     */
    static void resetIntegrateState(VideoListActivity activity) {
        activity.integrateLoading = true;
    }

    /**
     * Celebrity counterpart of resetIntegrateState. Being static and package-visible, it can be
     * called from this package with only an activity reference.
     */
    static void resetCelebrityState(VideoListActivity activity) {
        activity.celebrityLoading = true;
    }

    /**
     * Four seasons counterpart; it sets the flag read by updateFourSeasonsFooter.
     */
    static void resetFourSeasonsState(VideoListActivity activity) {
        activity.fourSeasonsLoading = true;
    }

    /**
     * Each tab has four codes. Codes ending in 1 are list results, 2 failures, 5 update results
     * and 6 cache checks: 10008x for integrate, 10009x for celebrity, 10010x for four seasons. Any
     * other code falls through the switch without effect.
     */
    @Override
    public final void handleMessage(Message msg) {
        // The destroyed flag comes from BaseActivity. Once it is set, no case runs, and that
        // matters because onDestroy nulls the views, lists and control that every case uses.
        if (destroyed) return;
        switch (msg.what) {
            case 100081:
                Logger.log("VideoListActivity", "INTEGRATEDVIDEO_LIST_SUCCESS");
                // The page counter rises on every result, before it is known whether that result
                // held any items.
                integratePage++;
                integrateLoading = false;
                // An empty list means nothing is shown yet, so the result replaces the list.
                // Otherwise the result is a further page and is appended to it.
                if (integrateVideos.size() == 0) {//first get or refresh
                    integrateTotalCount = videoDataManager.getTypeZeroCount() - 1;
                    integrateVideos = videoDataManager.getTypeZeroVideos();
                    videoDataManager.updateVideoStates(integrateVideos);
                    // An empty first result shows the failure layout only if this tab is visible.
                    // It then returns before the adapter and footer are touched, so a background
                    // tab keeps its progress bar state.
                    if (integrateVideos == null || integrateVideos.size() == 0) {
                        if (currentTabCode == tab_id_integrate) {
                            showLoadFailed();
                        }

                        return;
                    } else {
                        // The progress bar hides even for a background tab, but the header and
                        // list are shown, and the error layouts hidden, only when this tab is
                        // current.
                        integrateProgress.setVisibility(View.GONE);

                        if (currentTabCode == tab_id_integrate) {
                            integrateHotImgLayout.setVisibility(View.VISIBLE);
                            integrateListView.setVisibility(View.VISIBLE);
                            loadFailedLayout.setVisibility(View.GONE);
                            noNetworkLayout.setVisibility(View.GONE);
                        }

                        for (int i = 0; i < integrateVideos.size(); i++) {
                            if (((VideoItem) integrateVideos.get(i)).type == 0) {//0 is hot
                                integrateHotVideo = (VideoItem) integrateVideos.get(i);
                                integrateVideos.remove(i);
                                break;
                            }
                        }
                        // The placeholder is set as the background before any image load. It stays
                        // behind the image, and it is all that shows when imageUrl is null.
                        integrateHotImage.setBackgroundResource(R.drawable.video_hot_no_img);
                        if (integrateHotVideo != null) {
                            if (integrateHotVideo.imageUrl != null) {
                                ImageLoaderHelper.displayImage(integrateHotVideo.imageUrl, integrateHotImage, R.drawable.video_hot_no_img);
                            }
                            integrateHotName.setText(integrateHotVideo.name);
                        }
                    }
                } else {
                    // Later pages are appended as returned. Hot extraction only runs on the first
                    // result, so any type-0 item in a later page stays in the list.
                    List list = videoDataManager.getTypeZeroVideos();
                    videoDataManager.updateVideoStates(list);
                    integrateVideos.addAll(list);
                }
                integrateAdapter.setVideos(integrateVideos);
                updateIntegrateFooter();
                break;
            case 100082:
                Logger.log("VideoListActivity", "INTEGRATEDVIDEO_LIST_FAIL");
                // Posts a VideoListFirstPageLoadTask to run 3 seconds later on the activity's
                // handler; onDestroy drops it if it is still queued. The fail count is not checked
                // here, so each failure schedules one more attempt.
                integrateFailCount++;
                handler.postDelayed(new VideoListFirstPageLoadTask(this), 3000);
                break;
            case 100085:
                Logger.log("VideoListActivity", "INTEGRATEDVIDEO_UPDATE_SUCCESS");
                // Replaces the list with getVideoList(0, 1) before redrawing; showIntegrateVideos
                // then removes the hot item from this new list.
                integrateVideos = videoDataManager.getVideoList(0, 1);
                showIntegrateVideos();
                break;
            case 100086:
                // A non-empty list is shown at once, then checked with checkUpdate from the stored
                // time label. The request carries 100085, the code this switch handles as an
                // update success.
                if (integrateVideos != null && integrateVideos.size() != 0) {
                    showIntegrateVideos();
                    integrateCursor = videoDataManager.getTimeLabel(0, true);
                    videoDataManager.checkUpdate(0, 100085, integratePage, integratePageSize, integrateCursor);
                    break;
                }

                // When a hot video is already set, this code does nothing. Otherwise the progress
                // bar replaces the header and list while a fresh load starts with cursor "0".
                // INVISIBLE keeps their space in the layout, unlike GONE.
                if (integrateHotVideo == null) {
                    integrateProgress.setVisibility(View.VISIBLE);
                    integrateHotImgLayout.setVisibility(View.INVISIBLE);
                    integrateListView.setVisibility(View.INVISIBLE);
                    loadFailedLayout.setVisibility(View.GONE);
                    noNetworkLayout.setVisibility(View.GONE);
                    videoDataManager.checkUpdate(0, 10008, integratePage, integratePageSize, "0");
                }
                break;
            case 100091:
                Logger.log("VideoListActivity", "CELEBRITYLECTURE_LIST_SUCCESS");
                celebrityPage++;
                // The footer is hidden first and updateCelebrityFooter shows it again at the end,
                // so it stays hidden only when an empty first result returns early.
                celebrityLoadMoreLayout.setVisibility(View.GONE);
                celebrityLoading = false;
                // Same replace-or-append rule as the integrate branch, using getTypeOneVideos and
                // the celebrity count.
                if (celebrityVideos.size() == 0) {
                    celebrityTotalCount = videoDataManager.getTypeOneCount() - 1;
                    celebrityVideos = videoDataManager.getTypeOneVideos();
                    videoDataManager.updateVideoStates(celebrityVideos);
                    if (celebrityVideos == null || celebrityVideos.size() == 0) {

                        if (currentTabCode == tab_id_celebrity) {
                            showLoadFailed();
                        }

                        return;
                    } else {
                        celebrityProgress.setVisibility(View.GONE);

                        if (currentTabCode == tab_id_celebrity) {
                            celebrityHotImgLayout.setVisibility(View.VISIBLE);
                            celebrityListView.setVisibility(View.VISIBLE);
                            loadFailedLayout.setVisibility(View.GONE);
                            noNetworkLayout.setVisibility(View.GONE);
                        }

                        for (int i = 0; i < celebrityVideos.size(); i++) {
                            if (((VideoItem) celebrityVideos.get(i)).type == 0) {//0 is hot
                                celebrityHotVideo = (VideoItem) celebrityVideos.get(i);
                                celebrityVideos.remove(i);
                                break;
                            }
                        }
                        celebrityHotImage.setBackgroundResource(R.drawable.video_hot_no_img);
                        if (celebrityHotVideo != null) {
                            if (celebrityHotVideo.imageUrl != null) {
                                ImageLoaderHelper.displayImage(celebrityHotVideo.imageUrl, celebrityHotImage, R.drawable.video_hot_no_img);
                            }
                            celebrityHotName.setText(celebrityHotVideo.name);
                        }
                    }
                } else {
                    List list = videoDataManager.getTypeOneVideos();
                    videoDataManager.updateVideoStates(list);
                    celebrityVideos.addAll(list);
                }
                celebrityAdapter.setVideos(celebrityVideos);
                updateCelebrityFooter();
                break;
            case 100092:
                Logger.log("VideoListActivity", "CELEBRITYLECTURE_LIST_FAIL");
                // Schedules VideoListSecondPageLoadTask 3 seconds later; onDestroy removes it if
                // it is still pending.
                celebrityFailCount++;
                handler.postDelayed(new VideoListSecondPageLoadTask(this), 3000);
                break;
            case 100095:
                Logger.log("VideoListActivity", "CELEBRITYLECTURE_UPDATE_SUCCESS");
                // The celebrity list is replaced with category 1 data, then redrawn by
                // showCelebrityVideos.
                celebrityVideos = videoDataManager.getVideoList(1, 1);
                showCelebrityVideos();
                break;
            case 100096:
                // Cache path for the celebrity tab: show stored items, then call checkUpdate with
                // the time label for category 1 and code 100095.
                if (celebrityVideos != null && celebrityVideos.size() != 0) {
                    showCelebrityVideos();
                    celebrityCursor = videoDataManager.getTimeLabel(1, true);
                    videoDataManager.checkUpdate(1, 100095, celebrityPage, celebrityPageSize, celebrityCursor);
                    break;
                }

                if (celebrityHotVideo == null) {
                    celebrityProgress.setVisibility(View.VISIBLE);
                    celebrityHotImgLayout.setVisibility(View.INVISIBLE);
                    celebrityListView.setVisibility(View.INVISIBLE);
                    loadFailedLayout.setVisibility(View.GONE);
                    noNetworkLayout.setVisibility(View.GONE);
                    videoDataManager.checkUpdate(1, 10009, celebrityPage, celebrityPageSize, "0");
                }
                break;
            case 100101:
                Logger.log("VideoListActivity", "FOURSEASONHEALTH_LIST_SUCCESS");
                fourSeasonsPage++;
                // Hidden here and shown again by updateFourSeasonsFooter, except when an empty
                // first result returns early.
                fourSeasonsLoadMoreLayout.setVisibility(View.GONE);
                fourSeasonsLoading = false;
                // Same replace-or-append rule as the other tabs, using getTypeTwoVideos and the
                // four seasons count.
                if (fourSeasonsVideos.size() == 0) {
                    fourSeasonsTotalCount = videoDataManager.getTypeTwoCount() - 1;
                    fourSeasonsVideos = videoDataManager.getTypeTwoVideos();
                    videoDataManager.updateVideoStates(fourSeasonsVideos);
                    if (fourSeasonsVideos == null || fourSeasonsVideos.size() == 0) {

                        if (currentTabCode == tab_id_fourSeasons) {
                            showLoadFailed();
                        }

                        return;
                    } else {
                        fourSeasonsProgress.setVisibility(View.GONE);

                        if (currentTabCode == tab_id_fourSeasons) {
                            fourSeasonsHotImgLayout.setVisibility(View.VISIBLE);
                            fourSeasonsListView.setVisibility(View.VISIBLE);
                            loadFailedLayout.setVisibility(View.GONE);
                            noNetworkLayout.setVisibility(View.GONE);
                        }

                        Logger.log("VideoListActivity", "mCelebrityLecturVideoList.size() : " + celebrityVideos.size());
                        for (int i = 0; i < fourSeasonsVideos.size(); i++) {
                            if (((VideoItem) fourSeasonsVideos.get(i)).type == 0) {//0 is hot
                                fourSeasonsHotVideo = (VideoItem) fourSeasonsVideos.get(i);
                                fourSeasonsVideos.remove(i);
                                break;
                            }
                        }

                        fourSeasonsHotImage.setBackgroundResource(R.drawable.video_hot_no_img);
                        if (fourSeasonsHotVideo != null) {
                            if (fourSeasonsHotVideo.imageUrl != null) {
                                ImageLoaderHelper.displayImage(fourSeasonsHotVideo.imageUrl, fourSeasonsHotImage, R.drawable.video_hot_no_img);
                            }
                            fourSeasonsHotName.setText(fourSeasonsHotVideo.name);
                        }
                    }
                } else {
                    List list = videoDataManager.getTypeTwoVideos();
                    videoDataManager.updateVideoStates(list);
                    fourSeasonsVideos.addAll(list);
                }
                fourSeasonsAdapter.setVideos(fourSeasonsVideos);
                updateFourSeasonsFooter();
                break;
            case 100102:
                Logger.log("VideoListActivity", "FOURSEASONHEALTH_LIST_FAIL");
                fourSeasonsFailCount++;
                // Schedules VideoListThirdPageLoadTask 3 seconds later on the same handler.
                handler.postDelayed(new VideoListThirdPageLoadTask(this), 3000);
                break;
            case 100105:
                Logger.log("VideoListActivity", "FOURSEASONHEALTH_UPDATE_SUCCESS");
                fourSeasonsVideos = videoDataManager.getVideoList(2, 1);
                showFourSeasonsVideos();
                break;
            case 100106:
                // Cache path for the four seasons tab. A later 100105 replaces the list with
                // getVideoList(2, 1) and redraws it.
                if (fourSeasonsVideos != null && fourSeasonsVideos.size() != 0) {
                    showFourSeasonsVideos();
                    fourSeasonsCursor = videoDataManager.getTimeLabel(2, true);
                    videoDataManager.checkUpdate(2, 100105, fourSeasonsPage, fourSeasonsPageSize, fourSeasonsCursor);
                    break;
                }

                if (fourSeasonsHotVideo == null) {
                    fourSeasonsProgress.setVisibility(View.VISIBLE);
                    fourSeasonsHotImgLayout.setVisibility(View.INVISIBLE);
                    fourSeasonsListView.setVisibility(View.INVISIBLE);
                    loadFailedLayout.setVisibility(View.GONE);
                    noNetworkLayout.setVisibility(View.GONE);
                    videoDataManager.checkUpdate(2, 10010, fourSeasonsPage, fourSeasonsPageSize, "0");
                }
                break;
        }
    }

    /**
     * Hides all three tab views, not only the current one, and shows the failure layout in place
     * of the no-network layout. The reload click later makes only the current tab's view visible
     * again.
     */
    public final void showLoadFailed() {
        integrateView.setVisibility(View.GONE);
        celebrityView.setVisibility(View.GONE);
        fourSeasonsView.setVisibility(View.GONE);

        noNetworkLayout.setVisibility(View.GONE);
        loadFailedLayout.setVisibility(View.VISIBLE);
    }

    /**
     * Reverse of showLoadFailed: the no-network layout shows, the failure layout hides, and all
     * three tab views are hidden.
     */
    public final void showNoNetwork() {
        integrateView.setVisibility(View.GONE);
        celebrityView.setVisibility(View.GONE);
        fourSeasonsView.setVisibility(View.GONE);

        noNetworkLayout.setVisibility(View.VISIBLE);
        loadFailedLayout.setVisibility(View.GONE);
    }

    /**
     * Handles the back button, the three tab labels and the reload button, all registered in
     * onCreate. The integrate tab is switched inline; the other two tabs call their select
     * methods.
     */
    @Override
    public void onClick(View v) {
        switch (v.getId()) {

            case R.id.back://返回
                finish();
                break;
            case R.id.integratedvideo://综合视频
                Logger.log("VideoListActivity", "mIntegreteVideoList.size() : " + integrateVideos.size());

                // An empty list starts VideoListFirstFetchTask on a new thread. Otherwise only the
                // error layouts are hidden, because the content already exists.
                if (integrateVideos == null || integrateVideos.size() == 0) {
                    new Thread(new VideoListFirstFetchTask(this)).start();

                } else {
                    noNetworkLayout.setVisibility(View.GONE);
                    loadFailedLayout.setVisibility(View.GONE);
                }

                integrateTab.setTextColor(getResources().getColor(
                        R.color.select_text_color));
                celebrityTab.setTextColor(getResources().getColor(
                        R.color.normal_text_color));
                fourSeasonsTab.setTextColor(getResources().getColor(
                        R.color.normal_text_color));

                integrateTabLine.setBackgroundResource(R.drawable.lable_line_select);
                celebrityTabLine.setBackgroundResource(R.drawable.lable_line_normal);
                fourSeasonsTabLine.setBackgroundResource(R.drawable.lable_line_normal);

                currentTabCode = tab_id_integrate;

                integrateView.setVisibility(View.VISIBLE);
                integrateView.smoothScrollTo(0, 20);
                celebrityView.setVisibility(View.GONE);
                fourSeasonsView.setVisibility(View.GONE);
                break;
            case R.id.celebritylecture://名家讲座
                selectCelebrityTab();
                break;
            case R.id.fourseasonshealth:// 四时健康
                selectFourSeasonsTab();
                break;
            // Reload acts only on the current tab. Both error layouts hide, checkUpdate is called
            // with cursor "0" and the tab's current page values, and the tab's view shows its
            // progress bar while the header and list turn INVISIBLE.
            case R.id.reloadData://重新加载

                noNetworkLayout.setVisibility(View.GONE);
                loadFailedLayout.setVisibility(View.GONE);

                switch (currentTabCode) {
                    case tab_id_integrate:
                        videoDataManager.checkUpdate(0, 10008, integratePage, integratePageSize, "0");
                        integrateView.setVisibility(View.VISIBLE);
                        integrateView.smoothScrollTo(0, 20);
                        integrateProgress.setVisibility(View.VISIBLE);
                        integrateHotImgLayout.setVisibility(View.INVISIBLE);
                        integrateListView.setVisibility(View.INVISIBLE);
                        break;
                    case tab_id_celebrity:
                        videoDataManager.checkUpdate(1, 10009, celebrityPage, celebrityPageSize, "0");
                        celebrityView.setVisibility(View.VISIBLE);
                        celebrityView.smoothScrollTo(0, 20);
                        celebrityProgress.setVisibility(View.VISIBLE);
                        celebrityHotImgLayout.setVisibility(View.INVISIBLE);
                        celebrityListView.setVisibility(View.INVISIBLE);
                        break;
                    case tab_id_fourSeasons:
                        videoDataManager.checkUpdate(2, 10010, fourSeasonsPage, fourSeasonsPageSize, "0");
                        fourSeasonsView.setVisibility(View.VISIBLE);
                        fourSeasonsView.smoothScrollTo(0, 20);
                        fourSeasonsProgress.setVisibility(View.VISIBLE);
                        fourSeasonsHotImgLayout.setVisibility(View.INVISIBLE);
                        fourSeasonsListView.setVisibility(View.INVISIBLE);
                        break;
                }
                break;
        }

    }

    /**
     * Sets things up in an order later steps depend on. The three lists exist before the control
     * and adapters are built, views are looked up and listeners attached next, and only then is a
     * tab selected, because selecting reads the lists and views.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_video_mian);

        Intent in = getIntent();
        // A missing "type" extra yields 0, which opens the integrate tab.
        launchType = in.getIntExtra("type", 0);


        // Lists start empty rather than null: the select methods and the 100081 branch call size()
        // on them, and size 0 is what triggers the first fetch.
        integrateVideos = new ArrayList<>();
        celebrityVideos = new ArrayList<>();
        fourSeasonsVideos = new ArrayList<>();
        videoDataManager = new VideoListControl(this, handler);

        backButton = (ImageView) findViewById(R.id.back);
        headerTitle = (TextView) findViewById(R.id.txtHeaderString);
        loadFailedLayout = (RelativeLayout) findViewById(R.id.load_failed);
        reloadButton = (TextView) findViewById(R.id.reloadData);
        noNetworkLayout = (RelativeLayout) findViewById(R.id.load_failed_no_net);
        headerTitle.setText(getResources().getString(R.string.healthchannel));

        integrateTab = (TextView) findViewById(R.id.integratedvideo);
        integrateTabLine = (ImageView) findViewById(R.id.integratedvideoLine);
        celebrityTab = (TextView) findViewById(R.id.celebritylecture);
        celebrityTabLine = (ImageView) findViewById(R.id.celebritylectureLine);
        fourSeasonsTab = (TextView) findViewById(R.id.fourseasonshealth);
        fourSeasonsTabLine = (ImageView) findViewById(R.id.fourseasonshealthLine);

        backButton.setOnClickListener(this);
        integrateTab.setOnClickListener(this);
        celebrityTab.setOnClickListener(this);
        fourSeasonsTab.setOnClickListener(this);
        reloadButton.setOnClickListener(this);


        // Every tab's ScrollView contains the same inner ids (llyt_video_main, iv_hot_video,
        // listvideo and others), so each lookup is scoped to that ScrollView rather than to the
        // activity.
        integrateView = (ScrollView) findViewById(R.id.llyt_integrete_video);
        integrateMainLayout = (LinearLayout) integrateView
                .findViewById(R.id.llyt_video_main);

        integrateHotImgLayout = (RelativeLayout) integrateView
                .findViewById(R.id.llyt_hot_video_img);
        integrateHotImage = (ImageView) integrateView
                .findViewById(R.id.iv_hot_video);
        integrateHotName = (TextView) integrateView
                .findViewById(R.id.tv_hot_video_name);
        integrateProgress = (ProgressBar) integrateView
                .findViewById(R.id.pb_listvideo);
        integrateListView = (ListViewForScrollView) integrateView
                .findViewById(R.id.listvideo);


        // Each tab inflates its own footer from load_more_layout. The footer starts GONE and first
        // appears when the tab's footer update runs. It is added before setAdapter, the order
        // ListView requires on older Android releases.
        integrateLoadMoreLayout = (LinearLayout) LayoutInflater.from(this).inflate(R.layout.load_more_layout, null);
        integrateLoadMoreProgress = (ProgressBar) integrateLoadMoreLayout.findViewById(R.id.pb_load_more);
        integrateLoadMoreText = (TextView) integrateLoadMoreLayout.findViewById(R.id.tv_load_more);
        integrateListView.addFooterView(integrateLoadMoreLayout);
        integrateLoadMoreLayout.setVisibility(View.GONE);
        // Load-more is handled by the footer's own click listener; onItemClick skips the footer's
        // position.
        integrateLoadMoreLayout.setOnClickListener(new VideoListFirstPageClickListener(this));

        // The adapter starts with the same list object as integrateVideos. Later replacements of
        // that field reach it only through setVideos.
        integrateAdapter = new VideoListAdapter(this, integrateVideos);
        integrateListView.setAdapter(integrateAdapter);

        // Taps on the hot header go to VideoListFirstItemClickListener. Row taps from all three
        // lists go to onItemClick, which picks the tab from currentTabCode.
        integrateHotImgLayout.setOnClickListener(new VideoListFirstItemClickListener(this));
        integrateListView.setOnItemClickListener(this);

        // Celebrity tab setup, in the same order as the integrate tab: view lookups scoped to its
        // ScrollView, then footer, adapter and listeners.
        celebrityView = (ScrollView) findViewById(R.id.llyt_celebrityLectur_video);

        celebrityMainLayout = (LinearLayout) celebrityView
                .findViewById(R.id.llyt_video_main);

        celebrityHotImgLayout = (RelativeLayout) celebrityView
                .findViewById(R.id.llyt_hot_video_img);
        celebrityHotImage = (ImageView) celebrityView
                .findViewById(R.id.iv_hot_video);
        celebrityHotName = (TextView) celebrityView
                .findViewById(R.id.tv_hot_video_name);

        celebrityProgress = (ProgressBar) celebrityView
                .findViewById(R.id.pb_listvideo);

        celebrityListView = (ListViewForScrollView) celebrityView
                .findViewById(R.id.listvideo);



        celebrityLoadMoreLayout = (LinearLayout) LayoutInflater.from(this).inflate(R.layout.load_more_layout, null);
        celebrityLoadMoreProgress = (ProgressBar) celebrityLoadMoreLayout.findViewById(R.id.pb_load_more);
        celebrityLoadMoreText = (TextView) celebrityLoadMoreLayout.findViewById(R.id.tv_load_more);
        celebrityListView.addFooterView(celebrityLoadMoreLayout);
        celebrityLoadMoreLayout.setVisibility(View.GONE);
        celebrityLoadMoreLayout.setOnClickListener(new VideoListSecondPageClickListener(this));

        Logger.log("-----", "listHealthVieo : " + integrateListView);
        Logger.log("-----", "healthVieoAdapter : " + integrateAdapter);
        celebrityAdapter = new VideoListAdapter(this, celebrityVideos);
        celebrityListView.setAdapter(celebrityAdapter);
        celebrityHotImgLayout.setOnClickListener(new VideoListSecondItemClickListener(this));
        celebrityListView.setOnItemClickListener(this);

        // Four seasons tab setup, mirroring the two tabs above.
        fourSeasonsView = (ScrollView) findViewById(R.id.llyt_fourSeasons_video);

        fourSeasonsMainLayout = (LinearLayout) fourSeasonsView
                .findViewById(R.id.llyt_video_main);

        fourSeasonsHotImgLayout = (RelativeLayout) fourSeasonsView
                .findViewById(R.id.llyt_hot_video_img);
        fourSeasonsHotImage = (ImageView) fourSeasonsView
                .findViewById(R.id.iv_hot_video);
        fourSeasonsHotName = (TextView) fourSeasonsView
                .findViewById(R.id.tv_hot_video_name);

        fourSeasonsProgress = (ProgressBar) fourSeasonsView
                .findViewById(R.id.pb_listvideo);

        fourSeasonsListView = (ListViewForScrollView) fourSeasonsView
                .findViewById(R.id.listvideo);

        fourSeasonsLoadMoreLayout = (LinearLayout) LayoutInflater.from(this).inflate(R.layout.load_more_layout, null);
        fourSeasonsLoadMoreProgress = (ProgressBar) fourSeasonsLoadMoreLayout.findViewById(R.id.pb_load_more);
        fourSeasonsLoadMoreText = (TextView) fourSeasonsLoadMoreLayout.findViewById(R.id.tv_load_more);
        fourSeasonsListView.addFooterView(fourSeasonsLoadMoreLayout);
        fourSeasonsLoadMoreLayout.setVisibility(View.GONE);
        fourSeasonsLoadMoreLayout.setOnClickListener(new VideoListThirdPageClickListener(this));

        fourSeasonsLoadMoreLayout.setVisibility(View.GONE);
        fourSeasonsAdapter = new VideoListAdapter(this, fourSeasonsVideos);
        fourSeasonsListView.setAdapter(fourSeasonsAdapter);

        fourSeasonsHotImgLayout.setOnClickListener(new VideoListThirdItemClickListener(this));
        fourSeasonsListView.setOnItemClickListener(this);

        // Type 2 opens the four seasons tab and type 1 the celebrity tab. Every other value,
        // including 0 and the default, opens the integrate tab.
        if (launchType == 2) {
            selectFourSeasonsTab();
        } else if (launchType == 1) {
            selectCelebrityTab();
        } else {
            // Passing integrateTab runs the integrate case of onClick, because that view's id is
            // R.id.integratedvideo.
            onClick(integrateTab);
        }
    }

    /**
     * Tears the screen down. Pending handler work, including any 3-second retries, is dropped
     * first; then views, lists, adapters, the control and the handler are nulled, and garbage
     * collection is requested.
     */
    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (handler != null) {
            // Passing null removes every queued callback and message of this handler, not just one
            // token.
            handler.removeCallbacksAndMessages(null);
        }

        backButton = null;
        headerTitle = null;
        integrateTab = null;
        integrateTabLine = null;
        celebrityTab = null;
        celebrityTabLine = null;
        fourSeasonsTab = null;
        fourSeasonsTabLine = null;

        integrateView = null;
        integrateHotVideo = null;
        integrateMainLayout = null;
        integrateHotImgLayout = null;
        integrateHotImage = null;
        integrateHotName = null;
        integrateVideos = null;
        integrateProgress = null;
        integrateAdapter = null;
        integrateListView = null;
        integrateLoadMoreLayout = null;
        integrateLoadMoreProgress = null;
        integrateLoadMoreText = null;

        integrateCursor = null;

        celebrityView = null;
        celebrityHotVideo = null;
        celebrityMainLayout = null;
        celebrityHotImgLayout = null;
        celebrityHotImage = null;
        celebrityHotName = null;
        celebrityVideos = null;
        celebrityProgress = null;
        celebrityAdapter = null;
        celebrityListView = null;
        celebrityLoadMoreLayout = null;
        celebrityLoadMoreProgress = null;
        celebrityLoadMoreText = null;

        celebrityCursor = null;

        fourSeasonsView = null;
        fourSeasonsHotVideo = null;
        fourSeasonsMainLayout = null;
        fourSeasonsHotImgLayout = null;
        fourSeasonsHotImage = null;
        fourSeasonsHotName = null;
        fourSeasonsVideos = null;
        fourSeasonsProgress = null;
        fourSeasonsAdapter = null;
        fourSeasonsListView = null;
        fourSeasonsLoadMoreLayout = null;
        fourSeasonsLoadMoreProgress = null;
        fourSeasonsLoadMoreText = null;

        fourSeasonsCursor = null;

        videoDataManager = null;
        loadFailedLayout = null;
        reloadButton = null;
        noNetworkLayout = null;
        handler = null;
        System.gc();
    }

    /**
     * Opens a tapped row in VideoDetailActivity with the item's id and a type of 0, 1 or 2 for the
     * current tab. Before that, the item's state is set to 1, the adapter is redrawn, and
     * recordView receives the id.
     */
    @Override
    public void onItemClick(AdapterView parent, View view, int position, long id) {
        Intent in = new Intent();

        switch (currentTabCode) {
            case tab_id_integrate:
                // Positions at or past the list size, such as the load-more footer row, are
                // ignored.
                if (position < integrateVideos.size()) {
                    ((VideoItem) integrateVideos.get(position)).state = 1;
                    integrateAdapter.setVideos(integrateVideos);
                    videoDataManager.recordView(((VideoItem) integrateVideos.get(position)).id);
                    in.putExtra("id", ((VideoItem) integrateVideos.get(position)).id);
                    in.putExtra("type", 0);
                    in.setClass(this, VideoDetailActivity.class);
                    startActivity(in);
                }
                break;
            case tab_id_celebrity:
                if (position < celebrityVideos.size()) {
                    ((VideoItem) celebrityVideos.get(position)).state = 1;
                    celebrityAdapter.setVideos(celebrityVideos);
                    videoDataManager.recordView(((VideoItem) celebrityVideos.get(position)).id);
                    in.putExtra("id", ((VideoItem) celebrityVideos.get(position)).id);
                    in.putExtra("type", 1);
                    in.setClass(this, VideoDetailActivity.class);
                    startActivity(in);
                }
                break;
            case tab_id_fourSeasons:
                if (position < fourSeasonsVideos.size()) {
                    ((VideoItem) fourSeasonsVideos.get(position)).state = 1;
                    fourSeasonsAdapter.setVideos(fourSeasonsVideos);
                    videoDataManager.recordView(((VideoItem) fourSeasonsVideos.get(position)).id);

                    // For the four seasons tab, a separate Intent carries the login or detail
                    // target.
                    Intent intent = new Intent();
                    // A userId of -1 sends the user to login instead, with "from" 3, and closes
                    // this list. The item is still marked watched and read before that happens.
                    if (SessionState.userId == -1) {
                        Toast.makeText(this, "请登录后在观看!", Toast.LENGTH_SHORT).show();
                        intent.putExtra("from", 3);
                        intent.setClass(this, UserLoginActivity.class);
                        startActivity(intent);
                        finish();
                        return;
                    } else {
                        // Logged-in users reach the detail screen with type 2, and this list
                        // activity stays open.
                        intent.putExtra("id", ((VideoItem) fourSeasonsVideos.get(position)).id);
                        intent.putExtra("type", 2);
                        intent.setClass(this, VideoDetailActivity.class);
                        startActivity(intent);
                    }
                }
                break;
        }

    }


}
