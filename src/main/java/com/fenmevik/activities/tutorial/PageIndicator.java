/*
 * Marks one dot in a row of indicator views as selected by swapping background drawables,
 * remembering the last selected dot so only that one needs resetting.
 */
package com.fenmevik.activities.tutorial;

import android.view.View;
import android.view.ViewGroup;

import com.fenmevik.gomplayer.DrawableRes;
import com.fenmevik.gomplayer.ViewIds;

public class PageIndicator {
	
	private ViewGroup container;
	private int selectedDotResource = DrawableRes.ic_guide_dot_light;
	private int unselectedDotResource = DrawableRes.ic_guide_dot;
	private View selectedView;
	
	public PageIndicator( View parent ) {
		// parent must contain a ViewGroup with the layout_indicator id.
		this.container = (ViewGroup) parent.findViewById(ViewIds.layout_indicator);
	}
	
	/**
	 * Affects later selectIndex() calls only; dots already painted keep their drawable.
	 */
	public void setSelectedDotResource( int resourceId ) {
		this.selectedDotResource = resourceId;
	}
	
	public void setUnselectedDotResource( int resourceId ) {
		this.unselectedDotResource = resourceId;
	}
	
	public void selectIndex( int index ) {
		// index must name an existing child; outside that range getChildAt returns null and the
		// next line throws.
		View selected = container.getChildAt(index);
		selected.setBackgroundResource(selectedDotResource);
		
		if( selectedView != null ) selectedView.setBackgroundResource(unselectedDotResource);
		selectedView = selected;
	}

}
