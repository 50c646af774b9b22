/*
 * Turns transfer and item broadcasts into fragment updates. A Google Drive download state change
 * asks TransferService for the current download list. A Transfer_Get_Item broadcast with a
 * download list hands that list to the adapter. Click and long-click broadcasts pass a row
 * position on to onItemClicked or showItemMenu.
 */
package com.solnezo.common.googledrive;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.fenmevik.transfer.TransferItem;
import com.fenmevik.transfer.TransferItem.CloudType;
import com.fenmevik.transfer.TransferItem.TransferType;
import com.fenmevik.transfer.TransferService;

import java.util.ArrayList;

class TransferEventReceiver extends BroadcastReceiver {
    
    final GoogleDriveListFragment fragment;
    
    TransferEventReceiver( GoogleDriveListFragment fragment )
    {
        this.fragment = fragment;
    }

    @Override
    public void onReceive( Context context, Intent intent )
    {
        String action = intent.getAction();
        if ( "com.fenmevik.transfer.Transfer_State_Change".equals( action ) )
        {
            TransferItem item = intent.getParcelableExtra( "Transfer_Item" );
            
            // A missing item, or one from another cloud type, is ignored, and upload changes do
            // nothing.
            if ( item != null && item.getCloudType() == CloudType.GOOGLEDRIVE )
            {
                if ( item.getTransferType() == TransferType.UPLOAD )
                {
                    // Nothing to do for uploads
                }
                else if ( item.getTransferType() == TransferType.DOWNLOAD )
                {
                    TransferService.sendRequestItem( fragment.context, CloudType.GOOGLEDRIVE, TransferType.DOWNLOAD );
                }
            }
        }
        else if ( "com.fenmevik.transfer.Transfer_Get_Item".equals( action ) )
        {
            TransferType ttype = intent.getParcelableExtra( "Transfer_Type" );
            
            // Only download lists reach the adapter; other transfer types are dropped.
            if ( ttype == TransferType.DOWNLOAD )
            {
                ArrayList<TransferItem> items = intent.getParcelableArrayListExtra( "Transfer_Item" );
                fragment.adapter.setItems( items );
            }
        }
        else if ( "com.fenmevik.player.file.onclick".equals( action ) )
        {
            // A missing position defaults to 0, the first row.
            int position = intent.getIntExtra( "position", 0 );
            
            fragment.onItemClicked( position );
            
        }
        else if ( "com.fenmevik.player.file.onlongclick".equals( action ) )
        {
            int position = intent.getIntExtra( "position", 0 );
            // A missing transfer flag defaults to false.
            Boolean transfer = intent.getBooleanExtra( "transfer", false );
            
            fragment.showItemMenu( position, transfer );
            
        }
    
    }

}
