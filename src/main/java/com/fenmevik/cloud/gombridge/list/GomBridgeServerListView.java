/*
 * A ListView of GomBridge servers backed by a ServerListAdapter with the server row layout. Every
 * constructor calls initView, which styles the divider and selector and registers handler objects
 * for item click, long click and scroll directly on the ListView. The overridden setters only
 * store the caller's listeners in fields. Adding, clearing, online state, page size and check
 * state are delegated to the adapter, and its views are recycled when the list leaves the window.
 */
package com.fenmevik.cloud.gombridge.list;

import android.annotation.TargetApi;
import android.content.Context;
import android.util.AttributeSet;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.ListView;

import com.fenmevik.filelist.listener.BooleanListener;
import com.fenmevik.gomplayer.DrawableRes;
import com.fenmevik.gomplayer.LayoutResources;
import com.fenmevik.withgombridge.json.GomBridgeServerItem;

import java.util.ArrayList;

public class GomBridgeServerListView extends ListView {

    ServerListAdapter adapter = null;

    /**
     * Passed to the adapter as its page size by setListMode.
     */
    int listMode = 20;  // 기본 리스트 모드

    AdapterView.OnItemClickListener itemClickListener = null;

    AdapterView.OnItemLongClickListener itemLongClickListener = null;

    OnScrollListener scrollListener = null;

    /**
     * Returns the adapter's server item, or null when there is no adapter, instead of using
     * ListView's default lookup.
     */
    @Override
    public Object getItemAtPosition(int position) {
        return getItem(position);
    }

    /**
     * Field initializers run before each constructor's body, so these handlers already exist when
     * initView registers them.
     */
    private OnItemClickListener itemClickHandler = new ItemClickForwarder(this);

    private OnItemLongClickListener itemLongClickHandler = new ItemLongClickForwarder(this);

    private AbsListView.OnScrollListener scrollHandler = new ScrollForwarder(this);

    public GomBridgeServerListView(Context context) {
        super(context);
        initView(context);
    }

    public GomBridgeServerListView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView(context);
    }

    public GomBridgeServerListView(Context context, AttributeSet attrs, int style) {
        super(context, attrs, style);
        initView(context);
    }

    @TargetApi(9)
    protected void initView(Context context) {
        setDivider(context.getResources().getDrawable(DrawableRes.hr_list_line));
        setDividerHeight(1);
        setCacheColorHint(0);
        setSelector(android.R.color.transparent);
        adapter = new ServerListAdapter(context, LayoutResources.row_bridgeserveritem);
        setAdapter(adapter);
        // super is used because this class's own setters only store listeners and would register
        // nothing with the ListView.
        super.setOnItemClickListener(itemClickHandler);
        super.setOnItemLongClickListener(itemLongClickHandler);
        super.setOnScrollListener(scrollHandler);
    }

    public void addItem(GomBridgeServerItem item) {
        adapter.addItem(item);
        requestLayout();
        invalidate();
    }

    public void addItems(ArrayList<GomBridgeServerItem> items) {
        adapter.addItems(items);
        requestLayout();
        invalidate();
    }

    public void clear() {
        adapter.clearItems();
        requestLayout();
        invalidate();
    }

    public void setStatus(GomBridgeServerItem item) {
        adapter.updateOnlineState(item);
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        if (adapter != null) {
            adapter.recycleViews();
        }
    }

    @Override
    protected void onScrollChanged(int l, int t, int oldl, int oldt) {
        super.onScrollChanged(l, t, oldl, oldt);
        // Focus is dropped whenever the scroll offset changes.
        clearFocus();
    }

    @Override
    public void setOnItemClickListener(AdapterView.OnItemClickListener listener) {
        itemClickListener = listener;
    }

    @Override
    public void setOnItemLongClickListener(AdapterView.OnItemLongClickListener listener) {
        itemLongClickListener = listener;
    }

    @Override
    public void setOnScrollListener(OnScrollListener listener) {
        scrollListener = listener;
    }

    public void setOnItemCheckChangeListner(BooleanListener listener) {
        if (adapter != null) {
            adapter.setSelectionListener(listener);
        }
    }

    @Override
    public long[] getCheckedItemIds() {
        // Checked adapter positions are returned as ids. Example: positions 1 and 4 give {1, 4}.
        // With none checked it falls back to ListView's own checked ids.
        ArrayList<Integer> checkedPositions = adapter.getCheckedPositions();
        if (checkedPositions == null || checkedPositions.size() <= 0) {
            return super.getCheckedItemIds();
        }

        long[] checkIds = null;
        if (checkedPositions.size() > 0) {
            checkIds = new long[checkedPositions.size()];
            for (int i = 0; i < checkedPositions.size(); i++) {
                checkIds[i] = checkedPositions.get(i).intValue();
            }
        }
        return checkIds;
    }

    public GomBridgeServerItem getItem(int position) {
        return adapter != null ? adapter.getServerItem(position) : null;
    }

    public ArrayList<GomBridgeServerItem> getCheckedItems() {
        ArrayList<Integer> checkedPositions = adapter.getCheckedPositions();
        if (checkedPositions != null && checkedPositions.size() > 0) {
            ArrayList<GomBridgeServerItem> checkItems = new ArrayList<GomBridgeServerItem>();
            for (int i = 0; i < checkedPositions.size(); i++) {
                checkItems.add(adapter.getServerItem(checkedPositions.get(i)));
            }
            return checkItems;
        }
        // Returns null rather than an empty list when nothing is checked.
        return null;
    }

    /**
     * The mode is stored and applied only when an adapter exists.
     */
    public void setListMode(int listMode) {
        if (adapter != null) {
            this.listMode = listMode;
            adapter.setPageSize(this.listMode);
            adapter.notifyDataSetChanged();
        }
    }

    /**
     * true checks every server and false clears all checks, after which the rows redraw.
     */
    public void setCheckMode(boolean checkMode) {
        if (adapter != null) {
            adapter.setAllChecked(checkMode);
        }
        adapter.notifyDataSetChanged();
    }
}
