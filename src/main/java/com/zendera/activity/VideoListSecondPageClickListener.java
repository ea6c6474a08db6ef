package com.zendera.activity;

import android.view.View;

import java.util.List;

final class VideoListSecondPageClickListener implements View.OnClickListener {
    final VideoListActivity activity;

    VideoListSecondPageClickListener(VideoListActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onClick(View view) {
        if ("已更新至最后一页".equals(activity.celebrityLoadMoreText.getText().toString())) {
            return;
        }
        if (activity.celebrityVideos.size() < activity.videoDataManager.getPageCount(1) - 1) {
            List<VideoListResponse.VideoCategory.VideoItem> items =
                    activity.videoDataManager.getPageItems(1, activity.celebrityLoadPage);
            activity.celebrityLoadPage++;
            activity.celebrityVideos.addAll(items);
            activity.celebrityAdapter.setItems(activity.celebrityVideos);
        } else {
            VideoListActivity.resetCelebrityState(activity);
            activity.celebrityCursor = activity.videoDataManager.getCursor(1, false);
            activity.videoDataManager.requestVideos(10009, activity.celebrityPage,
                    activity.celebrityPageSize, activity.celebrityCursor);
        }
        activity.updateCelebrityFooter();
    }
}
