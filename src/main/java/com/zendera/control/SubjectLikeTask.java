/*
 * Sends a like for a post or for a comment on a worker thread, choosing the action, body key and
 * request code from kind. Before sending it stores type in the owner's pendingType, which
 * UploadTieInfoControl2.insertItem later puts in arg1 of the success message.
 */
package com.zendera.control;

import com.zendera.bean.ConnectBean;
import com.zendera.json.ApiClient;

import org.json.JSONException;
import org.json.JSONObject;

final class SubjectLikeTask implements Runnable {
    final UploadTieInfoControl2 owner;
    private final int extra;
    private final int id;
    private final int commentId;
    private final int kind;
    private final int personId;
    private final int type;

    /**
     * uploadTieInfo(userId, projectId, commentType, obj, type, projectType) fills kind from obj,
     * id from userId, commentId from projectId, personId from commentType and extra from
     * projectType.
     */
    SubjectLikeTask(UploadTieInfoControl2 owner, int type, int kind, int id, int commentId, int personId, int extra){
        this.owner = owner;
        this.type = type;
        this.kind = kind;
        this.id = id;
        this.commentId = commentId;
        this.personId = personId;
        this.extra = extra;
    }

    @Override
    public final void run() {
        JSONObject json = new JSONObject();
        ConnectBean localConnectBean = new ConnectBean();

        try {

            // Written before the request so that it is set by the time the reply arrives. The
            // owner holds a single value, so a later task overwrites it.
            owner.pendingType = type;
            // kind 1 likes a post by id under code 100144, and kind 2 likes a comment by
            // comment_id under code 100156. Any other kind still builds a body with person_id but
            // sends nothing.
            if (this.kind == 1) {
                json.put("id", this.id);
                localConnectBean.setActionName("com.xguanjia.client.action.SubjectAction$dzSubject");
            } else if (this.kind == 2) {
                json.put("comment_id", this.commentId);
                localConnectBean.setActionName("com.xguanjia.client.action.SubjectAction$dzComment");
            }

            json.put("person_id", this.personId);
            localConnectBean.setMap(json);

            ApiClient.applyDefaultAction(localConnectBean);
            if (this.kind == 1) {
                owner.netClient.requestWithResult(localConnectBean, 100144, this.type,
                        this.extra);
            } else if (this.kind == 2) {
                owner.netClient.requestWithResult(localConnectBean, 100156, this.type,
                        this.extra);
            }

        } catch (JSONException e) {
            e.printStackTrace();
        }
    }
}
