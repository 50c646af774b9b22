/*
 * Receives wifi on/off and wifi connectivity broadcasts and maps each to one of its own state
 * codes. It passes the code to the listener's onProgress only when it differs from the last code
 * reported. Wifi state and network state share one pair of fields, so a switch between the two
 * kinds of broadcast also counts as a change. No event is handled until setListener has been
 * called.
 */
package com.fenmevik.utils;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.wifi.WifiManager;

/**
 * @details 네트워크 상태를 체크하기 위한 브로드캐스트 리시버
 */
public class GWifiMonitor extends BroadcastReceiver
{
	/**
	 * Codes 0 to 4 describe the wifi radio and 5 to 8 the wifi network connection; they are the
	 * values handed to the listener.
	 */
	public static final int DISABLED = 0;
	public static final int DISABLING = 1;
	public static final int ENABLED = 2;
	public static final int ENABLING = 3;
	public static final int UNKNOWN = 4;
	public static final int NETWORK_CONNECTED = 5;
	public static final int NETWORK_CONNECTING = 6;
	public static final int NETWORK_DISCONNECTED = 7;
	public static final int NETWORK_DISCONNECTING = 8;
	
	private static final String LOG_TAG = "BroadcastReceiver::GWifiMonitor";
	
	private WifiManager wifiManager = null;
	private ConnectivityManager connectivityManager = null;
	private ProgressCallback listener = null;
	
	/**
	 * Both start at DISABLING, so a first DISABLING broadcast is not reported while any other
	 * first state is.
	 */
	private int lastState = DISABLING;
	private int currentState = DISABLING;
	
	public GWifiMonitor(Context context)
	{
		wifiManager = (WifiManager) context.getSystemService(Context.WIFI_SERVICE);
		connectivityManager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
	}

	public void setListener(ProgressCallback listener)
	{
		this.listener = listener;
	}
	
	@Override
	public void onReceive(Context context, Intent intent)
	{
		if(this.listener == null) return;
		
		// Only WIFI_STATE_CHANGED_ACTION and CONNECTIVITY_ACTION are acted on; any other action
		// passes through with no effect.
		String action = intent.getAction();
		if(action.equals(WifiManager.WIFI_STATE_CHANGED_ACTION))
		{
			switch( wifiManager.getWifiState() )
			{
				case WifiManager.WIFI_STATE_DISABLING:
					Logger.info(LOG_TAG, " WIFI_STATE_DISABLING");
					currentState = DISABLING;
					break;
				case WifiManager.WIFI_STATE_DISABLED:
					Logger.info(LOG_TAG, " WIFI_STATE_DISABLED");
					currentState = DISABLED;
					break;
				case WifiManager.WIFI_STATE_ENABLING:
					Logger.info(LOG_TAG, " WIFI_STATE_ENABLING");
					currentState = ENABLING;
					listener.onProgress(currentState);
					break;
				case WifiManager.WIFI_STATE_ENABLED:
					Logger.info(LOG_TAG, " WIFI_STATE_ENABLED");
					currentState = ENABLED;
					break;
				case WifiManager.WIFI_STATE_UNKNOWN:
					break;
			}
			if( lastState != currentState )
			{
				lastState = currentState;
				listener.onProgress(currentState);
			}
		}
		else if(action.equals(ConnectivityManager.CONNECTIVITY_ACTION)) 
		{
			// wifi network state change
			NetworkInfo networkInfo = connectivityManager.getNetworkInfo(ConnectivityManager.TYPE_WIFI);
			// A missing or unavailable wifi network leaves the state untouched and reports
			// nothing.
			if( networkInfo != null && networkInfo.isAvailable())
			{
				switch( networkInfo.getState() )
				{
					case CONNECTED:
						Logger.info(LOG_TAG, " WIFI_NETWORK_STATE_CONNECTED");
						currentState = NETWORK_CONNECTED;
						break;
					case CONNECTING:
						Logger.info(LOG_TAG, " WIFI_NETWORK_STATE_CONNECTING");
						currentState = NETWORK_CONNECTING;
						break;
					case DISCONNECTED:
						Logger.info(LOG_TAG, " WIFI_NETWORK_STATE_DISCONNECTED");
						currentState = NETWORK_DISCONNECTED;
						break;
					case DISCONNECTING:
						Logger.info(LOG_TAG, " WIFI_NETWORK_STATE_DISCONNECTING");
						currentState = NETWORK_DISCONNECTING;
						break;
					// SUSPENDED and UNKNOWN keep the previous code, so the comparison below finds
					// no change.
					case SUSPENDED:
					case UNKNOWN:
						break;
				}
				
				if( lastState != currentState )
				{
					lastState = currentState;
					listener.onProgress(currentState);
				}
			}
		}
	}
}
