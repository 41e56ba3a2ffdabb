/*
 * Community server replacement: news and notices, events, affairs and the environment data.
 */
package community;

import com.alibaba.fastjson.JSONObject;

import java.util.ArrayList;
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
			List<Object> items = new ArrayList<Object>();
			for (Object o : server.list("workItems")) {
				if (((JSONObject) o).getString("windowId").equals(req.get("windowId"))) {
					items.add(o);
				}
			}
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
	}
}
