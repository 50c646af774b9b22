package com.fenmevik.streaming.webdav.util;

import java.text.SimpleDateFormat;
import java.util.Locale;
import java.util.TimeZone;

/**
 * RFC 1123 without a zone, read as UTC, e.g. "Sun, 06 Nov 1994 08:49:37".
 */
class Rfc1123NoZoneDateFormat extends RfcDateFormat {
	@Override
	protected SimpleDateFormat createFormat() {
		SimpleDateFormat format = new SimpleDateFormat("EEE, dd MMM yyyy HH:mm:ss",Locale.US);
		format.setTimeZone(TimeZone.getTimeZone("UTC"));
		return format;
	}
}
