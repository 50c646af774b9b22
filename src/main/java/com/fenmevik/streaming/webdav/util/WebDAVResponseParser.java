/*
 * Turns a WebDAV multistatus XML body into a Multistatus tree in one pass of a pull parser. The
 * fields hold the response, propstat and prop objects being built. A closing tag moves each
 * finished object into its parent and starts a fresh one, and handleState routes the next text
 * event to the right setter. Resource kind is written as a Depth: 1 for collections, 0 for video
 * content types and -1 for application content types.
 */
package com.fenmevik.streaming.webdav.util;

import com.fenmevik.streaming.webdav.model.CollectionFlag;
import com.fenmevik.streaming.webdav.model.ContentLength;
import com.fenmevik.streaming.webdav.model.CreationDate;
import com.fenmevik.streaming.webdav.model.Depth;
import com.fenmevik.streaming.webdav.model.DisplayName;
import com.fenmevik.streaming.webdav.model.Item;
import com.fenmevik.streaming.webdav.model.LastModified;
import com.fenmevik.streaming.webdav.model.Multistatus;
import com.fenmevik.streaming.webdav.model.Properties;
import com.fenmevik.streaming.webdav.model.Response;
import com.fenmevik.streaming.webdav.model.ResourceType;

import java.io.StringReader;
import java.net.URLDecoder;

import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserFactory;

public class WebDAVResponseParser {
	/**
	 * These fields persist across calls, so a second parse on the same instance adds items to the
	 * same Multistatus.
	 */
	private Multistatus result;
	private Item response;
	private Response propStat;
	private Properties prop;
	private ResourceType itemList;
	private CollectionFlag item;
	static final int STATE_NONE = 0;
	static final int STATE_HREF = 1;
	static final int STATE_DISPLAYNAME = 2;
	static final int STATE_CREATIONDATE = 3;
	static final int STATE_LASTMODIFIED = 4;
	static final int STATE_COLLECTION = 5;
	static final int STATE_CONTENTLENGTH = 6;
	static final int STATE_STATUS = 7;
	static final int STATE_CONTENTTYPE = 8;
	
	public WebDAVResponseParser() {
		result = new Multistatus();
		response = new Item();
		propStat = new Response();
		prop = new Properties();
		itemList = new ResourceType();
		item = new CollectionFlag();
	}

	/**
	 * Parses a multistatus response; returns null if parsing fails.
	 */
	public Multistatus parse(String data) {
		try {
			XmlPullParser parser = XmlPullParserFactory.newInstance().newPullParser();
			
			parser.setInput(new StringReader(data));
			
			int eventType = parser.getEventType();
			
			int handleState = STATE_NONE;
			
			while (eventType != XmlPullParser.END_DOCUMENT) {
				switch (eventType) {
				case XmlPullParser.START_DOCUMENT:
					break;
				case XmlPullParser.START_TAG:
					// Names are matched with contains so that prefixed names such as D:href still
					// match, since the default factory is not namespace aware and getName keeps
					// the prefix.
					if (parser.getName().contains("href")) {
						handleState = STATE_HREF;
					} else if (parser.getName().contains("displayname")) {
						handleState = STATE_DISPLAYNAME;
					} else if (parser.getName().contains("creationdate")) {
						handleState = STATE_CREATIONDATE;
					} else if (parser.getName().contains("getlastmodified")) {
						handleState = STATE_LASTMODIFIED;
					} else if (parser.getName().contains("collection")) {
						item.setCollection(true);
						itemList.setCollection(item);
						prop.setResourceType(itemList);
						item = new CollectionFlag();
						itemList = new ResourceType();
						prop.setDepth(new Depth(1));
					} else if (parser.getName().contains("getcontentlength")) {
						handleState = STATE_CONTENTLENGTH;
					} else if (parser.getName().contains("getcontenttype")) {
						handleState = STATE_CONTENTTYPE;
					} else if (parser.getName().contains("status")) {
						handleState = STATE_STATUS;
					}
					break;
				case XmlPullParser.END_TAG:
					// response is tested before propstat, and propstat before prop, because
					// propstat contains prop; in the other order a closing propstat would store an
					// empty prop in place of the real one and the propstat would never be added.
					if (parser.getName().contains("response")) {
						result.addItem(response);
						response = new Item();
					} else if (parser.getName().contains("propstat")) {
						response.addResponse(propStat);
						propStat = new Response();
					} else if (parser.getName().contains("prop")) {
						propStat.setProperties(prop);
						prop = new Properties();
					}
					// Resetting after every end tag stops whitespace between elements from
					// reaching a setter.
					handleState = STATE_NONE;
					break;
				case XmlPullParser.TEXT:
					switch (handleState) {
					case STATE_HREF:
						/* keep the href as received (url encoded) */
						response.addId(parser.getText());
						
						/* display name is the decoded last path segment */
						String dec[] = parser.getText().split("/");
						String originPathDecode;
						
						// String.split drops trailing empty strings, so a href of just / gives an
						// empty array and the name /, /dav/folder/ gives folder, and
						// /dav/My%20Movie.mp4 gives My Movie.mp4 after decoding.
						if(dec.length == 0) {
							originPathDecode = "/";
						} else {
							originPathDecode = dec[dec.length - 1];
						}
						
						// The one-argument URLDecoder.decode uses the platform default charset and
						// also turns + into a space.
						prop.setDisplayName(new DisplayName(URLDecoder.decode(originPathDecode)));
						break;
					case STATE_CREATIONDATE:
						prop.setCreationDate(new CreationDate(parser.getText()));
						break;
					case STATE_LASTMODIFIED:
						prop.setLastModified(new LastModified(parser.getText()));
						break;
					case STATE_CONTENTTYPE:
						// A content type containing neither video nor application leaves the depth
						// as it was.
						if (parser.getText().contains("video")) {
							prop.setDepth(new Depth(0));
						} else if (parser.getText().contains("application")) {
							prop.setDepth(new Depth(-1));
						}
						break;
					case STATE_CONTENTLENGTH:
						prop.setContentLength(new ContentLength(parser.getText()));
						break;
					case STATE_STATUS:
						propStat.setHref(parser.getText());
						break;
					default:
						break;
					}
					break;
				default:
					break;
				}
				eventType = parser.next();
			}
		} catch (Exception e) {
			e.printStackTrace();
			// Any items gathered before the error are dropped along with the result.
			result = null;
		}
		return result;
	}
}
