/*
 * Lists one WebDAV folder and turns its children into PlaybackItem entries for a FileListListener.
 * Call setUrl and setListener, then start(handler). start runs loadList on a daemon FetchThread.
 * loadList encodes the URL, builds authUrl, sends a depth-1 PROPFIND and parses the 207 body, and
 * collectEntries hands the entries to the listener. The status code is then posted to the handler:
 * 200 on success, 400 for an empty URL, 420 otherwise. The fields status, handler and entries are
 * written from the worker thread.
 */
package com.fenmevik.streaming.webdav;

import android.os.Handler;

import com.fenmevik.activities.fragments.listener.FileListListener;
import com.fenmevik.filelist.dao.PlaybackItem;
import com.fenmevik.streaming.webdav.model.Item;
import com.fenmevik.streaming.webdav.model.Multistatus;
import com.fenmevik.streaming.webdav.model.Properties;
import com.fenmevik.streaming.webdav.model.Response;
import com.fenmevik.streaming.webdav.util.WebDAVResponseParser;
import com.fenmevik.streaming.webdav.util.WebDAVUtils;

import java.io.IOException;
import java.io.InputStream;
import java.net.URI;
import java.net.URISyntaxException;
import java.util.ArrayList;
import java.util.List;

import org.apache.http.HttpResponse;
import org.apache.http.HttpStatus;
import org.apache.http.client.ClientProtocolException;

public class WebDavFileLister
{

	public String url;
	public String authUrl;
	public String username;
	public String password;

	public WebDavClient client;

	public void setUrl(String url)
	{
		this.url = url;
	}

	public WebDavFileLister(String user, String password)
	{
		this.username = user;
		this.password = password;
		client = new WebDavClient(user, password);
	}

	FileListListener listener;

	public void setListener(FileListListener listener)
	{
		this.listener = listener;
	}

	public int loadList()
	{
		// 420 is the default result, also used as a handler message code
		int httpsStatus = 420;
		// When encoding yields null or an empty string, 400 is returned before any network call.
		String encodedUrl = WebDAVUtils.encodeUrl(url);
		if (encodedUrl == null || encodedUrl.length() == 0)
			return HttpStatus.SC_BAD_REQUEST;
		try
		{
			// authUrl must be set before collectEntries runs, because the thumbnail paths are
			// built from it.
			buildAuthUrl(encodedUrl);
		}
		catch (URISyntaxException e)
		{
			e.printStackTrace();
			return httpsStatus;
		}
		try
		{
			HttpResponse response = client.propfind(encodedUrl);
			// Only 207 Multi-Status is parsed. Any other code leaves the 420 result and no
			// listener call.
			if (response.getStatusLine().getStatusCode() == HttpStatus.SC_MULTI_STATUS)
			{
				InputStream input = response.getEntity().getContent();
				String body = WebDAVUtils.readStream(input);
				Multistatus multiStatus = new WebDAVResponseParser().parse(body);
				// A new list is made on each successful load, so the listener never receives
				// entries from an earlier run.
				entries = new ArrayList<PlaybackItem>();

				collectEntries(multiStatus, encodedUrl);
				httpsStatus = 200;
			}
			// This drains the entity so the client's connection can be released. On the 207 path
			// the stream has already been read.
			if (response.getEntity() != null)
				response.getEntity().consumeContent();
		}
		catch (ClientProtocolException e)
		{

		}
		catch (IOException e)
		{

		}
		return httpsStatus;
	}

	private void buildAuthUrl(String encodedUrl) throws URISyntaxException
	{
		URI uri = new URI(encodedUrl);
		StringBuffer sb = new StringBuffer();
		sb.append(uri.getScheme()).append("://");
		// Username and password are appended as given, with no escaping.
		sb.append(username).append(":").append(password).append("@");
		sb.append(uri.getHost());
		if (uri.getPort() != -1)
			sb.append(":").append(uri.getPort());
		sb.append(uri.getPath());
		authUrl = sb.toString();
	}

	private void collectEntries(Multistatus multiStatus, String parentPath)
	{
		List<Item> items = multiStatus.getItems();
		StringBuffer sb = new StringBuffer();
		// the first item is the listed folder itself
		for (int position = 1; position < items.size(); position++)
		{
			Item item = items.get(position);
			Response response = item.getResponse(0);
			Properties pro = response.getProperties();
			// Items that stay at Depth's default of 2 are skipped along with any deeper item.
			int depth = pro.getDepth().getDepth();
			if (depth >= 2)
				continue;
			sb.setLength(0);
			sb.append("ID : ").append(item.getId(0)).append("\n");
			sb.append("isFolder : ").append(pro.getResourceType().getCollection().getCollection()).append("\n");
			sb.append("parentPath : ").append(parentPath).append("\n");
			sb.append("name : ").append(pro.getDisplayName().getText()).append("\n");
			sb.append("updateTime : ")
					.append(WebDAVUtils.parseDate(pro.getLastModified().getText())).append("\n");

			sb.append("size : ").append(pro.getContentLength().getLength()).append("\n\n");

			PlaybackItem data = new PlaybackItem();
			data.setThumbnailPath(WebDAVUtils.encodeUrl(authUrl + "/" + pro.getDisplayName().getText()));
			data.setFilePath(pro.getDisplayName().getText());
			// The end time receives the content length in bytes.
			data.setEndTime(pro.getContentLength().getLength());
			// The type receives the depth value, which after the filter above is below 2.
			data.setType(pro.getDepth().getDepth());

			entries.add(data);
		}

		// When the list is loaded via start, this callback runs on the worker thread, not on the
		// handler's thread.
		if (listener != null)
			listener.setFiles(entries);
	}

	private ArrayList<PlaybackItem> entries;

	FetchThread worker;

	/**
	 * Written by the worker in FetchThread.run and sent as the message's what.
	 */
	int status;

	/**
	 * Set by FetchThread's constructor and set to null by stop.
	 */
	Handler handler;

	/**
	 * Each call creates a new thread and replaces worker without interrupting the previous one.
	 * Being a daemon, the thread does not keep the process alive.
	 */
	public void start(Handler handler)
	{
		this.worker = new FetchThread(this, handler);
		this.worker.setDaemon(true);
		this.worker.start();
	}

	/**
	 * Requires a prior start(), since worker and handler are null before it. Removes the pending
	 * 200, 400 and 420 codes, then clears the handler, so a run that finishes late sends nothing.
	 */
	public void stop()
	{
		worker.interrupt();

		handler.removeMessages(200);
		handler.removeMessages(400);
		handler.removeMessages(420);
		this.handler = null;
		this.worker = null;
	}

}
