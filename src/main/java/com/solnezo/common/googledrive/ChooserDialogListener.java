/*
 * Routes chooser-dialog results back into the Drive list fragment. Request 130 turns a menu choice
 * on the selected files into a delete confirmation, a download check or a stream check. Request
 * 150 swaps the list between a list layout and a staggered grid and stores the choice. Request 140
 * only asks the fragment's handler to rebuild the list. The listener keeps no state of its own and
 * works through the fragment's selectedFiles, displayedFiles, adapter, listView, gridView and
 * handler.
 */
package com.solnezo.common.googledrive;

import android.view.View;

import com.solnezo.common.dialog.FragmentDialogConfirm;
import com.solnezo.common.dialog.SubtitleDownloadListener;
import com.solnezo.common.player.PlayerSettings;
import com.fenmevik.gomplayer.LayoutResources;
import com.fenmevik.gomplayer.StringResourceIds;
import com.google.api.services.drive.model.File;

class ChooserDialogListener extends SubtitleDownloadListener {

    final GoogleDriveListFragment fragment;
    
    ChooserDialogListener( GoogleDriveListFragment fragment )
    {
        this.fragment = fragment;
    }

    @Override
    protected void onStart( int requestCode )
    {
        // Message 400 makes ListUpdateHandler rebuild the list, which reads the sort order from
        // PlayerSettings again and re-sorts.
        if ( requestCode == 140 )
        {
            fragment.handler.sendEmptyMessage( 400 );
        }
    }

    @Override
    protected void onSubtitleChosen( int requestCode, int which )
    {
        if ( requestCode == 130 )
        {
            if ( which == 0 )
            {
                String title = "";
                
                String message = "";
                
                // A single selection puts the file's title, wrapped in font markup, inside the
                // message; zero or several selections use the generic multi-file text.
                if ( fragment.selectedFiles.size() == 1 )
                {
                    title = "<font color='#F5565B'>\"" + ((File)fragment.selectedFiles.get(0)).getTitle() + "\"</font>";
                    message = fragment.getString( StringResourceIds.txt_cloud_delete_msg_single );
                    message = String.format( message, title );
                }
                else
                {
                    message = fragment.getString( StringResourceIds.txt_cloud_delete_msg_multi );
                }
                // Request code 110 is the one ConfirmDialogListener.onFirst answers by deleting
                // every selected file.
                FragmentDialogConfirm dialog = FragmentDialogConfirm.newInstance( fragment.chooserCallback, 
                        110, 
                        fragment.getString( StringResourceIds.txt_delete ),
                        message );
                
                dialog.show( fragment.getFragmentManager(), "DIALOG_CONFIRM_DELETE" );
            }
            else if ( which == 1 )
            {
                fragment.checkDownload();
            }
            else if ( which == 2 )
            {
                fragment.checkStreamPlay();
            }
        }
        else if ( requestCode == 150 )
        {
            if ( which == 0 )
            {
                // A new adapter with the chosen row layout replaces fragment.adapter, so later
                // code that uses the adapter talks to the view made visible here.
                fragment.adapter = new GoogleDriveFileAdapter( fragment, fragment.getActivity(), LayoutResources.item_cloud_listview );
                
                fragment.listView.setAdapter( fragment.adapter );
                fragment.listView.setVisibility( View.VISIBLE );
                fragment.gridView.setVisibility( View.GONE );
            }
            else if ( which == 1 )
            {
                fragment.adapter = new GoogleDriveFileAdapter( fragment, fragment.getActivity(), LayoutResources.item_cloud_staggeredgridview );
                
                fragment.gridView.setAdapter( fragment.adapter );
                fragment.gridView.setVisibility( View.VISIBLE );
                fragment.listView.setVisibility( View.GONE );
            }
            
            // This runs for any value of which, so a value other than 0 or 1 keeps the current
            // adapter, still refills it and stores that value as the show mode.
            fragment.adapter.clear();
            fragment.adapter.addAll( fragment.displayedFiles );
            fragment.adapter.notifyDataSetChanged();
            
            PlayerSettings.setFileShowMode( fragment.context, which );
        }
    
    }

}
