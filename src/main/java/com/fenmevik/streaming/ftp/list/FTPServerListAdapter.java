/*
 * Supplies one row per FTPSiteData showing its path, and keeps per-position check flags in a
 * SparseBooleanArray. Flags change through setChecked, setAllChecked, setListMode and
 * CheckBoxClickListener. Each call to notifyDataSetChanged tells the BooleanListener whether any
 * site is checked and whether all are. The constructor takes its layout inflater from the context,
 * so that context must be an Activity or the cast throws.
 */
package com.fenmevik.streaming.ftp.list;

import android.app.Activity;
import android.content.Context;
import android.util.SparseBooleanArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.fenmevik.common.data.FTPSiteData;
import com.fenmevik.filelist.listener.BooleanListener;
import com.fenmevik.gomplayer.ViewIds;
import com.fenmevik.utils.ViewUtils;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.List;

public class FTPServerListAdapter extends BaseAdapter {

	protected Context context = null;
	protected int layoutId = -1;
	/**
	 * Mode 20 is the default, and setting it again clears every check.
	 */
	protected int listMode = 20;
	/**
	 * Weak references to every row inflated by getView, walked by recycleViews.
	 */
	protected List<WeakReference<View>> recycleList = new ArrayList<WeakReference<View>>();
	protected LayoutInflater inflater;
	protected BooleanListener checkChangeListener = null;
	protected SparseBooleanArray checkedStates = null;
	protected ArrayList<FTPSiteData> sites = null;
	protected View.OnClickListener checkClickListener = new CheckBoxClickListener(this);

	@Override
	public Object getItem(int position) {
		return getSite(position);
	}
	public FTPServerListAdapter(Context context, int id) {
		this.context = context;
		this.layoutId = id;
		sites = new ArrayList<FTPSiteData>();

		inflater = ((Activity) this.context).getLayoutInflater();
		checkedStates = new SparseBooleanArray();
	}

	public void recycleViews() {
		for (WeakReference<View> wr : recycleList) {
			ViewUtils.recycleView(wr.get());
		}
	}

	public void addSite(FTPSiteData site) {
		sites.add(site);
		this.notifyDataSetChanged();
	}

	public void addSites(ArrayList<FTPSiteData> sites) {
		if (sites != null) {
			for (FTPSiteData site : sites) {
				this.sites.add(site);
			}
			this.notifyDataSetChanged();
		}
	}

	public void clearSites() {
		sites.clear();
		// Check flags are keyed by position, so they are dropped with the sites to stop old checks
		// applying to new entries.
		checkedStates.clear();
		this.notifyDataSetChanged();
	}

	public void setListMode(int lmode) {
		listMode = lmode;

		if (listMode == 20)
			setAllChecked(false);
	}

	public void setCheckChangeListener(BooleanListener l) {
		checkChangeListener = l;
	}

	@Override
	public void notifyDataSetChanged() {
		if (checkChangeListener != null && getCheckedPositions() != null) {
			if (getCheckedPositions().size() > 0) {
				checkChangeListener.onFlagChanged(true);
			} else {
				checkChangeListener.onFlagChanged(false);
			}

			if (sites != null) {
				// All-checked means the checked count equals the site count. For example, 3 sites
				// with 3 checked gives true, and an empty list with nothing checked also gives
				// true, since 0 equals 0.
				if (sites.size() == getCheckedPositions().size()) {
					checkChangeListener.onStateChanged(true);
				} else {
					checkChangeListener.onStateChanged(false);
				}
			}
		}

		super.notifyDataSetChanged();
	}

	public void setAllChecked(boolean checked) {
		if (checkedStates != null) {
			// With no sites, nothing is stored and no refresh is sent.
			if (sites != null && sites.size() > 0) {
				for (int i = 0; i < sites.size(); i++) {
					checkedStates.put(i, checked);
				}
				this.notifyDataSetChanged();
			}
		}
	}

	/**
	 * Unlike setAllChecked, this does not refresh, so the listener hears of the change only at the
	 * next notifyDataSetChanged.
	 */
	public void setChecked(int index, boolean flag) {
		if (checkedStates != null)
			checkedStates.put(index, flag);
	}

	public int getCheckState(int index) {
		// Returns -1 if there is no flag array; otherwise 1 for checked and 0 for unchecked or
		// never set.
		return checkedStates == null ? -1 : checkedStates.get(index) ? 1 : 0;
	}

	public boolean isChecked(int index) {
		return checkedStates != null ? checkedStates.get(index) : false;
	}

	public ArrayList<Integer> getCheckedPositions() {
		ArrayList<Integer> result = new ArrayList<Integer>();

		// Keys come back in ascending order, and positions stored as false are skipped, so the
		// result holds only checked positions.
		for (int i = 0; i < checkedStates.size(); i++) {
			int key = checkedStates.keyAt(i);

			if (checkedStates.get(key))
				result.add(key);
		}

		return result;
	}

	@Override
	public int getCount() {
		return sites.size();
	}

	public FTPSiteData getSite(int position) {
		return sites.get(position);
	}

	@Override
	public long getItemId(int positnio) {
		// The position doubles as the id, which FTPServerListView.getCheckedItemIds relies on.
		return positnio;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup arg2) {
		if (convertView == null) {
			convertView = inflater.inflate(layoutId, null);
			recycleList.add(new WeakReference<View>(convertView));
		}
		
		FTPSiteData site = sites.get(position);
		if(site != null) {
			//row_bridgeserveritem
			convertView.findViewById(ViewIds.ll_row);
			ImageView  img_thumb = (ImageView)convertView.findViewById(ViewIds.iv_thumb);
			TextView tv_pc_name = (TextView)convertView.findViewById(ViewIds.txt_pcname);
			
			tv_pc_name.setText(site.getPath());
		}
		return convertView;
	}
}
