/*
 * Community server replacement: image upload (multipart). Each file is kept and served at its own
 * path under res/upload/; the answer is a JSON array with one {fileName, filePath} per file, in the
 * order sent. The store's "uploads" list records them.
 */
package community;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;

import java.util.Map;
import java.util.TreeMap;

class UploadApi {
	static void register(final CommunityServer server) {
		server.on("res/ImageUpload", req -> {
			JSONArray resp = new JSONArray();
			for (Map.Entry<String, byte[]> file : new TreeMap<String, byte[]>(req.files).entrySet()) {
				final byte[] bytes = file.getValue();
				String name = "upload/" + server.newId() + ".jpg";
				server.on("res/" + name, r -> bytes);
				JSONObject pic = new JSONObject();
				pic.put("fileName", name);
				pic.put("filePath", "http://127.0.0.1:" + CommunityServer.PORT + CommunityServer.ROOT + "res/" + name);
				server.list("uploads").add(pic);
				resp.add(pic);
			}
			return resp;
		});
	}
}
