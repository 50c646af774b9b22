package com.fenmevik.streaming.webdav.method;

import java.net.URI;

import org.apache.http.client.methods.HttpEntityEnclosingRequestBase;

public class PropfindRequest extends HttpEntityEnclosingRequestBase {
	public final static String methodName = "PROPFIND";

	/**
	 * The properties asked for travel as the request body (setEntity).
	 */
	public PropfindRequest(final URI uri)
	{
			super();
			setURI( uri );
	}

	/**
	 * URI.create throws IllegalArgumentException for a malformed uri.
	 */
	public PropfindRequest(final String uri) {
			this(URI.create(uri));
	}

	/**
	 * "0" asks for the resource only, "1" for it and its direct children.
	 */
	public void setDepth(final String depth) {
			setHeader( "Depth", depth );
	}
	
	@Override
	public String getMethod() {
			return methodName;
	}

}
