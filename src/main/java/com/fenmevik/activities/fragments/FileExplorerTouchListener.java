package com.fenmevik.activities.fragments;

import android.view.MotionEvent;
import android.view.View;

class FileExplorerTouchListener implements View.OnTouchListener {
	
	private final GFileExplorerFragment fragment;

	FileExplorerTouchListener(GFileExplorerFragment fragment) {
		this.fragment = fragment;
	}
	
    @Override
    public boolean onTouch(View v, MotionEvent event) {
        // Every down touch hides the soft keyboard. Returning false lets the view still handle
        // the touch.
        if (event.getAction() == MotionEvent.ACTION_DOWN) {
        	fragment.hideKeyboard();
        }
        return false;
    }
}
