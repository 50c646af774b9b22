/*
 * Gives RfcDateFormat a US-locale parser for RFC 850 dates with full day names.
 */
package com.fenmevik.streaming.webdav.util;

import java.text.SimpleDateFormat;
import java.util.Locale;
import java.util.TimeZone;

/**
 * RFC 850, e.g. "Sunday, 06-Nov-94 08:49:37 GMT".
 */
class Rfc850DateFormat extends RfcDateFormat {
	@Override
	protected SimpleDateFormat createFormat() {
		// yy places a two-digit year within 80 years before and 20 after now, so 94 reads as 1994.
		SimpleDateFormat format = new SimpleDateFormat("EEEE, dd-MMM-yy HH:mm:ss zzz",Locale.US);
		format.setTimeZone(TimeZone.getTimeZone("UTC"));
		return format;
	}
}
