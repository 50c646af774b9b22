/*
 * Maps one TransferTask to the matching listener callback on the main thread. Delete, Copy and
 * Fail pass the file name set by moveFile, and Copy adds byte counts. Move turns the done count
 * into a 1-based file index out of the total.
 */
package com.fenmevik.filelist.adapter;

import com.fenmevik.filelist.dao.TransferTask;

class ProgressNotifier implements Runnable {
	final FileMoveThread owner;
    private final TransferTask event;

    ProgressNotifier(FileMoveThread owner, TransferTask e) {
		this.owner = owner;
        event = e;
    }
    public void run() {
    	switch (event.getAction()) {
		case Delete: {
			owner.listener.onFileDeleted(event.getFilePath());
			break;
		}
		case Copy: {
			owner.listener.onCopyProgress(event.getFilePath(), event.getBytesTransferred(), event.getTotalBytes());
			break;
		}
		case Move: {
			owner.listener.onProgress((int)event.getBytesTransferred() + 1, (int)event.getTotalBytes());
			break;
		}
		case Fail:
			owner.listener.onFileFailed(event.getFilePath());
			break;
		default:
			break;
		}
    }
}
