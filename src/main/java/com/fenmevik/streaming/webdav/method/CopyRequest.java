/*
 * Builds a WebDAV COPY request. The source becomes the request URI, the target goes in the
 * Destination header, and Overwrite T allows an existing target to be replaced.
 */
package com.fenmevik.streaming.webdav.method;

import java.net.URI;

import org.apache.http.client.methods.HttpRequestBase;

public class CopyRequest  extends HttpRequestBase {
	public final static String methodName = "COPY";

	public CopyRequest(final URI src, final URI dest)
	{
			super();
			setHeader( "Destination", dest.toString() );
			setHeader( "Overwrite", "T" );
			setURI( src );
	}

	public CopyRequest(final String src, final String dest) {
			this(URI.create(src), URI.create(dest));
	}
	
	@Override
	public String getMethod() {
			return methodName;
	}

}
