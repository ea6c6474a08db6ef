/*
 * Stand-in server actions for the health channel videos (see StandInServer): the three video lists
 * (first page, update check, load more), program details with the episodes of a series, and points
 * spent to watch.
 */
package zendera.server;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

final class VideoActions {

	private static final String ACTION = "com.xguanjia.client.action.";

	private VideoActions() {
	}

	static void register(StandInServer s) throws IOException {
		s.on(ACTION + "VideoAction$getVideoPageList", req -> pageList(s, req));
		s.on(ACTION + "VideoAction$newVideoPageList", req -> newPageList(s, req));
		s.on(ACTION + "VideoAction$getVideoDetails", req -> details(s, req));
		s.on(ACTION + "VideoAction$conVideointegrals", req -> spend(req));
		// zw.MemberAction$getMemberGrade and $getIntegral (grade and points of the signed-in member) are MemberActions'
		// every video plays the short clip shipped beside this file, served under the path the app builds
		byte[] clip = StandInServer.readBytes(VideoActions.class.getResourceAsStream("video_clip.mp4"));
		JSONArray videos = s.data.optJSONObject("video").optJSONArray("videos");
		for (int i = 0; i < videos.length(); i++) {
			s.files.put("/hx/" + videos.optJSONObject(i).optString("videoUrl"), clip);
		}
	}

	/** The videos of one category (0 综合视频, 1 名家讲座, 2 四时养生), newest first. */
	private static List<JSONObject> category(StandInServer s, int type) {
		List<JSONObject> out = new ArrayList<>();
		JSONArray videos = s.data.optJSONObject("video").optJSONArray("videos");
		for (int i = 0; i < videos.length(); i++) {
			if (videos.optJSONObject(i).optInt("type") == type) {
				out.add(videos.optJSONObject(i));
			}
		}
		out.sort((a, b) -> b.optString("time").compareTo(a.optString("time")));
		return out;
	}

	/** The page the app asks for: page `page` (from 1) of `size` rows. */
	private static List<JSONObject> page(List<JSONObject> all, JSONObject params) {
		return StandInServer.page(all, params.optInt("page", 1), Math.max(1, params.optInt("size", 5)));
	}

	/** The list reply: data.total (all videos of the category) and data.rows as the list parser reads them. */
	private static StandInServer.Reply rows(int code, int total, List<JSONObject> videos) throws JSONException {
		JSONArray rows = new JSONArray();
		for (JSONObject v : videos) {
			JSONObject row = new JSONObject();
			row.put("", v.getInt(""));
			for (String key : new String[] {"type", "time", "type_id", "videoUrl", "name", "introduction"}) {
				row.put(key, v.getString(key));
			}
			rows.put(row);
		}
		StandInServer.Reply reply = StandInServer.Reply.data("", new JSONObject().put("total", total).put("rows", rows));
		reply.code = code;
		return reply;
	}

	/**
	 * First load and reload (time "0"): the asked page. Update check (time = the newest time the app
	 * holds): code 0 with the newer videos, code 2 with the first page when more than a page is new (the
	 * app then drops its cache), code 1 with no rows when nothing is new.
	 */
	private static StandInServer.Reply pageList(StandInServer s, StandInServer.Request req) throws JSONException {
		List<JSONObject> all = category(s, req.params.optInt("type"));
		String time = req.params.optString("time", "0");
		if ("0".equals(time)) {
			return rows(0, all.size(), page(all, req.params));
		}
		List<JSONObject> newer = new ArrayList<>();
		for (JSONObject v : all) {
			if (v.getString("time").compareTo(time) > 0) {
				newer.add(v);
			}
		}
		if (newer.isEmpty()) {
			return rows(1, all.size(), newer);
		}
		if (newer.size() > req.params.optInt("size", 5)) {
			return rows(2, all.size(), StandInServer.page(all, 1, Math.max(1, req.params.optInt("size", 5))));
		}
		return rows(0, all.size(), newer);
	}

	/** Load more: the `size` videos older than `time` (the oldest the app holds); without a time, page `page`. */
	private static StandInServer.Reply newPageList(StandInServer s, StandInServer.Request req) throws JSONException {
		List<JSONObject> all = category(s, req.params.optInt("type"));
		if (!req.params.has("time")) {
			return rows(0, all.size(), page(all, req.params));
		}
		List<JSONObject> older = new ArrayList<>();
		for (JSONObject v : all) {
			if (v.getString("time").compareTo(req.params.getString("time")) < 0
					&& older.size() < req.params.optInt("size", 5)) {
				older.add(v);
			}
		}
		return rows(0, all.size(), older);
	}

	private static JSONObject program(JSONObject v) throws JSONException {
		JSONObject p = new JSONObject();
		p.put("", v.getInt(""));
		p.put("videoUrl", v.getString("videoUrl"));
		p.put("videoName", v.getString("name"));
		for (String key : new String[] {"introduction", "compere", "genre"}) {
			p.put(key, v.getString(key));
		}
		p.put("integrals", v.getInt("integrals"));
		return p;
	}

	/** The asked program, with every episode of its series (videos sharing its type_id) in id order. */
	private static StandInServer.Reply details(StandInServer s, StandInServer.Request req) throws JSONException {
		int id = req.params.optInt("id");
		JSONArray videos = s.data.getJSONObject("video").getJSONArray("videos");
		JSONObject asked = null;
		for (int i = 0; i < videos.length(); i++) {
			if (videos.getJSONObject(i).getInt("") == id) {
				asked = videos.getJSONObject(i);
			}
		}
		if (asked == null) {
			return StandInServer.Reply.fail(3, "视频不存在");
		}
		List<JSONObject> series = new ArrayList<>();
		for (int i = 0; i < videos.length(); i++) {
			if (videos.getJSONObject(i).getString("type_id").equals(asked.getString("type_id"))) {
				series.add(videos.getJSONObject(i));
			}
		}
		series.sort((a, b) -> Integer.compare(a.optInt(""), b.optInt("")));
		JSONArray list = new JSONArray();
		for (JSONObject v : series) {
			list.put(program(v));
		}
		return StandInServer.Reply.data("", program(asked).put("seriesList", list));
	}

	/** Takes the price of an episode from the signed-in member's points. */
	private static StandInServer.Reply spend(StandInServer.Request req) throws JSONException {
		if (req.user == null) {
			return StandInServer.Reply.notLoggedIn();
		}
		int integrals = req.params.optInt("integrals");
		int points = req.user.optInt("points");
		if (integrals < 0 || integrals > points) {
			return StandInServer.Reply.fail(3, "积分不足");
		}
		req.user.put("points", points - integrals);
		return StandInServer.Reply.data("", new JSONObject().put("integral", points - integrals));
	}
}
