/*
 * Handles a tap on a comment's reply button. It logs the position, then opens the adapter's reply
 * dialog for that tieComments index, or only shows a login toast when nobody is logged in.
 */
package com.zendera.adapter;

import android.view.View;
import android.widget.Toast;

import com.zendera.config.SessionState;
import com.zendera.util.Logger;

final class CommentReplyClickListener implements View.OnClickListener {

    private final int position;
    final TieDetailAdapter adapter;

    CommentReplyClickListener(TieDetailAdapter tieDetailAdapter, int i) {
        adapter = tieDetailAdapter;
        position = i;
    }

    @Override
    public final void onClick(View arg0) {
        Logger.log("TieDetailAdapter", (new StringBuilder("点击回复按钮 = "))
                .append(position).toString());
        // Unlike the praise listeners, this opens no login screen.
        if (SessionState.userId == -1) {
            Toast.makeText(adapter.context, "请先登录!", Toast.LENGTH_SHORT)
                    .show();
        } else {
            adapter.showReplyDialog(position);
        }
    }

}
