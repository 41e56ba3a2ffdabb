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
	}
}
