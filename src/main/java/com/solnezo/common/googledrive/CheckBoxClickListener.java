/*
 * Flips a row's checked state in the adapter whenever its checkbox is clicked.
 */
package com.solnezo.common.googledrive;

import android.view.View;

class CheckBoxClickListener implements View.OnClickListener{
	final GoogleDriveFileAdapter adapter;

	CheckBoxClickListener(GoogleDriveFileAdapter adapter) {
		this.adapter = adapter;
	}

	public void onClick(View paramView)
	{
		// The tag is the position string set by getView; any other tag makes this line throw.
		int paramInt = Integer.parseInt((String)paramView.getTag());
		this.adapter.checkedStates.put(paramInt, !this.adapter.isChecked(paramInt));
	}
}
