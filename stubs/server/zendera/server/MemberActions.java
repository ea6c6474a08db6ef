/*
 * Stand-in server actions for the member centre (see StandInServer): profile, grade and points,
 * daily and in-store sign-in, continuous-sign and referral awards, the events list, points history
 * and the order and prize lists. Points live on the seeded users ("points"); everything else under
 * the data key "member".
 */
package zendera.server;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.List;

final class MemberActions {

	private static final String ACTION = "com.xguanjia.client.action.";
	private static final String MEMBER = ACTION + "zw.MemberAction$";
	private static final String[] AWARD_ACTIONS = {"getSevenContinuousSign", "getTwentyContinuousSign",
			"getFourtyContinuousSign"};

	private MemberActions() {
	}

	static void register(StandInServer s) {
		s.on(MEMBER + "getMemberInfo", req -> withUser(req, u -> StandInServer.Reply.data("", CoreActions.profile(u))));
		s.on(MEMBER + "getMemberGrade", req -> withUser(req, u -> StandInServer.Reply.data("",
				new JSONObject().put("membergrade", String.valueOf(u.optInt("membergrade"))))));
		s.on(MEMBER + "getIntegral", req -> withUser(req, u -> StandInServer.Reply.data("",
				new JSONObject().put("integral", u.optInt("points")))));
		s.on(MEMBER + "getIntegralList", req -> withUser(req, u -> StandInServer.Reply.data("",
				new JSONObject().put("totalintegral", String.valueOf(u.optInt("points"))))));
		s.on(MEMBER + "newgetIntegralList", req -> withUser(req, u -> pointsHistory(s, u, req.params.optString("time", "0"))));
		s.on(MEMBER + "getStruts", req -> withUser(req, u -> StandInServer.Reply.data("",
				new JSONObject().put("", newMessages(s, u, req.params.optString("mesTime")) ? 0 : 1))));
		s.on(MEMBER + "getSignInIntegralState", req -> withUser(req, u -> StandInServer.Reply.data("",
				new JSONObject().put("mapData", signedToday(s, u, "daily", null) ? 1 : 0))));
		s.on(MEMBER + "getSignInIntegral", req -> withUser(req, u -> dailySignIn(s, u)));
		s.on(MEMBER + "getIntegralState", req -> withUser(req, u -> storeState(s, u)));
		s.on(MEMBER + "getSignIntegral", req -> withUser(req, u -> storeSignIn(s, u, req.params)));
		for (int i = 0; i < AWARD_ACTIONS.length; i++) {
			final int type = i;
			s.on(ACTION + "zw.NewUserAwardAction$" + AWARD_ACTIONS[i], req -> withUser(req, u -> claimAward(s, u, type)));
		}
		s.on(ACTION + "zw.NewUserAwardAction$getReceiveRecommenPrize",
				req -> withUser(req, u -> claimReferral(s, u, req.params.optString("loginName"))));
		s.on(ACTION + "zw.PrizeCliAction$getContinuousSignPrize", req -> withUser(req, u -> gifts(s, u)));
		s.on(ACTION + "zw.PrizeCliAction$getRecommenPrize", req -> referrals(s, req.params.optString("loginName")));
		s.on(ACTION + "zw.ActivitysAction$findActivity", req -> StandInServer.Reply.data("",
				new JSONObject().put("activityMap", s.data.getJSONObject("mainmenu").getJSONArray("activities"))));
		s.on(ACTION + "OrderAction$getOrdersList", req -> withUser(req, u -> orders(s, u, req.params)));
		s.on(ACTION + "OrderAction$getIntegralPrizeOrdersList", req -> withUser(req, u -> prizeOrders(s, u, "points", req.params)));
		s.on(ACTION + "OrderAction$getPrizeCashOrdersList",
				req -> withUser(req, u -> prizeOrders(s, u, req.params.optInt("type") == 1 ? "topup" : "coin", req.params)));
	}

	interface UserAction {
		StandInServer.Reply handle(JSONObject user) throws JSONException;
	}

	/** Runs the action for the member of the session; without one the request is refused. */
	private static StandInServer.Reply withUser(StandInServer.Request req, UserAction action) throws JSONException {
		return req.user == null ? StandInServer.Reply.notLoggedIn() : action.handle(req.user);
	}

	private static JSONObject member(StandInServer s) throws JSONException {
		return s.data.getJSONObject("member");
	}

	/** The member's entries of a list under "member" (by "userId"), optionally of one kind. */
	private static List<JSONObject> mine(StandInServer s, String list, JSONObject user, String kind) throws JSONException {
		List<JSONObject> out = new ArrayList<>();
		JSONArray all = member(s).getJSONArray(list);
		for (int i = 0; i < all.length(); i++) {
			JSONObject item = all.getJSONObject(i);
			if (item.optInt("userId") == user.getInt("id") && (kind == null || kind.equals(item.optString("kind")))) {
				out.add(item);
			}
		}
		return out;
	}

	private static void addPoints(StandInServer s, JSONObject user, int points, String action) throws JSONException {
		user.put("points", user.optInt("points") + points);
		JSONArray log = member(s).getJSONArray("pointLog");
		log.put(new JSONObject().put("id", StandInServer.nextId(log)).put("userId", user.getInt("id")).put("action", action)
				.put("figure", "+" + points).put("time", StandInServer.now()));
	}

	/** Ten points-history rows older than the given time ("0": the newest), as [id, first, second, epoch ms]. */
	private static StandInServer.Reply pointsHistory(StandInServer s, JSONObject user, String time) throws JSONException {
		long before = "0".equals(time) || time.isEmpty() ? Long.MAX_VALUE : StandInServer.millis(time);
		List<JSONObject> rows = mine(s, "pointLog", user, null);
		rows.sort((a, b) -> Long.compare(StandInServer.millis(b.optString("time")), StandInServer.millis(a.optString("time"))));
		JSONArray page = new JSONArray();
		for (JSONObject row : rows) {
			long at = StandInServer.millis(row.getString("time"));
			if (at < before && page.length() < 10) {
				String action = row.getString("action"), figure = row.getString("figure");
				boolean actionFirst = action.equals("店内签到积分");
				page.put(new JSONArray().put(row.getInt("id")).put(actionFirst ? action : figure)
						.put(actionFirst ? figure : action).put(String.valueOf(at)));
			}
		}
		return StandInServer.Reply.data("", page);
	}

	/** Whether messages to this member are newer than the time the app last has (messages of the messages area). */
	private static boolean newMessages(StandInServer s, JSONObject user, String since) throws JSONException {
		JSONArray messages = s.data.has("social") ? s.data.getJSONObject("social").optJSONArray("messages") : null;
		if (messages == null) {
			return false;
		}
		for (int i = 0; i < messages.length(); i++) {
			JSONObject m = messages.getJSONObject(i);
			if (user.getString("loginName").equals(m.optString("towho"))
					&& StandInServer.millis(m.optString("receivetime")) > StandInServer.millis(since)) {
				return true;
			}
		}
		return false;
	}

	/** Whether the member signed in today (daily or in store), or, with a device, whether that device did. */
	private static boolean signedToday(StandInServer s, JSONObject user, String kind, String device) throws JSONException {
		String today = StandInServer.now().substring(0, 10);
		JSONArray signs = member(s).getJSONArray("signs");
		for (int i = 0; i < signs.length(); i++) {
			JSONObject sign = signs.getJSONObject(i);
			boolean who = device == null ? sign.optInt("userId") == user.getInt("id") : device.equals(sign.optString("deviceNum"));
			if (who && kind.equals(sign.optString("kind")) && sign.optString("time").startsWith(today)) {
				return true;
			}
		}
		return false;
	}

	private static void recordSign(StandInServer s, JSONObject user, String kind, String device) throws JSONException {
		member(s).getJSONArray("signs").put(new JSONObject().put("userId", user.getInt("id")).put("kind", kind)
				.put("time", StandInServer.now()).put("deviceNum", device == null ? "" : device));
	}

	/** Daily sign-in: points once a day. */
	private static StandInServer.Reply dailySignIn(StandInServer s, JSONObject user) throws JSONException {
		if (signedToday(s, user, "daily", null)) {
			return StandInServer.Reply.fail(3, "今天已签到");
		}
		recordSign(s, user, "daily", null);
		addPoints(s, user, member(s).getInt("dailyPoints"), "每日签到");
		return StandInServer.Reply.data("签到成功", new JSONObject().put("integral", user.getInt("points")));
	}

	/** The in-store sign-in calendar: this month's days, the day count, today's state and the continuous-sign awards. */
	private static StandInServer.Reply storeState(StandInServer s, JSONObject user) throws JSONException {
		String month = StandInServer.now().substring(0, 7);
		List<JSONObject> signs = mine(s, "signs", user, null);
		JSONArray days = new JSONArray();
		int num = 0;
		for (JSONObject sign : signs) {
			if ("store".equals(sign.optString("kind"))) {
				num++;
				if (sign.getString("time").startsWith(month)) {
					days.put(new JSONObject().put("time", sign.getString("time")));
				}
			}
		}
		JSONArray prizes = new JSONArray();
		JSONArray awards = member(s).getJSONArray("awards");
		for (int i = 0; i < awards.length(); i++) {
			JSONObject award = awards.getJSONObject(i);
			prizes.put(new JSONObject().put("content", award.getString("content")).put("type", String.valueOf(award.getInt("type")))
					.put("prizeName", award.getString("prizeName"))
					.put("status", awardGift(s, user, award.getInt("type")) != null ? "2" : "1"));
		}
		JSONObject data = new JSONObject().put("signday", days).put("num", num)
				.put("mapData", signedToday(s, user, "store", null) ? 1 : 0).put("prize", prizes)
				.put("newMember", user.optString("newMember", "0"));
		return StandInServer.Reply.data("", data);
	}

	/** In-store sign-in: within a seeded shop's radius, once a day per member and per device; adds the points sent. */
	private static StandInServer.Reply storeSignIn(StandInServer s, JSONObject user, JSONObject params) throws JSONException {
		String device = params.optString("deviceNum");
		String refused = null;
		if (signedToday(s, user, "store", null)) {
			refused = "今天已在店内签到";
		} else if (!device.isEmpty() && signedToday(s, user, "store", device)) {
			refused = "该设备今天已签到";
		} else if (!params.has("latitude") || !params.has("longitude")) {
			refused = "无法获取位置";
		} else if (nearestShop(s, params.getDouble("latitude"), params.getDouble("longitude")) == null) {
			refused = "不在店内，无法签到";
		}
		if (refused != null) {
			return StandInServer.Reply.data(refused, new JSONObject().put("mapData", "0"));
		}
		recordSign(s, user, "store", device);
		addPoints(s, user, params.optInt("integral", 50), "店内签到积分");
		return StandInServer.Reply.data("签到成功", new JSONObject().put("mapData", "1"));
	}

	/** The seeded shop whose radius (metres) holds the point, or null. */
	private static JSONObject nearestShop(StandInServer s, double lat, double lng) throws JSONException {
		JSONArray shops = member(s).getJSONArray("shops");
		for (int i = 0; i < shops.length(); i++) {
			JSONObject shop = shops.getJSONObject(i);
			double dLat = Math.toRadians(shop.getDouble("latitude") - lat);
			double dLng = Math.toRadians(shop.getDouble("longitude") - lng);
			double a = Math.sin(dLat / 2) * Math.sin(dLat / 2) + Math.cos(Math.toRadians(lat))
					* Math.cos(Math.toRadians(shop.getDouble("latitude"))) * Math.sin(dLng / 2) * Math.sin(dLng / 2);
			double metres = 6371000 * 2 * Math.atan2(Math.sqrt(a), Math.sqrt(1 - a));
			if (metres <= shop.getDouble("radius")) {
				return shop;
			}
		}
		return null;
	}

	/** The gift the member got for this continuous-sign award, or null. */
	private static JSONObject awardGift(StandInServer s, JSONObject user, int type) throws JSONException {
		for (JSONObject gift : mine(s, "gifts", user, null)) {
			if (gift.optInt("award", -1) == type) {
				return gift;
			}
		}
		return null;
	}

	/** Claims the 7/20/40-day award once the member's in-store days reach it; the gift goes to the new-member list. */
	private static StandInServer.Reply claimAward(StandInServer s, JSONObject user, int type) throws JSONException {
		JSONObject award = member(s).getJSONArray("awards").getJSONObject(type);
		if (mine(s, "signs", user, "store").size() < award.getInt("days")) {
			return StandInServer.Reply.fail(3, "累计签到天数不足");
		}
		if (awardGift(s, user, type) != null) {
			return StandInServer.Reply.fail(3, "奖励已领取");
		}
		JSONArray gifts = member(s).getJSONArray("gifts");
		gifts.put(new JSONObject().put("id", StandInServer.nextId(gifts)).put("userId", user.getInt("id")).put("award", type)
				.put("grade", "累计签到" + award.getInt("days") + "天").put("prizeName", award.getString("prizeName"))
				.put("status", "2").put("createtime", StandInServer.now()).put("url", award.getString("content")));
		return StandInServer.Reply.data("领取成功", new JSONObject());
	}

	/** The member's new-member and continuous-sign gifts, under both keys the app's parsers read. */
	private static StandInServer.Reply gifts(StandInServer s, JSONObject user) throws JSONException {
		JSONArray list = new JSONArray();
		for (JSONObject gift : mine(s, "gifts", user, null)) {
			list.put(new JSONObject().put("", gift.getInt("id")).put("grade", gift.getString("grade"))
					.put("status", gift.getString("status")).put("createtime", gift.getString("createtime"))
					.put("prizeName", gift.getString("prizeName")).put("url", gift.optString("url")));
		}
		return StandInServer.Reply.data("", new JSONObject().put("continuousSign", list).put("prize", list));
	}

	/** The members this login name referred: "1" where a gift can be claimed, "2" where not reached or claimed. */
	private static StandInServer.Reply referrals(StandInServer s, String loginName) throws JSONException {
		JSONArray out = new JSONArray();
		JSONArray all = member(s).getJSONArray("referrals");
		for (int i = 0; i < all.length(); i++) {
			JSONObject r = all.getJSONObject(i);
			if (r.getString("referrer").equals(loginName)) {
				boolean open = r.getBoolean("reached") && !r.getBoolean("claimed");
				out.put(new JSONObject().put("", r.getInt("id")).put("status", open ? "1" : "2").put("type", "1")
						.put("loginName", r.getString("loginName")));
			}
		}
		return StandInServer.Reply.data("", out);
	}

	private static StandInServer.Reply claimReferral(StandInServer s, JSONObject user, String referee) throws JSONException {
		JSONArray all = member(s).getJSONArray("referrals");
		for (int i = 0; i < all.length(); i++) {
			JSONObject r = all.getJSONObject(i);
			if (r.getString("referrer").equals(user.getString("loginName")) && r.getString("loginName").equals(referee)) {
				if (!r.getBoolean("reached") || r.getBoolean("claimed")) {
					return StandInServer.Reply.fail(3, "未达到领取条件或已领取");
				}
				r.put("claimed", true);
				addPoints(s, user, r.getInt("points"), "推荐礼包");
				return StandInServer.Reply.data("领取成功，获得" + r.getInt("points") + "积分", new JSONObject());
			}
		}
		return StandInServer.Reply.fail(3, "没有该推荐记录");
	}

	/**
	 * The member's product (0), points-exchange (1) and flash-sale (2) orders of the type asked for: the
	 * earlier ones under "member", and those the products area ("products".orders) and the points shop
	 * ("shop".orders: exchanges by productId, flash sales by flashId) recorded.
	 */
	private static StandInServer.Reply orders(StandInServer s, JSONObject user, JSONObject params) throws JSONException {
		List<JSONObject> all = mine(s, "orders", user, null);
		JSONObject products = s.data.optJSONObject("products"), shop = s.data.optJSONObject("shop");
		JSONArray placed = products == null ? new JSONArray() : products.optJSONArray("orders");
		for (int i = 0; placed != null && i < placed.length(); i++) {
			JSONObject o = placed.getJSONObject(i);
			JSONObject p = StandInServer.byId(products.optJSONArray("items"), o.optInt("productId"));
			if (o.optInt("userId") == user.getInt("id") && p != null) {
				all.add(order(0, o.optString("orderNo"), o.optString("status"), -o.optInt("consumeIntegral"), o.optInt("piece"),
						o.optDouble("prices", 0), o.optString("time", ""), user, p.optString("name")));
			}
		}
		JSONArray bought = shop == null ? new JSONArray() : shop.optJSONArray("orders");
		for (int i = 0; bought != null && i < bought.length(); i++) {
			JSONObject o = bought.getJSONObject(i);
			boolean flash = o.has("flashId");
			JSONObject p = StandInServer.byId(shop.optJSONArray(flash ? "flash" : "products"),
					o.optInt(flash ? "flashId" : "productId"));
			if (o.optInt("userId") == user.getInt("id") && p != null) {
				all.add(order(flash ? 2 : 1, String.valueOf(o.optInt("id")), "1", -o.optInt("integral"), o.optInt("piece"),
						o.optDouble("price", 0) * o.optInt("piece"), o.optString("time", ""), user, p.optString("name")));
			}
		}
		JSONArray out = new JSONArray();
		for (JSONObject order : all) {
			if (!params.has("type") || order.getInt("type") == params.getInt("type")) {
				JSONObject o = new JSONObject(order.toString());
				o.remove("userId");
				out.put(o);
			}
		}
		return StandInServer.Reply.data("", new JSONObject().put("orders", out));
	}

	private static JSONObject order(int type, String no, String status, int integrals, int piece, double prices, String time,
			JSONObject user, String name) throws JSONException {
		return new JSONObject().put("type", type).put("orderno", no).put("status", status).put("integrals", integrals)
				.put("piece", piece).put("prices", prices).put("time", time).put("mobile", user.optString("mobile"))
				.put("productName", name);
	}

	/** The member's prizes of one kind (newest first, paged when the app sends page and size), with both key sets. */
	private static StandInServer.Reply prizeOrders(StandInServer s, JSONObject user, String kind, JSONObject params) throws JSONException {
		List<JSONObject> prizes = mine(s, "prizeOrders", user, kind);
		JSONObject lottery = s.data.optJSONObject("lottery");
		JSONArray wins = lottery == null ? null : lottery.optJSONArray("coin".equals(kind) ? "coinWins" : "pointWins");
		for (int i = 0; wins != null && !"topup".equals(kind) && i < wins.length(); i++) {
			JSONObject w = wins.getJSONObject(i);
			if (w.optInt("userId") == user.getInt("id")) {
				prizes.add(new JSONObject(w.toString()).put("id", w.getInt("")).put("url", w.optString("content")));
			}
		}
		prizes.sort((a, b) -> Long.compare(StandInServer.millis(b.optString("createtime")),
				StandInServer.millis(a.optString("createtime"))));
		JSONArray out = new JSONArray();
		for (JSONObject p : StandInServer.page(prizes, params.optInt("page", 1), params.optInt("size", prizes.size()))) {
			out.put(new JSONObject().put("", p.getInt("id")).put("grade", p.getString("grade")).put("status", p.getString("status"))
					.put("createtime", p.getString("createtime")).put("prizeName", p.getString("prizeName"))
					.put("url", p.optString("url")).put("member", user.optString("userName")).put("mobile", user.optString("mobile")));
		}
		return StandInServer.Reply.data("", out);
	}
}
