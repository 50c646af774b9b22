/*
 * Orders Dropbox entries so that directories come before files.
 */
package com.fenmevik.activities.fragments;

import com.fenmevik.cloud.dropbox.DropboxMetadata;

import java.util.Comparator;

public class DropboxMetadataComparator implements Comparator<DropboxMetadata> {

	@Override
	public int compare(DropboxMetadata lhs, DropboxMetadata rhs) {
		return compareByType(lhs, rhs);
	}
	
	// Directories sort before files
	public int compareByType(DropboxMetadata lhs, DropboxMetadata rhs) {
    	boolean isDir1 = lhs.isDir();
    	boolean isDir2 = rhs.isDir();
    	
    	// Two directories, or two files, compare as equal. Because Collections.sort is stable, a
    	// list already sorted by date keeps that order inside each group.
    	if (isDir1 == isDir2) {
    		return 0;
    		
    	} else if (isDir1) {
    		return -1;
    		
    	} else {
    		return 1;  		
    	}
    }

}
