/*
 * Modes that the finder listeners test to choose between picking a subtitle and moving files.
 */
package com.fenmevik.activities;

public enum FinderMode {
	None,
	SubtitleFinder,
	SubtitleFinderPopup,
	Explorer
}
