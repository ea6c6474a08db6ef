/*
 * Any touch on the attached view resets the playSource idle counter that the controls timer
 * raises. In landscape, it also shows or hides the back and bottom bars together.
 */
package com.zendera.activity;

import android.view.MotionEvent;
import android.view.View;

final class VideoDetailTouchListener implements View.OnTouchListener {
    final VideoDetailActivity activity;

    VideoDetailTouchListener(VideoDetailActivity activity) {
        this.activity = activity;
    }

    @Override
    public final boolean onTouch(View view, MotionEvent event) {
        activity.playSource = 0;
        if (activity.landscape) {
            // Both bars take their new state from landBackLayout alone, so they always end up with
            // the same visibility.
            if (activity.landBackLayout.isShown()) {
                activity.landBackLayout.setVisibility(View.GONE);
                activity.landBottomLayout.setVisibility(View.GONE);
            } else {
                activity.landBackLayout.setVisibility(View.VISIBLE);
                activity.landBottomLayout.setVisibility(View.VISIBLE);
            }
        }
        // Returning false leaves the event unconsumed, so the view's other handlers still receive
        // it.
        return false;
    }
}
