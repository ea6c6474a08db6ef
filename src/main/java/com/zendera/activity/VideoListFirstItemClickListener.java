/*
 * Opens the hot video of type 0. When integrateHotVideo exists and its id is not -1, it records a
 * view and starts VideoDetailActivity with that id and type 0.
 */
package com.zendera.activity;

import android.content.Intent;
import android.view.View;

import com.zendera.bean.VideoItem;

final class VideoListFirstItemClickListener implements View.OnClickListener {
    final VideoListActivity activity;

    VideoListFirstItemClickListener(VideoListActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onClick(View view) {
        VideoItem item = activity.integrateHotVideo;
        // An id of -1 is treated as "no video", so tapping then does nothing.
        if (item != null && item.id != -1) {
            activity.videoDataManager.recordView(item.id);
            Intent intent = new Intent();
            intent.putExtra("id", item.id);
            intent.putExtra("type", 0);
            intent.setClass(activity, VideoDetailActivity.class);
            activity.startActivity(intent);
        }
    }
}
