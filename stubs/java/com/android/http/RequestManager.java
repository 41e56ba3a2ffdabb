/*
 * Stand-in for the com.android.http request layer (not served): the members the app calls, handed
 * on to Volley. Requests run off the main thread; listeners are called back on the main thread.
 */
package com.android.http;

import android.content.Context;

import com.android.volley.DefaultRetryPolicy;
import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;
import com.android.volley.toolbox.Volley;

import java.util.Map;

public class RequestManager {

	public interface RequestListener {
		void onRequest();

		void onSuccess(String response, String url, int actionId);

		void onError(String errorMsg, String url, int actionId);
	}

	private static RequestManager instance = new RequestManager();
	private RequestQueue mRequestQueue;

	public static RequestManager getInstance() {
		return instance;
	}

	public void init(Context context) {
		mRequestQueue = Volley.newRequestQueue(context);
	}

	/** data is a form Map, a JSON String or null. */
	public LoadController post(String url, Object data, RequestListener listener, int actionId) {
		return request(Request.Method.POST, url, data, listener, actionId);
	}

	public LoadController request(int method, final String url, final Object data,
			final RequestListener listener, final int actionId) {
		return send(new StringRequest(method, url, onSuccess(listener, url, actionId),
				onError(listener, url, actionId)) {
			@SuppressWarnings("unchecked")
			@Override
			protected Map<String, String> getParams() {
				return data instanceof Map ? (Map<String, String>) data : null;
			}

			@Override
			public byte[] getBody() throws com.android.volley.AuthFailureError {
				return data instanceof String ? ((String) data).getBytes(UTF8) : super.getBody();
			}

			@Override
			public String getBodyContentType() {
				return data instanceof String ? "application/json; charset=utf-8" : super.getBodyContentType();
			}
		}, listener);
	}

	/** A multipart POST of the map's files. */
	public LoadController upload(String url, RequestMap data, RequestListener listener, int actionId) {
		return send(new RequestMap.MultipartRequest(url, data, onSuccess(listener, url, actionId),
				onError(listener, url, actionId)), listener);
	}

	static final java.nio.charset.Charset UTF8 = java.nio.charset.Charset.forName("UTF-8");

	private LoadController send(Request<String> request, RequestListener listener) {
		request.setShouldCache(false);
		request.setRetryPolicy(new DefaultRetryPolicy(20000, 0, 1));
		listener.onRequest();
		mRequestQueue.add(request);
		return new LoadController(request);
	}

	private static Response.Listener<String> onSuccess(final RequestListener listener, final String url,
			final int actionId) {
		return new Response.Listener<String>() {
			@Override
			public void onResponse(String response) {
				listener.onSuccess(response, url, actionId);
			}
		};
	}

	private static Response.ErrorListener onError(final RequestListener listener, final String url,
			final int actionId) {
		return new Response.ErrorListener() {
			@Override
			public void onErrorResponse(VolleyError error) {
				listener.onError(String.valueOf(error), url, actionId);
			}
		};
	}
}
