/*
 * Click listener that finishes GomBridgeTutorialActivity whenever a view it is set on is clicked.
 */
package com.fenmevik.activities;

import android.view.View;
import android.view.View.OnClickListener;

class TutorialCloseListener implements OnClickListener {
	final GomBridgeTutorialActivity activity;
	
	TutorialCloseListener(GomBridgeTutorialActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View v) {
		this.activity.finish();
	}
}
