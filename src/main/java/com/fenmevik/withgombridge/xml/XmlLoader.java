/*
 * Loads XML over HTTP GET, an Apache HTTP POST or a given stream, and feeds it to a SAX content
 * handler. The start methods store their inputs in fields and run the shared ParseTask on a new
 * thread, which posts this loader to an Android Handler when finished. parseUrl and parsePost
 * instead parse on the calling thread and return the handler, or null on failure. fetchPost,
 * openUrlStream and parseStream are the steps that ParseTask calls. Fields are shared with the
 * worker thread, so starting a new job before the last one reports overwrites its inputs.
 */
package com.fenmevik.withgombridge.xml;

import android.os.Handler;

import com.fenmevik.utils.Logger;

import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.SocketTimeoutException;
import java.net.URL;
import java.nio.charset.Charset;

import javax.xml.parsers.ParserConfigurationException;
import javax.xml.parsers.SAXParserFactory;

import org.apache.http.HttpResponse;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.conn.ConnectTimeoutException;
import org.apache.http.impl.client.DefaultHttpClient;
import org.xml.sax.InputSource;
import org.xml.sax.SAXException;
import org.xml.sax.XMLReader;
import org.xml.sax.helpers.DefaultHandler;

public class XmlLoader {
	private static final String LOG_TAG = "JAVA::XMLParser";

	/**
	 * A read timeout of 5 s and a connect timeout of 10 s apply to both URL paths.
	 */
	private final int readTimeoutMs = 5000;
	private final int connectTimeoutMs = 10000;

	private DefaultHandler contentHandler;
	private Runnable parseTask;
	Handler handler;
	URL url;
	HttpURLConnection connection = null;
	HttpPost post;
	InputStream stream = null;
	private HttpResponse response = null;
	/**
	 * Written by the worker thread and read through getStatus after the Handler message arrives.
	 */
	ParseStatus status = ParseStatus.unknownError;
	/**
	 * Uses the platform charset unless startStreamParsingWithEncoding replaces it. The new value
	 * persists for later parses by this loader.
	 */
	private String encoding = Charset.defaultCharset().name();

	public XmlLoader() {
		parseTask = new ParseTask(this);
	}

	@Override
	protected void finalize() throws Throwable {
		this.post = null;
		this.contentHandler = null;
		stream = null;
		super.finalize();
	}

	public DefaultHandler getContentHandler() {
		return contentHandler;
	}

	public ParseStatus getStatus() {
		return status;
	}

	public void startUrlParsing(URL xmlUrl, Handler activityHandler, DefaultHandler handler) {
		this.handler = activityHandler;
		this.url = xmlUrl;
		// Clearing post makes ParseTask take the URL branch, because it checks post first.
		this.post = null;
		this.contentHandler = handler;

		// With a null handler or URL, no thread starts and no message is ever sent.
		if(this.contentHandler != null && this.url != null) {
			new Thread(null, this.parseTask, "XML URL parser").start();
		}
	}

	public void startPostParsing(HttpPost post, Handler activityHandler, DefaultHandler handler) {
		this.handler = activityHandler;
		this.contentHandler = handler;
		this.post = null;
		this.post = post;

		if(this.contentHandler != null && this.post != null) {
			new Thread(null, this.parseTask, "XML Post parser ").start();
		}
	}

	public void startStreamParsing(InputStream xmlStream, Handler activityHandler, DefaultHandler handler) {
		this.handler = activityHandler;
		this.contentHandler = handler;
		// A non-null stream makes ParseTask skip fetching, and the task closes it when it ends.
		// With a null stream, the task falls back to any post or url left from an earlier call.
		this.stream = xmlStream;

		if(this.contentHandler != null) {
			new Thread(null, this.parseTask, "XML InputStream parser ").start();
		}
	}

	public void startStreamParsingWithEncoding(InputStream xmlStream, String encoding, Handler activityHandler, DefaultHandler handler) {
		this.encoding = encoding;
		this.startStreamParsing(xmlStream, activityHandler, handler);
	}

	public DefaultHandler parseUrl(URL xmlUrl, DefaultHandler handler) {
		boolean result = false;

		this.contentHandler = handler;
		HttpURLConnection con = null;
		InputStream stream = null;

		try {
			con = (HttpURLConnection)xmlUrl.openConnection();
			con.setReadTimeout(readTimeoutMs);
			con.setConnectTimeout(connectTimeoutMs);
			con.setRequestProperty("Connection", "close");

			// Any status other than 200 returns null without parsing or logging.
			if(con.getResponseCode() == HttpURLConnection.HTTP_OK) {
				stream = con.getInputStream();
				this.parseStream(stream);

				result = true;
			}
		} catch(FileNotFoundException fnf) {
			Logger.error(LOG_TAG, fnf.getMessage(), fnf);
		} catch(ConnectTimeoutException cte) {
			Logger.error(LOG_TAG, cte.getMessage(), cte);
		} catch(SocketTimeoutException ste) {
			Logger.error(LOG_TAG, ste.getMessage(), ste);
		} catch(Exception ex) {
			Logger.error(LOG_TAG, ex.getMessage(), ex);
			Logger.error(LOG_TAG, ex.getMessage(), ex);
		} finally {
			if(stream != null) {
				try {stream.close();} catch(IOException ex) {Logger.error(LOG_TAG, ex.getMessage(), ex);}
			}
			if(con != null) {con.disconnect();}
		}

		// The returned handler is the one passed in, now filled by the parse.
		return result ? this.contentHandler : null;
	}

	public DefaultHandler parsePost(HttpPost post, DefaultHandler handler) {
		boolean result = false;

		this.contentHandler = handler;
		DefaultHttpClient httpClient = new DefaultHttpClient();
		InputStream stream = null;

		try {
			HttpResponse response = httpClient.execute(post);
			stream = response.getEntity().getContent();
			this.parseStream(stream);

			result = true;
		} catch(FileNotFoundException fnf) {
			// Missing resources and read timeouts are swallowed silently, and the method just
			// returns null.
			;
		} catch(SocketTimeoutException ste) {
			;
		} catch(Exception ex) {
			Logger.error(LOG_TAG, ex.getMessage(), ex);
		} finally {
			if(stream != null) {
				try {stream.close();} catch(IOException ex) {Logger.error(LOG_TAG, ex.getMessage(), ex);}
			}
		}

		return result ? this.contentHandler : null;
	}

	InputStream fetchPost(HttpPost post) {
		InputStream stream = null;
		DefaultHttpClient httpClient = new DefaultHttpClient();

		try {
			// The response is kept in a field. ParseTask closes the entity stream read from it.
			this.response = httpClient.execute(post);
			stream = this.response.getEntity().getContent();
		} catch(FileNotFoundException fnf) {
			this.status = ParseStatus.unknownError;
			Logger.error(LOG_TAG, fnf.getMessage(), fnf);
		} catch(ConnectTimeoutException cte) {
			// Timeouts set networkTimeout, which ParseTask then keeps because the null stream
			// skips parsing.
			this.status = ParseStatus.networkTimeout;
			Logger.error(LOG_TAG, cte.getMessage(), cte);
		} catch(SocketTimeoutException ste) {
			this.status = ParseStatus.networkTimeout;
			Logger.error(LOG_TAG, ste.getMessage(), ste);
		} catch(Exception ex) {
			Logger.error(LOG_TAG, ex.getMessage(), ex);
			this.status = ParseStatus.unknownError;
			Logger.error(LOG_TAG, ex.getMessage(), ex);
		}

		return stream;
	}

	InputStream openUrlStream(URL xmlUrl) {
		InputStream stream = null;

		try {
			this.connection = (HttpURLConnection)xmlUrl.openConnection();
			this.connection.setReadTimeout(readTimeoutMs);
			this.connection.setConnectTimeout(connectTimeoutMs);
			this.connection.setRequestProperty("Connection", "close");

			// On a non-200 status the connection stays in the field, so ParseTask's finally block
			// disconnects it.
			if(this.connection.getResponseCode() == HttpURLConnection.HTTP_OK) {
				stream = this.connection.getInputStream();
			} else {
				this.status = ParseStatus.unknownError;
			}
		} catch(IOException ioex) {
			// Timeouts arrive here as IOException, leaving the status as unknownError.
			Logger.error(LOG_TAG, ioex.getMessage(), ioex);
		}

		return stream;
	}

	void parseStream(InputStream xmlStreamInput) throws ParserConfigurationException, SAXException, IOException {
		XMLReader reader;

		SAXParserFactory factory = SAXParserFactory.newInstance();
		// BridgeResponseHandler reads localName, which the JDK's parser fills only when namespace-aware
		factory.setNamespaceAware(true);
		reader = factory.newSAXParser().getXMLReader();
		// external entities are never resolved, so a response cannot pull in local files or other hosts
		reader.setFeature("http://xml.org/sax/features/external-general-entities", false);
		reader.setFeature("http://xml.org/sax/features/external-parameter-entities", false);
		reader.setContentHandler(this.contentHandler);

		InputSource inputSource = new InputSource(xmlStreamInput);
		inputSource.setEncoding(this.encoding);
		// Blocks until the document ends, calling the content handler on this thread. Errors
		// propagate, and ParseTask maps them to parserUnknownDataError.
		reader.parse(inputSource);
	}

}
