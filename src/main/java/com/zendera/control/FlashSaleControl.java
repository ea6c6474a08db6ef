/*
 * Runs member-info, flash-sale list and flash-sale detail requests on worker threads and passes
 * each outcome to a Handler. The constructor registers this object as the netClient callback,
 * which routes every reply to insertItem or setItemName under the task's request code. On success
 * the reply goes into the inherited result field and the message carries only the code. On failure
 * the message carries the error text and the paired failure code.
 */
package com.zendera.control;

import android.content.Context;
import android.os.Handler;
import android.os.Message;

import com.zendera.bean.ExtraDataBean;
import com.zendera.callback.ItemCallback;
import com.zendera.util.Logger;

public final class FlashSaleControl extends BaseControl implements ItemCallback {
    private Handler handler = null;
    private Context context = null;

    public FlashSaleControl(Context context, Handler handler) {
        super(context);
        this.context = context;
        this.handler = handler;
        netClient.setCallback(this);
    }

    // ===========================================请求用户信息===========================
    public final void requestMemberInfo(int paramInt) {
        new Thread(new MemberInfoTask(this, paramInt)).start();
    }

    // ===========================================请求商品列表===========================
    public final void requestFlashProductList(int paramInt1, int paramInt2) {
        new Thread(new FlashProductListTask(this, paramInt1, paramInt2))
                .start();
    }

    @Override
    public final void insertItem(int requestCode,
            ExtraDataBean response) {
        // A null reply becomes a failure with a fixed error text rather than a success without
        // data.
        if (response == null) {
            setItemName(requestCode, "数据异常！");
        } else {
            this.result = response;
            Message msg = this.handler.obtainMessage();
            msg.what = requestCode;
            this.handler.sendMessage(msg);
        }
    }

    @Override
    public final void updateItemRange(int requestCode,
            ExtraDataBean response, int index, int type) {
    }

    @Override
    public final void setItemName(int requestCode, String message) {
        Logger.info("FlashSaleControl", "Start onFail.");
        Message msg = this.handler.obtainMessage();
        // 30053 gives 30054, 30086 gives 30087, 30088 gives 30089 and 100163 gives 100165. An
        // unlisted code leaves what at 0.
        switch (requestCode) {
        case 30053:
            msg.what = 30054;
            break;
        case 30086:
            msg.what = 30087;
            break;
        case 30088:
            msg.what = 30089;
            break;
        case 100163:
            msg.what = 100165;
            break;
        default:
            break;
        }
        msg.obj = message;
        this.handler.sendMessage(msg);
    }

    // =====================================请求秒杀商品详情=======================================
    public final void requestFlashProduct(int paramInt1, int paramInt2) {
        new Thread(new FlashProductTask(this, paramInt1, paramInt2)).start();
    }
}
