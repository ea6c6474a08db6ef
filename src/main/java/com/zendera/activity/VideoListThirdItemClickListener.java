/*
 * Opens the hot video of type 2, but only for a logged-in user. The login check comes first, so a
 * logged-out tap never looks at fourSeasonsHotVideo.
 */
package com.zendera.activity;

import android.content.Intent;
import android.view.View;
import android.widget.Toast;

import com.zendera.bean.VideoItem;
import com.zendera.config.SessionState;

final class VideoListThirdItemClickListener implements View.OnClickListener {
    final VideoListActivity activity;

    VideoListThirdItemClickListener(VideoListActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onClick(View view) {
        Intent intent = new Intent();
        // A userId of -1 is treated as logged out. The user sees a "please log in to watch" toast,
        // is sent to UserLoginActivity with from set to 3, and this list screen finishes.
        if (SessionState.userId == -1) {
            Toast.makeText(activity, "请登录后在观看!", Toast.LENGTH_SHORT).show();
            intent.putExtra("from", 3);
            intent.setClass(activity, UserLoginActivity.class);
            activity.startActivity(intent);
            activity.finish();
            return;
        }
        VideoItem item = activity.fourSeasonsHotVideo;
        // The same intent is reused here, so only the id, type and target class are set for the
        // detail screen.
        if (item != null && item.id != -1) {
            activity.videoDataManager.recordView(item.id);
            intent.putExtra("id", item.id);
            intent.putExtra("type", 2);
            intent.setClass(activity, VideoDetailActivity.class);
            activity.startActivity(intent);
        }
    }
}
