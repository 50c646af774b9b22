/*
 * Receives failures of the GET requests sent by sendStatistic and logs the localized message
 * together with the error under the statistics tag.
 */
package com.fenmevik.statistics;

import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.fenmevik.utils.Logger;

class StatisticErrorListener implements Response.ErrorListener {

    @Override
    public void onErrorResponse(VolleyError error) {
        Logger.error("JAVA::StatisticTask", error.getLocalizedMessage(), error);
    }
}
