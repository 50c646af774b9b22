package com.solnezo.common.googledrive;

// Tag attached to a list row, carrying its position and transfer state
class ItemViewTag {
	final GoogleDriveListFragment fragment;
		/**
		 * position is the adapter index at bind time; transfer mirrors inTransferQueue.
		 */
		int position;
		boolean transfer;
		private boolean pending;
		private String label;

	public ItemViewTag(GoogleDriveListFragment fragment, int paramInt, boolean paramBoolean) {
		this.fragment = fragment;

		this.position = paramInt;
		this.transfer = paramBoolean;
		this.pending = false;
		this.label = "";
	}
}
