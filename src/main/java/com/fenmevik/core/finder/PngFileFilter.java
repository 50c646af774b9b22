/*
 * Accepts only regular files whose names end in "png" and do not start with a dot; directories and
 * all other files are rejected.
 */
package com.fenmevik.core.finder;

import java.io.File;
import java.io.FileFilter;

public class PngFileFilter implements FileFilter {

	final MovieScanner finder;
	
	public PngFileFilter(MovieScanner finder) {
		this.finder = finder;
	}

	public boolean accept(File file) {
		if (file.isFile()) {
			final String filename = file.getName();
			
			if (filename.startsWith("."))
				return false;
			
			if (filename.endsWith("png")) {
				return true;
			}
		}
		
		return false;
	}
	
}
