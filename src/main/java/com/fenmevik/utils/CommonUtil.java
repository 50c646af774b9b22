/*
 * Collects stateless static helpers used across the player: checks on storage and network state,
 * text formatting of clock time, durations, sizes, counts and bitrates, path and extension
 * parsing, subtitle lookup next to a movie file, MD5 and SHA-512 hex digests, zip extraction, file
 * copies, notifications and a device id. Most methods stand alone and take what they need as
 * arguments, though several read AppContext.getContext() instead of a passed Context. The only
 * mutable state is currentLanguage, which applyLanguageSetting writes and getCurrentLanguage
 * reads, so the getter reflects the last call of the setter.
 */
package com.fenmevik.utils;

import android.annotation.SuppressLint;
import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.database.sqlite.SQLiteDatabase;
import android.media.AudioManager;
import android.media.MediaScannerConnection;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.os.Build;
import android.os.Environment;
import android.os.StatFs;
import android.preference.PreferenceManager;
import android.provider.Settings;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.NotificationCompat;
import android.telephony.TelephonyManager;
import android.text.TextUtils;
import android.util.Base64;

import com.solnezo.common.cache.MediaScanCleaner;
import com.solnezo.common.dialog.FragmentDialogConfirm;
import com.solnezo.common.player.AppConstants;
import com.fenmevik.activities.GSplashActivity;
import com.fenmevik.gomplayer.AppContext;
import com.fenmevik.gomplayer.ArrayResIds;
import com.fenmevik.gomplayer.DrawableRes;
import com.fenmevik.gomplayer.StringResourceIds;

import java.io.BufferedInputStream;
import java.io.Closeable;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Comparator;
import java.util.Locale;
import java.util.UUID;
import java.util.zip.ZipEntry;
import java.util.zip.ZipInputStream;

public class CommonUtil
{
    /**
     * Log tag passed to every Logger call in this class.
     */
    private static final String TAG = "JAVA::CommonUtil";

    public static boolean isExternalStorageMounted()
    {
        return (Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED)) &&
                !(Environment.getExternalStorageState().equals(Environment.MEDIA_SHARED));
    }

    /**
     * Shows a single-button confirm dialog only when the context is a FragmentActivity, because
     * showing it needs a support FragmentManager; for any other context nothing happens. The
     * dialog's listener holds the same context and finishes that activity from its onFirst
     * callback.
     */
    public static void showNoLibraryDialog(Context context)
    {
        if (context instanceof FragmentActivity)
        {
            FragmentDialogConfirm dialog = FragmentDialogConfirm.newInstance(
                new FinishActivityDialogListener(context),
                0, StringResourceIds.dialog_common_title, StringResourceIds.txt_no_library, 0, StringResourceIds.dialog_ok);
            dialog.show(((FragmentActivity)context).getSupportFragmentManager(), "");
        }
    }

    /**
     * Builds a 12-hour clock string with the AM/PM marker first, for example 00:05 gives "AM
     * 12:05", 13:07 gives "PM 1:07" and 12:30 stays "PM 12:30", since only hours above 12 are
     * reduced.
     */
    public static String getCurrentTimeText()
    {
        Calendar current = Calendar.getInstance();
        int hour = current.get(Calendar.HOUR_OF_DAY);
        String type;
        if (current.get(Calendar.AM_PM) == Calendar.AM)
        {
            type = "AM";
            if (hour == 0) hour = 12;
        }
        else
        {
            type = "PM";
            if (hour > 12) hour -= 12;
        }
        int minute = current.get(Calendar.MINUTE);
        return String.format("%s %d:%02d", type, hour, minute);
    }

    /**
     * Takes whole seconds and splits them into hours, minutes and seconds; for example 3725 gives
     * minute 62 and second 5, then hour 1 and minute 2, so the result is "1:02:05", while 125
     * gives "2:05" with no hour field and unpadded minutes.
     */
    public static String formatDuration(long duration)
    {
        long hour = 0;
        long minute = duration / 60;
        long second = duration % 60;

        if (minute >= 60)
        {
            hour = minute / 60;
            minute = minute % 60;
        }

        if (hour > 0)
        {
            return String.format("%d:%02d:%02d", hour, minute, second);
        }

        return String.format("%d:%02d", minute, second);
    }

    /**
     * Splits seconds exactly as formatDuration does, but takes its patterns from string resources:
     * TIME_FORMAT_HOURS must accept three numeric arguments and TIME_FORMAT_MINS two, or
     * String.format throws.
     */
    public static String formatDurationLocalized(Context nContext, long duration)
    {
        long hour = 0;
        long minute = duration / 60;
        long second = duration % 60;

        if (minute >= 60)
        {
            hour = minute / 60;
            minute = minute % 60;
        }

        if (hour > 0)
        {
            return String.format(nContext.getString(StringResourceIds.TIME_FORMAT_HOURS), hour, minute, second);
        }

        return String.format(nContext.getString(StringResourceIds.TIME_FORMAT_MINS), minute, second);
    }


    /**
     * Takes milliseconds and returns fixed-width digits HHMMSSmmm with no separators; for example
     * 3725042 gives millisecond 42 and second 3725, then minute 62 and second 5, then hour 1 and
     * minute 2, so "010205042". Hours of 100 or more widen the string past nine digits.
     */
    public static String formatTimeCode(long time)
    {
        // Time Code
        long hour = 0;
        long millisecond = time % 1000;
        long second = time / 1000;
        long minute = second / 60;
        second = second % 60;
        if (minute >= 60)
        {
            hour = minute / 60;
            minute = minute % 60;
        }
        return String.format("%02d%02d%02d%03d", hour, minute, second, millisecond);
    }

    /**
     * Formats epoch milliseconds in the default time zone with a 24-hour clock. Each call builds
     * its own SimpleDateFormat, so concurrent callers never share a formatter instance.
     */
    public static String formatDateTime(long time)
    {
        SimpleDateFormat formatter = new SimpleDateFormat("yyyy/MM/dd HH:mm:ss");

        return formatter.format(time);
    }

    /**
     * Uses binary thresholds of 1024: 1536 gives "1.5KB" and 3221225472 gives "3.00GB". A negative
     * size is below 1024, so it takes the byte branch and prints as is.
     */
    public static String formatFileSize(long size)
    {
        if (size < 1024)
        {
            return String.format("%dbyte", size);
        }
        else if (size < 1048576)
        {
            return String.format("%.1fKB", ((double)size) / 1024);
        }
        else if (size < 1073741824)
        {
            return String.format("%.1fMB", ((double)size) / 1048576);
        }
        else
        {
            double gb = ((double)size) / 1073741824;
            return String.format("%.2fGB", (gb < 0 ? 0.0 : gb));
        }
    }

    /**
     * Uses decimal thresholds but appends no unit, so 1500 gives "1.50" and 2500000 gives "2.50";
     * the scale is not carried in the returned text.
     */
    public static String formatCount(long cnt)
    {
        if (cnt < 1000)
        {
            return String.format("%d", cnt);
        }
        else if (cnt < 1000000)
        {
            return String.format("%.2f", (double)cnt / 1000);
        }
        else if (cnt < 1000000000)
        {
            return String.format("%.2f", (double)cnt / 1000000);
        }
        else
        {
            double gb = (double)cnt / 1000000000;
            return String.format("%.2f", (gb < 0 ? 0.0 : gb));
        }
    }

    /**
     * Uses decimal thresholds with a unit suffix; for example 128000 gives "128.00kbits/sec".
     * Because br is an int, the Gbits branch covers values only up to about 2.1 billion.
     */
    public static String formatBitrate(int br)
    {
        if (br < 1000)
        {
            return String.format("%dbits/sec", br);
        }
        else if (br < 1000000)
        {
            return String.format("%.2fkbits/sec", (double)br / 1000);
        }
        else if (br < 1000000000)
        {
            return String.format("%.2fMbits/sec", (double)br / 1000000);
        }
        else
        {
            double gb = (double)br / 1000000000;
            return String.format("%.2fGbits/sec", (gb < 0 ? 0.0 : gb));
        }
    }

    /**
     * Counts only direct children of the folder that are regular files, with no recursion. Each
     * file's lowercased extension is compared against every entry of the ext_movie array. A
     * missing or unreadable folder makes listFiles return null, so the count stays 0.
     */
    public static int countMovieFiles(Context context, String path)
    {
        int movieCount = 0;
        File dir = new File(path);
        File[] files = dir.listFiles();
        if (files != null)
        {
            for (int i = 0; i < files.length; ++i)
            {
                if (files[i].isFile())
                {
                    String ext = getFileExtension(files[i].getName());
                    String exts[] = context.getResources().getStringArray(ArrayResIds.ext_movie);
                    for (int j = 0; j < exts.length; ++j)
                    {
                        if (exts[j].equals(ext))
                        {
                            movieCount += 1;
                        }
                    }
                }
            }
        }
        return movieCount;
    }

    /**
     * Returns the text after the last dot, lowercased. With no dot, lastIndexOf gives -1, so the
     * substring starts at 0 and the whole name comes back lowercased; for example "README" gives
     * "readme".
     */
    public static String getFileExtension(String path)
    {
        return path.substring(path.lastIndexOf(".") + 1, path.length()).toLowerCase();
    }

    /**
     * Requires a dot in the path: without one, lastIndexOf gives -1 and substring(0, -1) throws
     * StringIndexOutOfBoundsException.
     */
    public static String removeExtension(String path)
    {
        return path.substring(0, path.lastIndexOf("."));
    }

    /**
     * Requires a "/" in the path, for the same substring reason as removeExtension; for example
     * "/sdcard/a.mp4" gives "/sdcard".
     */
    public static String getParentPath(String path)
    {
        return path.substring(0, path.lastIndexOf("/"));
    }

    /**
     * With no "/" present, the index becomes 0 and the whole string is returned.
     */
    public static String getFileName(String path)
    {
        return path.substring(path.lastIndexOf("/") + 1);
    }

    /**
     * Swaps the text after the movie's last dot for each subtitle extension and keeps the
     * candidates that exist and are readable; for example "/m/a.mp4" with "smi" tests "/m/a.smi".
     * The results follow the order of the ext_subtitle array, and the list is empty when nothing
     * matches.
     */
    public static ArrayList<String> findSubtitleFiles(String movieFilePath)
    {
        final String movieFileExt = movieFilePath.substring(movieFilePath.lastIndexOf(".") + 1, movieFilePath.length());
        final String subtitleExts[] = AppContext.getContext().getResources().getStringArray(ArrayResIds.ext_subtitle);
        ArrayList<String> subtitlePaths = new ArrayList<String>();

        if (subtitleExts != null)
        {
            for (String subtitleExt : subtitleExts)
            {
                String path = movieFilePath.substring(0, movieFilePath.length() - movieFileExt.length()) + subtitleExt;
                File subtitleFile = new File(path);
                if (subtitleFile.exists() && subtitleFile.canRead())
                {
                    subtitlePaths.add(path);
                }
            }
        }
        return subtitlePaths;
    }

    /**
     * Prints the color as unpadded lowercase hex, so 0xFF0000 gives "#ff0000" but 0xFF gives
     * "#ff", and an opaque ARGB value such as 0xFFFF0000 gives "#ffff0000".
     */
    public static String colorize(String text, int color)
    {
        return String.format("<font color=#%x>%s</font>", color, text);
    }

    /**
     * Returns null for null input. Only a dot after the first character is cut, so "a.b.mkv" gives
     * "a.b" while ".nomedia" comes back whole.
     */
    public static String stripExtension(final String s)
    {
        String result = null;
        if (s != null)
        {
            result = s;
            final int index = result.lastIndexOf(".");
            if (index > 0)
            {
                result = result.substring(0, index);
            }
        }
        return result;
    }

    /**
     * Returns null for null input, for no dot, for a dot only at index 0, or for a trailing dot.
     * For example ".srt" keeps i at 0 and fails the i > 0 test, "a." moves i to 2, which equals
     * the length, and "movie.MKV" gives "MKV".
     */
    public static String getExtension(final String s)
    {
        String result = null;
        if (s != null)
        {
            int i = s.lastIndexOf(".");
            if (i > 0)
            {
                i += ".".length();
            }
            if (i > 0 && i < s.length()) {
                result = s.substring(i, s.length());
            }
        }
        return result;
    }

    /**
     * Follows the same rules as getExtension, then lowercases the result. isSubtitleFile depends
     * on this to match resource entries regardless of the path's case.
     */
    public static String getExtensionLowerCase(final String s)
    {
        String result = null;
        if (s != null)
        {
            int i = s.lastIndexOf(".");
            if (i > 0)
            {
                i += ".".length();
            }
            if (i > 0 && i < s.length())
            {
                result = s.substring(i, s.length());
                if (result != null)
                {
                    result = result.toLowerCase();
                }
            }
        }
        return result;
    }

    /**
     * Produces 32 lowercase hex characters, high nibble first for each byte, in a builder
     * pre-sized to twice the digest length. If MD5 is unavailable, it logs the error and returns
     * null.
     */
    public static String md5Hex(byte[] data)
    {
        try
        {
            MessageDigest md = MessageDigest.getInstance("MD5");
            md.reset();
            md.update(data);

            byte[] digest = md.digest();
            final int digestSize = digest.length;
            StringBuilder result = new StringBuilder(digestSize << 1);
            for (int i = 0; i < digestSize; i++)
            {
                result.append(Character.forDigit((digest[i] & 0xf0) >> 4, 16));
                result.append(Character.forDigit((digest[i] & 0x0f), 16));
            }
            return result.toString();
        }
        catch (NoSuchAlgorithmException e)
        {
            Logger.error(TAG, e.getMessage(), e);
        }
        return null;
    }

    /**
     * Same nibble encoding as md5Hex. The string is first turned into bytes with the platform
     * default charset, so the digest depends on that charset for non-ASCII text.
     */
    public static String md5HexOfString(String data)
    {
        try
        {
            MessageDigest md = MessageDigest.getInstance("MD5");
            md.reset();
            md.update(data.getBytes());

            byte[] digest = md.digest();
            final int digestSize = digest.length;
            StringBuilder result = new StringBuilder(digestSize << 1);
            for (int i = 0; i < digestSize; i++)
            {
                result.append(Character.forDigit((digest[i] & 0xf0) >> 4, 16));
                result.append(Character.forDigit((digest[i] & 0x0f), 16));
            }
            return result.toString();
        }
        catch (NoSuchAlgorithmException e)
        {
            Logger.error(TAG, e.getMessage(), e);
        }
        return null;
    }

    /**
     * A null path or one without a usable extension gives a null ext, which equals no entry, so
     * the result is false. The entries are compared exactly, so they must be lowercase to match.
     */
    public static boolean isSubtitleFile(Context context, String path)
    {
        final String[] subtitleExts = context.getResources().getStringArray(ArrayResIds.ext_subtitle);

        boolean rc = false;
        String ext = getExtensionLowerCase(path);
        for (String subtitleExt : subtitleExts)
        {
            if (subtitleExt.equals(ext))
            {
                rc = true;
                break;
            }
        }
        return rc;
    }

    /**
     * TOP Nibble 가 모두 1이어야 한다.
     */
    public static boolean isTopNibbleFull(int flags)
    {
        // Tests bits 4 to 7 only, for example 0xF3 gives true and 0x73 gives false.
        return ((flags & 0xF0) == 0xF0);
    }

    /**
     * 비트처리를 가독성 있게 해주는 함수 setNibbleFlag()
     * 1번째 자리에 4비트를 set/clear 함
     */
    public static int setNibbleFlag(int flags, boolean isSet)
    {
        // Clearing with the 0x0F mask also drops every bit above bit 7, for example 0x1A3 with
        // isSet false gives 0x03; setting keeps all other bits.
        return isSet? (flags | 0xF0) : (flags & 0x0F);
    }

    /**
     * Runs a FileCleaner for the given path on a new thread.
     */
    public static void runInBackground(String path)
    {
        // The thread is neither kept nor joined, so the caller returns at once and gets no signal
        // when the cleaner finishes.
        new Thread(new FileCleaner(path)).start();
    }

    /**
     * AudioManager.OnAudioFocusChangedListener 처리 함수
     */
    public static int requestAudioFocus2(Context context, AudioManager.OnAudioFocusChangeListener listener)
    {
        // Asks for permanent focus on the music stream and returns AudioManager's result code.
        // Release it with abandonAudioFocus2 using the same listener instance.
        AudioManager am = (AudioManager)context.getSystemService(Context.AUDIO_SERVICE);
        return am.requestAudioFocus(listener, AudioManager.STREAM_MUSIC, AudioManager.AUDIOFOCUS_GAIN);
    }

    /**
     * AudioManager.OnAudioFocusChangedListener 처리 함수
     */
    public static int abandonAudioFocus2(Context context, AudioManager.OnAudioFocusChangeListener listener)
    {
        AudioManager am = (AudioManager)context.getSystemService(Context.AUDIO_SERVICE);
        return am.abandonAudioFocus(listener);
    }

    /**
     * 모바일 네트워크가 활성상태인지 확인하는 함수
     */
    public static boolean isMobileNetworkActive(Context context)
    {
        // Active only when the current network's type name equals "MOBILE", ignoring case. With no
        // active network, the name logs as null and the result is false.
        boolean isMobile = false;
        String typeName = null;
        ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo info = cm.getActiveNetworkInfo();
        if (info != null)
        {
            typeName = info.getTypeName();
            if ("MOBILE".equalsIgnoreCase(typeName))
            {
                isMobile = true;
            }
        }

        Logger.debug(TAG, "Active Network is [" + typeName + "]");

        return isMobile;
    }

    /**
     * Any non-null active NetworkInfo counts as connected here; its connection state is not read.
     */
    public static boolean isNetworkConnected(Context context)
    {
        boolean isNetworkConnected = false;
        String typeName = null;
        ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo info = cm.getActiveNetworkInfo();
        if (info != null)
        {
            typeName = info.getTypeName();
            isNetworkConnected = true;
        }

        Logger.debug(TAG, "Active Network is [" + typeName + "]");

        return isNetworkConnected;
    }

    /**
     * SHA-512 the specified {@code str}.
     *
     * @param str the {@code String} to hash
     * @return the generate {@code String}
     */
    public static String sha512Hex(final String str) throws NoSuchAlgorithmException
    {
        // Returns 128 lowercase hex characters for the 64-byte SHA-512 digest, using the default
        // charset to encode the input. It throws when SHA-512 is unavailable instead of returning
        // null.
        StringBuffer hexString = new StringBuffer();

        MessageDigest sha512 = MessageDigest.getInstance("SHA-512");
        sha512.update(str.getBytes());

        byte[] result = sha512.digest();
        Logger.info(TAG, new String(result));

        for (int i = 0; i < result.length; i++)
        {
            String s = Integer.toHexString(0xFF & result[i]);

            //hex 로 변환시 2자리수가 되지 않는 경우 앞에 0 을 붙임
            while (s.length() < 2)
            {
                s = "0" + s;
            }

            hexString.append(s.substring(s.length() - 2));
        }

        return hexString.toString();
    }

    /**
     * NO_WRAP keeps the output on one line; 64 digest bytes encode to 88 Base64 characters.
     */
    public static String sha512Base64(final String str) throws NoSuchAlgorithmException
    {
        MessageDigest sha512 = MessageDigest.getInstance("SHA-512");
        sha512.update(str.getBytes());

        return Base64.encodeToString(sha512.digest(), Base64.NO_WRAP);
    }

    /**
     * Returns 1 when the file exists with exactly the expected length, 0 when it exists with
     * another length, and -1 when it is missing. It first creates the player folder if absent and
     * broadcasts a media-scan request for it.
     */
    public static int verifyFileSizeInDir(String fileName, long expectedSize)
    {
        File dir = new File(AppConstants.GOM_PLAYER_DIR);
        if(!dir.exists())
        {
            dir.mkdirs();
            Uri mediaUri = Uri.fromFile(dir);
            Intent serviceIntent = new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE, mediaUri);
            AppContext.getContext().sendBroadcast(serviceIntent);
        }

        String path = dir.getAbsolutePath();
        File file = new File(path, fileName);
        if(file.exists())
        {
            long currentFileSize = file.length();

            if(expectedSize == currentFileSize)
            {
                return 1;
            }
            else
            {
                return 0;

            }
        }
        else
        {
            return -1;
        }
    }

    /**
     * Without weekTerm, it returns true when mtime falls on any earlier calendar day than today,
     * even yesterday, and false for today or a future date. With weekTerm, it returns true only
     * when more than 7 days separate the two local midnights, so 8 days gives true and exactly 7
     * gives false.
     */
    public static boolean isOlderThan(long mtime, boolean weekTerm)
    {

        boolean bIsOld = true;

        Calendar then = Calendar.getInstance();
        then.setTimeInMillis(mtime);
        int thenYear = then.get(Calendar.YEAR);
        int thenMonth = then.get(Calendar.MONTH);
        int thenDayOfMonth = then.get(Calendar.DAY_OF_MONTH);

        Calendar now = Calendar.getInstance();
        int nowYear = now.get(Calendar.YEAR);
        int nowMonth = now.get(Calendar.MONTH);
        int nowDayOfMonth = now.get(Calendar.DAY_OF_MONTH);

        // The year, month and day fields have already been read, so truncating here only affects
        // the dayTerm subtraction, which then measures whole days between midnights.
        then = truncateToDay(then);
        now = truncateToDay(now);

        if (nowYear > thenYear)
        {
            bIsOld = true;
        }
        else if (nowYear == thenYear)
        {
            if (nowMonth > thenMonth)
            {
                bIsOld = true;
            }
            else if (nowMonth == thenMonth)
            {
                if (nowDayOfMonth > thenDayOfMonth)
                {
                    bIsOld = true;
                }
                else
                {
                    bIsOld = false;
                }
            }
            else
            {
                bIsOld = false;
            }
        }
        else
        {
            bIsOld = false;
        }

        double dayTerm = (now.getTimeInMillis() - then.getTimeInMillis())/(double)(24*60*60*1000);

        if (weekTerm)
        {
            if (dayTerm > 7)
            {
                return true;
            }
            else
            {
                return false;
            }
        }
        else
        {
            return bIsOld;
        }

    }

    /**
     * Returns a new Calendar at local midnight of the given date; reassigning the parameter leaves
     * the caller's Calendar unchanged.
     */
    private static Calendar truncateToDay(Calendar now)
    {
        int year = now.get(Calendar.YEAR);
        int month = now.get(Calendar.MONTH);
        int day = now.get(Calendar.DAY_OF_MONTH);
        now = Calendar.getInstance();
        now.set(year, month, day, 0, 0, 0);
        now.set(Calendar.MILLISECOND, 0);
        return now;
    }

    /**
     * Returns true if any folder in the file's parent path starts with ".".
     */
    public static boolean isHiddenPath(File file)
    {
        boolean isHidden = false;
        String path = file.getParent();
        String[] names = path.split("/");
        for (String name : names)
        {
            if (name.startsWith("."))
            {
                isHidden = true;
                break;
            }
        }

        return isHidden;
    }

    /**
     * Looks only among direct children for an entry named exactly ".nomedia". A non-directory or
     * an unlistable directory gives false.
     */
    public static boolean hasNoMediaFile(File file)
    {
        boolean ret = false;
        if(file.isDirectory())
        {
            File[] files = file.listFiles();
            if(files == null)
            {
                return ret;
            }

            for(File temp : files)
            {
                String name = temp.getName();
                if(name.equals(".nomedia"))
                {
                    ret = true;
                    break;
                }
            }
        }

        return ret;
    }
    /**
     * return external storage free size
     */
    @SuppressLint("NewApi")
    public static long getAvailableStorageBytes()
    {
        // Counts blocks available to the app, not all free blocks. Before API 18 the int getters
        // are used, and one factor is cast to long first, because 4096 × 1,000,000 is about 4.1
        // billion and would overflow an int product.
        long availBytes = 0,bytesAvailable;

        StatFs stat = new StatFs(Environment.getExternalStorageDirectory().getPath());

        if (Build.VERSION.SDK_INT >= 18)
        {
            bytesAvailable = stat .getBlockSizeLong() * stat.getAvailableBlocksLong();
        }
        else
        {
            bytesAvailable = stat .getBlockSize() * (long)stat .getAvailableBlocks();
        }

        availBytes = bytesAvailable;

        return availBytes;
    }

    /**
     * Language code applied by applyLanguageSetting()
     */
    private static String currentLanguage = "";
    /**
     * The stored choice is a numeric string, defaulting to the first flag_language_value entry.
     * Here 0 means the system language and 1, 2 and 3 map to ko, en and ja. parseInt throws
     * NumberFormatException if the stored value is not a number.
     */
    public static void applyLanguageSetting(Context context)
    {
        SharedPreferences pref = PreferenceManager.getDefaultSharedPreferences(context);
        String[] language_value = context.getResources().getStringArray(ArrayResIds.flag_language_value);
        String language = pref.getString(context.getString(StringResourceIds.KEY_LANGUAGE),
                            language_value[0]);

        int currentLanguage = Integer.parseInt(language);
        String setLangType = null;
        if(currentLanguage == 0)
        {
            setLangType = Resources.getSystem().getConfiguration().locale.getLanguage();
        }
        else if(currentLanguage == 1)
        {
            setLangType = "ko";
        }
        else if(currentLanguage == 2)
        {
            setLangType = "en";
        }
        else if(currentLanguage == 3)
        {
            setLangType = "ja";
        }
        // The class-qualified name is needed because the int local currentLanguage shadows the
        // static String field.
        CommonUtil.currentLanguage = setLangType;

        Locale locale = new Locale(setLangType);
        Locale.setDefault(locale);
        // The result also becomes the JVM default Locale. Strings loaded from this context's
        // Resources after this call use the new locale.
        Configuration config = new Configuration();
        config.locale = locale;
        context.getResources().updateConfiguration(config, context.getResources().getDisplayMetrics());
    }

    public static String getCurrentLanguage()
    {
        return currentLanguage;
    }

    public static String getDefaultStoragePath(Context context)
    {
        StringBuilder sb = new StringBuilder();
        sb.append(AppConstants.GOM_PLAYER_DIR);

        return sb.toString();
    }

    public static String getDownloadPath(Context context)
    {
        StringBuilder sb = new StringBuilder();
        sb.append(AppConstants.SUBTITLE_DIR);

        return sb.toString();
    }

    /**
     * 파라미터로 전달된 파일 경로가 자막파일일 경우,
     * DB상에 저장되어 있는 record 를 찾아서 path 를 삭제한다.
     */
    public static void deleteMediaRecords(Context context, SQLiteDatabase db, String filePath)
    {
        // Acts only when the path is a subtitle file. Every movie record linked to it gets its
        // subtitle path set to an empty string, and blank movie paths returned by the query are
        // skipped.
        if(isSubtitleFile(context, filePath))
        {
            ArrayList<String> out = DbUtil.queryFilePathsBySubtitlePath(db, filePath);
            for(int i = 0, size = out.size(); i < size; i++)
            {
                String moviePath = out.get(i);
                if(!TextUtils.isEmpty(moviePath))
                {
                    DbUtil.setSubtitlePathByPath(db, moviePath, "");
                }
            }
        }
    }

    /**
     * zip 파일의 압축을 푸는 함수
     * @param source
     * @param target
     * @throws IOException
     */
    public static void unzipFile(File source, File target) throws IOException
    {
        // Extracts every entry under target and overwrites existing files. Stopping on an escaping
        // entry leaves the entries already written in place, and both streams are closed in
        // finally blocks.
        ZipInputStream zis = new ZipInputStream(new BufferedInputStream(new FileInputStream(source)));
        try
        {
            ZipEntry ze;
            int count;
            byte[] buff = new byte[8192];
            // Resolved once to a canonical form, so symlinks and ".." segments compare on equal
            // terms with each entry's canonical path.
            String targetPath = target.getCanonicalPath();
            while((ze = zis.getNextEntry()) != null)
            {
                File file = new File(target, ze.getName());

                // Reject entries that would be written outside the target directory
                String filePath = file.getCanonicalPath();
                // Appending the separator stops sibling folders from passing the prefix test, for
                // example "/data/out2/x" starts with "/data/out" but not with "/data/out/".
                if(!filePath.equals(targetPath) && !filePath.startsWith(targetPath + File.separator))
                {
                    throw new IOException("Entry is outside of the target directory: " + ze.getName());
                }

                // File entries also need their parent created, since archives can omit explicit
                // directory entries.
                File dir = ze.isDirectory() ? file : file.getParentFile();

                if(!dir.isDirectory() && !dir.mkdirs())
                {
                    throw new FileNotFoundException("Failed to ensure directory: " + dir.getAbsolutePath());
                }
                if(ze.isDirectory())
                {
                    continue;
                }

                FileOutputStream fo = new FileOutputStream(file);
                try
                {
                    // Read returns -1 at the end of the current entry, not of the whole archive,
                    // so the outer loop can move on to the next entry.
                    while((count = zis.read(buff)) != -1)
                    {
                        fo.write(buff, 0, count);
                    }
                }
                finally
                {
                    fo.close();
                }
            }
        }
        finally
        {
            zis.close();
        }
    }

    /**
     * A rend_type of "0" opens the splash activity with CLEAR_TOP and passes the type as an extra,
     * and "1" opens detail parsed as a URI in any viewer. Because request code 0 and
     * FLAG_UPDATE_CURRENT reuse one PendingIntent, and notification id 2015 is fixed, each call
     * replaces the previous notification.
     */
    public static void showNotification(Context context, String title, String message, String detail, String rend_type)
    {
        Intent launchIntent = (Intent) null;

        if(rend_type.equals("0"))
        {
            launchIntent = new Intent(context, GSplashActivity.class);
            launchIntent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
            launchIntent.putExtra("rend_type",rend_type);
        }
        else if(rend_type.equals("1"))
        {
            Uri uriUrl = Uri.parse(detail);
            launchIntent = new Intent(Intent.ACTION_VIEW, uriUrl);
        }

        PendingIntent pIntent = PendingIntent.getActivity(context, 0, launchIntent, PendingIntent.FLAG_UPDATE_CURRENT);

        NotificationCompat.Builder myNB = new NotificationCompat.Builder(context);

        myNB.setContentTitle((CharSequence) title)
            .setContentText((CharSequence) message)
            .setSmallIcon(DrawableRes.ic_launcher)
            .setTicker((CharSequence) message)
            .setAutoCancel(true)
            .setContentIntent(pIntent);

        Notification myNotification = myNB.build();

        NotificationManager notificationManager = (NotificationManager)context.getSystemService(Context.NOTIFICATION_SERVICE);

        notificationManager.notify(2015, myNotification);
    }

    /**
     * Puts the ANDROID_ID hash in the high 64 bits and the IMEI hash in the upper half of the low
     * 64 bits, leaving the lowest 32 bits zero; for example an IMEI hash of 0x12345678 gives a low
     * half of 0x1234567800000000. String concatenation turns a null id into "null", so hashing
     * never sees null.
     */
    public static String getDeviceUuid(Context context)
    {
        String deviceUuid = "";

        if (context != null)
        {
            final TelephonyManager tm = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);

            final String imei;
            imei = ((tm != null) ? ""+tm.getDeviceId() : "");

            final String androidId;
            androidId = ""+android.provider.Settings.Secure.getString(context.getContentResolver(),android.provider.Settings.Secure.ANDROID_ID);

            UUID deviceUuidUUID = new UUID(androidId.hashCode(), ((long)imei.hashCode() << 32));

            deviceUuid = deviceUuidUUID.toString();
        }

        return deviceUuid;
    }

    /**
     * 원하는 위치로 파일 복사하는 함수
     * @param srFile From Path File Location
     * @param dtFile To Path File Location
     */
    public static boolean copyFile(String srFile, String dtFile)
    {
        // Creates or overwrites dtFile and returns false on any exception. The streams are closed
        // again in finally, which closeQuietly tolerates.
        InputStream in = null;
        OutputStream out = null;
        try
        {
            File f1 = new File(srFile);

            in = new FileInputStream(f1);

            File f2 = new File(dtFile);

            f2.createNewFile();

            out = new FileOutputStream(dtFile);

            byte[] buf = new byte[1024];
            int len;
            while ((len = in.read(buf)) != -1)
            {
                out.write(buf, 0, len);
            }

            in.close();
            out.flush();
            out.close();

            return true;
        }
        catch (FileNotFoundException ex)
        {
            return false;
        }
        catch (Exception e)
        {
            return false;
        }
        finally
        {
            closeQuietly(in);
            closeQuietly(out);
        }
    }

    /**
     * 폰 내부 디렉토리로 파일 복사하는 함수
     * @param srFile From Path File Location
     */
    public static boolean copyFileToInternal(Context context, String srFile)
    {
        InputStream in = null;
        OutputStream out = null;
        try
        {
            File f1 = new File(srFile);

            in = new FileInputStream(f1);

            // Always writes to the fixed name libffmpeg.so in the app's private files directory,
            // replacing any earlier copy; copyFileFromInternal reads that same name back.
            out = context.openFileOutput("libffmpeg.so", context.MODE_PRIVATE);

            byte[] buf = new byte[1024];
            int len;
            while ((len = in.read(buf)) != -1)
            {
                out.write(buf, 0, len);
            }

            in.close();
            out.flush();
            out.close();

            return true;
        }
        catch (FileNotFoundException ex)
        {
            return false;
        }
        catch (Exception e)
        {
            return false;
        }
        finally
        {
            closeQuietly(in);
            closeQuietly(out);
        }
    }

    public static boolean copyFileFromInternal(Context context, String dtFile)
    {
        InputStream in = null;
        OutputStream out = null;
        try
        {
            in = context.openFileInput("libffmpeg.so");

            File f2 = new File(dtFile);

            f2.createNewFile();

            out = new FileOutputStream(dtFile);

            byte[] buf = new byte[1024];
            int len;
            while ((len = in.read(buf)) != -1)
            {
                out.write(buf, 0, len);
            }

            in.close();
            out.flush();
            out.close();

            return true;
        }
        catch (FileNotFoundException ex)
        {
            return false;
        }
        catch (Exception e)
        {
            return false;
        }
        finally
        {
            closeQuietly(in);
            closeQuietly(out);
        }
    }

    /**
     * Ignores null and swallows IOException, so cleanup in a finally block never replaces the
     * method's return value or exception.
     */
    private static void closeQuietly(Closeable c)
    {
        if (c != null)
        {
            try
            {
                c.close();
            }
            catch (IOException e)
            {
            }
        }
    }
    public static void scanMediaFiles(String[] files)
    {
        // Passes no MIME types and no callback, so the caller is not told when scanning completes.
        MediaScannerConnection.scanFile(AppContext.getContext(), files, null, null);
    }

    public static void sendStorageRefreshBroadcast()
    {
        final Uri uri = Uri.fromFile(Environment.getExternalStorageDirectory());
        // Sends a custom action with the external storage root as its data URI; only receivers
        // filtering on this exact action and data receive it.
        AppContext.getContext().sendBroadcast(new Intent("com.fenmevik.transfer.File_Refresh",uri));
    }

    public static void scheduleFileTask(String path)
    {
        // The created object is neither stored nor returned, so whatever it does must start from
        // its constructor.
        new MediaScanCleaner(AppContext.getContext(), new File(path));
    }

    /**
     * A shared, locale-aware name ordering backed by one Collator instance.
     */
    public static Comparator<File> FILE_NAME_COMPARATOR = new FileNameComparator();

}
