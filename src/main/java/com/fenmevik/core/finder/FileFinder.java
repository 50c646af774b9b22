/*
 * Lists the files and subdirectories one level below a set of root paths, using two FileFilterImpl
 * instances. The roots are either every storage volume root or a single given path. The media
 * filter shares the extensions map, and addExtension marks it dirty so the next listing rebuilds
 * it. The directory filter is built once and reused.
 */
package com.fenmevik.core.finder;

import com.fenmevik.utils.Logger;
import com.fenmevik.utils.StorageUtils;
import com.fenmevik.utils.StorageVolume;

import java.io.File;
import java.io.FileFilter;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;

public class FileFinder {

	private static final String TAG = "FileFinder";

	private ArrayList<String> rootPaths;
	private List<StorageVolume> storageRoots;

	private HashMap<String, String> extensions;
	private boolean filterDirty = false;

	private FileFilterImpl directoryFilter = null;
	private FileFilterImpl mediaFileFilter = null;

	public FileFinder() {
		this(null);
	}

	public FileFinder(String rootPath) {
		rootPaths = new ArrayList<String>();

		// A null root makes every storage volume from StorageUtils a root, using the volume name
		// as its path.
		if (rootPath == null) {
			storageRoots = StorageUtils.getStorageVolumes();
			for (StorageVolume v : storageRoots) {
				Logger.warn(TAG, v.getDisplayName());
				Logger.warn(TAG, v.name);
				rootPaths.add(v.name);
			}
		}
		else {
			rootPaths.add(rootPath);
		}

		extensions = new HashMap<String, String>();
		directoryFilter = new FileFilterImpl(this, null, FileKind.Directory);
		mediaFileFilter = new FileFilterImpl(this, extensions, FileKind.File);
	}
	
	@Override
	protected void finalize() throws Throwable {
		super.finalize();
	}

	public void addExtension(String extension) {
		if (extensions != null) {
			// Keys are lowercased to match the filter's lowercase extension, so MKV and mkv
			// collapse into one entry.
			extensions.put(extension.toLowerCase(), extension.toLowerCase());
		}

		filterDirty = true;
	}

	public ArrayList<String> getRootPaths() {
		return this.rootPaths;
	}

	public final File[] listMediaFiles() {
		ArrayList<File> files = new ArrayList<File>();

		for (String root : rootPaths) {
			File f = new File(root);
			// listFiles returns null for a root that is not a readable directory. Such roots are
			// skipped rather than failing the whole listing.
			File[] fs = f.listFiles(getMediaFileFilter());
			if (fs != null) {
				Collections.addAll(files, fs);
			}
		}

		return files.toArray(new File[] {});
	}

	public final File[] listMediaFilesIn(String rootPath) {
		File f = new File(rootPath);
		// Unlike listMediaFiles, this may return null for an unreadable path, so callers must
		// check for it.
		return f.listFiles(getMediaFileFilter());
	}

	public final File[] listDirectories() {
		ArrayList<File> files = new ArrayList<File>();
		
		for (String root : rootPaths) {
			File f = new File(root);
			File[] fs = f.listFiles(getDirectoryFilter());
			if (fs != null) {
				Collections.addAll(files, fs);
			}
		}

		return files.toArray(new File[] {});
	}

	public final File[] listDirectoriesIn(String rootPath) {
		File f = new File(rootPath);
		return f.listFiles(getDirectoryFilter());
	}

	private final FileFilter getMediaFileFilter() {
		if (filterDirty) {
			filterDirty = false;
			mediaFileFilter = new FileFilterImpl(this, extensions, FileKind.File);
		}

		return mediaFileFilter;
	}

	private final FileFilter getDirectoryFilter() {
		return directoryFilter;
	}

}
