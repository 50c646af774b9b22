package com.fenmevik.utils;

import java.io.File;

/**
 * Deletes the plain files directly inside path. Subdirectories and their contents are left alone.
 */
class FileCleaner implements Runnable {
	private final String path;
	
	FileCleaner(String path) {
		this.path = path;
	}
	
	@Override
	public void run() {
		File folder = new File(this.path);
		File[] files = folder.listFiles();
		// listFiles() returns null when the path is not a readable directory
		if (files == null) {
			return;
		}
		for (File file: files) {
			if(file.exists() && file.isFile()) {
				file.delete();
			}
		}
	}

}
