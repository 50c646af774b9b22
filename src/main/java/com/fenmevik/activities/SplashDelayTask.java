/*
 * Runs the splash activity's copyLibrary2 off the main thread. Back on the main thread, it posts
 * message 300 to the activity's handler with a 300 ms delay, so whatever that message triggers
 * starts only after the copy has finished.
 */
package com.fenmevik.activities;

import android.os.AsyncTask;

class SplashDelayTask extends AsyncTask<Void, Void, Void> {
	final GSplashActivity activity;

	SplashDelayTask(GSplashActivity gSplashActivity) {
		this.activity = gSplashActivity;
	}

	@Override
	protected Void doInBackground(Void... params) {
		return loadSplashData(params);
	}

	@Override
	protected void onPostExecute(Void result) {
		onWaitFinished(result);
	}

	protected void onPreExecute() {
		super.onPreExecute();
	}

	protected Void loadSplashData(Void[] arrayOfVoid) {
		activity.copyLibrary2();			
		return null;
	}

	protected void onWaitFinished(Void paramVoid) {
		super.onPostExecute(paramVoid);
		this.activity.handler.sendEmptyMessageDelayed(300, 300L);
	}
}
