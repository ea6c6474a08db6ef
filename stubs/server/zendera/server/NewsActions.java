/*
 * Stand-in server actions for health news and health knowledge (see StandInServer).
 */
package zendera.server;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.List;

final class NewsActions {

	private static final String NEWS = "com.xguanjia.client.action.zw.HealthNewsAction$";
	private static final String KNOWLEDGE = "com.xguanjia.client.action.zw.HealthKnowledgeAction$";

	private NewsActions() {
	}

	static void register(StandInServer s) throws JSONException {
		s.on(NEWS + "getHealthNewsList", req -> newsList(s, req, false));
		s.on(NEWS + "updateHealthNewsList", req -> newsList(s, req, true));
		s.on(NEWS + "getHealthNewsContent", req -> content(items(s, "news"), req));
		s.on(KNOWLEDGE + "getHealthKnowledgeList", req -> list(items(s, "knowledge"), null, "33333", null, req, false));
		s.on(KNOWLEDGE + "updateHealthKnowledgeList", req -> list(items(s, "knowledge"), null, "33333", null, req, true));
		s.on(KNOWLEDGE + "getHealthKnowledgeContent", req -> content(items(s, "knowledge"), req));
	}

	private static JSONArray items(StandInServer s, String kind) throws JSONException {
		return s.data.getJSONObject("news").getJSONArray(kind);
	}

	/** Hot news (type 10005, marked 55555) or public health news (type 10004, marked 44444). */
	private static StandInServer.Reply newsList(StandInServer s, StandInServer.Request req, boolean update)
			throws JSONException {
		boolean hot = req.params.optInt("type") == 10005;
		return list(items(s, "news"), hot ? "10005" : "10004", hot ? "55555" : "44444",
				hot ? "hotimagepath" : "publicimagepath", req, update);
	}

	/**
	 * One page (page/num, newest first) of the items of this type. An update with the time of the newest cached
	 * item ("0" = nothing cached) answers the items newer than it instead, at most num of them.
	 */
	private static StandInServer.Reply list(JSONArray all, String type, String mark, String imageKey,
			StandInServer.Request req, boolean update) throws JSONException {
		List<JSONObject> items = new ArrayList<>();
		for (int i = 0; i < all.length(); i++) {
			if (type == null || type.equals(all.getJSONObject(i).getString("type"))) {
				items.add(all.getJSONObject(i));
			}
		}
		items.sort((a, b) -> b.optString("time").compareTo(a.optString("time")));
		int num = Math.max(1, req.params.optInt("num", 5));
		int page = Math.max(1, req.params.optInt("page", 1));
		String time = req.params.optString("time", "0");
		List<JSONObject> chosen = new ArrayList<>();
		if (update && !"0".equals(time)) {
			for (JSONObject item : items) {
				if (item.getString("time").compareTo(time) > 0 && chosen.size() < num) {
					chosen.add(item);
				}
			}
		} else {
			chosen = StandInServer.page(items, page, num);
		}
		JSONArray records = new JSONArray();
		for (JSONObject item : chosen) {
			JSONObject r = new JSONObject();
			r.put("", item.getInt("id"));
			for (String key : new String[] {"type", "title", "content", "time"}) {
				r.put(key, item.getString(key));
			}
			if (imageKey != null && item.has("image")) {
				r.put(imageKey, new JSONArray().put(item.getString("image")));
			}
			records.put(r);
		}
		JSONObject data = new JSONObject().put("type1", mark).put("total", items.size()).put("records", records);
		return StandInServer.Reply.data("", data);
	}

	/** The article with the requested id, its text and pictures; an unknown id gets no article (the app says deleted). */
	private static StandInServer.Reply content(JSONArray all, StandInServer.Request req) throws JSONException {
		JSONObject data = new JSONObject();
		for (int i = 0; i < all.length(); i++) {
			JSONObject item = all.getJSONObject(i);
			if (item.getInt("id") == req.params.optInt("id", -1)) {
				data.put("type1", "9999").put("", item.getInt("id")).put("time", item.getString("time"))
						.put("title", item.getString("title")).put("content", item.getJSONArray("body"));
			}
		}
		return StandInServer.Reply.data("", data);
	}
}
