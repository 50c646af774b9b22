package com.fenmevik.parser.subtitle.parser;

import android.text.TextUtils;

import com.fenmevik.parser.subtitle.SubtitleData;
import com.fenmevik.parser.subtitle.SubtitleElement;
import com.fenmevik.utils.Logger;

import java.io.BufferedReader;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.UnsupportedEncodingException;
import java.util.ArrayList;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * SubRip(SRT) subtitle parser
 */
public class SrtParser extends BaseParser {
	
	/**
	 * Each capture sits in a repeated non-capturing group, so it holds its last repetition. Groups
	 * 1-4 are the start and groups 5-8 the end, as hours, minutes, seconds and milliseconds.
	 */
	private static final String timeRegex = "(?:(\\d+):)+(?:(\\d+):)+(?:(\\d+),)+(?:(\\d+)\\s-->\\s)+(?:(\\d+):)+(?:(\\d+):)+(?:(\\d+),)+(?:(\\d+))+";

	private boolean			parsed;
	private SubtitleData 	result = null;
	private ArrayList<SubtitleElement> cues = null;
	
	// States
	private static final int STATE_HEADER = 1;
	private static final int STATE_TIMING = 2;
	private static final int STATE_TEXT   = 3;
	
	/**
	 * Creates a new instance of SrtParser
	 */
	public SrtParser() {
		// create result object
		result = new SubtitleData("SRT");
		cues = new ArrayList<SubtitleElement>();
	}
	
	/* Get parsed result */
	@Override
	public SubtitleData getName() {
		if (parsed == false) {
			return null;
		} else {
			result.setDefaultElements(cues);
			return result;
		}
	}
	
	/**
	 * @param filePath	- full path of srt file to parse
	 * @param encoding	- encoding of srt file
	 * @return int - error code
	 *				  0 = success
	 *				  -1 = unsupported encoding
	 *				  -2 = file is not found
	 *				  -3 = read error
	 * @explain parse srt file
	 */
	@Override
	public int parse(String filePath, String encoding) {
		int state = STATE_HEADER;
		int startTime = 0, endTime = 0;
		String name = "";
		
		// Read subtitle file line by line
		try {
			Logger.debug("debug", "file path: " + filePath);
			
			// encoding이 안넘어오는 경우 auto-detection
			if (TextUtils.isEmpty(encoding)) {
				// Without an encoding, the charset detected from the file's bytes is used.
				encoding = detectEncoding(filePath);
			}
			InputStreamReader is = new InputStreamReader(
					new FileInputStream(filePath), encoding);
			final BufferedReader br = new BufferedReader(is);
			try {
			
			String nextLine = null;
			// A cue is stored when an empty line or the end of the file follows it. Each extra
			// empty line adds a cue with empty text and zero times.
			while ((nextLine = br.readLine()) != null || name.length() > 0) {
				// Empty line ends the current cue
				if (nextLine == null || nextLine.length() == 0) {
					// Remove new line from last cue
					int index = name.lastIndexOf("<BR>");
					// Drops the trailing <BR> of the last text line. A <BR> at index 0 is kept.
					if( index > 0 )
						name = name.substring(0, index);
					SubtitleElement cue = new SubtitleElement();
					cue.setStartTime(startTime);
					cue.setEndTime(endTime);
					cue.setText(name);
					cues.add(cue);

					state = STATE_HEADER;
					name = "";
					endTime = startTime = 0;
					continue;
				}
				
				// Wait for the numeric cue index line
				if (state == STATE_HEADER) {
					// A byte order mark can precede the first index. Unstripped, it would fail the
					// integer check and keep the parser in the header state.
					String trimmed = stripBom(nextLine);
					if (isInteger(trimmed)) {
						state = STATE_TIMING;
					}
					continue;
				}
				
				// Timings
				if (state == STATE_TIMING) {
					// Try to parse time data
					Pattern timePattern = Pattern.compile(timeRegex, Pattern.DOTALL);
					Matcher m = timePattern.matcher(nextLine);

					while (m.find()) {
						if (isInteger(m.group(1)) && isInteger(m.group(2))
								&& isInteger(m.group(3))
								&& isInteger(m.group(4))
								&& isInteger(m.group(5)) && isInteger(m.group(6))
								&& isInteger(m.group(7))
								&& isInteger(m.group(8))) {
							// Example: 01:02:03,456 gives (3600 + 120) * 1000 + 3000 + 456 =
							// 3723456 ms.
							startTime = ((Integer.parseInt(m.group(1)) * 60 * 60) + (Integer
									.parseInt(m.group(2)) * 60))
									* 1000
									+ (Integer.parseInt(m.group(3)) * 1000)
									+ Integer.parseInt(m.group(4));
							endTime = ((Integer.parseInt(m.group(5)) * 60 * 60) + (Integer
									.parseInt(m.group(6)) * 60))
									* 1000
									+ (Integer.parseInt(m.group(7)) * 1000)
									+ Integer.parseInt(m.group(8));
						}
					}
					
					// Moves on to text even when the line has no valid timing, leaving both times
					// at 0.
					state = STATE_TEXT;
					continue;
				}
				
				// Cue text
				if (state == STATE_TEXT) {
					name = name + nextLine + "<BR>";
				}
			}

			} finally {
				br.close();
			}
		} catch (UnsupportedEncodingException e) {
			Logger.error("debug", "exception1:" + e);
			return -1;
		} catch (FileNotFoundException e) {
			return -2;
		} catch (IOException e) {
			return -3;
		}

		sortElements(cues);
		parsed = true;
		return 0;
	}

	private boolean isInteger(String s) {
		boolean isValidInteger = false;
		try {
			Integer.parseInt(s);

			isValidInteger = true;
		} catch (NumberFormatException ex) {
		}

		return isValidInteger;
	}

	private static String stripBom(String strText) {
		String strResult = "";
		if (strText.startsWith("\uFEFF")) {
			strResult = strText.substring(1);
		} else {
			strResult = strText;
		}
		return strResult;
	}
}
