/*
 * Splash screen that decides whether and how the app continues. A static block loads the native
 * decoder library once for the recognized ARM CPU levels and records the outcome in libraryLoaded.
 * onCreate sends a version check and, when needed, a country-IP check through the shared Volley
 * queue. It also notes whether the launch came from a notification and checks for an external
 * decoder file of the expected size. With the library loaded, a ready decoder makes
 * SplashMessageHandler receive MSG_START after one second, while a missing one runs
 * SplashDelayTask; without the library a dialog is shown instead. The result fields are
 * package-visible for the listeners, handler and task that are given this activity.
 */
package com.fenmevik.activities;

import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.res.Configuration;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.app.FragmentActivity;

import com.android.volley.DefaultRetryPolicy;
import com.android.volley.toolbox.StringRequest;
import com.solnezo.common.dialog.ConfirmCallback;
import com.solnezo.common.player.AppConstants;
import com.solnezo.common.player.PlayerSettings;
import com.fenmevik.gomplayer.AppContext;
import com.fenmevik.gomplayer.CpuFeature;
import com.fenmevik.gomplayer.CpuFeatureLevel;
import com.fenmevik.gomplayer.LayoutResources;
import com.fenmevik.utils.CommonUtil;
import com.fenmevik.utils.Logger;

import java.io.File;
import java.util.Calendar;

public class GSplashActivity extends FragmentActivity {
	private static final String TAG = "GSplashActivity";

	private static final int MSG_START = 300;
	private static boolean libraryLoaded = false;
	static {
		// Any CPU level outside the recognized ARM ones leaves libraryLoaded false; catching
		// Throwable also covers UnsatisfiedLinkError, which is an Error and not an Exception.
		CpuFeatureLevel cpuFeatureLevel = CpuFeatureLevel.fromCode(CpuFeature.detectCpuFeature());
		try {
			if (cpuFeatureLevel == CpuFeatureLevel.ARMV7A_NEON) {
				if (!libraryLoaded) {
					System.loadLibrary("ffmpeg");
					libraryLoaded = true;
				}
			} else if ((cpuFeatureLevel == CpuFeatureLevel.ARMV6FPU) ||
					(cpuFeatureLevel == CpuFeatureLevel.ARMV6) ||
					(cpuFeatureLevel == CpuFeatureLevel.ARM)) {
				if (!libraryLoaded) {
					System.loadLibrary("ffmpeg");
					libraryLoaded = true;
				}
			} else {
				libraryLoaded = false;
			}
		} catch (Exception e) {
			libraryLoaded = false;
		} catch (Throwable e) {
			libraryLoaded = false;
		}
	}
	
	long startTime;
	boolean fromNotification = false;
	private String versionName = null;
	boolean ipChecked = false;
	String statusText = null;
	String statusDetail = null;
	int versionCode = 0;
	String latestVersion = null;
	int minVersionCode = 0;
	String updateUrl = null;
	int statusValue = 0;
	
	ConfirmCallback dialogListener = new SplashUpdateDialog(this);

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		setContentView(LayoutResources.view_splash);
		checkCountryIp();
		
		startTime = System.currentTimeMillis();
		
		try {
			versionName = getPackageManager().getPackageInfo(getPackageName(), 0).versionName;
			// The version code is the version name with its dots removed, e.g. "2.1.5" becomes
			// 215; only NameNotFoundException is caught here.
			versionCode = Integer.parseInt(versionName.replaceAll("\\.", ""));
		} catch (PackageManager.NameNotFoundException e) {
		}

		String url =
				"http://127.0.0.1/auth/auth.gom?apptype=" + "0"
						+ "&ostype=" + "0"
						+ "&market=" + "playstore"
						+ "&devicemodel=android";

		VersionCheckListener listener = new VersionCheckListener(this, url);
		StringRequest stringRequest = new StringRequest(url, listener, listener);
		stringRequest.setTag("request_check_app_version");
		// Uses a 10-second timeout with zero retries and a backoff multiplier of 1.0, so a failed
		// check is reported once.
		stringRequest.setRetryPolicy(new DefaultRetryPolicy(10000, 0, 1.0f));
		AppContext.getRequestQueue().add(stringRequest);

		Intent intent = getIntent();
		if (intent != null) {
			fromNotification = intent.getBooleanExtra("com.fenmevik.transfer.Notification_Show_App", false);
		}
		
		// The external decoder counts as ready unless its file is missing or has an unexpected size.
		boolean bDecoder = true;
		CpuFeatureLevel cpuFeatureLevel = CpuFeatureLevel.fromCode(CpuFeature.detectCpuFeature());
		// The file check runs only when the external-codec setting equals 1; each CPU family has
		// its own folder and its own expected byte length, and other levels keep the default.
		if(PlayerSettings.getUseOutCodec(AppContext.getContext()) == 1){
			if(cpuFeatureLevel == CpuFeatureLevel.ARMV7A_NEON) {
				File dstFile = new File(AppConstants.CODEC_ARMV7_DIR + "/libffmpeg.so");
				if(dstFile.exists() && (dstFile.length() == 10380044L)){
					bDecoder = true;
				} else {
					bDecoder = false;
				}
			}						
			else if ((cpuFeatureLevel == CpuFeatureLevel.ARMV6FPU) ||
					(cpuFeatureLevel == CpuFeatureLevel.ARMV6) ||
					(cpuFeatureLevel == CpuFeatureLevel.ARM)) {
				File dstFile = new File(AppConstants.CODEC_ARM_DIR + "/libffmpeg.so");
				if(dstFile.exists() && (dstFile.length() == 11149976L)){
					bDecoder = true;
				}
				else{
					bDecoder = false;
				}
			}
		}
		else{
			bDecoder = true;
		}

		// Decision table: library and decoder ready means start after 1000 ms; library loaded but
		// decoder not ready means run the delay task; no library means show only the error dialog.
		if (libraryLoaded) {
			if (bDecoder) {
				handler.sendEmptyMessageDelayed(MSG_START, 1000);
			} else {
				SplashDelayTask task = new SplashDelayTask(this);
				task.execute();
			}
		} else {
			CommonUtil.showNoLibraryDialog(this);
		}
		
        //WebDav 변수 초기화
        PlayerSettings.setWebdavStatus(this, 0);
        
        //FTP변수 초기화
        PlayerSettings.setFtpStatus(this, 0);

        //AudioSyncOptionSave 변수 초기화
        PlayerSettings.setAudioSyncOptionSave(this, false);
	}

	@Override
	protected void onResume() {
		super.onResume();
	}

	@Override
	public void onConfigurationChanged(Configuration newConfig) {
		super.onConfigurationChanged(newConfig);
	}

	final void showSplashUi() {
		// Posting SplashNavigator to the UI thread lets this be called from background callbacks
		// as well.
		runOnUiThread(new SplashNavigator(this));
	}

	private void checkCountryIp() {
		Calendar calendar = Calendar.getInstance();
		// Packs year, month and day into an eight-digit integer, with the zero-based Calendar
		// month shifted by one; any change of day therefore differs from the stored value.
		int curday = Integer.parseInt(String.format("%04d%02d%02d", calendar.get(Calendar.YEAR),
				calendar.get(Calendar.MONTH) + 1, calendar.get(Calendar.DAY_OF_MONTH)));
		// The IP lookup is sent when the saved day differs from today or no country code is
		// stored, and the day is saved before the request is sent.
		if(PlayerSettings.getCurrentDate(this) != curday ||
				PlayerSettings.getCountryCode(this).equals("")){
			PlayerSettings.setCurrentDate(this.getApplicationContext(), curday);
			//get IP
			String url =
					"http://127.0.0.1/checkip.php";
			SplashConfigListener listener = new SplashConfigListener(this, url);
			StringRequest stringRequest = new StringRequest(url, listener, listener);
			stringRequest.setTag("request_check_country_ip");
			stringRequest.setRetryPolicy(new DefaultRetryPolicy(10000, 0, 1.0f));
			AppContext.getRequestQueue().add(stringRequest);
		}
	}

	/**
	 * Created when the activity object is built, so it exists before onCreate schedules MSG_START
	 * on it.
	 */
	Handler handler = new SplashMessageHandler(this);

	/**
	 * Makes sure the codec folder for the detected CPU family exists. If the other app's decoder
	 * file exists, it is copied to that family's path; otherwise the external-codec setting is
	 * reset to 0.
	 */
	final void copyLibrary2() {
        Logger.debug(TAG, "InitLoadLibrary __ copyLibrary()");
		CpuFeatureLevel cpuFeatureLevel = CpuFeatureLevel.fromCode(CpuFeature.detectCpuFeature());
		if(cpuFeatureLevel == CpuFeatureLevel.ARMV7A_NEON) {
			File newFile = new File(AppConstants.CODEC_ARMV7_DIR);
            if(!newFile.exists())
            	newFile.mkdirs();
		} else if ((cpuFeatureLevel == CpuFeatureLevel.ARMV6FPU) ||
				(cpuFeatureLevel == CpuFeatureLevel.ARMV6) ||
				(cpuFeatureLevel == CpuFeatureLevel.ARM)) {
			File newFile = new File(AppConstants.CODEC_ARM_DIR);
            if(!newFile.exists())
            	newFile.mkdirs();
		}

		File file = new File(AppConstants.OTHER_APP_DATA_DIR + "/files/libffmpeg.so");
		if(file.exists()){
			String bufFile = "";
			if(cpuFeatureLevel == CpuFeatureLevel.ARMV7A_NEON) {
				bufFile = AppConstants.CODEC_ARMV7_DIR + "/libffmpeg.so";
			} else if ((cpuFeatureLevel == CpuFeatureLevel.ARMV6FPU) ||
					(cpuFeatureLevel == CpuFeatureLevel.ARMV6) ||
					(cpuFeatureLevel == CpuFeatureLevel.ARM)) {
				bufFile = AppConstants.CODEC_ARM_DIR + "/libffmpeg.so";
			}
			CommonUtil.copyFileFromInternal(this, bufFile);
		}
		else{
			PlayerSettings.setUseOutCodec(this, 0); 
		}
	}
}
