/*
 * Callback pair reporting two separate boolean changes: a state and a selection flag.
 */
package com.fenmevik.filelist.listener;

public interface BooleanListener{
	void onStateChanged(boolean state);
	void onFlagChanged(boolean selected);
}
