/*
 * Receives failures of the GET requests sent by sendBridgeLog and logs the localized message with
 * the error under the statistics tag.
 */
package com.fenmevik.statistics;

import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.fenmevik.utils.Logger;

class BridgeErrorListener implements Response.ErrorListener {

    @Override
    public void onErrorResponse(VolleyError error) {
        Logger.error("JAVA::StatisticTask", error.getLocalizedMessage(), error);
    }
}
