/*
 * Opens the hot video of type 1. When celebrityHotVideo exists and its id is not -1, it records a
 * view and starts VideoDetailActivity with that id and type 1.
 */
package com.zendera.activity;

import android.content.Intent;
import android.view.View;

import com.zendera.bean.VideoItem;

final class VideoListSecondItemClickListener implements View.OnClickListener {
    final VideoListActivity activity;

    VideoListSecondItemClickListener(VideoListActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onClick(View view) {
        VideoItem item = activity.celebrityHotVideo;
        if (item != null && item.id != -1) {
            activity.videoDataManager.recordView(item.id);
            Intent intent = new Intent();
            intent.putExtra("id", item.id);
            intent.putExtra("type", 1);
            intent.setClass(activity, VideoDetailActivity.class);
            activity.startActivity(intent);
        }
    }
}
