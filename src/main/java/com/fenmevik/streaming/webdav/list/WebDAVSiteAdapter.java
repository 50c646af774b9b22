/*
 * Adapter that holds WebDAVSiteData entries in a list and shows each entry's path in an inflated
 * row. Checked state lives in a SparseBooleanArray keyed by row position; CheckBoxClickListener,
 * setChecked and setAllChecked fill it, and getCheckedPositions reads it. Each refresh first tells
 * the optional BooleanListener whether any site is checked and whether all are. Inflated rows are
 * tracked through weak references so recycleViews can release them when WebDAVServerListView
 * detaches.
 */
package com.fenmevik.streaming.webdav.list;

import android.app.Activity;
import android.content.Context;
import android.util.SparseBooleanArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.fenmevik.common.data.WebDAVSiteData;
import com.fenmevik.filelist.listener.BooleanListener;
import com.fenmevik.gomplayer.ViewIds;
import com.fenmevik.utils.ViewUtils;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.List;

public class WebDAVSiteAdapter extends BaseAdapter {
	protected Context context = null;
	protected int layoutId = -1; 
	/**
	 * Holds the list mode value from WebDAVServerListView; setting it to LIST_COLLAPSE clears all
	 * checks.
	 */
	protected int pageSize = 20;
	protected List<WeakReference<View>> recycledViews = new ArrayList<WeakReference<View>>();
	protected LayoutInflater inflater;
	protected BooleanListener checkChangeListener = null;
	/**
	 * Keys are positions, not site identities, so a check stays on its position if sites shift;
	 * clear() drops the checks together with the sites.
	 */
	protected SparseBooleanArray checkedStates = null;
	protected ArrayList<WebDAVSiteData> sites = null;
	
	protected View.OnClickListener checkClickListener = new CheckBoxClickListener(this);
	
	@Override
	public Object getItem(int arg0) {
		return getSite(arg0);
	}
	
	public WebDAVSiteAdapter(Context context_, int layoutId) {
		context = context_;
		this.layoutId = layoutId;
		sites = new ArrayList<WebDAVSiteData>();
		// context must be an Activity; any other Context makes this cast throw.
		inflater = ((Activity) context).getLayoutInflater();
		checkedStates = new SparseBooleanArray();
	}
	
	/**
	 * References whose views were already collected return null from get(), and that null is still
	 * passed on.
	 */
	public void recycleViews() {
		for (WeakReference<View> vr : recycledViews) {
			ViewUtils.recycleView(vr.get());
		}
	}
	
	public void addSite(WebDAVSiteData ld) {
		sites.add(ld);	
		notifyDataSetChanged();
	}
	
	/**
	 * A null list is ignored and no refresh happens.
	 */
	public void addSites(ArrayList<WebDAVSiteData> sites_) {
		if (sites_ != null) {
			for (WebDAVSiteData i : sites_) {
				sites.add(i);
			}
			notifyDataSetChanged();
		}
	}
	
	public void clear() {
		sites.clear();
		checkedStates.clear();
		notifyDataSetChanged();
	}
	
	public void setPageSize(int size) {
		pageSize = size;
		if (pageSize == WebDAVServerListView.LIST_COLLAPSE) {
			setAllChecked(false);
		}
	}
	
	public void setCheckChangeListener(BooleanListener listener) {
		checkChangeListener = listener;
	}
	
	@Override
	public void notifyDataSetChanged() {
		if (checkChangeListener !=  null) {
			if (getCheckedPositions() != null) {
				if (getCheckedPositions().size() > 0) {
					checkChangeListener.onFlagChanged(true);
				} else {
					checkChangeListener.onFlagChanged(false);
				}
				
				if (sites != null) {
					if (sites.size() == getCheckedPositions().size()) {
						checkChangeListener.onStateChanged(true);
					} else {
						checkChangeListener.onStateChanged(false);
					}
				}
			}
		}
		super.notifyDataSetChanged();
	}
	
	/**
	 * Only positions 0 to size-1 are written; an empty site list leaves the map untouched and
	 * skips the refresh.
	 */
	public void setAllChecked(boolean isChecked) {
		if (checkedStates != null) {
			if (sites != null && sites.size() > 0) {
				for (int i = 0; i < sites.size(); i++) {
					checkedStates.put(i, isChecked);
				}
				notifyDataSetChanged();
			}
		}
	}
	
	/**
	 * Does not refresh; callers must call notifyDataSetChanged for the listener and rows to
	 * update.
	 */
	public void setChecked(int arg0, boolean checked) {
		if (checkedStates == null) return;
		checkedStates.put(arg0, checked);
	}
	
	/**
	 * Returns -1 without a map, 1 when checked, and 0 for unchecked or never-set positions.
	 */
	public int getCheckState(int arg0) {
		if (checkedStates == null) return -1;
		return checkedStates.get(arg0) ? 1 : 0;
	}
	
	public boolean isChecked(int arg0) {
		if (checkedStates != null) {
			return checkedStates.get(arg0);
		}
		return false;
	}
	
	/**
	 * Keys come back in ascending order because SparseBooleanArray keeps its keys sorted;
	 * positions stored as false are skipped, so unchecking has the same effect as never checking.
	 */
	public ArrayList<Integer> getCheckedPositions() {
		ArrayList<Integer> positions = new ArrayList<Integer>();
		int key;
		
		for (int i = 0; i < checkedStates.size(); i++) {
			key = checkedStates.keyAt(i);
			if (checkedStates.get(key)) 
				positions.add(key);
		}

		return positions;
	}
	
	@Override
	public int getCount() {
		return sites.size();
	}
	
	public WebDAVSiteData getSite(int arg0) {
		return sites.get(arg0);
	}
	
	/**
	 * Ids are positions, which WebDAVServerListView.getCheckedItemIds relies on when it returns
	 * checked positions as ids.
	 */
	@Override
	public long getItemId(int arg0) {
		return arg0;
	}
	
	/**
	 * Rows are inflated without a parent and tracked weakly for recycleViews; only the path text
	 * is bound, and a null site leaves the row as it was.
	 */
	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		if (convertView == null) {
			convertView = inflater.inflate(layoutId, null);
			recycledViews.add(new WeakReference<View>(convertView));
		}
		WebDAVSiteData host = sites.get(position);
		
		if (host != null) {
			convertView.findViewById(ViewIds.ll_row);
			ImageView thumb = (ImageView) convertView.findViewById(ViewIds.iv_thumb);
			
			TextView hostName = (TextView) convertView.findViewById(ViewIds.txt_pcname);
			hostName.setText(host.getPath());
		}

		return convertView;
	}
}
