/*
 * Reacts to chooser dialogs of GUPlusBoxListFragment. Code 200 picks how to download
 * fragment.currentFile, code 202 switches between the list and staggered-grid layouts, and code
 * 201 (in onStart) enters action mode and refreshes the list. Each download choice wraps the
 * single current file in a new list, because the fragment's download methods take lists.
 */
package com.fenmevik.activities.fragments;

import android.view.View;

import com.solnezo.common.dialog.SubtitleDownloadListener;
import com.solnezo.common.player.PlayerSettings;
import com.fenmevik.cloud.ubox.UBoxVideoFile;
import com.fenmevik.cloud.ubox.list.UBoxListAdapter;
import com.fenmevik.gomplayer.LayoutResources;

import java.util.ArrayList;

class UBoxDialogListener extends SubtitleDownloadListener {

	final GUPlusBoxListFragment fragment;

	UBoxDialogListener(GUPlusBoxListFragment fragment) {
		this.fragment = fragment;
	}

	@Override
	protected void onSubtitleChosen(int requestCode, int chosenItem) {
		if (requestCode == 200) {
			// Item 0 goes through startDownloadOrConfirm and item 1 through confirmDownload; any
			// other index does nothing.
			if (chosenItem == 0) {
				ArrayList<UBoxVideoFile> selectedFiles = new ArrayList<UBoxVideoFile>();
				selectedFiles.add(fragment.currentFile);
				fragment.startDownloadOrConfirm(selectedFiles);
			} else if (chosenItem == 1) {
				ArrayList<UBoxVideoFile> selectedFiles = new ArrayList<UBoxVideoFile>();
				selectedFiles.add(fragment.currentFile);
				fragment.confirmDownload(selectedFiles);
			}
		} else if (requestCode == 202) {
			if (chosenItem == 0) {
				// A new adapter is built for the chosen layout, and the other view is hidden.
				fragment.adapter = new UBoxListAdapter(fragment.context, LayoutResources.item_cloud_listview);
				fragment.listView.setAdapter(fragment.adapter);
				fragment.listView.setVisibility(View.VISIBLE);
				fragment.gridView.setVisibility(View.GONE);
			} else if (chosenItem == 1) {
				fragment.adapter = new UBoxListAdapter(fragment.context, LayoutResources.item_cloud_staggeredgridview);
				fragment.gridView.setAdapter(fragment.adapter);
				fragment.gridView.setVisibility(View.VISIBLE);
				fragment.listView.setVisibility(View.GONE);
			}
			
			// The new adapter is filled from fragment.fileList, so the items already loaded
			// survive the layout switch.
			fragment.adapter.clear();
			fragment.adapter.addItems(fragment.fileList);
			fragment.adapter.notifyDataSetChanged();
			
			// The stored index is the file show mode that UBoxResponseListener reads later: 0
			// shows the list view and 1 the grid view.
			PlayerSettings.setFileShowMode(fragment.context, chosenItem);
		}
	}

	@Override
	protected void onStart(int requestCode) {
		if (requestCode == 201) {
			fragment.notifyActionModeStarted();
			fragment.refreshList();	
		}
	}
}
