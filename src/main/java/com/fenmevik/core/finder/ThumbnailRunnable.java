/*
 * Worker that makes a 240 by 180 PNG thumbnail for one playback item, stores its path in the
 * database and, when the target view still shows that item, posts a ThumbnailUpdater to the main
 * thread. It tries the platform thumbnail utility first and the native decoder in GMainActivity
 * second. Any failure, including a null directory or file path, is caught and logged, and the
 * database is left unchanged.
 */
package com.fenmevik.core.finder;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.graphics.Bitmap;
import android.media.ThumbnailUtils;
import android.os.Handler;
import android.widget.ImageView;

import com.fenmevik.activities.GMainActivity;
import com.fenmevik.filelist.dao.PlaybackItem;
import com.fenmevik.utils.CommonUtil;
import com.fenmevik.utils.DbUtil;
import com.fenmevik.utils.Logger;

import java.io.File;
import java.io.FileOutputStream;

public class ThumbnailRunnable implements Runnable {
	
	Context context = null;
	SQLiteDatabase database = null;
	String thumbDirectory = null;
	PlaybackItem item = null;
	ImageView thumbView = null;
	String thumbPath = null;
	
	public ThumbnailRunnable(Context context, SQLiteDatabase database,
			String thumbDirectory, PlaybackItem item, ImageView thumbView) {
		this.context = context;
		this.database = database;
		this.thumbDirectory = thumbDirectory;
		this.item = item;
		this.thumbView = thumbView;
	}
	
	public void run() {
		
		Bitmap tmp = null;
		
		try {
			if (thumbDirectory == null)
				throw new Exception("thumbDirectory = null");

			if (item.getFilePath() == null)
				throw new Exception("item.getFilePath() = null");
			
			// Kind 1 is MediaStore.Images.Thumbnails.MINI_KIND; a null result means the platform
			// could not decode the video.
			tmp = ThumbnailUtils.createVideoThumbnail(item.getFilePath(), 1);
			if (tmp != null) {
				tmp = ThumbnailUtils.extractThumbnail(tmp, 240, 180);
			} else {
				// fall back to the native decoder when the platform cannot make a thumbnail
				int ret = GMainActivity.openMovie(item.getFilePath());
				// A positive return from openMovie means the file opened, so one frame is rendered
				// into a blank RGB_565 bitmap; closeMovie follows either way.
				if (ret > 0) {
					tmp = Bitmap.createBitmap(240, 180, Bitmap.Config.RGB_565);
					GMainActivity.renderFrame(tmp, 240, 180);
				}
				GMainActivity.closeMovie();
			}
			if (tmp != null) {
				// The thumbnail is named after the video file, so an existing file with the same
				// name is deleted and replaced.
				thumbPath = thumbDirectory + "/"
						+ CommonUtil.getFileName(item.getFilePath());

				File file = new File(thumbPath);
				FileOutputStream out = null;
				try {
					if (file.exists()) {
						file.delete();
						file = new File(thumbPath);
					}

					out = new FileOutputStream(file);
					tmp.compress(Bitmap.CompressFormat.PNG, 20, out);
				} catch (Exception e) {
					Logger.error("ThumbnailRunnable", e.getMessage(), e);
					// Rethrown so that the outer catch skips the database update for a thumbnail
					// that was not written.
					throw new Exception();
				} finally {
					if (out != null)
						out.close();
				}
				
				if (tmp != null)
					tmp.recycle();
				
				DbUtil.updateThumbnailById(database, item.getId(), thumbPath);
				DbUtil.markContentMatchedById(database, item.getId());
				
				if (thumbView != null) {
					// Compares the view's tag with this item's path, ignoring case; if the view
					// now shows another item, no update is posted.
					String tag = thumbView.getTag().toString();
					if (item.getFilePath().equalsIgnoreCase(tag))
						new Handler(context.getMainLooper()).post(new ThumbnailUpdater(this));
				}
			}
		} catch (Exception e) {
			Logger.error("ThumbnailRunnable", e.getMessage(), e);
		}
	}

}
