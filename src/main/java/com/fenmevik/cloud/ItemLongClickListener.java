/*
 * Long-click handler installed by CloudListView: in mode 21 it consumes the long click so the
 * client never sees it; otherwise it forwards the event, returning false when no client listener
 * is set.
 */
package com.fenmevik.cloud;

import android.view.View;
import android.widget.AdapterView;

class ItemLongClickListener implements AdapterView.OnItemLongClickListener
{
    final CloudListView listView;
    ItemLongClickListener(CloudListView cloudListView){
        listView = cloudListView;
    }
    public boolean onItemLongClick(AdapterView<?> parent, View v, int position, long id) {
        parent.requestLayout();
        parent.invalidate();
        if (listView.listMode == 21)
            return true;
        if (listView.itemLongClickListener != null)
            return listView.itemLongClickListener.onItemLongClick(parent, v, position, id);
        return false;
    }
}
