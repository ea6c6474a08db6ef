/*
 * Worker task that fills the caller's params with type, size, page and time and sends them to the
 * video page-list action through the owner's shared network client. The packet index serves as the
 * request code.
 */
package com.zendera.control;

import com.zendera.bean.ConnectBean;
import com.zendera.json.ApiClient;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Runnable for the update check on one video type; the reply is routed under packetIndex.
 */
final class VideoPageListRequest implements Runnable {
    /**
     * Mutated in place; VideoListControl.checkUpdate passes a fresh object for each task.
     */
    private final JSONObject params;

    private final int packetIndex;

    /**
     * 视频类型
     */
    private final int type;

    /**
     * 每页包含的视频个数
     */
    private final int size;

    private final int page;

    private final String time;

    final VideoListControl owner;

    /**
	 * @param type 视频类型
	 * @param size 每页的视频个数
	 * @param page 起始页
	 */
	VideoPageListRequest(VideoListControl videoListControl,
			JSONObject params, int type, int size, int page, String time,
			int packetIndex) {
		this.owner = videoListControl;
		this.params = params;
		this.type = type;
		this.size = size;
		this.page = page;
		this.time = time;
		this.packetIndex = packetIndex;
	}

	@Override
	public final void run() {
		try {
            // Unlike NewVideoPageListRequest, this takes the type as given instead of deriving it
            // from the packet index, so the code can be any value the caller routes on.
            this.params.put("type", this.type);
            this.params.put("size", this.size);
            this.params.put("page", this.page);
            this.params.put("time", this.time);
            ConnectBean connectBean = new ConnectBean();
            connectBean.setActionName("com.xguanjia.client.action.VideoAction$getVideoPageList");
            connectBean.setMap(this.params);
            ApiClient.applyDefaultAction(connectBean);
            this.owner.netClient.executeRequest(connectBean, this.packetIndex);
		} catch (JSONException e) {
            e.printStackTrace();
		}
    }

}
