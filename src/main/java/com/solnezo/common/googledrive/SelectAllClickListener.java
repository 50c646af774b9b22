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
        // Flips selectAll and applies it to every visible row. Indices follow visibleItems, so the
        // adapter must hold the same rows in the same order.
        fragment.selectAll = !fragment.selectAll;
        
        for ( int i = 0; i < fragment.visibleItems.size(); i++ )
        {
            fragment.fileAdapter.setChecked( i, fragment.selectAll );
        }
        fragment.fileAdapter.notifyDataSetChanged();
        if ( fragment.selectAll )
        {
            fragment.showMessage( DrawableRes.check_selectall_on );
        }
        else
        {
            fragment.showMessage( DrawableRes.check_selectall_off );
        }
    }
    
}
