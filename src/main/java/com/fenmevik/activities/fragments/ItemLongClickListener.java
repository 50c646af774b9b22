/*
 * On a long press of a file row, sets fragment.loading and opens the item menu.
 * FTPItemClickListener checks that flag before acting on a tap, and AlertDialogCallback clears it
 * for request code 200. Directories and null entries are left alone and reported as handled by
 * returning true; files return false. fragment.selectedItem is cleared before
 * fragment.showItemMenu gets the file and its downloaded flag.
 */
package com.fenmevik.activities.fragments;

import android.view.View;
import android.widget.AdapterView;

import org.apache.commons.net.ftp.FTPFile;

class ItemLongClickListener implements AdapterView.OnItemLongClickListener {
    final GFTPListFragment fragment;

    ItemLongClickListener(GFTPListFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public boolean onItemLongClick(AdapterView<?> parent, View view, int position, long id) {
        boolean ret = true;
        FTPFile file = (FTPFile) fragment.listView.getItemAtPosition(position);
        View tv = view.findViewById(com.fenmevik.gomplayer.ViewIds.item_tv_title);
        if(file != null) {
            if(file.isDirectory() == false) {
                fragment.loading = true;
                boolean downloaded = false;
                // The title view's tag holds a Boolean download flag. It is read only when isFile() is
                // true.
                if(file.isFile()) {
                    downloaded = ((Boolean)tv.getTag()).booleanValue();
                }
                fragment.selectedItem = null;
                fragment.showItemMenu(file, downloaded);
                ret = false;
            }
        }

        return ret;
    }
}
