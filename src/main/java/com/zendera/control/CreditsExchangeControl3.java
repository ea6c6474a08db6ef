/*
 * Sends credit-exchange list requests on worker threads and turns the replies into Handler
 * messages. The constructor registers this object as the netClient callback, so each reply reaches
 * insertItem or setItemName under the request code that its task used. On success the reply is
 * stored in the inherited result field. The message then carries only the code, so the receiver
 * reads the data from result and not from msg.obj.
 */
package com.zendera.control;

import android.content.Context;
import android.os.Handler;
import android.os.Message;

import com.zendera.bean.ExtraDataBean;
import com.zendera.callback.ItemCallback;
import com.zendera.util.Logger;

public final class CreditsExchangeControl3 extends BaseControl implements
        ItemCallback {
    private Handler handler = null;
    private Context context = null;

    public CreditsExchangeControl3(Context context, Handler handler) {
        super(context);
        this.context = context;
        this.handler = handler;
        netClient.setCallback(this);
    }

    // ===========================================获取旅游列表===========================
    public final void requestTravelList() {
        new Thread(new TravelListTask(this)).start();
    }

    // ===========================================获取商品列表===========================
    public final void requestProductList(int paramInt1, int paramInt2,
            int paramInt3, String paramString) {
        // The three ints reach ProductListTask as type, size and page in that order, and the reply
        // comes back under code 100111.
        new Thread(new ProductListTask(this, paramInt1, paramInt2, paramInt3,
                paramString)).start();
    }

    @Override
    public final void insertItem(int requestCode, ExtraDataBean response) {
        // A null reply is sent down the failure path with a fixed error text, so the handler sees
        // the failure code instead of a success with no data.
        if (response == null) {
            setItemName(requestCode, "数据异常！");
            return;
        }
        this.result = response;
        Message msg = this.handler.obtainMessage();
        msg.what = requestCode;
        this.handler.sendMessage(msg);
    }

    @Override
    public final void updateItemRange(int requestCode,
            ExtraDataBean response, int index, int type) {
    }

    @Override
    public final void setItemName(int requestCode, String paramString) {
        Logger.info("CreditsExchangeControl", "Start onFail.");
        Message msg = this.handler.obtainMessage();
        // Each request code maps to a paired failure code: 30109 (travel list) gives 30110 and
        // 100111 (product list) gives 100113. Any other code leaves what at 0 from the freshly
        // obtained Message.
        switch (requestCode) {
        case 30109:
            msg.what = 30110;
            break;
        case 100111:
            msg.what = 100113;
            break;
        default:
            break;
        }
        msg.obj = paramString;
        this.handler.sendMessage(msg);
    }
}
