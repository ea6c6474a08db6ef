/*
 * Static helpers that read device identifiers from Android system services: the telephony device
 * id and the Wi-Fi MAC address. Each call looks the service up again from the given Context and
 * keeps no state.
 */
package com.zendera.config;

import android.content.Context;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.telephony.TelephonyManager;

public final class DeviceUtils {
    /*
     * *************************************************** IMEI(国际移动设备身份码)是GSM网络中用来识别移动电话的一串号码。
     * 存在手机中的芯片上（一般是在电池底下），可查询IMEI的方法有：拨号*#06#或拆开电池查看等。
     * ***************************************************
     */
    public static String getImei(Context context) {
        String deviceId = "";
        TelephonyManager telephonyManager = (TelephonyManager) context
                .getSystemService(Context.TELEPHONY_SERVICE);
        // getDeviceId needs the READ_PHONE_STATE permission; without it Android throws
        // SecurityException, which reaches the caller.
        deviceId = telephonyManager.getDeviceId();
        // StringBuffer appends a null id as the text "null", so the method returns "null" rather
        // than null in that case; trim removes any surrounding whitespace.
        return new StringBuffer("").append(deviceId).toString().trim();
    }

    private static final String[] knownImeis = {
            "860000000000001",
            "860000000000002"
    };

    public static String getMacAddress2(Context context) {
        String macAddress2;
        WifiManager wifiMng = (WifiManager) context
                .getSystemService(Context.WIFI_SERVICE);
        WifiInfo wifiInfo = wifiMng.getConnectionInfo();
        // Returned as the platform reports it, with no trimming or reformatting.
        macAddress2 = wifiInfo.getMacAddress();
        return macAddress2;
    }
}
