/*
 * Application subclass whose onCreate sets up and starts the NativeAPI SDK, then registers
 * CrashReporter, and only after both initializes AppContext with this instance and false.
 */
package com.daltenex.videoplayerpro;

import android.app.Application;

import com.fenmevik.gomplayer.AppContext;
import com.nativemob.client.NativeAPI;
import com.nativemob.client.helper.CrashReporter;

public class GomKO extends Application {

	@Override
	public void onCreate() {
		super.onCreate();

		initSDK();
		initCrashReporter();

		AppContext.init(this, false);
	}

	/**
	 * 크래시 리포터 모듈을 초기화 합니다.
	 */
	protected void initCrashReporter() {
		CrashReporter.report(this);
	}

	/**
	 * SDK를 설정하고 시작합니다.
	 */
	protected void initSDK() {
		NativeAPI.setup(this);
		NativeAPI.startSDK(this);
	}

}
