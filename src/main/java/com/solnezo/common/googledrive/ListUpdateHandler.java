/*
 * Runs the Drive list fragment's UI updates on the handler's thread, keyed by msg.what: 400
 * rebuilds the path label and file list, 410 shows an unsupported-codec toast, 420 and 430 show
 * and hide loading, 440 shows the storage quota, 450 reloads the quota and the current folder, and
 * 460 starts playback. Background tasks fill fragment.driveObject and fragment.driveApi and then
 * post these codes, and this handler turns that shared state into views. The static folderStack
 * supplies both the path label and the folder to reload.
 */
package com.solnezo.common.googledrive;

import android.content.Intent;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.Toast;

import com.google.api.services.drive.model.File;
import com.solnezo.common.player.PlayerSettings;
import com.fenmevik.activities.AbBaseActivity;
import com.fenmevik.gomplayer.ArrayResIds;
import com.fenmevik.gomplayer.StringResourceIds;
import com.fenmevik.utils.CommonUtil;

import java.util.Collections;
import java.util.EmptyStackException;

class ListUpdateHandler extends Handler {
    
    final GoogleDriveListFragment fragment;
    
    ListUpdateHandler(GoogleDriveListFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void handleMessage( Message msg )
    {
        String pathText = "";
        switch( msg.what )
        {
            // Rebuild the path label and the visible file list
            case 400:
            {
                if ( fragment.getActivity() != null )
                {
                    // Folder names are joined in index order with nothing inserted between them.
                    for ( int i = 0; i < GoogleDriveListFragment.folderStack.size(); i++ )
                    {
                        FolderEntry folder = GoogleDriveListFragment.folderStack.get( i );
                        pathText = pathText + folder.getName() ;
                    }
                    
                    // An empty folderStack yields an empty label, which is shown as "/".
                    if ( pathText.length() == 0 )
                    {
                        pathText = "/";
                    }
                    fragment.currentPathView.setText( pathText );
                    
                    fragment.allFiles.clear();
                    // allFiles keeps the unfiltered result of the last folder load, and
                    // displayedFiles is rebuilt from it on every 400.
                    fragment.allFiles.addAll( fragment.driveObject.getItems() );
                    
                    fragment.displayedFiles.clear();
                    
                    // With the subtitle setting on, every item is shown. Otherwise folders and
                    // video types are always kept, and any other file is dropped only when
                    // CommonUtil.isSubtitleFile matches its title.
                    if ( PlayerSettings.isListShowSubtitle( fragment.getActivity() ) ) {
                        fragment.displayedFiles.addAll( fragment.allFiles );
                    } else {
                        for ( int i = 0; i < fragment.allFiles.size(); i++ ) {
                            File row = (File)fragment.allFiles.get(i);
                            if ( row.getMimeType().equals( "application/vnd.google-apps.folder" ) ||
                                    row.getMimeType().contains( "video/" ) ) {
                                fragment.displayedFiles.add( row );
                            } else {
                                if ( ! CommonUtil.isSubtitleFile( fragment.getActivity(), row.getTitle() ) ) {
                                    fragment.displayedFiles.add( row );
                                }
                            }
                        }
                    }
                    if ( fragment.displayedFiles.size() > 0 )
                    {
                        fragment.emptyView.setVisibility( View.GONE );
                    }
                    else
                    {
                        fragment.emptyView.setVisibility( View.VISIBLE );
                    }
                    
                    
                    int sortOrder = PlayerSettings.getSortOrder( fragment.getActivity() );
                    
                    // The stored sort order is compared with the first and second entries of
                    // flag_sort_order, parsed as ints, to choose title or modified-date order; any
                    // other value keeps the server's order before the folder pass.
                    if ( sortOrder == Integer.parseInt( fragment.getResources().getStringArray( ArrayResIds.flag_sort_order )[0]) ) {
                        Collections.sort( fragment.displayedFiles, new TitleComparator() );
                        
                    } else if ( sortOrder == Integer.parseInt( fragment.getResources().getStringArray( ArrayResIds.flag_sort_order )[1]) ) {
                        
                        Collections.sort( fragment.displayedFiles, new ModifiedDateComparator() );
                        
                    }
                    
                    // Applied last: Collections.sort is stable, so folders move to the top while
                    // each group keeps the order from the sort above.
                    Collections.sort( fragment.displayedFiles, new FolderFirstComparator() );
                    
    
                    // The adapter is refilled in displayedFiles order, so adapter positions equal
                    // displayedFiles indices.
                    fragment.adapter.clear();
                    fragment.adapter.addAll( fragment.displayedFiles );
                    fragment.adapter.notifyDataSetChanged();
                }
                break;
            }
            // Show the loading indicator
            case 420:
            {
                // Showing the indicator also needs the fragment to be added; hiding it needs only
                // an activity.
                if ( fragment.getActivity() != null && fragment.isAdded() )
                    ((AbBaseActivity)fragment.getActivity()).showLoading();
                
                break;
            }
            
            // Hide the loading indicator
            case 430:
            {
                if ( fragment.getActivity() != null )
                    ((AbBaseActivity)fragment.getActivity()).hideLoading();
                break;
            }
            // Show the storage quota
            case 440:
            {
                if ( fragment.driveApi != null )
                {
                    long totalSize = fragment.driveApi.getQuotaBytesTotal();
                    long usedSize = fragment.driveApi.getQuotaBytesUsed();
                    
                    fragment.totalSizeView.setText( CommonUtil.formatFileSize( totalSize ) );
                    fragment.usedSizeView.setText( CommonUtil.formatFileSize( usedSize ) );
                    
                    // The progress bar counts in MiB: 16106127360 total bytes give a max of 15360,
                    // and 524288000 used bytes give 500. A usage of zero or less sets the progress
                    // to 0.
                    fragment.sizeProgress.setMax( (int)(totalSize / 1024 / 1024) );
                    if ( usedSize > 0 )
                    {
                        fragment.sizeProgress.setProgress( (int)(usedSize / 1024 / 1024) );
                    }
                    else
                    {
                        fragment.sizeProgress.setProgress( 0 );
                    }
                }
                break;
            }
            // Reload the current folder
            case 450:
            {
                // The quota is reloaded even when folderStack is empty; only the folder reload
                // needs a top entry.
                fragment.loadQuota();
                try
                {
                    // With no folder on folderStack, peek throws, and nothing is reloaded after
                    // loadQuota.
                    fragment.loadFolder( GoogleDriveListFragment.folderStack.peek().getFolderId() );
                }
                catch ( EmptyStackException ignored )
                {
                    
                }
                break;
            }
            // Start playback with the given video and subtitle
            case 460:
            {
                // msg.obj must be an Intent that carries videoUrl and subtitleUrl, as
                // DownloadSubtitleTask posts it.
                Intent intentData = (Intent) msg.obj;
                
                String videoUrl = intentData.getStringExtra( "videoUrl" );
                String subtitleUrl = intentData.getStringExtra( "subtitleUrl" );
                
                GoogleDriveListFragment.debugLog( "### VideoUrl = " + videoUrl + ", SubtitleUrl = " + subtitleUrl );
                
                fragment.playVideo( videoUrl, subtitleUrl );
                
                break;
            }
            // Audio codec not supported
            case 410:
            {
                // PlayVideoTask posts this when it finds a listed audio codec; the toast uses the
                // fragment's stored context.
                Toast.makeText( fragment.context, StringResourceIds.toast_not_support_ac3_dts, Toast.LENGTH_SHORT ).show();
                break;
            }
        }
    }
}
