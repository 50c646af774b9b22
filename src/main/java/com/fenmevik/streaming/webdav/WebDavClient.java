/*
 * Wraps one Apache DefaultHttpClient that carries a single user's credentials and sends WebDAV and
 * plain HTTP requests with it. Each method builds one request object for the given URL string,
 * runs it synchronously, and returns the raw HttpResponse. Callers must read the status and
 * consume the entity. WebDavFileLister uses propfind to list a folder.
 */
package com.fenmevik.streaming.webdav;

import com.fenmevik.streaming.webdav.method.CopyRequest;
import com.fenmevik.streaming.webdav.method.MkColRequest;
import com.fenmevik.streaming.webdav.method.MoveRequest;
import com.fenmevik.streaming.webdav.method.PropfindRequest;

import java.io.IOException;

import org.apache.http.HttpResponse;
import org.apache.http.auth.AuthScope;
import org.apache.http.auth.UsernamePasswordCredentials;
import org.apache.http.client.methods.HttpDelete;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.client.methods.HttpPut;
import org.apache.http.client.params.AuthPolicy;
import org.apache.http.entity.ByteArrayEntity;
import org.apache.http.entity.StringEntity;
import org.apache.http.impl.client.AbstractHttpClient;
import org.apache.http.impl.client.DefaultHttpClient;

/**
 * WebDAV Client class.
 * 
 * One instance of this class is associated with an account; its credentials are used for
 * both Basic and Digest authentication.
 */
public class WebDavClient {

	private AbstractHttpClient httpClient;
	private UsernamePasswordCredentials credentials;
	/**
	 * Sent as the PROPFIND body. It asks only for these six properties, which the response parser
	 * maps onto the Properties model.
	 */
	private final String propfindBody = "<?xml version=\"1.0\" encoding=\"UTF-8\" ?>" +
			"<D:propfind xmlns:D=\"DAV:\"><D:prop><D:resourcetype/><D:creationdate/><D:getcontentlength/><D:displayname/><D:getcontenttype/><D:getlastmodified/></D:prop></D:propfind>";

	public WebDavClient(String user, String password) {
		credentials = new UsernamePasswordCredentials(user, password);
		httpClient = new DefaultHttpClient();
		// The same credentials are registered under two scopes, Basic and Digest, each matching
		// any host, port and realm. Whichever of the two schemes the server's challenge names, the
		// client finds credentials for it.
		httpClient.getCredentialsProvider().setCredentials(new AuthScope(AuthScope.ANY_HOST, AuthScope.ANY_PORT, AuthScope.ANY_REALM,
				AuthPolicy.BASIC), credentials);
		httpClient.getCredentialsProvider().setCredentials(new AuthScope(AuthScope.ANY_HOST, AuthScope.ANY_PORT, AuthScope.ANY_REALM,
				AuthPolicy.DIGEST), credentials);
	}

	/**
	 * PROPFIND with depth 1
	 * 
	 * @param path
	 */
	public HttpResponse propfind(String path) throws IOException {
		PropfindRequest request = new PropfindRequest(path);
		// Depth 1 returns the collection itself plus its direct children, not deeper descendants.
		// WebDavFileLister skips the first multistatus item on the strength of this.
		request.setDepth(Integer.toString(1));
		// The XML body is encoded as UTF-8 to match the encoding its declaration states.
		request.setEntity(new StringEntity(propfindBody, "UTF-8"));
		return httpClient.execute(request);
	}

	/**
	 * MKCOL
	 * 
	 * @param path
	 */
	public HttpResponse mkCol(String path) throws IOException {
		MkColRequest request = new MkColRequest(path);
		return httpClient.execute(request);
	}

	/**
	 * DELETE
	 * 
	 * @param path
	 */
	public HttpResponse delete(String path) throws IOException {
		HttpDelete httpDelete = new HttpDelete(path);
		return httpClient.execute(httpDelete);
	}

	/**
	 * GET
	 * 
	 * @param path
	 */
	public HttpResponse get(String path) throws IOException {
		HttpGet httpget = new HttpGet(path);
		return httpClient.execute(httpget);
	}

	/**
	 * PUT
	 * 
	 * just support byte array, but not any other types
	 *
	 * @param path
	 * @param entity
	 */
	public HttpResponse put(String path, byte[] entity) throws IOException {
		ByteArrayEntity httpEntity = new ByteArrayEntity(entity);
		HttpPut putRequest = new HttpPut(path);
		putRequest.setEntity(httpEntity);
		// Every upload is labelled as generic binary, whatever the bytes are.
		putRequest.addHeader("Content-Type", "application/octet-stream");

		return httpClient.execute(putRequest);
	}

	/**
	 * COPY
	 * 
	 * @param src
	 * @param dest
	 */
	public HttpResponse copy(String src, String dest) throws IOException {
		// A malformed src or dest string makes URI.create throw IllegalArgumentException before
		// any request is sent.
		CopyRequest request = new CopyRequest(src, dest);
		return httpClient.execute(request);
	}

	/**
	 * MOVE
	 * 
	 * @param src
	 * @param dest
	 */
	public HttpResponse move(String src, String dest) throws IOException {
		MoveRequest request = new MoveRequest(src, dest);
		return httpClient.execute(request);
	}
}
