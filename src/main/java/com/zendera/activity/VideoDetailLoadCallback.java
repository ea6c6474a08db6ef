/*
 * Receives the result of the play dialog. On success, it shows the points-deduction dialog, makes
 * pendingIndex the current index, refreshes the program display and starts playback. On failure,
 * it finishes the activity only when autoNext is set.
 */
package com.zendera.activity;

import com.zendera.bean.ProgramItem;
import com.zendera.model.VideoPlayDialogCallback;

final class VideoDetailLoadCallback implements VideoPlayDialogCallback {
    final VideoDetailActivity activity;

    VideoDetailLoadCallback(VideoDetailActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onResult(boolean success) {
        if (success) {
            activity.showPointsDeductDialog();
            // currentIndex must change before showCurrentProgram and playCurrentVideo run, because
            // both work on the program at that index.
            activity.currentIndex = activity.pendingIndex;
            activity.showCurrentProgram();
            activity.playCurrentVideo();
            // A history row with programId and the item's id is written for every dialogType
            // except 4.
            if (activity.dialogType != 4) {
                activity.watchRecord.insertPlayVideoHistory(activity.programId,
                        ((ProgramItem) activity.programList.get(activity.currentIndex)).id);
                return;
            }
            return;
        }
        if (activity.autoNext) {
            activity.finish();
        }
    }
}
