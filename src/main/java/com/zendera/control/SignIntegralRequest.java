/*
 * Worker task that sends a sign-in integral claim under request code 1001571 through the host's
 * shared network client. The body holds the user id, the integral amount, a device number and the
 * user's latitude and longitude.
 */
package com.zendera.control;

import com.baidu.mapapi.model.LatLng;
import com.zendera.bean.ConnectBean;
import com.zendera.json.ApiClient;

import org.json.JSONException;
import org.json.JSONObject;

final class SignIntegralRequest implements Runnable {
    private final int userId;

    private final int integral;

    private final String deviceNum;

    private final LatLng location;

    final UserMainControl host;

    /**
     * i is the user id, i2 the integral amount, str the device number, and latLng the location
     * whose coordinates are copied into the body.
     */
    SignIntegralRequest(UserMainControl host, int i, int i2, String str, LatLng latLng) {
        this.host = host;
        this.userId = i;
        this.integral = i2;
        this.deviceNum = str;
        this.location = latLng;
    }

    @Override
    public final void run() {
        JSONObject jSONObject = new JSONObject();
        try {
            jSONObject.put("userId", this.userId);
            jSONObject.put("integral", this.integral);
            jSONObject.put("deviceNum", this.deviceNum);
            // Reading longitude and latitude requires a non-null location; a null one throws
            // before anything is sent.
            jSONObject.put("longitude", this.location.longitude);
            jSONObject.put("latitude", this.location.latitude);
            ConnectBean connectBean = new ConnectBean();
            connectBean.setActionName("com.xguanjia.client.action.zw.MemberAction$getSignIntegral");
            connectBean.setMap(jSONObject);
            ApiClient.applyDefaultAction(connectBean);
            this.host.netClient.request(connectBean, 1001571);
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }
}
