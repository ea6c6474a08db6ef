/*
 * Stand-in server actions for the points shop: points exchange, travel offers, flash sale (see StandInServer).
 * Data: data.json "shop" (products, travel, flash, orders); member points are the seeded users' "points".
 */
package zendera.server;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.text.SimpleDateFormat;
import java.util.Date;

final class ShopActions {

	private static final String ACTION = "com.xguanjia.client.action.";
	private static final String TIME = "yyyy-MM-dd HH:mm:ss";

	private ShopActions() {
	}

	static void register(StandInServer s) throws JSONException {
		JSONObject shop = s.data.getJSONObject("shop");
		// flash-sale end times are seeded as seconds from the stand-in's start
		JSONArray flash = shop.getJSONArray("flash");
		for (int i = 0; i < flash.length(); i++) {
			JSONObject f = flash.getJSONObject(i);
			f.put("limtime", new SimpleDateFormat(TIME).format(new Date(System.currentTimeMillis() + f.getLong("endsIn") * 1000)));
		}
		s.on(ACTION + "ProductAction$getProductList", req -> productList(s, req));
		s.on(ACTION + "ProductAction$getTravelList", req -> travelList(s));
		StandInServer.Action other = s.action(ACTION + "ProductAction$getProductPL");
		s.on(ACTION + "ProductAction$getProductPL", req -> {
			JSONObject p = product(s, req.params.optInt("id"));
			if (p == null && other != null) {
				return other.handle(req);
			}
			return productDetail(p);
		});
		s.on(ACTION + "ProductAction$putIntegralProductOrder", req -> exchange(s, req));
		s.on(ACTION + "zw.TimelimitedbuyingAction$getlimProductList", req -> flashList(s, req));
		s.on(ACTION + "zw.TimelimitedbuyingAction$getlimProduct", req -> flashBuy(s, req));
		// the member's profile and points balance, answered here unless another area already does
		if (s.action(ACTION + "zw.MemberAction$getMemberInfo") == null) {
			s.on(ACTION + "zw.MemberAction$getMemberInfo", req -> req.user == null ? StandInServer.Reply.fail(3, "请先登录")
					: StandInServer.Reply.ok("", new JSONObject().put("data", CoreActions.profile(req.user))));
		}
		if (s.action(ACTION + "zw.MemberAction$getIntegral") == null) {
			s.on(ACTION + "zw.MemberAction$getIntegral", req -> req.user == null ? StandInServer.Reply.fail(3, "请先登录")
					: StandInServer.Reply.ok("", new JSONObject().put("data",
							new JSONObject().put("integral", req.user.optInt("points")))));
		}
	}

	/** One page of the products of the asked type (2: points exchange), as list rows with the total. */
	private static StandInServer.Reply productList(StandInServer s, StandInServer.Request req) throws JSONException {
		int type = req.params.optInt("type", 2), size = Math.max(1, req.params.optInt("size", 5));
		int page = Math.max(1, req.params.optInt("page", 1));
		JSONArray all = s.data.getJSONObject("shop").getJSONArray("products"), rows = new JSONArray();
		int total = 0;
		for (int i = 0; i < all.length(); i++) {
			JSONObject p = all.getJSONObject(i);
			if (p.optInt("type") == type) {
				if (total >= (page - 1) * size && total < page * size) {
					rows.put(row(p));
				}
				total++;
			}
		}
		return StandInServer.Reply.ok("", new JSONObject().put("data", new JSONObject().put("rows", rows).put("total", total)));
	}

	/** All travel offers (the app asks without paging). */
	private static StandInServer.Reply travelList(StandInServer s) throws JSONException {
		JSONArray all = s.data.getJSONObject("shop").getJSONArray("travel"), rows = new JSONArray();
		for (int i = 0; i < all.length(); i++) {
			rows.put(row(all.getJSONObject(i)));
		}
		return StandInServer.Reply.ok("", new JSONObject().put("data", new JSONObject().put("rows", rows).put("total", rows.length())));
	}

	private static JSONObject row(JSONObject p) throws JSONException {
		return new JSONObject().put("", p.getInt("id")).put("time", p.getString("time"))
				.put("type", String.valueOf(p.getInt("type"))).put("name", p.getString("name"))
				.put("introduce", p.getString("introduce")).put("listImage", p.getString("listImage"))
				.put("newprice", String.valueOf(p.getDouble("newprice"))).put("oldprice", String.valueOf(p.getDouble("oldprice")))
				.put("status", String.valueOf(p.getInt("status")));
	}

	/** The exchange product or travel offer with this id, or null. */
	private static JSONObject product(StandInServer s, int id) throws JSONException {
		for (String kind : new String[] {"products", "travel"}) {
			JSONArray all = s.data.getJSONObject("shop").getJSONArray(kind);
			for (int i = 0; i < all.length(); i++) {
				if (all.getJSONObject(i).getInt("id") == id) {
					return all.getJSONObject(i);
				}
			}
		}
		return null;
	}

	/** The detail as parseProductItem reads it; an unknown id answers the unnamed id -1 (deleted). */
	private static StandInServer.Reply productDetail(JSONObject p) throws JSONException {
		JSONObject d = new JSONObject();
		if (p == null) {
			d.put("", -1);
			return StandInServer.Reply.ok("", new JSONObject().put("data", d));
		}
		d.put("", p.getInt("id")).put("basicImage", p.getJSONArray("images")).put("subId", "null")
				.put("newprice", String.valueOf(p.getDouble("newprice"))).put("activity", "积分兑换")
				.put("oldprice", String.valueOf(p.getDouble("oldprice"))).put("introduce", p.getString("introduce"))
				.put("commentNo", 0).put("sales", String.valueOf(p.getInt("sales"))).put("integrals", "0")
				.put("manufacturers", p.getString("manufacturers")).put("phone", p.getString("phone"))
				.put("serve", "库存" + p.getInt("stock") + "件").put("listImage", new JSONArray().put(p.getString("listImage")))
				.put("name", p.getString("name")).put("formula", p.optString("formula", ""))
				.put("details", p.optJSONArray("details") == null ? new JSONArray() : p.getJSONArray("details"))
				.put("detailImage", p.getJSONArray("images")).put("type", String.valueOf(p.getInt("type")));
		return StandInServer.Reply.ok("", new JSONObject().put("data", d));
	}

	/** Exchanges piece items for points: the product's own price ×50 per item, taken from the member; stock lowered. */
	private static StandInServer.Reply exchange(StandInServer s, StandInServer.Request req) throws JSONException {
		if (req.user == null || req.user.getInt("id") != req.params.optInt("userId")) {
			return StandInServer.Reply.fail(3, "请先登录");
		}
		JSONObject p = product(s, req.params.optInt("productId"));
		int piece = req.params.optInt("piece");
		if (p == null || p.getInt("status") != 0) {
			return StandInServer.Reply.fail(3, "产品已下架");
		}
		if (piece < 1 || piece > p.getInt("stock")) {
			return StandInServer.Reply.fail(3, "库存不足");
		}
		int cost = (int) (piece * p.getDouble("newprice") * 50 + 0.5);
		int points = req.user.optInt("points");
		if (points < cost) {
			return StandInServer.Reply.fail(3, "积分不足");
		}
		req.user.put("points", points - cost);
		p.put("stock", p.getInt("stock") - piece).put("sales", p.getInt("sales") + piece);
		JSONArray orders = s.data.getJSONObject("shop").getJSONArray("orders");
		JSONObject order = new JSONObject().put("id", 5001 + orders.length()).put("userId", req.user.getInt("id"))
				.put("productId", p.getInt("id")).put("piece", piece).put("integral", cost)
				.put("time", new SimpleDateFormat(TIME).format(new Date()));
		orders.put(order);
		return StandInServer.Reply.ok("兑换成功", new JSONObject().put("data", order));
	}

	/** One page of flash-sale offers; "balance" is the stock left, "number" the stock offered. */
	private static StandInServer.Reply flashList(StandInServer s, StandInServer.Request req) throws JSONException {
		int size = Math.max(1, req.params.optInt("size", 5)), page = Math.max(1, req.params.optInt("page", 1));
		JSONArray all = s.data.getJSONObject("shop").getJSONArray("flash"), rows = new JSONArray();
		for (int i = (page - 1) * size; i < Math.min(all.length(), page * size); i++) {
			JSONObject f = all.getJSONObject(i);
			rows.put(new JSONObject().put("", f.getInt("id")).put("limtime", f.getString("limtime")).put("name", f.getString("name"))
					.put("listImage", f.getString("listImage")).put("balance", String.valueOf(f.getInt("balance")))
					.put("number", String.valueOf(f.getInt("number"))).put("newprice", String.valueOf(f.getDouble("newprice")))
					.put("status", f.getString("status")));
		}
		return StandInServer.Reply.ok("", new JSONObject().put("data", new JSONObject().put("rows", rows).put("total", all.length())));
	}

	/** Buys one of a flash-sale offer; a refusal is answered with an empty body and its reason as the message. */
	private static StandInServer.Reply flashBuy(StandInServer s, StandInServer.Request req) throws JSONException {
		if (req.user == null || req.user.getInt("id") != req.params.optInt("userId")) {
			return StandInServer.Reply.fail(3, "请先登录");
		}
		JSONArray all = s.data.getJSONObject("shop").getJSONArray("flash");
		JSONObject f = null;
		for (int i = 0; i < all.length(); i++) {
			if (all.getJSONObject(i).getInt("id") == req.params.optInt("id")) {
				f = all.getJSONObject(i);
			}
		}
		if (f == null || !"0".equals(f.getString("status"))) {
			return StandInServer.Reply.ok("商品已下架", new JSONObject());
		}
		String now = new SimpleDateFormat(TIME).format(new Date());
		if (now.compareTo(f.getString("limtime")) >= 0) {
			return StandInServer.Reply.ok("抢购已结束", new JSONObject());
		}
		if (f.getInt("balance") <= 0) {
			return StandInServer.Reply.ok("商品已抢完", new JSONObject());
		}
		f.put("balance", f.getInt("balance") - 1);
		JSONArray orders = s.data.getJSONObject("shop").getJSONArray("orders");
		JSONObject order = new JSONObject().put("id", 5001 + orders.length()).put("userId", req.user.getInt("id"))
				.put("flashId", f.getInt("id")).put("piece", 1).put("price", f.getDouble("newprice")).put("time", now);
		orders.put(order);
		return StandInServer.Reply.ok("抢购成功", new JSONObject().put("data", order));
	}
}
