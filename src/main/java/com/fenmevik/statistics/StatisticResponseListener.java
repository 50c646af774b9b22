/*
 * Receives the string body of each successful sendStatistic request and hands it to logResponse,
 * which writes it to the info log under the statistics tag.
 */
package com.fenmevik.statistics;

import com.android.volley.Response;
import com.fenmevik.utils.Logger;

class StatisticResponseListener implements Response.Listener<String> {

    @Override
    public void onResponse(String response) {
        logResponse(response);
    }

    public void logResponse(String message) {
        Logger.info("JAVA::StatisticTask", message);
    }

}
