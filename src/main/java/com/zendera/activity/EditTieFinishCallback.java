/*
 * Finishes EditTieActivity when onConfirm is called, which closes the editor once the confirmation
 * arrives.
 */
package com.zendera.activity;

import com.zendera.model.SendTieSuccessCallback;

final class EditTieFinishCallback implements SendTieSuccessCallback {
    final EditTieActivity activity;

    EditTieFinishCallback(EditTieActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onConfirm() {
        activity.finish();
    }
}
