/*
 * Manages one remote session over TCP: the configure methods fill primaryInfo,
 * setSecondaryServerInfo adds an optional second address, and connect starts a SocketConnection
 * for each so the two race. SocketEventHandler shares this object's fields, promotes whichever
 * attempt connects first to activeConnection and reports results to the UI Handler through
 * postMessage. Outgoing text goes through sendText to activeConnection, with '|' ending each
 * message. The reader field and the stopRequested and receiving flags serve ReceiveThread, which
 * startReceiving launches and waitForReceiverStop polls to halt.
 */
package com.fenmevik.withgombridge.remote;

import android.os.Handler;

import com.fenmevik.withgombridge.search.ConnectType;
import com.fenmevik.withgombridge.search.SearchServerInfo;

import java.io.IOException;
import java.io.InputStreamReader;
import java.io.OutputStreamWriter;
import java.net.Socket;

public class RemoteCommunicator
{
	/**
	 * Values for Message.what posted to the UI Handler by ReceiveThread and SocketEventHandler.
	 */
	public static final int CONNECTED		= 1;			///< 연결 성공
	public static final int DATA_RECEIVED	= 2;			///< 데이터 수신
	public static final int DISCONNECTED	= 3;			///< 연결 끊김
	public static final int CONNECT_FAILED	= 4;			///< 연결 시도 실패
	public static final int RECEIVE_FAILED	= 5;			///< 수신 실패

	private static final String LOG_TAG = "JAVA::RemoteCommunicator";

	private Handler uiHandler;
	InputStreamReader reader;
	private OutputStreamWriter writer;
	Handler handler = new CommunicatorHandler( this );
	SocketEventListener listener = new SocketEventHandler( this );
	/**
	 * Timeout value passed to each SocketConnection.connect call.
	 */
	protected final int connectTimeout = 5000;		///< 연결 시도 타임아웃
	
	SearchServerInfo primaryInfo = null;		///< 현재 접속 서버 정보
	SearchServerInfo secondaryInfo = null;	///< 다른 접속 서버 정보
	private Socket socket;

	protected SocketConnection activeConnection = null;		///< 현재 활성 접속 인스턴스 
	protected SocketConnection primaryConnection = null;		///< 첫번째 접속 시도 인스턴스 - primaryInfo 의 접속 정보로 접속을 시도한다.
	protected SocketConnection secondaryConnection = null;	///< 두번째 접속 시도 인스턴스 - secondaryInfo 의 접속 정보로 접속을 시도한다.
	
	/**
	 * Both flags are volatile because ReceiveThread and the caller of waitForReceiverStop write
	 * and read them from different threads.
	 */
	protected volatile boolean stopRequested = false;	///< 데이터 수신 종료 요청
	protected volatile boolean receiving = false;	///< 데이터 수신중 여부
	
	public void configure( String name, String address, int port, ConnectType connectType )
	{
		configureFull( name, address, port, connectType, "", "" );
	}
	
	public void configureWithKey( String name, String address, int port, ConnectType connectType, String key )
	{
		configureFull( name, address, port, connectType, key, "" );
	}
	
	/**
	 * Creates primaryInfo only if absent and otherwise overwrites it in place, so a reference
	 * returned earlier by getServerInfo sees the new values.
	 */
	public void configureFull( String name, String address, int port, ConnectType connectType, String key, String mac )
	{
		if( primaryInfo == null ){
			primaryInfo = new SearchServerInfo();
		}		
		primaryInfo.setAll( name, address, port, connectType, key, mac );
	}
	
	public void configureFrom( SearchServerInfo info )
	{
		// getGuid goes into the key slot and getPassword into the mac slot, the same pairing
		// addServer uses for guid and macAddress.
		configureFull( info.getDisplayName(), info.getAddress(), info.getPort(), info.getType(), info.getGuid(), info.getPassword() );
	}

	public SearchServerInfo	getServerInfo()
	{
		return primaryInfo;
	}
	
	/**
	 * These getters read primaryInfo; after a secondary attempt wins it holds the info given to
	 * setSecondaryServerInfo.
	 */
	public String getServerName()
	{
		return primaryInfo.getDisplayName();
	}
	
	public String getServerIp()
	{
		return primaryInfo.getAddress();
	}
	
	public int getServerPort()
	{
		return primaryInfo.getPort();
	}

	public ConnectType getServerType()
	{
		return primaryInfo.getType();
	}
	
	public String getServerKey()
	{
		return primaryInfo.getGuid();
	}

	public void setSecondaryServerInfo( SearchServerInfo info )
	{
		secondaryInfo = info;
	}
	
	/**
	 * Both sockets are created before either connect call, and the result is always true; success
	 * or failure is reported through the listener as CONNECTED or CONNECT_FAILED.
	 */
	public boolean connect()
	{
		// Clearing this first keeps onConnectionFailed from counting an old session as alive when
		// it checks whether every attempt failed.
		this.activeConnection = null;
		
		if( primaryInfo != null )
		{
			primaryConnection = new SocketConnection();		
			primaryConnection.setListener( listener );
			primaryConnection.createSocket();
		}
		
		// Reset every time so a secondary attempt from an earlier call is not matched by the
		// listener.
		secondaryConnection = null;
		if( secondaryInfo != null )
		{
			secondaryConnection = new SocketConnection();
			secondaryConnection.setListener( listener );
			secondaryConnection.createSocket();
		}
		
		if( primaryConnection != null )
		{
			primaryConnection.connect( primaryInfo.getAddress(), primaryInfo.getPort(), connectTimeout );
		}

		if( secondaryConnection != null )
		{
			secondaryConnection.connect( secondaryInfo.getAddress(), secondaryInfo.getPort(), connectTimeout );
		}
		
		return true;
	}
	
	/**
	 * Stops the receiver and closes the streams before the socket, then closes the active
	 * connection; clearing secondaryInfo means the next connect tries only the primary address
	 * unless a secondary is set again.
	 */
	public boolean disconnect()
	{
		try{
			closeStreams();
			
			if( socket != null ){
				socket.close();
			}
		}catch( IOException e ){
			e.printStackTrace();
		}
		
		socket = null;
		
		if( this.activeConnection != null )
			this.activeConnection.close();
		
		this.activeConnection = null;
		
		this.secondaryInfo = null;
		
		return true;
	}
	
	public void closeStreams()
	{
		// Waiting first keeps ReceiveThread from reading a reader that is being closed; if it has
		// not stopped after about 10 seconds the streams are closed anyway.
		waitForReceiverStop();
		
		try{
			if( reader != null ) reader.close();
			if( writer != null ) writer.close();
		}catch( IOException e ){
			e.printStackTrace();
		}
		
		reader = null;
		writer = null;
	}
	
	/**
	 * False until some attempt has won.
	 */
	public boolean isConnected()
	{
		if( activeConnection == null || activeConnection.socket == null ) return false;
		
		return activeConnection.socket.isConnected();
	}
	
	/**
	 * Appends '|', the separator the receive side splits on; the result of sendText is not passed
	 * on, so this always returns true.
	 */
	public boolean sendMessage( RemoteMessage rm )
	{
		String toSend = String.format( "%s%s", rm.serialize( rm.clientType ), "|" );
		sendText( toSend );

		return true;
	}
	
	public boolean send( char[] chars, int length )
	{
		return writeToActive( chars, length );
	}
	
	/**
	 * Writes to the writer field rather than activeConnection; returns false only when writer is
	 * null, and a write error is printed but still returns true.
	 */
	public boolean writeToStream( char[] chars, int length )
	{
		if( writer == null )
			return false;
		
		try
		{
			writer.write( chars, 0, length );
			writer.flush();
		}
		catch( Exception e )
		{
			e.printStackTrace();
		}
		
		return true;
	}
	
	/**
	 * False before any attempt has won; otherwise the result of SocketConnection.write.
	 */
	public boolean writeToActive( char[] chars, int length )
	{
		if( activeConnection == null )
			return false;
		
		return activeConnection.write( chars, length );
	}

	public boolean sendText( String message )
	{
		char[] chars = message.toCharArray();
		
		return send( chars, chars.length );
	}
	
	RemoteCommunicator()
	{
		this.primaryInfo = new SearchServerInfo();
	}
	
	boolean postEmptyMessage( int i )
	{
		return postMessage( i, null );
	}
	
	/**
	 * With no UI handler set the event is dropped and false returned; arg1 and arg2 are 0 and obj
	 * carries the payload, such as a RemoteMessage for DATA_RECEIVED.
	 */
	boolean postMessage( int i, Object o )
	{
		if( uiHandler == null )
			return false;
		
		uiHandler.sendMessage( uiHandler.obtainMessage( i, 0, 0, o ) );
		
		return true;
	}
	
	/**
	 * stopRequested is reset before starting so an earlier stop request does not end the new
	 * thread at once.
	 */
	protected void startReceiving()
	{
		stopRequested = false;
		ReceiveThread t = new ReceiveThread( this );
		t.start();
	}
	
	/**
	 * Polls receiving up to 200 times, 50 ms apart, so about 10 seconds, and returns false if the
	 * thread still runs.
	 */
	protected boolean waitForReceiverStop()
	{
		if( receiving == false )
			return true;
		
		this.stopRequested = true;
		
		for( int i = 0; i < 200; i++ )
		{
			if( receiving == false )
				return true;
			
			try
			{
				Thread.sleep( 50 );
			}
			catch( Exception e )
			{
				e.printStackTrace();
			}
		}
		
		return false;
	}	

	public void setUiHandler(Handler _uiHandler) {
		this.uiHandler = _uiHandler;
	}
}
