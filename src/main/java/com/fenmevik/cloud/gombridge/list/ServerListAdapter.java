/*
 * Backs a list of server items with one row per item, showing each name and enabling the thumbnail
 * and title only while that server is online. Row checkboxes write into checkedStates through
 * CheckBoxClickListener. Each notifyDataSetChanged first tells the selection listener whether any
 * row is checked and whether all are, then refreshes the list. Inflated rows are tracked weakly so
 * recycleViews can release them later.
 */
package com.fenmevik.cloud.gombridge.list;

import android.app.Activity;
import android.content.Context;
import android.util.SparseBooleanArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.fenmevik.filelist.listener.BooleanListener;
import com.fenmevik.gomplayer.ViewIds;
import com.fenmevik.utils.ViewUtils;
import com.fenmevik.withgombridge.json.GomBridgeServerItem;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.List;

public class ServerListAdapter extends BaseAdapter {
	
	protected Context context = null;
	protected int rowLayoutId = -1;
	protected LayoutInflater layoutInflater;
	protected int pageSize = 20;
	
	/**
	 * Weak references to each row inflated in getView, so the adapter can recycle rows without
	 * keeping them alive; a collected row yields null from get().
	 */
	protected List<WeakReference<View>> viewCache = new ArrayList<WeakReference<View>>();
	
	protected BooleanListener selectionListener = null;
	
	//Click Events
	protected View.OnClickListener checkClickListener = new CheckBoxClickListener(this);
	
	/**
	 * Maps position to checked flag; keys are list indices, so clearItems empties it together with
	 * items to keep them aligned.
	 */
	protected SparseBooleanArray checkedStates = null;
	
	protected ArrayList<GomBridgeServerItem> items = null;
	
	public ServerListAdapter(Context context, int rowLayoutId) {
		this.context = context;
		this.rowLayoutId = rowLayoutId;
		this.items = new ArrayList<GomBridgeServerItem>();
		// The context is cast to Activity, so any other kind of Context fails here with
		// ClassCastException.
		this.layoutInflater = ((Activity) this.context).getLayoutInflater(); 
		this.checkedStates = new SparseBooleanArray();
	}
	
	public void recycleViews() {
    	for (WeakReference<View> view: viewCache) 
    		ViewUtils.recycleView(view.get());
	}
	
	public void addItem(GomBridgeServerItem item) {
		this.items.add(item);
		this.notifyDataSetChanged();
	}
	
	public void addItems(ArrayList<GomBridgeServerItem> items) {
		if (items != null) {
			for (GomBridgeServerItem item: items)
				this.items.add(item);
			this.notifyDataSetChanged();
		}
	}
	
	public void clearItems() {
		this.items.clear();
		this.checkedStates.clear();
		this.notifyDataSetChanged();
	}
	
	public void updateOnlineState(GomBridgeServerItem serverItem) {
		for (GomBridgeServerItem item: items) {
			// An item must match on both name and IP; every match takes the new online flag, and
			// the refresh runs even when nothing matched.
			if (item.getName().equals(serverItem.getName()) && item.getIp().equals(serverItem.getIp()))
				item.setOnline(serverItem.isOnline());
		}
		
		this.notifyDataSetChanged();
	}
	
	public void setPageSize(int pageSize) {
		this.pageSize = pageSize;
		
		// Setting the size back to 20, the field's initial value, also unchecks every row.
		if (this.pageSize == 20)
			this.setAllChecked(false);
	}
	
	public void setSelectionListener(BooleanListener listener) {
		this.selectionListener = listener;
	}
	
	@Override
	public void notifyDataSetChanged() {
		// Example: 5 items with positions 1 and 3 checked gives onFlagChanged(true) and
		// onStateChanged(false); with no items and nothing checked, 0 equals 0 and
		// onStateChanged(true) is reported.
		if (this.selectionListener != null && this.getCheckedPositions() != null) {
			if (this.getCheckedPositions().size() > 0)
				this.selectionListener.onFlagChanged(true);
			else
				this.selectionListener.onFlagChanged(false);
			
			if (this.items != null) {
				if (this.items.size() == this.getCheckedPositions().size())
					this.selectionListener.onStateChanged(true);
				else 
					this.selectionListener.onStateChanged(false);
			}
		}
		
		super.notifyDataSetChanged();
	}
	
	public void setAllChecked(boolean isChecked) {
		// On an empty list nothing is written and no refresh happens; otherwise a flag is stored
		// for every index from 0 to size-1.
		if (this.checkedStates != null && this.items != null && this.items.size() > 0) {
			for (int i = 0; i < this.items.size(); i++)
				this.checkedStates.put(i, isChecked);
			
			this.notifyDataSetChanged();
		}
	}
	
	/**
	 * Unlike setAllChecked, this does not call notifyDataSetChanged, so the listener and the list
	 * see the change only at the next refresh.
	 */
	public void setChecked(int position, boolean isChecked) {
		if (this.checkedStates != null)
			this.checkedStates.put(position, isChecked);
	}
	
	public int getCheckState(int position) {
		// Returns 1 for checked, 0 for unchecked or never set, and -1 only when checkedStates is
		// null.
		return (this.checkedStates != null) ? ((this.checkedStates.get(position)) ? 1 : 0) : -1;
	}
	
	public boolean isChecked(int position) {
		return (this.checkedStates != null) ? this.checkedStates.get(position) : false;
	}
	
	public ArrayList<Integer> getCheckedPositions() {
		ArrayList<Integer> positions = new ArrayList<Integer>();
		// Walks the stored entries rather than item indices, so entries set to false are skipped
		// and the keys come out in ascending order.
		for (int i = 0; i < this.checkedStates.size(); i++) {
			int key = this.checkedStates.keyAt(i);
			boolean checked = this.checkedStates.get(key);
			if (checked)
				positions.add(key);
		}
		return positions;
	}

	@Override
	public int getCount() {
		return this.items.size();
	}

	@Override
	public Object getItem(int position) {
		return this.getServerItem(position);
	}
	
	public GomBridgeServerItem getServerItem(int position) {
		return this.items.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		if (convertView == null) {
			// Only newly inflated rows are added to viewCache; a reused convertView was registered
			// when it was first inflated.
			convertView = this.layoutInflater.inflate(this.rowLayoutId, null);
			this.viewCache.add(new WeakReference<View>(convertView));
		}
		
		GomBridgeServerItem item = this.items.get(position);
		if (item != null) {
			convertView.findViewById(ViewIds.ll_row);
			
			ImageView thumbImageView = (ImageView) convertView.findViewById(ViewIds.iv_thumb);
			TextView titleTextView = (TextView) convertView.findViewById(ViewIds.txt_pcname);
				
			String name = item.getName();
			
			// The enabled state follows the online flag, so the row layout can style offline
			// servers through its disabled state.
			thumbImageView.setEnabled(item.isOnline());
			titleTextView.setEnabled(item.isOnline());
			
			titleTextView.setText(name);
		}
		
		return convertView;
	}
}
