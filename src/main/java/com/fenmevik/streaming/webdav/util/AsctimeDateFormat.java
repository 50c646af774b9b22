package com.fenmevik.streaming.webdav.util;

import java.text.SimpleDateFormat;
import java.util.Locale;
import java.util.TimeZone;

/**
 * ANSI C asctime(), read as UTC, e.g. "Sun Nov  6 08:49:37 1994".
 */
class AsctimeDateFormat extends RfcDateFormat {
	@Override
	protected SimpleDateFormat createFormat() {
		SimpleDateFormat format = new SimpleDateFormat("EEE MMM d HH:mm:ss yyyy",Locale.US);
		format.setTimeZone(TimeZone.getTimeZone("UTC"));
		return format;
	}
}
