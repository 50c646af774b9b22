/*
 * Runs on the main thread: it decodes the PNG saved at the runnable's thumbPath, shows it in that
 * runnable's ImageView and forces a redraw.
 */
package com.fenmevik.core.finder;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

class ThumbnailUpdater implements Runnable {

	final ThumbnailRunnable thumbnail;
	
	ThumbnailUpdater(ThumbnailRunnable thumbnail) {
		this.thumbnail = thumbnail;
	}
	
	@Override
	public void run() {
		final Bitmap bm = BitmapFactory.decodeFile(thumbnail.thumbPath);
		thumbnail.thumbView.setImageBitmap(bm);
		thumbnail.thumbView.invalidate();
	}

}
