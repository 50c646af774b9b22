/*
 * Records a row checkbox's new checked state in the adapter's shared checkedStates map, keyed by
 * the position stored in the view's tag, then refreshes the adapter.
 */
package com.fenmevik.cloud.gombridge.list;

import android.view.View;
import android.widget.CheckBox;

class CheckBoxClickListener implements android.view.View.OnClickListener {
    
	final ServerListAdapter adapter;
	
	CheckBoxClickListener(ServerListAdapter adapter) {
        this.adapter = adapter;
    }
	
	public void onClick(View view) {
        int position = (Integer) view.getTag();
        CheckBox checkBox = (CheckBox) view;
        boolean checked = checkBox.isChecked();
        this.adapter.checkedStates.put(position, checked);
        this.adapter.notifyDataSetChanged();
    }
}
