/*
 * Stand-in server actions for the product community: post lists, post details with comments,
 * likes, comments and replies, new posts and the file upload (see StandInServer).
 */
package zendera.server;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.List;
import java.util.UUID;

final class CommunityActions {

	private static final String SUBJECT = "com.xguanjia.client.action.SubjectAction$";

	private CommunityActions() {
	}

	static void register(StandInServer s) {
		s.on(SUBJECT + "getSubjectPageList", req -> newerPosts(s, req));
		s.on(SUBJECT + "newSubjectPageList", req -> olderPosts(s, req));
		s.on(SUBJECT + "getSubjectDetails", req -> details(s, req));
		s.on(SUBJECT + "hasUpdate", req -> comments(s, req));
		s.on(SUBJECT + "dzSubject", req -> likePost(s, req));
		s.on(SUBJECT + "dzComment", req -> likeComment(s, req));
		s.on(SUBJECT + "replySubject", req -> reply(s, req));
		s.on(SUBJECT + "publicSubject", req -> publish(s, req));
		s.on("uploadFile", req -> upload(s, req));
		s.on("com.xguanjia.client.action.zw.MemberAction$getMySubjectList", req -> myPosts(s, req));
	}

	private static JSONObject community(StandInServer s) throws JSONException {
		return s.data.getJSONObject("community");
	}

	/** The posts of these kinds (0 banner, 1 pro, 2 general), newest first. */
	private static List<JSONObject> posts(StandInServer s, int... statuses) throws JSONException {
		JSONArray all = community(s).getJSONArray("posts");
		List<JSONObject> out = new ArrayList<>();
		for (int i = 0; i < all.length(); i++) {
			JSONObject p = all.getJSONObject(i);
			for (int status : statuses) {
				if (p.getInt("status") == status) {
					out.add(p);
				}
			}
		}
		out.sort((a, b) -> b.optString("time").compareTo(a.optString("time")));
		return out;
	}

	private static JSONObject post(StandInServer s, int id) throws JSONException {
		return StandInServer.byId(community(s).getJSONArray("posts"), id);
	}

	private static JSONObject comment(StandInServer s, int id) throws JSONException {
		JSONArray all = community(s).getJSONArray("posts");
		for (int i = 0; i < all.length(); i++) {
			JSONArray cs = all.getJSONObject(i).getJSONArray("comments");
			for (int k = 0; k < cs.length(); k++) {
				if (cs.getJSONObject(k).getInt("id") == id) {
					return cs.getJSONObject(k);
				}
			}
		}
		return null;
	}

	/** A post as the list parsers read it; the unnamed key carries the id (read as id and as likes). */
	private static JSONObject row(JSONObject p) throws JSONException {
		JSONObject r = new JSONObject();
		r.put("", p.getInt("id"));
		r.put("type", p.getInt("status") == 2 ? "2" : "1");
		r.put("status", p.getInt("status"));
		r.put("content", p.getJSONArray("content"));
		r.put("userpic", p.getString("userpic"));
		r.put("time", p.getString("time"));
		r.put("subjectName", p.getString("subjectName"));
		r.put("commentsSize", p.getJSONArray("comments").length());
		r.put("personName", p.getString("personName"));
		r.put("personphone", p.getString("personphone"));
		return r;
	}

	private static JSONArray rows(List<JSONObject> posts) throws JSONException {
		JSONArray out = new JSONArray();
		for (JSONObject p : posts) {
			out.put(row(p));
		}
		return out;
	}

	/** Banner and pro posts, and the general posts newer than the time the app sends. */
	private static StandInServer.Reply newerPosts(StandInServer s, StandInServer.Request req) throws JSONException {
		String time = req.params.optString("time", "");
		List<JSONObject> newer = new ArrayList<>();
		List<JSONObject> general = posts(s, 2);
		for (JSONObject p : general) {
			if (p.getString("time").compareTo(time) > 0) {
				newer.add(p);
			}
		}
		JSONObject data = new JSONObject();
		data.put("listtop", rows(posts(s, 0, 1)));
		data.put("listnew", rows(StandInServer.page(newer, req.params.optInt("page", 1), req.params.optInt("size", 10))));
		data.put("total", general.size());
		return StandInServer.Reply.data("", data);
	}

	/** General posts older than the time the app sends (the oldest it holds). */
	private static StandInServer.Reply olderPosts(StandInServer s, StandInServer.Request req) throws JSONException {
		String time = req.params.optString("time", "");
		List<JSONObject> older = new ArrayList<>();
		List<JSONObject> general = posts(s, 2);
		for (JSONObject p : general) {
			if (p.getString("time").compareTo(time) < 0) {
				older.add(p);
			}
		}
		JSONObject data = new JSONObject();
		data.put("listtop", new JSONArray());
		data.put("listnew", rows(StandInServer.page(older, req.params.optInt("page", 1), req.params.optInt("size", 10))));
		data.put("total", general.size());
		return StandInServer.Reply.data("", data);
	}

	/** One post's head (the unnamed key carries the id, read as id, likes and avatar). */
	private static StandInServer.Reply details(StandInServer s, StandInServer.Request req) throws JSONException {
		JSONObject p = post(s, req.params.optInt("id"));
		if (p == null) {
			return StandInServer.Reply.fail(3, "帖子不存在");
		}
		JSONObject data = new JSONObject();
		data.put("", p.getInt("id"));
		data.put("subjectName", p.getString("subjectName"));
		data.put("time", p.getString("time"));
		data.put("content", p.getJSONArray("content"));
		return StandInServer.Reply.data("", data);
	}

	/** A page of a post's comments (newest first) with their replies, under the unnamed key. */
	private static StandInServer.Reply comments(StandInServer s, StandInServer.Request req) throws JSONException {
		JSONObject p = post(s, req.params.optInt("id"));
		if (p == null) {
			return StandInServer.Reply.fail(3, "帖子不存在");
		}
		JSONArray all = p.getJSONArray("comments");
		List<JSONObject> list = new ArrayList<>();
		for (int i = all.length() - 1; i >= 0; i--) {
			list.add(all.getJSONObject(i));
		}
		JSONArray out = new JSONArray();
		for (JSONObject c : StandInServer.page(list, req.params.optInt("page", 1), req.params.optInt("size", 10))) {
			JSONObject r = new JSONObject();
			r.put("", c.getInt("id"));
			r.put("username", c.getString("username"));
			r.put("personphone", c.getString("personphone"));
			r.put("time", c.getString("time"));
			r.put("content", new JSONArray().put(c.getString("content")));
			JSONArray replies = new JSONArray();
			JSONArray rs = c.getJSONArray("replies");
			for (int k = 0; k < rs.length(); k++) {
				JSONObject reply = rs.getJSONObject(k);
				replies.put(new JSONObject().put("content", new JSONArray().put(reply.getString("content")))
						.put("time", reply.getString("time")).put("username", reply.getString("username"))
						.put("personphone", reply.getString("personphone")));
			}
			r.put("commentList", replies);
			out.put(r);
		}
		JSONObject data = new JSONObject();
		data.put("", out);
		data.put("time", p.getString("time"));
		data.put("userpic", p.getString("userpic"));
		data.put("subjectName", p.getString("subjectName"));
		data.put("commentsSize", all.length());
		data.put("content", p.getJSONArray("content"));
		return StandInServer.Reply.data("", data);
	}

	/** Adds the member to a likes list once; a second like is refused. */
	private static StandInServer.Reply like(StandInServer.Request req, JSONObject target) throws JSONException {
		if (req.user == null) {
			return StandInServer.Reply.notLoggedIn();
		}
		if (target == null) {
			return StandInServer.Reply.fail(3, "内容不存在");
		}
		JSONArray likes = target.getJSONArray("likes");
		for (int i = 0; i < likes.length(); i++) {
			if (likes.getInt(i) == req.user.getInt("id")) {
				return StandInServer.Reply.fail(3, "您已经赞过了");
			}
		}
		likes.put(req.user.getInt("id"));
		return StandInServer.Reply.ok("点赞成功");
	}

	private static StandInServer.Reply likePost(StandInServer s, StandInServer.Request req) throws JSONException {
		return like(req, post(s, req.params.optInt("id")));
	}

	private static StandInServer.Reply likeComment(StandInServer s, StandInServer.Request req) throws JSONException {
		return like(req, comment(s, req.params.optInt("comment_id")));
	}

	/**
	 * The member's first post, or first comment, of the day earns 1 point: the reply code is then 2.
	 * "kind" is "post" or "comment"; the day of each member's last reward is kept in "rewardDays".
	 */
	private static StandInServer.Reply rewarded(StandInServer s, StandInServer.Request req, String kind, String message)
			throws JSONException {
		String today = StandInServer.now().substring(0, 10);
		StandInServer.Reply reply = StandInServer.Reply.ok(message);
		JSONObject days = community(s).getJSONObject("rewardDays");
		String key = kind + "/" + req.user.getInt("id");
		if (!today.equals(days.optString(key))) {
			days.put(key, today);
			req.user.put("points", req.user.optInt("points") + 1);
			reply.code = 2;
		}
		return reply;
	}

	/** A comment on a post (subject_id) or a reply to a comment (comment_id), stored with the member's name. */
	private static StandInServer.Reply reply(StandInServer s, StandInServer.Request req) throws JSONException {
		if (req.user == null) {
			return StandInServer.Reply.notLoggedIn();
		}
		String content = req.params.optString("content").trim();
		if (content.isEmpty()) {
			return StandInServer.Reply.fail(3, "内容不能为空");
		}
		JSONObject entry = new JSONObject();
		entry.put("personId", req.user.getInt("id"));
		entry.put("username", req.user.optString("userName", "null"));
		entry.put("personphone", req.user.optString("mobile", "null"));
		entry.put("time", StandInServer.now());
		entry.put("content", content);
		if (req.params.has("subject_id")) {
			JSONObject p = post(s, req.params.optInt("subject_id"));
			if (p == null) {
				return StandInServer.Reply.fail(3, "帖子不存在");
			}
			JSONObject c = community(s);
			entry.put("id", c.getInt("nextCommentId"));
			c.put("nextCommentId", c.getInt("nextCommentId") + 1);
			entry.put("userpic", req.user.optString("userImage", "null"));
			entry.put("likes", new JSONArray());
			entry.put("replies", new JSONArray());
			p.getJSONArray("comments").put(entry);
		} else {
			JSONObject target = comment(s, req.params.optInt("comment_id"));
			if (target == null) {
				return StandInServer.Reply.fail(3, "评论不存在");
			}
			target.getJSONArray("replies").put(entry);
		}
		return rewarded(s, req, "comment", "发表成功");
	}

	/** A new general post by the member; "url" (an uploaded file's id) is added to its content. */
	private static StandInServer.Reply publish(StandInServer s, StandInServer.Request req) throws JSONException {
		if (req.user == null) {
			return StandInServer.Reply.notLoggedIn();
		}
		String title = req.params.optString("subjectName").trim();
		String content = req.params.optString("content").trim();
		if (title.isEmpty() || content.isEmpty()) {
			return StandInServer.Reply.fail(3, "请填写完整的主题");
		}
		JSONArray parts = new JSONArray().put(content);
		if (req.params.has("url")) {
			String url = req.params.getString("url");
			if (!s.files.containsKey("/hx/" + url)) {
				return StandInServer.Reply.fail(3, "图片不存在");
			}
			parts.put(url);
		}
		JSONObject c = community(s);
		JSONObject p = new JSONObject();
		p.put("id", c.getInt("nextPostId"));
		c.put("nextPostId", c.getInt("nextPostId") + 1);
		p.put("status", 2);
		p.put("personId", req.user.getInt("id"));
		p.put("personName", req.user.optString("userName", "null"));
		p.put("personphone", req.user.optString("mobile", "null"));
		p.put("userpic", req.user.optString("userImage", "null"));
		p.put("subjectName", title);
		p.put("content", parts);
		p.put("time", StandInServer.now());
		p.put("likes", new JSONArray());
		p.put("comments", new JSONArray());
		c.getJSONArray("posts").put(p);
		return rewarded(s, req, "post", "发帖成功");
	}

	/** Stores the uploaded bytes under /hx/upload/<pathkey>/<name>.<file_type> and replies that path. */
	private static StandInServer.Reply upload(StandInServer s, StandInServer.Request req) throws JSONException {
		if (req.user == null) {
			return StandInServer.Reply.notLoggedIn();
		}
		if (req.body == null || req.body.length == 0) {
			return StandInServer.Reply.fail(3, "文件为空");
		}
		String type = req.headers.getOrDefault("file_type", "jpg");
		String key = req.headers.getOrDefault("pathkey", "file");
		String id = "upload/" + key + "/" + UUID.randomUUID().toString().replace("-", "") + "." + type;
		s.files.put("/hx/" + id, req.body);
		return StandInServer.Reply.ok("", new JSONObject().put("file_id", id));
	}

	/** One page (10 rows) of a member's own posts, newest first. */
	private static StandInServer.Reply myPosts(StandInServer s, StandInServer.Request req) throws JSONException {
		int userId = req.params.optInt("userId");
		List<JSONObject> mine = new ArrayList<>();
		for (JSONObject p : posts(s, 0, 1, 2)) {
			if (p.getInt("personId") == userId) {
				mine.add(p);
			}
		}
		JSONArray rows = new JSONArray();
		for (JSONObject p : StandInServer.page(mine, req.params.optInt("page", 1), 10)) {
			JSONObject r = new JSONObject();
			r.put("", p.getInt("id"));
			r.put("content", p.getJSONArray("content"));
			r.put("time", p.getString("time"));
			r.put("subjectName", p.getString("subjectName"));
			r.put("commentsSize", p.getJSONArray("comments").length());
			r.put("personName", p.getString("personName"));
			rows.put(r);
		}
		return StandInServer.Reply.data("", new JSONObject().put("rows", rows));
	}
}
