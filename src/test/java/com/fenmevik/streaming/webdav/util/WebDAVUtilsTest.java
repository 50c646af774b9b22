/*
 * Checks that WebDAVUtils.parseDate reads the RFC 1123, numeric-offset, weekday-less, zone-less,
 * RFC 850 and asctime forms as the same UTC instant, treats missing seconds as zero, and returns 0
 * for text it cannot parse.
 */
package com.fenmevik.streaming.webdav.util;

import static org.junit.Assert.assertEquals;

import org.junit.Test;

/** Server dates in each form WebDAVUtils reads, all meaning 6 Nov 1994 08:49:37 UTC. */
public class WebDAVUtilsTest {
	private static final long SECONDS = 784111777L;

	@Test
	public void parsesEachDateForm() {
		String[] forms = { "Sun, 06 Nov 1994 08:49:37 GMT", "Sun, 06 Nov 1994 10:49:37 +0200",
				"06 Nov 1994 08:49:37 GMT", "Sun, 06 Nov 1994 08:49:37", "Sunday, 06-Nov-94 08:49:37 GMT",
				"Sun Nov  6 08:49:37 1994" };
		for (String form : forms) {
			assertEquals(form, SECONDS, WebDAVUtils.parseDate(form) / 1000);
		}
		assertEquals(SECONDS - 37, WebDAVUtils.parseDate("Sun, 06 Nov 1994 08:49 GMT") / 1000);
		assertEquals(0, WebDAVUtils.parseDate("yesterday"));
	}
}
