/*
 * Copies the text of known response elements into public fields, converting ports, state and
 * update time to numbers. startDocument builds the name-to-tag map that startElement reads, so
 * every parse must pass through it first. startElement picks the tag and opens a fresh buffer,
 * characters fills it, and endElement stores the trimmed text and resets both. Fields keep values
 * from earlier elements and documents, since nothing clears them.
 */
package com.fenmevik.withgombridge.xml;

import java.util.HashMap;

import org.xml.sax.Attributes;
import org.xml.sax.SAXException;
import org.xml.sax.helpers.DefaultHandler;

public class BridgeResponseHandler extends DefaultHandler {

	public String resultCode;
	public String mobileGuid;
	public String pcIp;
	public String pcRemoteIp;
	public int pcRemotePort;
	public int bridgePort;
	public int bridgePublicPort;
	public String mobileIp;
	public long lastUpdate;

	private ResponseTag currentTag = ResponseTag.NONE;
	private StringBuffer textBuffer = null;

	private HashMap<String, ResponseTag> tagsByName = null;
	private HashMap<ResponseTag, String> namesByTag = null;

	public String pcGuid = null;
	/**
	 * Stays -1 when no bridgestate element is read.
	 */
	public int bridgeState = -1;

	@Override
	protected void finalize() throws Throwable {
		if(namesByTag != null)
			namesByTag.clear();
		namesByTag = null;

		if(tagsByName != null)
			tagsByName.clear();
		tagsByName = null;

		textBuffer = null;

		super.finalize();
	}

	/**
	 * NONE is skipped, so an element named with the empty string never maps to it. Unknown names
	 * miss the map, and startElement then falls back to NONE.
	 */
	private void buildTagLookup() {
		tagsByName = new HashMap<String, ResponseTag>();
		ResponseTag[] tags = ResponseTag.values();

		for(int i=0; i<tags.length; i++) {
			if(ResponseTag.NONE != tags[i]) {
				tagsByName.put(tags[i].getValue(), tags[i]);
			}
		}
	}

	@Override
	public void startDocument() throws SAXException {
		if(tagsByName == null)
			buildTagLookup();

		if(namesByTag == null)
			namesByTag = new HashMap<ResponseTag, String>();

		super.startDocument();
	}

	@Override
	public void startElement(String uri, String localName, String qName, Attributes attributes) {
		// The lookup is by localName and is case-sensitive, so an element named ResultCode would
		// not match resultcode.
		currentTag = tagsByName.get(localName);
		textBuffer = new StringBuffer();

		if(currentTag == null)
			currentTag = ResponseTag.NONE;
	}

	@Override
	public void endElement(String uri, String localName, String qName) {
		// endElement resets textBuffer to null, so only leaf elements yield values. A parent's end
		// tag finds no buffer and is skipped.
		boolean abort = (null == textBuffer)|| (textBuffer.length() == 0)|| (ResponseTag.NONE == currentTag);

		if(!abort) {
			String value = textBuffer.toString().trim();

			switch(currentTag) {
				case NONE:
				break;
				case RESULT_CODE:
					resultCode = value;
				break;
				case PC_GUID:
					pcGuid = value;
				break;
				case MOBILE_GUID:
					mobileGuid = value;
				break;
				case PC_IP:
					pcIp = value;
				break;
				case PC_REMOTE_IP:
					pcRemoteIp = value;
				break;
				case PC_REMOTE_PORT:
					// Numeric fields use parseInt or parseLong, so non-numeric text throws
					// NumberFormatException out of the parse. For example, the text 8080 sets
					// pcRemotePort to 8080.
					pcRemotePort = Integer.parseInt(value);
				break;
				case PC_GOMBRIDGE_PORT:
					bridgePort = Integer.parseInt(value);
				break;
				case PC_GOMBRIDGE_PUBLIC_PORT:
					bridgePublicPort = Integer.parseInt(value);
				break;
				case PC_GOMBRIDGE_STATE:
					bridgeState = Integer.parseInt(value);
				break;
				case MOBILE_IP:
					mobileIp = value;
				break;
				case LAST_UPDATE:
					lastUpdate = Long.parseLong(value);
				break;
			}
		}

		textBuffer = null;
		currentTag = ResponseTag.NONE;
	}

	// collects the current element's text, which may arrive over several calls
	@Override
	public void characters(char[] chars, int start, int length) {
		if(null != textBuffer) {
			textBuffer.append(chars, start, length);
		}
	}
}
