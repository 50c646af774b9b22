/*
 * Orders subtitle elements by start time only, ascending, for BaseParser.sortElements. Equal
 * starts compare as 0, and the stable Collections.sort keeps their input order.
 */
package com.fenmevik.parser.subtitle.parser;

import com.fenmevik.parser.subtitle.SubtitleElement;

import java.util.Comparator;

class ElementComparator implements Comparator {

	final BaseParser parser;

	ElementComparator(BaseParser parser) {
		this.parser = parser;
	}

	@Override
	public int compare( Object o1, Object o2 )	{
		return compareStartTimes( (SubtitleElement)o1, (SubtitleElement)o2 );
	}

	public int compareStartTimes(SubtitleElement lvalue, SubtitleElement rvalue) {
		if (lvalue.getStartTime() > rvalue.getStartTime()) {
			return 1;
		}
		return lvalue.getStartTime() < rvalue.getStartTime() ? -1 : 0;
	}
}
