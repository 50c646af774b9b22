/*
 * Decides which directory entries a FileFinder walk keeps. In File mode it keeps visible files
 * whose lowercase extension is a key of the given map. In Directory mode it keeps visible
 * subdirectories, minus excluded storage paths.
 */
package com.fenmevik.core.finder;

import com.fenmevik.utils.CommonUtil;
import com.fenmevik.utils.Logger;
import com.fenmevik.utils.StorageUtils;
import com.fenmevik.utils.StorageVolume;

import java.io.File;
import java.io.FileFilter;
import java.util.HashMap;
import java.util.List;

public class FileFilterImpl implements FileFilter {

	final FileFinder owner;

	HashMap<String, String> extensions2;
	FileKind type = FileKind.File;

	List<StorageVolume> storageRoots = null;

	public FileFilterImpl(FileFinder owner, HashMap extensions, FileKind type) {
		this.owner = owner;
		this.extensions2 = null;
		this.type = FileKind.File;
		this.storageRoots = null;

		this.type = type;

		this.extensions2 = extensions;

		// Storage volumes are loaded only for Directory mode, since the File branch never reads
		// them.
		if (type == FileKind.Directory) {
			storageRoots = StorageUtils.getStorageVolumes();
		}
	}

	@Override
	public boolean accept(File arg0) {
		if (arg0.getName().startsWith(".")) {
			return false;
		}

		switch (type) {
		case File:
			if (arg0.isFile()) {
				// A null or empty map accepts no files, so at least one extension must be
				// registered before listing.
				if (extensions2 != null && extensions2.size() > 0) {
					String lext = CommonUtil.getExtensionLowerCase(arg0.getAbsolutePath());
					if (extensions2.get(lext) != null) {
						return true;
					}
				}
			}
			break;

		case Directory:
			
			boolean found = false;
			for (StorageVolume v : storageRoots) {
				// True when the entry sits directly under a storage volume root, found by
				// comparing its parent path with the volume name.
				if (v.name.equals(arg0.getParent())) {
					found = true;
					break;
				}
			}
			
			// 저장소 루트 바로 아래의 외장 SD 카드 폴더는 제외한다
			if (found) {
				if (arg0.getName().equalsIgnoreCase("external_sd") || arg0.getName().equalsIgnoreCase("extSdCard")) {
					Logger.error("FileFinder", arg0.getAbsolutePath());
					return false;
				}
			}

			// indexOf > 0 means the fragment appears after the first character. For example,
			// /storage/emulated/0/Android/data/x is rejected, so the walk never descends into it.
			if (arg0.getAbsolutePath().indexOf("/Android/data") > 0) {
				return false;
			}

			if (arg0.getAbsolutePath().indexOf("/emulated/legacy") > 0) {
				return false;
			}

			if (arg0.isDirectory()) {
				return true;
			}
			break;

		default:
			break;
		}

		return false;
	}
}
