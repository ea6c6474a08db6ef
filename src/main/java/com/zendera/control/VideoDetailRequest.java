/*
 * Worker task that creates a new body holding the video id, stores it in the owner's videoDetails
 * field, and sends it to the video details action under request code 100111.
 * VideoDetailControl.insertItem forwards the reply as message 100111.
 */
package com.zendera.control;

import com.zendera.bean.ConnectBean;
import com.zendera.json.ApiClient;
import com.zendera.json.HttpDispatcher;
import com.zendera.util.Logger;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Runnable that fetches one video's details by id.
 */
final class VideoDetailRequest implements Runnable {
    final VideoDetailControl owner;

    private final int videoId;

	VideoDetailRequest(VideoDetailControl videoDetailControl, int videoId) {
		this.owner = videoDetailControl;
		this.videoId = videoId;
	}

	@Override
	public final void run() {
        try {
            // The body is written to the owner's field rather than to a local, so it stays
            // reachable from VideoDetailControl after the request.
            this.owner.videoDetails = new JSONObject();
            this.owner.videoDetails.put("id", this.videoId);
            ConnectBean connectBean = new ConnectBean();
            connectBean.setActionName("com.xguanjia.client.action.VideoAction$getVideoDetails");
            connectBean.setMap(this.owner.videoDetails);
            ApiClient.applyDefaultAction(connectBean);
            HttpDispatcher dispatcher = this.owner.netClient;
            Logger.info("HttpServer", "getVideoDetialList");
            dispatcher.executeRequest(connectBean, 100111);
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }
}
