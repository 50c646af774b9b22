/*
 * An Apache HttpClient request carrying the WebDAV MKCOL method, which asks the server to create a
 * collection at the given URI.
 */
package com.fenmevik.streaming.webdav.method;

import java.net.URI;

import org.apache.http.client.methods.HttpRequestBase;

public class MkColRequest extends HttpRequestBase {
	public final static String methodName = "MKCOL";

	public MkColRequest(final URI uri)
	{
			super();
			setURI( uri );
	}

	/**
	 * URI.create throws IllegalArgumentException for a malformed uri.
	 */
	public MkColRequest(final String uri) {
			this(URI.create(uri));
	}
	
	@Override
	public String getMethod() {
			// HttpClient writes this name as the request line's method.
			return methodName;
	}

}
