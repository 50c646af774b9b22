/*
 * Per-row holder kept in a finder row's tag. It looks up the icon and title views on the first
 * request and caches them, so later getView calls for the same row skip findViewById.
 */
package com.fenmevik.activities.uicontrol;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.fenmevik.gomplayer.ViewIds;

class FinderViewHolder {
	
	FinderListAdapter adapter = null;
	
	View itemView = null;
	ImageView icon = null;
	TextView title = null;
	
	public FinderViewHolder(FinderListAdapter adapter, View itemView){
		this.adapter = adapter;
		this.itemView = itemView;
	}
	
	public ImageView getIcon() {
		if (icon == null) {
			icon = (ImageView)itemView.findViewById(ViewIds.img_finder_icon);
		}
		return icon;
	}
	
	public TextView getTitle() {
		if (title == null) {
			title = (TextView)itemView.findViewById(ViewIds.txt_finder_title);
		}
		return title;
	}
}
