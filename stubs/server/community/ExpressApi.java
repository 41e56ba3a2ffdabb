/*
 * Community server replacement: the parcel open API (access token, then the delivery orders of a
 * mobile number page by page, the cursor being the index of the page's first order).
 */
package community;

import com.alibaba.fastjson.JSONObject;

import java.util.List;
import java.util.UUID;

class ExpressApi {
	static final int PAGE_SIZE = 5;

	static void register(final CommunityServer server) {
		server.on("express/v1/access/token", req -> {
			JSONObject client = server.find("expressClients", "client_id", req.get("client_id"));
			if (client == null || !client.getString("client_secret").equals(req.get("client_secret"))) {
				return error(40001, "invalid client");
			}
			JSONObject token = new JSONObject();
			token.put("client_id", client.getString("client_id"));
			token.put("access_token", UUID.randomUUID().toString().replace("-", ""));
			server.list("expressTokens").add(token);
			JSONObject resp = error(0, "ok");
			resp.put("access_token", token.getString("access_token"));
			return resp;
		});
		server.on("express/v1/delivery/order", req -> {
			JSONObject token = server.find("expressTokens", "access_token", req.get("access_token"));
			if (token == null || !token.getString("client_id").equals(req.get("client_id"))) {
				return error(40002, "invalid access_token");
			}
			List<JSONObject> orders = server.findAll("expressOrders", "mobile", req.get("mobile"));
			int from = req.get("cursor") == null ? 0 : Integer.parseInt(req.get("cursor"));
			int to = Math.min(from + PAGE_SIZE, orders.size());
			JSONObject resp = error(0, "ok");
			resp.put("orders", orders.subList(Math.min(from, to), to));
			resp.put("previous_cursor", String.valueOf(Math.max(0, from - PAGE_SIZE)));
			resp.put("next_cursor", String.valueOf(to));
			resp.put("is_last_page", to >= orders.size());
			resp.put("page_count", (orders.size() + PAGE_SIZE - 1) / PAGE_SIZE);
			return resp;
		});
	}

	private static JSONObject error(int code, String msg) {
		JSONObject resp = new JSONObject();
		resp.put("err_code", code);
		resp.put("err_msg", msg);
		return resp;
	}
}
