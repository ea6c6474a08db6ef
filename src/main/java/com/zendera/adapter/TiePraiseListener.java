/*
 * Handles a tap on the post's own praise area. When SessionState.userId is -1, it shows a login
 * toast and opens UserLoginActivity with "from" set to 6. Otherwise it passes the post id and user
 * id to praisePresenter.uploadTieInfo with fixed values for the other arguments.
 */
package com.zendera.adapter;

import android.content.Intent;
import android.view.View;
import android.widget.Toast;

import com.zendera.activity.UserLoginActivity;
import com.zendera.config.SessionState;

final class TiePraiseListener implements View.OnClickListener {

    final TieDetailAdapter adapter;

    TiePraiseListener(TieDetailAdapter tieDetailAdapter) {
        adapter = tieDetailAdapter;
    }

    @Override
    public final void onClick(View arg0) {
        if (SessionState.userId == -1) {
            Toast.makeText(adapter.context, "请先登录!",
                    Toast.LENGTH_SHORT).show();
            final Intent intent = new Intent();
            intent.putExtra("from", 6);
            intent.setClass(adapter.context, UserLoginActivity.class);
            adapter.context.startActivity(intent);
        } else
            adapter.praisePresenter.uploadTieInfo(
                    adapter.tieDetail.getId(), 0, SessionState.userId,
                    1, 0, 0);
    }

}
