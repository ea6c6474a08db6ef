/*
 * Implements SendTieSuccessCallback with an empty onConfirm, so a confirmation changes nothing in
 * VideoDetailActivity.
 */
package com.zendera.activity;

import com.zendera.model.SendTieSuccessCallback;

final class VideoDetailNoopCallback implements SendTieSuccessCallback {
    final VideoDetailActivity activity;

    VideoDetailNoopCallback(VideoDetailActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onConfirm() {
    }
}
