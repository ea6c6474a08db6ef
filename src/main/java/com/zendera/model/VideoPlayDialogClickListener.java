/*
 * Routes both buttons by view id; cancel always reports false and dismisses, while save depends on
 * saveEnabled and memberLevel.
 */
package com.zendera.model;

import android.view.View;

import com.zendera.config.SessionState;
import com.obtevo.R;

final class VideoPlayDialogClickListener implements View.OnClickListener {

    final VideoPlayDialog dialog;

    VideoPlayDialogClickListener(VideoPlayDialog parent) {
        dialog = parent;
    }

    @Override
    public final void onClick(View v) {
        switch (v.getId()) {

            case R.id.dialog_save:
                if (dialog.saveEnabled) {
                    if (dialog.memberLevel == 4) {
                        dialog.callback.onResult(true);
                        dialog.dismiss();
                    } else {
                        // The disabled button blocks repeat requests until a handleResponse branch
                        // makes it clickable again.
                        dialog.saveButton.setClickable(false);
                        dialog.pointsManager.loadRecords(SessionState.userId);
                    }
                } else {
                    // Reached once a reply has cleared saveEnabled, so save now closes the dialog
                    // like cancel.
                    dialog.callback.onResult(false);
                    dialog.dismiss();
                }
                break;

            case R.id.dialog_cancle:
                dialog.callback.onResult(false);
                dialog.dismiss();
                break;
        }
    }

}
