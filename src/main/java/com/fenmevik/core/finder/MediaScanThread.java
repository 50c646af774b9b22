/*
 * Background scan that reports video files, and optionally subtitle files, to the scanner's
 * internal listener. With the cache flag set it hands the whole job to the scanner's own finder.
 * Otherwise it walks the MediaStore video table and then, if asked, runs a Files-table query for
 * subtitle extensions, giving every non-hidden file a running 1-based index across both passes.
 * The running flag is shared between run and interrupt, so an interrupt stops either cursor loop
 * at its next row and suppresses onFinished.
 */
package com.fenmevik.core.finder;

import android.annotation.SuppressLint;
import android.database.Cursor;
import android.net.Uri;
import android.os.Build;
import android.provider.MediaStore;

import com.fenmevik.gomplayer.ArrayResIds;
import com.fenmevik.utils.CommonUtil;
import com.fenmevik.utils.Logger;

import java.io.File;
import java.util.ArrayList;

class MediaScanThread extends Thread {

    final MovieScanner finder;
    boolean scanSubtitles, useCache;
    /**
     * Volatile because interrupt clears it from another thread while run polls it between cursor
     * rows.
     */
    volatile boolean running = false;

    public MediaScanThread(MovieScanner finder, boolean scanSubtitles, boolean useCache) {
        super();

        this.finder = finder;
        this.scanSubtitles = scanSubtitles;
        this.useCache = useCache;
    }

    @Override
    @SuppressLint({"InlinedApi", "NewApi"})
    public void run() {

        // Cached mode never queries MediaStore here; the finder reports through the same listener.
        if (useCache) {
            finder.finder.startFinding(finder.internalListener);
        } else {
            running = true;
            // Shared by both passes, so subtitle indices continue after the videos: three visible
            // videos make the first subtitle index 4.
            int index = 0;
            Uri sourceUri = MediaStore.Video.Media.EXTERNAL_CONTENT_URI;

            String[] projection = new String[]{MediaStore.Video.Media.DATA,
                    MediaStore.Video.Media.TITLE};
            final Cursor c;

            c = finder.context.getContentResolver().query(sourceUri,
                    projection, null, null, null);

            if (c != null) {
                while (true) {
                    if (!c.moveToNext() || !running)
                        break;

                    File f = new File(c.getString(0));

                    Logger.warn(MovieScanner.TAG, "SCAN Index = " + index + " : c.1 ("
                            + c.getString(1) + ")" + f.getAbsolutePath());

                    // Hidden paths are skipped without using up an index, which keeps the reported
                    // indices consecutive.
                    if (!CommonUtil.isHiddenPath(f)) {
                        index = index + 1;
                        finder.internalListener.onFileFound(f, index);
                    }
                }
                c.close();
            }

            // An interrupted scan ends here, without calling onFinished or starting the subtitle
            // pass.
            if (running) {
                if (scanSubtitles) {

                    // MediaStore.Files exists only from API 11, so older devices fall back to the
                    // finder below.
                    if (Build.VERSION.SDK_INT > 10) {

                        long startTime = System.currentTimeMillis();

                        sourceUri = MediaStore.Files.getContentUri("external");
                        projection = new String[]{MediaStore.Video.Media.DATA,
                                MediaStore.Video.Media.TITLE};
                        String selection = "";
                        ArrayList<String> argument = new ArrayList<String>();

                        // Matches non-media rows outside Android/data whose title does not start
                        // with a dot, then adds a group of case-insensitive extension matches
                        // joined by OR; each ? takes its argument in the order it was appended.
                        selection += MediaStore.Files.FileColumns.MEDIA_TYPE + "=" + MediaStore.Files.FileColumns.MEDIA_TYPE_NONE;
                        selection += " AND " + MediaStore.Files.FileColumns.DATA + " NOT LIKE ? AND ";
                        argument.add("%/Android/data%");

                        selection += MediaStore.Files.FileColumns.TITLE + " NOT LIKE ? AND ( ";
                        argument.add(".%");

                        final String[] ss = finder.context.getResources().getStringArray(ArrayResIds.ext_subtitle);

                        // With the two extensions srt and smi, the group holds two LIKE clauses
                        // joined by OR and closed by a parenthesis, and their arguments %.srt and
                        // %.smi follow the first two.
                        for (int i = 0, e = ss.length; i < e; i++) {
                            selection += MediaStore.Files.FileColumns.DATA + " LIKE ? COLLATE NOCASE ";
                            argument.add("%." + ss[i]);
                            if (i < e - 1)
                                selection += " OR ";
                            else
                                selection += " ) ";
                        }

                        final Cursor c1;
                        c1 = finder.context.getContentResolver().query(sourceUri, projection, selection, argument.toArray(new String[]{}), null);

                        if (c1 != null) {
                            while (true) {
                                if (!c1.moveToNext() || !running)
                                    break;
                                File f = new File(c1.getString(0));
                                if (!CommonUtil.isHiddenPath(f)) {
                                    index = index + 1;

                                    Logger.warn(MovieScanner.TAG, index + " : ("
                                            + c1.getString(1) + ")" + f.getAbsolutePath());
                                    finder.internalListener.onFileFound(f, index);
                                }
                            }
                            c1.close();
                        }

                        long now = System.currentTimeMillis();

                        Logger.error(MovieScanner.TAG, "sub finish time : " + ((double)(now - startTime) / 1000.) + " sec");

                        // Fires once, after both passes have run to the end.
                        if (running)
                            finder.internalListener.onFinished();
                    } else {
                        // On older devices subtitle discovery is left to the finder, which reports
                        // through the listener instead of this thread.
                        finder.finder.startFinding(finder.internalListener);
                    }
                } else {
                    finder.internalListener.onFinished();
                }
            }
        }

        Logger.warn(MovieScanner.TAG, "task finish");
    }

    /**
     * Clears the flag first, because the scan loops check only that flag and never the thread's
     * interrupt status.
     */
    public void interrupt() {
        running = false;
        super.interrupt();
    }

}
