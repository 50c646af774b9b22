/*
 * Reacts to the file explorer's menu choices by menu id. Id 301 reloads preferences and refreshes,
 * id 300 runs an item action on the selected entry, and id 302 switches between list and
 * staggered-grid display. Switching the display replaces the shared adapter, attaches it to the
 * chosen view, hides the other view and saves the choice.
 */
package com.fenmevik.activities.fragments;

import android.view.View;

import com.solnezo.common.dialog.SubtitleDownloadListener;
import com.solnezo.common.player.PlayerSettings;
import com.fenmevik.filelist.adapter.FileListAdapter;
import com.fenmevik.gomplayer.LayoutResources;

class FileExplorerMenuCallback extends SubtitleDownloadListener {

	private final GFileExplorerFragment fragment;

	FileExplorerMenuCallback(GFileExplorerFragment fragment) {
		this.fragment = fragment;
	}

	@Override
	protected void onStart(int id) {
		if (id == 301) {
			fragment.loadPreferences();
			fragment.refresh(true);
		}
	}

	@Override
	protected void onSubtitleChosen(int id, int selection) {

		if (id == 300) {
			// Selections 0 to 4 map to delete, upload, rename, open and subtitle download. Delete
			// and upload take arrays, so the single selected index is wrapped in one.
			switch (selection) {
			case 0:
				long[] copyIndexes = { fragment.selectedIndex };
				fragment.showDeleteConfirm(copyIndexes);
				break;

			case 1:
				long[] moveIndexes = { fragment.selectedIndex };
				fragment.confirmUpload(moveIndexes);
				break;

			case 2:
				fragment.showRenameDialog(fragment.selectedFile);
				break;

			case 3:
				fragment.openItem(fragment.selectedIndex);
				break;

			case 4:
				fragment.openSubtitleDownload(fragment.selectedIndex);
				break;

			}

			// selectedIndex is reset to 0 after every id-300 choice, including selections outside
			// 0 to 4.
			fragment.selectedIndex = 0;
		} else if (id == 302) {

			if (selection == 0) {
				// The old adapter is cleared and recycled before it is replaced, and each new
				// adapter gets the same thumbnail listener.
				if (fragment.adapter != null) {
					fragment.adapter.clear();
					fragment.adapter.recycle();
				}
				fragment.adapter = new FileListAdapter(fragment.context,
						LayoutResources.item_file_listview, fragment.database);
				fragment.adapter
						.setThumbnailListener(fragment.progressListener);

				fragment.listView.setAdapter(fragment.adapter);
				fragment.listView.setVisibility(View.VISIBLE);
				fragment.gridView.setVisibility(View.GONE);

			} else if (selection == 1) {

				if (fragment.adapter != null) {
					fragment.adapter.clear();
					fragment.adapter.recycle();
				}
				fragment.adapter = new FileListAdapter(
						fragment.context,
						LayoutResources.item_file_staggeredgridview,
						fragment.database);

				fragment.adapter
						.setThumbnailListener(fragment.progressListener);

				fragment.gridView.setAdapter(fragment.adapter);
				fragment.gridView.setVisibility(View.VISIBLE);
				fragment.listView.setVisibility(View.GONE);
			}

			// Any selection, even one other than 0 or 1, is saved and applied as viewMode, and
			// refreshViewMode then redraws.
			PlayerSettings.setFileShowMode(fragment.context, selection);
			fragment.viewMode = selection;
			fragment.refreshViewMode(true);
		}
	}
}
