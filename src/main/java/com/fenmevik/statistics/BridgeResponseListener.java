/*
 * Receives the string body of each successful sendBridgeLog request and hands it to logResponse,
 * which writes it to the info log.
 */
package com.fenmevik.statistics;

import com.android.volley.Response;
import com.fenmevik.utils.Logger;

class BridgeResponseListener implements Response.Listener<String> {

    @Override
    public void onResponse(String response) {
        logResponse(response);
    }

    public void logResponse(String message) {
        Logger.info("JAVA::StatisticTask", message);
    }

}
