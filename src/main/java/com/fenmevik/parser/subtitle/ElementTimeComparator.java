/*
 * Compares a subtitle element with a time probe for Collections.binarySearch in getElementsAt,
 * where lvalue is the list element and rvalue the probe carrying the tick as start.
 */
package com.fenmevik.parser.subtitle;

import java.util.Comparator;

class ElementTimeComparator implements Comparator {
	final SubtitleController controller;

	ElementTimeComparator(SubtitleController controller) {
		this.controller = controller;
	}

	@Override
	public int compare(Object object1, Object object2) {
		return compareElements((SubtitleElement) object1,
				(SubtitleElement) object2);
	}

	/**
	 * For tick 5000: [1000,2000] gives -1, [6000,7000] gives 1, and [4000,6000] gives 0, a match.
	 */
	public int compareElements(SubtitleElement lvalue, SubtitleElement rvalue) {
		if (lvalue.getStartTime() < rvalue.getStartTime()
				&& lvalue.getEndTime() < rvalue.getStartTime()) {
			return -1;
		}
		if (lvalue.getStartTime() > rvalue.getStartTime()
				&& lvalue.getEndTime() > rvalue.getStartTime()) {
			return 1;
		}

		return 0;
	}
}
