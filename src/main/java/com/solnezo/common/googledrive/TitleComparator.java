package com.solnezo.common.googledrive;

import com.google.api.services.drive.model.File;

import java.util.Comparator;

public class TitleComparator implements Comparator<File>{
	public int compare(File o1, File o2)
	{
		return compareTitles(o1, o2);
	}

	/**
	 * Case-sensitive order of getTitle() strings, uppercase before lowercase; a null title on either side
	 * throws.
	 */
	public int compareTitles(File o1, File o2)
	{
		String title1 = o1.getTitle();
		String title2 = o2.getTitle();

		return title1.compareTo(title2);
	}
}
