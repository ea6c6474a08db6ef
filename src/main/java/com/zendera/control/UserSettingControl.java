/*
 * Control for the user settings screen. updateUserInfo runs an update request on a new thread
 * through the shared network client. The replies come back through the ItemCallback methods, which
 * store the result and notify the screen's Handler.
 */
package com.zendera.control;

import android.content.Context;
import android.os.Handler;
import android.os.Message;

import com.zendera.bean.ExtraDataBean;
import com.zendera.bean.ShopDetailBean;
import com.zendera.callback.ItemCallback;
import com.zendera.util.Logger;

public final class UserSettingControl extends BaseControl implements ItemCallback {
    private Context context;

    private Handler handler;

    public UserSettingControl(Context context, Handler handler) {
        super(context);
        this.context = context;
        this.handler = handler;
        // Registers this control so that replies from netClient reach insertItem and setItemName.
        this.netClient.setCallback(this);
    }

    @Override
    public final void setItemName(int i, String str) {
        // Sends message 100162 with the text as obj; the request code i is not used.
        Message obtainMessage = this.handler.obtainMessage();
        obtainMessage.what = 100162;
        obtainMessage.obj = str;
        this.handler.sendMessage(obtainMessage);
    }

    @Override
    public final void insertItem(int i, ExtraDataBean extraDataBean) {
        // A non-null reply is stored in result before message 100161 goes out. A null reply falls
        // through to setItemName, which sends 100162 carrying the error text.
        if (extraDataBean != null) {
            this.result = extraDataBean;
            Logger.debug("UserSettingControl", "data = " + ((String) extraDataBean.getValue()));
            Message obtainMessage = this.handler.obtainMessage();
            obtainMessage.what = 100161;
            this.handler.sendMessage(obtainMessage);
            return;
        }
        setItemName(0, "数据异常！");
    }

    @Override
    public final void updateItemRange(int i, ExtraDataBean extraDataBean, int i2, int i3) {
    }

    public final void updateUserInfo(int i, ShopDetailBean shopDetailBean, boolean flag) {
        new Thread(new UserSettingUpdateRequest(this, i, shopDetailBean, flag)).start();
    }
}
