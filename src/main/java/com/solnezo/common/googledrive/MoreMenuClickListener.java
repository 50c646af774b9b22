/*
 * Handles the Drive list's overflow menu. Edit starts action mode. Sort and show open chooser
 * dialogs whose results go to fragment.subtitleDownloadListener under request codes 140 and 150.
 * The subtitle item flips the show-subtitles setting and posts 400 so the list is filtered again.
 * Unknown item ids return false, which leaves the click unconsumed.
 */
package com.solnezo.common.googledrive;

import android.support.v7.widget.PopupMenu;
import android.view.MenuItem;

import com.solnezo.common.dialog.FragmentDialogChooser;
import com.solnezo.common.player.PlayerSettings;
import com.fenmevik.gomplayer.ArrayResIds;
import com.fenmevik.gomplayer.StringResourceIds;
import com.fenmevik.gomplayer.ViewIds;

class MoreMenuClickListener implements PopupMenu.OnMenuItemClickListener {
    
    final GoogleDriveListFragment fragment;
    
    MoreMenuClickListener( GoogleDriveListFragment fragment ) {
        this.fragment = fragment;
    }

    @Override
    public boolean onMenuItemClick( MenuItem item ) {
        
        boolean handled = true;
        
        if ( item.getItemId() == ViewIds.action_more_edit )
        {
            // Action mode starts only when the adapter has at least one row.
            if ( fragment.adapter.getCount() > 0 ) {
                fragment.startActionMode();
            }
            
        } else if ( item.getItemId() == ViewIds.action_more_sort ) {
            int selected = PlayerSettings.getSortOrder( fragment.getActivity() );
            // The stored order becomes a zero-based chooser index by subtracting the first
            // flag_sort_order value; if that value were 10 and the stored order 11, item 1 would
            // be preselected.
            selected = selected - Integer.parseInt( fragment.getResources().getStringArray( ArrayResIds.flag_sort_order )[0] );
            FragmentDialogChooser dialog = FragmentDialogChooser.newInstance( fragment.subtitleDownloadListener, 
                    140, 
                    StringResourceIds.TITLE_SORT_ORDER, 
                    ArrayResIds.array_sort_order,
                    selected,
                    2, 
                    false );
            dialog.show( fragment.getFragmentManager(), "DIALOG_CHOOSER_SORT" );
            
        } else if ( item.getItemId() == ViewIds.action_more_show ) {
            // The show mode is stored as the chooser index itself, which matches what
            // ChooserDialogListener saves for request 150.
            int selected = PlayerSettings.getFileShowMode( fragment.context );
            FragmentDialogChooser dialog = FragmentDialogChooser.newInstance( fragment.subtitleDownloadListener, 
                    150, 
                    StringResourceIds.txt_menu_show, 
                    ArrayResIds.array_show,
                    selected,
                    1, 
                    true );
            dialog.show( fragment.getFragmentManager(), "DIALOG_CHOOSER_SHOW_MODE" );
            
        } else if ( item.getItemId() == ViewIds.action_more_subtitle ) {
            
            PlayerSettings.setListShowSubtitle( fragment.context, !( PlayerSettings.isListShowSubtitle( fragment.context )) );
            
            fragment.handler.sendEmptyMessage( 400 );
            
        } else {
            handled = false;
        }
        
        return handled;
    }
}
