/*
 * "Load more" handler for the type 0 list. While the cached list is shorter than getTypeCount(0) -
 * 1, it appends the next local page. Otherwise it resets the list state and requests a server page
 * from the latest time label. Either way, it finishes by refreshing the footer.
 */
package com.zendera.activity;

import android.view.View;

import com.zendera.bean.VideoItem;

import java.util.List;

final class VideoListFirstPageClickListener implements View.OnClickListener {
    final VideoListActivity activity;

    VideoListFirstPageClickListener(VideoListActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onClick(View view) {
        // The footer reads "updated to the last page" once no more pages exist, and then clicks
        // are ignored.
        if ("已更新至最后一页".equals(activity.integrateLoadMoreText.getText().toString())) {
            return;
        }
        // Example: with a type count of 21, a list of 10 items loads locally because 10 < 20,
        // while a list of 20 items goes to the server.
        if (activity.integrateVideos.size() < activity.videoDataManager.getTypeCount(0) - 1) {
            List<VideoItem> items =
                    activity.videoDataManager.getVideoList(0, activity.integrateLoadPage);
            // The page counter moves on after each local fetch, so repeated clicks read page after
            // page.
            activity.integrateLoadPage++;
            activity.integrateVideos.addAll(items);
            activity.integrateAdapter.setVideos(activity.integrateVideos);
        } else {
            VideoListActivity.resetIntegrateState(activity);
            activity.integrateCursor = activity.videoDataManager.getTimeLabel(0, false);
            activity.videoDataManager.requestVideoPage(10008, activity.integratePage,
                    activity.integratePageSize, activity.integrateCursor);
        }
        activity.updateIntegrateFooter();
    }
}
