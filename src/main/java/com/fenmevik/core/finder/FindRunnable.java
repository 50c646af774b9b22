/*
 * Performs the walk for an AsyncFileFinder on its thread. For each root it reports the matching
 * files of the current directory, pushes that directory's subdirectories onto a stack, and pops
 * the last one as the next directory. It stops when the stack empties or running turns false, then
 * calls onFinished.
 */
package com.fenmevik.core.finder;

import com.fenmevik.utils.Logger;

import java.io.File;
import java.util.ArrayList;

public class FindRunnable implements Runnable {

	final AsyncFileFinder owner;
	boolean running;

	public FindRunnable(AsyncFileFinder owner) {
		this.owner = owner;
		this.running = true;
	}

	public void stop() {
		this.running = false;
		synchronized (this) {
			notify();
		}
	}

	@Override
	public void run() {

		long start = System.currentTimeMillis();
		ArrayList<String> roots = owner.getRootPaths();
		ArrayList<File> folders = new ArrayList<File>();
		File[] mediaFiles = null;
		File[] directories = null;
		File subFolder = null;
		String dir = null;

		for (String s : roots) {
			dir = s;
			do {

				if (!running) {
					break;
				}
				
				mediaFiles = owner.listMediaFilesIn(dir);
				owner.notifyFiles(mediaFiles);

				directories = owner.listDirectoriesIn(dir);

				if (directories != null && directories.length > 0) {
					for (int i = 0; i < directories.length; i++) {
						folders.add(directories[i]);
					}
				}

				if (!running || folders.isEmpty()) {
					break;
				}

				// Popping from the end makes the walk depth-first. For example, with children A
				// then B pushed, B and its whole subtree are visited before A.
				subFolder = folders.remove(folders.size() - 1);
				dir = subFolder.getAbsolutePath();

			} while (true);
		}

		// The listener is read once so both closing callbacks use the same reference.
		FileFinderListener listener = owner.listener;
		if (listener != null && owner.foundFiles.size() > 0) {
			listener.onFileFound(owner.foundFiles.get((owner.foundFiles.size() - 1)), owner.foundFiles.size());
		}

		if (listener != null) {
			listener.onFinished();
		}
		Logger.error(AsyncFileFinder.TAG, "FindRunnable scanning time:" + (System.currentTimeMillis() - start));
		running = false;
	}
}
