package com.solnezo.common.googledrive;

import android.view.View;

import com.fenmevik.gomplayer.DrawableRes;

class SelectAllClickListener implements View.OnClickListener {

    final GoogleDriveListFragment fragment;
    
    SelectAllClickListener( GoogleDriveListFragment fragment )
    {
        this.fragment = fragment;
    }

    @Override
    public void onClick( View v )
    {
        // Flips allSelected and applies it to every visible row. Indices follow displayedFiles, so the
        // adapter must hold the same rows in the same order.
        fragment.allSelected = !fragment.allSelected;
        
        for ( int i = 0; i < fragment.displayedFiles.size(); i++ )
        {
            fragment.adapter.setChecked( i, fragment.allSelected );
        }
        fragment.adapter.notifyDataSetChanged();
        if ( fragment.allSelected )
        {
            fragment.setCloseButtonBackground( DrawableRes.check_selectall_on );
        }
        else
        {
            fragment.setCloseButtonBackground( DrawableRes.check_selectall_off );
        }
    }
    
}
