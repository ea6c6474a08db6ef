/*
 * Ends the welcome page. When the watched animation finishes, it starts UserLoginActivity and
 * finishes WelcomePageActivity, so going back does not return to the welcome screen.
 */
package com.zendera.activity;

import android.content.Intent;
import android.view.animation.Animation;

final class WelcomeLoginAnimationListener implements Animation.AnimationListener {
    final WelcomePageActivity activity;

    WelcomeLoginAnimationListener(WelcomePageActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onAnimationEnd(Animation animation) {
        Intent intent = new Intent(activity, UserLoginActivity.class);
        activity.startActivity(intent);
        activity.finish();
    }

    @Override
    public final void onAnimationRepeat(Animation animation) {
    }

    @Override
    public final void onAnimationStart(Animation animation) {
    }
}
