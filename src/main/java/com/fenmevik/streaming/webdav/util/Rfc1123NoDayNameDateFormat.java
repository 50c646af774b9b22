/*
 * Gives RfcDateFormat a US-locale parser for dates that open with the day of the month, so English
 * month names always match.
 */
package com.fenmevik.streaming.webdav.util;

import java.text.SimpleDateFormat;
import java.util.Locale;
import java.util.TimeZone;

/**
 * RFC 1123 without the day name, e.g. "06 Nov 1994 08:49:37 GMT".
 */
class Rfc1123NoDayNameDateFormat extends RfcDateFormat {
	@Override
	protected SimpleDateFormat createFormat() {
		SimpleDateFormat format = new SimpleDateFormat("dd MMM yyyy HH:mm:ss zzz",Locale.US);
		// Formatting writes the zone as UTC; parsed text must carry its own zone name.
		format.setTimeZone(TimeZone.getTimeZone("UTC"));
		return format;
	}
}
