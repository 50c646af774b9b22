/*
 * Handles the GBridge screen's overflow menu. Edit clears allSelected and starts action mode only
 * when the list adapter has items, while sort and disconnect open their dialogs. Every click is
 * reported as handled, including unknown item IDs.
 */
package com.fenmevik.activities.fragments;

import android.support.v7.widget.PopupMenu.OnMenuItemClickListener;
import android.view.MenuItem;

import com.fenmevik.gomplayer.ViewIds;

class MoreMenuItemClickListener implements OnMenuItemClickListener
{
    final GBridgeFragment fragment;

    MoreMenuItemClickListener(GBridgeFragment inst){
        fragment = inst;
    }

    @Override
    public boolean onMenuItemClick(MenuItem menu) {
        if(menu.getItemId() == ViewIds.action_more_edit){
            fragment.allSelected = false;
            //작업목록이 있는 경우에만 편집창을 보여주기 위해서...
            if(fragment.listView.getAdapter().getCount() > 0)
            fragment.startActionMode();
        } else if(menu.getItemId() == ViewIds.action_more_sort){
            fragment.showSortDialog();
        } else if(menu.getItemId() == ViewIds.action_more_disconnect){
            fragment.showDisconnectDialog();
        }
        return true;
    }

}
