/*
 * Callbacks from VerticalSeekBar; fromTouch is the base class's flag passed through unchanged.
 */
package com.fenmevik.activities.uicontrol;

public interface VerticalSeekBarListener {

	void onStartTrackingTouch(VerticalSeekBar seekbar);
	void onProgressChanged(VerticalSeekBar seekbar, int progress, boolean fromTouch);
	void onStopTrackingTouch(VerticalSeekBar seekbar);
}
