/*
 * Requests a download of a single list item when its download button is clicked; the button's tag
 * must hold the item's list position as an Integer, or the unboxing cast fails.
 */
package com.fenmevik.activities.fragments;

import android.view.View;

import com.fenmevik.filelist.dao.PlaybackItem;

import java.util.ArrayList;

/**
 * GWebDAVListFragment
 * 
 */
class WebDavDownloadClickListener implements View.OnClickListener {
	final GWebDAVListFragment fragment;

	WebDavDownloadClickListener(GWebDAVListFragment instance) {
		this.fragment = instance;
	}

	@Override
	public void onClick(View v) {
		final int position = (Integer) v.getTag();
		final PlaybackItem item = (PlaybackItem) fragment.listView.getItemAtPosition(position);
		ArrayList<PlaybackItem> downloadList = new ArrayList<PlaybackItem>();
		downloadList.add(item);
		fragment.requestDownload(downloadList);
	}

};
