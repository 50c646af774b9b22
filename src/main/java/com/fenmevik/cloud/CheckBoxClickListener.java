/*
 * Mirrors a row checkbox's state into the adapter's check map and redraws the list; the checkbox
 * tag must hold that row's position as an Integer.
 */
package com.fenmevik.cloud;

import android.view.View;
import android.widget.CheckBox;

class CheckBoxClickListener implements View.OnClickListener {
    final CloudListAdapter adapter;
    CheckBoxClickListener(CloudListAdapter cloudListAdapter){
        adapter = cloudListAdapter;
    }
    public void onClick(View v) {
        final int position = (Integer) v.getTag();
        boolean checked = ((CheckBox) v).isChecked();
        adapter.checkArray.put(position, checked);

        adapter.notifyDataSetChanged();
    }
}
