/*
 * Builds a list of storage volumes: the primary external storage first, if mounted, then extra
 * mount points found by running df and parsing its output. Each entry records a path, a read-only
 * flag, a removable flag and a running removable number. A path set keeps the same mount point
 * from being added twice. Scan errors are logged and end the scan, but the volumes already found
 * are still returned.
 */
package com.fenmevik.utils;

import android.annotation.SuppressLint;
import android.os.Build;
import android.os.Environment;

import java.io.BufferedReader;
import java.io.File;
import java.io.IOException;
import java.io.InputStreamReader;
import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.StringTokenizer;

public class StorageUtils {
    private static final String TAG = "StorageUtils";

    @SuppressLint("NewApi")
    public static List<StorageVolume> getStorageVolumes() {
        List<StorageVolume> storageVolumes = new ArrayList<StorageVolume>();
        String strDefaultPath = Environment.getExternalStorageDirectory().getPath();
        // isExternalStorageRemovable exists only above FROYO, so on older releases primary storage
        // is assumed removable.
        boolean isDefaultRemovable = Build.VERSION.SDK_INT > Build.VERSION_CODES.FROYO ? Environment.isExternalStorageRemovable() : true;
        boolean isDefaultMounted = Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED) || Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED_READ_ONLY);

        boolean isReadonly = Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED_READ_ONLY);

        HashSet<String> paths = new HashSet<String>();
        // Next number to give a removable volume; numbering starts at 1.
        int cur_removable_number = 1;

        if (isDefaultMounted) {
            paths.add(strDefaultPath);
            // Example: a removable primary gets number 1 and the counter moves to 2; a
            // non-removable primary gets -1 and the counter stays at 1.
            int removable_number = -1;
            if (isDefaultRemovable) {
                cur_removable_number++;
                removable_number = cur_removable_number - 1;
            }
            storageVolumes.add(0, new StorageVolume(strDefaultPath, isReadonly, isDefaultRemovable, removable_number));
        }
        BufferedReader bufReader  = null;
        Process proc = null;
        try {
            // Scan "df" output for further mounted volumes larger than 1 GB
            proc = new ProcessBuilder("df").start();
            bufReader  = new BufferedReader(new InputStreamReader(proc.getInputStream()));
            String strLine = "";
            while ((strLine = bufReader.readLine()) != null) {
                // Only lines naming a /mnt or /storage path are parsed; the first token is taken
                // as the mount point and the second as the total size.
                if (strLine.contains("/mnt") || strLine.contains("/storage")) {
                    // The delimiter argument is a character set, so '[', ']', space and tab all
                    // split tokens.
                    StringTokenizer tokens = new StringTokenizer(strLine, "[ \t]");
                    String _devMountPt = tokens.nextToken();
                    if (!paths.contains(_devMountPt) && tokens.hasMoreTokens()) {
                        String _totalSpace = tokens.nextToken();
                        String total = _totalSpace;
                        String _light = "";
                        // Sizes without a G, such as megabyte figures, are skipped; "7.5G" becomes
                        // 7.5 and passes, while "1.0G" fails the strictly-greater test.
                        if (total.contains("G")) {
                            total = total.replace("G", "");
                            // Text that is not a number after stripping G throws here, and the
                            // catch below logs it and ends the whole scan.
                            if (Float.parseFloat(total) > 1 && !strLine.contains("/mnt/secure")
                                    && !strLine.contains("/mnt/asec") && !strLine.contains("/mnt/obb")
                                    && !strLine.contains("/dev/mapper") && !strLine.contains("tmpfs")
                                    && !strLine.contains("legacy")) {

                                File file_ = new File(_devMountPt);
                                // Read-only is decided by whether this process can write to the
                                // path, not by mount options.
                                if (file_.canWrite())
                                    _light = "_writalbale";
                                else _light = "_readonly";

                                paths.add(_devMountPt);
                                // Scanned volumes are always marked removable and take the current
                                // number, which then increments.
                                storageVolumes.add(new StorageVolume(_devMountPt, _light.equalsIgnoreCase("_writalbale")?false:true, true, cur_removable_number));
                                cur_removable_number++;
                            }
                        }
                    }
                }
            }
        } catch (Exception e) {
            Logger.error("StorageUtils", e.getMessage(), e);
        }
        finally {
            if (bufReader != null) {
                try {
                    bufReader.close();
                } catch (IOException e) {
                }
            }
            if (proc != null) {
                proc.destroy();
            }
        }
        return storageVolumes;

    }
}
