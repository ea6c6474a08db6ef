/*
 * Stand-in server actions for the enterprise site (see StandInServer): the company profile, the
 * corporate events and styles lists (with the styles' marquee images) and the article content.
 */
package zendera.server;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.List;

final class EnterpriseActions {

	private static final String ACTION = "com.xguanjia.client.action.zw.";
	private static final int EVENTS = 10001;

	private EnterpriseActions() {
	}

	static void register(StandInServer s) {
		s.on(ACTION + "EnterpriseProfileAction$getEnterpriseProfile", req -> profile(s));
		s.on(ACTION + "EnterpriseAction$getEnterpriseList", req -> list(s, req, false));
		s.on(ACTION + "EnterpriseAction$updateEnterpriseList", req -> list(s, req, true));
		s.on(ACTION + "EnterpriseAction$getEnterpriseContent", req -> content(s, req));
	}

	private static JSONObject site(StandInServer s) throws JSONException {
		return s.data.getJSONObject("enterprise");
	}

	/** The company profile records. */
	private static StandInServer.Reply profile(StandInServer s) throws JSONException {
		JSONArray results = new JSONArray();
		JSONArray profiles = site(s).getJSONArray("profile");
		for (int i = 0; i < profiles.length(); i++) {
			JSONObject p = profiles.getJSONObject(i);
			results.put(new JSONObject().put("", p.getInt("id")).put("companyProfile", p.getString("companyProfile"))
					.put("corporateCulture", p.getString("corporateCulture")).put("linkman", p.getString("linkman"))
					.put("time", p.getString("time")));
		}
		JSONObject data = new JSONObject().put("type1", "22222").put("results", results);
		return StandInServer.Reply.data("", data);
	}

	/** Records of the list named by "type", newest first. */
	private static List<JSONObject> records(StandInServer s, int type) throws JSONException {
		JSONArray all = site(s).getJSONArray(type == EVENTS ? "events" : "styles");
		List<JSONObject> out = new ArrayList<>();
		for (int i = 0; i < all.length(); i++) {
			out.add(all.getJSONObject(i));
		}
		out.sort((a, b) -> b.optString("time").compareTo(a.optString("time")));
		return out;
	}

	/**
	 * One page of events (type 10001) or styles (10003). Without a time cursor ("0" or absent) the
	 * page "page" of "num" records; with one, load-more gives the next "num" records older than it,
	 * and the update gives every record newer than it (code 1 when there is none).
	 */
	private static StandInServer.Reply list(StandInServer s, StandInServer.Request req, boolean update)
			throws JSONException {
		int type = req.params.optInt("type");
		int num = Math.max(1, req.params.optInt("num", 5));
		int page = Math.max(1, req.params.optInt("page", 1));
		String time = req.params.optString("time", "0");
		boolean cursor = !time.isEmpty() && !"0".equals(time);
		List<JSONObject> all = records(s, type);
		List<JSONObject> chosen = new ArrayList<>();
		if (!cursor) {
			chosen.addAll(StandInServer.page(all, page, num));
		} else {
			for (JSONObject r : all) {
				int order = r.optString("time").compareTo(time);
				if (update ? order > 0 : (order < 0 && chosen.size() < num)) {
					chosen.add(r);
				}
			}
		}
		JSONArray rows = new JSONArray();
		for (JSONObject r : chosen) {
			rows.put(new JSONObject().put("", r.getInt("id")).put("type", String.valueOf(type))
					.put("title", r.getString("title")).put("content", r.getString("content"))
					.put("time", r.getString("time")).put("images", r.getJSONArray("images")));
		}
		JSONObject data = new JSONObject().put("total", all.size()).put("records", rows);
		if (type != EVENTS) {
			data.put("type1", "11111").put("image", images(s));
		}
		StandInServer.Reply reply = StandInServer.Reply.data("", data);
		if (update && cursor && chosen.isEmpty()) {
			reply.code = 1;
		}
		return reply;
	}

	/** The styles tab's marquee images. */
	private static JSONArray images(StandInServer s) throws JSONException {
		JSONArray out = new JSONArray();
		JSONArray all = site(s).getJSONArray("images");
		for (int i = 0; i < all.length(); i++) {
			JSONObject m = all.getJSONObject(i);
			out.put(new JSONObject().put("", m.getInt("id")).put("time", m.getString("time"))
					.put("iamgename", m.getString("name")).put("imagePath", m.getString("imagePath")));
		}
		return out;
	}

	/** An event's or style's article; an id that is not there gives no article. */
	private static StandInServer.Reply content(StandInServer s, StandInServer.Request req) throws JSONException {
		int id = req.params.getInt("id");
		JSONObject data = new JSONObject();
		for (String list : new String[] {"events", "styles"}) {
			JSONArray all = site(s).getJSONArray(list);
			for (int i = 0; i < all.length(); i++) {
				JSONObject r = all.getJSONObject(i);
				if (r.getInt("id") == id) {
					data.put("type1", "9999").put("time", r.getString("time")).put("title", r.getString("title"))
							.put("content", r.getJSONArray("article"));
				}
			}
		}
		return StandInServer.Reply.data("", data);
	}
}
