/*
 * Records a row checkbox's new state in the adapter's checkedStates under the position held in the
 * view's tag, then refreshes the adapter.
 */
package com.fenmevik.streaming.ftp.list;

import android.view.View;
import android.widget.CheckBox;

class CheckBoxClickListener implements View.OnClickListener {

	final FTPServerListAdapter adapter;

	CheckBoxClickListener(FTPServerListAdapter adapter) {
		this.adapter = adapter;
	}

	@Override
	public void onClick(View v) {
		int position = (Integer) v.getTag();

		boolean isChecked = ((CheckBox) v).isChecked();

		adapter.checkedStates.put(position, isChecked);

		adapter.notifyDataSetChanged();
	}
}
