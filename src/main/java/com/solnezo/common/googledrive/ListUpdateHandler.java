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

/**
 * Handler that applies Drive list state to the fragment's views. The no-argument Handler
 * constructor binds it to the creating thread's Looper, and msg.what selects the action.
 */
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
                // Messages can arrive after the fragment has lost its activity. Without an
                // activity, the settings and resource lookups below cannot run, so the rebuild is
                // skipped.
                if ( fragment.getActivity() != null )
                {
                    for ( int i = 0; i < GoogleDriveListFragment.pathStack.size(); i++ )
                    {
                        FolderEntry folder = GoogleDriveListFragment.pathStack.get( i );
                        pathText = pathText + folder.getName() ;
                    }
                    
                    // An empty pathStack yields an empty label, which is shown as "/".
                    if ( pathText.length() == 0 )
                    {
                        pathText = "/";
                    }
                    fragment.pathView.setText( pathText );
                    
                    fragment.allItems.clear();
                    fragment.allItems.addAll( fragment.fileListResult.getItems() );
                    
                    fragment.visibleItems.clear();
                    
                    // With subtitles hidden, folder and "video/" types are always kept. Any other
                    // row is dropped only when CommonUtil.isSubtitleFile reports true for it.
                    if ( PlayerSettings.isListShowSubtitle( fragment.getActivity() ) ) {
                        fragment.visibleItems.addAll( fragment.allItems );
                    } else {
                        for ( int i = 0; i < fragment.allItems.size(); i++ ) {
                            File row = (File)fragment.allItems.get(i);
                            if ( row.getMimeType().equals( "application/vnd.google-apps.folder" ) ||
                                    row.getMimeType().contains( "video/" ) ) {
                                fragment.visibleItems.add( row );
                            } else {
                                if ( ! CommonUtil.isSubtitleFile( fragment.getActivity(), row.getTitle() ) ) {
                                    fragment.visibleItems.add( row );
                                }
                            }
                        }
                    }
                    if ( fragment.visibleItems.size() > 0 )
                    {
                        fragment.emptyView.setVisibility( View.GONE );
                    }
                    else
                    {
                        fragment.emptyView.setVisibility( View.VISIBLE );
                    }
                    
                    
                    // Only the first two values of flag_sort_order pick a comparator. Any other
                    // stored value leaves the filter order as it is before the folder pass.
                    int sortOrder = PlayerSettings.getSortOrder( fragment.getActivity() );
                    
                    if ( sortOrder == Integer.parseInt( fragment.getResources().getStringArray( ArrayResIds.flag_sort_order )[0]) ) {
                        Collections.sort( fragment.visibleItems, new TitleComparator() );
                        
                    } else if ( sortOrder == Integer.parseInt( fragment.getResources().getStringArray( ArrayResIds.flag_sort_order )[1]) ) {
                        
                        Collections.sort( fragment.visibleItems, new ModifiedDateComparator() );
                        
                    }
                    
                    // Collections.sort is stable, so this pass moves folders ahead while keeping
                    // the title or date order within each group. It must stay the last sort.
                    Collections.sort( fragment.visibleItems, new FolderFirstComparator() );
                    
    
                    fragment.fileAdapter.clear();
                    fragment.fileAdapter.addAll( fragment.visibleItems );
                    fragment.fileAdapter.notifyDataSetChanged();
                }
                break;
            }
            // Show the loading indicator
            case 420:
            {
                // Also requires isAdded, so showLoading runs only while the fragment is attached.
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
                if ( fragment.quota != null )
                {
                    long totalSize = fragment.quota.getQuotaBytesTotal();
                    long usedSize = fragment.quota.getQuotaBytesUsed();
                    
                    fragment.limitText.setText( CommonUtil.formatFileSize( totalSize ) );
                    fragment.usedText.setText( CommonUtil.formatFileSize( usedSize ) );
                    
                    // The bar works in MiB so byte counts fit in an int. For example, 16106127360
                    // bytes / 1024 / 1024 = 15360.
                    fragment.quotaBar.setMax( (int)(totalSize / 1024 / 1024) );
                    // Zero or negative used sizes show an empty bar.
                    if ( usedSize > 0 )
                    {
                        fragment.quotaBar.setProgress( (int)(usedSize / 1024 / 1024) );
                    }
                    else
                    {
                        fragment.quotaBar.setProgress( 0 );
                    }
                }
                break;
            }
            // Reload the current folder
            case 450:
            {
                fragment.beginFolderLoad();
                try
                {
                    // With no folder on pathStack, peek throws, and nothing is reloaded after
                    // beginFolderLoad.
                    GoogleDriveListFragment.loadFolderFiles( fragment, GoogleDriveListFragment.pathStack.peek().getId() );
                }
                catch ( EmptyStackException ignored )
                {
                    
                }
                break;
            }
            // Start playback with the given video and subtitle
            case 460:
            {
                // msg.obj must be an Intent with "videoUrl" and "subtitleUrl" extras. An empty
                // subtitleUrl means playback without a subtitle file.
                Intent intentData = (Intent) msg.obj;
                
                String videoUrl = intentData.getStringExtra( "videoUrl" );
                String subtitleUrl = intentData.getStringExtra( "subtitleUrl" );
                
                GoogleDriveListFragment.log( "### VideoUrl = " + videoUrl + ", SubtitleUrl = " + subtitleUrl );
                
                GoogleDriveListFragment.startPlayVideo( fragment, videoUrl, subtitleUrl );
                
                break;
            }
            // Audio codec not supported
            case 410:
            {
                // Posted by PlayVideoTask when an unsupported audio codec is found and the notice
                // is enabled.
                Toast.makeText( fragment.context, StringResourceIds.toast_not_support_ac3_dts, Toast.LENGTH_SHORT ).show();
                break;
            }
        }
    }
}
