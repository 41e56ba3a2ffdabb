/*
 * Community server replacement: users, registration by SMS code and passwords. With no SMS gateway
 * the code made for a number is printed and kept in the store's "smsCodes" list.
 */
package community;

import com.alibaba.fastjson.JSONObject;

import java.util.Random;

class UserApi {
	private static final Random RANDOM = new Random();

	static void register(final CommunityServer server) {
		server.on("serviceUser/login", req -> {
			JSONObject user = server.find("users", "userCode", req.get("userCode"));
			if (user == null || !user.getString("password").equals(req.get("password"))) {
				return CommunityServer.fail("用户名或密码错误");
			}
			JSONObject resp = CommunityServer.ok();
			for (String key : new String[] {"userId", "userCode", "userType", "headPic", "ccId", "mobileNo"}) {
				resp.put(key, user.get(key));
			}
			return resp;
		});
		server.on("serviceReg/sendMeg", req -> {
			String mobileNo = req.get("mobileNo");
			boolean reset = "R".equals(req.get("action"));
			if (mobileNo == null || !mobileNo.matches("1\\d{10}")) {
				return CommunityServer.fail("手机号码格式不正确");
			}
			boolean known = server.find("users", "mobileNo", mobileNo) != null;
			if (known != reset) {
				return CommunityServer.fail(reset ? "该手机号未注册" : "该手机号已注册");
			}
			JSONObject sms = new JSONObject();
			sms.put("registId", server.newId());
			sms.put("mobileNo", mobileNo);
			sms.put("action", reset ? "R" : "");
			sms.put("code", String.format("%06d", RANDOM.nextInt(1000000)));
			server.list("smsCodes").add(sms);
			System.out.println("SMS to " + mobileNo + ": " + sms.getString("code"));
			JSONObject resp = CommunityServer.ok();
			resp.put("registId", sms.getString("registId"));
			return resp;
		});
		server.on("serviceReg/validateMeg", req -> {
			JSONObject sms = server.find("smsCodes", "registId", req.get("registId"));
			if (sms == null || !sms.getString("mobileNo").equals(req.get("mobileNo"))
					|| !sms.getString("code").equals(req.get("code"))) {
				return CommunityServer.fail("校验码错误");
			}
			sms.put("validated", true);
			return CommunityServer.ok();
		});
		server.on("serviceReg/settingPwd", req -> {
			String mobileNo = req.get("mobileNo");
			JSONObject sms = null;
			for (Object o : server.list("smsCodes")) {
				JSONObject s = (JSONObject) o;
				if (s.getString("mobileNo").equals(mobileNo) && s.getBooleanValue("validated")) {
					sms = s;
				}
			}
			if (sms == null) {
				return CommunityServer.fail("手机号码未验证");
			}
			if (server.find("users", "mobileNo", mobileNo) != null) {
				return CommunityServer.fail("该手机号已注册");
			}
			server.list("smsCodes").remove(sms);
			JSONObject user = new JSONObject();
			user.put("userId", server.newId());
			user.put("userCode", mobileNo);
			user.put("mobileNo", mobileNo);
			user.put("password", req.get("pwd"));
			user.put("userType", "0");
			user.put("realAuthFlag", "N");
			server.list("users").add(user);
			return CommunityServer.ok();
		});
		server.on("serviceUser/pwdreset", req -> {
			JSONObject user = server.find("users", "mobileNo", req.get("mobileNo"));
			JSONObject sms = null;
			for (Object o : server.list("smsCodes")) {
				JSONObject s = (JSONObject) o;
				if (s.getString("mobileNo").equals(req.get("mobileNo")) && "R".equals(s.getString("action"))
						&& s.getString("code").equals(req.get("validateCode"))) {
					sms = s;
				}
			}
			if (user == null || sms == null) {
				return CommunityServer.fail("验证码错误");
			}
			server.list("smsCodes").remove(sms);
			user.put("password", req.get("newPwd"));
			return CommunityServer.ok();
		});
	}
}
