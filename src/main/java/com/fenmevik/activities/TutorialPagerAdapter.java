/*
 * Pager adapter for GomBridgeTutorialActivity with three pages, each inflated from its own layout.
 * instantiateItem adds the new view to the pager and returns that view as the page key.
 * isViewFromObject compares keys by identity, and destroyItem removes the view again.
 */
package com.fenmevik.activities;

import android.content.Context;
import android.support.v4.view.ViewPager;
import android.support.v4.view.PagerAdapter;
import android.view.LayoutInflater;
import android.view.View;

import com.fenmevik.gomplayer.LayoutResources;
import com.fenmevik.gomplayer.ViewIds;

class TutorialPagerAdapter extends PagerAdapter {
	final GomBridgeTutorialActivity activity;
	private LayoutInflater inflater;

	public TutorialPagerAdapter(GomBridgeTutorialActivity activity, Context context) {
		this.activity = activity;
		this.inflater = LayoutInflater.from(context);
	}

	@Override
	public Object instantiateItem(View container, int position) {
		View view = null;

		// Positions 0 and 1 get the first two layouts, and every other position gets the third;
		// since getCount returns 3, that means position 2. Inflation passes the pager as parent
		// for layout params but does not attach the view, because addView below does that.
		if (position == 0)
			view = this.inflater.inflate(
					LayoutResources.item_tutorial_gombridge_1,
					(ViewPager) container, false);
		else if (position == 1)
			view = this.inflater.inflate(
					LayoutResources.item_tutorial_gombridge_2,
					(ViewPager) container, false);
		else {
			view = this.inflater.inflate(
					LayoutResources.item_tutorial_gombridge_3,
					(ViewPager) container, false);
			// Only the last page carries the close button, and it is wired to the activity's
			// closeListener.
			view.findViewById(ViewIds.btn_close_gombrideguide).setOnClickListener(this.activity.closeListener);
		}

		((ViewPager) container).addView(view, 0);

		return view;
	}

	@Override
	public void destroyItem(View container, int position, Object object) {
		((ViewPager) container).removeView((View) object);

	}

	@Override
	public boolean isViewFromObject(View view, Object object) {
		// Each view serves as its own key, so only the exact object returned by instantiateItem(View, int)
		// matches.
		return view == object;
	}

	@Override
	public int getCount() {
		return 3;
	}
}
