/*
 * Abstract base adapter that holds a list of items of type T plus a check state for each row,
 * keyed by row position. CloudListView drives it: items are appended or cleared here, and row
 * clicks in mode 21 write checks into checkArray. Switching to mode 20 calls the subclass's
 * onSetAllCheckFlag(false). Subclasses supply getView and onSetAllCheckFlag, and checkbox clicks
 * reach checkArray through the shared cbClickListener.
 */
package com.fenmevik.cloud;

import android.app.Activity;
import android.content.Context;
import android.util.SparseBooleanArray;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.BaseAdapter;

import com.fenmevik.filelist.listener.BooleanListener;
import com.fenmevik.transfer.TransferItem;
import com.fenmevik.utils.ViewUtils;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.List;

public abstract class CloudListAdapter<T> extends BaseAdapter {
	protected LayoutInflater mLayoutInflater = null;
	public Context mContext = null;
	protected int layoutId = -1;
	// 20: normal mode, 21: edit (check) mode
	protected int mFlagListEditMode = 20;
	protected List<WeakReference<View>> mRecycleList = new ArrayList<WeakReference<View>>();
	protected BooleanListener itemCheckChangedListener = null;
	/**
	 * Keys are row positions, not items, so a check stays with a position when items are appended;
	 * clear() resets it together with files.
	 */
	protected SparseBooleanArray checkArray = null;
	protected ArrayList<TransferItem> transferItems = null;
	public ArrayList<T> files = null;
	protected String m_extra_string = "";

	public CloudListAdapter(Context context, int layoutId) {
		mContext = context;
		this.layoutId = layoutId;
		files = new ArrayList<T>();
		// The cast means the context passed in must be an Activity; any other Context throws
		// ClassCastException here.
		mLayoutInflater = ((Activity) mContext).getLayoutInflater();
		transferItems = new ArrayList<TransferItem>();
		checkArray = new SparseBooleanArray();
	}

	public void recycle() {
		for (WeakReference<View> ref : mRecycleList) {
			ViewUtils.recycleView(ref.get());
		}
	}

	public void setTransferItems(ArrayList<TransferItem> itmes) {
		this.transferItems = itmes;
		notifyDataSetChanged();
	}
	public void addItems(ArrayList<T> items) {
		if (items == null || items.size() <= 0)
			return;
		for (T item : items) {
			files.add(item);
		}
		this.notifyDataSetChanged();
	}

	public void clear() {
		if (files != null) {
			files.clear();
		}

		if (checkArray != null) {
			checkArray.clear();
		}

		this.notifyDataSetChanged();
	}

	public void setListEditMode(int value) {
		mFlagListEditMode = value;
		if (mFlagListEditMode == 20) {
			onSetAllCheckFlag(false);
		}
	}

	public void setOnItemCheckChangeListner(BooleanListener listener) {
		itemCheckChangedListener = listener;
	}

	public void onSetCheckFlag(int position, boolean value) {
		if (checkArray != null)
			checkArray.put(position, value);
	}

	public int onGetCheckFlag(int position) {
		// Three-way result: -1 when there is no check map, 1 when checked, and 0 otherwise,
		// including positions that were never set.
		return checkArray == null ? -1 : checkArray.get(position) ? 1 : 0;
	}

	public boolean isChecked(int position) {
		return checkArray != null ? checkArray.get(position) : false;
	}

	public abstract void onSetAllCheckFlag(boolean value);

	protected View.OnClickListener cbClickListener = new CheckBoxClickListener(this);

	/**
	 * Returns the checked positions in ascending key order; for example, a map of 2→true, 5→false,
	 * 7→true gives [2, 7].
	 */
	public ArrayList<Integer> getCheckedItemIndex() {
		ArrayList<Integer> index = new ArrayList<Integer>();
		for (int i = 0; i < checkArray.size(); i++) {
			int key = checkArray.keyAt(i);
			if (checkArray.get(key)) {
				index.add(key);
			}
		}

		return index;
	}

	@Override
	public int getCount() {
		return files.size();
	}

	@Override
	public T getItem(int i) {
		return files.get(i);
	}

	@Override
	public long getItemId(int position) {
		// Row ids are the positions themselves, which matches the positions
		// CloudListView.getCheckedItemIds hands back.
		return position;
	}

	public void setExtraString(String extra) {
		m_extra_string = extra;
	}
}
