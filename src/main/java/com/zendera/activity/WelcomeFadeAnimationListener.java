/*
 * When the animation it listens to ends, it starts the stored AlphaAnimation on welcomeImage,
 * which chains two welcome animations one after the other.
 */
package com.zendera.activity;

import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;

final class WelcomeFadeAnimationListener implements Animation.AnimationListener {
    /**
     * This is the animation to start next. The onAnimationEnd parameter with the same name is the
     * one that just finished, which is why the field is reached through this.
     */
    private final AlphaAnimation animation;
    final WelcomePageActivity activity;

    WelcomeFadeAnimationListener(WelcomePageActivity activity, AlphaAnimation animation) {
        this.activity = activity;
        this.animation = animation;
    }

    @Override
    public final void onAnimationEnd(Animation animation) {
        activity.welcomeImage.startAnimation(this.animation);
    }

    @Override
    public final void onAnimationRepeat(Animation animation) {
    }

    @Override
    public final void onAnimationStart(Animation animation) {
    }
}
