/*
 * Runs the directory walk on its own thread and hands each matching file to a listener.
 * stopFinding nulls the listener before interrupting the thread, so notifyFiles drops any results
 * that arrive later.
 */
package com.fenmevik.core.finder;

import java.io.File;
import java.util.ArrayList;

public class AsyncFileFinder extends FileFinder {

	static final String TAG = AsyncFileFinder.class.getSimpleName();

	ArrayList<File> foundFiles = null;
	FileFinderListener listener = null;

	private Thread thread = null;

	public AsyncFileFinder(String rootPath) {
		super(rootPath);

		foundFiles = new ArrayList<File>();
	}

	public void startFinding(FileFinderListener listener) {
		this.listener = listener;
		this.thread = new Thread(new FindRunnable(this));
		this.thread.start();
	}

	public boolean isFinding() {
		boolean running = false;

		if (thread != null) {
			running = thread.isAlive();
		}

		return running;
	}

	public void stopFinding() {
		listener = null;
		if (thread != null) {
			if (!thread.isInterrupted()) {
				thread.interrupt();
			}
		}
	}

	@Deprecated
	public ArrayList<File> getFoundFiles() {
		return foundFiles;
	}

	/**
	 * The count restarts at 1 on each call, so it numbers files within one directory's batch
	 * rather than across the whole walk. The listener is copied to a local because stopFinding may
	 * null it from another thread.
	 */
	void notifyFiles(File[] files) {

		if (files != null) {
			int count = 0;
			for (File f : files) {
				count++;
				FileFinderListener current = listener;
				if (current != null) {
					current.onFileFound(f, count);
				}
			}
		}

	}
}
