/*
 * A LinearLayout that inflates one of three progress layouts into itself, chosen by its PopupSize,
 * and then shows or hides the loading indicator. The size must be set before init runs, which is
 * why the two-argument constructor assigns it first; the one-argument constructor keeps Large. The
 * popup starts hidden.
 */
package com.fenmevik.activities.uicontrol;

import android.content.Context;
import android.view.LayoutInflater;
import android.widget.LinearLayout;
import android.widget.ProgressBar;

import com.fenmevik.gomplayer.LayoutResources;
import com.fenmevik.gomplayer.ViewIds;

public class ProgressPopup extends LinearLayout {

	public static final int STATE_ACTIVE = 400;
	public static final int STATE_INACTIVE = 401;
	
	Context context;
	PopupSize size = PopupSize.Large;
	LinearLayout container = null;
	ProgressBar progressBar = null;
	
	public ProgressPopup(Context context) {
		super(context);
		this.context = context;
		init();
	}
	
	public ProgressPopup(Context context, PopupSize size) {
		super(context);
		this.size = size;
		this.context = context;
		init();
	}

	private void init(){
		LayoutInflater inflater = (LayoutInflater) getContext()
				.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		
		switch(size){
		case Normal:
			inflater.inflate(LayoutResources.progress_popup_normal, this, true);
			break;
			
		case Small:
			inflater.inflate(LayoutResources.progress_popup_small, this, true);
			break;
			
		case Large:
		default:
			inflater.inflate(LayoutResources.progress_popup, this, true);
			break;
		}
		
		container = (LinearLayout)findViewById(ViewIds.ll_progress_load);
		progressBar = (ProgressBar)findViewById(ViewIds.progress_load);
		
		setProgressStatus(false);
	}
	
	/**
	 * Switches the container and the bar together between VISIBLE and GONE and mirrors the flag in
	 * the bar's pressed state. Needs init to have looked up both views first.
	 */
	public void setProgressStatus(boolean active){
		if (active){
			container.setVisibility(VISIBLE);
			progressBar.setVisibility(VISIBLE);
		}
		else {
			container.setVisibility(GONE);
			progressBar.setVisibility(GONE);
		}
		
		progressBar.setPressed(active);
	}
}
