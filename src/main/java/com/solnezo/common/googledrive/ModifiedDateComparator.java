package com.solnezo.common.googledrive;

import com.google.api.services.drive.model.File;

import java.util.Comparator;

public class ModifiedDateComparator implements Comparator<File>
{
	public int compare(File o1, File o2)
	{
		return compareModifiedDate(o1, o2);
	}

	/**
	 * Newest first: larger getModifiedDate().getValue() values sort earlier, equal values give 0; comparing instead of
	 * subtracting keeps long values from overflowing an int.
	 */
	public int compareModifiedDate(File o1, File o2)
	{
		long date1 = o1.getModifiedDate().getValue();
		long date2 = o2.getModifiedDate().getValue();

		if (date1 > date2) {
			return -1;
		}
		return date1 < date2 ? 1 : 0;
	}
}
