/*
 * Community server replacement: the version check and its package, the micro-community page's
 * address and the crash-log upload.
 */
package community;

import com.alibaba.fastjson.JSONObject;

import java.nio.charset.StandardCharsets;

class SystemApi {
	static void register(final CommunityServer server) {
		server.on("system/qryVersion", req -> {
			JSONObject version = server.find("versions", "appName", req.get("appName"));
			if (version == null) {
				return CommunityServer.fail("无此应用");
			}
			JSONObject resp = CommunityServer.ok();
			resp.put("versionCode", version.getString("versionCode"));
			resp.put("downloadUrl", version.getString("downloadUrl"));
			return resp;
		});
		server.on("download/zsmartcc.apk", req -> server.find("versions", "appName", "CCSC")
				.getString("package").getBytes(StandardCharsets.UTF_8));
		server.on("cfgManage/getWSQUrl", req -> {
			JSONObject resp = CommunityServer.ok();
			resp.put("resultMsg", server.store.getJSONObject("config").getString("wsqUrl"));
			return resp;
		});
		server.on("wsq", req -> server.store.getJSONObject("config").getString("wsqPage")
				.getBytes(StandardCharsets.UTF_8));
		server.on("ErrLogUploadServlet", req -> {
			for (String name : req.files.keySet()) {
				JSONObject log = new JSONObject();
				log.put("name", name);
				log.put("content", new String(req.files.get(name), StandardCharsets.UTF_8));
				server.list("errLogs").add(log);
			}
			return CommunityServer.ok();
		});
	}
}
