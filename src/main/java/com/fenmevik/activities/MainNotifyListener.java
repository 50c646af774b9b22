/*
 * Fragment callbacks for GMainActivity in which only notify requests do anything. They open
 * GNotifyActivity with the given title and URL, passed as the TITLE and URL extras. Selection,
 * path, refresh and position changes are ignored.
 */
package com.fenmevik.activities;

import android.content.Intent;

import com.fenmevik.activities.fragments.callback.FragmentCallbacks;

class MainNotifyListener implements FragmentCallbacks {
	final GMainActivity activity;

	MainNotifyListener(GMainActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onSelectionChanged(int count) {

	}

	@Override
	public void onPathChanged(String path) {

	}

	@Override
	public void onRefreshRequested(boolean isDelete) {

	}

	@Override
	public void onNotifyRequested(String title, String url) {
		Intent intent = new Intent(this.activity, GNotifyActivity.class);
		intent.putExtra("TITLE", title);
		intent.putExtra("URL", url);

		this.activity.startActivity(intent);
	}

	@Override
	public void onPositionChanged(int index) {

	}
}
