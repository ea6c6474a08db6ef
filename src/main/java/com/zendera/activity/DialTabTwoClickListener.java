/*
 * Handles a click on the third of the three dial tabs, whose view arrives as the tabThree field,
 * setting its highlight background and clearing the others. It then stores state 2 in the activity
 * and rebinds the award icon and label with arguments 40 and 2.
 */
package com.zendera.activity;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.obtevo.R;

final class DialTabTwoClickListener implements android.view.View.OnClickListener {
    final UserMainActivity2 activity;
    private final TextView tabOne;
    private final TextView tabTwo;
    private final TextView tabThree;
    private final ImageView tabIcon;
    private final TextView tabLabel;

    DialTabTwoClickListener(UserMainActivity2 activity, TextView tabOne, TextView tabTwo,
            TextView tabThree, ImageView tabIcon, TextView tabLabel) {
        this.activity = activity;
        this.tabOne = tabOne;
        this.tabTwo = tabTwo;
        this.tabThree = tabThree;
        this.tabIcon = tabIcon;
        this.tabLabel = tabLabel;
    }

    public final void onClick(View view) {
        tabOne.setBackgroundDrawable(null);
        tabTwo.setBackgroundDrawable(null);
        tabThree.setBackgroundResource(R.drawable.dial_tab_3);
        // This state is read by ReceiveButtonListener when the award is requested.
        activity.tempState = 2;
        activity.bindAwardItem(40, 2, tabIcon, tabLabel);
    }
}
