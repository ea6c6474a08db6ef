/*
 * Stand-in server actions for lotteries, red packets, pre-store and coin use (see StandInServer).
 * Data: data.json "lottery": pointPrizes / coinPrizes (grade, prizeName, content, chance, stock; stock -1 = unlimited,
 * grade "11" = no prize), pointWins / coinWins (win records, newest first), accounts (coin balance "prestores" and
 * total pre-stored "sum" per member), consume (coin use records), hongbao (the red-packet round and its grabs).
 * Member points are the seeded users' "points". A points draw costs pointCost points, a coin draw coinCost coins.
 */
package zendera.server;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.List;
import java.util.Random;

final class LotteryActions {

	private static final String ACTION = "com.xguanjia.client.action.";
	private static final Random RANDOM = new Random();

	private LotteryActions() {
	}

	static void register(StandInServer s) {
		s.on(ACTION + "zw.PrizeCliAction$putPrize", req -> draw(s, req, false, 1));
		s.on(ACTION + "zw.PrizeCliAction$putPrizes", req -> draw(s, req, false, 5));
		s.on(ACTION + "zw.PrizeCliAction$getrPrizedetList", req -> prizes(s, req, false));
		s.on(ACTION + "zw.PrizeCliAction$getPrizelist", req -> pointWins(s, req));
		s.on(ACTION + "zw.PrizeCashAction$getPrizedetList", req -> prizes(s, req, true));
		s.on(ACTION + "zw.PrizeCashAction$putPrize", req -> draw(s, req, true, 1));
		s.on(ACTION + "zw.PrizeCashAction$putPrizes", req -> draw(s, req, true, 5));
		s.on(ACTION + "zw.PrizeCashAction$getPrizelist", req -> coinWins(s, req));
		s.on(ACTION + "zw.PrizeCashAction$getAccountBalance", req -> balance(s, req));
		s.on(ACTION + "zw.PrizeCashAction$getConsumeList", req -> consume(s, req));
		s.on(ACTION + "zw.HongbaoAction$getHongbaoNo", req -> hongbaoInfo(s));
		s.on(ACTION + "zw.HongbaoAction$getHongbao", req -> grab(s, req));
		// "my wins" of the coin lottery (OrderAction$getPrizeCashOrdersList) are answered by MemberActions from coinWins
	}

	private static JSONObject lottery(StandInServer s) throws JSONException {
		return s.data.getJSONObject("lottery");
	}

	/** The member's coin account, made empty on first use. */
	private static JSONObject account(StandInServer s, JSONObject user) throws JSONException {
		JSONArray accounts = lottery(s).getJSONArray("accounts");
		for (int i = 0; i < accounts.length(); i++) {
			if (accounts.getJSONObject(i).getInt("userId") == user.getInt("id")) {
				return accounts.getJSONObject(i);
			}
		}
		JSONObject account = new JSONObject().put("userId", user.getInt("id")).put("prestores", 0).put("sum", 0);
		accounts.put(account);
		return account;
	}

	/** One prize drawn at random over the prizes still in stock, weighted by their chance; its stock lowered. */
	private static JSONObject pick(JSONArray prizes) throws JSONException {
		int total = 0;
		for (int i = 0; i < prizes.length(); i++) {
			JSONObject p = prizes.getJSONObject(i);
			total += p.getInt("stock") != 0 ? p.getInt("chance") : 0;
		}
		if (total <= 0) {
			return null;
		}
		int roll = RANDOM.nextInt(total);
		for (int i = 0; i < prizes.length(); i++) {
			JSONObject p = prizes.getJSONObject(i);
			if (p.getInt("stock") != 0 && (roll -= p.getInt("chance")) < 0) {
				if (p.getInt("stock") > 0) {
					p.put("stock", p.getInt("stock") - 1);
				}
				return p;
			}
		}
		return null;
	}

	/**
	 * Single (count 1) or five draws for the logged-in member: points (or coins) are checked and taken first,
	 * each real prize is recorded in the win history, a coin draw also in the coin use records.
	 */
	private static StandInServer.Reply draw(StandInServer s, StandInServer.Request req, boolean coins, int count)
			throws JSONException {
		if (req.user == null) {
			return StandInServer.Reply.notLoggedIn();
		}
		JSONObject lot = lottery(s);
		int cost = lot.getInt(coins ? "coinCost" : "pointCost") * count;
		JSONObject account = coins ? account(s, req.user) : null;
		int have = coins ? account.getInt("prestores") : req.user.optInt("points");
		if (have < cost) {
			return StandInServer.Reply.fail(3, coins ? "余额不足，请充值！" : "您的积分不足，无法抽奖！");
		}
		JSONArray prizes = lot.getJSONArray(coins ? "coinPrizes" : "pointPrizes");
		JSONArray drawn = new JSONArray();
		for (int i = 0; i < count; i++) {
			JSONObject p = pick(prizes);
			if (p == null) {
				break;
			}
			drawn.put(p);
		}
		if (drawn.length() == 0) {
			return StandInServer.Reply.fail(3, "奖品已抽完！");
		}
		cost = cost / count * drawn.length();
		String time = StandInServer.now();
		if (coins) {
			account.put("prestores", have - cost);
			lot.getJSONArray("consume").put(new JSONObject().put("userId", req.user.getInt("id"))
					.put("recordFigure", -cost).put("actionName", "吉祥币抽奖").put("createTime", time));
		} else {
			req.user.put("points", have - cost);
		}
		JSONArray results = new JSONArray();
		for (int i = 0; i < drawn.length(); i++) {
			JSONObject p = drawn.getJSONObject(i);
			if (!"11".equals(p.getString("grade"))) {
				JSONArray wins = lot.getJSONArray(coins ? "coinWins" : "pointWins");
				int id = lot.getInt("nextId");
				lot.put("nextId", id + 1);
				JSONObject win = new JSONObject().put("", id).put("userId", req.user.getInt("id"))
						.put("member", req.user.optString("userName")).put("mobile", req.user.optString("loginName"))
						.put("grade", p.getString("grade")).put("prizeName", p.getString("prizeName"))
						.put("content", p.getString("content")).put("createtime", time).put("status", "0")
						.put("shopname", "null");
				for (int j = wins.length(); j > 0; j--) {
					wins.put(j, wins.get(j - 1));
				}
				wins.put(0, win);
			}
			// one draw: the relative image path (the parser resolves it); five draws: the whole URL
			results.put(new JSONObject().put("name", p.getString("prizeName")).put("grade", p.getString("grade"))
					.put("content", count == 1 ? p.getString("content") : s.base() + p.getString("content")));
		}
		JSONObject data = count == 1 ? results.getJSONObject(0) : new JSONObject().put("all", results);
		if (coins) {
			data.put("prestores", account.getInt("prestores")).put("num", account.getInt("prestores") / lot.getInt("coinCost"));
		}
		return StandInServer.Reply.data("抽奖成功", data);
	}

	/** The prizes to be won (not the no-prize slot); for the coin lottery the first also carries the balance. */
	private static StandInServer.Reply prizes(StandInServer s, StandInServer.Request req, boolean coins)
			throws JSONException {
		JSONObject lot = lottery(s);
		JSONArray prizes = lot.getJSONArray(coins ? "coinPrizes" : "pointPrizes"), out = new JSONArray();
		for (int i = 0; i < prizes.length(); i++) {
			JSONObject p = prizes.getJSONObject(i);
			if (!"11".equals(p.getString("grade"))) {
				out.put(new JSONObject().put("", p.getInt("id")).put("grade", p.getString("grade"))
						.put("prizeName", p.getString("prizeName")).put("content", p.getString("content")));
			}
		}
		if (coins && out.length() > 0) {
			int balance = req.user == null ? 0 : account(s, req.user).getInt("prestores");
			out.getJSONObject(0).put("prestores", balance).put("num", balance / lot.getInt("coinCost"));
		}
		return StandInServer.Reply.data("", out);
	}

	/** The wins of the member with this login name, newest first. */
	private static JSONArray winsOf(JSONArray wins, String loginName) throws JSONException {
		JSONArray out = new JSONArray();
		for (int i = 0; i < wins.length(); i++) {
			JSONObject w = wins.getJSONObject(i);
			if (w.getString("mobile").equals(loginName)) {
				out.put(w);
			}
		}
		return out;
	}

	/** Points-lottery wins: one page of everybody's ("all") and all of this login name's ("only"). */
	private static StandInServer.Reply pointWins(StandInServer s, StandInServer.Request req) throws JSONException {
		JSONArray wins = lottery(s).getJSONArray("pointWins");
		JSONObject data = new JSONObject();
		data.put("all", StandInServer.page(wins, req.params.optInt("page", 1), req.params.optInt("size", 10)));
		data.put("only", winsOf(wins, req.params.optString("loginName")));
		return StandInServer.Reply.data("", data);
	}

	/** Coin-lottery wins of everybody, one page. */
	private static StandInServer.Reply coinWins(StandInServer s, StandInServer.Request req) throws JSONException {
		JSONArray rows = StandInServer.page(lottery(s).getJSONArray("coinWins"), req.params.optInt("page", 1),
				req.params.optInt("size", 10));
		return StandInServer.Reply.data("", new JSONObject().put("all", rows));
	}

	private static StandInServer.Reply balance(StandInServer s, StandInServer.Request req) throws JSONException {
		if (req.user == null) {
			return StandInServer.Reply.notLoggedIn();
		}
		JSONObject account = account(s, req.user);
		return StandInServer.Reply.data("",
				new JSONObject().put("prestores", account.getInt("prestores")).put("sum", account.getInt("sum")));
	}

	/** Ten of the member's coin use records, newest first, older than "time" (the last one shown; "0" = from the newest). */
	private static StandInServer.Reply consume(StandInServer s, StandInServer.Request req) throws JSONException {
		if (req.user == null) {
			return StandInServer.Reply.notLoggedIn();
		}
		JSONArray all = lottery(s).getJSONArray("consume");
		List<JSONObject> mine = new ArrayList<>();
		String before = req.params.optString("time", "0");
		for (int i = 0; i < all.length(); i++) {
			JSONObject r = all.getJSONObject(i);
			if (r.getInt("userId") == req.user.getInt("id")
					&& ("0".equals(before) || r.getString("createTime").compareTo(before) < 0)) {
				mine.add(r);
			}
		}
		mine.sort((a, b) -> b.optString("createTime").compareTo(a.optString("createTime")));
		JSONArray rows = new JSONArray();
		for (JSONObject r : StandInServer.page(mine, 1, 10)) {
			rows.put(r);
		}
		return StandInServer.Reply.data("", rows);
	}

	/** The red-packet round: packets in all, its amount, packets left, and status (1 = not open yet). */
	private static StandInServer.Reply hongbaoInfo(StandInServer s) throws JSONException {
		JSONObject hb = lottery(s).getJSONObject("hongbao");
		JSONObject data = new JSONObject().put("totle", hb.getInt("total")).put("totleSize", hb.getInt("amount"))
				.put("", hb.getInt("remaining")).put("status", hb.getInt("status"));
		return StandInServer.Reply.data("", data);
	}

	/** One packet a day per member, a random share of what is left; the amount is added to the member's points. */
	private static StandInServer.Reply grab(StandInServer s, StandInServer.Request req) throws JSONException {
		if (req.user == null) {
			return StandInServer.Reply.notLoggedIn();
		}
		JSONObject hb = lottery(s).getJSONObject("hongbao");
		if (hb.getInt("status") == 1) {
			return StandInServer.Reply.fail(3, "抢红包还未开始！");
		}
		int left = hb.getInt("remaining"), money = hb.getInt("remainingAmount");
		if (left <= 0 || money <= 0) {
			return StandInServer.Reply.fail(3, "红包已抢完！");
		}
		JSONArray grabs = hb.getJSONArray("grabs");
		String today = StandInServer.now().substring(0, 10);
		for (int i = 0; i < grabs.length(); i++) {
			JSONObject g = grabs.getJSONObject(i);
			if (g.getInt("userId") == req.user.getInt("id") && today.equals(g.getString("date"))) {
				return StandInServer.Reply.fail(3, "您今天已经抢过红包了！");
			}
		}
		int amount = left == 1 ? money : 1 + RANDOM.nextInt(Math.max(1, 2 * money / left - 1));
		amount = Math.min(amount, money - (left - 1));
		hb.put("remaining", left - 1).put("remainingAmount", money - amount);
		grabs.put(new JSONObject().put("userId", req.user.getInt("id")).put("amount", amount).put("date", today));
		req.user.put("points", req.user.optInt("points") + amount);
		return StandInServer.Reply.data("抢红包成功", new JSONObject().put("", amount));
	}
}
