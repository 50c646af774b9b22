/*
 * Parses ASS/SSA subtitle text into SubtitleElements. parse reads the decoded file, skips ahead to
 * the [Events] section, and takes the next line as the column header. From that header it finds
 * the Start, End and Text columns. Each later dialogue line becomes an element with millisecond
 * times and cleaned text. The elements are then sorted by start time and parsed is set. getName
 * exposes the data only after that.
 */
package com.fenmevik.parser.subtitle.parser;

import android.text.TextUtils;

import com.fenmevik.parser.subtitle.SubtitleData;
import com.fenmevik.parser.subtitle.SubtitleElement;
import com.fenmevik.utils.Logger;

import java.io.BufferedReader;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.StringReader;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.Locale;
import java.util.TimeZone;

/**
 * AssParser는 SubtitleController의 parser를 구현한다.
 */
public class AssParser extends BaseParser {
	private final static String TAG = "JAVA::AssParser";
	private SubtitleData			data			= null;	// 자막 종류와 이름
	private ArrayList<SubtitleElement>	elements		= null;
	private boolean parsed;	// 파싱완료 여부

	public AssParser() {
		data = new SubtitleData("ASS");
		elements = new ArrayList<SubtitleElement>();
	}

	// 자막 name을 획득
	@Override
	public SubtitleData getName() {
		// A null result is reported by ControllerCallback as -3.
		if (!parsed)
			return null;
		data.setDefaultElements(elements);
		return data;
	}

	// 자막을 파싱해서 Data에 넣는다.
	@Override
	public int parse(String path, String charSet) {
		// The lines below are read from fileStr, decoded with the given or detected charset.
		String fileStr = readFileText(path, charSet);
		if (fileStr == null)
			return -1;

		BufferedReader propertyFileInput = null;
		boolean isEvents = false;
		try {
			propertyFileInput = new BufferedReader(new StringReader(fileStr));
			
			String temp = "";
			while ((temp = propertyFileInput.readLine()) != null) {
				if (temp.equalsIgnoreCase("[Events]")) {
					isEvents = true;
					break;
				}
			}

			if (isEvents == false) {
				return -1;
			} else if ((temp = propertyFileInput.readLine()) == null) {
				return -1;
			}

			// For "Format: Layer, Start, End, Style, Text", Start is 1, End is 2 and Text is 4.
			// Dialogue lines split on "," keep the same column positions.
			String headers[] = temp.split(", ");
			int pos = 0;
			int startPosition = -1;
			int endPosition = -1;
			int textPosition = -1;
			while( pos < headers.length )	{
				if( headers[pos].equalsIgnoreCase("Start") )
					startPosition = pos;
				else if( headers[pos].equalsIgnoreCase("End") )
					endPosition = pos;
				else if( headers[pos].equalsIgnoreCase("Text") )
					textPosition = pos;
				
				pos++;
			}
			
			if(startPosition == -1) {
				Logger.info(TAG, "\"Start\" not found");
				return -1;
			}
			if(endPosition == -1) {
				Logger.info(TAG, "\"End\" not found");
				return -1;
			}
			if(textPosition == -1) {
				Logger.info(TAG, "\"Text\" not found");
				return -1;
			}

			int charPos = -1;
			while ((temp = propertyFileInput.readLine()) != null) {
				if(TextUtils.isEmpty(temp)) continue;
				if(temp.startsWith("Comment:")) continue;
				String buffer[] = temp.split(",");
				// Lines with too few fields to hold both times are skipped.
				if(buffer.length <= Math.max(startPosition, endPosition)) continue;
				long start = parseTimestamp(buffer[startPosition] + "");
				long end = parseTimestamp(buffer[endPosition] + "");
				// The text is everything after the textPosition-th comma, so commas inside it
				// survive. For Text at 4, "Dialogue: 0,0:00:01.50,0:00:03.00,Default,Hi, there"
				// yields "Hi, there".
				charPos = findNthIndex(temp, ',', textPosition);
				String strSubTitle = temp.substring(charPos + 1);
				strSubTitle = stripTags( strSubTitle );
				
				Logger.info(TAG, start + "/" + end + "\n" + strSubTitle);
				
				// Lines whose text is empty after stripping produce no element.
				if( strSubTitle.length() > 0 )	{
					SubtitleElement element = new SubtitleElement((int)start, (int)end, strSubTitle );
					elements.add( element );
				}
			}
		} catch (FileNotFoundException e) {
			Logger.error(TAG, e.getMessage(), e);
			return -1;
		} catch (IOException e) {
			Logger.error(TAG, e.getMessage(), e);
			return -1;
		} finally {
			if (propertyFileInput != null)
				try {
					propertyFileInput.close();
				} catch (IOException e) {
				}
		}
		
		// getElementsAt binary-searches these lists, which depends on this start-time ordering.
		sortElements(elements);
		parsed = true;

		return 0;
	}

	/**
	 * Returns the index of the num-th occurrence of ch, or -1 if there are fewer. A num of 0
	 * returns -1, so the caller's substring then takes the whole line.
	 */
	private int findNthIndex(String target, int ch, int num) {
		int pos = 0;
		int index = -1;
		for (int i = 0; i < num; i++) {
			index = target.indexOf(ch, pos);
			if( index == -1 )
				return index;
			
			pos = index + 1;
		}
		
		return index;
	}

	/**
	 * Parses the time as an offset from the epoch in UTC, so the millisecond value is the
	 * timestamp itself; "0:00:01.50" becomes 1500. Returns -1 when parsing fails.
	 */
	public long parseTimestamp(String time) {
		long diff = -1;
		
		try	{
			SimpleDateFormat formatter = new SimpleDateFormat( "yyyy-MM-dd HH:mm:ss.SSS", Locale.US );
			formatter.setTimeZone(TimeZone.getTimeZone("UTC"));
			// ASS gives hundredths ("0:00:01.50" is 1.5 s) and SSS reads digits as milliseconds.
			if (time.trim().matches(".*\\.\\d\\d"))
				time = time.trim() + "0";
	        Date date = formatter.parse( "1970-01-01 " + time );
	        diff = date.getTime();
		}
		catch( Exception ex )	{
			Logger.error( TAG, ex.getMessage(), ex );
		}
		
		return diff;
	}
	
	/**
	 * Removes every "{\...}" override block, stopping at the first one without a closing brace. It
	 * then escapes &, < and >.
	 */
	private String stripTags( String text )	{
		String tmp = text;
		
		int backslash = tmp.indexOf( "{\\" );
		while( backslash != -1 )	{
			int end = tmp.indexOf( '}', backslash+1 );
			
			if( end != -1 )	{
				String str1 = tmp.substring(0, backslash);
				String str2 = tmp.substring(end+1);
				
				tmp = str1+str2;
				backslash = tmp.indexOf( "{\\" );
			} 
			else	{
				break;
			}
		}
		
		tmp = tmp.replace("&", "&amp;");
		tmp = tmp.replace("<", "&lt;");
		tmp = tmp.replace(">", "&gt;");
		// Line breaks become <br> after escaping, so the tag survives. For example, "{\i1}Hi &
		// a\Nb" becomes "Hi &amp; a<br>b".
		tmp = tmp.replace("\\n", "<br>");
		tmp = tmp.replace("\\N", "<br>");
		// Runs of two or more whitespace characters collapse to a single space.
		tmp = tmp.replaceAll("[\\p{javaWhitespace}]{2,}", " " );

		return tmp.trim();
	}
}
