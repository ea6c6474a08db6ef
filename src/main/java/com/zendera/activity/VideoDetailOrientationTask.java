package com.zendera.activity;

final class VideoDetailOrientationTask implements Runnable {
    final VideoDetailActivity activity;

    VideoDetailOrientationTask(VideoDetailActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void run() {
        // With auto-rotate on, follow the sensor; otherwise lock to the current mode
        if (activity.readAutoRotateSetting() == 1) {
            activity.setRequestedOrientation(10);
        } else if (activity.landscape) {
            activity.setRequestedOrientation(0);
        } else {
            activity.setRequestedOrientation(1);
        }
    }
}
