/*
 * Holds the player's shared constants: message and key codes, intent keys and actions, delays and
 * steps, format strings for logging queries, storage paths, and lists of file extensions, layout
 * names and codec names. Nothing here is computed beyond static initialization, where the storage
 * paths are resolved once through Environment and then joined into subdirectory paths. The two
 * thumbnail sizes are the only non-final fields, so any code can change them at runtime for every
 * reader.
 */
package com.solnezo.common.player;

import android.os.Environment;

public class AppConstants {


    /**
     * Four consecutive message codes starting at 0x1000, followed by three more up to 0x1006;
     * MSG_CODE_2000 is kept apart as a plain decimal value.
     */
    public static final int MSG_CODE_201 = 0x1000;
    public static final int MSG_CODE_202 = 0x1001;
    public static final int MSG_CODE_203 = 0x1002;
    public static final int MSG_CODE_204 = 0x1003;

    public static final int MSG_CODE_205 = 0x1004;
    public static final int MSG_CODE_206 = 0x1005;
    public static final int MSG_CODE_207 = 0x1006;

    public static final int MSG_CODE_2000 = 2000;

    public static final int KEY_CODE_19 = 19;
    public static final int KEY_CODE_25 = 25;
    public static final int KEY_CODE_38 = 38;
    public static final int KEY_CODE_51 = 51;

    public static final String KEY_URL = "URL";
    public static final String KEY_TITLE = "TITLE";
    public static final String VALUE_TRUE = "true";
    public static final String VALUE_FALSE = "false";


    public static final String PACKAGE_NAME = "com.prettyapp.videomaker";

    public static final String PARENT_DIR = "../";


    /**
     * Filled by String.format with eight %s values in this order: guid, command, subcmd, appver,
     * value, dver, lang, cloud; appcode and os are fixed in the string.
     */
    public static final String STATS_URL_FORMAT = "https://127.0.0.1/?guid=%s&command=%s&subcmd=%s&appcode=4&appver=%s&value=%s&os=3&dver=%s&lang=%s&cloud=%s";
    /**
     * The second and third placeholders are %d, so command and videofile must be integer values,
     * or String.format throws IllegalFormatConversionException.
     */
    public static final String BRIDGE_LOG_FILE_URL_FORMAT = "https://log.example/?guid=%s&appcode=4&filesource=1&command=%d&videofile=%d";
    /**
     * Takes a guid string, then integer command and connectiontype values for the two %d
     * placeholders.
     */
    public static final String BRIDGE_LOG_CONNECTION_URL_FORMAT = "https://log.example/?guid=%s&appcode=4&command=%d&connectiontype=%d";


    public static final int DELAY_EXTRA_LONG_MS = 5000;
    public static final int DELAY_MEDIUM_MS = 1500;
    /**
     * Used as a float multiplier, so 2f stands for twice the normal rate.
     */
    public static final float PLAYBACK_SPEED_MAX = 2f;
    public static final String MARKET_NAME = "playstore";
    public static final float HALF_SCALE = 0.5f;
    public static final int STEP_LARGE = 50;
    public static final int STEP_SMALL = 5;
    public static final int DELAY_LONG_MS = 1000;
    public static final int DELAY_SHORT_MS = 1000;
    public static final int DELAY_TINY_MS = 100;
    public static final String APP_ID = "YOUR_LIVE_CLIENT_ID";
    public static final int THEME_COLOR_1 = 0x00A4283C;
    public static final int THEME_COLOR_2 = 0x009E630C;
    public static final int THEME_COLOR_3 = 0x00AA2298;
    public static final String EXTRA_CALL_FRAGMENT = "intent_call_fragment";
    public static final String EXTRA_START_FRAGMENT = "intent_start_fragment";
    public static final String EXTRA_NOT_FREE_CODECS = "intent_not_free_codecs";
    public static final String EXTRA_STREAMING_TYPE = "intent_streaming_type";
    public static final String ACTION_FILE_REFRESH = "com.fenmevik.transfer.File_Refresh";
    public static final String ACTION_NEED_AUTH_GOMBRIDGE = "com.fenmevik.transfer.Need_Auth_Gombridge";
    public static final String ACTION_FILE_ONCLICK = "com.fenmevik.player.file.onclick";
    public static final String ACTION_FILE_ONLONGCLICK = "com.fenmevik.player.file.onlongclick";
    public static final int REQUEST_CODE_A = 20;
    public static final int REQUEST_CODE_B = 21;
    /**
     * Kept only so older references still compile; each use now gets a deprecation warning.
     */
    @Deprecated
    public static final int LEGACY_CODE_A = 100;
    @Deprecated
    public static final int LEGACY_CODE_B = 101;

    /**
     * Scope strings grouped as one array so they can be requested together.
     */
    public static final String[] LIVE_SCOPES = new String[]{"wl.signin", "wl.basic", "wl.offline_access", "wl.skydrive", "wl.skydrive_update"};
    /**
     * Resolved once, when the class is first loaded; the paths below are built from this value.
     */
    public static final String EXTERNAL_STORAGE_PATH = Environment.getExternalStorageDirectory().getAbsolutePath();
    public static final String DATA_DIR_PATH = Environment.getDataDirectory().getAbsolutePath();
    /**
     * Static initializers run in text order, so this line must stay below EXTERNAL_STORAGE_PATH;
     * otherwise it would read null and build the path "null/GomPlayer".
     */
    public static final String GOM_PLAYER_DIR = EXTERNAL_STORAGE_PATH + "/GomPlayer";
    public static final String SUBTITLE_DIR = GOM_PLAYER_DIR + "/Subtitles";
    public static final String CODEC_DIR = GOM_PLAYER_DIR + "/Codec";
    /**
     * Separate codec subfolders for the two ARM variants, both under CODEC_DIR.
     */
    public static final String CODEC_ARMV7_DIR = CODEC_DIR + "/ARMV7";
    public static final String CODEC_ARM_DIR = CODEC_DIR + "/ARM";
    public static final String OTHER_APP_DATA_DIR = DATA_DIR_PATH + "/data/com.example.videoplayerpro";
    /**
     * Non-final and public, so a change made anywhere is seen by every later reader.
     */
    public static int THUMBNAIL_WIDTH = 120;
    public static int THUMBNAIL_HEIGHT = 120;
    /**
     * Extensions are lowercase and have no leading dot.
     */
    public static final String[] VIDEO_EXTENSIONS = new String[]{"3g2", "3gp", "3gpp", "3gpp2", "asf", "avi", "dv", "dvi", "flv", "m2t", "m4v", "mkv", "mov", "mp4", "mpeg", "mpg", "mts", "ogv", "ogx", "rm", "rmvb", "ts", "vob", "webm", "wmv"};
    public static final String[] SUBTITLE_EXTENSIONS = new String[]{"smi", "srt", "rt", "sub", "jss", "ttxt", "pjs", "psb", "aqt", "ssf", "ssa", "ass", "usf"};
    /**
     * Empty strings hold unused positions so later entries keep fixed indexes: the settings layout
     * sits at index 20 and the info layout at 21, and removing any entry would shift both.
     */
    public static final String[] FRAGMENT_LAYOUT_NAMES = new String[]{"fragment_file", "fragment_favorite", "fragment_baseball", "", "fragment_gombridge", "fragment_ubox", "fragment_dropbox", "fragment_googledrive", "fragment_onedrive", "fragment_webdav", "fragment_ftp", "fragment_transfer", "", "", "", "", "", "", "", "", "fragment_settings", "fragment_info"};
    public static final String[] GOMBRIDGE_LAYOUT_NAMES = new String[]{"gombridge_fragment_list", "gombridge_fragment_add", "gombridge_fragment_add_ip", "gombridge_fragment_add_pin", "gombridge_fragment_password", "gombridge_fragment_loading"};
    public static final String[] VIDEO_CODECS = new String[]{"mpeg4", "h264", "mss1", "mpeg1video", "mjpeg", "hevc"};
    public static final String[] AUDIO_CODECS = new String[]{"aac", "mp3", "flac", "wmav2", "mp2", "pcm_s16le", "dca", "ac3"};

}
