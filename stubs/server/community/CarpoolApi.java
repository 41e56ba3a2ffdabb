/*
 * Community server replacement: carpool posts ("shareCars"), published by car owners (type C) and
 * passengers (type P), listed newest first with area, type, start-date and user filters.
 */
package community;

import com.alibaba.fastjson.JSONObject;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

class CarpoolApi {
	static final int PAGE_SIZE = 10;

	static void register(final CommunityServer server) {
		server.on("sharecar/carList", req -> {
			String from = req.get("startPointFrom"), to = req.get("startPointFromTo");
			List<Object> cars = new ArrayList<Object>();
			for (Object o : server.list("shareCars")) {
				JSONObject car = (JSONObject) o;
				String day = car.getString("startDate").substring(0, 10);
				if (matches(car, "userId", req.get("userId")) && matches(car, "ccId", req.get("ccId"))
						&& matches(car, "type", req.get("type")) && (from == null || day.compareTo(from) >= 0)
						&& (to == null || day.compareTo(to) <= 0)) {
					cars.add(0, car);
				}
			}
			if (req.get("pageSize") == null) {
				req.params.put("pageSize", String.valueOf(PAGE_SIZE));
			}
			JSONObject resp = CommunityServer.ok();
			resp.put("shareCars", CommunityServer.page(cars, req));
			return resp;
		});
		server.on("sharecar/carDetail", req -> {
			JSONObject car = server.find("shareCars", "shareId", req.get("shareId"));
			if (car == null) {
				return CommunityServer.fail("拼车信息不存在");
			}
			JSONObject resp = CommunityServer.ok();
			resp.putAll(car);
			return resp;
		});
		server.on("sharecar/addcar", req -> add(server, req, "C", "找乘客"));
		server.on("sharecar/addpassenger", req -> add(server, req, "P", "找车主"));
		server.on("sharecar/deleteShareCar", req -> {
			JSONObject car = server.find("shareCars", "shareId", req.get("shareId"));
			if (car == null) {
				return CommunityServer.fail("拼车信息不存在");
			}
			if (!car.getString("userId").equals(req.get("userId"))) {
				return CommunityServer.fail("只能删除自己发布的拼车");
			}
			server.list("shareCars").remove(car);
			return CommunityServer.ok();
		});
	}

	/** A field filter: passes when no value was sent or the post holds that value. */
	static boolean matches(JSONObject item, String field, String value) {
		return value == null || value.equals(item.getString(field));
	}

	private static Object add(CommunityServer server, CommunityServer.Req req, String type, String typeName) {
		JSONObject user = server.find("users", "userId", req.get("userId"));
		if (user == null) {
			return CommunityServer.fail("用户不存在");
		}
		String startDate = req.get("startDate");
		if (req.get("startPoint") == null || req.get("endpoint") == null || startDate == null
				|| !startDate.matches("\\d{4}-\\d{2}-\\d{2} \\d{2}:\\d{2}") || req.get("mobile") == null) {
			return CommunityServer.fail("拼车信息不完整");
		}
		JSONObject car = new JSONObject();
		car.putAll(req.params);
		car.put("shareId", server.newId());
		car.put("type", type);
		car.put("typeName", typeName);
		car.put("userName", user.getString("userName"));
		car.put("headPic", user.getString("headPic"));
		// the app sends the key of Config.sex; the post keeps its name
		car.put("sex", "2".equals(req.get("sex")) ? "女" : "男");
		car.put("createDate", new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new Date()));
		server.list("shareCars").add(car);
		return CommunityServer.ok();
	}
}
