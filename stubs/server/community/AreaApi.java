/*
 * Community server replacement: the area list.
 */
package community;

import com.alibaba.fastjson.JSONObject;

class AreaApi {
	static void register(final CommunityServer server) {
		server.on("overview/areaList", req -> {
			JSONObject resp = CommunityServer.ok();
			resp.put("cityAreaList", CommunityServer.page(server.list("areas"), req));
			return resp;
		});
	}
}
