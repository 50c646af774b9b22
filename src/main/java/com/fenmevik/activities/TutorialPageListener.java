/*
 * Keeps GomBridgeTutorialActivity's page indicator in step with the pager by selecting the
 * indicator index of each newly selected page; scroll callbacks do nothing.
 */
package com.fenmevik.activities;

import android.support.v4.view.ViewPager.OnPageChangeListener;

class TutorialPageListener implements OnPageChangeListener {
	final GomBridgeTutorialActivity activity;

	TutorialPageListener(GomBridgeTutorialActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onPageSelected(int position) {
		this.activity.pageIndicator.selectIndex(position);
	}

	@Override
	public void onPageScrolled(int position, float offset, int offsetPixels) {
	}

	@Override
	public void onPageScrollStateChanged(int state) {
	}

}
