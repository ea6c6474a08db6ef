/*
 * Stand-in server actions for the points shop: points exchange, travel offers, flash sale (see StandInServer).
 * Data: data.json "shop" (products, travel, flash, orders); member points are the seeded users' "points".
 */
package zendera.server;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.List;

final class ShopActions {

	private static final String ACTION = "com.xguanjia.client.action.";

	private ShopActions() {
	}

	static void register(StandInServer s) throws JSONException {
		JSONObject shop = s.data.getJSONObject("shop");
		// flash-sale end times are seeded as seconds from the stand-in's start
		JSONArray flash = shop.getJSONArray("flash");
		for (int i = 0; i < flash.length(); i++) {
			JSONObject f = flash.getJSONObject(i);
			f.put("limtime", StandInServer.time(System.currentTimeMillis() + f.getLong("endsIn") * 1000));
		}
		s.on(ACTION + "ProductAction$getProductList", req -> productList(s, req));
		s.on(ACTION + "ProductAction$getTravelList", req -> travelList(s));
		s.on(ACTION + "ProductAction$putIntegralProductOrder", req -> exchange(s, req));
		s.on(ACTION + "zw.TimelimitedbuyingAction$getlimProductList", req -> flashList(s, req));
		s.on(ACTION + "zw.TimelimitedbuyingAction$getlimProduct", req -> flashBuy(s, req));
	}

	/** One page of the products of the asked type (2: points exchange), as list rows with the total. */
	private static StandInServer.Reply productList(StandInServer s, StandInServer.Request req) throws JSONException {
		int type = req.params.optInt("type", 2), size = Math.max(1, req.params.optInt("size", 5));
		int page = Math.max(1, req.params.optInt("page", 1));
		JSONArray all = s.data.getJSONObject("shop").getJSONArray("products"), rows = new JSONArray();
		List<JSONObject> ofType = new ArrayList<>();
		for (int i = 0; i < all.length(); i++) {
			if (all.getJSONObject(i).optInt("type") == type) {
				ofType.add(all.getJSONObject(i));
			}
		}
		for (JSONObject p : StandInServer.page(ofType, page, size)) {
			rows.put(row(p));
		}
		return StandInServer.Reply.data("", new JSONObject().put("rows", rows).put("total", ofType.size()));
	}

	/** All travel offers (the app asks without paging). */
	private static StandInServer.Reply travelList(StandInServer s) throws JSONException {
		JSONArray all = s.data.getJSONObject("shop").getJSONArray("travel"), rows = new JSONArray();
		for (int i = 0; i < all.length(); i++) {
			rows.put(row(all.getJSONObject(i)));
		}
		return StandInServer.Reply.data("", new JSONObject().put("rows", rows).put("total", rows.length()));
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
		JSONObject shop = s.data.getJSONObject("shop");
		JSONObject p = StandInServer.byId(shop.getJSONArray("products"), id);
		return p != null ? p : StandInServer.byId(shop.getJSONArray("travel"), id);
	}

	/**
	 * The detail of the exchange product or travel offer with this id as parseProductItem reads it (asked
	 * through ProductActions' detail action); an unknown id answers the unnamed id -1 (deleted).
	 */
	static StandInServer.Reply detail(StandInServer s, int id) throws JSONException {
		JSONObject p = product(s, id);
		JSONObject d = new JSONObject();
		if (p == null) {
			d.put("", -1);
			return StandInServer.Reply.data("", d);
		}
		d.put("", p.getInt("id")).put("basicImage", p.getJSONArray("images"))
				.put("subId", p.getInt("subId") == 0 ? "null" : String.valueOf(p.getInt("subId")))
				.put("newprice", String.valueOf(p.getDouble("newprice"))).put("activity", p.getString("activity"))
				.put("oldprice", String.valueOf(p.getDouble("oldprice"))).put("introduce", p.getString("introduce"))
				.put("commentNo", ProductActions.comments(s, p.getInt("subId"))).put("sales", String.valueOf(p.getInt("sales")))
				.put("integrals", p.getString("integrals"))
				.put("manufacturers", p.getString("manufacturers")).put("phone", p.getString("phone"))
				.put("serve", "库存" + p.getInt("stock") + "件").put("listImage", new JSONArray().put(p.getString("listImage")))
				.put("name", p.getString("name")).put("formula", p.optString("formula", ""))
				.put("details", p.optJSONArray("details") == null ? new JSONArray() : p.getJSONArray("details"))
				.put("detailImage", p.getJSONArray("images")).put("type", String.valueOf(p.getInt("type")));
		return StandInServer.Reply.data("", d);
	}

	/** Exchanges piece items for points: the product's own price ×50 per item, taken from the member; stock lowered. */
	private static StandInServer.Reply exchange(StandInServer s, StandInServer.Request req) throws JSONException {
		if (req.member() == null) {
			return StandInServer.Reply.notLoggedIn();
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
				.put("time", StandInServer.now());
		orders.put(order);
		return StandInServer.Reply.data("兑换成功", order);
	}

	/** One page of flash-sale offers; "balance" is the stock left, "number" the stock offered. */
	private static StandInServer.Reply flashList(StandInServer s, StandInServer.Request req) throws JSONException {
		int size = Math.max(1, req.params.optInt("size", 5)), page = Math.max(1, req.params.optInt("page", 1));
		JSONArray all = s.data.getJSONObject("shop").getJSONArray("flash"), shown = StandInServer.page(all, page, size);
		JSONArray rows = new JSONArray();
		for (int i = 0; i < shown.length(); i++) {
			JSONObject f = shown.getJSONObject(i);
			rows.put(new JSONObject().put("", f.getInt("id")).put("limtime", f.getString("limtime")).put("name", f.getString("name"))
					.put("listImage", f.getString("listImage")).put("balance", String.valueOf(f.getInt("balance")))
					.put("number", String.valueOf(f.getInt("number"))).put("newprice", String.valueOf(f.getDouble("newprice")))
					.put("status", f.getString("status")));
		}
		return StandInServer.Reply.data("", new JSONObject().put("rows", rows).put("total", all.length()));
	}

	/** Buys one of a flash-sale offer; a refusal is answered with an empty body and its reason as the message. */
	private static StandInServer.Reply flashBuy(StandInServer s, StandInServer.Request req) throws JSONException {
		if (req.member() == null) {
			return StandInServer.Reply.notLoggedIn();
		}
		JSONObject f = StandInServer.byId(s.data.getJSONObject("shop").getJSONArray("flash"), req.params.optInt("id"));
		if (f == null || !"0".equals(f.getString("status"))) {
			return StandInServer.Reply.ok("商品已下架");
		}
		String now = StandInServer.now();
		if (now.compareTo(f.getString("limtime")) >= 0) {
			return StandInServer.Reply.ok("抢购已结束");
		}
		if (f.getInt("balance") <= 0) {
			return StandInServer.Reply.ok("商品已抢完");
		}
		f.put("balance", f.getInt("balance") - 1);
		JSONArray orders = s.data.getJSONObject("shop").getJSONArray("orders");
		JSONObject order = new JSONObject().put("id", 5001 + orders.length()).put("userId", req.user.getInt("id"))
				.put("flashId", f.getInt("id")).put("piece", 1).put("price", f.getDouble("newprice")).put("time", now);
		orders.put(order);
		return StandInServer.Reply.data("抢购成功", order);
	}
}
