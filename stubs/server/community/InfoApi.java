/*
 * Community server replacement: news and notices, events, affairs and the environment data.
 */
package community;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;

import java.text.SimpleDateFormat;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Date;
import java.util.List;

class InfoApi {
	static void register(final CommunityServer server) {
		// news (nodeId "A") or notices ("B") of one area, newest first
		server.on("overview/qryContents", req -> {
			List<Object> rows = new ArrayList<Object>();
			for (Object o : server.list("contents")) {
				JSONObject c = (JSONObject) o;
				if (c.getString("nodeId").equals(req.get("nodeId"))
						&& (req.get("ccId") == null || req.get("ccId").equals(c.getString("ccId")))) {
					JSONObject row = new JSONObject();
					row.put("contentId", c.get("contentId"));
					row.put("title", c.get("title"));
					row.put("createDate", c.get("createDate"));
					rows.add(row);
				}
			}
			rows.sort((a, b) -> ((JSONObject) b).getString("createDate").compareTo(((JSONObject) a).getString("createDate")));
			JSONObject resp = CommunityServer.ok();
			resp.put("B".equals(req.get("nodeId")) ? "anounceList" : "contentList", CommunityServer.page(rows, req));
			return resp;
		});
		server.on("overview/qryContentDetail", req -> {
			JSONObject c = server.find("contents", "contentId", req.get("contentId"));
			if (c == null || !c.getString("nodeId").equals(req.get("nodeId"))) {
				return CommunityServer.fail("内容不存在");
			}
			return c;
		});
	
		server.on("work/qryWorkWin", req -> {
			JSONObject resp = CommunityServer.ok();
			resp.put("workWins", CommunityServer.page(server.list("workWins"), req));
			return resp;
		});
		server.on("work/qryWorkItems", req -> {
			List<JSONObject> items = server.findAll("workItems", "windowId", req.get("windowId"));
			JSONObject resp = CommunityServer.ok();
			resp.put("workItems", CommunityServer.page(items, req));
			return resp;
		});
		server.on("work/qryWorkGuide", req -> {
			JSONObject item = server.find("workItems", "itemId", req.get("itemId"));
			if (item == null) {
				return CommunityServer.fail("办事指南不存在");
			}
			JSONObject resp = CommunityServer.ok();
			resp.putAll(item);
			return resp;
		});
	
		// the environment of one area; the latest noise reading is the last of the day's
		server.on("evirData/getEvirData", req -> {
			JSONObject env = server.find("envData", "areaId", req.get("pCode"));
			if (env == null) {
				return CommunityServer.fail("该小区暂无环境数据");
			}
			JSONObject resp = CommunityServer.ok();
			resp.putAll(env);
			JSONObject noise = (JSONObject) env.getJSONObject("noise").clone();
			List<Object> datas = noise.getJSONArray("datas");
			noise.put("dataL", datas.isEmpty() ? null : datas.get(datas.size() - 1));
			resp.put("noise", noise);
			return resp;
		});
	
		// events by the filters sent, newest first
		server.on("event/query", req -> {
			List<Object> rows = new ArrayList<Object>();
			for (Object o : server.list("events")) {
				JSONObject e = (JSONObject) o;
				String day = e.getString("occurDate").substring(0, 10);
				if ((req.get("userId") == null || req.get("userId").equals(e.getString("userId")))
						&& (req.get("state") == null || req.get("state").equals(e.getString("state")))
						&& (req.get("beginDate") == null || day.compareTo(req.get("beginDate")) >= 0)
						&& (req.get("endDate") == null || day.compareTo(req.get("endDate")) <= 0)) {
					rows.add(e);
				}
			}
			rows.sort((a, b) -> ((JSONObject) b).getString("occurDate").compareTo(((JSONObject) a).getString("occurDate")));
			JSONObject resp = CommunityServer.ok();
			resp.put("events", CommunityServer.page(rows, req));
			return resp;
		});
		// the processing log of one event, newest first
		server.on("event/taskInsts", req -> {
			List<JSONObject> log = server.findAll("taskInsts", "eventId", req.get("eventId"));
			Collections.reverse(log);
			JSONObject resp = CommunityServer.ok();
			resp.put("taskInsts", log);
			return resp;
		});
		server.on("event/publish", req -> {
			JSONObject user = server.find("users", "userId", req.get("userId"));
			if (user == null) {
				return CommunityServer.fail("请先登录");
			}
			if (req.get("content") == null || req.get("content").isEmpty()) {
				return CommunityServer.fail("请填写事件内容");
			}
			List<String> pics = paths(req);
			JSONObject event = new JSONObject();
			event.put("eventId", server.newId());
			for (String field : new String[] { "userId", "ccId", "content", "address", "typeName" }) {
				event.put(field, req.get(field));
			}
			event.put("occurDate", now());
			event.put("state", "A");
			event.put("firstPic", pics.isEmpty() ? "" : pics.get(0));
			server.list("events").add(event);
			server.list("taskInsts").add(task(event.getString("eventId"), user, "事件上报", pics));
			JSONObject resp = CommunityServer.ok();
			resp.put("eventId", event.get("eventId"));
			return resp;
		});
		// 1 complaint handling, 2 done (the event is completed), 3 feedback
		server.on("event/handle", req -> {
			JSONObject event = server.find("events", "eventId", req.get("eventId"));
			JSONObject user = server.find("users", "userId", req.get("userId"));
			int action = "123".indexOf(String.valueOf(req.get("actionFlag")));
			if (event == null || user == null || action < 0) {
				return CommunityServer.fail(event == null ? "事件不存在" : user == null ? "请先登录" : "处理类型不正确");
			}
			if (action == 1) {
				event.put("state", "C");
			}
			server.list("taskInsts").add(task(event.getString("eventId"), user,
					new String[] { "投诉处理", "处理完成", "反馈评价" }[action], paths(req)));
			return CommunityServer.ok();
		});
	}

	/** The filePath of each uploaded picture in the request's pics. */
	private static List<String> paths(CommunityServer.Req req) {
		List<String> paths = new ArrayList<String>();
		JSONArray pics = req.params.getJSONArray("pics");
		for (int i = 0; pics != null && i < pics.size(); i++) {
			paths.add(pics.getJSONObject(i).getString("filePath"));
		}
		return paths;
	}

	private static JSONObject task(String eventId, JSONObject user, String comment, List<String> pics) {
		JSONObject task = new JSONObject();
		task.put("eventId", eventId);
		task.put("staffName", user.get("userName"));
		task.put("headPic", user.get("headPic"));
		task.put("endDate", now());
		task.put("taskComm", comment);
		task.put("pics", pics);
		return task;
	}

	private static String now() {
		return new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new Date());
	}
}
