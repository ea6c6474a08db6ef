/*
 * Disables the daily button, shows a loading dialog and calls loadNearby with the user id, the
 * sign-in target, a device id and the current location.
 */
package com.zendera.activity;

import android.view.View;

import com.zendera.config.DeviceUtils;
import com.zendera.util.Logger;

final class SignInDeviceListener implements android.view.View.OnClickListener {
    final UserMainActivity2 activity;

    SignInDeviceListener(UserMainActivity2 activity) {
        this.activity = activity;
    }

    public final void onClick(View view) {
        activity.dailyButton.setEnabled(false);
        activity.showLoadingDialog("正在签到...");
        String deviceId = DeviceUtils.getImei(activity);
        Logger.debug("UserMainActivity2", "deviceId getIME : " + deviceId);
        // A null, empty or literal "null" IMEI falls back to the MAC-based id.
        if (null == deviceId || "".equals(deviceId)
                || "null".equals(deviceId)) {
            deviceId = DeviceUtils.getMacAddress2(activity);
            Logger.debug("UserMainActivity2", "deviceId getMacAddr : "
                    + deviceId);
        }
        // currentLatLng is the value last stored by UserLocationListener.
        activity.control.loadNearby(activity.userId, activity.signInTarget, deviceId, activity.currentLatLng);
    }
}
