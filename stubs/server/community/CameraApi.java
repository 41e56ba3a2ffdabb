/*
 * Community server replacement: alarms (marked processed), the cameras a user follows and the
 * stream-token service that hands out a relay server and a token for a camera's live stream (an
 * error reply with no result for a camera it doesn't know).
 */
package community;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;

import java.util.UUID;

class CameraApi {
	static void register(final CommunityServer server) {
		server.on("attention/alarmProcess", req -> {
			JSONObject alarm = server.find("alarms", "alarmId", req.get("alarmId"));
			if (alarm == null) {
				return CommunityServer.fail("告警不存在");
			}
			alarm.put("processFlag", "Y");
			return CommunityServer.ok();
		});
		server.on("attention/userCamerList", req -> {
			JSONArray camers = new JSONArray();
			for (Object o : server.list("camerAttentions")) {
				JSONObject attention = (JSONObject) o;
				if (attention.getString("userId").equals(req.get("userId"))) {
					JSONObject camera = server.find("cameras", "camerId", attention.getString("camerId"));
					JSONObject camer = new JSONObject();
					for (String key : new String[] {"camerId", "camerName", "camerCode"}) {
						camer.put(key, camera.getString(key));
					}
					camers.add(camer);
				}
			}
			JSONObject resp = CommunityServer.ok();
			resp.put("camers", camers);
			return resp;
		});
		server.on("stream/api/get-stream-token", req -> {
			JSONObject camera = server.find("cameras", "camerCode", req.get("oid"));
			if (camera == null) {
				JSONObject error = new JSONObject();
				error.put("error", "no such camera: " + req.get("oid"));
				return error;
			}
			JSONObject token = new JSONObject();
			token.put("oid", camera.getString("camerCode"));
			token.put("token", UUID.randomUUID().toString().replace("-", ""));
			token.put("relayserver", camera.getString("relayserver"));
			server.list("streamTokens").add(token);
			JSONObject resp = new JSONObject();
			resp.put("result", token);
			return resp;
		});
	}
}
