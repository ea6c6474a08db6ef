/*
 * Saves the activity's user info into its session store, sets the shared session fields unless
 * loginType is -1, then writes the trimmed typed username to the private "userfile" preferences
 * and removes any stored password.
 */
package com.zendera.activity;

import android.content.Context;
import android.content.SharedPreferences;

import com.zendera.config.SessionState;

final class UserLoginSaveRunnable implements Runnable {
    final UserLoginActivity activity;
    private final int loginType;

    UserLoginSaveRunnable(UserLoginActivity activity, int loginType) {
        this.activity = activity;
        this.loginType = loginType;
    }

    public final void run() {
        // An existing record for loginType means update; none means insert.
        if (activity.sessionStore.getUserInfo(loginType) == null) {
            activity.sessionStore.insertUserInfo(activity.userInfo);
        } else {
            activity.sessionStore.updateUserInfo(activity.userInfo);
        }
        // With -1, the SessionState fields keep their earlier values.
        if (loginType != -1) {
            SessionState.userId = loginType;
            SessionState.mobile = activity.userInfo.getShopName();
        }
        activity.prefs = activity.getSharedPreferences("userfile", Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = activity.prefs.edit();
        editor.putString("username", activity.userNameInput.getText()
                .toString().trim());
        editor.remove("password");
        // commit writes synchronously and returns whether the write succeeded.
        editor.commit();
    }
}
