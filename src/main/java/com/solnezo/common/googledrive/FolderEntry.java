package com.solnezo.common.googledrive;

/**
 * One level of the folder stack: the Drive id to load ("root" at the bottom) and the path piece
 * the path label joins ("" for the root, "/" plus the title below it).
 */
class FolderEntry {
	final GoogleDriveListFragment fragment;
	private final String folderId;
	private final String name;

	FolderEntry(GoogleDriveListFragment fragment, String folderId, String name) {
		this.fragment = fragment;
		this.folderId = folderId;
		this.name = name;
	}

	String getFolderId() {
		return folderId;
	}

	String getName() {
		return name;
	}
}
