package com.fenmevik.activities.fragments.callback;

/**
 * What a list fragment reports to its host (MainNotifyListener on the main screen).
 */
public interface FragmentCallbacks {
	public void onSelectionChanged(int count);

	public void onPathChanged(String path);

	public void onRefreshRequested(boolean isDelete);

	public void onNotifyRequested(String title, String url);

	public void onPositionChanged(int index);
}
