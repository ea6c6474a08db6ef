/*
 * Worker task that asks for one of three continuous-sign awards for a user. It picks the action
 * name and the request code from the award type, then sends the request through the host's shared
 * network client.
 */
package com.zendera.control;

import com.zendera.bean.ConnectBean;
import com.zendera.json.ApiClient;

import org.json.JSONException;
import org.json.JSONObject;

final class ContinuousSignAwardRequest implements Runnable {
    private final int awardType;
    private final int userId;

    final UserMainControl host;

    /**
     * i is the user id and i2 is the award type, 0, 1 or 2.
     */
    ContinuousSignAwardRequest(UserMainControl host, int i, int i2) {
        this.host = host;
        this.userId = i;
        this.awardType = i2;
    }

    @Override
    public final void run() {
        JSONObject jSONObject = new JSONObject();
        int i;
        try {
            jSONObject.put("userId", this.userId);
            ConnectBean connectBean = new ConnectBean();
            connectBean.setMap(jSONObject);
            ApiClient.applyDefaultAction(connectBean);
            // Only types 0, 1 and 2 set an action name and a code. For any other type the request
            // goes out with code 0 and no action name from this switch.
            i = 0;
            switch (this.awardType) {
                case 0:
                    connectBean.setActionName("com.xguanjia.client.action.zw.NewUserAwardAction$getSevenContinuousSign");
                    i = 30111;
                    break;
                case 1:
                    connectBean.setActionName("com.xguanjia.client.action.zw.NewUserAwardAction$getTwentyContinuousSign");
                    i = 30113;
                    break;
                case 2:
                    connectBean.setActionName("com.xguanjia.client.action.zw.NewUserAwardAction$getFourtyContinuousSign");
                    i = 30115;
                    break;
            }
            this.host.netClient.request(connectBean, i);
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }
}
