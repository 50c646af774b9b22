/*
 * Selects which progress layout ProgressPopup inflates; Large is the default.
 */
package com.fenmevik.activities.uicontrol;

public enum PopupSize {

	Large,
	Normal,
	Small
}
