/*
 * Gives the listener the app's move-error string; run posts it when the target directory is not
 * writable.
 */
package com.fenmevik.filelist.adapter;

import com.fenmevik.gomplayer.StringResourceIds;

class MoveErrorNotifier implements Runnable {
	final FileMoveThread owner;
	MoveErrorNotifier(FileMoveThread owner) {
		this.owner = owner;
	}
	public void run() {
		owner.listener.onError(owner.context.getString(StringResourceIds.txt_file_move_error));
	}
}
