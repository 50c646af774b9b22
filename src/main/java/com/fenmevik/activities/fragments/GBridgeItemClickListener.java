/*
 * Handles a tap in the remote file list. Without a network connection it only shows the
 * disconnected notice. A directory first clears the selection flag through checkChangeListener;
 * the ".." entry then goes up, and any other directory pushes its path onto pathStack and reloads.
 * A file is handed to requestStreaming.
 */
package com.fenmevik.activities.fragments;

import android.view.View;
import android.widget.AdapterView;

import com.fenmevik.utils.CommonUtil;
import com.fenmevik.utils.Logger;
import com.fenmevik.withgombridge.json.GomBridgeItem;

class GBridgeItemClickListener implements AdapterView.OnItemClickListener {
    final GBridgeFragment fragment;
    GBridgeItemClickListener(final GBridgeFragment gFragment) {
        fragment = gFragment;
    }

    @Override
    public void onItemClick(
            final AdapterView<?> adapterView, 
            final View view, 
            final int position, 
            final long id) {
        Logger.debug("JAVA::GBridgeFragment", "OnItemClickListener");
        
        if(!CommonUtil.isNetworkConnected(fragment.context)) {
            fragment.showNetworkDisconnected();
        } else {
            final GomBridgeItem item = (GomBridgeItem) fragment.listView.getItemAtPosition(position);

            // A null item, for example from a position outside the adapter, is ignored.
            if(item != null) { 
                if(item.isDir() == true) {
                    
                    // Reporting false drops any checked state when the folder changes; if the
                    // listener is a GBridgeSelectionListener, this sets checkedCount to 0.
                    if(fragment.checkChangeListener!=null) {
                        fragment.checkChangeListener.onFlagChanged(false);
                    }
                    
                    // ".." goes through navigateBack instead of pushing its own path, so pathStack
                    // does not grow when moving up.
                    if ("..".equals(item.getName())) {
                        fragment.navigateBack();
                    } else {
                        fragment.pathStack.add(item.getPath());
                        fragment.loadCurrentPath();
                    }
                } else {
                    fragment.requestStreaming(item);
                }
            }
        }
    }
}
