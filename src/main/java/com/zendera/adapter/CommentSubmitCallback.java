/*
 * Takes the text typed in the reply dialog and passes it to commentPresenter as the current user's
 * reply to the comment at the stored tieComments index.
 */
package com.zendera.adapter;

import android.widget.Toast;

import com.zendera.bean.GoodsCategoryBean;
import com.zendera.config.SessionState;
import com.zendera.model.SaveCallback;

final class CommentSubmitCallback implements SaveCallback {

    private final int position;
    final TieDetailAdapter adapter;

    CommentSubmitCallback(TieDetailAdapter tieDetailAdapter, int i) {
        adapter = tieDetailAdapter;
        position = i;
    }

    @Override
    public final void onSave(String content) {
        // Needs at least five characters: "abcd" (4) is rejected with a toast and "abcde" is sent.
        // Content must be non-null.
        if (content.length() > 4) {
            adapter.commentPresenter.submitReply(SessionState.userId,
                    content, position,
                    ((GoodsCategoryBean) adapter.tieComments.get(position))
                            .getId(), 2);
        } else {
            Toast.makeText(adapter.context, "评论过短,无法提交！",
                    Toast.LENGTH_SHORT).show();
        }
    }

}
