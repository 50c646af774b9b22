/*
 * A ListView that shows FTP sites through its own FTPServerListAdapter and exposes that adapter's
 * check state. It installs forwarder objects as the real item click, long click and scroll
 * listeners. Its overridden setters only store the caller's listeners in fields, and the
 * forwarders read those fields, so every event passes through a forwarder first. The methods that
 * add or clear sites update the adapter and then request a new layout and redraw.
 */
package com.fenmevik.streaming.ftp.list;

import android.annotation.TargetApi;
import android.content.Context;
import android.util.AttributeSet;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.ListView;

import com.fenmevik.common.data.FTPSiteData;
import com.fenmevik.filelist.listener.BooleanListener;
import com.fenmevik.gomplayer.DrawableRes;
import com.fenmevik.gomplayer.LayoutResources;

import java.util.ArrayList;

public class FTPServerListView extends ListView {

	FTPServerListAdapter adapter = null;
	/**
	 * Read by ItemLongClickForwarder: while it is 21, long clicks are consumed without reaching
	 * the stored listener.
	 */
	int listMode = 20;
	AdapterView.OnItemClickListener onItemClickListener = null;
	AdapterView.OnItemLongClickListener onItemLongClickListener = null;
	AbsListView.OnScrollListener onScrollListener = null;
	
	private OnItemClickListener itemClickForwarder = new ItemClickForwarder(this);
	private OnItemLongClickListener itemLongClickForwarder = new ItemLongClickForwarder(this);
	private OnScrollListener scrollForwarder = new ScrollForwarder(this);

	/**
	 * Returns the FTPSiteData at the position instead of the base ListView lookup.
	 */
	@Override
	public Object getItemAtPosition(int position) {
		return getSiteData(position);
	}
	public FTPServerListView(Context context) {
		super(context);
		initView(context);
	}

	public FTPServerListView(Context context, AttributeSet attrs) {
		super(context, attrs);
		initView(context);
	}

	public FTPServerListView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		initView(context);
	}

	@SuppressWarnings("deprecation")
	@TargetApi(9)
	protected void initView(Context context) {

		setDivider(context.getResources().getDrawable(DrawableRes.hr_list_line));
		setDividerHeight(1);
		setCacheColorHint(0);
		setSelector(android.R.color.transparent);

		adapter = new FTPServerListAdapter(context, LayoutResources.row_bridgeserveritem);
		setAdapter(adapter);

		// These calls go to super because this class's own setters only store listeners; the
		// forwarders then call those stored listeners.
		super.setOnItemClickListener(itemClickForwarder);
		super.setOnItemLongClickListener(itemLongClickForwarder);
		super.setOnScrollListener(scrollForwarder);
	}

	/**
	 * add site
	 * 
	 * @param site
	 */
	public void addSite(FTPSiteData site) {
		adapter.addSite(site);

		this.requestLayout();
		this.invalidate();
	}

	/**
	 * add sites
	 * 
	 * @param sites
	 */
	public void addSites(ArrayList<FTPSiteData> sites) {
		adapter.addSites(sites);

		this.requestLayout();
		this.invalidate();
	}

	/**
	 * clear sites
	 */
	public void clearSites() {
		adapter.clearSites();

		this.requestLayout();
		this.invalidate();
	}

	@Override
	protected void onDetachedFromWindow() {
		super.onDetachedFromWindow();
		if (adapter != null) {
			// Passes every row view the adapter ever inflated to recycling once the list leaves
			// the window.
			adapter.recycleViews();
		}
	}

	@Override
	protected void onScrollChanged(int l, int t, int oldl, int oldt) {
		super.onScrollChanged(l, t, oldl, oldt);
		clearFocus();

	}


	@Override
	public void setOnItemClickListener(OnItemClickListener l) {
		this.onItemClickListener = l;
	}

	@Override
	public void setOnItemLongClickListener(OnItemLongClickListener l) {
		this.onItemLongClickListener = l;
	}

	@Override
	public void setOnScrollListener(OnScrollListener l) {
		this.onScrollListener = l;
	}

	/**
	 * add list check status change listener
	 * 
	 * @param checkChangeListener
	 */
	public void setOnItemCheckChangeListner(BooleanListener checkChangeListener) {
		if (adapter != null)
			adapter.setCheckChangeListener(checkChangeListener);
	}

	@Override
	public long[] getCheckedItemIds() {

		ArrayList<Integer> lst = adapter.getCheckedPositions();

		long[] result = null;

		// Checked positions are returned as ids, matching the adapter's getItemId; only when none
		// are checked does the base ListView choice state answer.
		if (lst != null && lst.size() > 0) {

			if (lst.size() > 0) {
				result = new long[lst.size()];

				for (int i = 0; i < lst.size(); i++) {
					result[i] = lst.get(i);
				}
			}
		} else {
			result = super.getCheckedItemIds();
		}

		return result;
	}

	/**
	 * get server data
	 * 
	 * @param index
	 * @return
	 */
	public FTPSiteData getSiteData(int index) {
		return adapter != null ? adapter.getSite(index) : null;
	}

	/**
	 * get checked server data
	 * 
	 * @return
	 */
	public ArrayList<FTPSiteData> getCheckedItems() {
		ArrayList<Integer> lst = adapter.getCheckedPositions();

		ArrayList<FTPSiteData> result = null;

		// Returns null, not an empty list, when nothing is checked; for example, positions 0 and 2
		// checked give their two sites in that order.
		if (lst != null && lst.size() > 0) {
			result = new ArrayList<FTPSiteData>();

			for (int i = 0; i < lst.size(); i++) {
				result.add(adapter.getSite(lst.get(i)));
			}
		}

		return result;
	}
	
	/**
	 * set list mode
	 * 
	 * @param lmode
	 */
	public void setListMode(int lmode) {
		if (adapter != null) {
			// The mode is stored only when an adapter exists, and ItemLongClickForwarder reads
			// this field.
			listMode = lmode;
			adapter.setListMode(listMode);
			adapter.notifyDataSetChanged();
		}
	}

	/**
	 * select or cancel select all items
	 * 
	 * @param checked
	 */
	public void setAllChecked(boolean checked) {
		if (adapter != null) {
			// The adapter already refreshes when it has sites; the refresh below also reports
			// state to the listener when the list is empty.
			adapter.setAllChecked(checked);
		}

		adapter.notifyDataSetChanged();
	}
}
