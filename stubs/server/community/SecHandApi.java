/*
 * Community server replacement: second-hand goods ("goods"), for sale (type 1) or wanted (type 2),
 * and their classes ("goodsTypes"). Lists are newest first (by createDate), with pages numbered from 0.
 */
package community;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

class SecHandApi {
	static void register(final CommunityServer server) {
		server.on("stm/getGoodsType", req -> {
			JSONObject resp = CommunityServer.ok();
			resp.put("goodsTypeList", CommunityServer.page(server.list("goodsTypes"), req));
			return resp;
		});
		server.on("stm/getGoodsList", req -> {
			String begin = req.get("beginDate"), end = req.get("endDate");
			List<Object> goods = new ArrayList<Object>();
			for (Object o : server.list("goods")) {
				JSONObject g = (JSONObject) o;
				String day = g.getString("createDate").substring(0, 10);
				if (CarpoolApi.matches(g, "publishPersonId", req.get("userId")) && CarpoolApi.matches(g, "type", req.get("type"))
						&& CarpoolApi.matches(g, "classId", req.get("classId")) && CarpoolApi.matches(g, "ccId", req.get("ccId"))
						&& (begin == null || day.compareTo(begin) >= 0) && (end == null || day.compareTo(end) <= 0)) {
					goods.add(0, g);
				}
			}
			goods.sort((a, b) -> ((JSONObject) b).getString("createDate").compareTo(((JSONObject) a).getString("createDate")));
			if (req.get("pageSize") == null) {
				req.params.put("pageSize", String.valueOf(CarpoolApi.PAGE_SIZE));
			}
			JSONObject resp = CommunityServer.ok();
			resp.put("goodsList", CommunityServer.page(goods, req));
			return resp;
		});
		server.on("stm/getGoodsDetail", req -> {
			JSONObject g = server.find("goods", "goodsId", req.get("goodsId"));
			if (g == null) {
				return CommunityServer.fail("二手信息不存在");
			}
			JSONObject resp = CommunityServer.ok();
			resp.putAll(g);
			resp.put("userId", g.getString("publishPersonId"));
			resp.put("className", g.getString("typeName"));
			resp.put("shImages", g.get("pics"));
			return resp;
		});
		server.on("stm/addGoods", req -> {
			JSONObject user = server.find("users", "userId", req.get("publishPersonId"));
			JSONObject goodsType = server.find("goodsTypes", "shClassId", req.get("classId"));
			if (user == null) {
				return CommunityServer.fail("用户不存在");
			}
			if (goodsType == null || req.get("title") == null || !"1".equals(req.get("type")) && !"2".equals(req.get("type"))) {
				return CommunityServer.fail("二手信息不完整");
			}
			JSONObject g = new JSONObject();
			g.putAll(req.params);
			g.remove("shImages");
			JSONArray pics = new JSONArray();
			JSONArray images = req.params.getJSONArray("shImages");
			for (int i = 0; images != null && i < images.size(); i++) {
				pics.add(images.getJSONObject(i).getString("filePath"));
			}
			g.put("pics", pics);
			g.put("goodsId", server.newId());
			g.put("createBy", user.getString("userName"));
			g.put("headPic", user.getString("headPic"));
			g.put("typeName", goodsType.getString("name"));
			g.put("createDate", new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new Date()));
			server.list("goods").add(g);
			return CommunityServer.ok();
		});
		server.on("stm/deleteSeHand", req -> {
			JSONObject g = server.find("goods", "goodsId", req.get("goodsId"));
			if (g == null) {
				return CommunityServer.fail("二手信息不存在");
			}
			if (!g.getString("publishPersonId").equals(req.get("userId"))) {
				return CommunityServer.fail("只能删除自己发布的二手信息");
			}
			server.list("goods").remove(g);
			return CommunityServer.ok();
		});
	}
}
