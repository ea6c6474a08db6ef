/*
 * Handles a click on the first of three dial tabs. It gives this tab its highlight background and
 * clears the other two. It then stores state 0 in the activity and rebinds the award icon and
 * label with arguments 7 and 0.
 */
package com.zendera.activity;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.obtevo.R;

final class DialTabOneClickListener implements android.view.View.OnClickListener {
    final UserMainActivity2 activity;
    private final TextView tabOne;
    private final TextView tabTwo;
    private final TextView tabThree;
    private final ImageView tabIcon;
    private final TextView tabLabel;

    DialTabOneClickListener(UserMainActivity2 activity, TextView tabOne, TextView tabTwo,
            TextView tabThree, ImageView tabIcon, TextView tabLabel) {
        this.activity = activity;
        this.tabOne = tabOne;
        this.tabTwo = tabTwo;
        this.tabThree = tabThree;
        this.tabIcon = tabIcon;
        this.tabLabel = tabLabel;
    }

    public final void onClick(View view) {
        tabOne.setBackgroundResource(R.drawable.dial_tab_1);
        tabTwo.setBackgroundDrawable(null);
        tabThree.setBackgroundDrawable(null);
        // tempState is the value ReceiveButtonListener sends to loadPage when the receive button
        // is pressed.
        activity.tempState = 0;
        activity.bindAwardItem(7, 0, tabIcon, tabLabel);
    }
}
