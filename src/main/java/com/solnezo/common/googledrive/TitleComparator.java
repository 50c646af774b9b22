package com.solnezo.common.googledrive;

import com.google.a.b.a.a.v;

import java.util.Comparator;

public class TitleComparator implements Comparator<com.google.a.b.a.a.v>{
	public int compare(com.google.a.b.a.a.v o1, com.google.a.b.a.a.v o2)
	{
		return compareTitles(o1, o2);
	}

	/**
	 * Case-sensitive order of Z() strings, uppercase before lowercase; a null title on either side
	 * throws.
	 */
	public int compareTitles(com.google.a.b.a.a.v o1, com.google.a.b.a.a.v o2)
	{
		String title1 = o1.Z();
		String title2 = o2.Z();

		return title1.compareTo(title2);
	}
}
