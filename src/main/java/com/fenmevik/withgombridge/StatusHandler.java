/*
 * Sends the server status query once a reachable base URL arrives. On MSG_SUCCESS with a URL
 * string, it queues a Volley request for base/?type=json&cmd=status, parsed as
 * GomBridgeServerStatus, with a 5 s timeout and no retries. Unlike the list request, it adds no
 * auth query. A failure message calls the error listener directly, so an unreachable server and a
 * failed request reach the same listener.
 */
package com.fenmevik.withgombridge;

import android.os.Handler;
import android.os.Message;

import com.android.volley.DefaultRetryPolicy;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.fenmevik.gomplayer.AppContext;
import com.fenmevik.volley.GsonRequest;
import com.fenmevik.withgombridge.json.GomBridgeServerStatus;

class StatusHandler extends Handler {

	private final Response.Listener statusListener;
	private final Response.ErrorListener errorListener;

	StatusHandler(final Response.Listener listener, final Response.ErrorListener errorListener) {
		this.statusListener = listener;
		this.errorListener= errorListener;
	}

	@Override
	public void handleMessage(Message msg) {
		if (msg.what == com.fenmevik.withgombridge.GomBridgeApi.MSG_SUCCESS && msg.obj instanceof String) {
			final String url = String.format("%s/?type=json&cmd=status", msg.obj.toString());

			final GsonRequest<GomBridgeServerStatus> jsonObjRequest = new GsonRequest<GomBridgeServerStatus>(url, GomBridgeServerStatus.class, null, statusListener, errorListener);
			jsonObjRequest.setTag(com.fenmevik.withgombridge.GomBridgeApi.TAG_REQUEST_STATUS);
			jsonObjRequest.setRetryPolicy(new DefaultRetryPolicy(5000, 0, 1.0f));
			AppContext.getRequestQueue().add(jsonObjRequest);
		} else {
			errorListener.onErrorResponse(new VolleyError("No Server response"));
		}
	}
};
