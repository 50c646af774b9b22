/*
 * Orders DropboxMetadata entries by their modified times, parsed with RESTUtility.parseDate, with
 * newer first. A later a gives -1, an earlier a gives 1, and equal times give 0. Arguments of any
 * other type fail the cast.
 */
package com.fenmevik.activities.fragments;

import com.dropbox.client2.RESTUtility;
import com.fenmevik.cloud.dropbox.DropboxMetadata;

import java.util.Comparator;

public class ModifiedDateComparator implements Comparator<Object> {

	@Override
	public int compare(Object a, Object b) {
		// from newest to oldest
		return compareByModified((DropboxMetadata)a, (DropboxMetadata)b);
	}

	public int compareByModified(DropboxMetadata a, DropboxMetadata b) {
		long dbModA = RESTUtility.parseDate(a.modified).getTime();
		long dbModB = RESTUtility.parseDate(b.modified).getTime();
		if(dbModA > dbModB) return -1;
		if(dbModA < dbModB) return 1;
		return 0;
	}
}
