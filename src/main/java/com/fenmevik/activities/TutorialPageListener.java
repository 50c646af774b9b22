package com.fenmevik.activities;

import android.support.v4.view.ew;

class TutorialPageListener implements ew {
	final GomBridgeTutorialActivity activity;

	TutorialPageListener(GomBridgeTutorialActivity activity) {
		this.activity = activity;
	}

	@Override
	public void a(int position) {
		this.activity.pageIndicator.setCurrentPage(position);
	}

	@Override
	public void a(int position, float offset, int offsetPixels) {
	}

	@Override
	public void b(int state) {
	}

}
