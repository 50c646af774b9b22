/*
 * Turns picks from two chooser dialogs into actions on the Dropbox fragment. Request 200 acts on
 * the fragment's selected item, request 202 switches between list and grid display, and request
 * 201 refreshes the listing when its dialog starts. Every action reads and writes the fragment's
 * fields directly.
 */
package com.fenmevik.activities.fragments;

import android.view.View;

import com.solnezo.common.dialog.SubtitleDownloadListener;
import com.solnezo.common.player.PlayerSettings;
import com.fenmevik.cloud.dropbox.DropboxMetadata;
import com.fenmevik.cloud.dropbox.list.DropboxListAdapter;
import com.fenmevik.gomplayer.LayoutResources;

import java.util.ArrayList;

class DropboxChooserDialogListener extends SubtitleDownloadListener {
	final GDropboxFragment fragment;

	DropboxChooserDialogListener(GDropboxFragment fragment) {
		this.fragment = fragment;
	}

	@Override
	protected void onSubtitleChosen(int requestId, int which) {
		// Item action chooser: index 0 deletes, 1 downloads and 2 streams fragment.selectedItem.
		// The confirm methods take a list, so the single item is wrapped in a one-element list.
		if (requestId == 200) {
			if (which == 0) {
				final ArrayList<DropboxMetadata> list = new ArrayList<DropboxMetadata>();
				list.add(fragment.selectedItem);
				fragment.confirmDelete(list);

			} else if (which == 1) {
				final ArrayList<DropboxMetadata> list = new ArrayList<DropboxMetadata>();
				final ArrayList<DropboxMetadata> downAuth = new ArrayList<DropboxMetadata>();
				downAuth.add(fragment.selectedItem);

				fragment.confirmDownload(downAuth);

			} else if (which == 2) {
				fragment.streamWithNetworkCheck(fragment.selectedItem);

			}
		} else if (requestId == 202) {
			// Index 0 builds a fresh adapter with the list row layout and index 1 builds one with
			// the staggered grid layout, and only the chosen view is made visible. Any other index
			// keeps the current adapter.
			if (which == 0) {
				fragment.adapter = new DropboxListAdapter(fragment.getActivity(), LayoutResources.item_cloud_listview);
				fragment.listView.setAdapter(fragment.adapter);
				fragment.listView.setVisibility(View.VISIBLE);
				fragment. gridView.setVisibility(View.GONE);

			} else if (which == 1) {
				fragment.adapter = new DropboxListAdapter(fragment.getActivity(), LayoutResources.item_cloud_staggeredgridview);
				fragment.gridView.setAdapter(fragment.adapter);
				fragment.gridView.setVisibility(View.VISIBLE);
				fragment.listView.setVisibility(View.GONE);
			}

			// The new adapter starts empty, so it is refilled from fragment.items and redrawn
			// before the choice is saved.
			fragment.adapter.clear();
			fragment.adapter.addItems(fragment.items);
			fragment.adapter.notifyDataSetChanged();

			// The saved index is the value that later listing code reads back, where 0 means list
			// and 1 means grid.
			PlayerSettings.setFileShowMode(fragment.context, which);
		}
	}
	@Override
	protected void onStart(int requestId) {
		// A 201 dialog starting refreshes the action mode state and reloads the listing.
		if(requestId == 201) {
			fragment.notifyActionModeStarted();
			fragment.refresh();
		}
	}


}
