/*
 * Asks the media scanner to rescan one file and, once the scan reports back, removes leftovers
 * when the file is gone or has zero length. The constructor connects, the connected callback
 * starts the scan, and the completion callback cleans up and then disconnects. A directory of zero
 * length is deleted from disk; otherwise matching rows are deleted from the external video table.
 */
package com.solnezo.common.cache;

import android.content.Context;
import android.database.Cursor;
import android.media.MediaScannerConnection;
import android.net.Uri;
import android.provider.MediaStore;
import android.provider.MediaStore.Video;

import com.fenmevik.gomplayer.AppContext;
import com.fenmevik.utils.Logger;

import java.io.File;

public class MediaScanCleaner implements MediaScannerConnection.MediaScannerConnectionClient {
    private final static String TAG = MediaScanCleaner.class.getSimpleName();

    private MediaScannerConnection scanner;
    private File file;

    public MediaScanCleaner(Context context, File file) {
        this.file = file;
        scanner = new MediaScannerConnection(context, this);
        scanner.connect();
    }

    @Override
    public void onMediaScannerConnected() {
        // scanFile can only be issued once the connection is up, which is why it is called here
        // and not in the constructor.
        scanner.scanFile(file.getAbsolutePath(), null);
    }

    @Override
    public void onScanCompleted(String path, Uri uri) {
        Logger.info(TAG, "onScanCompleted path:" + path);
        Logger.info(TAG, "onScanCompleted uri:" + uri);

        File oldFile = new File(path);
        // This reduces to "missing or zero length". An existing non-empty file leaves both disk
        // and media store untouched.
        if(!oldFile.exists() || (oldFile.exists() && oldFile.length() <= 0)) {
            if(oldFile.isDirectory()) {
                Logger.info(TAG, "oldFile.delete():" + oldFile.delete());
            } else {
                String data[] = {Video.Media.DATA, Video.Media.TITLE, Video.Media._ID};
                Cursor c = AppContext.getContext().getContentResolver().query(MediaStore.Video.Media.EXTERNAL_CONTENT_URI,
                                            data,
                                            null, null,
                                            null);
                if(c != null) {
                    while(c.moveToNext()) {
                        // Column 0 is DATA, so a row matches when its path equals the file's path
                        // ignoring case. The delete then removes rows whose DATA equals the
                        // scanned path.
                        if (oldFile.getAbsolutePath().equalsIgnoreCase(c.getString(0))) {
                            AppContext.getContext().getContentResolver().delete(MediaStore.Video.Media.EXTERNAL_CONTENT_URI, Video.Media.DATA + "=?", new String[]{path});
                            Logger.error(TAG, "DELETE Index = " + c.getPosition() + " : c.1 ("+c.getString(1)+")" + c.getString(0));
                        }
                    }
                    c.close();
                }
            }
        }

        // Closes the connection opened in the constructor, after its single scan.
        scanner.disconnect();
    }
}
