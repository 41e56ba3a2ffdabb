/*
 * Stand-in for com.android.http.LoadController: the handle of one request the RequestManager sent.
 */
package com.android.http;

import com.android.volley.Request;

public class LoadController {

	private final Request<?> mRequest;

	LoadController(Request<?> request) {
		mRequest = request;
	}

	/** The request's listener is not called once it is cancelled. */
	public void cancel() {
		mRequest.cancel();
	}
}
