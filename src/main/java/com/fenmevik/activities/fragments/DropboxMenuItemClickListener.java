/*
 * Handles the Dropbox fragment's overflow menu. Edit, sort, show mode and subtitle items each act
 * on the fragment. The method returns true only for these four ids, so any other item is left to
 * other handlers.
 */
package com.fenmevik.activities.fragments;

import android.support.v7.widget.PopupMenu;
import android.view.MenuItem;

import com.solnezo.common.dialog.FragmentDialogChooser;
import com.solnezo.common.player.PlayerSettings;
import com.fenmevik.gomplayer.ArrayResIds;
import com.fenmevik.gomplayer.StringResourceIds;
import com.fenmevik.gomplayer.ViewIds;

class DropboxMenuItemClickListener implements PopupMenu.OnMenuItemClickListener {
	final GDropboxFragment fragment;
	
	DropboxMenuItemClickListener(GDropboxFragment fragment) {
		this.fragment = fragment;
	}
	
	@Override
	public boolean onMenuItemClick(MenuItem item) {
		boolean processed = false;
		
		if (item.getItemId() == ViewIds.action_more_edit) {
			
			// Selection always starts empty, and action mode opens only if the adapter has at
			// least one item.
			fragment.allSelected = false;
			
			if (fragment.adapter.getCount() > 0) {
				fragment. startActionMode();
			}
			
			processed = true;
			
		} else if (item.getItemId() == ViewIds.action_more_sort) {
			fragment.showSortDialog();
			
			processed = true;
			
		} else if (item.getItemId() == ViewIds.action_more_show) {
			int selectedType = PlayerSettings.getFileShowMode(fragment.context);
			
			FragmentDialogChooser sheet = 
					FragmentDialogChooser.newInstance(fragment.chooserListener, 202, StringResourceIds.txt_menu_show, ArrayResIds.array_show, selectedType, 1, true);
			sheet.show(fragment.getFragmentManager(), "DIALOG_CHOOSER_SHOW_MODE");
			
			processed = true;
			
		} else if(item.getItemId() == ViewIds.action_more_subtitle){
			// Flips the saved subtitle visibility setting, then reloads the listing so the shown
			// items follow the new setting.
			boolean flag = PlayerSettings.isListShowSubtitle(fragment.context);
			PlayerSettings.setListShowSubtitle(fragment.context, !flag);
			
			fragment.notifyActionModeStarted();
			fragment.refresh();
			
			processed = true;
		}
		
		return processed;
	}
}
