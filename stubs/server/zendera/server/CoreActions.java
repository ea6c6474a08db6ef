/*
 * Stand-in server actions for login, the update check and the main menu (see StandInServer).
 */
package zendera.server;

import org.json.JSONException;
import org.json.JSONObject;

final class CoreActions {

	private static final String ACTION = "com.xguanjia.client.action.";

	private CoreActions() {
	}

	static void register(StandInServer s) {
		s.on(ACTION + "zw.MemberLoginAction$getMemberLoggin", req -> login(s, req));
		s.on(ACTION + "UpdateAction$update", req -> update(s, req));
		s.on(ACTION + "zw.MainmenusAction$getmainmenu", req -> mainMenu(s, req));
	}

	/** Account and MD5 password checked against the seeded users; a new session on success. */
	private static StandInServer.Reply login(StandInServer s, StandInServer.Request req) throws JSONException {
		String loginName = req.params.optString("loginName");
		String password = req.params.optString("password");
		JSONObject user = s.userByLoginName(loginName);
		if (user == null) {
			return StandInServer.Reply.fail(3, "账号不存在");
		}
		if (!user.getString("password").equalsIgnoreCase(password)) {
			return StandInServer.Reply.fail(3, "密码错误");
		}
		StandInServer.Reply reply = StandInServer.Reply.data("登录成功", profile(user));
		reply.setToken = s.newSession(user);
		return reply;
	}

	/** The member profile as the login parser reads it; the unnamed key carries the member id. */
	static JSONObject profile(JSONObject user) throws JSONException {
		JSONObject p = new JSONObject();
		p.put("", user.getInt("id"));
		for (String key : new String[] {"recaddress", "userComeFrom", "userImage", "userName", "userJob", "userAge",
				"loginName", "mobile"}) {
			p.put(key, user.optString(key, "null"));
		}
		p.put("membergrade", String.valueOf(user.optInt("membergrade")));
		p.put("newMember", user.optString("newMember", "0"));
		return p;
	}

	/** Replies the update notes when the stand-in's version is newer than the app's. */
	private static StandInServer.Reply update(StandInServer s, StandInServer.Request req) throws JSONException {
		JSONObject current = s.data.getJSONObject("version");
		JSONObject info = new JSONObject();
		if (compare(current.getString("version"), req.params.optString("appVersion", "0")) > 0) {
			info.put("memo", current.getString("memo"));
			info.put("clientPath", current.getString("clientPath"));
			info.put("version", current.getString("version"));
			info.put("isUpdate", current.getInt("isUpdate"));
		}
		return StandInServer.Reply.data("", info);
	}

	private static int compare(String a, String b) {
		String[] x = a.split("\\."), y = b.split("\\.");
		for (int i = 0; i < Math.max(x.length, y.length); i++) {
			int p = i < x.length ? parse(x[i]) : 0, q = i < y.length ? parse(y[i]) : 0;
			if (p != q) {
				return Integer.compare(p, q);
			}
		}
		return 0;
	}

	private static int parse(String n) {
		try {
			return Integer.parseInt(n.trim());
		} catch (NumberFormatException e) {
			return 0;
		}
	}

	/** Banners, activity entries and the new-content counters for the signed-in member. */
	private static StandInServer.Reply mainMenu(StandInServer s, StandInServer.Request req) throws JSONException {
		JSONObject menu = s.data.getJSONObject("mainmenu");
		JSONObject codeMap = new JSONObject(menu.getJSONObject("codeMap").toString());
		if (req.user != null) {
			codeMap.put("", req.user.optInt("points"));
		}
		JSONObject data = new JSONObject();
		data.put("mainmenuMap", menu.getJSONArray("banners"));
		data.put("activityMap", menu.getJSONArray("activities"));
		data.put("codeMap", codeMap);
		return StandInServer.Reply.data("", data);
	}
}
