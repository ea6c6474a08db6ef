/*
 * Worker task that fills the caller's params object with a video type, size, page and time, then
 * sends it to the new-video page-list action. The packet index doubles as the request code, so
 * VideoListControl.insertItem can route the reply by type.
 */
package com.zendera.control;

import com.zendera.bean.ConnectBean;
import com.zendera.json.ApiClient;

import org.json.JSONException;
import org.json.JSONObject;

final class NewVideoPageListRequest implements Runnable {
    /**
     * 分包索引
     */
    private final int packetIndex;

    /**
     * Mutated in place by run; VideoListControl.requestVideoPage passes a fresh object for each
     * task.
     */
    private final JSONObject params;

    /**
     * 每页包含的视频个数
     */
    private final int size;

    /**
     * Sent as the page key; requestVideoPage fills it from its startPos argument.
     */
    private final int page;

    private final String time;

    final VideoListControl owner;

    NewVideoPageListRequest(VideoListControl videoListControl,
			int packetIndex, JSONObject params, int size, int page,
			String time) {
		this.owner = videoListControl;
		this.packetIndex = packetIndex;
		this.params = params;
		this.size = size;
		this.page = page;
		this.time = time;
	}

	@Override
	public final void run() {
        try {
            // Packet index 10008, 10009 and 10010 select type 0, 1 and 2; any other index leaves
            // type unset.
            switch (this.packetIndex) {
                case 10008:
                    this.params.put("type", 0);
                    break;
                case 10009:
                    this.params.put("type", 1);
                    break;
                case 10010:
                    this.params.put("type", 2);
                    break;
            }
            this.params.put("size", this.size);
            this.params.put("page", this.page);
            this.params.put("time", this.time);
            ConnectBean connectBean = new ConnectBean();
            connectBean.setActionName("com.xguanjia.client.action.VideoAction$newVideoPageList");
            connectBean.setMap(this.params);
            ApiClient.applyDefaultAction(connectBean);
            this.owner.netClient.executeRequest(connectBean, this.packetIndex);
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }
}
