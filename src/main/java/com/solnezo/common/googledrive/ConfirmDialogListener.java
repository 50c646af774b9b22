/*
 * Handles the first button of confirm dialogs for the Drive list fragment, keyed by request code.
 * Code 100 resumes a download or stream after a mobile-data warning, 120 queues a failed download
 * list again, and 110 deletes the selected files and schedules a reload. Dialog data is read back
 * from the dialog found by its tag, so nothing happens if that dialog is no longer in the fragment
 * manager. The second and last buttons do nothing.
 */
package com.solnezo.common.googledrive;

import com.solnezo.common.dialog.ChooserCallback;
import com.solnezo.common.dialog.FragmentDialogConfirm;
import com.solnezo.common.player.PlayerSettings;
import com.google.api.services.drive.model.File;

import java.util.ArrayList;

class ConfirmDialogListener extends ChooserCallback {

    final GoogleDriveListFragment fragment;
    
    ConfirmDialogListener( GoogleDriveListFragment fragment )
    {
        this.fragment = fragment;
    }

    @Override
    protected void onFirst( int requestCode )
    {
        if ( requestCode == 100 )
        {
            // 3G message confirm
            FragmentDialogConfirm dialog = (FragmentDialogConfirm)fragment.getFragmentManager().findFragmentByTag( "DIALOG_CONFIRM_ALERT_3G" );
            
            if ( dialog != null )
            {
                // callfrom tells which action was waiting on the warning; a missing value ends the
                // handling here.
                String callFrom = dialog.getArguments().getString( "callfrom" );
                
                if ( callFrom != null )
                {
                    boolean canUseMobile = dialog.getArguments().getBoolean( "canUseMobile", false );
                    
                    // Unless the dialog carried canUseMobile as true, the mobile-data notification
                    // setting is turned on.
                    if ( !canUseMobile )
                    {
                        PlayerSettings.setUse3gNotification( fragment.context, true );
                    }
                    
                    if ( callFrom.equals("DOWNLOAD") )
                    {
                        fragment.checkExistingFiles( fragment.selectedFiles );
                    }
                    else if ( callFrom.equals("STREAM") )
                    {
                        // The loading indicator (420) is posted before the stream is started.
                        fragment.handler.sendEmptyMessage( 420 );
                        fragment.playStreamWithSubtitle();
                    }
                }
            }
        }
        else if ( requestCode == 120 )
        {
            FragmentDialogConfirm dialog = (FragmentDialogConfirm)fragment.getFragmentManager().findFragmentByTag( "DIALOG_CONFIRM_RETRY_DOWNLOAD" );
            
            if ( dialog != null )
            {
                // The payload must be an ArrayList of File; the cast is unchecked.
                ArrayList<File> retryList = (ArrayList<File>)dialog.getPayload();
                fragment.enqueueDownloads( retryList );
            }
        }
        else if ( requestCode == 110 )
        {
            // Each selected item is cast to a Drive File, and its id is passed to deleteFile one
            // file at a time.
            for ( int i = 0; i < fragment.selectedFiles.size(); i++ )
            {
                File file = (File)fragment.selectedFiles.get( i );
                
                fragment.deleteFile( file.getId() );
            }
            
            // After every selected item has been passed to deleteFile, the folder is
            // reloaded (450) 300 ms later.
            fragment.handler.sendEmptyMessageDelayed( 450, 300 );
        }
    }

    @Override
    protected void onSecond( int requestCode )
    {
        
    }

    @Override
    protected void onLast( int requestCode )
    {
        
    }

}
