/*
 * Handles confirmation of the rename dialog on the media-info screen. It reads the new name from
 * the dialog fragment tagged showRenameDialog and builds the target path. If that path differs
 * from the current one, it renames through MediaFileUtil, points the activity at the new path and
 * reloads its info.
 */
package com.fenmevik.activities;

import android.text.TextUtils;

import com.solnezo.common.dialog.ChooserCallback;
import com.solnezo.common.dialog.FragmentDialogEditText;
import com.fenmevik.utils.CommonUtil;
import com.fenmevik.utils.Logger;
import com.fenmevik.utils.MediaFileUtil;

import java.io.File;

class MediaInfoRenameCallback extends ChooserCallback {
    final GMediaInfoActivity activity;

    MediaInfoRenameCallback(GMediaInfoActivity mediaInfoActivity) {
        this.activity = mediaInfoActivity;
    }

    @Override
    protected void onFirst(int which) {
        FragmentDialogEditText df = (FragmentDialogEditText) this.activity.getSupportFragmentManager().findFragmentByTag("showRenameDialog");
        if (df != null && this.activity.filePath != null && !TextUtils.isEmpty(df.getText())) {
            File file = new File(this.activity.filePath);
            StringBuilder sb = new StringBuilder();
            sb.append(file.getParent()).append("/");
            sb.append(df.getText());
            // Files keep their extension and directories get none; e.g. /sdcard/v/clip.mp4 renamed
            // to movie gives /sdcard/v/movie.mp4.
            if (file.isFile()) {
                String ext = CommonUtil.getExtension(this.activity.filePath);
                sb.append(".").append(ext);
            }
            if (!file.getAbsolutePath().equals(sb.toString())) {
                Logger.debug("JAVA:GMediaInfoActivity", "rename path : " + sb);
                if (MediaFileUtil.renameFile(this.activity.database, df.getText(), this.activity.filePath)) {
                    // filePath changes only after a successful rename, so a failed one leaves the
                    // screen on the old file.
                    this.activity.filePath = sb.toString();
                    this.activity.loadMediaInfo();
                }
            }
        }
    }
}
