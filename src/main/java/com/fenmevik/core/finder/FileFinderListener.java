/*
 * Callbacks for each matched file and for the end of a walk.
 */
package com.fenmevik.core.finder;

import java.io.File;

public interface FileFinderListener {

	public void onFileFound(File file, int count);
	public void onFinished();
}
