/*
 * Counts nested requests for one shared loading dialog, a GLoadingFragment tagged
 * GOMBRIDGE_LAYOUT_NAMES[5]. The dialog is shown on the first showLoading. It is removed only when
 * every showLoading has a matching hideLoading, or when resetLoading or a dialog cancel clears the
 * count. The class also holds the PlaybackItem list passed in through FileListListener.
 */
package com.fenmevik.activities;

import android.content.DialogInterface;
import android.os.Handler;
import android.support.v7.app.ActionBarActivity;

import com.solnezo.common.player.AppConstants;
import com.fenmevik.activities.fragments.GLoadingFragment;
import com.fenmevik.activities.fragments.listener.FileListListener;
import com.fenmevik.filelist.dao.PlaybackItem;

import java.util.ArrayList;

public class AbBaseActivity extends ActionBarActivity implements DialogInterface.OnCancelListener, FileListListener {
	/**
	 * Number of showLoading calls not yet matched by hideLoading; hideLoading keeps it from going
	 * below zero.
	 */
	private int loadingCount = 0;
	ArrayList<PlaybackItem> files;

	@Override
	public void onCancel(DialogInterface dialog) {
		resetLoading();
	}

	public void showLoading() {
		loadingCount++;
		// Only the call that raises the count to 1 tries to show the dialog. For example, two
		// showLoading calls leave the count at 2, and a single hideLoading then leaves the dialog
		// visible.
		if (loadingCount <= 1) {
			try {
				if (getSupportFragmentManager().findFragmentByTag(AppConstants.GOMBRIDGE_LAYOUT_NAMES[5]) == null) {
					GLoadingFragment fragment = GLoadingFragment.getInstance();
					fragment.show(this.getSupportFragmentManager(), AppConstants.GOMBRIDGE_LAYOUT_NAMES[5]);
				} else {
					// A fragment with this tag is still attached, so LoadingFragmentRunnable is
					// posted to this thread's looper to run after 500 ms instead of adding a
					// second fragment now.
					Handler handler = new Handler();
					handler.postDelayed(new LoadingFragmentRunnable(this), 500);
				}
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
	}

	public void hideLoading() {
		loadingCount--;
		if (loadingCount < 0) {
			loadingCount = 0;
		}
		// Dismisses only when the count reaches zero; if no fragment with the tag is found,
		// LoadingDismissTask is posted to run after 500 ms.
		if (loadingCount <= 0) {
			try {
				if (getSupportFragmentManager().findFragmentByTag(AppConstants.GOMBRIDGE_LAYOUT_NAMES[5]) != null) {
					GLoadingFragment loading = GLoadingFragment.getInstance();
					loading.dismissAllowingStateLoss();
				} else {
					Handler handler = new Handler();
					handler.postDelayed(new LoadingDismissTask(this), 500);
				}
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
	}

	public void resetLoading() {
		// Zeroing first makes hideLoading's decrement reach -1, which is clamped back to 0, so the
		// dismiss path runs whatever the count was.
		loadingCount = 0;
		hideLoading();
	}

	@Override
	public void setFiles(ArrayList<PlaybackItem> files) {
		this.files = files;
	}

	@Override
	public ArrayList<PlaybackItem> getFiles() {
		return files;
	}
}
