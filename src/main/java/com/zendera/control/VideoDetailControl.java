/*
 * Control for a video detail screen. requestHealthVideo and requestIntegrals each start a worker
 * thread that sends one request through the shared network client. The replies return through the
 * ItemCallback methods, which keep the result and post a message to the screen's Handler.
 */
package com.zendera.control;

import android.content.Context;
import android.os.Handler;
import android.os.Message;

import com.zendera.bean.ExtraDataBean;
import com.zendera.callback.ItemCallback;
import com.zendera.util.Logger;

import org.json.JSONObject;

public final class VideoDetailControl extends BaseControl implements ItemCallback {
    private Context context = null;

    private Handler handler = null;

    /**
     * 请求的视频ID
     */
    private int videoId;

    /**
     * 请求的视频code
     */
    private String videoCode;

    /**
     * Request body for the detail call; VideoDetailRequest replaces and fills it on its worker
     * thread.
     */
    JSONObject videoDetails;

    public VideoDetailControl(Context context, Handler handler) {
        super(context);
        this.context = context;
        this.handler = handler;
        // Registers this control so that replies from netClient reach insertItem and setItemName.
        this.netClient.setCallback(this);
    }

    public final void requestIntegrals(int userId, int integrals) {
        new Thread(new ConVideoIntegralsRequest(this, userId, integrals)).start();
    }

    @Override
    public final void insertItem(int requestCode, ExtraDataBean extraDataBean) {
    	Message msg = this.handler.obtainMessage();
        if (extraDataBean != null) {
            this.result = extraDataBean;
            // Detail replies (100111) keep their code as the message, while integral replies
            // (100190) are sent as 100191. Any other code sends the message with what as
            // obtainMessage left it.
            switch (requestCode) {
                case 100111:
                    msg.what = 100111;
                    break;
                case 100190:
                    msg.what = 100191;
                    break;
            }
            this.handler.sendMessage(msg);
            return;
        }
        setItemName(100112, "数据异常！");
    }

    @Override
    public final void updateItemRange(int requestCode, ExtraDataBean extraDataBean, int startPos, int count) {
    }

    @Override
    public final void setItemName(int requestCode, String msg) {
        // A failed spend (100190) sends 100192 to the play dialog; any other failure sends 100112.
        this.handler.sendEmptyMessage(requestCode == 100190 ? 100192 : 100112);
    }

    public final void requestHealthVideo(String videoCode, int videoId) {
        Logger.info("VideoDetialControl", "requestHealthVideo id : " + videoId);
        this.videoCode = videoCode;
        this.videoId = videoId;
        new Thread(new VideoDetailRequest(this, videoId)).start();
    }

}
