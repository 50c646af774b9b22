package com.fenmevik.activities;

import android.support.v4.view.ViewPager.OnPageChangeListener;

import com.fenmevik.activities.tutorial.TutorialItem;
import com.fenmevik.gomplayer.StringResourceIds;

class TutorialPageSelectedListener implements OnPageChangeListener {
	final TutorialActivity activity;

	TutorialPageSelectedListener(TutorialActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onPageScrollStateChanged(int state) {}

	@Override
	public void onPageScrolled(int position, float percent, int offset) {}

	@Override
	public void onPageSelected(int position) {
		this.activity.layoutHelper.selectIndex(position);
		// Positions below getCount() - 1 index tutorialItems. The last position never does, so the list
		// may be one shorter than getCount().
		if(position < this.activity.pagerAdapter.getCount() - 1) {
			this.activity.descriptionView.setText(((TutorialItem) this.activity.tutorialItems.get(position)).getDescription());
		} else {
			//동영상 파일 다운로드하기 부분은  따로 설명을 넣는다.
			this.activity.descriptionView.setText(StringResourceIds.txt_guide_description_6_1);
		}
	}
}
