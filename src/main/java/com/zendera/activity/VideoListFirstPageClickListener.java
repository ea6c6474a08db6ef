package com.zendera.activity;

import android.view.View;

import java.util.List;

final class VideoListFirstPageClickListener implements View.OnClickListener {
    final VideoListActivity activity;

    VideoListFirstPageClickListener(VideoListActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onClick(View view) {
        if ("已更新至最后一页".equals(activity.integrateLoadMoreText.getText().toString())) {
            return;
        }
        if (activity.integrateVideos.size() < activity.videoDataManager.getPageCount(0) - 1) {
            List<VideoListResponse.VideoCategory.VideoItem> items =
                    activity.videoDataManager.getPageItems(0, activity.integrateLoadPage);
            activity.integrateLoadPage++;
            activity.integrateVideos.addAll(items);
            activity.integrateAdapter.setItems(activity.integrateVideos);
        } else {
            VideoListActivity.resetIntegrateState(activity);
            activity.integrateCursor = activity.videoDataManager.getCursor(0, false);
            activity.videoDataManager.requestVideos(10008, activity.integratePage,
                    activity.integratePageSize, activity.integrateCursor);
        }
        activity.updateIntegrateFooter();
    }
}
