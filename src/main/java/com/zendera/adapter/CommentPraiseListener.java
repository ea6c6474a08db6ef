/*
 * Handles a tap on a comment's praise area. A logged-out user gets a toast and is sent to
 * UserLoginActivity. A logged-in user's praise goes to praisePresenter for the comment at the
 * stored position, which indexes tieComments directly.
 */
package com.zendera.adapter;

import android.content.Intent;
import android.view.View;
import android.widget.Toast;

import com.zendera.activity.UserLoginActivity;
import com.zendera.bean.GoodsCategoryBean;
import com.zendera.config.SessionState;

final class CommentPraiseListener implements View.OnClickListener {

    private final int position;
    final TieDetailAdapter adapter;

    CommentPraiseListener(TieDetailAdapter tieDetailAdapter, int i) {
        adapter = tieDetailAdapter;
        position = i;
    }

    @Override
    public final void onClick(View arg0) {
        // A SessionState.userId of -1 is treated as logged out, and no upload is sent in that
        // case.
        if (SessionState.userId == -1) {
            Toast.makeText(adapter.context, "请先登录!",
                    Toast.LENGTH_SHORT).show();
            final Intent intent = new Intent();
            intent.putExtra("from", 6);
            // Unlike TiePraiseListener, this passes the post id as "sub_id" next to "from" 6.
            intent.putExtra("sub_id", adapter.tieDetail.getId());
            intent.setClass(adapter.context, UserLoginActivity.class);
            adapter.context.startActivity(intent);
        } else
            adapter.praisePresenter.uploadTieInfo(
                    adapter.tieDetail.getId(),
                    ((GoodsCategoryBean) adapter.tieComments.get(position)).getId(),
                    SessionState.userId, 2, position, 1);
    }

}
