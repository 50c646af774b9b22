/*
 * One bridge listing entry built from type, name, path, date and size strings. The getters convert
 * on read: the name is URL-decoded, the path is re-encoded segment by segment, and the size is
 * parsed as a long.
 */
package com.fenmevik.withgombridge.json;

import android.net.Uri;

import com.fenmevik.utils.Logger;

import java.io.UnsupportedEncodingException;
import java.net.URLDecoder;

public class GomBridgeItem extends GomBridgeBaseJson {

	private String type;
	private String name;
	private String path;
	private String date;
	private String size;

	private static final String TAG = "JAVA::GomBridgeItem";

	public GomBridgeItem(String type, String name, String path, String date, String size) {
		this.type = type;
		this.name = name;
		this.path = path;
		this.date = date;
		this.size = size;
	}

	/**
	 * Both a non-null type and a non-empty size are required, so a "folder" type with an empty
	 * size reports false.
	 */
	public boolean isDir() {
		if (type == null)
			return false;
		if (size == null || size.length() == 0)
			return false;
		return "folder".equalsIgnoreCase(type);
	}

	public String getType() {
		return type;
	}

	public String getName() {
		String decodeName = null;
		if (name != null) {
			try {
				// URLDecoder turns "+" and "%20" into spaces, so "My+Movie%21" reads as "My
				// Movie!"; a null name returns null.
				decodeName = URLDecoder.decode(name, "utf-8");
			} catch (UnsupportedEncodingException e) {
				Logger.error(TAG, e.getMessage(), e);
			}
		}
		return decodeName;
	}

	public String getPath() {
		return encoding(path);
	}

	public String getDate() {
		return date;
	}

	public long getSize() {
		if (size == null || size.length() == 0)
			return 0L;
		return Long.parseLong(size);
	}

	// Re-encodes every path segment and appends a trailing slash to each
	public String encoding(String str) {
		StringBuilder sb = new StringBuilder();
		// Example: "/a b/c%20d/" splits into "", "a b" and "c%20d", since split drops trailing
		// empty strings. Decoding and re-encoding gives "", "a%20b" and "c%20d", and the result is
		// "/a%20b/c%20d/".
		String[] dirNames = str.split("/");
		for (String dirName : dirNames) {
			String s = Uri.decode(dirName);
			s = Uri.encode(s);
			sb.append(s + "/");
		}
		return sb.toString();
	}

	@Override
	public String toString() {
		return String.format("type : %s, name : %s, path : %s, date : %s, size : %s\n", type, name, path, date, size);
	}
}
