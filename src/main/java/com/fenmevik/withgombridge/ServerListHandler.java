/*
 * Builds and queues the video-list request once the reachable base URL arrives. The first
 * constructor argument is inserted right after the base URL and also tags the request;
 * requestVideoList passes its filter keyword there. The auth query comes from GomBridgeApi's
 * current server, not from the message.
 */
package com.fenmevik.withgombridge;

import android.os.Handler;
import android.os.Message;

import com.android.volley.DefaultRetryPolicy;
import com.android.volley.NetworkError;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.fenmevik.gomplayer.AppContext;
import com.fenmevik.utils.Logger;
import com.fenmevik.volley.GsonRequest;
import com.fenmevik.withgombridge.json.GomBridgeListRoot;

/** 접속 가능한 서버 URL을 받은 뒤 동영상 목록 요청 */
class ServerListHandler extends Handler {

	private final String serverUrl;
	private final int startIndex;
	private final int limit;
	private final int sortType;
	private final Response.Listener listener;
	private final Response.ErrorListener errorListener;

	ServerListHandler(String url, int start, int limit, int sortType, Response.Listener listener, Response.ErrorListener errorListener) {
		this.serverUrl = url;
		this.startIndex = start;
		this.limit = limit;
		this.sortType = sortType;
		this.listener = listener;
		this.errorListener = errorListener;
	}

	@Override
	public void handleMessage(Message msg) {

		if (msg.what == GomBridgeApi.MSG_SUCCESS && msg.obj instanceof String) {
			String url = msg.obj.toString() + serverUrl + "/?type=json";

			url += GomBridgeApi.buildAuthQuery();
			url += "&filetype=video";

			// start is sent whenever it is non-negative, so 0 is included; limit is sent only when
			// positive.
			if (startIndex >= 0)
				url += "&start=" + startIndex;

			if (limit > 0)
				url += "&limit=" + limit;

			// Sort type 10 selects name order, and every other value selects date; e.g. keyword k,
			// start 0, limit 20, type 10 gives base + k +
			// /?type=json&id=..&key=..&filetype=video&start=0&limit=20&sort=name.
			if(sortType != 10)
				url += "&sort=date";
			else
				url += "&sort=name";

			Logger.error("JAVA::GomBridge", "KYG  getServerUrl =  "+url);

			final GsonRequest<GomBridgeListRoot> jsonObjRequest = new GsonRequest<GomBridgeListRoot>(url, GomBridgeListRoot.class, null, listener, errorListener);
			jsonObjRequest.setTag(serverUrl);
			// 타임아웃 5초 (5000ms)
			// 재시도 0회
			// multiplier 1
			jsonObjRequest.setRetryPolicy(new DefaultRetryPolicy(5000, 0, 1.0f));
			AppContext.getRequestQueue().add(jsonObjRequest);
		} else {
			errorListener.onErrorResponse(new VolleyError("No Server Response", new NetworkError()));
		}
	}
};
