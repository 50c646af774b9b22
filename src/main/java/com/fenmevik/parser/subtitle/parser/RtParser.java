package com.fenmevik.parser.subtitle.parser;

import com.fenmevik.parser.subtitle.SubtitleData;
import com.fenmevik.parser.subtitle.SubtitleElement;

import java.util.ArrayList;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * RealText(RT) subtitle parser. Each &lt;time begin="..." [end="..."]/&gt; tag starts a cue whose
 * text runs to the next time tag. Without an end, a cue lasts until the next cue begins, the last
 * one until the window's duration (or for ever when the window has none).
 */
public class RtParser extends BaseParser {

	/** Group 1: the tag's attributes. */
	private static final Pattern timePattern = Pattern.compile("<time\\s+([^>]*?)/?>", Pattern.CASE_INSENSITIVE);
	private static final Pattern beginPattern = Pattern.compile("begin\\s*=\\s*\"([^\"]*)\"", Pattern.CASE_INSENSITIVE);
	private static final Pattern endPattern = Pattern.compile("end\\s*=\\s*\"([^\"]*)\"", Pattern.CASE_INSENSITIVE);
	private static final Pattern durationPattern = Pattern.compile("<window[^>]*\\sduration\\s*=\\s*\"([^\"]*)\"", Pattern.CASE_INSENSITIVE);

	private boolean			parsed;
	private SubtitleData 	result = null;
	private ArrayList<SubtitleElement> cues = null;

	/**
	 * Creates a new instance of RtParser
	 */
	public RtParser() {
		// create result object
		result = new SubtitleData("RT");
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
	 * @param filePath	- full path of rt file to parse
	 * @param encoding	- encoding of rt file, or null to detect it
	 * @return int - error code
	 *				  0 = success
	 *				  -1 = file could not be read
	 *				  -2 = bad time value
	 */
	@Override
	public int parse(String filePath, String encoding) {
		String text = readFileText(filePath, encoding);
		if (text == null)
			return -1;

		int windowEnd = Integer.MAX_VALUE;
		Matcher d = durationPattern.matcher(text);
		try {
			if (d.find())
				windowEnd = parseTime(d.group(1));

			Matcher m = timePattern.matcher(text);
			SubtitleElement last = null;
			boolean lastHasEnd = false;
			int textStart = -1;
			while (m.find()) {
				if (last != null) {
					last.setText(cleanText(text.substring(textStart, m.start())));
				}
				Matcher b = beginPattern.matcher(m.group(1));
				Matcher e = endPattern.matcher(m.group(1));
				int start = b.find() ? parseTime(b.group(1)) : 0;
				// The previous cue ends where this one begins unless it named its own end.
				if (last != null && !lastHasEnd)
					last.setEndTime(start);
				lastHasEnd = e.find();
				last = new SubtitleElement(start, lastHasEnd ? parseTime(e.group(1)) : windowEnd, "");
				cues.add(last);
				textStart = m.end();
			}
			if (last != null) {
				int end = text.toLowerCase().indexOf("</window>", textStart);
				last.setText(cleanText(text.substring(textStart, end < 0 ? text.length() : end)));
			}
		} catch (NumberFormatException ex) {
			return -2;
		}

		sortElements(cues);
		parsed = true;
		return 0;
	}

	/**
	 * "[[[dd:]hh:]mm:]ss[.fraction]" to milliseconds: "1:02.5" gives 62500.
	 */
	private int parseTime(String time) {
		String[] parts = time.trim().split(":");
		String seconds = parts[parts.length - 1];
		int dot = seconds.indexOf('.');
		long ms = 0;
		if (dot >= 0) {
			ms = Math.round(Double.parseDouble("0" + seconds.substring(dot)) * 1000);
			seconds = seconds.substring(0, dot);
		}
		ms += (seconds.length() > 0 ? Long.parseLong(seconds) : 0) * 1000;
		long[] units = { 60 * 1000L, 60 * 60 * 1000L, 24 * 60 * 60 * 1000L };
		for (int i = parts.length - 2, u = 0; i >= 0 && u < units.length; i--, u++) {
			ms += Long.parseLong(parts[i].trim()) * units[u];
		}
		return (int) ms;
	}

	/**
	 * Source line ends are spaces in RealText; &lt;br/&gt; becomes &lt;BR&gt; as in SrtParser. b, i,
	 * u and font stay for Html.fromHtml, other tags (clear, pos, window...) go.
	 */
	private String cleanText(String raw) {
		String s = raw.replaceAll("\\s+", " ").replaceAll("(?i)\\s*<br\\s*/?>\\s*", "<BR>");
		return s.replaceAll("(?i)<(?!/?(b|i|u|font|br)\\b)[^>]*>", "").trim();
	}
}
