/*
 * Idle counter for the landscape controls. Each run in landscape adds one to playSource. From the
 * tenth run onward, every run sends message 10 to the handler until the touch or volume listener
 * resets playSource to 0.
 */
package com.zendera.activity;

import java.util.TimerTask;

final class VideoDetailControlsTimerTask extends TimerTask {
    final VideoDetailActivity activity;

    VideoDetailControlsTimerTask(VideoDetailActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void run() {
        if (activity.landscape) {
            activity.playSource++;
            if (activity.playSource >= 10) {
                activity.handler.sendEmptyMessage(10);
            }
        }
    }
}
