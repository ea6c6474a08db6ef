/*
 * Splash screen: the logo and ad images grow from 10% to full size while fading from 0.1 to full
 * opacity over 3 s. The logo scales about its center and the ad scales from its top edge. Later
 * steps depend on animation listeners. The ad set's listener receives adAlpha, which is configured
 * here but not started, and adAlpha carries a listener of its own. Messages are not handled on
 * this screen.
 */
package com.zendera.activity;

import android.os.Bundle;
import android.os.Message;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.view.animation.AnimationSet;
import android.view.animation.ScaleAnimation;
import android.widget.ImageView;

import com.zendera.util.Logger;
import com.obtevo.R;

public class WelcomePageActivity extends BaseActivity {

    private ImageView logoImage;
    private ImageView adImage;
    ImageView welcomeImage;

    @Override
    protected void onCreate(final Bundle savedInstanceState) {
        Logger.debug("LoginActivity", "Start onCreate.");
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_welcome_page);

        Logger.debug("LoginActivity", "Start initComponent.");
        // logoAlpha is added to both sets, so the logo and ad animations share the same alpha
        // object.
        final AlphaAnimation logoAlpha = new AlphaAnimation(0.1f, 1.0f);
        final ScaleAnimation logoScale = new ScaleAnimation(0.1f, 1.0f, 0.1f, 1.0f, Animation.RELATIVE_TO_SELF, 0.5f, Animation.RELATIVE_TO_SELF, 0.5f);
        final ScaleAnimation adScale = new ScaleAnimation(0.1f, 1.0f, 0.1f, 1.0f, Animation.RELATIVE_TO_SELF, 0.5f, Animation.RELATIVE_TO_SELF, 0.0f);
        final AlphaAnimation adAlpha = new AlphaAnimation(0.1f, 1.0f);

        final AnimationSet logoSet = new AnimationSet(true);  //实例化动画集合对象
        logoSet.addAnimation(logoAlpha);
        logoSet.addAnimation(logoScale);

        final AnimationSet adSet = new AnimationSet(true);
        adSet.addAnimation(logoAlpha);
        adSet.addAnimation(adScale);

        // A set's duration overrides its children's durations, so both sets run for 3 s. adAlpha
        // gets its own 3 s for whenever it is started.
        logoSet.setDuration(3000);
        adAlpha.setDuration(3000);
        adSet.setDuration(3000);

        logoImage = (ImageView) findViewById(R.id.iv_logo_img);
        adImage = (ImageView) findViewById(R.id.iv_ad_img);
        welcomeImage = (ImageView) findViewById(R.id.iv_welcome_img);

        logoImage.startAnimation(logoSet);
        adImage.startAnimation(adSet);
        // Attaching the listeners after startAnimation still works, because animations begin on
        // the first frame drawn after onCreate returns.
        adSet.setAnimationListener(new WelcomeFadeAnimationListener(this, adAlpha));
        adAlpha.setAnimationListener(new WelcomeLoginAnimationListener(this));
        Logger.debug("LoginActivity", "End initComponent.");

        Logger.debug("LoginActivity", "End onCreate.");
    }

    /**
     * This screen ignores every message.
     */
    @Override
    public final void handleMessage(final Message msg) {
    }

}
