/*
 * Process-wide singleton that drives a login session over a RemoteCommunicator and forwards the
 * results to registered RemoteListeners. Callers first set the target with a connect overload,
 * then startPlain or startMasked opens the connection. RemoteManagerHandler receives the
 * communicator's messages, sends the "COMM" header and a LOGIN message, and routes replies back
 * into onLoginResponse and onRunResponse. A successful login sets LOGGEDIN, applies server
 * options, records the server in RemoteSettings and notifies LOGIN_SUCCEEDED.
 */
package com.fenmevik.withgombridge.remote;

import android.content.Context;
import android.os.Handler;

import com.fenmevik.withgombridge.search.ConnectType;
import com.fenmevik.withgombridge.search.SearchServerInfo;

import java.io.UnsupportedEncodingException;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

import org.apache.http.NameValuePair;
import org.apache.http.client.entity.UrlEncodedFormEntity;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.message.BasicNameValuePair;

public class RemoteManager
{
	protected static final long MILLIS_PER_SECOND = 1000;
	protected static final int SECONDS_PER_MINUTE = 60;
	/**
	 * 5 * 60 = 300 seconds, the window isAlive allows after loginTime.
	 */
	protected static final int ALIVE_SECONDS = 5 * SECONDS_PER_MINUTE;

	protected static final String MASKED_PASSWORD = "****";
	
	private static RemoteManager instance;
	private boolean fileBrowsingEnabled = false;
	
	final String fileBrowsingKey = "enableFileBrowsing";
	
	/**
	 * The instance is created in the static initializer, so this Handler binds to the Looper of
	 * whichever thread first touches RemoteManager.
	 */
	Handler handler = new RemoteManagerHandler(this);
	
	final String okCode = "0";
	
	protected boolean useMaskedKey = false;
	/**
	 * Despite its name, this is set at logout, and only when a session had logged in.
	 */
	protected Calendar loginTime = null;
	protected Context context = null;
	protected PlayerApp clientType = PlayerApp.NONE;
	private ArrayList<RemoteListener> listeners = new ArrayList<RemoteListener>();
	private RemoteCommunicator connection = new RemoteCommunicator();
	protected ConnectionState state;

	static 
	{
		instance = new RemoteManager();
	}

	private RemoteManager()
	{
		connection.setUiHandler(handler);
		state = ConnectionState.NONE;
	}

	public boolean isFileBrowsingEnabled()
	{
		return fileBrowsingEnabled;
	}

	public RemoteCommunicator getConnection()
	{
		return connection;
	}
	
	/**
	 * The connect overloads only configure the communicator; no connection is opened until
	 * startPlain or startMasked.
	 */
	public void connect(String name, String ip, int port, ConnectType type, String key)
	{
		connection.configureWithKey(name, ip, port, type, key);
	}

	public void connect(SearchServerInfo primaryInfo)
	{
		connection.configureFrom(primaryInfo);
	}
	
	public void connectWithFallback(SearchServerInfo primaryInfo, SearchServerInfo secondaryInfo)
	{
		connection.configureFrom(primaryInfo);
		connection.setSecondaryServerInfo(secondaryInfo);
	}
	
	public void connectManual(String ip, int port)
	{
		connection.configure("", ip, port, ConnectType.MANUAL_IP);
	}
	
	public ConnectType getConnectionType()
	{
		return connection.getServerType();
	}
	
	public String getIp()
	{
		return connection.getServerIp();
	}
	
	public int getPort()
	{
		return connection.getServerPort();
	}
	
	public void setContext(Context ctx)
	{
		this.context = ctx;
	}
	
	/**
	 * The stored context is later used by onLoginSucceeded and getResourceString. A plain start
	 * makes handleLogin send the login with no key.
	 */
	public boolean startPlain(Context ctx)
	{
		this.context = ctx;
		this.useMaskedKey = false;
		return startSession();
	}
	
	public boolean startMasked(Context ctx)
	{
		this.context = ctx;
		this.useMaskedKey = true;
		return startSession();
	}
	
	private boolean startSession()
	{
		return connection.connect();
	}
	
	public void logout()
	{
		// Because only a logged-in session stamps loginTime, isAlive counts from the last logout
		// of a session that actually logged in.
		if (ConnectionState.LOGGEDIN == state) {
			loginTime = Calendar.getInstance();
		}
		
		connection.disconnect();
		context = null;
		// Resetting to NONE lets the next connection's handleLogin log in again.
		state = ConnectionState.NONE;
	}
	
	public long getElapsedMillis()
	{
		// With no logout recorded, this returns 100000, which is above ALIVE_SECONDS, so isAlive
		// reports false.
		if (loginTime == null) {
			return 100000;
		}
		
		Calendar now = Calendar.getInstance();
		long millis = now.getTimeInMillis() - loginTime.getTimeInMillis();
		// Despite its name, the result is in seconds; for example, 90500 ms elapsed returns 90.
		return millis / MILLIS_PER_SECOND;
	}
	
	public boolean isAlive()
	{
		return getElapsedMillis() < ALIVE_SECONDS;
	}

	void sendHeader()
	{
		String header = "COMM";
		// Sends the same four characters as RemoteMessage.COMMAND_HEADER, ahead of the login
		// message.
		connection.send(header.toCharArray(), header.length());
	}

	public boolean send(RemoteMessage msg)
	{
		boolean rc = true;

		if (Command.CHANGE_MODE == msg.commandType) {
			// Remembers which player app a mode change switched to.
			clientType = msg.clientType;
		}
		
		rc = connection.sendMessage(msg);
		
		return rc;
	}

	public boolean sendCommand(Command cmd, PlayerApp mode)
	{
		boolean rc = true;
		
		RemoteMessage msg = new RemoteMessage();
		msg.commandType = cmd;
		msg.clientType = mode;
		
		rc = send(msg);
		
		return rc;
	}
	
	public void login(String authKey)
	{
		RemoteMessage msg = new RemoteMessage();
		msg.commandType = Command.LOGIN;
		msg.clientType = PlayerApp.GOMPLAYER;
		
		// The arguments go in this order: version 10000, device id, then the auth key only when
		// one is given, so a plain login has two arguments.
		int version = 10000;
		msg.addArg(version);
		
		String deviceId = RemoteSettings.getInstance().deviceId;
		msg.addArg(deviceId);
		
		if (authKey != null) {
			msg.addArg(authKey);
		}
		
		send(msg);
	}

	public synchronized boolean addListener(RemoteListener listener)
	{
		boolean rc = true;
		
		// Duplicates, found by equals, are not added again, and the method returns true either
		// way.
		int idx = listeners.indexOf(listener);
		if (idx < 0) {
			listeners.add(listener);
		}

		return rc;
	}

	public synchronized boolean removeListener(RemoteListener listener)
	{
		boolean rc = false;
		int idx = listeners.indexOf(listener);
		if (idx >= 0) {
			listeners.remove(idx);
			rc = true;
		}

		return rc;
	}
	
	synchronized void notifyListeners(RemoteEvent code, Object param)
	{
		// The count is read once, so a listener added during the loop is not called in this round.
		// Listeners run while this object's lock is held.
		int cnt = listeners.size();
		
		for (int i = 0 ; i < cnt ; i++) {
			listeners.get(i).onEvent(code, param);
		}
	}
	
	protected void onConnectionLost()
	{
		
	}
	
	protected void onNotInstalled()
	{
		
	}
	
	protected void onNotAvailable()
	{
		
	}
	
	protected void onLoginResponse(RemoteMessage msg)
	{
		// The first argument is the response code; NO_AUTH and unrecognized codes cause no action.
		String code = msg.args.get(0);
		
		if (ResponseCode.OK.matches(code)) {
			onLoginSucceeded(msg);
		} else if (ResponseCode.AUTH_REQUIRED.matches(code)) {
			notifyListeners(RemoteEvent.PAIRING_CODE_REQUIRED, null);
		} else if (ResponseCode.AUTH_FAILED.matches(code)) {
			notifyListeners(RemoteEvent.PAIRING_CODE_FAILED, null);
		} else if (ResponseCode.NO_AUTH.matches(code)) {
			
		}
		
	}
	
	protected void onLoginSucceeded(RemoteMessage msg)
	{		
		this.state = ConnectionState.LOGGEDIN;
		int argCount = msg.args.size();
		String pcGuid = "";
		
		// Reply layout: [0] code, [1] PC GUID, [2] server name, [3..] key=value settings. For
		// example, "enableFileBrowsing=1" turns file browsing on.
		if (argCount > 1) {
			pcGuid = msg.args.get(1);
		}
		
		String srvName = null;
		if (argCount > 2) {
			srvName = msg.args.get(2);
		}
		
		// An empty or missing name falls back to the name the communicator was configured with.
		if (srvName == null || srvName.equals("")) {
			srvName = connection.getServerName();
		}
		
		if (argCount > 3)
			// 서버 설정 적용
			for (int i=3; i<argCount; i++) {
				String[] settingArray = msg.args.get(i).split("=");
				// Entries without an "=" are skipped. For "a=b=c" the value used is "b".
				if(settingArray.length >= 2)
					applyOption(settingArray[0], settingArray[1]);
			}
		
		String ipAddress = connection.getServerIp();
		int port = connection.getServerPort();
		ConnectType type = connection.getServerType();
		String key = connection.getServerKey();
		RemoteSettings.addServer(getContext(), srvName, ipAddress, port, type, key, pcGuid);
		
		notifyListeners(RemoteEvent.LOGIN_SUCCEEDED, null);
	}
	
	protected void applyOption(String key, String value)
	{
		if (key.equals(fileBrowsingKey)) {
			// Integer.decode accepts decimal, 0x or # hex, and leading-zero octal, so "0x10"
			// enables the option and "0" disables it.
			fileBrowsingEnabled = Integer.decode(value) != 0;
		}
	}
	
	protected void onRunResponse(RemoteMessage msg)
	{
		String code = msg.args.get(0);
		
		// Only the NOT_INSTALLED and NOT_AVAILABLE failure codes call a hook; OK and any other
		// code do nothing.
		if (!ResponseCode.OK.matches(code)) {
			if (ResponseCode.NOT_INSTALLED.matches(code)) {
				onNotInstalled();
			} else if (ResponseCode.NOT_AVAILABLE.matches(code)) {
				onNotAvailable();
			}
		}
	}
	
	HttpPost buildPairingKeyPost(String url, String pairingKey) throws UnsupportedEncodingException
	{
		HttpPost post = new HttpPost(url);
	    List<NameValuePair> params = new ArrayList<NameValuePair>();
	    
	    // Builds the same form body as AuthKeyConverter's pairing-key request.
	    params.add(new BasicNameValuePair("cmd", "getpairingkey"));
	    params.add(new BasicNameValuePair("pairingkey", pairingKey));
	    
		post.setEntity(new UrlEncodedFormEntity(params, "UTF-8"));
		
		return post;
	}
	
	public static RemoteManager getInstance()
	{	
		return instance;
	}

	protected void setState(ConnectionState val)
	{
		state = val;
	}
	
	protected Context getContext()
	{
		return context;
	}
	
	protected String getResourceString(int resId)
	{
		// Needs a context set by setContext, startPlain or startMasked, because logout clears it.
		return context.getResources().getString(resId);
	}

}
