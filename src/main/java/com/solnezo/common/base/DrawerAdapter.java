/*
 * Backs the drawer list with DrawerMenuItem rows kept in the order they were added, using two view
 * types. A row whose menu id is 1 is a separator, and only rows whose menu id is 0 accept clicks.
 * addItem records separator positions in a sorted set. getView uses that set to choose the
 * separator or item layout, and reuses convertView through holders stored in view tags.
 */
package com.solnezo.common.base;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.solnezo.common.data.DrawerMenuItem;
import com.fenmevik.gomplayer.ViewIds;
import com.fenmevik.gomplayer.LayoutResources;

import java.util.ArrayList;
import java.util.TreeSet;

/**
 * DrawerAdapter class =.=;;
 *
 */
class DrawerAdapter extends BaseAdapter {

    private Context context;
    private ArrayList<DrawerMenuItem> items = new ArrayList<DrawerMenuItem>();
    /**
     * Indices of items whose menu id was 1 when added; items are only appended, so these indices
     * never shift.
     */
    private TreeSet<Integer> separatorPositions = new TreeSet<Integer>();
    /**
     * Starts at -1 so that no row matches until setSelectedPosition is called.
     */
    private int selectedPosition = -1;
    private LayoutInflater inflater;

    public DrawerAdapter(Context context) {
        this.context = context;
        this.inflater = LayoutInflater.from(context);
    }

    public void addItem(DrawerMenuItem item) {
        items.add(item);
        if (item.getMenuId() == 1) {
            // The new item sits at size minus one, e.g. the third item added is recorded as
            // position 2.
            separatorPositions.add(items.size() - 1);
        }
        notifyDataSetChanged();
    }

    public void setSelectedPosition(int position) {
        this.selectedPosition = position;
    }

    @Override
    public boolean areAllItemsEnabled() {
        return false;
    }

    @Override
    public boolean isEnabled(int position) {
        boolean ret;
        // Any menu id other than 0, including a separator's 1, makes the row unclickable.
        if (items.get(position).getMenuId() == 0)
            ret = true;
        else
            ret = false;
        return ret;
    }

    @Override
    public int getItemViewType(int position) {
        // Types must stay below getViewTypeCount() of 2, because the list keeps recycled views
        // separately for each type.
        return separatorPositions.contains(position) ? 1 : 0;
    }

    @Override
    public int getViewTypeCount() {
        return 2;
    }

    @Override
    public int getCount() {
        return this.items.size();
    }

    @Override
    public Object getItem(int position) {
        return getMenuItem(position);
    }

    public DrawerMenuItem getMenuItem(int position) {
        return items.get(position);
    }

    @Override
    public long getItemId(int position) {
        // The row index doubles as its id.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // The list only hands back a convertView from a row of the same type, so the holder cast
        // in each branch matches the tag that branch set.
        switch (getItemViewType(position)) {
        case 0:
            convertView = getItemView(position, convertView, parent);
            break;
        case 1:
            convertView = getSeparatorView(position, convertView, parent);
            break;
        default:
            break;
        }
        return convertView;
    }

    private View getItemView(int position, View listView, ViewGroup parent) {
        DrawerMenuItem item = items.get(position);
        DrawerItemHolder holder;

        if (listView == null) {
            holder = new DrawerItemHolder();
            listView = inflater.inflate(LayoutResources.listitem_drawer, null);
            holder.iconView = (ImageView) listView.findViewById(ViewIds.icon);
            holder.titleView = (TextView) listView.findViewById(ViewIds.title);

            listView.setTag(holder);
        } else {
            holder = (DrawerItemHolder) listView.getTag();
        }

        // The item's getPosition() value is passed as the image resource, and getIconRes()
        // supplies the title string resource.
        holder.iconView.setImageResource(item.getPosition());
        String text = context.getString(item.getIconRes());
        holder.titleView.setText(item.getIconRes());

        // A title with a line break spans two lines, so it gets 10sp text; a one-line title gets
        // 15sp.
        if (text.contains("\n"))    // 라인벌로 구분되어 있으면.
            holder.titleView.setTextSize(10);
        else
            holder.titleView.setTextSize(15);


        if (position == selectedPosition) {
        }

        return listView;
    }

    private View getSeparatorView(int position, View separatorView,
            ViewGroup parent) {
        DrawerMenuItem item = items.get(position);
        SeparatorHolder holder;

        if (separatorView == null) {
            holder = new SeparatorHolder();
            separatorView = inflater.inflate(LayoutResources.listitem_drawer_separator, null);
            holder.titleView = (TextView) separatorView.findViewById(ViewIds.title);

            separatorView.setTag(holder);
        } else {
            holder = (SeparatorHolder) separatorView.getTag();
        }
        // Separator rows show only a title, taken from the same getIconRes() string resource that
        // item rows use.
        holder.titleView.setText(item.getIconRes());

        return separatorView;
    }
}
