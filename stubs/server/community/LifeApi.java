/*
 * Community server replacement: shops (franchisees) with their types, services and comments, and
 * the service orders booked from them. A merchant (userType 1) owns shops through their userId.
 */
package community;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Date;
import java.util.List;

class LifeApi {
	static void register(final CommunityServer server) {
		server.on("convenience/franchiseeType", req -> {
			JSONObject resp = CommunityServer.ok();
			resp.put("shopTypes", server.list("shopTypes"));
			return resp;
		});
		server.on("convenience/franchiseeList", req -> {
			List<Object> shops = new ArrayList<Object>();
			for (Object o : server.list("franchisees")) {
				JSONObject shop = (JSONObject) o;
				if (matches(shop, req, "areaId") && matches(shop, req, "typeId") && matches(shop, req, "channelId")) {
					shops.add(shop);
				}
			}
			JSONObject resp = CommunityServer.ok();
			resp.put("franchisees", CommunityServer.page(shops, req));
			return resp;
		});
		server.on("convenience/franchiseeDetail", req -> {
			JSONObject shop = server.find("franchisees", "spId", req.get("franchiseeId"));
			if (shop == null) {
				return CommunityServer.fail("商家不存在");
			}
			JSONObject resp = CommunityServer.ok();
			resp.putAll(shop);
			JSONArray pics = new JSONArray();
			for (Object pic : shop.getJSONArray("pics")) {
				pics.add("http://127.0.0.1:" + CommunityServer.PORT + CommunityServer.ROOT + pic);
			}
			resp.put("pics", pics);
			return resp;
		});
		server.on("convenience/franchiseeGrade", req -> {
			JSONObject user = server.find("users", "userId", req.get("userId"));
			if (user == null) {
				return CommunityServer.fail("用户未登录");
			}
			if (server.find("franchisees", "spId", req.get("franchiseeId")) == null) {
				return CommunityServer.fail("商家不存在");
			}
			if (req.get("comments") == null || req.get("comments").trim().isEmpty()) {
				return CommunityServer.fail("评价内容不能为空");
			}
			JSONObject grade = new JSONObject();
			grade.put("gradeId", server.newId());
			grade.put("franchiseeId", req.get("franchiseeId"));
			grade.put("userId", user.getString("userId"));
			grade.put("userName", user.getString("userName"));
			grade.put("facePic", user.getString("headPic"));
			grade.put("comments", req.get("comments"));
			grade.put("level", req.get("level"));
			grade.put("gradeDate", now());
			server.list("franchiseeGrades").add(grade);
			return CommunityServer.ok();
		});
		server.on("convenience/franchiseeGradeList", req -> {
			List<JSONObject> grades = newestFirst(server, "franchiseeGrades", "franchiseeId", req.get("franchiseeId"));
			JSONObject resp = CommunityServer.ok();
			resp.put("rowCount", grades.size());
			resp.put("grades", CommunityServer.page(grades, req));
			return resp;
		});
		server.on("convenience/userGradeList", req -> {
			List<Object> grades = new ArrayList<Object>();
			for (Object o : newestFirst(server, "franchiseeGrades", "userId", req.get("userId"))) {
				JSONObject grade = (JSONObject) ((JSONObject) o).clone();
				grade.put("shopName", server.find("franchisees", "spId", grade.get("franchiseeId")).get("name"));
				grades.add(grade);
			}
			JSONObject resp = CommunityServer.ok();
			resp.put("grades", CommunityServer.page(grades, req));
			return resp;
		});
		server.on("convenience/serviceOrder", req -> {
			JSONObject user = server.find("users", "userId", req.get("userId"));
			if (user == null) {
				return CommunityServer.fail("用户未登录");
			}
			for (String key : new String[] {"userName", "phone", "address", "bespDate"}) {
				if (req.get(key) == null || req.get(key).trim().isEmpty()) {
					return CommunityServer.fail("必填项不能为空");
				}
			}
			for (Object o : server.list("franchisees")) {
				JSONObject shop = (JSONObject) o;
				for (Object i : shop.getJSONArray("serviceItems")) {
					JSONObject item = (JSONObject) i;
					if (item.getString("serviceId").equals(req.get("serviceId"))) {
						JSONObject order = new JSONObject();
						order.put("orderId", server.newId());
						order.put("orderNbr", "SO" + new SimpleDateFormat("yyyyMMdd").format(new Date()) + order.get("orderId"));
						order.put("serviceId", item.get("serviceId"));
						order.put("serviceName", item.get("name"));
						order.put("price", item.get("price"));
						order.put("spId", shop.get("spId"));
						for (String key : new String[] {"userId", "userName", "phone", "address", "bespDate", "comments"}) {
							order.put(key, req.get(key));
						}
						order.put("createDate", now());
						order.put("orderState", "A");
						server.list("serviceOrders").add(order);
						JSONObject resp = CommunityServer.ok();
						resp.put("orderId", order.get("orderId"));
						return resp;
					}
				}
			}
			return CommunityServer.fail("服务项目不存在");
		});
		server.on("convenience/serviceOrderList", req -> {
			if (server.find("users", "userId", req.get("userId")) == null) {
				return CommunityServer.fail("用户未登录");
			}
			// a merchant sees the orders of its shops in the states asked for, a user its own orders
			boolean merchant = "1".equals(req.get("userType"));
			JSONArray states = req.params.getJSONArray("orderState");
			List<Object> orders = new ArrayList<Object>();
			for (Object o : server.list("serviceOrders")) {
				JSONObject order = (JSONObject) o;
				String owner = merchant ? server.find("franchisees", "spId", order.get("spId")).getString("userId")
						: order.getString("userId");
				if (req.get("userId").equals(owner) && (states == null || states.contains(order.get("orderState")))) {
					orders.add(0, order);
				}
			}
			JSONObject resp = CommunityServer.ok();
			resp.put("orders", CommunityServer.page(orders, req));
			return resp;
		});
		server.on("convenience/serviceOrderDetail", req -> {
			JSONObject order = server.find("serviceOrders", "orderId", req.get("orderId"));
			if (order == null) {
				return CommunityServer.fail("订单不存在");
			}
			JSONObject resp = CommunityServer.ok();
			resp.put("detail", order);
			return resp;
		});
	}

	/** An empty filter field matches every shop. */
	private static boolean matches(JSONObject shop, CommunityServer.Req req, String field) {
		String value = req.get(field);
		return value == null || value.isEmpty() || value.equals(shop.getString(field));
	}

	private static List<JSONObject> newestFirst(CommunityServer server, String name, String field, String value) {
		List<JSONObject> found = server.findAll(name, field, value);
		Collections.reverse(found);
		return found;
	}

	private static String now() {
		return new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new Date());
	}
}
