package com.solnezo.common.googledrive;

import com.google.a.b.a.a.v;

import java.util.Comparator;

public class FolderFirstComparator implements Comparator {

    @Override
    public int compare( Object lhs, Object rhs )
    {
        return compareItems( (v)lhs, (v)rhs );
    }
    
    /**
     * Folders sort before non-folders, and all other pairs compare equal. A stable sort therefore
     * keeps the earlier order within each group.
     */
    public int compareItems( v a, v b )
    {
        boolean aFolder = a.H().equals( "application/vnd.google-apps.folder" );
        boolean bFolder = b.H().equals( "application/vnd.google-apps.folder" );
        
        if ( aFolder == bFolder )
        {
            return 0;
        }
        else
        {
            if ( aFolder )
            {
                return -1;
            }
            else
            {
                return 1;
            }
        }
    }
}
