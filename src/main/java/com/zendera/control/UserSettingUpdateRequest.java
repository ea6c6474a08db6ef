/*
 * Worker task that builds a member-settings update from a ShopDetailBean and sends it under
 * request code 100160 through the owner's shared network client. The bean's fields are reused for
 * user settings: title is the image, subtitle the name, address the sex, phone the age, email the
 * job, website the origin, fax the receiving address and remark the mobile number. Only non-null
 * fields are put into the body, so a null leaves that setting out of the request.
 */
package com.zendera.control;

import com.zendera.bean.ConnectBean;
import com.zendera.bean.ShopDetailBean;
import com.zendera.json.ApiClient;
import com.zendera.util.Logger;

import org.json.JSONException;
import org.json.JSONObject;

final class UserSettingUpdateRequest implements Runnable {
    /**
     * 是否改变用户头像
     */
    private final boolean withImage;
    private final int userId;
    private final ShopDetailBean userInfo;

    final UserSettingControl owner;

    UserSettingUpdateRequest(UserSettingControl userSettingControl,
			int userId, ShopDetailBean shopDetailBean, boolean withImage) {
		this.owner = userSettingControl;
		this.userId = userId;
		this.userInfo = shopDetailBean;
		this.withImage = withImage;
	}

	@Override
	public final void run() {
        JSONObject jSONObject = new JSONObject();
        try {
            // userId is always sent, even when every other field is null.
            jSONObject.put("userId", this.userId);
            // The image is sent only when withImage is true and the title is non-null; with
            // withImage false, a set title is dropped.
            if (this.userInfo.getTitle() != null && withImage) {
                jSONObject.put("userImage", this.userInfo.getTitle());
                Logger.debug("UserSettingControl", "userImage = " + this.userInfo.getTitle());
            }
            // Each check below skips its key when the getter returns null; an empty string is not
            // null and is still sent.
            if (this.userInfo.getSubtitle() != null) {
                jSONObject.put("userName", this.userInfo.getSubtitle());
                Logger.debug("UserSettingControl", "userName = " + this.userInfo.getSubtitle());
            }
            if (this.userInfo.getAddress() != null) {
                jSONObject.put("userSex", this.userInfo.getAddress());
                Logger.debug("UserSettingControl", "userSex = " + this.userInfo.getAddress());
            }
            if (this.userInfo.getPhone() != null) {
                jSONObject.put("userAge", this.userInfo.getPhone());
                Logger.debug("UserSettingControl", "userAge = " + this.userInfo.getPhone());
            }
            if (this.userInfo.getEmail() != null) {
                jSONObject.put("userJob", this.userInfo.getEmail());
                Logger.debug("UserSettingControl", "userJob = " + this.userInfo.getEmail());
            }
            if (this.userInfo.getWebsite() != null) {
                jSONObject.put("userComeFrom", this.userInfo.getWebsite());
                Logger.debug("UserSettingControl", "userComeFrom = " + this.userInfo.getWebsite());
            }
            if (this.userInfo.getFax() != null) {
                jSONObject.put("recaddress", this.userInfo.getFax());
                Logger.debug("UserSettingControl", "userAddress = " + this.userInfo.getFax());
            }
            if (this.userInfo.getRemark() != null) {
                jSONObject.put("mobile", this.userInfo.getRemark());
                Logger.debug("UserSettingControl", "mobile = " + this.userInfo.getRemark());
            }
            ConnectBean connectBean = new ConnectBean();
            connectBean.setActionName("com.xguanjia.client.action.zw.MemberAction$getMemberSetting");
            connectBean.setMap(jSONObject);
            ApiClient.applyDefaultAction(connectBean);
            // The reply reaches UserSettingControl.insertItem, which sends message 100161 when the
            // reply is non-null.
            this.owner.netClient.request(connectBean, 100160);
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }
}
