/*
 * List of WebDAV sites backed by a WebDAVSiteAdapter, supporting adding one or many sites,
 * clearing, checking all and reading back the checked sites. It registers its own click,
 * long-click and scroll forwarders with ListView once. Its setter overrides only store client
 * listeners in package fields, so events reach clients through the forwarders, and a long click is
 * swallowed in expanded mode. The list mode is also passed to the adapter as its page size, and
 * collapsing clears all checks.
 */
package com.fenmevik.streaming.webdav.list;

import android.annotation.TargetApi;
import android.content.Context;
import android.os.Build;
import android.util.AttributeSet;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.ListView;

import com.fenmevik.common.data.WebDAVSiteData;
import com.fenmevik.filelist.listener.BooleanListener;
import com.fenmevik.gomplayer.DrawableRes;
import com.fenmevik.gomplayer.LayoutResources;

import java.util.ArrayList;

public class WebDAVServerListView extends ListView {
	WebDAVSiteAdapter adapter = null;
	int listMode = LIST_COLLAPSE;
	/**
	 * Package-visible so the forwarders in this package can read the client listeners and the mode
	 * when an event arrives.
	 */
	AdapterView.OnItemClickListener itemClickListener = null;
	AdapterView.OnItemLongClickListener itemLongClickListener = null;
	AbsListView.OnScrollListener scrollListener = null;
	
	/**
	 * Field initializers run after the ListView constructor returns and before initView, so these
	 * forwarders exist when initView registers them.
	 */
	private AdapterView.OnItemClickListener clickForwarder = new ItemClickForwarder(WebDAVServerListView.this);
	private AdapterView.OnItemLongClickListener longClickForwarder = new ItemLongClickForwarder(WebDAVServerListView.this);
	private AbsListView.OnScrollListener scrollForwarder = new ScrollForwarder(WebDAVServerListView.this);

	/**
	 * Returns the WebDAVSiteData at the position; an out-of-range position throws from the site
	 * list.
	 */
	@Override
	public Object getItemAtPosition(int arg0) {
		return getSite(arg0);
	}

	public WebDAVServerListView(Context context) {
		super(context);
		initView(context);
	}

	public WebDAVServerListView(Context context, AttributeSet attrs) {
		super(context, attrs);
		initView(context);
	}

	public WebDAVServerListView(Context context, AttributeSet attrs,
			int defStyle) {
		super(context, attrs, defStyle);
		initView(context);
	}

	@TargetApi(Build.VERSION_CODES.GINGERBREAD)
	protected void initView(Context context) {
		// A one-pixel divider drawable, a zero cache color hint and a transparent selector remove
		// the default row highlight and background caching.
		setDivider(context.getResources().getDrawable(DrawableRes.hr_list_line));
		setDividerHeight(1);
		setCacheColorHint(0);
		setSelector(android.R.color.transparent);
		adapter = new WebDAVSiteAdapter(context, LayoutResources.row_bridgeserveritem);
		setAdapter(adapter);
		
		// The super setters are needed because this class's own overrides only store listeners and
		// would never register the forwarders.
		super.setOnItemClickListener(clickForwarder);
		super.setOnItemLongClickListener(longClickForwarder);
		super.setOnScrollListener(scrollForwarder);
	}
	
	public void addSite(WebDAVSiteData site) {
		adapter.addSite(site);
		requestLayout();
		invalidate();
	}
	
	public void addSites(ArrayList<WebDAVSiteData> sites) {
		adapter.addSites(sites);
		requestLayout();
		invalidate();
	}
	
	public void clearSites() {
		adapter.clear();
		requestLayout();
		invalidate();
	}
	
	@Override
	protected void onDetachedFromWindow() {
		super.onDetachedFromWindow();
		// Releases the rows the adapter inflated once the list leaves its window.
		if (adapter != null) {
			adapter.recycleViews();
		}
	}
	
	@Override
	protected void onScrollChanged(int l, int t, int oldl, int oldt) {
		super.onScrollChanged(l, t, oldl, oldt);
		// Any scroll clears focus from this list and its children.
		clearFocus();
	}
	
	/**
	 * Keeps the client listener for the forwarder instead of replacing the forwarder on ListView.
	 */
	@Override
	public void setOnItemClickListener(OnItemClickListener listener) {
		itemClickListener = listener;
	}
	
	@Override
	public void setOnItemLongClickListener(OnItemLongClickListener listener) {
		itemLongClickListener = listener;
	}
	
	@Override
	public void setOnScrollListener(OnScrollListener l) {
		scrollListener = l;
	}
	
	public void setOnItemCheckChangeListner(BooleanListener listener) {
		if (adapter != null) {
			adapter.setCheckChangeListener(listener);
		}
	}
	
	/**
	 * The adapter's item ids equal positions, so checked positions are returned as ids; for
	 * example positions 0 and 2 checked give {0, 2}. With nothing checked it falls back to
	 * ListView's own answer.
	 */
	@Override
	public long[] getCheckedItemIds() {
		ArrayList<Integer> items = adapter.getCheckedPositions();
		long[] ids = null;
		if (items == null || items.size() <= 0) {
			ids = super.getCheckedItemIds();
		} else {
			if (items.size() > 0) {
				ids = new long[items.size()];
				for (int i = 0; i < items.size(); i++) {
					ids[i] = items.get(i);
				}
				return ids;
			}
		}
		return ids;
	}
	
	public WebDAVSiteData getSite(int position) {
		return adapter != null ? adapter.getSite(position) : null;
	}
	
	/**
	 * Sites come back in ascending position order, or null rather than an empty list when nothing
	 * is checked.
	 */
	public ArrayList<WebDAVSiteData> getCheckedItems() {
		ArrayList<Integer> idx = adapter.getCheckedPositions();
		if (idx != null && idx.size() > 0) {
			ArrayList<WebDAVSiteData> sites = new ArrayList<WebDAVSiteData>();
			for (int i = 0; i < idx.size(); i++) {
				sites.add(adapter.getSite(idx.get(i)));
			}
			return sites;
		}
		return null;
	}
	
	/**
	 * These mode values are also passed to the adapter as its page size.
	 */
	public static final int LIST_EXPAND = 21;
	public static final int LIST_COLLAPSE = 20;
	
	/**
	 * The mode changes only while an adapter exists; switching to LIST_COLLAPSE unchecks every
	 * site before the refresh.
	 */
	public void setListMode(int listMode_) {
		if (adapter != null) {
			listMode = listMode_;
			adapter.setPageSize(listMode);
			adapter.notifyDataSetChanged();
		}
	}
	
	public void setAllChecked(boolean _checked) {
		if (adapter != null) {
			adapter.setAllChecked(_checked);
		}
		adapter.notifyDataSetChanged();
	}
	
}
