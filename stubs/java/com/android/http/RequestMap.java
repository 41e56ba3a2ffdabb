/*
 * Stand-in for com.android.http.RequestMap: the files of one upload, sent as multipart/form-data.
 */
package com.android.http;

import com.android.volley.NetworkResponse;
import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.toolbox.HttpHeaderParser;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;
import java.nio.file.Files;
import java.util.LinkedHashMap;
import java.util.Map;

public class RequestMap {

	private final Map<String, File> files = new LinkedHashMap<String, File>();

	public void put(String key, File file) {
		files.put(key, file);
	}

	static class MultipartRequest extends Request<String> {
		private static final String BOUNDARY = "----zsmartcc" + System.nanoTime();
		private final RequestMap mData;
		private final Response.Listener<String> mListener;

		MultipartRequest(String url, RequestMap data, Response.Listener<String> listener,
				Response.ErrorListener errorListener) {
			super(Method.POST, url, errorListener);
			mData = data;
			mListener = listener;
		}

		@Override
		public String getBodyContentType() {
			return "multipart/form-data; boundary=" + BOUNDARY;
		}

		@Override
		public byte[] getBody() {
			ByteArrayOutputStream out = new ByteArrayOutputStream();
			try {
				for (Map.Entry<String, File> e : mData.files.entrySet()) {
					out.write(("--" + BOUNDARY + "\r\nContent-Disposition: form-data; name=\"" + e.getKey()
							+ "\"; filename=\"" + e.getValue().getName()
							+ "\"\r\nContent-Type: application/octet-stream\r\n\r\n").getBytes(RequestManager.UTF8));
					out.write(Files.readAllBytes(e.getValue().toPath()));
					out.write("\r\n".getBytes(RequestManager.UTF8));
				}
				out.write(("--" + BOUNDARY + "--\r\n").getBytes(RequestManager.UTF8));
			} catch (IOException e) {
				throw new IllegalStateException(e);
			}
			return out.toByteArray();
		}

		@Override
		protected Response<String> parseNetworkResponse(NetworkResponse response) {
			return Response.success(new String(response.data, RequestManager.UTF8),
					HttpHeaderParser.parseCacheHeaders(response));
		}

		@Override
		protected void deliverResponse(String response) {
			mListener.onResponse(response);
		}
	}
}
