/*
 * Item click handler installed by CloudListView: in mode 21 it toggles the clicked row's check,
 * otherwise it forwards the click to the client listener.
 */
package com.fenmevik.cloud;

import android.view.View;
import android.widget.AdapterView;
import android.widget.CheckBox;
import android.widget.TextView;

import com.fenmevik.gomplayer.ViewIds;

class ItemClickListener implements AdapterView.OnItemClickListener
{
    final CloudListView listView;
    ItemClickListener(CloudListView cloudListView){
        this.listView = cloudListView;
    }

    public void onItemClick(AdapterView<?> parent, View v, int position, long id) {
        parent.requestLayout();
        parent.invalidate();
        if (listView.listMode == 21) {
            boolean unchecked = false;
            TextView tv = (TextView) v.findViewById(ViewIds.txt_filename);
            if(tv != null)
                unchecked = (Boolean)tv.getTag();

            if (!unchecked) {
                CheckBox cb = (CheckBox) v.findViewById(ViewIds.cb_selection);
                if (cb != null) {
                    // The new state is the inverse of what the checkbox currently shows; it is
                    // written to the adapter, which then redraws the row.
                    boolean checked = !cb.isChecked();

                    listView.adapter.onSetCheckFlag(position, checked);
                    listView.adapter.notifyDataSetChanged();
                }
            }
        } else {
            if (listView.itemClickListener != null) {
                listView.itemClickListener.onItemClick(parent, v, position, id);
            }
        }
    }
}
