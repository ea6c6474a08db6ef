/*
 * Runnable that builds and sends a reply. The body always holds person_id and content. Type 1 adds
 * subject_id and tags the request 100136, while type 2 adds comment_id and tags it 100139. Both
 * types use the same reply action through the owning UploadReplyControl's netClient.
 */
package com.zendera.control;

import com.zendera.bean.ConnectBean;
import com.zendera.json.ApiClient;
import com.zendera.util.Logger;

import org.json.JSONException;
import org.json.JSONObject;

final class UploadReplyTask implements Runnable {
	private final int type;
	private final String content;
	private final int personId;
	private final int subjectId;
	private final int commentId;
	final UploadReplyControl control;

	UploadReplyTask(UploadReplyControl control, int personId, String content,
			int type, int subjectId, int commentId) {
		super();
		this.control = control;
		this.personId = personId;
		this.content = content;
		this.type = type;
		this.subjectId = subjectId;
		this.commentId = commentId;
	}

	@Override
	public final void run() {
		ConnectBean bean = null;
		JSONObject json = new JSONObject();
		try {
			json.put("person_id", personId);
			Logger.debug("UploadCommentOrReplyControl", "用户id = " + personId);
			json.put("content", content);
			Logger.debug("UploadCommentOrReplyControl", "评论内容 = " + content);
			// Example: type 2 with commentId 7 sends person_id, content and comment_id 7, with no
			// subject_id.
			if (type == 1) {
				json.put("subject_id", subjectId);
				Logger.debug("UploadCommentOrReplyControl", "主题id = " + subjectId);
			} else if (type == 2) {
				control.commentId = subjectId;
				json.put("comment_id", commentId);
				Logger.debug("UploadCommentOrReplyControl", "被评论id = "
						+ commentId);
			}
			bean = new ConnectBean();
			String actionName = "com.xguanjia.client.action.SubjectAction$replySubject";
			bean.setActionName(actionName);
			bean.setMap(json);
			ApiClient.applyDefaultAction(bean);

			// The reply code also depends on type. For any type other than 1 or 2, the body is
			// built but no request is sent.
			if (type == 1) {
				control.netClient.executeRequest(bean, 100136);
			} else if (type == 2) {
				control.netClient.executeRequest(bean, 100139);
			}
		} catch (JSONException e) {
			e.printStackTrace();
		}
	}
}
