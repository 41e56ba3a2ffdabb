/*
 * Community server replacement: users, registration by SMS code and passwords. With no SMS gateway
 * the code made for a number is printed and kept in the store's "smsCodes" list. Also the profile,
 * the property and building pickers, real-name auth and feedback.
 */
package community;

import com.alibaba.fastjson.JSONArray;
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
			// the profile fields a seed user carries, empty until the profile is saved
			for (String key : new String[] {"userName", "sex", "email", "ccId", "propertyId", "buildingId"}) {
				user.put(key, "");
			}
			user.put("userType", "0");
			user.put("realAuthFlag", "N");
			user.put("headPic", "");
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
		server.on("serviceUser/modPwd", req -> {
			JSONObject user = server.find("users", "userId", req.get("userId"));
			if (user == null || !user.getString("password").equals(req.get("oldPwd"))) {
				return CommunityServer.fail("旧密码不正确");
			}
			user.put("password", req.get("newPwd"));
			return CommunityServer.ok();
		});
		server.on("serviceUser/getUserInfo", req -> {
			JSONObject user = server.find("users", "userId", req.get("userId"));
			if (user == null) {
				return CommunityServer.fail("用户不存在");
			}
			JSONObject resp = CommunityServer.ok();
			resp.putAll(user);
			resp.remove("password");
			JSONObject property = server.find("propertys", "propertyId", user.get("propertyId"));
			JSONObject building = server.find("buildings", "buildingId", user.get("buildingId"));
			resp.put("propertyName", property == null ? "" : property.getString("propertyName"));
			resp.put("buildingName", building == null ? "" : building.getString("buildingName"));
			resp.put("address", resp.getString("propertyName") + resp.getString("buildingName"));
			return resp;
		});
		server.on("serviceUser/modUserInfo", req -> {
			JSONObject user = server.find("users", "userId", req.get("userId"));
			JSONObject property = server.find("propertys", "propertyId", req.get("propertyId"));
			JSONObject building = server.find("buildings", "buildingId", req.get("buildingId"));
			if (user == null) {
				return CommunityServer.fail("用户不存在");
			}
			if (property == null || building == null || !building.get("propertyId").equals(req.get("propertyId"))) {
				return CommunityServer.fail("住址不正确");
			}
			for (String key : new String[] {"userName", "sex", "email", "propertyId", "buildingId"}) {
				user.put(key, req.get(key));
			}
			user.put("ccId", property.getString("areaId"));
			return CommunityServer.ok();
		});
		server.on("serviceUser/modHeadPic", req -> {
			JSONObject user = server.find("users", "userId", req.get("userId"));
			JSONArray pics = req.params.getJSONArray("picPath");
			if (user == null || pics == null || pics.isEmpty()) {
				return CommunityServer.fail("头像不能为空");
			}
			user.put("headPic", pics.getJSONObject(0).getString("filePath"));
			return CommunityServer.ok();
		});
		server.on("overview/getPropertys", req -> {
			JSONObject resp = CommunityServer.ok();
			resp.put("propertys", server.list("propertys"));
			return resp;
		});
		server.on("overview/getBuildings", req -> {
			JSONObject resp = CommunityServer.ok();
			resp.put("buildings", server.findAll("buildings", "propertyId", req.get("propertyId")));
			return resp;
		});
		server.on("serviceUser/realNameAuth", req -> {
			JSONObject user = server.find("users", "userId", req.get("userId"));
			JSONArray pics = req.params.getJSONArray("cardPic");
			if (user == null) {
				return CommunityServer.fail("用户不存在");
			}
			if (req.get("cardNo") == null || !req.get("cardNo").matches("\\d{17}[\\dXx]")) {
				return CommunityServer.fail("身份证号格式不正确");
			}
			if (pics == null || pics.isEmpty()) {
				return CommunityServer.fail("身份证照片不能为空");
			}
			JSONObject auth = server.find("realAuths", "userId", user.get("userId"));
			if (auth == null) {
				auth = new JSONObject();
				server.list("realAuths").add(auth);
			}
			auth.putAll(req.params);
			auth.remove("channel");
			user.put("realAuthFlag", "C");
			return CommunityServer.ok();
		});
		server.on("serviceUser/authInfoQuery", req -> {
			JSONObject auth = server.find("realAuths", "userId", req.get("userId"));
			if (auth == null) {
				return CommunityServer.fail("尚未提交实名认证");
			}
			JSONObject resp = CommunityServer.ok();
			resp.putAll(auth);
			return resp;
		});
		server.on("prodAdvi/submAdvi", req -> {
			if (req.get("content") == null || req.get("content").trim().isEmpty()) {
				return CommunityServer.fail("内容不能为空");
			}
			JSONObject advice = new JSONObject();
			advice.put("adviId", server.newId());
			advice.put("content", req.get("content"));
			advice.put("sysCode", req.get("sysCode"));
			server.list("advices").add(advice);
			return CommunityServer.ok();
		});
	}
}
