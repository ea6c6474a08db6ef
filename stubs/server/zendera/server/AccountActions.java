/*
 * Stand-in server actions for account (see StandInServer): profile settings, security questions, password change
 * and reset. Profile fields and the MD5 password live on the seeded users; the security questions, keyed by member
 * id, and the accounts whose answer has just been checked (allowed to reset once) under the data key "account".
 */
package zendera.server;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

final class AccountActions {

	private static final String MEMBER = "com.xguanjia.client.action.zw.MemberAction$";
	private static final String[] PROFILE_KEYS = {"userImage", "userName", "userSex", "userAge", "userJob", "userComeFrom",
			"recaddress", "mobile"};

	private AccountActions() {
	}

	static void register(StandInServer s) {
		s.on(MEMBER + "getMemberSetting", req -> saveProfile(s, req));
		s.on(MEMBER + "chaeckSetQuesttion", req -> questionsSet(s, req));
		s.on(MEMBER + "getMemberSettingPasswordQuestion", req -> setQuestions(s, req));
		s.on(MEMBER + "getMemberQuestion", req -> questions(s, req));
		s.on(MEMBER + "getMemberCheckQuestion", req -> checkAnswer(s, req));
		s.on(MEMBER + "getMemberSetPassword", req -> resetPassword(s, req));
		s.on(MEMBER + "getMemberUpdatePassword", req -> changePassword(req));
	}

	private static JSONObject account(StandInServer s) throws JSONException {
		return s.data.getJSONObject("account");
	}

	/** The member's security questions ({id, question, answer}), empty when none are set. */
	private static JSONArray questionsOf(StandInServer s, JSONObject user) throws JSONException {
		JSONArray list = account(s).getJSONObject("questions").optJSONArray(String.valueOf(user.getInt("id")));
		return list == null ? new JSONArray() : list;
	}

	/** Stores the profile fields sent (each only when sent); a new avatar must be an uploaded file. */
	private static StandInServer.Reply saveProfile(StandInServer s, StandInServer.Request req) throws JSONException {
		if (req.member() == null) {
			return StandInServer.Reply.notLoggedIn();
		}
		if (req.params.has("userImage") && !s.files.containsKey("/hx/" + req.params.getString("userImage"))) {
			return StandInServer.Reply.fail(3, "头像不存在");
		}
		for (String key : PROFILE_KEYS) {
			if (req.params.has(key)) {
				req.user.put(key, req.params.getString(key));
			}
		}
		return StandInServer.Reply.ok("保存成功");
	}

	private static StandInServer.Reply questionsSet(StandInServer s, StandInServer.Request req) throws JSONException {
		if (req.user == null) {
			return StandInServer.Reply.notLoggedIn();
		}
		return StandInServer.Reply.ok(questionsOf(s, req.user).length() == 0 ? "密保未设置" : "密保问题已设置");
	}

	/** Replaces the member's questions with the answered ones sent (question0..answer0.., size). */
	private static StandInServer.Reply setQuestions(StandInServer s, StandInServer.Request req) throws JSONException {
		if (req.user == null) {
			return StandInServer.Reply.notLoggedIn();
		}
		int size = req.params.optInt("size");
		JSONObject account = account(s);
		JSONArray list = new JSONArray();
		for (int i = 0; i < size; i++) {
			int id = account.getInt("nextQuestionId");
			account.put("nextQuestionId", id + 1);
			list.put(new JSONObject().put("id", id).put("question", req.params.getString("question" + i))
					.put("answer", req.params.getString("answer" + i)));
		}
		account.getJSONObject("questions").put(String.valueOf(req.user.getInt("id")), list);
		return StandInServer.Reply.ok("设置成功");
	}

	/** The account's questions (no answers), as parseQuestionList reads them: size, "<i>" id and "questtion<i>". */
	private static StandInServer.Reply questions(StandInServer s, StandInServer.Request req) throws JSONException {
		JSONObject user = s.userByLoginName(req.params.optString("loginName"));
		JSONObject data = new JSONObject().put("size", 0);
		if (user == null) {
			return StandInServer.Reply.data("账号不存在", data);
		}
		JSONArray list = questionsOf(s, user);
		data.put("size", list.length());
		for (int i = 0; i < list.length(); i++) {
			data.put("" + i, list.getJSONObject(i).getInt("id"));
			data.put("questtion" + i, list.getJSONObject(i).getString("question"));
		}
		return StandInServer.Reply.data("", data);
	}

	/** A right answer to one of the account's questions allows one password reset. */
	private static StandInServer.Reply checkAnswer(StandInServer s, StandInServer.Request req) throws JSONException {
		String loginName = req.params.optString("loginName");
		JSONObject user = s.userByLoginName(loginName);
		if (user == null) {
			return StandInServer.Reply.ok("账号不存在");
		}
		JSONArray list = questionsOf(s, user);
		for (int i = 0; i < list.length(); i++) {
			JSONObject q = list.getJSONObject(i);
			if (q.getInt("id") == req.params.optInt("id")) {
				if (!q.getString("answer").equals(req.params.optString("answer").trim())) {
					break;
				}
				account(s).getJSONObject("verified").put(loginName, true);
				return StandInServer.Reply.ok("密保验证成功");
			}
		}
		return StandInServer.Reply.ok("密保答案错误");
	}

	private static StandInServer.Reply resetPassword(StandInServer s, StandInServer.Request req) throws JSONException {
		String loginName = req.params.optString("loginName");
		JSONObject user = s.userByLoginName(loginName);
		if (user == null || account(s).getJSONObject("verified").remove(loginName) == null) {
			return StandInServer.Reply.ok("请先验证密保问题");
		}
		user.put("password", req.params.getString("password"));
		return StandInServer.Reply.ok("密码设置成功!");
	}

	/** The old password (MD5) must match the member's before the new one is stored. */
	private static StandInServer.Reply changePassword(StandInServer.Request req) throws JSONException {
		if (req.user == null) {
			return StandInServer.Reply.notLoggedIn();
		}
		if (!req.user.getString("password").equalsIgnoreCase(req.params.optString("password"))) {
			return StandInServer.Reply.ok("原密码错误");
		}
		req.user.put("password", req.params.getString("newpassword"));
		return StandInServer.Reply.ok("密码修改成功!");
	}
}
