/*
 * Stand-in server actions for messages and friends (see StandInServer): the friend circle built from
 * the seeded referral links, new messages since a time, and sending a message, stored for its sender
 * and its receiver. Data under the key "social": members who are not app users, referral links
 * (referrer id, member id, time) and messages (fromwho id, towho login name, content, receivetime).
 */
package zendera.server;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.List;

final class SocialActions {

	private static final String MEMBER = "com.xguanjia.client.action.zw.MemberAction$";

	private SocialActions() {
	}

	static void register(StandInServer s) {
		s.on(MEMBER + "getFriends2", req -> req.user == null ? StandInServer.Reply.notLoggedIn()
				: friends(s, req.user, req.params.optString("time")));
		s.on(MEMBER + "getNewMessagesList", req -> req.user == null ? StandInServer.Reply.notLoggedIn()
				: newMessages(s, req.user, req.params.optString("time")));
		s.on(MEMBER + "receiveMessages", req -> req.user == null ? StandInServer.Reply.notLoggedIn()
				: send(s, req.user, req.params));
	}

	private static JSONObject social(StandInServer s) throws JSONException {
		return s.data.getJSONObject("social");
	}

	/** An app user or a seeded member by id, as {id, loginName, nickName, imagePath}; null when unknown. */
	private static JSONObject person(StandInServer s, int id) throws JSONException {
		JSONObject user = s.user(id);
		if (user != null) {
			return new JSONObject().put("id", id).put("loginName", user.getString("loginName"))
					.put("nickName", user.optString("userName", "null")).put("imagePath", user.optString("userImage", "null"));
		}
		JSONArray members = social(s).getJSONArray("members");
		for (int i = 0; i < members.length(); i++) {
			if (members.getJSONObject(i).getInt("id") == id) {
				return members.getJSONObject(i);
			}
		}
		return null;
	}

	private static JSONObject personByLogin(StandInServer s, String loginName) throws JSONException {
		JSONObject user = s.userByLoginName(loginName);
		if (user != null) {
			return person(s, user.getInt("id"));
		}
		JSONArray members = social(s).getJSONArray("members");
		for (int i = 0; i < members.length(); i++) {
			if (members.getJSONObject(i).getString("loginName").equals(loginName)) {
				return members.getJSONObject(i);
			}
		}
		return null;
	}

	/** The imagePath as the app reads it: "null", or an absolute address on this stand-in. */
	private static String image(StandInServer s, JSONObject person) {
		String path = person.optString("imagePath", "null");
		return path.startsWith("/") ? s.base() + path : path;
	}

	/**
	 * "recommen": who referred the member; "listb": everyone the member referred, and whom they referred
	 * in turn, each with its referrer ("reid"); only links made after the given time.
	 */
	private static StandInServer.Reply friends(StandInServer s, JSONObject user, String since) throws JSONException {
		JSONArray links = social(s).getJSONArray("referrals");
		int me = user.getInt("id");
		JSONObject recommen = new JSONObject();
		JSONArray listb = new JSONArray();
		List<Integer> referrers = new ArrayList<>();
		referrers.add(me);
		for (int r = 0; r < referrers.size(); r++) {
			for (int i = 0; i < links.length(); i++) {
				JSONObject link = links.getJSONObject(i);
				JSONObject member = person(s, link.getInt("member"));
				if (link.getInt("referrer") != referrers.get(r) || member == null || referrers.contains(member.getInt("id"))) {
					continue;
				}
				referrers.add(member.getInt("id"));
				if (link.getString("time").compareTo(since) > 0) {
					listb.put(new JSONObject().put("", member.getInt("id")).put("imagePath", image(s, member))
							.put("time", link.getString("time")).put("nickName", member.getString("nickName"))
							.put("loginName", member.getString("loginName")).put("reid", referrers.get(r)));
				}
			}
		}
		for (int i = 0; i < links.length(); i++) {
			JSONObject link = links.getJSONObject(i);
			JSONObject referrer = person(s, link.getInt("referrer"));
			if (link.getInt("member") == me && referrer != null) {
				recommen.put("", referrer.getInt("id")).put("imagePath", image(s, referrer))
						.put("nickName", referrer.getString("nickName")).put("loginName", referrer.getString("loginName"));
			}
		}
		return StandInServer.Reply.data("", new JSONObject().put("recommen", recommen).put("listb", listb));
	}

	/** The messages the member sent or received after the given time, oldest first, each with its sender. */
	private static StandInServer.Reply newMessages(StandInServer s, JSONObject user, String since) throws JSONException {
		JSONArray all = social(s).getJSONArray("messages");
		List<JSONObject> mine = new ArrayList<>();
		for (int i = 0; i < all.length(); i++) {
			JSONObject m = all.getJSONObject(i);
			boolean toMe = m.getString("towho").equals(user.getString("loginName"));
			if ((toMe || m.getInt("fromwho") == user.getInt("id")) && m.getString("receivetime").compareTo(since) > 0) {
				mine.add(m);
			}
		}
		mine.sort((a, b) -> a.optString("receivetime").compareTo(b.optString("receivetime")));
		JSONArray news = new JSONArray();
		for (JSONObject m : mine) {
			JSONObject from = person(s, m.getInt("fromwho"));
			news.put(new JSONObject().put("", m.getInt("id")).put("fromwho", String.valueOf(m.getInt("fromwho")))
					.put("towho", m.getString("towho")).put("content", m.getString("content"))
					.put("receivetime", m.getString("receivetime"))
					.put("fromMember", new JSONObject().put("", from.getInt("id")).put("nickname", from.getString("nickName"))
							.put("loginName", from.getString("loginName"))));
		}
		return StandInServer.Reply.data("", new JSONObject().put("news", news));
	}

	/** Stores a message from the member to the login name "to", stamped now. */
	private static StandInServer.Reply send(StandInServer s, JSONObject user, JSONObject params) throws JSONException {
		String to = params.optString("to");
		if (personByLogin(s, to) == null) {
			return StandInServer.Reply.fail(3, "用户不存在");
		}
		JSONArray all = social(s).getJSONArray("messages");
		all.put(new JSONObject().put("id", StandInServer.nextId(all)).put("fromwho", user.getInt("id")).put("towho", to)
				.put("content", params.optString("content")).put("receivetime", StandInServer.now()));
		return StandInServer.Reply.ok("发送成功");
	}
}
