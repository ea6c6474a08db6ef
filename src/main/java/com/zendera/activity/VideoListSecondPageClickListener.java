/*
 * "Load more" handler for the type 1 list, with the same rule as the type 0 handler. It pages
 * locally while the list is shorter than getTypeCount(1) - 1, and otherwise resets the state and
 * requests code 10009 from the latest time label. The footer is refreshed either way.
 */
package com.zendera.activity;

import android.view.View;

import com.zendera.bean.VideoItem;

import java.util.List;

final class VideoListSecondPageClickListener implements View.OnClickListener {
    final VideoListActivity activity;

    VideoListSecondPageClickListener(VideoListActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onClick(View view) {
        // A footer that already reads "updated to the last page" makes the click a no-op.
        if ("已更新至最后一页".equals(activity.celebrityLoadMoreText.getText().toString())) {
            return;
        }
        // Example: a type count of 11 and 10 cached items skips the local branch because 10 < 10
        // is false, so the server is asked instead.
        if (activity.celebrityVideos.size() < activity.videoDataManager.getTypeCount(1) - 1) {
            List<VideoItem> items =
                    activity.videoDataManager.getVideoList(1, activity.celebrityLoadPage);
            activity.celebrityLoadPage++;
            activity.celebrityVideos.addAll(items);
            activity.celebrityAdapter.setVideos(activity.celebrityVideos);
        } else {
            VideoListActivity.resetCelebrityState(activity);
            activity.celebrityCursor = activity.videoDataManager.getTimeLabel(1, false);
            activity.videoDataManager.requestVideoPage(10009, activity.celebrityPage,
                    activity.celebrityPageSize, activity.celebrityCursor);
        }
        activity.updateCelebrityFooter();
    }
}
