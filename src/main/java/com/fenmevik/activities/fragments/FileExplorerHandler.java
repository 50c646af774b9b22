package com.fenmevik.activities.fragments;

import android.os.Handler;
import android.os.Message;

import java.lang.ref.WeakReference;

/**
 * Forwards messages to the fragment's onMessage through a weak reference. A queued message then
 * doesn't keep the fragment alive.
 */
public class FileExplorerHandler extends Handler {
	
	private final GFileExplorerFragment fragment;

	private final WeakReference<GFileExplorerFragment> fragmentRef;
	
	public FileExplorerHandler(GFileExplorerFragment fragment, GFileExplorerFragment fg) {
		this.fragment = null;
		this.fragmentRef = new WeakReference<GFileExplorerFragment>(fg);
	}
	
	@Override
	public void handleMessage(Message msg) {
		// Messages that arrive after the fragment has been collected are dropped.
		GFileExplorerFragment frg = fragmentRef.get();
		if (frg != null) {
			frg.handleLoadingMessage(msg);
		}
	}
	
}
