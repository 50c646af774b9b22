/*
 * Receives media scanner callbacks for the service. When any scan completes, it broadcasts a
 * refresh intent carrying the URI of the external storage root, not of the scanned path, through
 * the service's system-wide sendBroadcast rather than LocalBroadcastManager.
 */
package com.fenmevik.transfer;

import android.content.Intent;
import android.media.MediaScannerConnection;
import android.net.Uri;
import android.os.Environment;

import com.fenmevik.utils.Logger;

class ScanClient implements MediaScannerConnection.MediaScannerConnectionClient {

	private final static String TAG = "Service::TransferService";

	final TransferService service;
	ScanClient(TransferService service) {
		this.service = service;
	}

	@Override
	public void onScanCompleted(String path, Uri uri) {
		Uri scanFileUri = Uri.fromFile(Environment
				.getExternalStorageDirectory());
		service.sendBroadcast(new Intent(
				"com.fenmevik.transfer.File_Refresh", scanFileUri));
	}

	@Override
	public void onMediaScannerConnected() {
		Logger.debug(TAG, "onMediaScannerConnected");
	}
}
