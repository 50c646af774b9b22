/*
 * Passes the search field's text to GMainActivity.showFragment on any editor action, whatever the
 * action id or key event, and returns true to mark it handled.
 */
package com.fenmevik.activities;

import android.view.KeyEvent;
import android.widget.TextView;
import android.widget.TextView.OnEditorActionListener;

class MainSearchActionListener implements OnEditorActionListener {
	final GMainActivity activity;

	MainSearchActionListener(GMainActivity activity) {
		this.activity = activity;
	}

	@Override
	public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
		String query = v.getText().toString();
		this.activity.showFragment(query);
		return true;
	}
}
