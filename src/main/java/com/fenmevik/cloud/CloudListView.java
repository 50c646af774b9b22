/*
 * ListView subclass that routes item clicks, long clicks and scrolls through its own handlers so
 * that a check-edit mode can intercept them. The public setters for those listeners only store the
 * client's listener. The handlers registered in initView consult listMode and either toggle checks
 * in the adapter or forward the event to the stored listener. Item changes and check queries go to
 * the CloudListAdapter in the adapter field, which several methods dereference without a null
 * check.
 */
package com.fenmevik.cloud;

import android.annotation.TargetApi;
import android.content.Context;
import android.os.Build;
import android.util.AttributeSet;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.ListView;

import com.fenmevik.filelist.listener.BooleanListener;
import com.fenmevik.gomplayer.DrawableRes;
import com.fenmevik.transfer.TransferItem;

import java.util.ArrayList;

public class CloudListView<T> extends ListView {

	protected CloudListAdapter<T> adapter = null;
	// 20: normal mode, 21: edit (check) mode
	int listMode = 20;

	public CloudListView(Context context) {
		super(context);
		initView(context);
	}

	public CloudListView(Context context, AttributeSet attrs) {
		super(context, attrs);
		initView(context);
	}

	public CloudListView(Context context, AttributeSet attrs,
			int defStyle) {
		super(context, attrs, defStyle);
		initView(context);
	}

	@TargetApi(Build.VERSION_CODES.GINGERBREAD)
	protected void initView(Context context) {
		setDivider(context.getResources().getDrawable(DrawableRes.hr_list_line));
		setDividerHeight(1);		
		setCacheColorHint(0);
		setSelector(DrawableRes.transparent);
		// The handlers are registered through super because this class overrides these setters so
		// that they only store a client listener. They are already set by this point, since field
		// initializers run before the constructor body calls initView.
		super.setOnItemClickListener(itemClickHandler);
		super.setOnItemLongClickListener(itemLongClickHandler);
		super.setOnScrollListener(scrollHandler);
	}

	public void addItems(ArrayList<T> items) {
		adapter.addItems(items);
		this.requestLayout();
		this.invalidate();
	}

	public void clear() {
		adapter.clear();
		this.requestLayout();
		this.invalidate();
	}
	public void setTransferItems(ArrayList<TransferItem> itmes) {
		adapter.setTransferItems(itmes);
	}

	@Override
	protected void onDetachedFromWindow() {
		super.onDetachedFromWindow();
		// Lets the adapter recycle the views it tracked once the list leaves the window.
		if (adapter != null) {
			adapter.recycle();
		}
	}

	@Override
	protected void onScrollChanged(int l, int t, int oldl, int oldt) {
		super.onScrollChanged(l, t, oldl, oldt);
		this.clearFocus();
	}

	AdapterView.OnItemClickListener itemClickListener = null;

	public void setOnItemClickListener(AdapterView.OnItemClickListener listener) {
		itemClickListener = listener;
	}

	private AdapterView.OnItemClickListener itemClickHandler = new ItemClickListener(this);

	AdapterView.OnItemLongClickListener itemLongClickListener = null;

	@Override
	public void setOnItemLongClickListener(
			AdapterView.OnItemLongClickListener listener) {
		itemLongClickListener = listener;
	}

	private AdapterView.OnItemLongClickListener itemLongClickHandler = new ItemLongClickListener(this);
	
	AbsListView.OnScrollListener scrollListener = null;

	public void setOnScrollListener(AbsListView.OnScrollListener listener) {
		scrollListener = listener;
	}
	
	private AbsListView.OnScrollListener scrollHandler = new ScrollListener(this);

	public void setOnItemCheckChangeListner(BooleanListener listener) {
		if (adapter != null) {
			adapter.setOnItemCheckChangeListner(listener);
		}
	}

	/**
	 * Turns the adapter's checked positions into a long array; with nothing checked it falls back
	 * to ListView's own checked ids.
	 */
	public long[] getCheckedItemIds() {
		ArrayList<Integer> index = adapter.getCheckedItemIndex();
		long[] ret = null;
		if (index != null && index.size() > 0) {
			if (index.size() > 0) {
				ret = new long[index.size()];
				for (int i = 0; i < index.size(); i++) {
					ret[i] = index.get(i);
				}
			}
		} else {
			ret = super.getCheckedItemIds();
		}
		return ret;
	}

	/**
	 * Returns null, not an empty list, when no row is checked; otherwise it returns the items at
	 * the checked positions in ascending order.
	 */
	public ArrayList<T> getCheckedItems() {
		ArrayList<T> items = null;
		ArrayList<Integer> index = adapter.getCheckedItemIndex();
		if (index != null && index.size() > 0) {
			items = new ArrayList<T>();
			for (int i = 0; i < index.size(); i++) {
				items.add(adapter.getItem(index.get(i)));
			}
		}
		return items;
	}

	public T getItemAtPosition(int pos) {
		return adapter != null ? adapter.getItem(pos) : null;
	}

	/**
	 * Without an adapter the call is ignored and listMode keeps its value; switching to 20 also
	 * makes the adapter clear all checks.
	 */
	public void setListMode(int viewCode) {
		if (adapter != null) {
			listMode = viewCode;
			adapter.setListEditMode(listMode);
			adapter.notifyDataSetChanged();
		}
	}

	public void setAllCheckFlag(boolean value) {
		if (adapter != null) {
			adapter.onSetAllCheckFlag(value);
		}
		adapter.notifyDataSetChanged();
	}

	public void setExtraString(String extra) {
		adapter.setExtraString(extra);
	}
}
