/*
 * Waits for the first global layout of lotteryLayout so its height is known. It then builds a
 * LotteryWheelView of the given type, sized for that height, and adds it to the layout.
 */
package com.zendera.activity;

import android.view.ViewTreeObserver;
import android.widget.LinearLayout;

import com.zendera.model.LotteryWheelView;
import com.zendera.util.DensityUtil;

//设置抽奖布局
final class LotteryLayoutListener implements ViewTreeObserver.OnGlobalLayoutListener {
    final LotteryActivity activity;
    private final int type;

    LotteryLayoutListener(LotteryActivity activity, int type) {
        this.activity = activity;
        this.type = type;
    }

    @Override
    public final void onGlobalLayout() {
        // Unregistering first makes this run only once; otherwise every later layout pass would
        // add another wheel view.
        activity.lotteryLayout.getViewTreeObserver().removeGlobalOnLayoutListener(this);

        int controllerHeight = 300;
        float height2 = 300;
        //控制控件的大小适应不同屏幕
        if (activity.lotteryLayout.getHeight() > 1000) {
            controllerHeight = 710;
            height2 = 710;
        }

        //抽奖控制器
        activity.lotteryController = new LotteryWheelView(activity, type, controllerHeight);
        activity.lotteryLayout.addView(activity.lotteryController, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT,
                DensityUtil.dipToPx(activity, height2)));
    }
}
