/*
 * Handles taps on the product's like area: with an empty session token it shows a login prompt and
 * opens UserLoginActivity with from=5 and the product id; otherwise it sends the like through the
 * adapter's praiseManager.
 */
package com.zendera.adapter;

import android.content.Intent;
import android.view.View;
import android.widget.Toast;

import com.zendera.activity.UserLoginActivity;
import com.zendera.config.SessionState;

final class LoginGatedClickListener implements View.OnClickListener {

  final ProductIntroAdapter owner;

  LoginGatedClickListener(ProductIntroAdapter profductIntroAdapter) {
    this.owner = profductIntroAdapter;
  }

  @Override
  public void onClick(View v) {
    if (SessionState.token.equals("")) {
      Toast.makeText(owner.context, "请先登录!", Toast.LENGTH_SHORT).show();
      Intent intent = new Intent();
      intent.putExtra("from", 5);
      intent.putExtra("sub_id", owner.product.getId());
      intent.setClass(owner.context, UserLoginActivity.class);
      owner.context.startActivity(intent);
    } else {
      // isLike is a local constant, so every call sends 0 in that argument slot.
      int isLike = 0;
      if (owner.product != null) {
        owner.praiseManager.uploadTieInfo(owner.product.getId(), 0, SessionState.userId, 1, isLike, 1);
      }
    }
  }
}
