/*
 * Runnable that queues the player guide video as a GUIDE download in TransferService and then
 * closes the TutorialActivity.
 */
package com.fenmevik.activities;

import com.fenmevik.transfer.TransferItem;
import com.fenmevik.transfer.TransferItem.CloudType;
import com.fenmevik.transfer.TransferItem.TransferType;
import com.fenmevik.transfer.TransferService;
import com.fenmevik.utils.CommonUtil;

class GuideDownloadTask implements Runnable {
	final TutorialActivity activity;

	GuideDownloadTask(TutorialActivity activity) {
		this.activity = activity;
	}

	@Override
	public void run() {
		final String PLAYERGUIDE_URL = "http://media.example/guide/playerguide.mp4";
		// The file name is taken from the URL itself and the timestamp from the current clock; the
		// last two constructor arguments are null.
		TransferItem newItem = new TransferItem
				(CloudType.GUIDE, TransferType.DOWNLOAD, 
						CommonUtil.getFileName(PLAYERGUIDE_URL), 
						PLAYERGUIDE_URL, 
						System.currentTimeMillis(), null, null);
		TransferService.sendAddItem(this.activity, newItem);
		this.activity.finish();
	}
}
