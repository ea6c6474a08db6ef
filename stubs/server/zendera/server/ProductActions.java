/*
 * Stand-in server actions for industry products, ordering and online payment (see StandInServer).
 * Data: data.json "products" (items, orders, unionpay: the UnionPay orders waiting to be paid, wxpay: the WeChat
 * unified orders made, each with its prepay id);
 * member points are the seeded users' "points". A product's introduction (subId) is a community post;
 * the member profile, points and grade the order screens read are answered by MemberActions.
 */
package zendera.server;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

final class ProductActions {

	private static final String ACTION = "com.xguanjia.client.action.";

	private ProductActions() {
	}

	static void register(StandInServer s) {
		s.on(ACTION + "ProductAction$hasUpdate", req -> list(s, req));
		// the one detail action for these products and the points shop's (ShopActions) products and travel offers
		s.on(ACTION + "ProductAction$getProductPL", req -> {
			JSONObject p = item(s, req.params.optInt("id"));
			return p != null ? detail(s, p) : ShopActions.detail(s, req.params.optInt("id"));
		});
		s.on(ACTION + "ProductAction$putProductOrder", req -> order(s, req, "9000"));
		s.on(ACTION + "zw.UnionpayAction$unionpayGetTN", req -> unionpayTn(s, req));
		s.on(ACTION + "zw.UnionpayAction$checkStatusOrder", req -> unionpayPaid(s, req));
	}

	private static JSONObject products(StandInServer s) throws JSONException {
		return s.data.getJSONObject("products");
	}

	private static JSONObject item(StandInServer s, int id) throws JSONException {
		return StandInServer.byId(products(s).getJSONArray("items"), id);
	}

	/** One page (1-based) of the products newer than "time" when the app sends one, newest first; type 0 marks a hot product. */
	private static StandInServer.Reply list(StandInServer s, StandInServer.Request req) throws JSONException {
		int size = Math.max(1, req.params.optInt("size", 10)), page = Math.max(1, req.params.optInt("page", 1));
		String time = req.params.optString("time", "");
		JSONArray all = products(s).getJSONArray("items"), rows = new JSONArray();
		List<JSONObject> newer = new ArrayList<>();
		for (int i = 0; i < all.length(); i++) {
			if (all.getJSONObject(i).getString("time").compareTo(time) > 0) {
				newer.add(all.getJSONObject(i));
			}
		}
		newer.sort((a, b) -> b.optString("time").compareTo(a.optString("time")));
		for (JSONObject p : StandInServer.page(newer, page, size)) {
			rows.put(new JSONObject().put("", p.getInt("id")).put("time", p.getString("time")).put("type", p.getString("type"))
					.put("name", p.getString("name")).put("introduce", p.getString("introduce"))
					.put("listImage", p.getString("image")).put("newprice", p.getString("newprice"))
					.put("oldprice", p.getString("oldprice")));
		}
		return StandInServer.Reply.data("", new JSONObject().put("rows", rows).put("total", newer.size()));
	}

	/** A product's detail. The comment count is its introduction's. */
	private static StandInServer.Reply detail(StandInServer s, JSONObject p) throws JSONException {
		JSONObject d = new JSONObject();
		d.put("", p.getInt("id")).put("basicImage", new JSONArray().put(p.getString("image")))
				.put("subId", p.getInt("subId") == 0 ? "null" : String.valueOf(p.getInt("subId")))
				.put("newprice", p.getString("newprice")).put("activity", p.getString("activity"))
				.put("oldprice", p.getString("oldprice")).put("introduce", p.getString("introduce"))
				.put("commentNo", comments(s, p.getInt("subId"))).put("sales", p.getString("sales")).put("integrals", p.getString("integrals"))
				.put("manufacturers", p.getString("manufacturers")).put("phone", p.getString("phone"))
				.put("serve", p.getString("serve")).put("listImage", new JSONArray().put(p.getString("image")))
				.put("name", p.getString("name")).put("formula", p.getString("formula"))
				.put("details", p.getJSONArray("details")).put("detailImage", p.getJSONArray("detailImages"))
				.put("type", p.getString("type"));
		return StandInServer.Reply.data("", d);
	}

	/** The comments on the community post that introduces a product (its subId; 0 for none). */
	static int comments(StandInServer s, int subId) throws JSONException {
		JSONObject community = s.data.optJSONObject("community");
		JSONObject intro = community == null ? null : StandInServer.byId(community.optJSONArray("posts"), subId);
		return intro == null ? 0 : intro.getJSONArray("comments").length();
	}

	/**
	 * Places a paid order for the member: the points used are taken (refused when too few), the
	 * product's gift points (integrals x piece) are given and its sales counted. status: "9000"
	 * (Alipay, WeChat Pay, points only) or "11" (UnionPay, checked against the waiting order).
	 */
	private static StandInServer.Reply order(StandInServer s, StandInServer.Request req, String status) throws JSONException {
		JSONObject user = req.member();
		if (user == null) {
			return StandInServer.Reply.notLoggedIn();
		}
		JSONObject p = item(s, req.params.optInt("productId"));
		int piece = req.params.optInt("piece");
		long used = req.params.optLong("consumeIntegral");
		if (p == null || piece < 1 || !status.equals(req.params.optString("status"))) {
			return StandInServer.Reply.fail(3, "订单信息有误");
		}
		if (used < 0 || used > user.optInt("points")) {
			return StandInServer.Reply.fail(3, "积分不足");
		}
		user.put("points", user.optInt("points") - used + Integer.parseInt(p.getString("integrals")) * piece);
		p.put("sales", String.valueOf(Integer.parseInt(p.getString("sales")) + piece));
		products(s).getJSONArray("orders").put(new JSONObject().put("orderNo", req.params.optString("orderNo"))
				.put("userId", user.getInt("id")).put("productId", p.getInt("id")).put("piece", piece)
				.put("prices", req.params.optString("prices")).put("consumeIntegral", used).put("status", status)
				.put("time", StandInServer.now()));
		return StandInServer.Reply.ok("订单提交成功");
	}

	/** A UnionPay transaction number for the order; the order waits, unpaid, under that number. */
	private static StandInServer.Reply unionpayTn(StandInServer s, StandInServer.Request req) throws JSONException {
		String orderNo = req.params.optString("orderNo");
		int cents = req.params.optInt("prices");
		if (orderNo.isEmpty() || cents <= 0) {
			return StandInServer.Reply.fail(3, "订单信息有误");
		}
		String tn = UUID.randomUUID().toString().replace("-", "").substring(0, 21);
		products(s).getJSONArray("unionpay").put(new JSONObject().put("orderNo", orderNo).put("tn", tn)
				.put("amount", cents).put("paid", false));
		// the unnamed key of resmap is read as the transaction number (and state, channel, merchant)
		JSONObject resmap = new JSONObject().put("", tn).put("respCode", "00").put("respMsg", "成功[0000000]")
				.put("orderId", orderNo).put("txnSubType", "01").put("version", "5.0.0").put("signMethod", "01")
				.put("encoding", "UTF-8").put("accessType", "0").put("certId", "standin").put("signature", "standin");
		return StandInServer.Reply.data("", new JSONObject().put("", String.valueOf(cents)).put("resmap", resmap));
	}

	/**
	 * WeChat's unified order (POST /pay/unifiedorder with an XML body, as WeChat Pay's server takes it): records
	 * the order and answers in XML with a prepay id made for it; a request missing a field WeChat requires is
	 * answered with return_code FAIL.
	 */
	static String unifiedOrder(StandInServer s, String xml) throws JSONException {
		Map<String, String> sent = new HashMap<>();
		// the fields under the root <xml> (whose content holds tags, so it does not match itself)
		Matcher field = Pattern.compile("<(\\w+)>([^<]*)</\\1>").matcher(xml);
		while (field.find()) {
			sent.put(field.group(1), field.group(2).replace("&lt;", "<").replace("&gt;", ">").replace("&amp;", "&"));
		}
		// Only the presence of each field is checked here: sign is never verified, and appid and
		// mch_id are not matched to any account, unlike WeChat Pay, which rejects a request whose
		// signature does not match.
		for (String key : new String[] {"appid", "mch_id", "nonce_str", "sign", "body", "out_trade_no", "total_fee",
				"spbill_create_ip", "notify_url", "trade_type"}) {
			if (sent.getOrDefault(key, "").isEmpty()) {
				return "<xml><return_code>FAIL</return_code><return_msg>缺少参数" + key + "</return_msg></xml>";
			}
		}
		if (!sent.get("total_fee").matches("[1-9][0-9]*")) {
			return "<xml><return_code>FAIL</return_code><return_msg>total_fee 无效</return_msg></xml>";
		}
		String prepayId = "wx" + UUID.randomUUID().toString().replace("-", "");
		products(s).getJSONArray("wxpay").put(new JSONObject().put("out_trade_no", sent.get("out_trade_no"))
				.put("total_fee", Integer.parseInt(sent.get("total_fee"))).put("body", sent.get("body"))
				.put("prepay_id", prepayId));
		// This reply carries no sign and always says trade_type APP, whereas WeChat Pay signs its
		// reply and returns the trade_type that was requested.
		return "<xml><return_code>SUCCESS</return_code><return_msg>OK</return_msg><appid>" + sent.get("appid")
				+ "</appid><mch_id>" + sent.get("mch_id") + "</mch_id><nonce_str>" + UUID.randomUUID().toString().replace("-", "")
				+ "</nonce_str><result_code>SUCCESS</result_code><prepay_id>" + prepayId
				+ "</prepay_id><trade_type>APP</trade_type></xml>";
	}

	/** The app reports a UnionPay order paid (status "11"): the waiting order of that number is placed once. */
	private static StandInServer.Reply unionpayPaid(StandInServer s, StandInServer.Request req) throws JSONException {
		JSONArray waiting = products(s).getJSONArray("unionpay");
		for (int i = 0; i < waiting.length(); i++) {
			JSONObject w = waiting.getJSONObject(i);
			if (w.getString("orderNo").equals(req.params.optString("orderNo")) && !w.getBoolean("paid")) {
				StandInServer.Reply reply = order(s, req, "11");
				if (reply.code == 0) {
					w.put("paid", true);
				}
				return reply;
			}
		}
		return StandInServer.Reply.fail(3, "订单不存在或已支付");
	}
}
