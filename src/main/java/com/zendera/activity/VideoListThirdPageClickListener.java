package com.zendera.activity;

import android.view.View;

import java.util.List;

final class VideoListThirdPageClickListener implements View.OnClickListener {
    final VideoListActivity activity;

    VideoListThirdPageClickListener(VideoListActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onClick(View view) {
        if ("已更新至最后一页".equals(activity.fourSeasonsLoadMoreText.getText().toString())) {
            return;
        }
        if (activity.fourSeasonsVideos.size() < activity.videoDataManager.getPageCount(2) - 1) {
            List<VideoListResponse.VideoCategory.VideoItem> items =
                    activity.videoDataManager.getPageItems(2, activity.fourSeasonsLoadPage);
            activity.fourSeasonsLoadPage++;
            activity.fourSeasonsVideos.addAll(items);
            activity.fourSeasonsAdapter.setItems(activity.fourSeasonsVideos);
        } else {
            VideoListActivity.resetFourSeasonsState(activity);
            activity.fourSeasonsCursor = activity.videoDataManager.getCursor(2, false);
            activity.videoDataManager.requestVideos(10010, activity.fourSeasonsPage,
                    activity.fourSeasonsPageSize, activity.fourSeasonsCursor);
        }
        activity.updateFourSeasonsFooter();
    }
}
