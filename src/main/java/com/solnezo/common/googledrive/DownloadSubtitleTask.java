/*
 * Downloads a Drive subtitle file to a temporary file in the app cache, then asks the fragment's
 * handler to start playback. In every branch it posts message 460 after 100 ms, with an Intent
 * that holds videoUrl and subtitleUrl; ListUpdateHandler passes both to playVideo. The subtitle
 * path is the temporary file's absolute path, or an empty string when no file was created.
 */
package com.solnezo.common.googledrive;

import android.content.Intent;
import android.os.Message;

import com.fenmevik.gomplayer.AppContext;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

class DownloadSubtitleTask implements Runnable {

    final GoogleDriveListFragment fragment;
    
    private final com.google.api.services.drive.model.File driveFile;
    private final String videoUrl;
    
    DownloadSubtitleTask( GoogleDriveListFragment fragment, com.google.api.services.drive.model.File file, String videoUrl ) {
        this.fragment = fragment;
        this.driveFile = file;
        this.videoUrl = videoUrl;
    }

    @Override
    public void run()
    {
        // When driveFile.getDownloadUrl() is null or empty, no download happens, and playback is requested with
        // an empty subtitle path.
        if ( driveFile.getDownloadUrl() != null && driveFile.getDownloadUrl().length() > 0 )
        {
            InputStream inputStream = null;
            OutputStream outputStream = null;
            
            File tmpFile = null;
            
            try
            {
                // The GET request is built from the Drive service's request factory, so it goes
                // through the same HTTP setup as the API calls; getContent returns the response
                // body as a stream.
                inputStream = fragment.driveService.getRequestFactory().buildGetRequest( new com.google.api.client.http.GenericUrl( driveFile.getDownloadUrl() ) )
                                                    .execute()
                                                    .getContent();
                
                
                // The file extension comes from driveFile.getFileExtension(). The file sits in the app cache and
                // is marked for deletion when the VM exits.
                tmpFile = File.createTempFile( "subtitle-", "."+driveFile.getFileExtension(), AppContext.getContext().getCacheDir() );
                tmpFile.deleteOnExit();
                
                outputStream = new FileOutputStream( tmpFile );
                
                // The copy runs in 1024-byte chunks until read returns -1, so a 2500-byte body is
                // written as 1024, 1024 and 452 bytes.
                byte [] buffer = new byte[1024];
                int length = 0;
                
                while ( ( length = inputStream.read( buffer ) ) != -1 )
                {
                    outputStream.write( buffer, 0, length );
                }
                
                inputStream.close();
                
                outputStream.flush();
                outputStream.close();
            }
            catch ( IOException e )
            {
                // Both catch blocks only log. The finally block still posts 460, so playback is
                // requested even when the download fails.
                GoogleDriveListFragment.debugLog( "IOException __ e = " + e );
            } catch(Exception e1) {
            	GoogleDriveListFragment.debugLog( "Exception __ e = " + e1 );
			} finally {
                
                // The streams are closed again here so that an exception during the copy does not
                // leave them open; errors from close are ignored.
                try { if ( inputStream != null ) inputStream.close(); } catch ( IOException ignored ) {}
                try { if ( outputStream != null ) outputStream.close(); } catch ( IOException ignored ) {}
                
                Message message = new Message();
                message.what = 460;
                
                
                Intent intent = new Intent();
                intent.putExtra( "videoUrl", videoUrl );
                // tmpFile stays null when the request or createTempFile throws, which gives an
                // empty subtitle path.
                intent.putExtra( "subtitleUrl", (tmpFile == null ? "" : tmpFile.getAbsolutePath() ) );
                
                message.obj = intent;
                
                fragment.handler.sendMessageDelayed( message, 100 );
            }
            
        } else {
            
            Message message = new Message();
            message.what = 460;
            
            Intent intent = new Intent();
            intent.putExtra( "videoUrl", videoUrl );
            intent.putExtra( "subtitleUrl", "" );
            
            message.obj = intent;
            
            fragment.handler.sendMessageDelayed( message, 100 );
        }
    }

}
