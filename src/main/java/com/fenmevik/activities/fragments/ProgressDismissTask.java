/*
 * Runnable that hides the hosting activity's loading indicator, if the fragment is still attached,
 * and then reloads the cached file list through loadCachedList.
 */
package com.fenmevik.activities.fragments;

import com.fenmevik.activities.AbBaseActivity;

class ProgressDismissTask implements Runnable {

	final GUPlusBoxListFragment fragment;

	ProgressDismissTask(GUPlusBoxListFragment fragment) {
		this.fragment = fragment;
	}

	@Override
	public void run() {
		if ((AbBaseActivity) fragment.getActivity() != null)
            ((AbBaseActivity) fragment.getActivity()).hideLoading();

        fragment.loadCachedList();
	}
	
}
