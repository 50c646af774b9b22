/*
 * Deletes one Drive file by id through the fragment's Drive service, as a Runnable.
 */
package com.solnezo.common.googledrive;

import java.io.IOException;

class DeleteFileTask implements Runnable {

    final GoogleDriveListFragment fragment;
    
    private final String fileId;
    
    DeleteFileTask( GoogleDriveListFragment fragment, String id )
    {
        this.fragment = fragment;
        this.fileId = id;
    }

    @Override
    public void run() {
        try
        {
            // An IOException is swallowed and nothing is posted, so the caller gets no result.
            fragment.driveService.files().delete( fileId )
                .execute();
        }
        catch ( IOException e )
        {
            
        }
    }
}
