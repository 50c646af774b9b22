/*
 * Helpers for WebDAV URLs, response bodies and dates. They percent-encode the path segments of a
 * URL, read a stream fully into text, and parse HTTP-style date strings against an ordered list of
 * per-thread formats. A last helper maps month names or numbers to Calendar month indices.
 */
package com.fenmevik.streaming.webdav.util;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Arrays;
import java.util.Calendar;
import java.util.Date;
import java.util.List;
import java.util.Locale;

public class WebDAVUtils {
	/**
	 * Keeps the scheme and host, percent-encodes each path segment in UTF-8 and turns URLEncoder's
	 * + for a space into %20; a segment "a b" becomes "a%20b", while a literal + is encoded to %2B
	 * first and stays that way.
	 */
	public static String encodeUrl(String url) {
		String[] output = url.split("/");
		
		String path = "";
		
		// Index 0 is the scheme with its colon, 1 the empty string between the two slashes and 2
		// the host, so path segments start at 3. The input must be unencoded, as a % becomes %25,
		// and a trailing slash is lost because split drops trailing empty strings.
		for (int i = 3; i < output.length; i++) {
			try {
				output[i] = URLEncoder.encode(output[i], "UTF-8");
			} catch (UnsupportedEncodingException e) {
				e.printStackTrace();
			}
			path += "/" + output[i];
		}
		
		String url_;
		
		// Fewer than three parts means there is no host, and the empty string is returned.
		if (output.length < 3) {
			url_ = "";
		} else {
			path = path.replace("+", "%20");
			url_ = output[0] + "//" + output[2] + path;
		}
		
		return url_;
	}
	
	/**
	 * Bytes are read in 4096-byte chunks and decoded together with the platform default charset. On
	 * IOException the text read so far is returned.
	 */
	public static String readStream(InputStream input) {
		// The stream is left open for the caller to close.
		ByteArrayOutputStream sb = new ByteArrayOutputStream();
		byte[] buffer = new byte[4096];
		int read = -1;
		try {
			while (-1 != (read = input.read(buffer))) {
				sb.write(buffer, 0, read);
			}
		} catch (IOException e) {
			e.printStackTrace();
		}
		return sb.toString();
	}
	
    /**
     * Each ThreadLocal gives every thread its own SimpleDateFormat, as that class keeps mutable
     * state while parsing.
     */
    private static final ThreadLocal<SimpleDateFormat> RFC_1123_FORMAT = new Rfc1123DateFormat();
    
    private static final ThreadLocal<SimpleDateFormat> RFC_1123_NUMERIC_ZONE_FORMAT = new RfcDateFormat();
    
    private static final ThreadLocal<SimpleDateFormat> RFC_1123_NO_SECONDS_FORMAT = new Rfc1123NoSecondsDateFormat();
    
    private static final ThreadLocal<SimpleDateFormat> RFC_1123_NO_DAY_NAME_FORMAT = new Rfc1123NoDayNameDateFormat();
    
    private static final ThreadLocal<SimpleDateFormat> RFC_1123_NO_ZONE_FORMAT = new Rfc1123NoZoneDateFormat();
    
    private static final ThreadLocal<SimpleDateFormat> RFC_850_FORMAT = new Rfc850DateFormat();
    
    private static final ThreadLocal<SimpleDateFormat> ANSI_C_FORMAT = new AsctimeDateFormat();
    
	/** Formats tried in order by parseDate. */
	private static final List<ThreadLocal<SimpleDateFormat>>
	DATE_FORMATS = Arrays.asList(
			RFC_1123_FORMAT, RFC_1123_NUMERIC_ZONE_FORMAT, RFC_1123_NO_SECONDS_FORMAT, RFC_1123_NO_DAY_NAME_FORMAT, RFC_1123_NO_ZONE_FORMAT, RFC_850_FORMAT, ANSI_C_FORMAT
	);
	
	/** Returns the time in millis, or 0 if the string is null or matches no format. */
	public static long parseDate(String ds) {
		if (ds != null) {
			Date date = null;

			int i = 0;
			
			// The first format that parses wins; a ParseException moves on to the next format, and
			// only a failure of the last one returns 0.
			for (ThreadLocal<SimpleDateFormat> dateFormat : DATE_FORMATS) {
				i++;
				try {
					date = dateFormat.get().parse(ds);
					
					if (date != null) {
						break;
					}
				} catch (ParseException e) {
					if (i == DATE_FORMATS.size()) {
						return 0;
					}
				}
			}
			
			// The parsed Date is printed in the default time zone and split on spaces: index 1 is
			// the month number, 2 the day, 3 the time and 5 the year.
			java.text.SimpleDateFormat sdf = new java.text.SimpleDateFormat("EEE MM dd HH:mm:ss zzz yyyy", Locale.US);
		
			String[] st = sdf.format(date).split(" ");
			
			String[] times = st[3].split(":");
			
			Calendar calendar = Calendar.getInstance();
			
			// Calendar months are zero-based, hence the minus 1; the fields are set again in the
			// default time zone, giving the same wall-clock time.
			calendar.set(
					Integer.valueOf(st[5]),
					Integer.valueOf(st[1])-1,
					Integer.valueOf(st[2]),
					Integer.valueOf(times[0]),
					Integer.valueOf(times[1]),
					Integer.valueOf(times[2])
			);
			// getInstance starts from the current time, so the milliseconds must be zeroed or they
			// would come from the clock.
			calendar.set(Calendar.MILLISECOND, 0);
			
			return calendar.getTimeInMillis();
		}
		return 0;
	}

	/**
	 * Accepts three-letter English abbreviations or unpadded numbers and returns 0 for January up
	 * to 11 for December; anything else, including "01" or "jan", gives -1.
	 */
	public static int parseMonth(String month) {
		int in = -1;
		
		if(month.compareTo("Jan")==0 || month.compareTo("1")==0) {
			in = 0;
		} else if(month.compareTo("Feb")==0 || month.compareTo("2")==0) {
			in = 1;
		} else if(month.compareTo("Mar")==0 || month.compareTo("3")==0) {
			in = 2;
		} else if(month.compareTo("Apr")==0 || month.compareTo("4")==0) {
			in = 3;
		} else if(month.compareTo("May")==0 || month.compareTo("5")==0) {
			in = 4;
		} else if(month.compareTo("Jun")==0 || month.compareTo("6")==0) {
			in = 5;
		} else if(month.compareTo("Jul")==0 || month.compareTo("7")==0) {
			in = 6;
		} else if(month.compareTo("Aug")==0 || month.compareTo("8")==0) {
			in = 7;
		} else if(month.compareTo("Sep")==0 || month.compareTo("9")==0) {
			in = 8;
		} else if(month.compareTo("Oct")==0 || month.compareTo("10")==0) {
			in = 9;
		} else if(month.compareTo("Nov")==0 || month.compareTo("11")==0) {
			in = 10;
		} else if(month.compareTo("Dec")==0 || month.compareTo("12")==0) {
			in = 11;
		}
		
		return in;
	}
}
