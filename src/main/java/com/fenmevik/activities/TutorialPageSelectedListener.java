package com.fenmevik.activities;

import android.support.v4.view.ew;

import com.fenmevik.activities.tutorial.TutorialItem;
import com.fenmevik.gomplayer.StringResourceIds;

class TutorialPageSelectedListener implements ew {
	final TutorialActivity activity;

	TutorialPageSelectedListener(TutorialActivity activity) {
		this.activity = activity;
	}

	@Override
	public void b(int state) {}

	@Override
	public void a(int position, float percent, int offset) {}

	@Override
	public void a(int position) {
		this.activity.layoutHelper.setCurrentPage(position);
		// Positions below b() - 1 index tutorialItems. The last position never does, so the list
		// may be one shorter than b().
		if(position < this.activity.pagerAdapter.b() - 1) {
			this.activity.descriptionView.setText(((TutorialItem) this.activity.tutorialItems.get(position)).getDescription());
		} else {
			//동영상 파일 다운로드하기 부분은  따로 설명을 넣는다.
			this.activity.descriptionView.setText(StringResourceIds.txt_guide_description_6_1);
		}
	}
}
