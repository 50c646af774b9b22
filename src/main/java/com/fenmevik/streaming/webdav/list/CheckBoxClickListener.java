/*
 * Stores a clicked checkbox's state in the site adapter's checked map under the Integer position
 * in the view's tag, then refreshes the adapter.
 */
package com.fenmevik.streaming.webdav.list;

import android.view.View;
import android.widget.CheckBox;

class CheckBoxClickListener implements View.OnClickListener {
	final WebDAVSiteAdapter adapter;

	CheckBoxClickListener(WebDAVSiteAdapter adapter_) {
		adapter = adapter_; 
	}

	@Override
	public void onClick(View v1) {
		int pos = (Integer) v1.getTag();
		boolean isChecked = ((CheckBox) v1).isChecked();
		adapter.checkedStates.put(pos, isChecked);
		adapter.notifyDataSetChanged();
	}
}
