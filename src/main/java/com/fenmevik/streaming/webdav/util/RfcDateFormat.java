/*
 * Gives each thread its own SimpleDateFormat, a class that is not thread-safe, for RFC 1123 dates
 * with a numeric zone, in the US locale and UTC.
 */
package com.fenmevik.streaming.webdav.util;

import java.text.SimpleDateFormat;
import java.util.Locale;
import java.util.TimeZone;

class RfcDateFormat extends ThreadLocal {
	@Override
	protected Object initialValue() {
		return createFormat();
	}

	protected SimpleDateFormat createFormat() {
		SimpleDateFormat format = new SimpleDateFormat("EEE, dd MMM yyyy HH:mm:ss ZZZ",Locale.US);
		format.setTimeZone(TimeZone.getTimeZone("UTC"));
		return format;
	}
}
