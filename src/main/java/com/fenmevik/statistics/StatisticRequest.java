/*
 * Builds GET URLs for two kinds of usage reports and adds them to the request queue from
 * AppContext, each carrying the device id as guid. sendStatistic always sends command and subcmd
 * 1, while sendBridgeLog sends the command its caller gives. Replies and failures go to the
 * matching listener pair, which only logs them.
 */
package com.fenmevik.statistics;

import android.os.Build;

import com.android.volley.Request;
import com.fenmevik.gomplayer.AppContext;
import com.fenmevik.utils.Logger;
import com.fenmevik.volley.CharsetStringRequest;

public class StatisticRequest {

    private static final String LOG_TAG = "JAVA::StatisticTask";

    public static void sendStatistic(String fromscreen, String cloud) {

        // A null fromscreen becomes "0", a null cloud prints as "null" through %s, and spaces are
        // stripped from the version, so "2.1 b" goes out as "2.1b", because values enter the query
        // exactly as given.
        String url = String.format("https://127.0.0.1/"+"?guid=%s&command=%s&subcmd=%s&appcode=4&appver=%s&value=%s&os=3&dver=%s&lang=%s&cloud=%s",
                AppContext.getDeviceId(),
                "1",
                "1",
                AppContext.getVersion().toString().replace(" ",""),
                fromscreen == null ? "0" : fromscreen,
                Build.VERSION.RELEASE,
                "1",
                cloud);

        Logger.debug(LOG_TAG, url);

        CharsetStringRequest request = new CharsetStringRequest(Request.Method.GET, url
                , new StatisticResponseListener()
                , new StatisticErrorListener()
        );

        AppContext.getRequestQueue().add(request);
    }

    public static void sendBridgeLog(int command, int playFlag ) {
        String url = null;
        // Commands 3 and 4 send playFlag as videofile and commands 5 and 6 send it as
        // connectiontype, so (5, 2) ends in command=5&connectiontype=2. Any other command leaves
        // url null, and the check below returns without sending anything.
        if(command == 3 || command == 4) {
            url = String.format("https://usage-stats.example/?guid=%s&appcode=4&filesource=1&command=%d&videofile=%d",
                    AppContext.getDeviceId(),
                    command,
                    playFlag);

        } else if(command == 5 ||  command == 6) {
            url = String.format("https://usage-stats.example/?guid=%s&appcode=4&command=%d&connectiontype=%d",
                    AppContext.getDeviceId(),
                    command,
                    playFlag);
        }

        if(url == null)
            return;

        Logger.debug(LOG_TAG, url);

        CharsetStringRequest request = new CharsetStringRequest(Request.Method.GET, url
                , new BridgeResponseListener()
                , new BridgeErrorListener()
        );

        AppContext.getRequestQueue().add(request);
    }
}
