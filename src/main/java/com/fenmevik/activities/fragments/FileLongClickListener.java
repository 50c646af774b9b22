/*
 * Opens the long-click dialog for a WebDAV list item and passes along whether the item's title
 * view is tagged as checked.
 */
package com.fenmevik.activities.fragments;

import android.view.View;
import android.widget.AdapterView;

import com.fenmevik.filelist.dao.PlaybackItem;
import com.fenmevik.gomplayer.ViewIds;

/**
 * WebDAV 브라우저 프레그먼트의 리스트 아이템 롱 클릭 핸들러
 * 
 */
class FileLongClickListener implements AdapterView.OnItemLongClickListener {
	final GWebDAVListFragment fragment;

	FileLongClickListener(GWebDAVListFragment instance) {
		this.fragment = instance;
	}

	@Override
	public boolean onItemLongClick(final AdapterView<?> parent, final View view, final int position, final long id) {
		boolean result = false;
		final PlaybackItem item = (PlaybackItem) fragment.listView.getItemAtPosition(position);
		View itemTitle = view.findViewById(ViewIds.item_tv_title);

		// A missing item or one of type 1 consumes the long click without a dialog; for other
		// items the method returns false, so the event is not consumed.
		if (item == null || item.getType() == 1)
			result = true;
		else {
			boolean isItemChecked = false;
			// Only type 0 items read the title tag, which must hold a Boolean; other types pass
			// false.
			if (item.getType() == 0)
				isItemChecked = (Boolean) itemTitle.getTag();

			fragment.selectedItem = null; // 초기화

			fragment.showLongClickDialog(item, isItemChecked);
		}

		return result;
	}

};
