/* Stand-in for the Dropbox Core SDK (client2), which no registry serves: only the members this app calls. */
package com.dropbox.client2;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

public class RESTUtility {
    /** Parses a date in the form "Sat, 21 Aug 2010 22:31:20 +0000"; null when it does not parse. */
    public static Date parseDate(String date) {
        try {
            return new SimpleDateFormat("EEE, dd MMM yyyy HH:mm:ss Z", Locale.US).parse(date);
        } catch (ParseException e) {
            return null;
        }
    }
}
