package com.fenmevik.utils;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.ConnectivityManager;
import android.os.Handler;
import android.os.Looper;
import android.telephony.PhoneStateListener;
import android.telephony.TelephonyManager;

import java.util.ArrayList;
import java.util.List;

/**
 * One per process. Follows the network connection, the call state and roaming, and tells the
 * registered callbacks on the main thread: ChangeCallback when the connection changes,
 * LevelCallback with each call state, UpdateCallback when roaming changes. The Notify*Runnable
 * tasks read the callback lists under this object's lock. releaseInstance stops listening.
 */
public class PhoneStateTracker {
	private static PhoneStateTracker instance;

	List<ChangeCallback> changeCallbacks;
	List<LevelCallback> levelCallbacks;
	List<UpdateCallback> updateCallbacks;

	private final Context context;
	private final Handler handler = new Handler(Looper.getMainLooper());
	private final TelephonyManager telephony;
	private final PhoneStateListener callListener = new CallStateListener(this);
	private final PhoneStateListener roamingListener = new RoamingStateListener(this);
	private final BroadcastReceiver connectivityReceiver = new BroadcastReceiver() {
		@Override
		public void onReceive(Context context, Intent intent) {
			handler.post(new NotifyListenersRunnable(PhoneStateTracker.this));
		}
	};
	private boolean roaming;

	private PhoneStateTracker(Context context) {
		this.context = context;
		telephony = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
		telephony.listen(callListener, PhoneStateListener.LISTEN_CALL_STATE);
		telephony.listen(roamingListener, PhoneStateListener.LISTEN_SERVICE_STATE);
		context.registerReceiver(connectivityReceiver, new IntentFilter(ConnectivityManager.CONNECTIVITY_ACTION));
	}

	public static synchronized PhoneStateTracker getInstance(Context context) {
		if (instance == null)
			instance = new PhoneStateTracker(context.getApplicationContext());
		return instance;
	}

	public static synchronized void releaseInstance() {
		if (instance != null) {
			instance.telephony.listen(instance.callListener, PhoneStateListener.LISTEN_NONE);
			instance.telephony.listen(instance.roamingListener, PhoneStateListener.LISTEN_NONE);
			instance.context.unregisterReceiver(instance.connectivityReceiver);
			instance = null;
		}
	}

	public synchronized void addListener(ChangeCallback callback) {
		if (changeCallbacks == null)
			changeCallbacks = new ArrayList<ChangeCallback>();
		if (!changeCallbacks.contains(callback))
			changeCallbacks.add(callback);
	}

	public synchronized void removeListener(ChangeCallback callback) {
		if (changeCallbacks != null)
			changeCallbacks.remove(callback);
	}

	public synchronized void addListener(LevelCallback callback) {
		if (levelCallbacks == null)
			levelCallbacks = new ArrayList<LevelCallback>();
		if (!levelCallbacks.contains(callback))
			levelCallbacks.add(callback);
	}

	public synchronized void removeListener(LevelCallback callback) {
		if (levelCallbacks != null)
			levelCallbacks.remove(callback);
	}

	public boolean isRoaming() {
		return roaming;
	}

	/** From CallStateListener: passes the TelephonyManager call state on to the LevelCallbacks. */
	void onCallState(int state) {
		handler.post(new NotifyLevelRunnable(this, state));
	}

	/** From RoamingStateListener, only when the value changed. */
	void setRoaming(boolean roaming) {
		this.roaming = roaming;
		handler.post(new NotifyUpdatesRunnable(this));
	}
}
