/*
 * Gives RfcDateFormat a US-locale parser for RFC 1123 dates that stop at minutes.
 */
package com.fenmevik.streaming.webdav.util;

import java.text.SimpleDateFormat;
import java.util.Locale;
import java.util.TimeZone;

/**
 * RFC 1123 without seconds, e.g. "Sun, 06 Nov 1994 08:49 GMT".
 */
class Rfc1123NoSecondsDateFormat extends RfcDateFormat {
	@Override
	protected SimpleDateFormat createFormat() {
		// Minutes are the last time field, so every parsed date has zero seconds.
		SimpleDateFormat format = new SimpleDateFormat("EEE, dd MMM yyyy HH:mm zzz",Locale.US);
		format.setTimeZone(TimeZone.getTimeZone("UTC"));
		return format;
	}
}
