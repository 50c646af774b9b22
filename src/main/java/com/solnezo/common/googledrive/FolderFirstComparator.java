/*
 * Orders Drive files so that folders, found by the folder MIME type, come before all other files.
 * Two folders, or two non-folders, compare as equal, so a stable sort keeps their earlier order.
 */
package com.solnezo.common.googledrive;

import com.google.api.services.drive.model.File;

import java.util.Comparator;

public class FolderFirstComparator implements Comparator {

    @Override
    public int compare( Object lhs, Object rhs )
    {
        return compareItems( (File)lhs, (File)rhs );
    }
    
    public int compareItems( File a, File b )
    {
        boolean aFolder = a.getMimeType().equals( "application/vnd.google-apps.folder" );
        boolean bFolder = b.getMimeType().equals( "application/vnd.google-apps.folder" );
        
        if ( aFolder == bFolder )
        {
            return 0;
        }
        else
        {
            // A negative result puts a first.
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
