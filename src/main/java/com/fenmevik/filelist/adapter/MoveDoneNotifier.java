/*
 * Reports completion to the listener with the target directory's absolute path.
 */
package com.fenmevik.filelist.adapter;

class MoveDoneNotifier implements Runnable {
	final FileMoveThread owner;
	MoveDoneNotifier(FileMoveThread owner) {
		this.owner = owner;
	}
	public void run() {
		owner.listener.onComplete(owner.targetDir.getAbsolutePath());
	}
}
