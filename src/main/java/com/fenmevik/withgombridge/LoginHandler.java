/*
 * Turns the reachability result into a login call. On MSG_SUCCESS with a URL string, it queues a
 * Volley login request to that base URL carrying the server id and, when a password is set, its
 * MD5 hex. Any other message goes straight to the error listener as a VolleyError. The caller
 * learns the outcome only through the two listeners it passed in.
 */
package com.fenmevik.withgombridge;

import android.os.Handler;
import android.os.Message;

import com.android.volley.DefaultRetryPolicy;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.fenmevik.gomplayer.AppContext;
import com.fenmevik.utils.Logger;
import com.fenmevik.volley.GsonRequest;
import com.fenmevik.withgombridge.json.GomBridgeLogin;
import com.fenmevik.withgombridge.json.GomBridgeServerItem;

class LoginHandler extends Handler {

	private final GomBridgeServerItem serverItem;
	private final Response.Listener loginListener;
	private final Response.ErrorListener errorListener;

	LoginHandler(GomBridgeServerItem item, final Response.Listener listener, final Response.ErrorListener errorListener) {
		this.serverItem = item;
		this.loginListener = listener;
		this.errorListener= errorListener;
	}

	@Override
	public void handleMessage(Message msg) {
		Logger.error("", "KYG  _pinCodeConvertCompleteHandler  Success 후 tryLogin !!!!!!!");
		// The instanceof test also rejects the null obj that a failed probe carries, so no request
		// is built without a base URL.
		if (msg.what == GomBridgeApi.MSG_SUCCESS && msg.obj instanceof String) {
			final String url = String.format("%s/?type=json&cmd=login&id=%s", msg.obj.toString(), serverItem.getId());

			String requestUrl = url;
			if (serverItem.getPw() != null)
				requestUrl += "&password=" + GomBridgeApi.md5Hex(serverItem.getPw());

			Logger.error("JAVA::GomBridge", "KYG  tryLogin URL = "+url);

			// login
			final GsonRequest<GomBridgeLogin> jsonObjRequest = new GsonRequest<GomBridgeLogin>(requestUrl, GomBridgeLogin.class, null, loginListener, errorListener);
			jsonObjRequest.setTag(GomBridgeApi.TAG_REQUEST_LOGIN);
			// 5 s timeout, no retries, backoff multiplier 1.
			jsonObjRequest.setRetryPolicy(new DefaultRetryPolicy(5000, 0, 1.0f));
			AppContext.getRequestQueue().add(jsonObjRequest);

		} else {
			errorListener.onErrorResponse(new VolleyError("No Server response"));
		}

	}
};
