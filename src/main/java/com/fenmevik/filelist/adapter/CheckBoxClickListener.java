/*
 * Handles taps on a row's favorite box: the row index comes from the view's tag, and the box state
 * is saved as that item's favorite flag in the database.
 */
package com.fenmevik.filelist.adapter;

import android.view.View;
import android.widget.CheckBox;

import com.fenmevik.utils.DbUtil;

class CheckBoxClickListener implements View.OnClickListener {
	final FileListAdapter adapter;
	
	CheckBoxClickListener(FileListAdapter adapter) {
		this.adapter = adapter;
	}
	
	@Override
	public void onClick(View v) {
		int pos = (Integer)v.getTag();
		boolean checked = ((CheckBox)v).isChecked();
		// favorite flag: 1 set, 0 cleared
		if(checked) {
			DbUtil.setFavorite(adapter.database, adapter.files.get(pos).getThumbnailPath(), 1);
		} else {
			DbUtil.setFavorite(adapter.database, adapter.files.get(pos).getThumbnailPath(), 0);
			// With removeOnUncheck set, clearing the box also drops the row from files and redraws
			// the list.
			if(adapter.removeOnUncheck) {		
				adapter.files.remove(pos);
				adapter.notifyDataSetChanged();	
			}
		}
	}
}
