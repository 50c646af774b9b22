/*
 * Keeps the remote-control preferences in one SharedPreferences file: a singleton carries flip,
 * custom function, default app, default port, device id and first-run values that loadSettings
 * reads and saveSettings writes back. Static helpers keep a server history as a JSON array string
 * under a newer key, reading an older key when the newer one is empty and removing the older one
 * on save. addServer loads the list, drops entries with the same display name, appends, trims the
 * oldest beyond 100 and saves, so the newest server is last, which getLastServer relies on.
 */
package com.fenmevik.withgombridge.remote;

import android.content.Context;
import android.content.SharedPreferences;

import com.fenmevik.withgombridge.search.ConnectType;
import com.fenmevik.withgombridge.search.SearchServerInfo;

import java.util.ArrayList;
import java.util.UUID;

import org.json.JSONArray;
import org.json.JSONObject;

public class RemoteSettings
{
	/**
	 * Created eagerly; its fields keep Java defaults until loadSettings runs on it.
	 */
	protected static RemoteSettings INSTANCE = new RemoteSettings();
	
	public static final int DEFAULT_REMOTE_PORT = 8888;
	
	protected static final int MAX_SERVER_HISTORY = 100;
	
	protected static final String PREFERENCES_NAME = "REMOTE_PREFERENCES";
	protected static final String SERVER_LIST_KEY = "ServerList";
	/**
	 * The newer key is read first; the older one is only a fallback and saveServerList removes it.
	 */
	protected static final String SERVER_LIST_V2_KEY = "ServerList2.0";
	protected static final String USE_FLIP_KEY = "UseFlip";
	protected static final String CUSTOM_FUNCTION_KEY = "CustomFunction";
	protected static final String DEFAULT_APPLICATION_KEY = "DefaultApplication";
	protected static final String DEFAULT_PORT_KEY = "DefaultPort";
	
	protected static final String DEVICE_ID_KEY = "DeviceID";
	protected static final String FIRST_RUN_KEY = "FirstRun";
	
	/**
	 * Field names inside each server's JSON object; SERVER_MAC_ADDRESS_KEY stores what
	 * SearchServerInfo holds as its password.
	 */
	protected static final String SERVER_NAME_KEY = "ServerName";
	protected static final String SERVER_IP_KEY = "ServerIP";
	protected static final String SERVER_PORT_KEY = "ServerPort";
	protected static final String SERVER_TYPE_KEY = "ServerType";
	protected static final String SERVER_KEY_KEY = "ServerKey";
	protected static final String SERVER_MAC_ADDRESS_KEY = "ServerMacAddress";
	
	/// 뒤집기 기능 사용 여부
	public boolean useFlip;
	
	/// 사용자 지정 기능
	public FunctionType customFunction;
	
	/// 디폴트 어플리케이션 설정
	public PlayerApp defaultApplication;
	
	/// 사용자가 설정한 기본 포트
	public int defaultPort;
	
	/**
	 * Generated once and persisted, so it stays the same across runs.
	 */
	public String deviceId;
	
	/// 설정 값이 바뀌었는지 여부
	public boolean settingsChanged;
	
	/**
	 * True until markFirstRunDone stores false.
	 */
	protected boolean firstRun;
	
	public static SharedPreferences getPreferences( Context context )
	{
		return context.getSharedPreferences( PREFERENCES_NAME, Context.MODE_PRIVATE );
	}
	
	// 설정 값을 로드한다. 호출하는 Context는 간단한 Activity 혹은 다른 Context도 상관 없다.
	public boolean loadSettings( Context context )
	{
		SharedPreferences preferences = getPreferences( context );
		
		// Missing keys take defaults: flip on, SNAPSHOT as the function, port 8888 and GOMPLAYER
		// as the application.
		useFlip = preferences.getBoolean( USE_FLIP_KEY, true );
		
		// 저장된 값이 GOMTV이면 SNAPSHOT으로 바꿔준다.
		String temp = preferences.getString( CUSTOM_FUNCTION_KEY, FunctionType.SNAPSHOT.getKeyword() );
		if( temp.equals( FunctionType.SOLNEZO.getKeyword() ) ){
			temp = FunctionType.SNAPSHOT.getKeyword();
		}
		// Any other unknown stored keyword ends as NONE.
		customFunction = FunctionType.fromKeyword( temp );
		
		defaultPort = preferences.getInt( DEFAULT_PORT_KEY, DEFAULT_REMOTE_PORT );
		
		// An unrecognized stored process name gives NONE.
		defaultApplication = PlayerApp.fromProcessName( preferences.getString( DEFAULT_APPLICATION_KEY, PlayerApp.GOMPLAYER.getProcessName() ) );
		
		// deviceID를 가져온다. 만일 없으면 생성 해 추가로 저장한다.
		deviceId = preferences.getString( DEVICE_ID_KEY, "" );
		// Only the first load writes: the 36-character random UUID string loses its four dashes,
		// leaving 32 characters, and is committed at once.
		if( deviceId.equals( "" ) ){
			UUID uuidv4 = UUID.randomUUID();
			deviceId = uuidv4.toString();
			deviceId = deviceId.replace("-", "");
			
			SharedPreferences.Editor editor = preferences.edit();
			editor.putString(DEVICE_ID_KEY, deviceId);
			editor.commit();
		}
		
		firstRun = preferences.getBoolean( FIRST_RUN_KEY, true );
		
		// Loaded values count as unchanged; saveSettings does not reset this flag.
		settingsChanged = false;
		
		return true;
	}
		
	// 설정 값을 저장한다/ 호출하는 Context는 간단한 Activity 혹은 다른 Context도 상관 없다.
	public boolean saveSettings( Context context )
	{
		// deviceId and firstRun are not written here, being stored by loadSettings and
		// markFirstRunDone; customFunction and defaultApplication must be non-null, so
		// loadSettings should run first.
		SharedPreferences preferences = getPreferences( context );
		SharedPreferences.Editor editor = preferences.edit();
		
		editor.putBoolean( USE_FLIP_KEY, useFlip );
		editor.putString( CUSTOM_FUNCTION_KEY, customFunction.getKeyword() );
		editor.putString( DEFAULT_APPLICATION_KEY, defaultApplication.getProcessName() );
		editor.putInt( DEFAULT_PORT_KEY, defaultPort );
		// commit writes synchronously; its boolean result is not checked.
		editor.commit();
		
		return true;
	}
	
	public boolean isFirstRun()
	{
		return firstRun;
	}
	
	public void markFirstRunDone( Context context )
	{
		firstRun = false;
		
		SharedPreferences.Editor shared = getPreferences( context ).edit();
		shared.putBoolean( FIRST_RUN_KEY, firstRun );
		shared.commit();
	}
	
	/**
	 * Returns a new list in stored order, or an empty one when no string is stored. A missing
	 * field stops reading that entry, so it and the fields after it keep their defaults, yet the
	 * entry is still added; e.g. no ServerType leaves type NONE and guid and password empty.
	 */
	public static ArrayList<SearchServerInfo> loadServerList( Context context )
	{
		ArrayList<SearchServerInfo> list;
		
		SharedPreferences pref = getPreferences( context );
		String serverList = pref.getString( SERVER_LIST_V2_KEY, "" );
		if( serverList.equals( "" ) )
		{ // 구버전의 서버 리스트 확인
			serverList = pref.getString( SERVER_LIST_KEY, "" );
		}
		
		JSONArray json = null;
		
		if( serverList.equals( "" ) == false )
		{
			try
			{
				json = new JSONArray( serverList );
			}
			catch( Exception e )
			{
				e.printStackTrace();
			}
			
			SearchServerInfo info;
			list = new ArrayList<SearchServerInfo>();
			String name, address, password, guid;
			int port;
			
			for( int k = 0 ; k < json.length() ; k++ )
			{
				name = "";
				address = "";
				port = 0;
				ConnectType type = ConnectType.NONE;
				guid = "";
				password = "";
				
				try
				{
					JSONObject o = (JSONObject)json.get( k );
					name = o.getString( SERVER_NAME_KEY );
					address = o.getString( SERVER_IP_KEY );
					port = o.getInt( SERVER_PORT_KEY );
					type = ConnectType.fromValue( o.getInt( SERVER_TYPE_KEY ) );
					guid = o.getString( SERVER_KEY_KEY );
					password = o.getString( SERVER_MAC_ADDRESS_KEY );
				}
				catch( Exception e )
				{
					e.printStackTrace();
				}
				
				info = new SearchServerInfo( name, address, port, type );
				info.setGuid( guid );
				info.setPassword( password );
				list.add( info );
			}
		}
		else
		{
			list = new ArrayList<SearchServerInfo>();
		}
		
		return list;
	}
	
	/**
	 * Each server becomes an object with the six keys loadServerList reads; the array replaces the
	 * newer key and the older key is removed in the same commit.
	 */
	public static boolean saveServerList( Context context, ArrayList<SearchServerInfo> servers )
	{
		JSONArray json = new JSONArray();
		JSONObject o;
		SearchServerInfo info;
		
		for( int k = 0 ; k < servers.size() ; k++ )
		{
			info = servers.get( k );
			o = new JSONObject();
			
			try
			{
				o.put( SERVER_NAME_KEY, info.getDisplayName() );
				o.put( SERVER_IP_KEY, info.getAddress() );
				o.put( SERVER_PORT_KEY, info.getPort() );
				o.put( SERVER_TYPE_KEY, info.getType().getValue() );
				o.put( SERVER_KEY_KEY, info.getGuid() );
				o.put( SERVER_MAC_ADDRESS_KEY, info.getPassword() );
				
				json.put( k, o );
			}
			catch( Exception e )
			{
				e.printStackTrace();
			}
		}
		
		String serverList = json.toString();
		
		SharedPreferences.Editor editor = getPreferences( context ).edit();
		// 이전 버전의 서버 리스트는 지운다.
		editor.remove(SERVER_LIST_KEY);
		editor.putString(SERVER_LIST_V2_KEY, serverList);
		editor.commit();
		
		return true;
	}
	
	/**
	 * Relies on addServer appending the newest entry last; returns null when the history is empty.
	 */
	public SearchServerInfo getLastServer( Context context )
	{
		ArrayList<SearchServerInfo> list = loadServerList( context );
	
		if( list.size() == 0 ){ 
			return null;
		}
				
		return list.get( list.size() - 1 );
	}
	
	/**
	 * Replaces entries with the same display name, not the same address; e.g. history [A, B, C]
	 * plus B gives [A, C, B].
	 */
	public static boolean addServer( Context context, String name, String ipAddr, int port, ConnectType connectType, String guid, String macAddress )
	{
		ArrayList<SearchServerInfo> list = loadServerList( context );
		
		// 같은 이름의 서버를 지운다.
		for( int i = 0; i < list.size() ; ++i ){
			boolean is_duplicated = list.get(i).getDisplayName().equals( name );
			if( is_duplicated ){
				list.remove(i);
				// Stepping i back keeps the element shifted into position i from being skipped.
				--i;
			}
		}
		
		SearchServerInfo info = new SearchServerInfo( name, ipAddr, port, connectType );
		info.setGuid(guid);
		info.setPassword(macAddress);
		list.add(info);
		// 리스트 사이즈 100 넘어가면 멀리있는 거 지운다.
		{
			// The oldest entries are at the front; e.g. 101 entries give diff 1 and remove index
			// 0.
			int diff = list.size() - MAX_SERVER_HISTORY;
			if( diff > 0 ){
				for( int i = 0; i < diff ; ++i ){
					list.remove(0);
				}				
			}
		}
			 
		saveServerList( context, list );
		
		return true;
	}
	
	/**
	 * index follows the order loadServerList returns; an out-of-range index throws
	 * IndexOutOfBoundsException before anything is saved.
	 */
	public static boolean removeServer( Context context, int index )
	{
		ArrayList<SearchServerInfo> list = loadServerList( context );
		list.remove( index );
		saveServerList( context, list );
		
		return true;
	}
		
	public static RemoteSettings getInstance()
	{
		return INSTANCE;
	}
}
