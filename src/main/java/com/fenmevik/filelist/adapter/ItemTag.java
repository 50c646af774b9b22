/*
 * Holds the row values that getView attaches to each row container, which the click listeners send
 * as broadcast extras.
 */
package com.fenmevik.filelist.adapter;

public class ItemTag {

	final FileListAdapter adapter;
	
	int position;
	
	boolean transfer;
	
	boolean checked;
	
	String path;
	
	public ItemTag (FileListAdapter adapter, int position, boolean transfer, boolean checked, String path) {
		this.adapter = adapter;
		this.position = position;
		this.transfer = transfer;
		this.checked = checked;
		this.path = path;
	}	
}
