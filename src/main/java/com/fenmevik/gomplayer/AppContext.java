/*
 * Keeps one process-wide instance, created by init, that holds the Context, the debug flag and a
 * set of shared objects built on first request: the package version, a Dropbox helper, two thread
 * pools, two Volley request queues and an image loader. Most static getters return null or false
 * before init has run. The three Live getters and setters do not check, so they need init to have
 * been called first. Calling init again replaces the instance, so each cached object is built
 * again on its next request.
 */
package com.fenmevik.gomplayer;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.res.Resources;
import android.net.wifi.WifiManager;

import com.android.volley.RequestQueue;
import com.android.volley.toolbox.ImageLoader;
import com.android.volley.toolbox.Volley;
import com.microsoft.live.LiveAuthClient;
import com.microsoft.live.LiveConnectSession;
import com.microsoft.live.LiveConnectClient;
import com.solnezo.common.player.PlayerSettings;
import com.fenmevik.cloud.dropbox.DropboxUtil;
import com.fenmevik.utils.CommonUtil;
import com.fenmevik.volley.HttpClientStack;
import com.fenmevik.volley.LruBitmapCache;
import com.fenmevik.volley.PortAwareHttpClient;

import java.util.UUID;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;

public class AppContext {

	private static AppContext instance;
	private Context context;
	private boolean debug = false;
	private AppVersion packageVersion = null;
	private AppVersion overrideVersion = null;
	private String deviceId = null;
	private static final int MIN_POOL_SIZE = 1;
	/**
	 * Read once, when the class loads, and used as both the core and the maximum size of the CPU
	 * pool.
	 */
	private static int poolSize = Runtime.getRuntime().availableProcessors();
	private static final TimeUnit KEEP_ALIVE_UNIT = TimeUnit.SECONDS;
	private ThreadPoolExecutor cpuExecutor = null;
	private ThreadPoolExecutor singleExecutor = null;
	private RequestQueue requestQueue = null;
	private RequestQueue customRequestQueue = null;
	private ImageLoader imageLoader = null;
	
	private DropboxUtil dropboxUtil = null;
	private LiveAuthClient sessionInfo = null;
	private LiveConnectClient playerState = null;
	private LiveConnectSession serverConfig = null;

	private AppContext() {
		// hide
	}

	/**
	 * Leaves the other fields null, so each lazily built object starts over after every call.
	 */
	public static void init(Context context, boolean debug) {
		instance = new AppContext();
		instance.context = context;
		instance.debug = debug;
	}

	public static Context getContext() {
		return instance == null ? null : instance.context;
	}

	public static boolean isDebug() {
		return instance == null ? false : instance.debug;
	}

	public static PackageManager getPackageManager() {
		return instance == null ? null : instance.context.getPackageManager();
	}

	public static Resources getResources() {
		return instance == null ? null : instance.context.getResources();
	}

	public static AppVersion getVersion() {
		if (instance == null) {
			return null;
		} else {
			if (instance.packageVersion == null) {
				String versionName = "";
				try {
					PackageInfo androidPackageInfo = getPackageManager().getPackageInfo(instance.context.getPackageName(), 0);
					final String enginePolicyValue = androidPackageInfo.versionName;
					// For example, versionName "1.0" and versionCode 7 give "1.0 (7)". If the
					// package lookup fails, the parse below gets the empty string instead.
					versionName = enginePolicyValue + " (" + androidPackageInfo.versionCode + ")";
				} catch (PackageManager.NameNotFoundException x) {
					// application not installed
				}
				// Cached whatever the result, so the package is looked up only on the first call
				// after init.
				instance.packageVersion = AppVersion.parse(versionName);
			}
			return instance.packageVersion;
		}
	}

	public static void setOverrideVersion(final AppVersion overrideVersion) {
		if (instance != null) {
			instance.overrideVersion = overrideVersion;
		}
	}

	public static AppVersion getOverrideVersion() {
		return instance == null ? null : instance.overrideVersion;
	}

	public static String getDeviceId() {
		if (instance == null) {
			return null;
		}
		// Overwrites the cached field on every call, so the stored setting, not this field,
		// decides which id is returned.
		instance.deviceId = PlayerSettings.getGuid(getContext());
		if (instance.deviceId == null) {
			final WifiManager wm = (WifiManager) instance.context.getSystemService(Context.WIFI_SERVICE);
			String macAddr = null;
			if (wm.isWifiEnabled()) {
				macAddr = wm.getConnectionInfo().getMacAddress();
			} else {
				// Turns Wi-Fi on only long enough to read the MAC address, then turns it off
				// again, so the radio ends in the state it started in.
				wm.setWifiEnabled(true);
				macAddr = wm.getConnectionInfo().getMacAddress();
				wm.setWifiEnabled(false);
			}
			if (macAddr == null) {
				// A random UUID gives a different id on each device where no MAC address can be
				// read. Once it is stored below, later calls keep returning that id.
				macAddr = UUID.randomUUID().toString();
			}
			// A fixed suffix is appended before MD5 hashing, so the raw MAC address is not what
			// gets stored.
			instance.deviceId = CommonUtil.md5HexOfString(macAddr + "ehdgoanfrhkqorentksdl");
			PlayerSettings.setGuid(getContext(), instance.deviceId);
		}

		return instance.deviceId;
	}

	public static DropboxUtil getDropboxUtil() {

		if (instance == null) {
			return null;
		}

		if(instance.dropboxUtil==null){
			instance.dropboxUtil = new DropboxUtil(instance.context);
		}
		
		return instance.dropboxUtil;
	}
	
	public static ThreadPoolExecutor getCpuExecutor() {
		if (instance == null) {
			return null;
		}
		if (instance.cpuExecutor == null) {
			final LinkedBlockingQueue<Runnable> queue = new LinkedBlockingQueue<Runnable>();
			// The core size equals the maximum and the queue is unbounded, so extra tasks wait in
			// line instead of being rejected. The one-second keep-alive does not apply to core
			// threads unless core time-out is enabled.
			instance.cpuExecutor = new ThreadPoolExecutor(poolSize, poolSize, 1, KEEP_ALIVE_UNIT, queue);
		}
		return instance.cpuExecutor;
	}

	public static ThreadPoolExecutor getSingleExecutor() {
		if (instance == null) {
			return null;
		}
		if (instance.singleExecutor == null) {
			final LinkedBlockingQueue<Runnable> queue = new LinkedBlockingQueue<Runnable>();
			// With one thread and a FIFO queue, tasks run one at a time in the order they were
			// submitted.
			instance.singleExecutor = new ThreadPoolExecutor(MIN_POOL_SIZE, MIN_POOL_SIZE, 1, KEEP_ALIVE_UNIT, queue);
		}
		return instance.singleExecutor;
	}

	public static RequestQueue getRequestQueue() {
		if (instance == null) {
			return null;
		}
		if (instance.requestQueue == null) {
			instance.requestQueue = Volley.newRequestQueue(instance.context);
		}
		return instance.requestQueue;
	}

	public static RequestQueue getCustomRequestQueue() {
		if (instance == null) {
			return null;
		}
		if (instance.customRequestQueue == null) {
			// Kept separate from the default queue because it uses its own HTTP stack built from
			// PortAwareHttpClient.
			instance.customRequestQueue = Volley.newRequestQueue(instance.context, new HttpClientStack(new PortAwareHttpClient()));
		}
		return instance.customRequestQueue;
	}

	public static ImageLoader getImageLoader() {
		if (instance == null) {
			return null;
		}
		if (instance.imageLoader == null) {
			// Shares the default request queue, which it creates if needed, rather than using the
			// custom one.
			instance.imageLoader = new ImageLoader(getRequestQueue(), new LruBitmapCache());
		}
		return instance.imageLoader;
	}

	/**
	 * This field and the two after it are only set through the setters below. The class never
	 * creates them itself.
	 */
	public static LiveAuthClient getSessionInfo() {
		return instance.sessionInfo;
	}
	
	public static LiveConnectClient getPlayerState() {
		return instance.playerState;
	}
	
	public static LiveConnectSession getServerConfig() {
		return instance.serverConfig;
	}
	
	public static void setSessionInfo(LiveAuthClient info) {
		instance.sessionInfo = info;
	}
	
	public static void setPlayerState(LiveConnectClient state) {
		instance.playerState = state;
	}
	
	public static void setServerConfig(LiveConnectSession config) {
		instance.serverConfig = config;
	}
}
