package com.solnezo.common.googledrive;

import com.google.a.b.a.a.v;

import java.util.Comparator;

public class ModifiedDateComparator implements Comparator<com.google.a.b.a.a.v>
{
	public int compare(com.google.a.b.a.a.v o1, com.google.a.b.a.a.v o2)
	{
		return compareModifiedDate(o1, o2);
	}

	/**
	 * Newest first: larger J().a() values sort earlier, equal values give 0; comparing instead of
	 * subtracting keeps long values from overflowing an int.
	 */
	public int compareModifiedDate(com.google.a.b.a.a.v o1, com.google.a.b.a.a.v o2)
	{
		long date1 = o1.J().a();
		long date2 = o2.J().a();

		if (date1 > date2) {
			return -1;
		}
		return date1 < date2 ? 1 : 0;
	}
}
