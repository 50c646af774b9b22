/*
 * Handles the finder screen's buttons: move starts a background FileMoveThread that moves the
 * activity's filePathArray into the directory shown by finderView, new-folder opens the mkdir
 * dialog, and the cancel buttons go back. Move and new-folder both need unusedCounter to be
 * nonzero, which FinderSelectListener sets to 1 whenever the finder reports a non-null directory;
 * otherwise a toast is shown.
 */
package com.fenmevik.activities;

import android.view.View;
import android.view.View.OnClickListener;
import android.widget.Toast;

import com.fenmevik.filelist.adapter.FileMoveThread;
import com.fenmevik.gomplayer.AppContext;
import com.fenmevik.gomplayer.StringResourceIds;
import com.fenmevik.gomplayer.ViewIds;

import java.io.File;

class FinderButtonListener implements OnClickListener {
	final GFinderActivity activity;
	FinderButtonListener(GFinderActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View v) {
		if (v.getId() == ViewIds.txt_finder_move) {
			if (this.activity.unusedCounter == 0) {
				Toast.makeText(this.activity, StringResourceIds.optionmenu_edit_non_selected_folder, Toast.LENGTH_SHORT).show();
			} else {
				if (this.activity.mode == FinderMode.Explorer) {
					File targetFile = new File(this.activity.finderView.getPath());
					// Moves go only into a directory; if the finder path names a file, the tap is
					// ignored and no progress is shown.
					if (targetFile.isFile()) {
						return;
					}
					this.activity.progressLayout.setVisibility(View.VISIBLE);

					// Because of this null check, a second tap while a move thread exists starts
					// nothing new, and this listener never resets explorer.
					if (this.activity.explorer == null) {
						this.activity.explorer = new FileMoveThread(this.activity, this.activity.fileListListener);
						this.activity.explorer.enqueue(this.activity.filePathArray, targetFile);
						AppContext.getCpuExecutor().execute(this.activity.explorer);
					}
				}
			}
		} else if (v.getId() == ViewIds.txt_finder_new_folder) {
			if (this.activity.unusedCounter == 0) {
				Toast.makeText(this.activity, StringResourceIds.optionmenu_edit_non_selected_folder, Toast.LENGTH_SHORT).show();
			} else {
				this.activity.showMkdirDialog();
			}
		} else if(v.getId() == ViewIds.txt_finder_cancel || 
				v.getId() == ViewIds.btn_subtitle_cancel || 
				v.getId() == ViewIds.btn_move_cancel) {
			this.activity.onBackPressed();
		}
	}
}
