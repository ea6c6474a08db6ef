/*
 * "Load more" handler for the type 2 list. It pages locally while fourSeasonsVideos is shorter
 * than getTypeCount(2) - 1. Otherwise it resets the state and requests code 10010 from the latest
 * time label. It refreshes the footer in both cases.
 */
package com.zendera.activity;

import android.view.View;

import com.zendera.bean.VideoItem;

import java.util.List;

final class VideoListThirdPageClickListener implements View.OnClickListener {
    final VideoListActivity activity;

    VideoListThirdPageClickListener(VideoListActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onClick(View view) {
        // Clicks are ignored once the footer shows the last-page text.
        if ("已更新至最后一页".equals(activity.fourSeasonsLoadMoreText.getText().toString())) {
            return;
        }
        // Example: a type count of 6 with 3 cached items reads the page at fourSeasonsLoadPage,
        // appends it and advances the page counter.
        if (activity.fourSeasonsVideos.size() < activity.videoDataManager.getTypeCount(2) - 1) {
            List<VideoItem> items =
                    activity.videoDataManager.getVideoList(2, activity.fourSeasonsLoadPage);
            activity.fourSeasonsLoadPage++;
            activity.fourSeasonsVideos.addAll(items);
            activity.fourSeasonsAdapter.setVideos(activity.fourSeasonsVideos);
        } else {
            VideoListActivity.resetFourSeasonsState(activity);
            activity.fourSeasonsCursor = activity.videoDataManager.getTimeLabel(2, false);
            activity.videoDataManager.requestVideoPage(10010, activity.fourSeasonsPage,
                    activity.fourSeasonsPageSize, activity.fourSeasonsCursor);
        }
        activity.updateFourSeasonsFooter();
    }
}
