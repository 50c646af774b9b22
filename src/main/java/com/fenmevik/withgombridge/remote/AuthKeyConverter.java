/*
 * Resolves a pairing key or a PC GUID into a bridge server's address by posting a form to a
 * pairing API and parsing the XML reply. pairWithKey or pairWithPcGuid stores its input and the
 * caller's Handler, builds the POST and hands it to an XmlLoader together with an AuthKeyHandler.
 * That handler copies the parsed ip, remote ip, ports, GUID and state into this object's
 * package-private fields and then calls postResult. The caller gets a Message whose what is one of
 * the RESULT_ codes and whose obj is this converter, and can then call createServerInfo or
 * toServerItem on it.
 */
package com.fenmevik.withgombridge.remote;

import android.os.Handler;
import android.text.TextUtils;

import com.fenmevik.utils.Logger;
import com.fenmevik.withgombridge.json.GomBridgeServerItem;
import com.fenmevik.withgombridge.search.ConnectType;
import com.fenmevik.withgombridge.search.SearchServerInfo;
import com.fenmevik.withgombridge.xml.BridgeResponseHandler;
import com.fenmevik.withgombridge.xml.XmlLoader;

import java.io.UnsupportedEncodingException;
import java.net.InetAddress;
import java.net.NetworkInterface;
import java.net.SocketException;
import java.util.ArrayList;
import java.util.Enumeration;
import java.util.List;

import org.apache.http.NameValuePair;
import org.apache.http.client.entity.UrlEncodedFormEntity;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.message.BasicNameValuePair;

public class AuthKeyConverter 
{
	/**
	 * These values become Message.what in postResult, so the caller's Handler switches on them.
	 */
	public final static int RESULT_TIMEOUT = -1;
	public final static int RESULT_FAILURE = 0;
	public final static int RESULT_SUCCESS = 1;
	
	private final static String LOG_TAG = "JAVA::AuthKeyConverter"; 
	
	protected final String apiUrl = "http://pairing-api.example";
	
	public SearchServerInfo serverInfo = new SearchServerInfo();
	
	private String pairingKey = "";
	
	private Handler handler = null;
	/**
	 * AuthKeyHandler is built with the default Handler constructor, so it binds to the Looper of
	 * the thread that constructs this converter, and the parse result is handled on that thread.
	 */
	private Handler resultHandler = new AuthKeyHandler(this);
	
	/* state */
	String ip = "";
	/**
	 * These fields are filled from the server item in the constructor and overwritten by
	 * AuthKeyHandler on a successful reply. state stays -1 until a reply sets it.
	 */
	String remoteIp = "";
	int port = 0;
	int publicPort = 0;
	int state = -1;
	String pcGuid = "";
	
	public AuthKeyConverter() {
		
	}

	public AuthKeyConverter(GomBridgeServerItem gomBridgeServerItem)
	{
		if (null != gomBridgeServerItem)
		{
			this.ip = gomBridgeServerItem.getIp();
			this.remoteIp = gomBridgeServerItem.getRemoteIp();
			
			// The port is parsed only from a non-empty, all-digit string. For example, "8080"
			// gives 8080, while "80a" leaves port at 0.
			if(!TextUtils.isEmpty(gomBridgeServerItem.getPort()) && TextUtils.isDigitsOnly(gomBridgeServerItem.getPort()))
				this.port = Integer.parseInt(gomBridgeServerItem.getPort());
			
			if(!TextUtils.isEmpty(gomBridgeServerItem.getPcGuid()))
				this.pcGuid = gomBridgeServerItem.getPcGuid();
		}
	}
	
	public String getPairingKey()
	{
		return this.pairingKey;
	}
	
	public SearchServerInfo createServerInfo()
	{
		// Builds a PC_KEY entry for the resolved local ip. It uses the pairing key as the key and
		// the default port from RemoteSettings, not the port taken from the reply.
		SearchServerInfo serverInfo = new SearchServerInfo("", this.ip, RemoteSettings.getInstance().defaultPort, ConnectType.PC_KEY, this.pairingKey, "");
		
		return serverInfo;
	}
	
	public GomBridgeServerItem toServerItem(String latency)
	{
		// Ports are turned back into strings, so a public port never set by a reply becomes "0".
		// The boolean is true only when the reply's state was exactly 1.
		return new GomBridgeServerItem(this.ip, this.port + "", this.remoteIp, this.publicPort + "", pcGuid, 
				latency, "", "", 0, this.state == 1, "", 0, false);
	}
	
	/**
	 * Always returns true because the outcome arrives later through the handler. The handler is
	 * stored before the request is built, so an encoding failure still reaches the caller as
	 * RESULT_FAILURE, posted synchronously.
	 */
	public boolean pairWithKey(String pairingKey, Handler handler)
	{
		this.pairingKey = pairingKey;
		this.handler = handler;
		
		XmlLoader loader = new XmlLoader();
		BridgeResponseHandler handler2 = new BridgeResponseHandler();
		
		try {
			HttpPost post = buildPairingKeyPost(this.apiUrl + "/api", this.pairingKey);
			loader.startPostParsing(post, this.resultHandler, handler2);
		} catch (UnsupportedEncodingException e) {
			Logger.error(LOG_TAG, e.getMessage(), e);
			postResult(RESULT_FAILURE);
		}
		
		return true;
	}
	
	/**
	 * Same flow as pairWithKey, but the server is looked up by PC GUID instead of by pairing key.
	 */
	public boolean pairWithPcGuid(String pcGuid, Handler handler)
	{
		this.pcGuid = pcGuid;
		this.handler = handler;
		
		XmlLoader loader = new XmlLoader();
		BridgeResponseHandler handler2 = new BridgeResponseHandler();
		
		try {
			HttpPost post = buildPcGuidPost(this.apiUrl + "/api", this.pcGuid);
			loader.startPostParsing(post, this.resultHandler, handler2);
		} catch (UnsupportedEncodingException e) {
			Logger.error(LOG_TAG, e.getMessage(), e);
			postResult(RESULT_FAILURE);
		}
		
		return true;
	}
	
	private HttpPost buildPairingKeyPost(String url, String pairingKey) throws UnsupportedEncodingException
	{
		// Sends the form body cmd=getpairingkey&pairingkey=<key>, URL-encoded as UTF-8.
		HttpPost post = new HttpPost(url);
	    List<NameValuePair> params = new ArrayList<NameValuePair>();
	    
	    params.add(new BasicNameValuePair("cmd", "getpairingkey"));
	    params.add(new BasicNameValuePair("pairingkey", pairingKey));
	    
		post.setEntity(new UrlEncodedFormEntity(params, "UTF-8"));
		
		return post;
	}
	
	private HttpPost buildPcGuidPost(String url, String pcGuid) throws UnsupportedEncodingException
	{
		HttpPost post = new HttpPost(url);
	    List<NameValuePair> params = new ArrayList<NameValuePair>();
	    
	    params.add(new BasicNameValuePair("cmd", "getpairingkey"));
	    // Uses the same command as the pairing-key request, with the GUID in a pcguid field.
	    params.add(new BasicNameValuePair("pcguid", pcGuid));
	    
		post.setEntity(new UrlEncodedFormEntity(params, "UTF-8"));
		
		return post;
	}
		
	void postResult(int result)
	{
		// Without a stored handler the result is dropped. The message carries this converter so
		// the receiver can read the resolved fields.
		if (this.handler != null) {
			this.handler.sendMessage(this.handler.obtainMessage(result, this));
		}
	}
	
	/* TODO : may not work in some network environment like 150.xxx.xxx.xxx/25 */
	@Deprecated
	boolean isSameSubnet(String remoteIp)
	{
		boolean result = false;

		String localIp = getLocalIp();
		
		if (localIp != null) {	
			String[] localSplit = localIp.split("\\.");
			String[] remoteSplit = remoteIp.split("\\.");
			
			if (localSplit.length == remoteSplit.length && localSplit.length > 3) { // IPv4
				for (int i = 0 ; i < 3 ; i++) {
					if (!localSplit[i].equals(remoteSplit[i])) return false;
				}
				
				result = true;
			}
		}

		return result;
	}
	
	@Deprecated
	String getLocalIp()
	{
		try {
			// Returns the first non-loopback address in enumeration order, which can be an IPv6
			// address. It returns null when none is found or when listing the interfaces throws
			// SocketException.
			for (Enumeration<NetworkInterface> n = NetworkInterface.getNetworkInterfaces(); n.hasMoreElements();)
			{
				NetworkInterface ni = n.nextElement();
				for (Enumeration<InetAddress> a = ni.getInetAddresses(); a.hasMoreElements();)
				{
					InetAddress address = a.nextElement();
					
					if (!address.isLoopbackAddress()) {
						return address.getHostAddress().toString();
					}
				}
			}
		} catch(SocketException e) {
			
		}
		
		return null;
	}

	public int getState() {
		return state;
	}
}
