/*
 * Community server replacement: the service resources a user follows (contacts) and the message
 * server under msg/ (push registration, sessions, sending and fetching messages, the files of
 * picture and voice messages; a voice file is served as Base64 text).
 */
package community;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Base64;
import java.util.Date;
import java.util.List;

class MsgApi {
	static void register(final CommunityServer server) {
		server.on("specServ/getServRes", req -> {
			JSONArray followed = new JSONArray();
			JSONArray others = new JSONArray();
			for (Object o : server.list("servRes")) {
				JSONObject res = (JSONObject) o;
				(following(server, req.get("userId"), res.getString("resId")) != null ? followed : others).add(res);
			}
			JSONObject resp = CommunityServer.ok();
			resp.put("servRes", "1".equals(req.get("action")) ? followed : others);
			return resp;
		});
		server.on("specServ/attentionServ", req -> {
			if (server.find("servRes", "resId", req.get("resId")) == null) {
				return CommunityServer.fail("服务资源不存在");
			}
			JSONObject attention = following(server, req.get("userId"), req.get("resId"));
			if ("A".equals(req.get("action"))) {
				if (attention != null) {
					return CommunityServer.fail("已关注");
				}
				attention = new JSONObject();
				attention.put("userId", req.get("userId"));
				attention.put("resId", req.get("resId"));
				server.list("attentions").add(attention);
			} else {
				if (attention == null) {
					return CommunityServer.fail("未关注");
				}
				server.list("attentions").remove(attention);
			}
			return CommunityServer.ok();
		});
		server.on("msg/servMsg/pushRegister", req -> {
			JSONObject user = server.find("users", "userId", req.get("userId"));
			if (user == null || req.get("channelId") == null) {
				return CommunityServer.fail("注册推送失败");
			}
			JSONObject inst = server.find("msgInsts", "userId", req.get("userId"));
			if (inst == null) {
				inst = new JSONObject();
				inst.put("msgInstId", server.newId());
				inst.put("userId", req.get("userId"));
				server.list("msgInsts").add(inst);
			}
			inst.put("name", user.getString("userName"));
			inst.put("pic", user.getString("headPic"));
			inst.put("sex", user.getString("sex"));
			inst.put("channelId", req.get("channelId"));
			inst.put("pushUserId", req.get("pushUserId"));
			JSONObject resp = CommunityServer.ok();
			resp.put("msgInstId", inst.getString("msgInstId"));
			return resp;
		});
		server.on("msg/servMsg/getMsgSession", req -> {
			String me = req.get("msgInstId");
			List<JSONObject> receivers = new ArrayList<JSONObject>();
			for (Object o : server.list("sessions")) {
				JSONObject session = (JSONObject) o;
				if (!me.equals(session.getString("sender")) && !me.equals(session.getString("receiver"))) {
					continue;
				}
				JSONObject r = new JSONObject();
				r.put("sessionId", session.getString("sessionId"));
				for (String side : new String[] { "sender", "receiver" }) {
					JSONObject inst = server.find("msgInsts", "msgInstId", session.getString(side));
					r.put(side, inst.getString("msgInstId"));
					r.put(side + "Name", inst.getString("name"));
					r.put(side + "Pic", inst.getString("pic"));
					r.put(side + "Sex", inst.getString("sex"));
				}
				int unread = 0;
				for (JSONObject msg : server.findAll("msgs", "sessionId", session.getString("sessionId"))) {
					r.put("lastMsg", msg.getString("msgContent"));
					r.put("lastMsgType", msg.getString("msgType"));
					r.put("lastMsgDate", msg.getString("sendDate"));
					if (me.equals(msg.getString("receiver")) && !msg.getBooleanValue("read")) {
						unread++;
					}
				}
				r.put("offLineMsgCount", String.valueOf(unread));
				receivers.add(r);
			}
			receivers.sort((a, b) -> String.valueOf(b.getString("lastMsgDate")).compareTo(String.valueOf(a.getString("lastMsgDate"))));
			JSONObject resp = CommunityServer.ok();
			resp.put("receivers", receivers);
			return resp;
		});
		server.on("msg/servMsg/delMsgSession", req -> {
			JSONObject session = server.find("sessions", "sessionId", req.get("sessionId"));
			String me = req.get("msgInstId");
			if (session == null || !me.equals(session.getString("sender")) && !me.equals(session.getString("receiver"))) {
				return CommunityServer.fail("会话不存在");
			}
			server.list("sessions").remove(session);
			server.list("msgs").removeAll(server.findAll("msgs", "sessionId", session.getString("sessionId")));
			return CommunityServer.ok();
		});
		server.on("msg/servMsg/sendMsg", req -> {
			String sender = req.get("sender"), receiver = req.get("receiver");
			if (server.find("msgInsts", "msgInstId", sender) == null
					|| server.find("msgInsts", "msgInstId", receiver) == null) {
				return CommunityServer.fail("消息实例不存在");
			}
			String content = req.get("msgContent");
			final byte[] file = req.files.isEmpty() ? null : req.files.values().iterator().next();
			if (file != null) {
				// a picture (type 1) or voice (type 2) message: the file is served under its own path
				final boolean voice = "2".equals(req.get("msgType"));
				String path = "msg/servMsg/file/" + server.newId() + (voice ? ".amr" : ".jpg");
				server.on(path, r -> voice ? Base64.getEncoder().encode(file) : file);
				content = "http://127.0.0.1:" + CommunityServer.PORT + CommunityServer.ROOT + path;
			}
			if (content == null || content.isEmpty()) {
				return CommunityServer.fail("消息内容不能为空");
			}
			JSONObject session = session(server, sender, receiver);
			if (session == null) {
				session = new JSONObject();
				session.put("sessionId", server.newId());
				session.put("sender", sender);
				session.put("receiver", receiver);
				server.list("sessions").add(session);
			}
			JSONObject msg = new JSONObject();
			msg.put("sessionId", session.getString("sessionId"));
			msg.put("sender", sender);
			msg.put("receiver", receiver);
			msg.put("msgType", Integer.parseInt(req.get("msgType")));
			msg.put("msgContent", content);
			msg.put("sendDate", new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new Date()));
			msg.put("read", false);
			server.list("msgs").add(msg);
			return CommunityServer.ok();
		});
		server.on("msg/servMsg/recvMsg", req -> {
			JSONObject session = session(server, req.get("msgInstId"), req.get("peerMsgInstId"));
			List<JSONObject> msgs = session == null ? new ArrayList<JSONObject>()
					: server.findAll("msgs", "sessionId", session.getString("sessionId"));
			for (JSONObject msg : msgs) {
				if (req.get("msgInstId").equals(msg.getString("receiver"))) {
					msg.put("read", true);
				}
			}
			JSONObject resp = CommunityServer.ok();
			resp.put("servMsgs", msgs);
			return resp;
		});
	}

	private static JSONObject following(CommunityServer server, String userId, String resId) {
		for (Object o : server.list("attentions")) {
			JSONObject a = (JSONObject) o;
			if (a.getString("userId").equals(userId) && a.getString("resId").equals(resId)) {
				return a;
			}
		}
		return null;
	}

	/** The session between the two message instances, whichever began it. */
	private static JSONObject session(CommunityServer server, String a, String b) {
		for (Object o : server.list("sessions")) {
			JSONObject s = (JSONObject) o;
			if (a.equals(s.getString("sender")) && b.equals(s.getString("receiver"))
					|| b.equals(s.getString("sender")) && a.equals(s.getString("receiver"))) {
				return s;
			}
		}
		return null;
	}
}
