/*
 * Thin wrappers over android.util.Log that log only when AppContext.isDebug() is true; in any
 * other case each call does nothing. Every level has a plain overload and a Throwable overload.
 * The tag passed in is prefixed with "Fatty.", so the downloader's "JAVA::Downloader" appears as
 * "Fatty.JAVA::Downloader". Callers that pass an empty tag end up under just "Fatty.".
 */
package com.fenmevik.utils;

import android.util.Log;

import com.fenmevik.gomplayer.AppContext;

/**
 * 로거.
 */
public class Logger {

	public static void verbose(String TAG, String msg) {
		if (AppContext.isDebug()) {
			Log.v("Fatty." + TAG, msg);
		}
	}

	public static void verbose(String TAG, String msg, Throwable e) {
		if (AppContext.isDebug()) {
			Log.v("Fatty." + TAG, msg, e);
		}
	}


	public static void debug(String TAG, String msg) {
		if (AppContext.isDebug()) {
			Log.d("Fatty." + TAG, msg);
		}
	}
	
	public static void debug(String TAG, String msg, Throwable e) {
		if (AppContext.isDebug()) {
			Log.d("Fatty." + TAG, msg, e);
		}
	}

	public static void info(String TAG, String msg) {
		if (AppContext.isDebug()) {
			Log.i("Fatty." + TAG, msg);
		}
	}

	public static void info(String TAG, String msg, Throwable e) {
		if (AppContext.isDebug()) {
			Log.i("Fatty." + TAG, msg, e);
		}
	}

	public static void warn(String TAG, String msg) {
		if (AppContext.isDebug()) {
			Log.w("Fatty." + TAG, msg);
		}
	}

	public static void warn(String TAG, String msg, Throwable e) {
		if (AppContext.isDebug()) {
			Log.w("Fatty." + TAG, msg, e);
		}
	}

	public static void error(String TAG, String msg) {
		if (AppContext.isDebug()) {
			Log.e("Fatty." + TAG, msg);
		}
	}

	public static void error(String TAG, String msg, Throwable e) {
		if (AppContext.isDebug()) {
			Log.e("Fatty." + TAG, msg, e);
		}
	}
}
