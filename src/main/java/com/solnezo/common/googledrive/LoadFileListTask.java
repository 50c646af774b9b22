/*
 * Loads the children of one Drive folder for the fragment. It posts 420 to show loading, then
 * queries for non-trashed folders, video, SMIL and .srt octet-stream files. It stores the FileList
 * in fragment.driveObject and posts 400 to rebuild the list. The finally block posts 430 on every
 * path, so loading is hidden after errors too.
 */
package com.solnezo.common.googledrive;

import com.google.api.services.drive.Drive;

import com.google.api.services.drive.model.FileList;

import java.io.IOException;

class LoadFileListTask implements Runnable {

    final GoogleDriveListFragment fragment;
    
    private final String folderId;
    
    LoadFileListTask( GoogleDriveListFragment fragment, String folderId ) {
        this.fragment = fragment;
        this.folderId = folderId;
    }

    @Override
    public void run()
    {
        
        try
        {
            fragment.handler.sendEmptyMessageDelayed( 420, 100 );
            
            Drive.Files.List listQuery = fragment.driveService.files().list();
            // folderId is placed between single quotes as it is, forming the parents clause of the
            // Drive query.
            listQuery.setQ( "'" + folderId + "'" + " in parents and trashed=false and (mimeType contains 'application/vnd.google-apps.folder' or mimeType contains 'video/' or mimeType contains 'application/smil' or (mimeType contains 'application/octet-stream' and title contains '.srt'))" );
            
            // The previous result is cleared only after the new result has arrived. The rebuild (400) is posted
            // only once the new result is assigned.
            FileList newList = listQuery
                                .execute();

            if ( fragment.driveObject != null )
            {
                fragment.driveObject.clear();
            }

            
            fragment.driveObject = newList;
            
            fragment.handler.sendEmptyMessageDelayed( 400, 100 );
            
        }
        catch ( com.google.api.client.googleapis.extensions.android.gms.auth.UserRecoverableAuthIOException apiE )
        {
            // A recoverable auth error hands its Intent to showError with code 320. Other
            // IOExceptions are ignored, and the previous driveObject stays.
            fragment.showError( apiE.getIntent(), 320 );
        }
        catch ( IOException e )
        {
            
        }
        finally
        {
            fragment.handler.sendEmptyMessageDelayed( 430, 100 );
        }
        
    }

}
