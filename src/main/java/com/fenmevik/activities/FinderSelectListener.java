/*
 * Reacts to the finder view. In the two subtitle modes, a picked file becomes the subtitle of the
 * media at filePath in the database, and the choice is returned through resultIntent; in every
 * mode the screen then closes. Directory changes set unusedCounter, which FinderButtonListener
 * checks before move and new-folder.
 */
package com.fenmevik.activities;

import android.content.Intent;

import com.fenmevik.gomplayer.StringResourceIds;
import com.fenmevik.utils.DbUtil;
import com.fenmevik.utils.Logger;

class FinderSelectListener implements com.fenmevik.activities.uicontrol.FinderSelectListener {
	final GFinderActivity activity;

	FinderSelectListener(GFinderActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onFileSelected(String path) {
		if (this.activity.mode == FinderMode.SubtitleFinder || 
				this.activity.mode == FinderMode.SubtitleFinderPopup) {
			Logger.info("JAVA::GFinderActivity", "mFilepath : " + this.activity.filePath);
			Logger.info("JAVA::GFinderActivity", "selectPath : " + path);

			// The path is written first; the type value written next depends on whether that path
			// is empty.
			int result = DbUtil.setSubtitlePathByPath(this.activity.database, this.activity.filePath, path);

			// an empty path clears the subtitle
			if ("".equals(path)) {
				DbUtil.setSubtitleTypeByPath(this.activity.database, this.activity.filePath, 240);
			} else {
				DbUtil.setSubtitleTypeByPath(this.activity.database, this.activity.filePath, 2);
			}
			// Any saved subtitle selection for this media is reset to null, whichever path was
			// chosen.
			DbUtil.saveSubtitleSelection(this.activity.database, this.activity.filePath, null);

			// The row count is only logged when above 1; the result is still returned to the
			// caller either way.
			if (result > 1) {
				Logger.info("JAVA::GFinderActivity", "update fail : " + path);
			}

			if (this.activity.resultIntent == null) {
				this.activity.resultIntent = new Intent();
			}
			this.activity.resultIntent.putExtra(this.activity.getString(StringResourceIds.KEY_SUBTITLE_PATH), path);
			this.activity.resultIntent.putExtra(this.activity.getString(StringResourceIds.KEY_SUBTITLE_CHANGED), true);
		}

		this.activity.onBackPressed();
	}

	@Override
	public void onDirectoryChanged(String path) {
		if (path == null) {
			this.activity.unusedCounter = 0;
		} else {
			this.activity.unusedCounter = 1;
		}
	}
}
