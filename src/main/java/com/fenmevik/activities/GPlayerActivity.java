/*
 * Plays one video full screen through either the platform MediaPlayer on a SurfaceView or GLPlayer
 * on a GLView, chosen by the saved decode setting, and falls back from one to the other when
 * preparation or a codec check fails. A static block loads native libraries by CPU; without them
 * onCreate only shows a dialog. onCreate opens the play-info database and builds views. onResume
 * prepares a player, starts one-second tickers and schedules the start, and onPause saves the
 * position and releases the MediaPlayer. Handler messages drive controls, gestures, subtitles and
 * start-up through shared flags. finishProcess2 saves state, then closes, replays or moves on
 * according to the post-action setting.
 */
package com.fenmevik.activities;
import android.content.BroadcastReceiver;
import android.content.ComponentName;
import android.database.sqlite.SQLiteDatabase;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.os.Handler;
import android.support.v4.app.FragmentActivity;
import android.util.DisplayMetrics;
import android.view.GestureDetector;
import android.view.LayoutInflater;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.view.View;
import android.view.WindowManager;
import android.widget.CheckedTextView;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.SeekBar;
import android.widget.TextView;
import android.widget.Toast;
import com.solnezo.common.data.IntPair;
import com.solnezo.common.data.Selection;
import com.solnezo.common.player.AppConstants;
import com.solnezo.common.player.PlayerSettings;
import com.solnezo.common.view.SubtitleInfoExListView;
import com.fenmevik.activities.receiver.RemoteControlReceiver;
import com.fenmevik.activities.uicontrol.MarqueeTextView;
import com.fenmevik.activities.uicontrol.VerticalProgressBar;
import com.fenmevik.activities.uicontrol.VerticalSeekBar;
import com.fenmevik.activities.uicontrol.VerticalSeekBarListener;
import com.fenmevik.gomplayer.AppContext;
import com.fenmevik.gomplayer.CpuFeature;
import com.fenmevik.gomplayer.CpuFeatureLevel;
import com.fenmevik.parser.subtitle.SubtitleController;
import com.fenmevik.parser.subtitle.ffmpeg.SubtitleExtractor;
import com.fenmevik.activities.SubtitleParseResultListener;
import com.fenmevik.activities.SubtitleUpdateListener;
import com.fenmevik.parser.view.SmiTextView;
import com.fenmevik.player.playback.RepeatListAdapter;
import com.fenmevik.player.gesture.GestureController;
import com.fenmevik.player.opengl.GLPlayer;
import com.fenmevik.player.opengl.GLView;
import com.fenmevik.player.opengl.listener.CompletionListener;
import com.fenmevik.player.opengl.listener.ErrorListener;
import com.fenmevik.player.opengl.listener.PrepareListener;
import com.fenmevik.player.opengl.listener.SeekListener;
import com.fenmevik.player.popup.WeakHandler;
import com.fenmevik.utils.ChangeCallback;
import com.fenmevik.utils.Logger;
import com.fenmevik.utils.PhoneStateTracker;
import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Timer;
import android.annotation.SuppressLint;
import android.appwidget.AppWidgetManager;
import android.content.Intent;
import android.content.res.Configuration;
import android.os.Build;
import android.os.Bundle;
import android.provider.Settings;
import android.view.KeyEvent;
import android.view.MotionEvent;
import com.solnezo.common.player.ControlCode;
import com.solnezo.common.player.PageType;
import com.fenmevik.cloud.ubox.UBoxUtil;
import com.fenmevik.common.database.GlobalDataStore;
import com.fenmevik.gomplayer.ArrayResIds;
import com.fenmevik.gomplayer.LayoutResources;
import com.fenmevik.gomplayer.StringResourceIds;
import com.fenmevik.gomplayer.ViewIds;
import com.fenmevik.player.playback.PlayThread;
import com.fenmevik.statistics.StatisticRequest;
import com.fenmevik.utils.CommonUtil;
import com.fenmevik.widget.PlayerWidgetProvider;
import android.text.TextUtils;
import android.view.Gravity;
import com.fenmevik.activities.uicontrol.ProgressPopup;
import com.fenmevik.filelist.dao.CodecInfo;
import com.fenmevik.filelist.dao.VideoFileInfo;
import com.fenmevik.filelist.database.PlayInfoDbHelper;
import com.fenmevik.parser.subtitle.listener.ElementListener;
import com.fenmevik.parser.subtitle.listener.ResultListener;
import com.fenmevik.player.gesture.PlaybackGestureListener;
import com.fenmevik.utils.DbUtil;
import android.bluetooth.BluetoothA2dp;
import android.bluetooth.BluetoothHeadset;
import android.content.IntentFilter;
import android.content.pm.ActivityInfo;
import android.content.pm.PackageManager;
import android.graphics.drawable.ColorDrawable;
import android.util.TypedValue;
import android.widget.EditText;
import com.fenmevik.gomplayer.DrawableRes;
import android.os.Environment;
import android.text.InputType;
import com.solnezo.common.dialog.FragmentDialogConfirm;
import com.fenmevik.filelist.dao.RotationType;
import android.view.Surface;
import com.fenmevik.filelist.dao.MediaInfo;
import android.database.Cursor;
import android.os.Message;
import java.util.Iterator;
import java.util.Random;
import android.content.Context;
import android.net.Uri;
import android.support.v4.content.CursorLoader;
import android.text.Html;
import com.solnezo.common.dialog.ChooserCallback;
import com.fenmevik.parser.subtitle.SubtitleElement;
import android.view.animation.AnimationUtils;
import com.solnezo.common.dialog.FragmentDialogChooser;
import com.fenmevik.gomplayer.R;
import com.fenmevik.player.popup.GPopupPlayer;
import java.util.Locale;
import com.solnezo.common.dialog.SubtitleDownloadListener;

/**
 * Views bound in initUicontrol and initSubtitleSettings register this activity as their click
 * listener, so onClick dispatches on view ids. The fields below hold settings and UI state that
 * the handler callbacks share with helper listener classes, which take this activity in their
 * constructors.
 */
public class GPlayerActivity extends FragmentActivity implements View.OnClickListener {
    private static final int REQUEST_PICK_FILE = 201;
    private static final int REQUEST_CODE_GUIDE_NEXT = 202;
    private static final int REQUEST_CODE_CODEC_ERROR = 203;
    private static final int REQUEST_CODE_GUIDE_CLOSE = 204;
    private static final int REQUEST_CODE_SUBTITLE_OPTION = 205;
    private static final int REQUEST_CODE_SETTINGS = 206;
    /**
     * Boolean intent extra that handleIntent copies into isActive, defaulting to true; onCreate
     * sends its launch statistic only while isActive is true.
     */
    public static final String SINGLE_RUN_EXTRA = "single_run";
    /**
     * Remote Control Button Event 를 받기 위한 Action Name
     */
    public static final String ACTION_REMOTE_KEYCODE_HEADSETHOOK = "com.fenmevik.REMOTE_KEYCODE_HEADSETHOOK";
    /**
     * Same string that registerHeadsetReceiver adds literally to the headset receiver's filter, so
     * a broadcast with this action reaches headsetReceiver only between onResume and onPause.
     */
    public static final String BLUETOOTH_KEYBOARD_ACTION = "com.fenmevik.BLUETOOTHE_KEYBOARD";
    private static final int REQUEST_CODE_ACTIVITY = 1234;
    /**
     * Assigned in onCreate only on the supported-chipset path, so it holds the most recently
     * created player activity.
     */
    static GPlayerActivity instance;
    private static final String LOG_TAG = "JAVA:GPlayerActivity";
    private static final int MSG_CODE_100 = 100;
    private static final int MSG_CODE_101 = 101;
    private static final int MSG_CODE_102 = 102;
    private static final int MSG_CODE_103 = 103;
    private static final int MSG_CODE_104 = 104;
    private static final int MSG_CODE_105 = 105;
    private static final int MSG_CODE_106 = 106;
    private static final int MSG_CODE_107 = 107;
    private static final int MSG_CODE_200 = 200;
    /**
     * Static flag meaning a sleep timer is armed. updateSleepTimerMs sets it for indexes 1 to 5,
     * startSleepTimer schedules its task only when it is true, and cancelSleepTimer and the
     * explicit-close path of finishProcess2 clear it. onPause reads it to choose between pausing
     * and cancelling the timer.
     */
    public static boolean resumePending = false;
    // 가용 CPU 검사
    private static boolean chipsetSupported = false;
    /**
     * 저장된 설정에 따른 디코딩 방식
     */
    int decodeMode;
    /**
     * 저장된 설정에 따른 방향
     */
    private int orientationFlag;
    /**
     * 화면 회전에 따라 요청하는 방향 값
     */
    private int mSubtitleEncodingFlag;
    private int mSubtitleSourceFlag;
    private int extraFlag;
    /**
     * Display mode compared with flag_display_rate. Entry 0 is fit, where the whole video stays
     * inside the screen; any other value is fill, where the video covers the screen and the
     * overflow is cropped. The display-rate button toggles it, and handleUiMessage2 picks the
     * button icon from it.
     */
    private int displayRateFlag;
    /**
     * Copied from the repeat-option-save setting. When true, applyStoredSettings and the repeat
     * add button load this file's stored repeat ranges from the database, and opening the repeat
     * panel binds them to its list.
     */
    private boolean hasPlaylist;
    /**
     * 0: HW (MediaPlayer), 1: SW (GLPlayer)
     */
    int mDecodeType;
    // Parameters
    private int lastPlayPosition;
    /**
     * [ Layout ] Subtitle
     */
    private RelativeLayout subtitleContainer;
    /**
     * Holds one SmiTextView per selected subtitle language; makeSubtitleLayout creates the
     * children and syncSubtitles writes child i from entry i of subtitleInfo.indices.
     */
    LinearLayout innerSubtitleLayout;
    private View menuView;
    private LinearLayout noSubtitleLayout;
    private CheckedTextView noSubtitleCheck;
    // Subtitles
    private SubtitleInfoExListView mSubtitleListView;
    private LinearLayout shadowSubtitleLayout;
    private CheckedTextView shadowSubtitleCheck;
    private CheckedTextView textSubtitleCheck;
    private CheckedTextView syncSubtitleCheck;
    private CheckedTextView encodingSubtitleCheck;
    private CheckedTextView otherSubtitleCheck;
    private CheckedTextView gomSubtitleCheck;
    /**
     * Chosen subtitle file index plus one language index per subtitle view. Setting it to null
     * makes the next initSubtitle2 reload it from the database for local files, or default it to
     * file 0 with language 0 for streams.
     */
    Selection subtitleInfo;
    /**
     * Subtitle type used by initSubtitle2 and updateSubtitleVisibility: read from the database row
     * for local files and copied from mSubtitleType for streams. When CommonUtil.isTopNibbleFull
     * reports true for it, subtitles are hidden.
     */
    private int mSubtitleTrackIndex;
    /**
     * Shared overlay that initUicontrol inflates once; every option panel and the file-info view
     * refill its contents, and Back hides it when it is visible.
     */
    View preferenceView;
    private boolean isOrientationChanged;
    private int topPadding;
    private LayoutInflater layoutInflater;
    /**
     * [ Layout ] Resources
     */
    FrameLayout glContainer;
    /**
     * Parent of whichever video view is active. Releasing a player removes that view from it, and
     * fill mode in changeDisplayRate resizes it and shifts its margins to centre it.
     */
    private RelativeLayout playerContainer;
    // views
    /**
     * [ View ] Media
     */
    private SurfaceView surfaceView;
    /**
     * Re-read by each prepareMediaPlayer call, because releasing the MediaPlayer also discards the
     * SurfaceView it belonged to.
     */
    private SurfaceHolder surfaceHolder;
    /**
     * When both players are set, sizing and layout code uses mediaPlayer and ignores glPlayer.
     */
    // Media Player
    MediaPlayer mediaPlayer;
    private GLView glView;
    /**
     * Software-decode player, non-null only between prepareGLPlayer and releaseGLPlayer. Unlike
     * the MediaPlayer, onPause only pauses it and keeps it, and onResume calls its resume on the
     * return path.
     */
    GLPlayer glPlayer;
    ImageButton prevButton;
    ImageButton nextButton;
    int controllerMode;
    private RelativeLayout controllerLayout;
    private LinearLayout brightnessLayout;
    private LinearLayout volumeLayout;
    private LinearLayout volumeSeekLayout;
    private VerticalProgressBar brightnessProgressBar;
    private VerticalProgressBar volumeProgressBar;
    private VerticalSeekBar volumeSeekBar;
    ImageView centerImage;
    SmiTextView subtitleText;
    SmiTextView subtitleTextExtra;
    private ImageView previewImage;
    View loadingView;
    private GestureController gestureController;
    private GestureDetector gestureDetector;
    private DisplayMetrics displayMetrics;
    RelativeLayout topControllerLayout;
    RelativeLayout bottomControllerLayout;
    LinearLayout controllerButtonsLayout;
    private LinearLayout titleLayout;
    private LinearLayout infoLayout;
    private MarqueeTextView titleText;
    private TextView clockText;
    private TextView batteryText;
    private ImageButton backButton;
    TextView statusText;
    private ImageButton menuButton;
    private ImageButton rotateButton;
    private LinearLayout playControlLayout;
    private LinearLayout seekLayout;
    private LinearLayout abRepeatLayout;
    private LinearLayout speedControlLayout;
    private LinearLayout subtitleControlLayout;
    private LinearLayout extraControlLayout;
    SeekBar seekBar;
    TextView currentTimeText;
    TextView totalTimeText;
    private ImageButton rewindButton;
    private ImageButton playButton;
    private ImageButton forwardButton;
    ImageButton screenRatioButton;
    ImageButton lockButton;
    private ImageButton repeatButton;
    /**
     *  [ A-B REPEAT ]
     */
    int repeatStartMs;
    /**
     * End of the active A-B span in ms. loadRepeatRange sets it together with repeatStartMs so
     * that start is never after end, and loadStoredItems and loadRepeatRange reset it to 0 when
     * the span is dropped.
     */
    int repeatEndMs;
    ImageButton fullscreenButton;
    // layouts
    /**
     * [ Layout ] Bottom Layout
     */
    RelativeLayout bottomLayout;
    private ListView mRepeatListView;
    private LinearLayout mSlideMenuBottom;
    private RepeatListAdapter listAdapter;
    private TextView playlistCountView;
    private boolean isDualSubtitle;
    int videoWidth;
    int videoHeight;
    AudioManager audioManager;
    private ImageButton playlistButton;
    /**
     * Stored repeat ranges for the current file as (first, second) pairs; the repeat add button
     * lets the list grow to at most three entries, and openMedia clears it when another file
     * starts.
     */
    ArrayList<IntPair> mRepeatRanges;
    private int screenOrientation;
    private String fileName = "";
    /**
     * 播放路径
     */
    // ===========================================================
    // Fields
    // ===========================================================
    /**
     * 현재 재생 중인 미디어의 경로
     */
    public String filePath = "";
    private String folderPath = "";
    boolean isStreaming = false;
    
    /**
     * File DB handler
     */
    public SQLiteDatabase database = null;
    long mediaId = -1L;
    int playlistIndex = -1;
    private int resumePosition = 0;
    /**
     * 미디어 재생의 지속 시간 (밀리 초)
     */
    int durationMs = 0;
    private HashMap<Integer, String> audioTrackNames = null;
    boolean isPrepared = false;
    boolean isFirstPlay = true;
    private boolean libraryReloadPending = false;
    boolean isPreviewing = false;
    boolean gestureEnabled = false;
    private boolean isPaused = false;
    boolean finishing = false;
    /**
     * Set to true when user choose to close the playvideo activity
     */
    boolean closeRequested = false;
    boolean closeMovieOnFinish = false;
    /**
     * Playback speed factor. The speed gesture clamps it to 0.5–2.0, and the popup hand-off or the
     * speed-hold setting can preset it before playback starts.
     */
    float playbackSpeed = 1.0F;
    private boolean bottomPanelShown = false;
    int subtitleColorIndex = 0;
    /**
     * Subtitle outline size; the option panel shows it divided by 1000, so 1500 reads as 1.5.
     */
    int subtitleStrokeSize = 1;
    /**
     * Holds the subtitle text size in sp, read from the subtitle-size setting and applied to every
     * subtitle view by applySubtitleSettings.
     */
    int audioTrackIndex = 0;
    private float gestureDistance = 0.0F;
    // flag
    boolean isSeeking = false;
    /**
     * When true, finishProcess2 takes the plain close path even if closeRequested is false, then
     * resets this flag and resumePending.
     */
    boolean keepPlaying = false;
    /**
     * Set in onPause when a sleep timer is armed and the activity is not closing; onResume then
     * clears it and continues the timer with its remaining time.
     */
    private boolean isPausedForSleep = false;
    boolean controlsVisible = false;
    /**
     * Subtitle distance from the bottom in dp, from the subtitle Y-position setting; syncSubtitles
     * multiplies it by the display density to get the bottom padding.
     */
    int subtitleBottomDp = 240;
    private boolean subtitleRetried = false;
    /**
     * Parser for the active subtitle source. initSubtitle2 replaces it after detaching the old
     * one's listener, and syncSubtitles queries it only while isRandomMode is true.
     */
    SubtitleController subtitleParser = null;
    private SubtitleExtractor subtitleExtractor = null;
    private ArrayList<String> subtitlePaths = null;
    /**
     * External subtitle file path from the intent or the subtitle picker; a non-empty value makes
     * network playback use subtitle type 1.
     */
    String externalSubtitlePath = null;
    /**
     * Running total of subtitle-gesture input scaled by -5; subtitleSyncMs is this total rounded
     * to 100 ms steps.
     */
    float subtitleSyncAccum = 0.0F;
    /**
     * Subtitle offset in ms added to the playback position before lines are looked up, so +500 at
     * position 10000 shows the lines due at 10500.
     */
    int subtitleSyncMs = 0;
    /**
     * Audio sync offset, shown with one decimal in the audio panel; saveSubtitleSettingsSafe
     * stores it per file when the audio-sync save option is on.
     */
    double audioSync = 0.0;
    private float screenScale = 1.0F;
    
    private int lastSeekPosition = 0;
    private float brightnessStep = 0.0F;
    /**
     * 亮度相关
     * @see #readDeviceSettings()
     */
    // About Screen
    private WindowManager.LayoutParams windowParams = null;
    /**
     * System brightness mode read by readDeviceSettings. The brightness gesture switches the
     * system to manual mode (0), and onPause puts automatic mode (1) back when this value was 1.
     */
    private int brightnessMode = 1;
    
    /**
     * Screen brightness on a 0–15 scale. readDeviceSettings sets it once from the system value as
     * value / 250 * 15, so 125 gives 7.5; the brightness gesture then moves and clamps it and
     * writes value / 15 to the window.
     */
    private float savedBrightness = -1.0F;
    /**
     * Music-stream volume on a 0–15 scale: current volume * 15 / maximum. With a maximum of 30 and
     * volume 12 it is 6; the volume gesture converts back with round(level * maximum / 15).
     */
    float brightnessLevel = -1.0F;
    /**
     * Maximum music-stream volume as a float, refreshed by readDeviceSettings; every conversion
     * between the 0–15 level and stream units multiplies or divides by it.
     */
    private float maxVolume = -1.0F;
    boolean isRestartPending = false;
    private boolean isFinishRequested = false;
    /**
     * 자막이 있는지 여부를 나타내는 플래그 변수
     */
    boolean hasSubtitle = false;
    /**
     * True when launched back from the popup player (KEY_POPUP_CALLED extra). Decode type, speed,
     * audio sync and subtitle sync then come from the intent, and applyStoredSettings does not
     * reset them to defaults. openMedia clears it for the next file.
     */
    boolean mediaInfoLoaded = false;
    boolean hwDecodeFailed = false;
    /**
     * Set when a guide page is shown; handleSyncMessage holds the playback start while it is set
     * and the guide view is visible.
     */
    boolean glPlayerActive = false;
    private boolean isActive = true;
    private String pendingMediaPath = null;
    /**
     * Caller code from the intent_call_fragment extra. 6 or 7 with an external subtitle preselect
     * subtitle type 1 and skip the subtitle search, 5 stops the download fallback in
     * prepareSubtitle, and the code is passed on to the popup player.
     */
    int callFragment = -1;
    /**
     * [ Handler ] Player UI Handler / Progress Time Handler / Real time Clock
     * Handler / Delay Handler / Subtitle Handler
     */
    final PlaybackMessageHandler uiHandler = new PlaybackMessageHandler(this);
    /**
     * Ticked every second by progressThread with what 0. It also receives 3 shortly after a
     * configuration change, and 4 as the delayed end-of-media check scheduled by handleUiMessage2.
     */
    final SecondaryUiMessageHandler progressHandler = new SecondaryUiMessageHandler(this);
    /**
     * Ticked every second by realtime_thread, which onResume starts and onStop interrupts.
     */
    private final UiMessageHandler realtimeTask = new UiMessageHandler(this);
    /**
     * Start-up sequencer. what 1 polls every 50 ms until playback can start, 2 reloads play info
     * before starting, and 3 waits for GLPlayer to play before applying the stored orientation and
     * audio stream; handleSyncMessage carries out these steps.
     */
    final SyncMessageHandler delayHandler = new SyncMessageHandler(this);
    private final SubtitleListHandler subtitleListHandler = new SubtitleListHandler(this);
    /**
     * Receives what 0 with the path of the file to open next, sent by playAdjacent and
     * playRandomAdjacent.
     */
    private final MessageForwardHandler mGestureHandler = new MessageForwardHandler(this);
    /**
     * [ Sleep Timer ]
     */
    int mSleepTimerIndex = 0;
    /**
     * Delay set by updateSleepTimerMs: indexes 1–5 of mSleepTimerIndex give 1,800,000, 3,600,000,
     * 5,400,000, 7,200,000 and 14,400,000 ms, that is 30, 60, 90, 120 and 240 minutes.
     */
    private int sleepTimerMs = 0;
    private SleepTimerTask sleepTask = null;
    /**
     * Start, pause and resume each cancel the previous Timer before dropping it, so at most one
     * sleep task is scheduled.
     */
    private Timer sleepTimer = null;
    boolean isRepeating = false;
    private boolean hasRepeatA = false;
    /**
     * First stored repeat pair as loaded, in whatever order it was saved; loadRepeatRange orders
     * repeatA and pendingSeek into repeatStartMs and repeatEndMs.
     */
    int repeatA = 0;
    int pendingSeek = 0;
    private boolean hasRepeatB = false;
    // Common
    private boolean isPopupMode = false;
    // Flags
    private boolean dbSaved = false;
    public boolean isInPopupPlayback = false;
    int randomMode = 0;
    /**
     * Screenshot toast, kept so that the next result or finishProcess2 can cancel it before
     * showing another.
     */
    private Toast currentToast = null;
    private PhoneStateTracker phoneStateTracker = null;
    /**
     * Main-thread handler; finishProcess2 removes finishTask from it.
     */
    Handler mainHandler = new Handler();
    private boolean orientationLocked = false;
    private boolean hasHwModeSetting = false;
    boolean waitingFor3gChoice = false;
    boolean is3GWarningPopupShown = false;
    /**
     * Set from the favorites-list extra in onCreate; when true, playAdjacent steps through the
     * favorites query instead of the current folder.
     */
    private boolean favoritesList = false;
    int pendingSeekPosition = -1;
    /**
     * True while an A-B repeat span is active. savePlaytime then stores the span start, onResume
     * restarts the background poll, and Back and loadStoredItems can turn it off.
     */
    private boolean isBuffering = false;
    LinearLayout extraSubtitleLayout = null;
    private boolean showMoreButton = false;
    private String currentThumbnail = null;
    private String lastStatusText = "";
    private int languageFlag = 0;
    AudioManager.OnAudioFocusChangeListener audioFocusListener = new AudioFocusListener(this);
    /**
     * Media-button receiver component, registered with AudioManager in onResume and unregistered
     * in onPause alongside headsetReceiver.
     */
    private ComponentName mediaButtonReceiver = new ComponentName(AppContext.getContext(), RemoteControlReceiver.class);
    private MediaPlayer.OnCompletionListener completionListener = new MediaCompletionListener(this);
    private MediaPlayer.OnErrorListener errorListener = new MediaPlayerErrorListener(this);
    private MediaPlayer.OnPreparedListener preparedListener = new MediaPlayerPreparedListener(this);
    private MediaPlayer.OnVideoSizeChangedListener videoSizeListener = new VideoSizeChangedListener(this);
    private MediaPlayer.OnSeekCompleteListener seekCompleteListener = new SeekCompleteListener(this);
    private MediaPlayer.OnBufferingUpdateListener bufferingListener = new BufferingUpdateListener(this);
    private SurfaceHolder.Callback surfaceCallback = new SurfaceCallback(this);
    /**
     * Held so that finishProcess2 can remove it from mainHandler before tearing down.
     */
    Runnable finishTask = new HwCodecErrorDialogRunnable(this);
    private SeekBar.OnSeekBarChangeListener seekBarListener = new SeekBarListener(this);
    private VerticalSeekBarListener volumeSeekListener = new VolumeSeekBarListener(this);
    private int lastPosition = 0;
    boolean nextActionPressed = false;
    private ChangeCallback screenStateListener = new GPlayerNetworkListener(this);
    /** Pauses when a call rings or is taken; PhoneStateTracker hands its LevelCallbacks each call state. */
    private com.fenmevik.utils.LevelCallback callStateListener = state -> {
        // Ringing and off-hook both pause; the idle state does nothing, so playback stays paused
        // after a call ends.
        if (state != android.telephony.TelephonyManager.CALL_STATE_IDLE) pausePlayback();
    };
    /**
     * Wall-clock time when startSleepTimer last scheduled the timer; resumeSleepTimer subtracts it
     * from sleepPausedAt to find the elapsed part.
     */
    private long sleepStartedAt = 0L;
    private long sleepPausedAt = 0L;
    /**
     * Set while a repeat span is active and in onResume before the background poll restarts. While
     * true, handleUiMessage2 neither schedules nor runs the end-of-media check; onPause and Back
     * clear it.
     */
    boolean isAtEnd = false;
    private boolean remoteControl = false;
    private boolean glPlayerReleasing = false;
    public WeakHandler<GPlayerActivity> popupItemHandler = new GPlayerItemHandler(this, this);
    public WeakHandler<GPlayerActivity> popupPaddingHandler = new GPlayerPaddingHandler(this, this);
    private static final int REQUEST_CODE_FILE_PICK = 102;
    private static final int REQUEST_CONFIRM_3G = 105;
    private static final int MSG_CODE_201 = 201;
    private static final int MSG_CODE_202 = 202;
    private static final int MSG_CODE_203 = 203;
    private static final int MSG_CODE_206 = 206;
    private String mediaName = "";
    /**
     * [ UI ] Control
     */
    private int orientation;
    /**
     * Lock indicator, shown for 1.5 s after each touch while locked; tapping it unlocks.
     */
    private ImageView lockIcon;
    /**
     * Receives single-pointer touches from onTouchEvent. It wraps audioController, which turns
     * gestures into ControlCode messages on uiHandler.
     */
    private GestureController brightnessController;
    private PlayThread realtime_thread;
    /**
     * [ Thread ] Play Thread
     */
    private PlayThread progressThread;
    /**
     * Posts to seekHandler every 100 ms. initSubtitle2 starts it when null, and onStop interrupts
     * and clears it, so the next initSubtitle2 restarts it.
     */
    private PlayThread subtitleThread;
    /**
     * Root of the on-screen controls. Its visibility is what many branches test as controls shown;
     * for example, the brightness and volume bars appear only while it is hidden.
     */
    RelativeLayout controlLayout;
    LinearLayout controlBar;
    private LinearLayout leftPanel;
    /**
     * The more-menu panel toggled by setMoreMenuVisible; opening the repeat panel hides it.
     */
    private LinearLayout mControlLayout;
    /**
     * 菜单layout
     */
    private LinearLayout actionBar;
    /**
     * URI scheme of the current source, set by handleIntent and openMedia.
     */
    private String scheme = "";
    // player type.
    boolean isNetworkSource = false;
    /**
     * Start position in ms for the start-up poll. -1 means undecided, so handleSyncMessage keeps
     * polling; the start-action dialog and the next-file paths set -1, and loadPlayInfo fills in
     * the real value.
     */
    int filePosition = -1;
    /**
     * Position captured in onPause; handleUiMessage2 and the popup hand-off fall back to it when
     * no player exists.
     */
    private int lastKnownPosition = 0;
    /**
     * Shuffle order used by playRandomAdjacent. Key 0 is the file that was playing when the order
     * was built, and keys 1 upward hold the other folder files. It is rebuilt when its size
     * differs from the folder's row count.
     */
    private HashMap<Integer, String> messageMap = null;
    /**
     * While true, onTouchEvent hides the controls instead of passing touches to the gesture
     * controller, and Back only toggles the controls.
     */
    private boolean isLocked = false;
    /**
     * Subtitle type for network sources. handleIntent, prepareSubtitle and the subtitle picker set
     * it to 1 when an external path exists, and initSubtitle2 takes 240 with no retry yet as its
     * signal to go through prepareSubtitle.
     */
    int mSubtitleType = 240;
    /**
     * Post-action setting compared with flag_post_action. Entry 1 replays the file, entry 2 posts
     * ActivityRefreshTask, entries 3 and 4 reach finishProcess2 through getPostAction, and other
     * values close.
     */
    private int postActionFlag;
    private PhoneStateTracker session = null;
    /**
     * WeakHandler that onPause, Back and the repeat methods send what 0 to and then call
     * clearReference on.
     */
    public WeakHandler<GPlayerActivity> popup = new GPlayerItemHandler(
        this, this);
    private static final int REQUEST_CODE = 101;
    private static final int REQUEST_CONFIRM_DECODE = 106;
    private static final int REQUEST_CODE_PERMISSION = 107;
    private static final int REQUEST_CODE_BASE = 200;
    private boolean popupMode;
    private ImageButton moreButton;
    private RelativeLayout notifyLayout;
    private LinearLayout volumeInfoLayout;
    private LinearLayout brightnessInfoLayout;
    private VerticalProgressBar brightnessBar;
    private VerticalProgressBar volumeProgress;
    ImageView notifyIcon;
    SmiTextView currentTimeView;
    /**
     * 밝기 조절, 볼륨 조절 시 표시할 텍스트 뷰
     */
    SmiTextView notifySubText;
    private PlaybackGestureListener audioController;
    RelativeLayout subtitleArea;
    private TextView clockView;
    private ImageButton infoButton;
    TextView decoderLabel;
    private ImageButton moreButton2;
    private LinearLayout moreScreenLayout;
    private LinearLayout moreAudioLayout;
    private LinearLayout moreSpeedLayout;
    private LinearLayout morePopLayout;
    private LinearLayout moreGuideLayout;
    TextView positionTextView;
    private ImageButton displayRateButton;
    // Buttons.
    private ImageButton playPauseButton;
    /**
     * Holds the subtitle shadow setting. initSubtitleSettings and refreshSubtitleOption mirror it
     * into shadowSubtitleCheck, and applySubtitleSettings passes it to each view's setShadow.
     */
    private boolean mHardwareDecodeOn;
    private ImageButton sleepTimerButton;
    /**
     * Database helper from PlayInfoDbHelper; openDatabase fetches it lazily, and closeDatabase
     * closes and drops it.
     */
    private PlayInfoDbHelper currentFileInfo = null;
    private boolean isRandomMode = false;
    /**
     * Centred loading overlay, shown while a player prepares and hidden by handleSyncMessage once
     * playback can start or while the guide is up.
     */
    private ProgressPopup progressView = null;
    private final SubtitleListHandler seekHandler = new SubtitleListHandler(this); // 자막처리를 위한 Handler 선언
    private ResultListener subtitleLoadListener = new SubtitleParseResultListener(this);
    private ElementListener subtitleExtractListener = new SubtitleUpdateListener(this);
    private View.OnLongClickListener longClickListener = new PrevNextLongClickListener(this);
    private VerticalSeekBarListener uiControlListener = new VolumeSeekBarListener(this);
    private View.OnTouchListener touchListener = new TouchBlockListener(this);
    private int             keyLanguage;
    /**
     * When true and repeat saving is on, applyStoredSettings resets the stored play time to 0.
     */
    public boolean resetPlayTime = false;
    /**
     * Once true, loadPlayInfo uses the saved play time directly and skips the start-action choice.
     */
    public boolean resumeFromSaved = false;
    private boolean         useHardwareDecode = false;
    /**
     * Start-action setting compared with flag_start_action in loadPlayInfo: entry 0 resumes, entry
     * 1 starts over, and other values ask.
     */
    private int             postAction;
    /**
     * Speed-hold setting: when true, applyStoredSettings restores the stored speed and
     * savePlaybackSpeed writes it back.
     */
    boolean resumeOnFocus = false;
    private BroadcastReceiver headsetReceiver = new HeadsetReceiver(this);
    /**
     * Database row id of the current file. loadPlayInfo inserts a row when none exists and uses
     * this id to fetch the thumbnail.
     */
    long mSavedPosition = -1L;
    int subtitleStrokeColorIndex;
    /**
     * Copied from the guide-show setting; setupPlayerView shows the quick guide when it is true.
     */
    boolean autoPlay = true;
    /**
     * Current guide page view, tagged 1 or 2; applyOrientationLayout reads the tag to pick the
     * image for the new orientation.
     */
    View guideView;
    private String mediaTitle = "";
    private int			displayOrientation;
    private int			displayRotation;
    int					pendingSeekTarget;
    private static final String TAG = "JAVA:GPlayerActivity";
    /**
     * Aspect-ratio choice that changeDisplayRate loads per file; values above flag_video_rate
     * entry 0 force a fixed ratio, and showScreenOptions uses it as an index into
     * array_video_rate.
     */
    int videoRateFlag = 0;
    boolean playerFlag = false;
    boolean isNowSeeking = false;
    boolean playbackStarted = false;
    /**
     * Play state captured before a dialog, the guide or a decoder change pauses playback.
     */
    boolean mWasPlaying = false;
    private CompletionListener glEventListener = new CompletionLogListener(this);
    private ErrorListener glPlaybackListener = new ErrorDialogListener(this);
    private PrepareListener glErrorListener = new PreparedListener(this);
    private SeekListener glSizeListener = new com.fenmevik.activities.SeekListener(this);
    /**
     * Set when the user pauses through togglePlayback(true). It keeps seeks paused in syncSeekTime
     * and stops start-up poll 1 from starting playback.
     */
    boolean isSeekingSync = false;
    private int savedState;
    private boolean isDir = false;
    int mCurAudioStream = 0;
    private int mGestureCallbackStartTime = 0;
    /**
     * When true, running out of files keeps the activity open and re-enables prev/next instead of
     * closing; each navigation clears it.
     */
    boolean isNPlayerNeedToStart = false;
    /**
     * Target of the last scroll seek; a new seek is issued only when the target moves more than
     * 500 ms away from it.
     */
    private int mCurPlayTime = 0;
    private float volumeLevel = 0.0f;
    public static final String REMOTE_KEYCODE_HEADSETHOOK = "com.fenmevik.REMOTE_KEYCODE_HEADSETHOOK";
    boolean hasRepeatRange = false;
    private int screenState;
    private boolean repeatEndFlag;
    private boolean mInfoShown = false;
    /**
     * When positive, reload step 2 in handleSyncMessage uses it as the start position.
     */
    int pendingSeekMs = -1;
    /**
     * Receives confirm-dialog results; this class uses request codes 100, 101, 104, 106 and 107.
     */
    ChooserCallback confirmDialogListener = new GPlayerDialogCallback(this);
    public WeakHandler<GPlayerActivity> mProgressCallback = new GPlayerPaddingHandler(this, this);
    int playlistPosition;
    /**
     * 100 ms ticker for mProgressCallback, started when the repeat panel first opens and
     * interrupted in onDestroy.
     */
    PlayThread mProgressUpdater;
    /**
     * Receives chooser results: 205 for the sleep timer, 200 for the subtitle encoding and 206 for
     * the decoder.
     */
    SubtitleDownloadListener mChooserListener = new GPlayerChooserCallback(this);
    /** Set by SurfaceCallback while the MediaPlayer surface exists; PrepareAsyncRunnable waits for it. */
    volatile boolean surfaceReady = false;
    /** Entry of flag_subtitle_sync_adjustment last chosen; SubtitleSyncResetClickListener resets it. */
    int syncAdjustmentIndex;

    // Loads the ffmpeg codec library matching the CPU; an external codec file is used only when its size matches.
    static {
        // CpuFeature.detectCpuFeature returns a code that CpuFeatureLevel.fromCode maps to a
        // level. NEON ARMv7, Tegra2 and the ARMv6/ARM levels each have a branch, and any other
        // level is marked unsupported.
        CpuFeatureLevel cpuFeatureLevel = CpuFeatureLevel.fromCode(CpuFeature
                .detectCpuFeature());

        try {
            if (cpuFeatureLevel == CpuFeatureLevel.ARMV7A_NEON) {
                // 0 loads the bundled library; 1 prefers the external libffmpeg.so under
                // CODEC_ARMV7_DIR.
                int codec = PlayerSettings.getUseOutCodec(AppContext.getContext());

                if (codec == 0) { //기본코덱
                    System.loadLibrary("ffmpeg");
                } else if (codec == 1) {
                    File ffmpegNeon = new File(AppConstants.CODEC_ARMV7_DIR + "/libffmpeg.so");
                    if (ffmpegNeon.exists()) {
                        // An exact byte length is the only check made on the external file. Any
                        // other length loads the bundled library instead and stores 0, so later
                        // starts skip the file.
                        if (ffmpegNeon.length() == 10380044L) {
                            System.load(ffmpegNeon.getAbsolutePath());
                        } else { //파일이 비정상이면 기본코덱으로 로드
                            System.loadLibrary("ffmpeg");
                            PlayerSettings.setUseOutCodec(AppContext.getContext(), 0);
                        }
                    } else { //파일이 없으면 기본코덱으로 로드
                        System.loadLibrary("ffmpeg");
                    }
                }

                // chipsetSupported becomes true only after both loads return without throwing.
                System.loadLibrary("media_info_getter");
                chipsetSupported = true;

            } else if (cpuFeatureLevel == CpuFeatureLevel.ARMV7A_TEGRA2) {
                // This library comes from a separate installed package and is loaded only when
                // that package's signature matches this app's. A mismatch or a missing package
                // throws into the catch below, which loads the bundled libraries.
                String cpuName = "com.fenmevik.gomplayer.tegra2";
                if (AppContext.getPackageManager().checkSignatures(AppContext.getContext().getPackageName(), cpuName) != PackageManager.SIGNATURE_MATCH) {
                    throw new SecurityException("codec package signature mismatch");
                }
                String dataDir = AppContext.getPackageManager().getPackageInfo(cpuName, 0).applicationInfo.dataDir;
                System.load(dataDir + "/lib/libffmpeg.so");
                System.loadLibrary("media_info_getter");
                chipsetSupported = true;
            } else if (cpuFeatureLevel == CpuFeatureLevel.ARMV6FPU
                    || cpuFeatureLevel == CpuFeatureLevel.ARMV6
                    || cpuFeatureLevel == CpuFeatureLevel.ARM) {

                // Same choice as the ARMv7 branch, using CODEC_ARM_DIR and its own expected
                // length.
                int codec = PlayerSettings.getUseOutCodec(AppContext.getContext());
                if (codec == 0) {
                    System.loadLibrary("ffmpeg");
                } else if (codec == 1) {
                    File ffmpeg = new File(AppConstants.CODEC_ARM_DIR + "/libffmpeg.so");
                    if (ffmpeg.exists()) {
                        if (ffmpeg.length() == 11149976L) {
                            System.load(ffmpeg.getAbsolutePath());
                        } else {
                            System.loadLibrary("ffmpeg");
                            PlayerSettings.setUseOutCodec(AppContext.getContext(), 0);
                        }
                    } else {
                        System.loadLibrary("ffmpeg");
                    }
                }
                System.loadLibrary("media_info_getter");

                chipsetSupported = true;

            } else {
                // onCreate sees false and shows the no-library dialog instead of building the
                // player.
                chipsetSupported = false;
            }
        } catch (Exception e1) {
            // Exceptions fall back to the bundled libraries; if those loads fail too, support
            // stays false.
            Logger.info(LOG_TAG, "static loadlibrary Exception1 = " + e1);
            try {
                System.loadLibrary("ffmpeg");
                System.loadLibrary("media_info_getter");
                chipsetSupported = true;
            } catch (Exception e2) {
                chipsetSupported = false;
            } catch (Throwable t) {
                chipsetSupported = false;
            }
        } catch (Throwable t) {
            // Errors such as UnsatisfiedLinkError are not Exceptions, so they land here and get
            // the same bundled-library retry.
            Logger.info(LOG_TAG, "static loadlibrary Throwable1 = " + t);
            try {
                System.loadLibrary("ffmpeg");
                System.loadLibrary("media_info_getter");
                chipsetSupported = true;
            } catch (Exception e) {
                chipsetSupported = false;
            } catch (Throwable t2) {
                chipsetSupported = false;
            }
        }
    }

    /**
     * Builds the player only when the static loader succeeded; otherwise it shows the no-library
     * dialog and creates no views. onResume likewise checks chipsetSupported before touching
     * controlLayout or fullscreenButton, which exist only on the supported path.
     */
    @SuppressLint("NewApi")
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Logger.error(LOG_TAG, "onCreate");

        CommonUtil.applyLanguageSetting(getBaseContext());

        // Lets the layout extend under the status bar; topPadding below pushes the title bar back
        // down by the status bar height.
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_LAYOUT_IN_SCREEN);
        getWindow().addFlags(
                WindowManager.LayoutParams.FLAG_LAYOUT_NO_LIMITS);
        // Runs before the views are built, because initNotify computes the volume slider from
        // brightnessLevel and maxVolume, and showQuickGuide picks its images from languageFlag and
        // orientation.
        readDeviceSettings();
        // Phone-state singleton; onResume attaches screenStateListener and callStateListener to it
        // and onPause detaches them.
        session = PhoneStateTracker.getInstance(this);
        if (chipsetSupported) {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB) {
                // System UI visibility callbacks exist from Honeycomb on, so older versions get no
                // listener.
                getWindow()
                        .getDecorView()
                        .setOnSystemUiVisibilityChangeListener(new SystemUiVisibilityListener(this));
            }
            instance = this;
            layoutInflater = (LayoutInflater) getSystemService(LAYOUT_INFLATER_SERVICE);

            displayMetrics = getResources().getDisplayMetrics();
            orientation = getResources().getConfiguration().orientation;

            setContentView(LayoutResources.view_baseplayer2);


            // Must precede setupPlayerView: applyStoredSettings, initUicontrol and the subtitle
            // setup read the filePath, isNetworkSource, callFragment and popup hand-off values set
            // here.
            handleIntent(getIntent());
            // Reserve room for the status bar except on extra-large screens
            if ((getBaseContext().getResources().getConfiguration().screenLayout & Configuration.SCREENLAYOUT_SIZE_MASK) != Configuration.SCREENLAYOUT_SIZE_XLARGE) {
                // Status bar height from the framework dimen resource. topPadding stays 0 on
                // extra-large screens or when the resource is absent, and initUicontrol applies it
                // to the title bar.
                int resourceId = getBaseContext().getResources().getIdentifier("status_bar_height", "dimen", "android");
                if (resourceId > 0) {
                    topPadding = getBaseContext().getResources().getDimensionPixelSize(resourceId);
                }
            }


            setupPlayerView();

            if (isActive) {
                // The launch statistic is sent only when isActive is true; its second field
                // depends on whether UBoxUtil returns keys.
                StatisticRequest.sendStatistic("2", UBoxUtil.getKeys(this) != null ? "1" : "X");
            }
            favoritesList = getIntent().getBooleanExtra(getString(StringResourceIds.KEY_FAVORITES_LIST), false);
        } else {
            Logger.error(LOG_TAG, "KYG  showCannotFind Chipset");
            CommonUtil.showNoLibraryDialog(this);

        }
        // Created on both paths, after everything else, so playRandomAdjacent always finds a map
        // to fill.
        messageMap = new HashMap<Integer, String>();
    }

    /**
     * Copies playback inputs from the launch intent: first the popup hand-off values when
     * KEY_POPUP_CALLED is true, then the media path from the data URI or the KEY_FILE_PATH extra.
     * An empty or missing path shows a warning and closes through finishProcess2 with
     * closeRequested set.
     */
    private void handleIntent(Intent intent) {

        Logger.debug(LOG_TAG, "handleIntent");

        if (intent == null) {
            closeRequested = true;
            finishProcess2();
        } else {
            isActive = intent.getBooleanExtra(SINGLE_RUN_EXTRA, true);
            callFragment = intent.getIntExtra("intent_call_fragment", -1);
            externalSubtitlePath = intent.getStringExtra(getString(StringResourceIds.KEY_SUBTITLE_PATH));
            filePosition = intent.getIntExtra(getString(StringResourceIds.KEY_FILE_POSITION), -1);
            mediaInfoLoaded = intent.getBooleanExtra(getString(StringResourceIds.KEY_POPUP_CALLED), false);

            // Values handed back from the popup player carry over its subtitle sync, speed, audio
            // sync and decoder.
            if (mediaInfoLoaded) {
                subtitleSyncMs = intent.getIntExtra(
                        getString(StringResourceIds.KEY_SUBTITLE_SYNC_ADJUSTMENT), 0);
                playbackSpeed = intent.getFloatExtra("playSpeed", 1.0f);
                audioSync = intent.getDoubleExtra("audioSync", 0.0);
                decodeMode = intent.getIntExtra(getString(StringResourceIds.KEY_DECODE_TYPE), 0);
            }
        }

        // http and https mark a network source and keep the whole URI; content URIs are resolved
        // through the _data column; file URIs use their path; any other scheme keeps the URI
        // string as the path.
        if (intent.getData() != null) {
            scheme = intent.getData().getScheme();
            Logger.debug(LOG_TAG, "scheme : " + scheme);

            if (!"http".equals(scheme) && !"https".equals(scheme)) {
                if ("content".equals(scheme)) {
                    isNetworkSource = false;
                    // getPathFromUri returns null when the provider has no row, and the empty-path
                    // check below turns that into a warning and a close.
                    filePath = getPathFromUri(intent.getData());
                } else if ("file".equals(scheme)) {
                    isNetworkSource = false;
                    filePath = intent.getData().getPath();
                } else {
                    isNetworkSource = false;
                    filePath = intent.getData().toString();
                }
            } else {
                // isNetworkSource gates most file features: initUicontrol hides the repeat,
                // decoder and info buttons, database reads for thumbnails and aspect ratio are
                // skipped, and prev/next file navigation returns at once.
                isNetworkSource = true;
                filePath = intent.getData().toString();
            }
        } else {
            filePath = intent.getStringExtra(getString(StringResourceIds.KEY_FILE_PATH));
        }

        if (filePath == null || filePath.length() == 0) {
            Toast.makeText(this, StringResourceIds.warning_movie_path,
                    Toast.LENGTH_LONG).show();
            closeRequested = true;
            finishProcess2();
        } else {
            // Callers 6 and 7 with an external subtitle preselect type 1, so initSubtitle2 loads
            // that file instead of going through prepareSubtitle.
            if ((callFragment == 6 || callFragment == 7)
                    && externalSubtitlePath != null
                    && externalSubtitlePath.length() > 0) {
                mSubtitleType = 1;
            }
            Logger.debug(LOG_TAG, "Filepath is [" + filePath + "]");
            Logger.debug(LOG_TAG, "Subtitlepath is ["
                    + externalSubtitlePath + "]");
        }
    }

    @Override
    protected void onDestroy() {
        if (mProgressUpdater != null) {
            mProgressUpdater.interrupt();
            mProgressUpdater = null;
        }
        try {
            PhoneStateTracker.releaseInstance();
        } catch (Exception e) {
            e.printStackTrace();
        }

        super.onDestroy();
    }

    @Override
    protected void onResume() {
        super.onResume();
        Logger.error(LOG_TAG, "KYG onResume()");
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);

        if (session != null) {
            session.addListener(screenStateListener);
            session.addListener(callStateListener);
        }

        readDeviceSettings();
        registerHeadsetReceiver();

        hideSystemUI();

        if (chipsetSupported) {
            CommonUtil.requestAudioFocus2(this, audioFocusListener);
            controlLayout.setVisibility(View.VISIBLE);

            progressHandler.sendEmptyMessage(0);

            if (!isNetworkSource) {
                fullscreenButton.setVisibility(View.VISIBLE);
                fullscreenButton.bringToFront();
            }
            if (!gestureEnabled) {
                Logger.error("",
                        "KYG  onResume()  prepareVideo!! ");
                selectPlayer();
            }

            if (progressThread == null) {
                Logger.error("", "KYG  onResume()  progress_thread start!! ");
                progressThread = new PlayThread(progressHandler, 1000);
                progressThread.start();
            }

            if (realtime_thread == null) {
                Logger.error("", "KYG  onResume()  realtime_thread start!! ");
                realtime_thread = new PlayThread(realtimeTask, 1000);
                realtime_thread.start();
            }

            if (!libraryReloadPending) {
                if (gestureEnabled) {
                    pausePlayback();
                }
                loadPlayInfo(filePath);
                delayHandler.sendEmptyMessageDelayed(1, 100L);
            } else {
                libraryReloadPending = false;
                Logger.error("","KYG  onResume()  hasLibrary is False");
                if (glPlayer != null) {
                    glPlayer.resume();
                }
                uiHandler.sendEmptyMessage(ControlCode.PLAYER_START.getCode());
                delayHandler.sendEmptyMessage(2);
            }
        }

        if (isPausedForSleep) {
            isPausedForSleep = false;
            resumeSleepTimer();
        }

        if (isBuffering) {
            isAtEnd = true;
            startBackgroundLoad();
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        PageType pageType = PageType.fromCode(requestCode);
        Logger.error(LOG_TAG, "onActivityResult : " + pageType.name());

        CommonUtil.applyLanguageSetting(getBaseContext());

        // Indexes come from the switch table built for the page types
        switch (pageType) {
            case setting:
                applyStoredSettings();
                break;
            case subtitle_select:
                if (data != null && data.getBooleanExtra(getString(StringResourceIds.KEY_SUBTITLE_CHANGED), false)) {
                    if (isNetworkSource) {
                        externalSubtitlePath = data.getStringExtra(getString(StringResourceIds.KEY_SUBTITLE_PATH));
                        if (externalSubtitlePath != null && !"".equals(externalSubtitlePath)) {
                            mSubtitleType = 1;
                        } else {
                            mSubtitleType = 240;
                        }
                    }
                    subtitleInfo = null;
                    initSubtitleSettings();
                    initSubtitle2();
                    onClick(actionBar);
                }
                break;
            case subtitle_gomfinder:
                subtitleInfo = null;
                initSubtitleSettings();
                initSubtitle2();
                onClick(actionBar);
                break;
            default:
                break;
        }

        super.onActivityResult(requestCode, resultCode, data);
    }

    @Override
    protected void onPause() {
        super.onPause();

        Logger.error(LOG_TAG, "onPause()");
        isAtEnd = false;

        if (session != null) {
            session.removeListener(screenStateListener);
            session.removeListener(callStateListener);
        }

        getWindow().clearFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);

        if (brightnessMode == 1) {
            Settings.System.putInt(getContentResolver(),
                    Settings.System.SCREEN_BRIGHTNESS_MODE,
                    Settings.System.SCREEN_BRIGHTNESS_MODE_AUTOMATIC);
        }

        if (this != null && windowParams != null) {
            getWindow().setAttributes(windowParams);
        }

        unregisterHeadsetReceiver();
        CommonUtil.abandonAudioFocus2(this, audioFocusListener);
        savePlaytime();

        if (resumePending) {
            if (!closeRequested) {
                isPausedForSleep = true;
                pauseSleepTimer();
            } else {
                cancelSleepTimer();
                resumePending = false;
            }
        }

        libraryReloadPending = true;

        if (mediaPlayer != null) {
            mediaPlayer.pause();
            lastKnownPosition = mediaPlayer.getCurrentPosition();
            releaseMediaPlayer();
        } else if (glPlayer != null) {
            glPlayer.pause();
            lastKnownPosition = glPlayer.getCurrentPosition();
        }

        popup.sendEmptyMessage(0);
        popup.clearReference();
    }

    public boolean isLibraryReloadPending() {
        return libraryReloadPending;
    }

    @Override
    public void onBackPressed() {
        Logger.error(LOG_TAG, "onBackPressed()");

        if (isBuffering) {
            isAtEnd = false;
            isBuffering = false;
            hasRepeatA = false;
            hasRepeatB = false;

            popup.sendEmptyMessage(0);
            popup.clearReference();
        }

        if (isLocked) {
            uiHandler.sendEmptyMessage(ControlCode.UICONTROL_ONOFF.getCode());
        } else {
            if (menuView != null
                    && menuView.getVisibility() == 0) {
                setSubtitleSettingsVisible(false);
            } else if (preferenceView != null && preferenceView.getVisibility() == 0) {
                preferenceView.setVisibility(View.GONE);
            } else if (gestureEnabled) {
                closeRequested = true;
                finishProcess2();
            }

        }
    }

    @Override
    protected void onStop() {
        Logger.error(LOG_TAG, "onStop()");

        if (session != null) {
            session.removeListener(screenStateListener);
        }

        if (realtime_thread != null) {
            realtime_thread.interrupt();
            realtime_thread = null;

        }
        if (progressThread != null) {
            progressThread.interrupt();
            progressThread = null;
        }
        Logger.error(LOG_TAG, "onStop() - progress_thread stop");
        if (subtitleThread != null) {
            subtitleThread.interrupt();
            subtitleThread = null;
        }
        Logger.error(LOG_TAG, "onStop() - subtitle_thread stop");

        super.onStop();
    }

    @Override
    public void finish() {
        Logger.error(LOG_TAG, "finish()");
        try {
            PhoneStateTracker.releaseInstance();
        } catch (Exception e) {
        }

        AppWidgetManager appWidget = AppWidgetManager.getInstance(this);
        Intent updateWidget = new Intent("android.appwidget.action.APPWIDGET_UPDATE");
        updateWidget.setClass(this, PlayerWidgetProvider.class);

        updateWidget.putExtra("appWidgetIds",
                appWidget.getAppWidgetIds(new ComponentName(this, PlayerWidgetProvider.class)));
        sendBroadcast(updateWidget);

        super.finish();
    }

    final void finishProcess2() {
        mainHandler.removeCallbacks(finishTask);

        if (!finishing) {
            finishing = true;
            Logger.error(LOG_TAG, "KYG finishProcess()");

            if (currentToast != null) {
                currentToast.cancel();
            }
            if (!isNetworkSource && currentThumbnail != null) {
                GlobalDataStore.getInstance(getApplicationContext()).saveLastPlay(
                    filePath, currentThumbnail);
            }

            savePlaytime();
            releaseMediaPlayer();
            releaseGLPlayer();

            if (closeMovieOnFinish) {
                try {
                    Logger.error("","KYG   GPlayerActivity finishProcess() -- closeMovie()!!! ");
                    GMainActivity.closeMovie();
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

                if (!closeRequested && !keepPlaying) {
                    gestureEnabled = false;
                    hwDecodeFailed = false;
                    mediaInfoLoaded = false;

                    if (isNetworkSource) {
                        cancelSleepTimer();
                        closeDatabase();
                        if (this != null && windowParams != null) {
                            getWindow().setAttributes(windowParams);
                        }
                        finish();
                    } else if (postActionFlag == Integer
                            .parseInt(getResources().getStringArray(ArrayResIds.flag_post_action)[2])) {
                        Logger.debug(LOG_TAG, "playnext");
                        finishing = false;
                        new Handler(getMainLooper()).postDelayed(new ActivityRefreshTask(this),100);
                    } else if (postActionFlag == Integer.parseInt(getResources().getStringArray(ArrayResIds.flag_post_action)[1])) {
                        // Replay the same file from the start
                        finishing = false;
                        filePosition = -1;
                        selectPlayer();

                        if (gestureEnabled) {
                            pausePlayback();
                        }

                        loadPlayInfo(filePath);
                        delayHandler.sendEmptyMessageDelayed(1, 100L);
                    } else if (getPostAction() == 4) {
                        finishing = false;
                        new Handler(getMainLooper()).postDelayed(new ActivityUpdateTask(this),100);
                    } else if (getPostAction() == 3) {
                        finishing = false;
                        new Handler(getMainLooper()).postDelayed(new ActivityReloadTask(this),100);
                    } else {
                        Logger.info(LOG_TAG, "KYG finishProcess() - closeDB()");
                        cancelSleepTimer();
                        closeDatabase();
                        if (this != null && windowParams != null) {
                            getWindow().setAttributes(windowParams);
                        }
                        finish();
                    }
                } else {
                    cancelSleepTimer();
                    closeDatabase();
                    finish();
                    keepPlaying = false;
                    resumePending = false;
                }
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        boolean handled = true;

        if (!isLocked) {
            if (event.getPointerCount() > 1) {
                if (isPopupMode && lastPlayPosition != 0
                        && event.getActionMasked() == MotionEvent.ACTION_POINTER_UP) {
                    uiHandler.sendEmptyMessage(ControlCode.GESTURE_TWOFINGER_TAP.getCode());
                }
                return handled;
            }
            if (brightnessController != null) {
                return brightnessController.handleTouch(event);
            }
        } else {
            // Controls are locked: hide them and briefly show the lock icon
            uiHandler.removeMessages(ControlCode.UICONTROL_LOCK.getCode());

            if (controlLayout.getVisibility() == View.VISIBLE) {
                isSeeking = false;
                controlLayout.setVisibility(View.GONE);
                getWindow().clearFlags(WindowManager.LayoutParams.FLAG_FORCE_NOT_FULLSCREEN);
                getWindow().addFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
                setMoreMenuVisible(false);

                if (!bottomPanelShown) {
                    fullscreenButton.setVisibility(View.GONE);
                }
            }

            hideSeekOverlay();
            lockIcon.setVisibility(View.VISIBLE);
            uiHandler.sendEmptyMessageDelayed(ControlCode.UICONTROL_LOCK.getCode(), 1500L);
        }

        return false;
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        Logger.info(LOG_TAG, "keyCode : " + keyCode);

        return super.onKeyDown(keyCode, event);
    }

    @Override
    public boolean onKeyUp(int keyCode, KeyEvent event) {
        Logger.info(LOG_TAG, "keyCode : " + keyCode);

        switch (keyCode) {
            case 21:
                onClick(prevButton);
                break;
            case 22:
                onClick(nextButton);
                break;
            case 24:
            case 25:
                brightnessLevel = (audioManager
                        .getStreamVolume(AudioManager.STREAM_MUSIC) * 15 / maxVolume);
                uiHandler.sendEmptyMessage(ControlCode.NOTIFY_CLEAR.getCode());
        }

        return super.onKeyUp(keyCode, event);
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);

        hideSystemUI();
        orientation = newConfig.orientation;
        progressHandler.sendEmptyMessageDelayed(3, 100L);
    }

    @Override
    public void onWindowFocusChanged(boolean hasFocus) {
        super.onWindowFocusChanged(hasFocus);

        hideSystemUI();
    }

    @SuppressLint({ "InlinedApi", "NewApi" })
    final void hideSystemUI() {
        Logger.info(LOG_TAG, "hideSystemUI");

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB) {
            int flags = 0;
            if (Build.VERSION.SDK_INT < Build.VERSION_CODES.ICE_CREAM_SANDWICH) {
                flags = View.SYSTEM_UI_FLAG_LOW_PROFILE;
            } else {
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.ICE_CREAM_SANDWICH) {
                    flags = View.SYSTEM_UI_FLAG_HIDE_NAVIGATION;
                }
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
                    flags ^= View.SYSTEM_UI_FLAG_FULLSCREEN;
                }
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR2) {
                    flags ^= View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY;
                }
            }
            getWindow().getDecorView().setSystemUiVisibility(flags);
        }
    }

    private void initViews() {
        playerContainer = (RelativeLayout) findViewById(ViewIds.rl_surface);
        subtitleContainer = (RelativeLayout) findViewById(ViewIds.rl_subtitle);
        innerSubtitleLayout = (LinearLayout) findViewById(ViewIds.ll_subtitle_box);

        if (AppContext.isDebug()) {
            View txt_hwsw = findViewById(ViewIds.txt_hwsw);
            if (txt_hwsw != null) {
                txt_hwsw.setVisibility(View.VISIBLE);
                txt_hwsw.bringToFront();
            }
        }
    }

    private void initUicontrol()
    {
        CommonUtil.applyLanguageSetting(getBaseContext());
        controlLayout = (RelativeLayout) findViewById(ViewIds.rl_uicontrol);

        getWindow().clearFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_FORCE_NOT_FULLSCREEN);

        // 제어 메뉴 하단
        subtitleArea = (RelativeLayout) findViewById(ViewIds.rl_uicontrol_bottom);
        subtitleArea.setOnTouchListener(touchListener);

        // 제어 메뉴 상단
        controlBar = (LinearLayout) findViewById(ViewIds.ll_title);
        controlBar.setPadding(0, topPadding, 0, 0);
        controlBar.setOnTouchListener(touchListener);

        leftPanel = (LinearLayout) findViewById(ViewIds.ll_time);
        leftPanel.setOnTouchListener(touchListener);

        mControlLayout = (LinearLayout) findViewById(ViewIds.ll_uicontrol_more);
        mControlLayout.setOnTouchListener(touchListener);

        seekBar = (SeekBar) findViewById(ViewIds.seek_time);
        seekBar.bringToFront();
        seekBar.incrementProgressBy(1);
        seekBar.setOnSeekBarChangeListener(seekBarListener);

        // 현재 시간 재생 컨트롤 부분
        currentTimeText = (TextView) findViewById(ViewIds.txt_current_time);

        // 종료 시간 재생 컨트롤 부분
        positionTextView = (TextView) findViewById(ViewIds.txt_remain_time);

        // Timer Setter Button
        sleepTimerButton = (ImageButton) findViewById(ViewIds.ib_player_sleep_timer);
        sleepTimerButton.setOnClickListener(this);

        // Repeat Setter Button
        repeatButton = (ImageButton) findViewById(ViewIds.btn_repeat);

        // Hw/Sw Decoder Label
        decoderLabel = (TextView) findViewById(ViewIds.txt_change_decoding);
        decoderLabel.setOnClickListener(this);

        // 재생목록 slide Layout
        bottomLayout = (RelativeLayout) findViewById(ViewIds.rl_slidmenu);

        fullscreenButton = (ImageButton) findViewById(ViewIds.btn_slidmenu);
        fullscreenButton.setOnClickListener(this);

        mSlideMenuBottom = (LinearLayout) findViewById(ViewIds.btn_repeat_add);
        mSlideMenuBottom.setOnClickListener(this);
        mSlideMenuBottom.setVisibility(View.GONE);
        mRepeatListView = (ListView) findViewById(ViewIds.list_repeat);

        infoButton = (ImageButton) findViewById(ViewIds.btn_info);
        infoButton.setOnClickListener(this);

        if (isNetworkSource)
        {
            mediaName = getString(StringResourceIds.txt_streaming);
            repeatButton.setVisibility(View.INVISIBLE);
            fullscreenButton.setVisibility(View.INVISIBLE);
            decoderLabel.setVisibility(View.INVISIBLE);
            infoButton.setVisibility(View.INVISIBLE);
        }
        else if (filePath != null)
        {
            mediaName = filePath.substring(filePath.lastIndexOf("/") + 1, filePath.length());
        }

        titleText = (MarqueeTextView) findViewById(ViewIds.txt_title);
        titleText.setText(mediaName);

        findViewById(ViewIds.btn_player_close).setOnClickListener(this);
        moreButton2 = (ImageButton) findViewById(ViewIds.btn_more);
        moreButton2.setOnClickListener(this);
        if (preferenceView == null)
        {
            preferenceView = layoutInflater.inflate(LayoutResources.innerview_player_preference, glContainer, false);
            glContainer.addView(preferenceView);
            preferenceView.setVisibility(View.GONE);
        }
        actionBar = (LinearLayout)findViewById(ViewIds.btn_more_subtitle);
        actionBar.setOnClickListener(this);
        moreScreenLayout = (LinearLayout) findViewById(ViewIds.btn_more_screen);
        moreScreenLayout.setOnClickListener(this);
        moreAudioLayout = (LinearLayout) findViewById(ViewIds.btn_more_audio);
        moreAudioLayout.setOnClickListener(this);
        moreSpeedLayout = (LinearLayout) findViewById(ViewIds.btn_more_speed);
        moreSpeedLayout.setOnClickListener(this);
        morePopLayout = (LinearLayout) findViewById(ViewIds.btn_more_pop);
        morePopLayout.setOnClickListener(this);
        moreGuideLayout = (LinearLayout) findViewById(ViewIds.btn_more_show_guide);
        moreGuideLayout.setOnClickListener(this);
        playPauseButton = (ImageButton) findViewById(ViewIds.btn_play);
        playPauseButton.setOnClickListener(this);
        prevButton = (ImageButton) findViewById(ViewIds.btn_previous);
        prevButton.setOnClickListener(this);
        prevButton.setOnLongClickListener(longClickListener);
        nextButton = (ImageButton) findViewById(ViewIds.btn_next);
        nextButton.setOnClickListener(this);
        nextButton.setOnLongClickListener(longClickListener);
        rotateButton = (ImageButton) findViewById(ViewIds.btn_orientation);
        rotateButton.setOnClickListener(this);
        displayRateButton = (ImageButton) findViewById(ViewIds.btn_display_rate);
        displayRateButton.setOnClickListener(this);
        lockButton = (ImageButton) findViewById(ViewIds.btn_lock);
        lockButton.setOnClickListener(this);
        lockIcon = (ImageView) findViewById(ViewIds.iv_control_lock);
        lockIcon.setOnClickListener(this);
        moreButton = (ImageButton) findViewById(ViewIds.btn_screenshot);
        moreButton.setOnClickListener(this);
        updateMenuButton();
        batteryText = (TextView) findViewById(ViewIds.txt_battery);
        clockView = (TextView) findViewById(ViewIds.txt_realtime);
        audioController = new PlaybackGestureListener(GPlayerActivity.this, uiHandler);
        brightnessController = new GestureController(GPlayerActivity.this, audioController);
        applyOrientationLayout();
    }

    //========================================================================
    // 화면 밝기 및 볼륨 컨트롤 인터페이스
    private void initNotify()
    {
        notifyLayout = (RelativeLayout) findViewById(ViewIds.rl_notify);
        brightnessLayout = (LinearLayout) findViewById(ViewIds.ll_notify_brightness);
        volumeInfoLayout = (LinearLayout) findViewById(ViewIds.ll_notify_volume);
        brightnessInfoLayout = (LinearLayout) findViewById(ViewIds.ll_notify_volume_seek);
        brightnessInfoLayout.setOnTouchListener(touchListener);
        brightnessBar = (VerticalProgressBar) findViewById(ViewIds.vprogress_brightness);
        volumeProgress = (VerticalProgressBar) findViewById(ViewIds.vprogress_volume);
        volumeSeekBar = (VerticalSeekBar) findViewById(ViewIds.vseekbar_volume);

        int tmp = Math.round(brightnessLevel * maxVolume / 15);
        volumeSeekBar.setProgress(tmp);
        volumeSeekBar.setOnSeekBarChangeListener(uiControlListener);

        notifyIcon = (ImageView) findViewById(ViewIds.iv_notify_icon);
        currentTimeView = (SmiTextView) findViewById(ViewIds.txt_notify);
        notifySubText = (SmiTextView) findViewById(ViewIds.txt_notify_sub);

        currentTimeView.setPreset(true);
        notifySubText.setPreset(true);
    }

    /**
     * 자막처리 여부 검사를 하여 자막처리를 하는 메소드
     */
    final synchronized void initSubtitle2()
    {
        Logger.info(LOG_TAG, "자막초기화 - initSubtitle()");
        if (subtitleExtractor != null)
        {
            subtitleExtractor.close();
            subtitleExtractor = null;
        }
        innerSubtitleLayout.removeAllViews();
        if (isNetworkSource)
        {
            if (mSubtitleType == 240 && !subtitleRetried)
            {
                if (callFragment != -1 && (callFragment == 6 || callFragment == 7))
                {
                    return;
                }
                else
                {
                    prepareSubtitle();
                    return;
                }
            }
            mSubtitleTrackIndex = mSubtitleType;
            subtitlePaths = new ArrayList<String>();
            if (!TextUtils.isEmpty(externalSubtitlePath))
                subtitlePaths.add(externalSubtitlePath);
            Logger.info(LOG_TAG, "isStreaming - mSubtitleType:" + mSubtitleTrackIndex + ":" + externalSubtitlePath);
            if (subtitleInfo == null)
            {
                subtitleInfo = new Selection(0, new ArrayList<Integer>());
                subtitleInfo.indices.add(0);
            }
        }
        else
        {
            mSubtitleTrackIndex = DbUtil.getSubtitleTypeByPath(database, getFilePath());
            subtitlePaths = CommonUtil.findSubtitleFiles(filePath);
            if (subtitleInfo == null)
                subtitleInfo = DbUtil.loadSubtitleSelection(database, filePath);
        }
        if (CommonUtil.isTopNibbleFull(mSubtitleTrackIndex))
        {
            isRandomMode = false;
            subtitleContainer.setVisibility(View.GONE);
        }
        else
        {
            isRandomMode = true;
            subtitleContainer.setVisibility(View.VISIBLE);
            if (subtitleParser != null)
            {
                subtitleParser.setListener(null);
                subtitleParser = null;
            }
            subtitleParser = new SubtitleController(getApplicationContext());
            subtitleParser.setListener(subtitleLoadListener);
            String dbPath = DbUtil.getSubtitlePathByPath(database, filePath);
            if (!isNetworkSource && !TextUtils.isEmpty(dbPath))
            {
                Logger.debug(LOG_TAG, "사용자 선택 자막(dbSubtitlePath)이 있으면 사용자 선택 자막으로 설정:" + dbPath);
                subtitleParser.loadSubtitle(dbPath);
            }
            else if (subtitlePaths.size() > 0)
            {
                Logger.debug(LOG_TAG, "외부 자막이 있으면 외부 자막으로 설정:" + subtitlePaths.size() + ":" + subtitleInfo.index);
                if (isNetworkSource)
                {
                    mSubtitleListView.setSubtitleFile(database, filePath, subtitlePaths.get(0), false);
                }
                if (subtitleInfo != null)
                {
                    if (subtitlePaths.size() > subtitleInfo.index)
                        subtitleParser.loadSubtitle(subtitlePaths.get(subtitleInfo.index));
                    else
                        subtitleParser.loadSubtitle(subtitlePaths.get(0));
                }
                else
                    subtitleParser.loadSubtitle(subtitlePaths.get(0));
            }
            else if (!isNetworkSource)
            {
                // 외부 자막이 없으면 파일 내장 자막 스트림을 추출한다.
                VideoFileInfo videoInfo = DbUtil.getFileWithCodecsByPath(database, filePath);
                if (videoInfo != null)
                {
                    ArrayList<CodecInfo> list = videoInfo.getSubtitleStreams();
                    if (list != null)
                    {
                        int languageCount = list.size();
                        if (languageCount > 0)
                        {
                            ArrayList<Integer> codecIndices = new ArrayList<Integer>();
                            for (CodecInfo subtitle : list)
                            {
                                codecIndices.add(subtitle.getCodecIndex());
                            }
                            subtitleParser.initTracks(codecIndices);
                            try
                            {
                                subtitleExtractor = new SubtitleExtractor(this);
                                subtitleExtractor.setSubtitleListener(subtitleExtractListener);
                                subtitleExtractor.setDataSource(filePath);
                                subtitleExtractor.prepare();
                            }
                            catch (Exception e)
                            {
                                Logger.error(LOG_TAG, e.getMessage(), e);
                            }
                            makeSubtitleLayout(languageCount, codecIndices.get(0));
                        }
                    }
                }
            }
        }
        if (subtitleThread == null)
        {
            subtitleThread = new PlayThread(seekHandler, 100);
            subtitleThread.start();
        }
        updateSubtitleVisibility();
    }

    private void prepareSubtitle()
    {
        subtitleRetried = true;
        if (externalSubtitlePath != null && externalSubtitlePath.length() > 0)
        {
            mSubtitleType = 1;
            initSubtitle2();
        }
        else if (callFragment == 5)
        {
            mSubtitleType = 240;
        }
        else
        {
            SubtitleDownloadTask downloadTask = new SubtitleDownloadTask(this);
            new Thread(downloadTask).start();
        }
    }

    void makeSubtitleLayout(int languageCount, int startIndex)
    {
        innerSubtitleLayout.removeAllViews();
        if (subtitleInfo != null && subtitleInfo.indices !=  null)
        {
            SmiTextView subtitleView;
            int subtitleSize = subtitleInfo.indices.size();
            for (int idx = 0; idx < subtitleSize; idx++)
            {
                subtitleView = (SmiTextView) layoutInflater.inflate(LayoutResources.innerview_subtitle, null);
                innerSubtitleLayout.addView(subtitleView, idx);
            }
        }
        else
        {
            subtitleInfo = new Selection(0, new ArrayList<Integer>());
            subtitleInfo.indices.add(0);
            DbUtil.saveSubtitleSelection(database, filePath, subtitleInfo);
            SmiTextView subtitleView = (SmiTextView) layoutInflater.inflate(LayoutResources.innerview_subtitle, null);
            innerSubtitleLayout.addView(subtitleView, 0);
        }

        ArrayList<Integer> list = new ArrayList<Integer>();
        if (languageCount == 0)
            list.add(startIndex + 0);
        else
            for(int idx = 0; idx < languageCount; idx++)
            {
                list.add(idx + startIndex);
            }
        Logger.debug(LOG_TAG, "makeSubtitleLayout languageCount:"+languageCount);
        subtitleParser.selectTracks(list);
        applySubtitleSettings();
    }

    private void initProgress()
    {
        progressView = new ProgressPopup(this);
        FrameLayout.LayoutParams layoutParam = new FrameLayout.LayoutParams(-1,-1);
        layoutParam.gravity = Gravity.CENTER;
        glContainer.addView(progressView, layoutParam);
        progressView.bringToFront();
        progressView.setProgressStatus(false);
    }

    /**
     * 자막 설정 메뉴를 초기화시켜줍니다.
     */
    final void initSubtitleSettings()
    {
        CommonUtil.applyLanguageSetting(getBaseContext());
        if(menuView == null)
        {
            CommonUtil.applyLanguageSetting(getBaseContext());
            menuView = layoutInflater.inflate(LayoutResources.innerview_subtitle_settings, glContainer, false);
            menuView.setOnTouchListener(touchListener);
            glContainer.addView(menuView);
            menuView.setVisibility(View.GONE);

            noSubtitleLayout = (LinearLayout)menuView.findViewById(ViewIds.ll_innerview_no_subtitle);
            noSubtitleCheck = (CheckedTextView)menuView.findViewById(ViewIds.txt_innerview_no_subtitle);
            noSubtitleLayout.setOnClickListener(this);
            mSubtitleListView = (SubtitleInfoExListView) menuView.findViewById(ViewIds.slv_innerview_subtitle_info);
            shadowSubtitleLayout = (LinearLayout)menuView.findViewById(ViewIds.ll_innerview_subtitle_shadow);
            shadowSubtitleCheck = (CheckedTextView)menuView.findViewById(ViewIds.txt_innerview_subtitle_shadow);
            shadowSubtitleLayout.setOnClickListener(this);
            textSubtitleCheck = (CheckedTextView)menuView.findViewById(ViewIds.txt_innerview_subtitle_text);
            textSubtitleCheck.setOnClickListener(this);
            syncSubtitleCheck = (CheckedTextView)menuView.findViewById(ViewIds.txt_innerview_subtitle_sync);
            syncSubtitleCheck.setOnClickListener(this);
            encodingSubtitleCheck = (CheckedTextView)menuView.findViewById(ViewIds.txt_innerview_subtitle_encoding);
            encodingSubtitleCheck.setOnClickListener(this);
            otherSubtitleCheck = (CheckedTextView)menuView.findViewById(ViewIds.txt_innerview_subtitle_other);
            otherSubtitleCheck.setOnClickListener(this);
            gomSubtitleCheck = (CheckedTextView)menuView.findViewById(ViewIds.txt_innerview_subtitle_gom);
            gomSubtitleCheck.setOnClickListener(this);
            menuView.findViewById(ViewIds.buttonNegative).setOnClickListener(this);
            mSubtitleListView.setOnClickSubtitleChangeListener(new GPlayerSelectionListener(this));

            // GOM 자막 메뉴는 한국(또는 국가 미설정 + 한국어)에서만 보인다.
            if (!PlayerSettings.getCountryCode(this).equalsIgnoreCase("kr"))
            {
                gomSubtitleCheck.setVisibility(View.GONE);
                if(PlayerSettings.getCountryCode(this).equals("") && CommonUtil.getCurrentLanguage().equalsIgnoreCase("ko"))
                {
                    gomSubtitleCheck.setVisibility(View.VISIBLE);
                }
            }
            if(isNetworkSource)
                gomSubtitleCheck.setVisibility(View.GONE);
        }
        if(isNetworkSource)
        {
            mSubtitleListView.setSubtitleFile(database, filePath, externalSubtitlePath, true);
        }
        else
        {
            VideoFileInfo videoInfo = DbUtil.getFileWithCodecsByPath(database, filePath);
            mSubtitleListView.loadSubtitles(videoInfo, database, filePath);
        }

        mHardwareDecodeOn = PlayerSettings.isSubtitleShadow(getBaseContext());
        shadowSubtitleCheck.setChecked(mHardwareDecodeOn);
    }

    /**
     * 자막 설정 레이아웃을 보여주거나 감춥니다.
     * @param visible 보여주려면 true, 감추려면 false
     */
    private void setSubtitleSettingsVisible(boolean visible)
    {
        if(visible)
        {
            menuView.setVisibility(View.VISIBLE);
            menuView.bringToFront();
        }
        else
        {
            menuView.setVisibility(View.GONE);
        }
    }

    /**
     * 현재 자막 설정 상태에 따라서 자막 보이기/숨기기 상태를 반영합니다.
     */
    private void updateSubtitleVisibility()
    {
        int subType = isNetworkSource?mSubtitleType:mSubtitleTrackIndex;
        boolean isHide = CommonUtil.isTopNibbleFull(subType);
        if(isHide)
        {
            noSubtitleCheck.setChecked(false);
            mSubtitleListView.setVisibility(View.GONE);
        }
        else
        {
            noSubtitleCheck.setChecked(true);
            mSubtitleListView.setVisibility(View.VISIBLE);
        }
    }

    private void initViews2()
    {
        glContainer = (FrameLayout) findViewById(ViewIds.fl_player_main);
        initViews();
        initUicontrol();
        initNotify();
        initProgress();
        initSubtitleSettings();
    }

    private void openDatabase()
    {
        if (currentFileInfo == null)
            currentFileInfo = PlayInfoDbHelper.getInstance(getApplicationContext());
        if (database == null || !database.isOpen())
            database = currentFileInfo.getDatabase();
    }

    private void closeDatabase()
    {
        if (currentFileInfo != null)
        {
            currentFileInfo.close();
            currentFileInfo = null;
        }
        if (subtitleExtractor != null)
        {
            subtitleExtractor.close();
            subtitleExtractor = null;
        }
        database = null;
    }

    // ------------------------------------------------------------
    /*
     * 基本播放Activity
     * @see RemoteControlReceiver
     */

    
    final void applyStoredSettings()
    {
        postAction = PlayerSettings.getStartAction(getBaseContext());
        postActionFlag = PlayerSettings.getPostAction(getBaseContext());
        displayRateFlag = PlayerSettings.getDisplayRate(getBaseContext());

        if (!mediaInfoLoaded)
            decodeMode = PlayerSettings.getDecodeType(getBaseContext());

        orientationFlag = PlayerSettings.getOrientation(getBaseContext());
        mSubtitleEncodingFlag = PlayerSettings.getOrientationValue(getBaseContext());

        if (orientationFlag == Integer.parseInt(getResources().getStringArray(ArrayResIds.flag_orientation)[0]))
            setRequestedOrientation(mSubtitleEncodingFlag);
        else
            setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_SENSOR);

        keyLanguage = PlayerSettings.getKeyLanguage(getBaseContext());
        isPopupMode = PlayerSettings.isGestureUsePlaycontrol(getBaseContext());
        lastPlayPosition = PlayerSettings.getGestureTwoFingerTap(getBaseContext());
        autoPlay = PlayerSettings.isGuideShow(getBaseContext());
        resumeOnFocus = PlayerSettings.isSpeedHolding(getBaseContext());
        showMoreButton = PlayerSettings.getScreencaptureIconShow(getBaseContext()) == 1;
        useHardwareDecode = PlayerSettings.getGestureOnefingerDoubleTap(getBaseContext()) == 1;

        if (!mediaInfoLoaded)
        {
            playbackSpeed = 1f;

            audioSync = 0;

            subtitleSyncMs = 0;

        }

        if (resumeOnFocus)
            playbackSpeed = PlayerSettings.getSpeedWeight(getBaseContext());

        if (PlayerSettings.isAudioSyncOptionSave(getBaseContext()))
            audioSync = DbUtil.getAudioSync(database, filePath);

        if (PlayerSettings.isSubtitleSyncOptionSave(getBaseContext()))
            subtitleSyncMs = DbUtil.getSubtitleSync(database, filePath);
       
        hasPlaylist = PlayerSettings.isRepeatOptionSave(getBaseContext());
        if(hasPlaylist){
        	if(mRepeatRanges==null)
        		mRepeatRanges = new ArrayList<IntPair>();
     	
	    	
			mRepeatRanges = DbUtil.loadRepeatArray(database, filePath);
            if (mRepeatRanges.size() > 0)
                loadRepeatRange();
            if(resetPlayTime){
                DbUtil.updatePlayTimeByPath(database, filePath, 0);
            }
        }
    }

    final void applySubtitleSettings()
    {
        subtitleBottomDp = PlayerSettings.getSubtitleYPos(getBaseContext());
        audioTrackIndex = PlayerSettings.getSubtitleSize(getBaseContext());
        subtitleStrokeSize = PlayerSettings.getSubtitleStrokeSize(getBaseContext());
        mHardwareDecodeOn = PlayerSettings.isSubtitleShadow(getBaseContext());

        if(innerSubtitleLayout!=null){
			
			for(int i =0;i<innerSubtitleLayout.getChildCount();i++){
				
				View view = innerSubtitleLayout.getChildAt(i);
				
				if(view!=null){
					if(view instanceof SmiTextView){
						((SmiTextView)view).setTextSize(TypedValue.COMPLEX_UNIT_SP,audioTrackIndex);
						((SmiTextView)view).setStrokeSize(subtitleStrokeSize);
						((SmiTextView)view).loadSubtitleColor(getBaseContext());
						((SmiTextView)view).loadStrokeColor(getBaseContext());
						((SmiTextView)view).setShadow(mHardwareDecodeOn);
					}
				}
				
			}
			
			
		}
	}

    
    /**
     * 显示或隐藏更多菜单
     */
    private void setMoreMenuVisible(boolean visible) {
        if (visible) {
        	moreButton2.setImageResource(DrawableRes.btn_more_selected);
            mControlLayout.setVisibility(View.VISIBLE);
            moreButton.setVisibility(View.GONE);
            fullscreenButton.setVisibility(View.GONE);
            
        	if(bottomPanelShown){
        		bottomLayout.setVisibility(View.GONE);
        		mSlideMenuBottom.setVisibility(View.GONE);
            	bottomPanelShown = false;
        	}
        	
        	VideoFileInfo videoFileInfo = DbUtil.getFileWithCodecsByPath(database, getFilePath());
            if (isNetworkSource) {
                moreScreenLayout.setVisibility(View.GONE);
                moreAudioLayout.setVisibility(View.GONE);
                moreSpeedLayout.setVisibility(View.GONE);
            } else {
                if(videoFileInfo!=null && videoFileInfo.getAudioStreams() != null){
                    moreScreenLayout.setVisibility(View.VISIBLE);
                    moreAudioLayout.setVisibility(View.VISIBLE);
                    moreSpeedLayout.setVisibility(View.VISIBLE);
                }else{
                    moreScreenLayout.setVisibility(View.VISIBLE);
                    moreAudioLayout.setVisibility(View.GONE);
                    moreSpeedLayout.setVisibility(View.VISIBLE);
                }
                
            }
            
            actionBar.setVisibility(View.VISIBLE);
            morePopLayout.setVisibility(View.VISIBLE);
            moreGuideLayout.setVisibility(View.VISIBLE);
            
            
            
        } else {
            if (controlLayout.getVisibility() == View.VISIBLE) {
                if (!isNetworkSource)
                    fullscreenButton.setVisibility(View.VISIBLE);
            } else if (bottomPanelShown) {
                fullscreenButton.setVisibility(View.VISIBLE);
            } else {
                fullscreenButton.setVisibility(View.GONE);
            }
            	moreButton2.setImageResource(DrawableRes.btn_more);
            	mControlLayout.setVisibility(View.GONE);
                updateMenuButton();
        }
        
    }

    
    private void updateMenuButton() {
        if (showMoreButton)
            moreButton.setVisibility(View.VISIBLE);
        else {
            moreButton.setVisibility(View.GONE);
        }
    }

	
    private void refreshSubtitleOption()
    {
        mHardwareDecodeOn = PlayerSettings.isSubtitleShadow(getBaseContext());

        if (mHardwareDecodeOn)
            shadowSubtitleCheck.setChecked(true);
        else
            shadowSubtitleCheck.setChecked(false);

        applySubtitleSettings();
    }

    /**
     * 字幕选项面板
     */
    private void showSubtitleOptionPanel() {
        CommonUtil.applyLanguageSetting(getBaseContext());
        preferenceView.setVisibility(View.VISIBLE);
        preferenceView.bringToFront();
        preferenceView.setClickable(true);
        ((TextView) preferenceView.findViewById(ViewIds.txt_innerview_preference_title))
                .setText(StringResourceIds.TITLE_SUBTITLE_OPTION);
        ImageButton closeButton = (ImageButton) preferenceView.findViewById(ViewIds.btn_innerview_preference_close);
        TextView initializeText = (TextView) preferenceView.findViewById(ViewIds.txt_innerview_preference_initialize);
        LinearLayout closeLayout = (LinearLayout) preferenceView.findViewById(ViewIds.ll_innerview_preference_close);
        LinearLayout contentsLayout = (LinearLayout) preferenceView.findViewById(ViewIds.ll_innerview_preference_contents);
        contentsLayout.removeAllViews();
        contentsLayout.setVisibility(View.VISIBLE);

        // 字幕大小
        LinearLayout sizeRow = new LinearLayout(this);
        LinearLayout sizeItem = (LinearLayout) layoutInflater.inflate(LayoutResources.innerview_preference_up_down_value,
                sizeRow, false);
        ((TextView) sizeItem.findViewById(ViewIds.value_tv_title))
                .setText(StringResourceIds.txt_subtitle_size_adjustment);
        ((TextView) sizeItem.findViewById(ViewIds.value_tv_unit)).setVisibility(View.GONE);
        EditText sizeEdit = (EditText) sizeItem.findViewById(ViewIds.value_edt_data);
        sizeEdit.setText(String.valueOf(audioTrackIndex));
        sizeEdit.setEnabled(false);
        sizeEdit.addTextChangedListener(new SubtitleSizeTextWatcher(this, sizeEdit));
        ImageView sizeDown = (ImageView) sizeItem.findViewById(ViewIds.value_iv_down);
        ImageView sizeUp = (ImageView) sizeItem.findViewById(ViewIds.value_iv_up);
        sizeDown.setImageResource(DrawableRes.bul_minus);
        sizeUp.setImageResource(DrawableRes.bul_plus);
        SubtitleSizeClickListener sizeClickListener = new SubtitleSizeClickListener(this, sizeEdit);
        sizeDown.setOnClickListener(sizeClickListener);
        sizeUp.setOnClickListener(sizeClickListener);
        ImageButton colorButton = (ImageButton) sizeItem.findViewById(ViewIds.value_ib_color);
        subtitleColorIndex = PlayerSettings.getSubtitleColor(this);
        String colorName = "subtitle_color_" + subtitleColorIndex;
        int colorId = getResources().getIdentifier(colorName, "color", getPackageName());
        colorButton.setImageDrawable(new ColorDrawable(getResources().getColor(colorId)));
        colorButton.setOnClickListener(new SubtitleColorClickListener(this, colorButton));
        sizeRow.addView(sizeItem);
        contentsLayout.addView(sizeRow);

        // 字幕位置
        LinearLayout positionRow = new LinearLayout(this);
        LinearLayout positionItem = (LinearLayout) layoutInflater.inflate(LayoutResources.innerview_preference_up_down_value,
                positionRow, false);
        ((TextView) positionItem.findViewById(ViewIds.value_tv_title))
                .setText(StringResourceIds.txt_subtitle_y_pos_adjustment);
        ((TextView) positionItem.findViewById(ViewIds.value_tv_unit)).setVisibility(View.GONE);
        EditText positionEdit = (EditText) positionItem.findViewById(ViewIds.value_edt_data);
        positionEdit.setText(String.valueOf(subtitleBottomDp));
        positionEdit.setEnabled(false);
        ImageView positionDown = (ImageView) positionItem.findViewById(ViewIds.value_iv_down);
        ImageView positionUp = (ImageView) positionItem.findViewById(ViewIds.value_iv_up);
        positionDown.setImageResource(DrawableRes.bul_bottom);
        positionUp.setImageResource(DrawableRes.bul_top);
        SubtitleYPosClickListener positionClickListener = new SubtitleYPosClickListener(this, positionEdit);
        positionDown.setOnClickListener(positionClickListener);
        positionUp.setOnClickListener(positionClickListener);
        ((ImageButton) positionItem.findViewById(ViewIds.value_ib_color)).setVisibility(View.INVISIBLE);
        positionRow.addView(positionItem);
        contentsLayout.addView(positionRow);

        // 字幕描边
        LinearLayout strokeRow = new LinearLayout(this);
        LinearLayout strokeItem = (LinearLayout) layoutInflater.inflate(LayoutResources.innerview_preference_up_down_value,
                strokeRow, false);
        ((TextView) strokeItem.findViewById(ViewIds.value_tv_title))
                .setText(StringResourceIds.txt_subtitle_stroke_size);
        ((TextView) strokeItem.findViewById(ViewIds.value_tv_unit)).setVisibility(View.GONE);
        EditText strokeEdit = (EditText) strokeItem.findViewById(ViewIds.value_edt_data);
        strokeEdit.setText(String.format("%.1f", Float.valueOf(subtitleStrokeSize / 1000.0F)));
        strokeEdit.setEnabled(false);
        strokeEdit.addTextChangedListener(new NoOpTextWatcher(this));
        ImageView strokeDown = (ImageView) strokeItem.findViewById(ViewIds.value_iv_down);
        ImageView strokeUp = (ImageView) strokeItem.findViewById(ViewIds.value_iv_up);
        strokeDown.setImageResource(DrawableRes.bul_minus);
        strokeUp.setImageResource(DrawableRes.bul_plus);
        SubtitleDelayClickListener strokeClickListener = new SubtitleDelayClickListener(this, strokeEdit);
        strokeDown.setOnClickListener(strokeClickListener);
        strokeUp.setOnClickListener(strokeClickListener);
        ImageButton strokeColorButton = (ImageButton) strokeItem.findViewById(ViewIds.value_ib_color);
        subtitleStrokeColorIndex = PlayerSettings.getSubtitleStroke(this);
        String strokeColorName = "subtitle_stroke_color_" + subtitleStrokeColorIndex;
        int strokeColorId = getResources().getIdentifier(strokeColorName, "color", getPackageName());
        strokeColorButton.setImageDrawable(new ColorDrawable(getResources().getColor(strokeColorId)));
        strokeColorButton.setOnClickListener(new SubtitleStrokeColorClickListener(this, strokeColorButton));
        strokeRow.addView(strokeItem);
        contentsLayout.addView(strokeRow);

        initializeText.setOnClickListener(new SubtitleResetClickListener(this, sizeEdit, positionEdit, strokeEdit,
                colorButton, strokeColorButton));
        HideSubtitleMenuClickListener closeListener = new HideSubtitleMenuClickListener(this);
        closeButton.setOnClickListener(closeListener);
        closeLayout.setOnClickListener(closeListener);
    }

	
    private void setupPlayerView() {
    	finishing = false;
    	closeRequested = false;
    	
    	openDatabase();
        applyStoredSettings();
        initViews2();
        applySubtitleSettings();
        if (autoPlay)
            showQuickGuide();
        
        progressView.setProgressStatus(true);
    }

    
    final void showQuickGuide() {
    	int prevLanguageFlag = languageFlag;
        CommonUtil.applyLanguageSetting(getBaseContext());
        
        if (guideView == null)
        {
        	guideView = layoutInflater.inflate(LayoutResources.innerview_player_guide_1, glContainer, false);
        	guideView.setOnTouchListener(touchListener);
        	guideView.setTag(1);
        	glContainer.addView(guideView);
        	guideView.bringToFront();
        	glPlayerActive = true;
        	
        	guideView.findViewById(ViewIds.btn_guide_next).setOnClickListener(new ControlClickListener(this));
        	ImageView guideImage = (ImageView) guideView.findViewById(ViewIds.iv_guide);
            LinearLayout guideLayout = (LinearLayout) guideView.findViewById(ViewIds.ll_guide);
        	if (orientation == Configuration.ORIENTATION_LANDSCAPE)
            {
                if (prevLanguageFlag == 1)
                {
                    guideImage.setImageResource(DrawableRes.capture_quickguide_h1);
                }
                else if (prevLanguageFlag == 3)
                {
                    guideImage.setImageResource(DrawableRes.capture_quickguide_h1_jp);
                }
                else
                {
                    guideImage.setImageResource(DrawableRes.capture_quickguide_h1_en);
                }
                guideLayout.setPadding(0, 0, 0, (int)(41 * displayMetrics.density));
            }
            else
            {
                if (prevLanguageFlag == 1)
                {
                    guideImage.setImageResource(DrawableRes.quickguide_v1);
                }
                else if (prevLanguageFlag == 3)
                {
                    guideImage.setImageResource(DrawableRes.quickguide_v1_jp);
                }
                else
                {
                    guideImage.setImageResource(DrawableRes.quickguide_v1_en);
                }
                guideLayout.setPadding(0, 0, 0, (int)(97 * displayMetrics.density));
            }
        	guideView.requestLayout();
        }
        else
        {
        	glContainer.removeView(guideView);
        	
        	guideView = layoutInflater.inflate(LayoutResources.innerview_player_guide_2, glContainer, false);
        	guideView.setOnTouchListener(touchListener);
        	guideView.setTag(2);
        	glContainer.addView(guideView);
        	guideView.bringToFront();
        	glPlayerActive = true;
        	View guidePreButtonView = guideView.findViewById(ViewIds.btn_guide_previous);
        	View guideNextButtonView = guideView.findViewById(ViewIds.btn_guide_close);
        	GuideClickListener controlClickListener = new GuideClickListener(this);
        	guidePreButtonView.setOnClickListener(controlClickListener);
        	guideNextButtonView.setOnClickListener(controlClickListener);
        	
        	
        	ImageView guideImage = (ImageView) guideView.findViewById(ViewIds.iv_guide);
            LinearLayout guideLayout = (LinearLayout) guideView.findViewById(ViewIds.ll_guide);
        	if (orientation == Configuration.ORIENTATION_LANDSCAPE)
            {
                if (prevLanguageFlag == 1)
                {
                    guideImage.setImageResource(DrawableRes.quickguide_h2);
                }
                else if (prevLanguageFlag == 3)
                {
                    guideImage.setImageResource(DrawableRes.quickguide_h2_jp);
                }
                else
                {
                    guideImage.setImageResource(DrawableRes.quickguide_h2_en);
                }
                guideLayout.setPadding(0, 0, 0, (int)(41 * displayMetrics.density));
            }
            else
            {
                if (prevLanguageFlag == 1)
                {
                    guideImage.setImageResource(DrawableRes.capture_quickguide_v2);
                }
                else if (prevLanguageFlag == 3)
                {
                    guideImage.setImageResource(DrawableRes.capture_quickguide_v2_jp);
                }
                else
                {
                    guideImage.setImageResource(DrawableRes.capture_quickguide_v2_en);
                }
                
                if (prevLanguageFlag == 2)
                    guideLayout.setPadding(0, 0, 0, (int)(160 * displayMetrics.density));
                else
                    guideLayout.setPadding(0, 0, 0, (int)(130 * displayMetrics.density));
            }
        	guideView.requestLayout();
        }
    }

	
    private void readDeviceSettings() {
		audioManager = (AudioManager) getSystemService(AUDIO_SERVICE);
		maxVolume = (float) audioManager
				.getStreamMaxVolume(AudioManager.STREAM_MUSIC);
		if (brightnessLevel == -1) {
			int Soundcurrent = audioManager
					.getStreamVolume(AudioManager.STREAM_MUSIC);
			brightnessLevel = ((float) Soundcurrent * 15f) / maxVolume;
		}
		windowParams = getWindow().getAttributes();
		try {
			brightnessMode = Settings.System.getInt(getContentResolver(),
					Settings.System.SCREEN_BRIGHTNESS_MODE);
			if (savedBrightness == -1) {
				savedBrightness = Settings.System.getInt(
						getContentResolver(),
						Settings.System.SCREEN_BRIGHTNESS);
				savedBrightness = savedBrightness / 250;
				savedBrightness = savedBrightness * 15;
			}
		} catch (Settings.SettingNotFoundException e) {
			// 保留当前值
		}
        orientation = getResources().getConfiguration().orientation;
        languageFlag = 0;
        CommonUtil.applyLanguageSetting(getBaseContext());

        if (CommonUtil.getCurrentLanguage().equals("ko"))
            languageFlag = 1;
        else if (CommonUtil.getCurrentLanguage().equals("ja"))
            languageFlag = 3;
        else if (CommonUtil.getCurrentLanguage().equals("en"))
            languageFlag = 2;
    }

	
	private void registerHeadsetReceiver() {
		IntentFilter filter = new IntentFilter();
		filter.addAction(Intent.ACTION_HEADSET_PLUG);
		if (Build.VERSION.SDK_INT <= 10) {
			filter.addAction("android.bluetooth.headset.action.STATE_CHANGED");
		} else {
			filter.addAction(BluetoothHeadset.ACTION_CONNECTION_STATE_CHANGED);
			filter.addAction(BluetoothA2dp.ACTION_CONNECTION_STATE_CHANGED);
		}
		filter.addAction(ACTION_REMOTE_KEYCODE_HEADSETHOOK);
		filter.addAction("com.fenmevik.BLUETOOTHE_KEYBOARD");
		registerReceiver(headsetReceiver, filter);
		audioManager.registerMediaButtonEventReceiver(mediaButtonReceiver);
	}

	private void unregisterHeadsetReceiver() {
		unregisterReceiver(headsetReceiver);
		audioManager.unregisterMediaButtonEventReceiver(mediaButtonReceiver);
	}

    
	private void loadPlayInfo(String updatedFilePath) {
		Logger.error("JAVA:GPlayerActivity", "getPlayInfo");
		openDatabase();
		if ((mSavedPosition = DbUtil.getRowIdByPath(database,
				updatedFilePath)) < 0L) {
			mSavedPosition = DbUtil.savePlayTimeByPath(this,
					database, updatedFilePath, durationMs,
					isNetworkSource);
		}
		initSubtitle2();
		
		String[] startAction = getResources().getStringArray(
				ArrayResIds.flag_start_action);

		if (resumeFromSaved) {
			filePosition = (int) DbUtil.getPlayTimeByPath(database,
					updatedFilePath);
		} else {
			if (postAction == Integer.parseInt(startAction[0])) // 이어서
																	// 제생하기
																	// 선택시
			{
				filePosition = (int) DbUtil.getPlayTimeByPath(database,
						updatedFilePath);
				if(hasPlaylist==false && mRepeatRanges!=null&&mRepeatRanges.size()==0) filePosition=0;
				resumeFromSaved = true;
			} else if (postAction == Integer.parseInt(startAction[1])) // 처음부터
																			// 재생하기
																			// 선택시
			{
				filePosition = 0;
				resumeFromSaved = true;
			} else
			{
				if ((int) DbUtil.getPlayTimeByPath(database,
						updatedFilePath) > 0) {
					showStartActionDialog();
				} else {
					filePosition = 0;
					resumeFromSaved = true;
				}
			}
			if (!isNetworkSource) {
				currentThumbnail = DbUtil.getThumbnailById(database,
						mSavedPosition);
				GlobalDataStore.getInstance(getApplicationContext())
						.saveLastPlay(updatedFilePath, currentThumbnail);
			}
		}
	}

    // ------------------------------------------------------------

	private void showSubtitleOptions() {
		CommonUtil.applyLanguageSetting(getBaseContext());

		preferenceView.setVisibility(View.VISIBLE);

		preferenceView.bringToFront();
		preferenceView.setClickable(true);

		TextView title = (TextView) preferenceView.findViewById(ViewIds.txt_innerview_preference_title);
		title.setText(StringResourceIds.TITLE_SUBTITLE_OPTION);
		ImageButton close = (ImageButton) preferenceView.findViewById(ViewIds.btn_innerview_preference_close);
		TextView initialize = (TextView) preferenceView.findViewById(ViewIds.txt_innerview_preference_initialize);
		LinearLayout closeLayout = (LinearLayout) preferenceView.findViewById(ViewIds.ll_innerview_preference_close);
		LinearLayout layoutContents = (LinearLayout) preferenceView.findViewById(ViewIds.ll_innerview_preference_contents);
		layoutContents.removeAllViews();
		layoutContents.setVisibility(View.VISIBLE);

		LinearLayout content = new LinearLayout(this);
		LinearLayout layoutContent = null;

		layoutContent = (LinearLayout) layoutInflater.inflate(LayoutResources.innerview_preference_up_down_value, content, false);
		TextView txtTitle = (TextView) layoutContent.findViewById(ViewIds.value_tv_title);
		txtTitle.setText(StringResourceIds.txt_subtitle_sync_adjustment);
		TextView tvUnit = (TextView) layoutContent.findViewById(ViewIds.value_tv_unit);
		tvUnit.setVisibility(View.GONE);
		final EditText edtData = (EditText) layoutContent.findViewById(ViewIds.value_edt_data);
		edtData.requestFocus();
		edtData.setText(String.format("%.1f", subtitleSyncMs / 1000.0f));
		edtData.setInputType(InputType.TYPE_NUMBER_FLAG_DECIMAL | InputType.TYPE_NUMBER_FLAG_SIGNED | InputType.TYPE_CLASS_NUMBER);
		edtData.addTextChangedListener(new SubtitleSyncTextWatcher(this, edtData));

		final ImageView ivDown = (ImageView) layoutContent.findViewById(ViewIds.value_iv_down);
		final ImageView ivUp = (ImageView) layoutContent.findViewById(ViewIds.value_iv_up);
		ivDown.setImageResource(DrawableRes.bul_minus);
		ivUp.setImageResource(DrawableRes.bul_plus);
		SubtitleSyncClickListener subtitleSyncClickListener = new SubtitleSyncClickListener(this, edtData);

		ivDown.setOnClickListener(subtitleSyncClickListener);
		ivUp.setOnClickListener(subtitleSyncClickListener);

		ImageButton color = (ImageButton) layoutContent.findViewById(ViewIds.value_ib_color);
		color.setVisibility(View.GONE);

		content.addView(layoutContent);
		layoutContents.addView(content);

		initialize.setOnClickListener(new SubtitleSyncResetClickListener(this, edtData));

		HidePanelKeyboardClickListener hidePreferenceClickListener = new HidePanelKeyboardClickListener(this, edtData);
		close.setOnClickListener(hidePreferenceClickListener);
		closeLayout.setOnClickListener(hidePreferenceClickListener);
	}

	final void showPlaybackOptions() {
		CommonUtil.applyLanguageSetting(getBaseContext());

		preferenceView.setVisibility(View.VISIBLE);

		preferenceView.bringToFront();
		preferenceView.setClickable(true);

		TextView title = (TextView) preferenceView.findViewById(ViewIds.txt_innerview_preference_title);
		title.setText(StringResourceIds.TITLE_PLAYBACK_OPTION);
		ImageButton close = (ImageButton) preferenceView.findViewById(ViewIds.btn_innerview_preference_close);
		TextView initialize = (TextView) preferenceView.findViewById(ViewIds.txt_innerview_preference_initialize);
		LinearLayout closeLayout = (LinearLayout) preferenceView.findViewById(ViewIds.ll_innerview_preference_close);
		LinearLayout layoutContents = (LinearLayout) preferenceView.findViewById(ViewIds.ll_innerview_preference_contents);
		layoutContents.removeAllViews();
		layoutContents.setVisibility(View.VISIBLE);

		LinearLayout content = new LinearLayout(this);
		LinearLayout layoutContent = null;

		layoutContent = (LinearLayout) layoutInflater.inflate(LayoutResources.innerview_preference_up_down_value, content, false);
		TextView txtTitle = (TextView) layoutContent.findViewById(ViewIds.value_tv_title);
		txtTitle.setText(StringResourceIds.txt_speed);
		TextView tvUnit = (TextView) layoutContent.findViewById(ViewIds.value_tv_unit);
		tvUnit.setText("x");
		final EditText edtData = (EditText) layoutContent.findViewById(ViewIds.value_edt_data);
		edtData.setText(String.format("%.1f", playbackSpeed));
		edtData.setEnabled(false);

		final ImageView ivDown = (ImageView) layoutContent.findViewById(ViewIds.value_iv_down);
		final ImageView ivUp = (ImageView) layoutContent.findViewById(ViewIds.value_iv_up);
		ivDown.setImageResource(DrawableRes.bul_minus);
		ivUp.setImageResource(DrawableRes.bul_plus);
		SubtitleScaleClickListener subtitleSpeedClickListener = new SubtitleScaleClickListener(this, edtData);

		ivDown.setOnClickListener(subtitleSpeedClickListener);
		ivUp.setOnClickListener(subtitleSpeedClickListener);

		content.addView(layoutContent);
		layoutContents.addView(content);

		initialize.setOnClickListener(new SubtitleScaleResetClickListener(this, edtData));

		HideInfoPanelClickListener hidePreferenceClickListener = new HideInfoPanelClickListener(this);
		close.setOnClickListener(hidePreferenceClickListener);
		closeLayout.setOnClickListener(hidePreferenceClickListener);

		ImageButton color = (ImageButton) layoutContent.findViewById(ViewIds.value_ib_color);
		color.setVisibility(View.GONE);
	}

	final void showScreenOptions() {
		CommonUtil.applyLanguageSetting(getBaseContext());

		preferenceView.setVisibility(View.VISIBLE);

		preferenceView.bringToFront();
		preferenceView.setClickable(true);// for background

		TextView title = (TextView) preferenceView.findViewById(ViewIds.txt_innerview_preference_title);
		title.setText(StringResourceIds.TITLE_SCREEN_OPTION);
		ImageButton close = (ImageButton) preferenceView.findViewById(ViewIds.btn_innerview_preference_close);
		TextView initialize = (TextView) preferenceView.findViewById(ViewIds.txt_innerview_preference_initialize);
		LinearLayout closeLayout = (LinearLayout) preferenceView.findViewById(ViewIds.ll_innerview_preference_close);

		LinearLayout layoutContents = (LinearLayout) preferenceView.findViewById(ViewIds.ll_innerview_preference_contents);
		layoutContents.removeAllViews();
		layoutContents.setVisibility(View.VISIBLE);

		// Mirror
		RotationType type = RotationType.fromIndex(DbUtil.getOrientationByPath(database, getFilePath()));
		String strMirror = "";
		// Rotations 00 and default show "off" and 00 mirrored shows "on". Any other rotation leaves the label
		// as an empty string.
		switch(type)
		{
			case ROTATION_00:
			case ROTATION_DEFAULT:
				strMirror = getString(StringResourceIds.txt_video_mirror_off);
				break;
			case ROTATION_00_MIRROR:
				strMirror = getString(StringResourceIds.txt_video_mirror_on);
				break;
			default:
				break;
		}

		LinearLayout layoutMirror = new LinearLayout(this);
		LinearLayout layoutMirrorContent = (LinearLayout) layoutInflater.inflate(LayoutResources.innerview_preference_mirror, layoutMirror, false);
		((TextView) layoutMirrorContent.findViewById(ViewIds.value_tv_title)).setText(StringResourceIds.txt_video_mirror);
		((TextView) layoutMirrorContent.findViewById(ViewIds.value_tv_unit)).setVisibility(View.INVISIBLE);

		TextView tvMirrorData = (TextView) layoutMirrorContent.findViewById(ViewIds.value_tv_data);
		tvMirrorData.setText(strMirror);

		LinearLayout layoutMirrorValue = (LinearLayout) layoutMirrorContent.findViewById(ViewIds.value_ll_data);
		layoutMirrorValue.setOnClickListener(new VideoMirrorClickListener(this, tvMirrorData));

		layoutMirror.addView(layoutMirrorContent);
		layoutContents.addView(layoutMirror);

		// Wide
		LinearLayout layoutWide = new LinearLayout(this);
		LinearLayout layoutWideContent = (LinearLayout) layoutInflater.inflate(LayoutResources.innerview_preference_spinner, layoutWide, false);
		((TextView) layoutWideContent.findViewById(ViewIds.value_tv_title)).setText(StringResourceIds.txt_video_ratio);
		((TextView) layoutWideContent.findViewById(ViewIds.value_tv_unit)).setVisibility(View.INVISIBLE);
		TextView tvWideData = (TextView) layoutWideContent.findViewById(ViewIds.value_tv_data);
		String[] displayRate = getResources().getStringArray(ArrayResIds.array_video_rate);
		// videoRateFlag is the index into array_video_rate here, so it must stay between 0 and
		// the array length minus one, or this line throws ArrayIndexOutOfBoundsException.
		tvWideData.setText(displayRate[videoRateFlag]);

		LinearLayout layoutWideValue = (LinearLayout) layoutWideContent.findViewById(ViewIds.value_ll_data);
		layoutWideValue.setOnClickListener(new VideoRatioClickListener(this, tvWideData));

		layoutWide.addView(layoutWideContent);
		layoutContents.addView(layoutWide);

		initialize.setOnClickListener(new ResetVideoRateClickListener(this, tvMirrorData, tvWideData));

		HideOverlayClickListener clickListener = new HideOverlayClickListener(this);
		close.setOnClickListener(clickListener);
		closeLayout.setOnClickListener(clickListener);
	}

	final void showAudioOptions() {
		CommonUtil.applyLanguageSetting(getBaseContext());

		preferenceView.setVisibility(View.VISIBLE);

		preferenceView.bringToFront();
		preferenceView.setClickable(true);

		TextView title = (TextView) preferenceView.findViewById(ViewIds.txt_innerview_preference_title);
		title.setText(StringResourceIds.TITLE_AUDIO_OPTION);
		ImageButton closeButton = (ImageButton) preferenceView.findViewById(ViewIds.btn_innerview_preference_close);
		TextView initializeTextView = (TextView) preferenceView.findViewById(ViewIds.txt_innerview_preference_initialize);
		LinearLayout closeLayout = (LinearLayout) preferenceView.findViewById(ViewIds.ll_innerview_preference_close);

		LinearLayout layoutContents = (LinearLayout) preferenceView.findViewById(ViewIds.ll_innerview_preference_contents);
		layoutContents.removeAllViews();
		layoutContents.setVisibility(View.VISIBLE);

		String strTrack = "";
		VideoFileInfo fileInfo = DbUtil.getFileWithCodecsByPath(database, getFilePath());
		if (fileInfo == null || fileInfo.getAudioStreams() == null) {
			return;
		}

		int audioCodecIndex = fileInfo.getSelectAudioStreamIndex();
		int audioCodecCount = fileInfo.getAudioStreams().size();

		// without a stored selection, the first stream is the current one
		audioCodecIndex = (audioCodecIndex > 0) ? audioCodecIndex : ((CodecInfo) fileInfo.getAudioStreams().get(0)).getCodecIndex();
		for (int i = 0; i < audioCodecCount; i++) {
			if (((CodecInfo) fileInfo.getAudioStreams().get(i)).getCodecIndex() == audioCodecIndex) {
				strTrack = String.format("Audio Stream %d", i);
				break;
			}
		}

		LinearLayout audioTrackLayout = new LinearLayout(this);
		LinearLayout audioTrackContent = (LinearLayout) layoutInflater.inflate(LayoutResources.innerview_preference_spinner, audioTrackLayout, false);

		((TextView) audioTrackContent.findViewById(ViewIds.value_tv_title)).setText(StringResourceIds.txt_file_audio_more);
		((TextView) audioTrackContent.findViewById(ViewIds.value_tv_unit)).setVisibility(View.INVISIBLE);

		TextView tvTrackData = (TextView) audioTrackContent.findViewById(ViewIds.value_tv_data);
		tvTrackData.setText(strTrack);

		LinearLayout layoutTrackValue = (LinearLayout) audioTrackContent.findViewById(ViewIds.value_ll_data);
		layoutTrackValue.setOnClickListener(new AudioStreamChooserClickListener(this, tvTrackData));

		audioTrackLayout.addView(audioTrackContent);
		layoutContents.addView(audioTrackLayout);

		LinearLayout layoutContent = new LinearLayout(this);
		LinearLayout layoutSync = (LinearLayout) layoutInflater.inflate(LayoutResources.innerview_preference_up_down_value, layoutContent, false);
		final EditText edtData = (EditText) layoutSync.findViewById(ViewIds.value_edt_data);
		edtData.requestFocus();
		edtData.setEnabled(false);
		edtData.setText(String.valueOf(String.format("%.1f", audioSync)));
		edtData.setInputType(InputType.TYPE_NUMBER_FLAG_DECIMAL | InputType.TYPE_NUMBER_FLAG_SIGNED | InputType.TYPE_CLASS_NUMBER);
		edtData.addTextChangedListener(new AudioSyncTextWatcher(this, edtData));

		((TextView) layoutSync.findViewById(ViewIds.value_tv_title)).setText(StringResourceIds.txt_innerview_audio_sync);
		final ImageView ivDown = (ImageView) layoutSync.findViewById(ViewIds.value_iv_down);
		final ImageView ivUp = (ImageView) layoutSync.findViewById(ViewIds.value_iv_up);
		ivDown.setImageResource(DrawableRes.bul_minus);
		ivUp.setImageResource(DrawableRes.bul_plus);
		AudioSyncStepClickListener audioSyncChangeClickListener = new AudioSyncStepClickListener(this, edtData);

		ivDown.setOnClickListener(audioSyncChangeClickListener);
		ivUp.setOnClickListener(audioSyncChangeClickListener);

		ImageButton color = (ImageButton) layoutSync.findViewById(ViewIds.value_ib_color);
		color.setVisibility(View.GONE);

		layoutContent.addView(layoutSync);
		layoutContents.addView(layoutContent);

		initializeTextView.setOnClickListener(new AudioTrackResetClickListener(this, edtData, tvTrackData));

		DismissOverlayClickListener clickListener = new DismissOverlayClickListener(this);
		closeButton.setOnClickListener(clickListener);
		closeLayout.setOnClickListener(clickListener);
	}

	
	private void launchSubtitleFinder() {
		Intent intent = new Intent(GPlayerActivity.this, GFinderActivity.class);
		intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
		// network sources start browsing from the external storage root
		if (isNetworkSource) {
			String path = Environment.getExternalStorageDirectory().getAbsolutePath() + "/";
			intent.putExtra(getString(StringResourceIds.KEY_FILE_PATH), path);
		} else {
			intent.putExtra(getString(StringResourceIds.KEY_FILE_PATH), filePath);
		}

		intent.putExtra(getString(StringResourceIds.KEY_POPUP_TYPE), true);

		if (orientationFlag == Integer.parseInt(getResources().getStringArray(ArrayResIds.flag_orientation)[1]))
		{
			intent.putExtra(getString(StringResourceIds.KEY_ORIENTATION_VALUE), ActivityInfo.SCREEN_ORIENTATION_SENSOR);
		} else {
			intent.putExtra(getString(StringResourceIds.KEY_ORIENTATION_VALUE), mSubtitleEncodingFlag);
		}
		
		startActivityForResult(intent, PageType.subtitle_select.getCode());
	}

	
	private void launchSubtitleDownload() {
		Intent intent = new Intent(GPlayerActivity.this, GSubtitleDownloadWebView.class);
		intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);

		intent.putExtra("KEY_FILEPATH", filePath);
		startActivityForResult(intent, PageType.subtitle_gomfinder.getCode());
	}

	private void showStartActionDialog() {
		hwDecodeFailed = false;
		filePosition = -1;

		final String[] GP_START_ACTION = getResources().getStringArray(ArrayResIds.array_start_action);
		FragmentDialogConfirm newFragment = FragmentDialogConfirm.newInstance(confirmDialogListener, 107, getString(StringResourceIds.TITLE_START_ACTION), getString(StringResourceIds.txt_msg_start_action), GP_START_ACTION[1], GP_START_ACTION[0]);
		newFragment.show(getSupportFragmentManager(), "DIALOG_CONFIRM_PLAY_START_ACTION");
	}

    // ------------------------------------------------------------

        final void changeDecodingType() {
            Logger.info(TAG, "changeDecodingType() __ flagDecodeType = " + decodeMode);

            savePlaytime();

            if (decodeMode == Integer.parseInt(getResources().getStringArray(ArrayResIds.flag_decode)[1])) {
                if (mediaPlayer != null) {
                    releaseMediaPlayer();
                }
                prepareGLPlayer(0);
            } else {
                if (glPlayer != null) {
                    releaseGLPlayer();
                }
                prepareMediaPlayer();
            }

            delayHandler.sendEmptyMessage(2);
        }

    final void changeDisplayRate() {
        int screenW = displayMetrics.widthPixels;
        int screenH = displayMetrics.heightPixels;
        int videoW = 0;
        int videoH = 0;
        int surfaceW = 0;
        int surfaceH = 0;

        if (mediaPlayer != null) {
            videoW = mediaPlayer.getVideoWidth();
            videoH = mediaPlayer.getVideoHeight();
        } else if (glPlayer != null) {
            videoW = glPlayer.getVideoWidth();
            videoH = glPlayer.getVideoHeight();
        }

        Logger.verbose(TAG, "changeDisplayRate __ Screen Width = "   + screenW + ", Height = " + screenH);
        Logger.verbose(TAG, "changeDisplayRate __ Video Width = "    + videoW  + ", Height = " + videoH);
        String[] display_rates = getResources().getStringArray(ArrayResIds.flag_display_rate);
        Logger.verbose(TAG, "changeDisplayRate __ display_rate = flag(" + displayRateFlag + "), Array[0](" + display_rates[0] + ")");

        if (!isNetworkSource) {
            videoRateFlag = DbUtil.getAspectRatioByPath(database, getFilePath());
        } else {
            videoRateFlag = Integer.parseInt(getResources().getStringArray(ArrayResIds.flag_video_rate)[0]);
        }

        if (videoRateFlag > Integer.parseInt(getResources().getStringArray(ArrayResIds.flag_video_rate)[0])) {
            if (screenW > screenH) {
                if (videoRateFlag == Integer.parseInt(getResources().getStringArray(ArrayResIds.flag_video_rate)[1])) {
                    surfaceW = screenH;
                    surfaceH = screenH;
                }
                else if (videoRateFlag == Integer.parseInt(getResources().getStringArray(ArrayResIds.flag_video_rate)[2])) {
                    surfaceW = screenH * 4 / 3;
                    surfaceH = screenH;
                }
                else if (videoRateFlag == Integer.parseInt(getResources().getStringArray(ArrayResIds.flag_video_rate)[3])) {
                    surfaceW = screenH * 16 / 9;
                    surfaceH = screenH;
                }
                else if (videoRateFlag == Integer.parseInt(getResources().getStringArray(ArrayResIds.flag_video_rate)[4])) {
                    surfaceW = screenH * 16 / 10;
                    surfaceH = screenH;
                }
                else if (videoRateFlag == Integer.parseInt(getResources().getStringArray(ArrayResIds.flag_video_rate)[5])) {
                    surfaceW = screenH * 221 / 100;
                    surfaceH = screenH;
                }
                else if (videoRateFlag == Integer.parseInt(getResources().getStringArray(ArrayResIds.flag_video_rate)[6])) {
                    surfaceW = screenH * 235 / 100;
                    surfaceH = screenH;
                }
                else if (videoRateFlag == Integer.parseInt(getResources().getStringArray(ArrayResIds.flag_video_rate)[7])) {
                    surfaceW = screenH * 239 / 100;
                    surfaceH = screenH;
                }
                else {
                    surfaceW = screenH * 5 / 4;
                    surfaceH = screenH;
                }

            } else {
                if (videoRateFlag == Integer.parseInt(getResources().getStringArray(ArrayResIds.flag_video_rate)[1])) {
                    surfaceW = screenW;
                    surfaceH = screenW;
                }
                else if (videoRateFlag == Integer.parseInt(getResources().getStringArray(ArrayResIds.flag_video_rate)[2])) {
                    surfaceW = screenW;
                    surfaceH = screenW * 3 / 4;
                }
                else if (videoRateFlag == Integer.parseInt(getResources().getStringArray(ArrayResIds.flag_video_rate)[3])) {
                    surfaceW = screenW;
                    surfaceH = screenW * 9 / 16;
                }
                else if (videoRateFlag == Integer.parseInt(getResources().getStringArray(ArrayResIds.flag_video_rate)[4])) {
                    surfaceW = screenW;
                    surfaceH = screenW * 10 / 16;

                }
                else if (videoRateFlag == Integer.parseInt(getResources().getStringArray(ArrayResIds.flag_video_rate)[5])) {
                    surfaceW = screenW;
                    surfaceH = screenW * 100 / 221;
                }
                else if (videoRateFlag == Integer.parseInt(getResources().getStringArray(ArrayResIds.flag_video_rate)[6])) {
                    surfaceW = screenW;
                    surfaceH = screenW * 100 / 235;
                }
                else if (videoRateFlag == Integer.parseInt(getResources().getStringArray(ArrayResIds.flag_video_rate)[7])) {
                    surfaceW = screenW;
                    surfaceH = screenW * 100 / 239;
                }
                else {
                    surfaceW = screenW;
                    surfaceH = screenW * 4 / 5;
                }
            }
        } else {
            if ((screenW > videoW) && (screenH > videoH)) {
                if (videoW > videoH) { // case landscape
                    surfaceW = screenW;
                    surfaceH = (int)((float)videoH / videoW * surfaceW);
                } else { // case portrait
                    surfaceH = screenH;
                    surfaceW = (int)((float)videoW / videoH * surfaceH);
                }
            } else if (((screenW >= videoW) && (screenH == videoH)) || ((screenW == videoW) && (screenH >= videoH))) {
                surfaceW = videoW;
                surfaceH = videoH;
            } else if ((screenW >= videoW) && (screenH < videoH)) {
                surfaceH = screenH;
                surfaceW = (int)((float)videoW / videoH * surfaceH);
            } else if ((screenW < videoW) && (screenH >= videoH)) {
                surfaceW = screenW;
                surfaceH = (int)((float)videoH / videoW * surfaceW);
            } else {
                float ratio = 0.0f;
                float ratio_1 = 0.0f; // videoW 기준의 ratio.
                float ratio_2 = 0.0f; // videoH 기준의 ratio.

                ratio_1 = (float)videoW / screenW;
                ratio_2 = (float)videoH / screenH;
                if (ratio_1 > ratio_2) {
                    ratio = ratio_1;
                } else {
                    ratio = ratio_2;
                }

                Logger.verbose(TAG, "changeDisplayRate __ ratio = " + ratio + " , ratio_1 = " + ratio_1 + " , ratio_2 = " + ratio_2);

                surfaceW = (int)(videoW / ratio);
                surfaceH = (int)(videoH / ratio);
            }
        }

        Logger.verbose(TAG, "changeDisplayRate __ Surface Width = " + surfaceW + ", Height = " + surfaceH);

        if (surfaceW <= 0 || surfaceH <= 0)
            return;

        int widthByWant = 0;
        int heightByWant = 0;

        widthByWant = displayMetrics.widthPixels;
        heightByWant = displayMetrics.heightPixels;

        if (displayRateFlag == Integer.parseInt(display_rates[0])) { // fit.
            FrameLayout.LayoutParams playerContainerParams = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT);
            playerContainer.setLayoutParams(playerContainerParams);

            if ((widthByWant < surfaceW) && (heightByWant < surfaceH)) {
                if (surfaceW > surfaceH) {
                    float ratio2 = widthByWant * 1.0f / surfaceW;
                    widthByWant = (int) (widthByWant);
                    heightByWant = (int) (surfaceH * ratio2);
                    Logger.debug(TAG, "changeDisplayRate __ fit ratio1 = " + ratio2);
                } else {
                    float ratio2 = heightByWant * 1.0f / surfaceH;
                    widthByWant = (int) (surfaceW * ratio2);
                    heightByWant = (int) (heightByWant);
                    Logger.debug(TAG, "changeDisplayRate __ fit ratio1 = " + ratio2);
                }
            } else if (((widthByWant <= surfaceW) && (heightByWant == surfaceH)) || ((widthByWant == surfaceW) && (heightByWant <= surfaceH))) {
                if (surfaceW > surfaceH) {
                    float ratio2 = widthByWant * 1.0f / surfaceW;
                    widthByWant = (int) (widthByWant);
                    heightByWant = (int) (surfaceH * ratio2);
                    Logger.debug(TAG, "changeDisplayRate __ fit ratio2 = " + ratio2);
                } else {
                    float ratio2 = heightByWant * 1.0f / surfaceH;
                    widthByWant = (int) (surfaceW * ratio2);
                    heightByWant = (int) (heightByWant);
                    Logger.debug(TAG, "changeDisplayRate __ fit ratio2 = " + ratio2);
                }
            } else if ((widthByWant <= surfaceW) && (heightByWant > surfaceH)) {
                float ratio2 = widthByWant * 1.0f / surfaceW;
                widthByWant = (int) (widthByWant);
                heightByWant = (int) (surfaceH * ratio2);
                Logger.debug(TAG, "changeDisplayRate __ fit ratio3 = " + ratio2);
            } else if ((widthByWant > surfaceW) && (heightByWant <= surfaceH)) {
                float ratio2 = heightByWant * 1.0f / surfaceH;
                widthByWant = (int) (surfaceW * ratio2);
                heightByWant = (int) (heightByWant);
                Logger.debug(TAG, "changeDisplayRate __ fit ratio4 = " + ratio2);
            } else {
                Logger.debug(TAG, "fit 보지 못한 케이스!!!");

                widthByWant = (int) (surfaceW);
                heightByWant = (int) (surfaceH);
            }

            Logger.verbose(TAG, "changeDisplayRate __ fit adjusted Width = " + widthByWant + ", Height = " + heightByWant);

            if (mediaPlayer != null) {
                RelativeLayout.LayoutParams relativeLayoutParams_gomPlayer = new RelativeLayout.LayoutParams(widthByWant, heightByWant);
                relativeLayoutParams_gomPlayer.addRule(RelativeLayout.CENTER_IN_PARENT, 1);
                surfaceView.setLayoutParams(relativeLayoutParams_gomPlayer);
            } else if (glPlayer != null) {
                RelativeLayout.LayoutParams relativeLayoutParams_gomPlayer = new RelativeLayout.LayoutParams(widthByWant, heightByWant);
                relativeLayoutParams_gomPlayer.addRule(RelativeLayout.CENTER_IN_PARENT, 1);
                glView.setLayoutParams(relativeLayoutParams_gomPlayer);
            }
        } else { // fill.
            if ((widthByWant < surfaceW) && (heightByWant < surfaceH)) {
                if (surfaceW > surfaceH) {
                    float ratio2 = heightByWant * 1.0f / surfaceH;
                    widthByWant = (int) (surfaceW * ratio2);
                    heightByWant = (int) (heightByWant);
                    Logger.debug(TAG, "changeDisplayRate __ fill ratio1 = " + ratio2);
                } else {
                    float ratio2 = widthByWant * 1.0f / surfaceW;
                    widthByWant = (int) (widthByWant);
                    heightByWant = (int) (surfaceH * ratio2);
                    Logger.debug(TAG, "changeDisplayRate __ fill ratio1 = " + ratio2);
                }
            } else if (((widthByWant <= surfaceW) && (heightByWant == surfaceH)) || ((widthByWant == surfaceW) && (heightByWant <= surfaceH))) {
                if (surfaceW > surfaceH) {
                    float ratio2 = heightByWant * 1.0f / surfaceH;
                    widthByWant = (int) (surfaceW * ratio2);
                    heightByWant = (int) (heightByWant);
                    Logger.debug(TAG, "changeDisplayRate __ fill ratio2 = " + ratio2);
                } else {
                    float ratio2 = widthByWant * 1.0f / surfaceW;
                    widthByWant = (int) (widthByWant);
                    heightByWant = (int) (surfaceH * ratio2);
                    Logger.debug(TAG, "changeDisplayRate __ fill ratio2 = " + ratio2);
                }
            } else if ((widthByWant <= surfaceW) && (heightByWant > surfaceH)) {
                float ratio2 = heightByWant * 1.0f / surfaceH;
                widthByWant = (int) (surfaceW * ratio2);
                heightByWant = (int) (heightByWant);
                Logger.debug(TAG, "changeDisplayRate __ fill ratio3 = " + ratio2);
            } else if ((widthByWant > surfaceW) && (heightByWant <= surfaceH)) {
                float ratio2 = widthByWant * 1.0f / surfaceW;
                widthByWant = (int) (widthByWant);
                heightByWant = (int) (surfaceH * ratio2);
                Logger.debug(TAG, "changeDisplayRate __ fill ratio4 = " + ratio2);
            } else {
                Logger.debug(TAG, "fill 보지 못한 케이스!!!");

                widthByWant = (int) (surfaceW);
                heightByWant = (int) (surfaceH);
            }

            Logger.verbose(TAG, "changeDisplayRate __ fill adjusted Width = " + widthByWant + ", Height = " + heightByWant);


            // Center the enlarged container on the screen.
            FrameLayout.LayoutParams playerContainerParams = (FrameLayout.LayoutParams) playerContainer.getLayoutParams();
            playerContainerParams.width = widthByWant;
            playerContainerParams.height = heightByWant;
            playerContainerParams.leftMargin = (displayMetrics.widthPixels - widthByWant) / 2;
            playerContainerParams.topMargin = (displayMetrics.heightPixels - heightByWant) / 2;
            playerContainer.setLayoutParams(playerContainerParams);


            if (mediaPlayer != null) {
                RelativeLayout.LayoutParams relativeLayoutParams_gomPlayer = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.MATCH_PARENT);
                surfaceView.setLayoutParams(relativeLayoutParams_gomPlayer);
            } else if (glPlayer != null) {
                RelativeLayout.LayoutParams relativeLayoutParams_gomPlayer = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.MATCH_PARENT);
                glView.setLayoutParams(relativeLayoutParams_gomPlayer);
            }

        }
    }

    private void applyOrientationLayout() {
        CommonUtil.applyLanguageSetting(getBaseContext());

        if (orientation == Configuration.ORIENTATION_LANDSCAPE) {
            rotateButton.setPadding((int)(10 * displayMetrics.density), 0, (int)(10 * displayMetrics.density), 0);
            lockButton.setPadding((int) (10 * displayMetrics.density), 0, (int) (10 * displayMetrics.density), 0);
            playPauseButton.setPadding((int) (20 * displayMetrics.density), 0, (int) (20 * displayMetrics.density), 0);
            prevButton.setPadding((int) (20 * displayMetrics.density), 0, (int) (20 * displayMetrics.density), 0);
            nextButton.setPadding((int) (20 * displayMetrics.density), 0, (int) (20 * displayMetrics.density), 0);

            if (guideView != null) {
                int guideNum = 0;
                if (guideView.getTag() != null)
                    guideNum = Integer.parseInt(guideView.getTag().toString());

                ImageView guideImage = (ImageView) guideView.findViewById(ViewIds.iv_guide);
                LinearLayout guideLL = (LinearLayout) guideView.findViewById(ViewIds.ll_guide);

                if (guideNum == 1) {
                    if (languageFlag == 1) {
                        guideImage.setImageResource(DrawableRes.capture_quickguide_h1);
                    } else if (languageFlag == 3) {
                        guideImage.setImageResource(DrawableRes.capture_quickguide_h1_jp);
                    } else {
                        guideImage.setImageResource(DrawableRes.capture_quickguide_h1_en);
                    }
                    guideLL.setPadding(0, 0, 0, (int) (41 * displayMetrics.density));
                } else if (guideNum == 2) {
                    if (languageFlag == 1) {
                        guideImage.setImageResource(DrawableRes.quickguide_h2);
                    } else if (languageFlag == 3) {
                        guideImage.setImageResource(DrawableRes.quickguide_h2_jp);
                    } else {
                        guideImage.setImageResource(DrawableRes.quickguide_h2_en);
                    }
                    guideLL.setPadding(0, 0, 0, (int) (41 * displayMetrics.density));
                }
            }

            if (preferenceView != null && preferenceView.getVisibility() == View.VISIBLE) {
                LinearLayout ll_contents = (LinearLayout) preferenceView.findViewById(ViewIds.ll_innerview_preference_contents);
                RelativeLayout.LayoutParams lPa_contents = (RelativeLayout.LayoutParams) ll_contents.getLayoutParams();
                lPa_contents.addRule(RelativeLayout.BELOW, ViewIds.ll_innerview_preference_title);
                ll_contents.setLayoutParams(lPa_contents);
                ll_contents.setVisibility(View.VISIBLE);
            }
        } else {
            rotateButton.setPadding((int)(5 * displayMetrics.density), 0, (int)(5 * displayMetrics.density), 0);
            lockButton.setPadding((int)(5 * displayMetrics.density), 0, (int)(5 * displayMetrics.density), 0);
            playPauseButton.setPadding((int)(10 * displayMetrics.density), 0, (int)(10 * displayMetrics.density), 0);
            prevButton.setPadding((int)(10 * displayMetrics.density), 0, (int)(10 * displayMetrics.density), 0);
            nextButton.setPadding((int)(10 * displayMetrics.density), 0, (int)(10 * displayMetrics.density), 0);

            if (isNetworkSource) {
                fullscreenButton.setVisibility(View.GONE);
            } else if (bottomLayout.getVisibility() == View.VISIBLE) {
                // controller on
                fullscreenButton.setVisibility(View.VISIBLE);
            } else {
                if (controlLayout.getVisibility() == View.GONE) {
                    fullscreenButton.setVisibility(View.GONE);
                } else {
                    fullscreenButton.setVisibility(View.VISIBLE);
                }
            }

            if (guideView != null) {
                int guideNum = 0;
                if (guideView.getTag() != null)
                    guideNum = Integer.parseInt(guideView.getTag().toString());

                ImageView guideImage = (ImageView) guideView.findViewById(ViewIds.iv_guide);
                LinearLayout guideLL = (LinearLayout) guideView.findViewById(ViewIds.ll_guide);

                if (guideNum == 1) {
                    if (languageFlag == 1) {
                        guideImage.setImageResource(DrawableRes.quickguide_v1);
                    } else if (languageFlag == 3) {
                        guideImage.setImageResource(DrawableRes.quickguide_v1_jp);
                    } else {
                        guideImage.setImageResource(DrawableRes.quickguide_v1_en);
                    }
                    guideLL.setPadding(0, 0, 0, (int) (97 * displayMetrics.density));
                } else if (guideNum == 2) {
                    if (languageFlag == 1) {
                        guideImage.setImageResource(DrawableRes.capture_quickguide_v2);
                    } else if (languageFlag == 3) {
                        guideImage.setImageResource(DrawableRes.capture_quickguide_v2_jp);
                    } else {
                        guideImage.setImageResource(DrawableRes.capture_quickguide_v2_en);
                    }
                    if (languageFlag == 2) {
                        guideLL.setPadding(0, 0, 0, (int) (160 * displayMetrics.density));
                    } else {
                        guideLL.setPadding(0, 0, 0, (int) (130 * displayMetrics.density));
                    }
                }
            }

            if (preferenceView != null && preferenceView.getVisibility() == View.VISIBLE) {
                LinearLayout ll_contents = (LinearLayout) preferenceView.findViewById(ViewIds.ll_innerview_preference_contents);
                RelativeLayout.LayoutParams lPa_contents = (RelativeLayout.LayoutParams) ll_contents.getLayoutParams();
                lPa_contents.addRule(RelativeLayout.BELOW, -1);
                ll_contents.setLayoutParams(lPa_contents);
                ll_contents.setVisibility(View.VISIBLE);
            }
        }

        titleText.requestLayout();
        titleText.invalidate();
    }

    // ------------------------------------------------------------
    /*
     * GMP 플레이어
     *
     */

	/**
	 * 저장된 방향 설정에 따라 화면 방향을 적용한다.
	 */
	private void changeDisplayOrientation2() {
		Logger.info("JAVA:GPlayerActivity", "changeDisplayOrientation() __ flagOrientation = " + orientationFlag);
		PlayerSettings.setOrientation(getBaseContext(), orientationFlag);

		if (orientationFlag == Integer.parseInt(getResources().getStringArray(ArrayResIds.flag_orientation)[1])) {

			rotateButton.setImageResource(DrawableRes.control_rotate_off);
			setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_SENSOR);
			
		} else {
			int rotation = ((WindowManager) getSystemService(WINDOW_SERVICE)).getDefaultDisplay().getRotation();
			
			Logger.info("JAVA:GPlayerActivity", "rotation : " + rotation);
			
			if(android.os.Build.VERSION.SDK_INT > android.os.Build.VERSION_CODES.FROYO ){	//안드로이드 2.2보다 OS 버전이 높은 경우
				switch (rotation) {
				  case Surface.ROTATION_270:
				    Logger.info("JAVA:GPlayerActivity", "Landscape : 270");
					mSubtitleEncodingFlag = 8;
					break;
					
				  case Surface.ROTATION_180:
					Logger.info("JAVA:GPlayerActivity", "Portrait : 180");
					mSubtitleEncodingFlag = 9;
					break;
					
				  case Surface.ROTATION_90:
					Logger.info("JAVA:GPlayerActivity", "Landscape : 90");
					mSubtitleEncodingFlag = 0;
					break;
				
				  case Surface.ROTATION_0:
					Logger.info("JAVA:GPlayerActivity", "Portrait : 0");
					mSubtitleEncodingFlag = 1;
				}
			
			}
			else {
				switch (rotation) {
					case Surface.ROTATION_90:
					case Surface.ROTATION_270:
						Logger.info("JAVA:GPlayerActivity", "Landscape : 90");
						mSubtitleEncodingFlag = 0;
						break;
					case Surface.ROTATION_0:
					case Surface.ROTATION_180:
						Logger.info("JAVA:GPlayerActivity", "Portrait : 0");
						mSubtitleEncodingFlag = 1;
				}
			}
			
			rotateButton.setImageResource(DrawableRes.control_rotate_on);
			
			// 화면회전에 따른 방향 값 저장.
			PlayerSettings.setOrientationValue(getBaseContext(), mSubtitleEncodingFlag);			
			setRequestedOrientation(mSubtitleEncodingFlag);
		}
	}

	private void hideSeekOverlay() {
		brightnessLayout.setVisibility(View.GONE);
		volumeInfoLayout.setVisibility(View.GONE);
		brightnessInfoLayout.setVisibility(View.GONE);
		notifyIcon.setImageBitmap(null);
		currentTimeView.setText("");
		notifySubText.setText("");
		notifySubText.setVisibility(View.GONE);
	}

  /**
   * 탐색 위치와 이동량을 표시한다.
   * 
   * @param progress
   */
  private void showSeekPreview(int progress) {
    String curTimeStr = CommonUtil.formatDuration(progress / 1000);
    String txtSeekTime = "";
    int seekTime = (progress - lastSeekPosition) / 1000;
    
    if (seekTime >= 3600) {
      // greater than 1 hour in positive direction
      int hour = seekTime / (60 * 60);
      int min = (seekTime / 60) % 60;
      int sec = seekTime % 60;
      txtSeekTime = String.format(getString(StringResourceIds.SEEK_TIME_FORMAT_POSITIVE), hour, min, sec);
      
    } else if (seekTime > 0) {
      // positive direction
      int min = (seekTime / 60) % 60;
      int sec = seekTime % 60;
      txtSeekTime = String.format(getString(StringResourceIds.SEEK_TIME_FORMAT_MIN_POSITIVE), min, sec);
      
    } else if (seekTime >= -3600) {
      // negative direction
      int min = (-1 * seekTime / 60) % 60;
      int sec = (-1 * seekTime) % 60;
      txtSeekTime = String.format(getString(StringResourceIds.SEEK_TIME_FORMAT_MIN_NEGATIVE), min, sec);
      
    } else {
      // greater than 1 hour in negative direction
      int hour = (-1 * seekTime) / (60 * 60);
      int min = ((-1 * seekTime) / 60) % 60;
      int sec = (-1 * seekTime) % 60;
      txtSeekTime = String.format(getString(StringResourceIds.SEEK_TIME_FORMAT_NEGATIVE), hour, min, sec);
    }
    
    brightnessLayout.setVisibility(View.GONE);
    volumeInfoLayout.setVisibility(View.GONE);
    brightnessInfoLayout.setVisibility(View.GONE);
    notifyIcon.setImageBitmap(null);
    currentTimeView.setText(curTimeStr);
    notifySubText.setText(txtSeekTime);
    notifySubText.setVisibility(View.VISIBLE);
    
  }

	/**
	 * toggles the playing status of the current playing media.
	 * 
	 */
	void togglePlayback(boolean forSeeking) {
		if (mediaPlayer != null) {
			if (mediaPlayer.isPlaying()) {
				playPauseButton.setImageResource(DrawableRes.control_play);
				mediaPlayer.pause();
				if (forSeeking) isSeekingSync = true;
				
			} else {
				if (!hasSubtitle || mWasPlaying) { //자막이 있는 경우 mWasPlaying 가 true 일때만 재생 가능합니다.
					playPauseButton.setImageResource(DrawableRes.control_pause);
					mediaPlayer.start();
          libraryReloadPending = false;
          if (forSeeking) isSeekingSync = false;
					CommonUtil.requestAudioFocus2(this, audioFocusListener);
				}
			}
		} else if (glPlayer != null) {
			if (glPlayer.isPlaying()) {
				playPauseButton.setImageResource(DrawableRes.control_play);
				glPlayer.pausePlayback();
				if (forSeeking) isSeekingSync = true;
				
			} else {
				if (!hasSubtitle || mWasPlaying) { //자막이 있는 경우 mWasPlaying 가 true 일때만 재생 가능합니다.
					playPauseButton.setImageResource(DrawableRes.control_pause);
					glPlayer.start();
					libraryReloadPending = false;
					if (forSeeking) isSeekingSync = false;
					CommonUtil.requestAudioFocus2(this, audioFocusListener);
				}
			}
		}
	}

  private void startPlayback() {
    if (mediaPlayer != null) {
      mediaPlayer.start();
    } else {
      if (glPlayer != null) {
        glPlayer.start();
      }
    }
  }

	final void pausePlayback() {
		if (mediaPlayer != null) {
			if (mediaPlayer.isPlaying()) {
				mediaPlayer.pause();
				Logger.debug("JAVA:GPlayerActivity", "mediaPlayer pause");
			}
			
		} else if (glPlayer != null) {
			if (glPlayer.isPlaying()) {
				glPlayer.pausePlayback();
				Logger.debug("JAVA:GPlayerActivity", "GLPlayer pause");
			} else {
				Logger.error("JAVA:GPlayerActivity", "GLPlayer pause");
			}
		}
	}

  private void stopPlayback() {
    if (mediaPlayer != null) {
      mediaPlayer.stop();
    } else {
      if (glPlayer != null) {
        glPlayer.stop();
      }
    }
  }

	void seekTo(int progress) {
		if (progress < 0) {
			progress = 0;
		} else if (progress >= durationMs) {
			progress = durationMs;
		}

		if (mediaPlayer != null) {
			mediaPlayer.seekTo(progress);
		} else if (glPlayer != null) {
			glPlayer.seekTo(progress, false);
		}
	}

  final String getFilePath() {
    return this.filePath;
  }

	final MediaInfo getMediaInfo() {
		return getMediaInfo(this, getFilePath());
	}

	final void prepareMediaPlayer() {
		Logger.info("JAVA:GPlayerActivity", "prepareMediaPlayer:" + getFilePath());

		applyStoredSettings();
		releaseGLPlayer();

    boolean dataSourceSet = false;
		
		mDecodeType = 0;
		
		//Set the decoder hw.
		decoderLabel.setText("HW");
		
		if (surfaceView == null) {
			surfaceView = new SurfaceView(this);
			RelativeLayout.LayoutParams relativeParams = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT,
					RelativeLayout.LayoutParams.MATCH_PARENT);
			relativeParams.addRule(RelativeLayout.CENTER_IN_PARENT, 1);
			playerContainer.addView(surfaceView, relativeParams);
			
			progressView.bringToFront();
			progressView.setProgressStatus(true);
		}
		
		surfaceHolder = surfaceView.getHolder();
		 
		if (Build.VERSION.SDK_INT < Build.VERSION_CODES.HONEYCOMB) {			
			surfaceHolder.setType(SurfaceHolder.SURFACE_TYPE_PUSH_BUFFERS);
		}
		
		surfaceHolder.addCallback(surfaceCallback);

		mediaPlayer = new MediaPlayer();
		mediaPlayer.setOnCompletionListener(completionListener);
		mediaPlayer.setOnPreparedListener(preparedListener);
		mediaPlayer.setOnErrorListener(errorListener);
		mediaPlayer.setOnSeekCompleteListener(seekCompleteListener);
		mediaPlayer.setOnBufferingUpdateListener(bufferingListener);
		mediaPlayer.setOnVideoSizeChangedListener(videoSizeListener);

		try {
			mediaPlayer.setDataSource(getFilePath());
			dataSourceSet = true;

		} catch (Exception e) {
			Logger.verbose("JAVA:GPlayerActivity", e.getMessage());
			Logger.error("JAVA:GPlayerActivity", e.getMessage(), e);
			
			MediaInfo info = getMediaInfo();

			boolean flagFail = false;
			
			if (info == null || info.getCodecNames() == null) {
				flagFail = true;
				
			} else {
				if (PlayerSettings.getUseOutCodec(this) == 0) {
					for (int i = 0; i < info.getCodecNames().length; i++) {
						String codecName = info.getCodecNames()[i].toLowerCase();
						Logger.debug("JAVA:GPlayerActivity", "decoding__ prepareMediaPlayer __ getAudioCodecName = " + codecName);
						
						if ("unknown".equalsIgnoreCase(codecName) ||
							"ac3".equalsIgnoreCase(codecName) ||
							"eac3".equalsIgnoreCase(codecName) ||
							"dca".equalsIgnoreCase(codecName) ||
							"dts".equalsIgnoreCase(codecName) ||
							"truehd".equalsIgnoreCase(codecName)) {
							
							flagFail = true;
							break;
						}
					}
				}
			}
			
			if (flagFail) {
				// not support codec
				FragmentDialogConfirm.newInstance(confirmDialogListener,
								  104,
								  StringResourceIds.dialog_common_title,
								  StringResourceIds.txt_not_support_codec,
								  "",
								  StringResourceIds.dialog_ok)
						     .show(getSupportFragmentManager(), "confirm_dlg");
				
			} else {
				if (decodeMode == PlayerSettings.getDecodeType(getBaseContext())) {
					// auto mode. continue to use GLPlayer :)
					decodeMode = Integer.parseInt(getResources().getStringArray(ArrayResIds.flag_decode)[1]);
					changeDecodingType();
					
				} else {
					// not support codec
					Toast.makeText(this, getString(StringResourceIds.txt_not_support_codec), Toast.LENGTH_LONG).show();
					closeRequested = true;
					finishProcess2();
				}
			}
		}
		
		if (dataSourceSet) {
			
			new Thread(new PrepareAsyncRunnable(this)).start();
			
			Logger.verbose("JAVA:GPlayerActivity", "MediaPlayer DataSource Set");
			
			if (AppContext.isDebug()) {
				TextView tvhwsw = (TextView) findViewById(ViewIds.txt_hwsw);
				if (tvhwsw != null) {
					tvhwsw.setText("hw");
					tvhwsw.bringToFront();
				}
			}
		}
	}

	void prepareGLPlayer(int progressFlag) {
		Logger.info("JAVA:GPlayerActivity", "prepareGLPlayer:" + getFilePath());

		applyStoredSettings();
		releaseMediaPlayer();
		
		mDecodeType = 1;
		decoderLabel.setText("SW");
		MediaInfo info = getMediaInfo();
		
		boolean flagFail = false;
		
		if (info == null || info.getCodecNames() == null) {
			flagFail = true;
			
		}else {
			if (PlayerSettings.getUseOutCodec(getBaseContext()) == 0) {

				for (int i = 0; i < info.getCodecNames().length; i++) {
					String codecName = info.getCodecNames()[i].toLowerCase();
					
					
					if ("unknown".equalsIgnoreCase(codecName) ||
						"ac3".equalsIgnoreCase(codecName) ||
						"eac3".equalsIgnoreCase(codecName) ||
						"dca".equalsIgnoreCase(codecName) ||
						"dts".equalsIgnoreCase(codecName) ||
						"truehd".equalsIgnoreCase(codecName)) {
					
						flagFail = true;
						break;
					}
				}
			}
		}
		
		if (flagFail) {
			decodeMode = Integer.parseInt(getResources().getStringArray(ArrayResIds.flag_decode)[0]);	// auto to hw
			changeDecodingType();
			return;
		}

		if (glView == null) {
			glView = new GLView(this);
			RelativeLayout.LayoutParams relativeParams = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT,
					RelativeLayout.LayoutParams.MATCH_PARENT);
			relativeParams.addRule(RelativeLayout.CENTER_IN_PARENT, 1);
			playerContainer.addView(glView, relativeParams);
			
			if (progressFlag == 0) {
				progressView.bringToFront();
				progressView.setProgressStatus(true);
			}
		}

		try {
			glPlayer = new GLPlayer(GPlayerActivity.this);
			
			glView.setGLPlayer(glPlayer);
			glPlayer.setGLView(glView);

			glPlayer.setCompletionListener(glEventListener);
			glPlayer.setPreparedListener(glErrorListener);
			glPlayer.setSeekCompleteListener(glSizeListener);
			glPlayer.setErrorListener(glPlaybackListener);
			
			if (AppContext.isDebug()) {
				glPlayer.setEventHandler(new FpsHandler(this, getMainLooper()));
			}

			if (glPlayer.setDataSource(getFilePath()) < 0) {
				Toast.makeText(this, StringResourceIds.warning_not_support_codec, Toast.LENGTH_LONG).show();
				closeRequested = true;
				finishProcess2();
				return;
			}

			glPlayer.prepare();
			Logger.verbose("JAVA:GPlayerActivity", "GLPlayer DataSource Set");
			
			if (AppContext.isDebug()) {
				TextView tvhwsw = (TextView) findViewById(ViewIds.txt_hwsw);
				if (tvhwsw != null) {
					tvhwsw.setText("SW");
					tvhwsw.bringToFront();
				}
			}

		} catch (Exception e) {
			Logger.error("JAVA:GPlayerActivity", e.getMessage(), e);
			closeRequested = true;
			finishProcess2();
		}
	}

	private void selectPlayer() {
		// Check decoding method.
		if (decodeMode == Integer.parseInt(getResources().getStringArray(ArrayResIds.flag_decode)[0])) {
			prepareMediaPlayer();
			
		} else {
			prepareGLPlayer(0);
		}
  }

	private void releaseMediaPlayer() {
		if (mediaPlayer != null) {
			if (mediaPlayer.isPlaying()) {
				mediaPlayer.stop();
			}
			mediaPlayer.release();
			mediaPlayer = null;

			gestureEnabled = false;
			
			if (surfaceView != null) {
				playerContainer.removeView(surfaceView);
				surfaceView = null;
			}

			Logger.error("JAVA:GPlayerActivity", "mediaPlayer end");
		}
	}

	private void releaseGLPlayer() {
		if (glPlayer != null) {
			if (glPlayer.isPlaying()) {
				glPlayer.stop();
			}
			glPlayer.release();
			glPlayer = null;

			gestureEnabled = false;
			
			if (glView != null) {
				playerContainer.removeView(glView);
				glView = null;
			}

			Logger.error("JAVA:GPlayerActivity", "mGLPlayer end");
		}
	}

	private void savePlaytime() {

		if (gestureEnabled == false) return;
		
		int current = 0;
		String localPath = filePath;

		if (mediaPlayer != null) {
			current = mediaPlayer.getCurrentPosition();
		} else if (glPlayer != null) {
			current = glPlayer.getCurrentPosition();
		}

		if (isBuffering) {
			current = repeatStartMs;
		}

		Logger.info("JAVA:GPlayerActivity", "savePlaytime : mFilepath : " + localPath + " / current : " + current);

		// 남은 시간이 10초 이하이면 끝까지 재생한 것으로 보고 재생 시간을 0으로, 완료로 저장.
		// 그 외에는 현재 재생 시간을 디비에 저장.
		int rest = durationMs - current;

		if (database != null && database.isOpen()) {
			if (rest > 10000) {
				DbUtil.updatePlayTimeByPath(database, localPath, current);
				
			} else {
				DbUtil.updatePlayTimeByPath(database, localPath, 0);
				DbUtil.setCompletedByPath(database, localPath, true);
			}
		}
	}

  final void hideControls() {
    playAdjacent(false);
  }

  final void showControls() {
    playAdjacent(true);
  }

	public int getPostAction() {
		if (postActionFlag == Integer.parseInt(getResources().getStringArray(ArrayResIds.flag_post_action)[3])) {
			return 3;
		} else if (postActionFlag == Integer.parseInt(getResources().getStringArray(ArrayResIds.flag_post_action)[4])) {
			return 4;
		} else
			return 0;
	}

	public void reloadMedia() {
		selectPlayer();
		if (gestureEnabled) {
			pausePlayback();
		}
		loadPlayInfo(getFilePath());
		 
		delayHandler.sendEmptyMessageDelayed(1, 100);
	}

	private void playAdjacent(boolean next) {
		if (isNetworkSource)
			return;

		
		if (repeatStartMs > 0 || repeatEndMs > 0) {
			repeatA = 0;
			pendingSeek = 0;
			repeatStartMs = 0;
			repeatEndMs = 0;
			hasRepeatA = false;
			hasRepeatB = false;
		}

		Logger.info("JAVA:GPlayerActivity", "playNext : " + next);
		hwDecodeFailed = false;
		filePosition = -1;

		String sortingType = PlayerSettings
				.getSortOrder(getBaseContext()) == Integer
				.parseInt(getResources().getStringArray(ArrayResIds.flag_sort_order)[1]) ? "modificationdate"
				: "filename";

		Cursor pathCursor = com.fenmevik.utils.DbUtil.getDirectoryPath(database, getFilePath());
		if (pathCursor == null)
			return;

		pathCursor.moveToFirst();
		String dirPath = pathCursor.getString(pathCursor
				.getColumnIndex("directorypath"));
		pathCursor.close();
		Cursor playingCursor = com.fenmevik.utils.DbUtil.queryFilesInDirectory(database, sortingType, dirPath, false);

		if (favoritesList) {
			if (playingCursor != null)
				playingCursor.close();
			playingCursor = com.fenmevik.utils.DbUtil.queryFavorites(database, sortingType);
		}

		String nextFile = null;
		if (playingCursor != null) {
			playingCursor.moveToFirst();

			if (playingCursor.getCount() < 2) {
				playingCursor.close();
				reloadMedia();
			} else {
				do {
					String filepath = playingCursor
							.getString(playingCursor
									.getColumnIndex("filepath"));
					if (getFilePath().equals(filepath)) {
						if (next && !playingCursor.isLast()) {
							// 다음 재생 !isLast() 일 때
							playingCursor.moveToNext();
							nextFile = playingCursor
									.getString(playingCursor
											.getColumnIndex("filepath"));

							currentThumbnail = playingCursor
									.getString(playingCursor
											.getColumnIndex("thumbnail"));
							break;
						} else if (!next && !playingCursor.isFirst()) {
							// 이전 재생 !isFirst() 일 때
							playingCursor.moveToPrevious();
							nextFile = playingCursor
									.getString(playingCursor
											.getColumnIndex("filepath"));
							currentThumbnail = playingCursor
									.getString(playingCursor
											.getColumnIndex("thumbnail"));

							break;
						} else {
							if (getPostAction() == 3) {
								// 반복 재생
								if (next && playingCursor.isLast()) {
									playingCursor.moveToFirst();
									nextFile = playingCursor
											.getString(playingCursor
													.getColumnIndex("filepath"));
									currentThumbnail = playingCursor
											.getString(playingCursor
													.getColumnIndex("thumbnail"));
									break;
								} else if (!next && playingCursor.isFirst()) {
									playingCursor.moveToLast();
									nextFile = playingCursor
											.getString(playingCursor
													.getColumnIndex("filepath"));
									currentThumbnail = playingCursor
											.getString(playingCursor
													.getColumnIndex("thumbnail"));
									break;
								}
							}
							if (next) {
								Toast toast = Toast.makeText(this,
										StringResourceIds.txt_no_next_video, Toast.LENGTH_SHORT);
								toast.setGravity(Gravity.CENTER_VERTICAL, 0, 0);
								toast.show();
							} else {
								Toast toast = Toast.makeText(this,
										StringResourceIds.txt_no_previous_video, Toast.LENGTH_SHORT);
								toast.setGravity(Gravity.CENTER_VERTICAL, 0, 0);
								toast.show();
							}

							if (!isNPlayerNeedToStart) {
								closeRequested = true;
								finishProcess2();
							}
							break;
						}
					}
				} while (!playingCursor.isLast()
						&& playingCursor.moveToNext());

				playingCursor.close();

				if (isNPlayerNeedToStart) {
					isNPlayerNeedToStart = false;
					if (nextFile != null && nextFile.length() != 0) {
						Message msg = mGestureHandler.obtainMessage();
						msg.what = 0;
						msg.obj = nextFile;
						mGestureHandler.sendMessage(msg);
					} else {
						prevButton.setEnabled(true);
						nextButton.setEnabled(true);
					}
				} else {
					if (nextFile == null || nextFile.length() == 0) {
						prevButton.setEnabled(true);
						nextButton.setEnabled(true);
						closeRequested = true;
					} else {
						Message msg = mGestureHandler.obtainMessage();
						msg.what = 0;
						msg.obj = nextFile;
						mGestureHandler.sendMessage(msg);

					}
				}
			}
		}
	}

	/**
	 * Plays the previous file.
	 */
	final void playPrevious() {
		playRandomAdjacent(false);
	}

	/**
	 * Plays the next file.
	 */
	final void playNextFile() {
		playRandomAdjacent(true);
	}

	private void playRandomAdjacent(boolean next) {
		if (isNetworkSource)
			return;

		if (repeatStartMs > 0 || repeatEndMs > 0) {
			repeatA = 0;
			pendingSeek = 0;
			repeatStartMs = 0;
			repeatEndMs = 0;
			hasRepeatA = false;
			hasRepeatB = false;
		}

		hwDecodeFailed = false;
		filePosition = -1;

		Cursor curFileCursor = com.fenmevik.utils.DbUtil.getDirectoryPath(database, getFilePath());

		if (curFileCursor == null)
			return;

		curFileCursor.moveToFirst();
		String dirPath = curFileCursor.getString(curFileCursor
				.getColumnIndex("directorypath"));
		curFileCursor.close();

		Cursor stmtList = com.fenmevik.utils.DbUtil.queryFilesInDirectory(database, "random()", dirPath, false);
		String nPath = null;
		if (stmtList != null) {
			stmtList.moveToFirst();

			// Rebuild the shuffle order: the current file first, then the rest in random order
			if (messageMap.size() != stmtList.getCount()) {
				stmtList.moveToFirst();

				messageMap.put(0, getFilePath());
				int count = 0;
				do {
					String filePath = stmtList.getString(stmtList
							.getColumnIndex("filepath"));
					if (filePath.equals(getFilePath())) {
						continue;
					} else {
						count += 1;
						messageMap.put(count, filePath);
					}
				} while (!stmtList.isLast() && stmtList.moveToNext());
			}

			Iterator<Integer> mapKey = messageMap.keySet().iterator();

			if (next) {
				while (mapKey.hasNext()) {
					int temp = mapKey.next();
					if (getFilePath().equals(messageMap.get(temp))) {
						nPath = messageMap.get(temp + 1);
						long fileId = com.fenmevik.utils.DbUtil.getRowIdByPath(database, nPath);
						if(fileId > 0){
							currentThumbnail = com.fenmevik.utils.DbUtil.getThumbnailById(database, fileId);
						}
						if (temp == messageMap.size() - 1) {
							Toast toast = Toast.makeText(this,
									StringResourceIds.txt_no_next_video, Toast.LENGTH_SHORT);
							toast.setGravity(Gravity.CENTER_VERTICAL, 0, 0);
							toast.show();
							if (!isNPlayerNeedToStart) {
								closeRequested = true;
								finishProcess2();
							}
						}
						break;
					}
				}
			} else if (!next) {
				while (mapKey.hasNext()) {
					int temp = mapKey.next();
					if (getFilePath().equals(messageMap.get(temp))) {
						if (temp == 0) {
							Random mRandom = new Random();
							temp = mRandom.nextInt(messageMap.size());
							if (temp == 0) {
								temp = temp + 1;
							}
							nPath = messageMap.get(temp);
							messageMap.clear();
						} else {
							nPath = messageMap.get(temp - 1);
						}
						break;
					}
				}
			}
		}
		if (stmtList != null) {
			stmtList.close();
		}

		if (isNPlayerNeedToStart) {
			isNPlayerNeedToStart = false;
			if (nPath != null && nPath.length() != 0) {
				Message msg = mGestureHandler.obtainMessage();
				msg.what = 0;
				msg.obj = nPath;
				mGestureHandler.sendMessage(msg);
			} else {
				prevButton.setEnabled(true);
				nextButton.setEnabled(true);
			}
		} else {
			if (nPath == null || nPath.length() == 0) {
				prevButton.setEnabled(true);
				nextButton.setEnabled(true);
				closeRequested = true;
			} else {
				Message msg = mGestureHandler.obtainMessage();
				msg.what = 0;
				msg.obj = nPath;
				mGestureHandler.sendMessage(msg);
			}
		}
	}

    void handleUiMessage(Message msg) {
        final com.solnezo.common.player.ControlCode controlCode = com.solnezo.common.player.ControlCode.fromCode(msg.what);

        if (controlCode == com.solnezo.common.player.ControlCode.GESTURE_SINGLE_TAP) {
            uiHandler.removeMessages(com.solnezo.common.player.ControlCode.UICONTROL_ONOFF.getCode());
            if (controlLayout.getVisibility() != View.INVISIBLE && controlLayout.getVisibility() != View.GONE) {
                uiHandler.sendEmptyMessage(com.solnezo.common.player.ControlCode.UICONTROL_ONOFF.getCode());
            } else {
                controlLayout.setVisibility(View.VISIBLE);
                getWindow().clearFlags(
                        android.view.WindowManager.LayoutParams.FLAG_FULLSCREEN);
                getWindow().addFlags(
                        android.view.WindowManager.LayoutParams.FLAG_FORCE_NOT_FULLSCREEN);
                controlBar.setPadding(0, topPadding, 0, 0);
                if (!isNetworkSource) {
                    fullscreenButton.setVisibility(View.VISIBLE);
                    fullscreenButton.bringToFront();
                }
                brightnessLayout.setVisibility(View.GONE);
                volumeInfoLayout.setVisibility(View.GONE);
                brightnessInfoLayout.setVisibility(View.GONE);
                progressHandler.sendEmptyMessage(0);
                uiHandler.sendEmptyMessageDelayed(
                        com.solnezo.common.player.ControlCode.UICONTROL_ONOFF.getCode(), 5000);
            }
        } else if (gestureEnabled) {
            switch (controlCode) {
                case UICONTROL_ONOFF: {
                    uiHandler.removeMessages(com.solnezo.common.player.ControlCode.UICONTROL_ONOFF.getCode());
                    if (controlLayout.getVisibility() == View.VISIBLE) {
                        isSeeking = false;
                        controlLayout.setVisibility(View.GONE);
                        getWindow().clearFlags(
                                android.view.WindowManager.LayoutParams.FLAG_FORCE_NOT_FULLSCREEN);
                        getWindow().addFlags(
                                android.view.WindowManager.LayoutParams.FLAG_FULLSCREEN);
                        getWindow()
                                .setFlags(
                                        android.view.WindowManager.LayoutParams.FLAG_FULLSCREEN,
                                        android.view.WindowManager.LayoutParams.FLAG_FULLSCREEN);
                        if (!bottomPanelShown) {
                            fullscreenButton.setVisibility(View.GONE);
                        }

                        setMoreMenuVisible(false);
                    } else {
                        progressHandler.sendEmptyMessage(0);
                    }
                    break;
                }
                case PLAYER_START: {
                    uiHandler.removeMessages(com.solnezo.common.player.ControlCode.PLAYER_START.getCode());
                    controlLayout.setVisibility(View.VISIBLE);
                    progressHandler.sendEmptyMessage(0);
                    if (!isNetworkSource) {
                        fullscreenButton.setVisibility(View.VISIBLE);
                        fullscreenButton.bringToFront();
                    }
                    uiHandler.sendEmptyMessage(com.solnezo.common.player.ControlCode.NOTIFY_CLEAR.getCode());
                    uiHandler.sendEmptyMessageDelayed(
                            com.solnezo.common.player.ControlCode.UICONTROL_ONOFF.getCode(), 5000);
                    break;
                }
                case GESTURE_TWOFINGER_TAP: {
                    togglePlayback(true);
                    break;
                }
                case GESTURE_DOUBLE_TAP: {
                    if (useHardwareDecode) {
                        onClick(moreButton);
                    }
                    break;
                }
                case GESTURE_V_SCROLL_BRIGHTNESS: {
                    if (msg.obj != null) {
                        uiHandler.removeMessages(com.solnezo.common.player.ControlCode.NOTIFY_CLEAR.getCode());
                        int currentMode;
                        try {
                            currentMode = android.provider.Settings.System
                                    .getInt(getContentResolver(),
                                            "screen_brightness_mode");
                        } catch (Settings.SettingNotFoundException e) {
                            currentMode = 1;
                            Logger.error("JAVA:GPlayerActivity", e.getMessage(), e);
                        }
                        // Switch automatic brightness off so the window brightness applies
                        if (currentMode != 0) {
                            android.provider.Settings.System.putInt(
                                    getContentResolver(),
                                    "screen_brightness_mode", 0);
                        }
                        savedBrightness += (Float) msg.obj
                                / (displayMetrics.heightPixels / 15.0f);
                        Logger.debug("JAVA:GPlayerActivity","brightStep : " + savedBrightness);
                        Logger.debug("JAVA:GPlayerActivity","brightStep/15.0f : " + savedBrightness / 15.0f);

                        if (savedBrightness <= 0) {
                            savedBrightness = 0;
                        } else {
                            if (savedBrightness >= 15) {
                                savedBrightness = 15;
                            }
                        }
                        int brightness = Math.round(savedBrightness);
                        WindowManager.LayoutParams lp = getWindow().getAttributes();
                        lp.screenBrightness = brightness / 15.0f;
                        if (lp.screenBrightness <= 0) {
                            lp.screenBrightness = 0.01f;
                        }
                        getWindow().setAttributes(lp);

                        if (controlLayout.getVisibility() == View.VISIBLE) {
                            brightnessLayout.setVisibility(View.GONE);
                            volumeInfoLayout.setVisibility(View.GONE);
                            brightnessInfoLayout.setVisibility(View.GONE);
                        } else {
                            brightnessLayout.setVisibility(View.VISIBLE);
                            volumeInfoLayout.setVisibility(View.GONE);
                            brightnessInfoLayout.setVisibility(View.GONE);
                            brightnessBar.setProgress(brightness);
                        }
                        notifyIcon
                                .setImageResource(DrawableRes.bul_brightness);
                        currentTimeView.setText(brightness + "");
                        notifySubText.setText("");
                        notifySubText.setVisibility(View.GONE);

                        uiHandler
                                .sendEmptyMessageDelayed(
                                        com.solnezo.common.player.ControlCode.NOTIFY_CLEAR
                                                .getCode(), 1500);

                    }
                    break;
                }
                case GESTURE_V_SCROLL_VOLUME: {
                    if (msg.obj != null) {
                        uiHandler.removeMessages(com.solnezo.common.player.ControlCode.NOTIFY_CLEAR.getCode());

                        brightnessLevel += (Float) msg.obj
                                / (displayMetrics.heightPixels / 15.0f);
                        Logger.debug("JAVA:GPlayerActivity","currVol : " + brightnessLevel);
                        if (brightnessLevel <= 0) {
                            brightnessLevel = 0;
                        } else {
                            if (brightnessLevel >= 15) {
                                brightnessLevel = 15;
                            }
                        }
                        int volume = Math.round(brightnessLevel * maxVolume / 15.0f);
                        audioManager.setStreamVolume(
                                AudioManager.STREAM_MUSIC, volume, 0);
                        if (controlLayout.getVisibility() == View.VISIBLE) {
                            brightnessLayout.setVisibility(View.GONE);
                            volumeInfoLayout.setVisibility(View.GONE);
                            brightnessInfoLayout.setVisibility(View.GONE);
                        } else {
                            brightnessLayout.setVisibility(View.GONE);
                            if (brightnessInfoLayout.getVisibility() != View.VISIBLE) {
                                volumeInfoLayout.setVisibility(View.VISIBLE);
                            }

                            volumeProgress.setProgress(volume);
                            volumeSeekBar.setProgress(volume);
                        }
                        if (volume >= 1) {
                            notifyIcon.setImageResource(DrawableRes.bul_sound);
                        } else {
                            notifyIcon
                                    .setImageResource(DrawableRes.bul_sound_off);
                        }
                        currentTimeView.setText(volume + "");
                        notifySubText.setText("");
                        notifySubText.setVisibility(View.GONE);

                        uiHandler
                                .sendEmptyMessageDelayed(
                                        com.solnezo.common.player.ControlCode.NOTIFY_CLEAR
                                                .getCode(), 1500);
                    }
                    break;
                }
                case GESTURE_V_SCROLL_SPEED: {
                    if (glPlayer != null && msg.obj != null) {
                        uiHandler.removeMessages(com.solnezo.common.player.ControlCode.NOTIFY_CLEAR.getCode());
                        float delta = (Float) msg.obj;
                        playbackSpeed = (playbackSpeed * 100.0f) / 2.0f;
                        playbackSpeed += delta
                                / (displayMetrics.heightPixels / 100.0f);
                        playbackSpeed = (playbackSpeed * 2.0f) / 100.0f;
                        if (playbackSpeed <= 0.5) {
                            playbackSpeed = 0.5f;
                        } else {
                            if (playbackSpeed >= 2.0) {
                                playbackSpeed = 2.0f;
                            }
                        }
                        glPlayer.setPlaySpeed(playbackSpeed);

                        currentTimeView.setText(String.format("%.1f", playbackSpeed));
                        notifySubText.setText("");
                        notifySubText.setVisibility(View.GONE);

                        progressHandler.sendEmptyMessage(0);

                        uiHandler
                                .sendEmptyMessageDelayed(
                                        com.solnezo.common.player.ControlCode.NOTIFY_CLEAR
                                                .getCode(), 1500);
                    }
                    break;
                }
                case GESTURE_H_FLING: {
                    pausePlayback();
                    int seekStepMs = msg.arg1;

                    if (mediaPlayer != null) {
                        seekStepMs += mediaPlayer.getCurrentPosition();
                    } else if (glPlayer != null) {
                        seekStepMs += glPlayer.getCurrentPosition();
                    }
                    seekTo(seekStepMs);
                    syncSeekTime();

                    audioController.resetScroll();

                    uiHandler.sendEmptyMessageDelayed(
                            com.solnezo.common.player.ControlCode.NOTIFY_CLEAR.getCode(), 50);
                    break;

                }
                case GESTURE_H_SCROLL: {
                    isSeeking = true;
                    // arg2: 2 = gesture started, 1 = gesture finished
                    if (msg.arg2 == 2) {

                        pausePlayback();
                        if (mediaPlayer != null) {
                            mCurPlayTime = mediaPlayer
                                    .getCurrentPosition();
                        } else if (glPlayer != null) {
                            mCurPlayTime = glPlayer.getCurrentPosition();
                        }
                        mGestureCallbackStartTime = mCurPlayTime;
                        break;
                    }

                    int seekStepMs = msg.arg1;

                    int curTime = 0;
                    if (mediaPlayer != null) {
                        curTime = mediaPlayer.getCurrentPosition();
                    } else if (glPlayer != null) {
                        curTime = glPlayer.getCurrentPosition();
                    }
                    seekStepMs += curTime;
                    if (seekStepMs < 0) {
                        seekStepMs = 0;
                    } else {
                        if (seekStepMs > durationMs) {
                            seekStepMs = durationMs;
                        }
                    }
                    showSeekPreview(seekStepMs);
                    if (Math.abs(seekStepMs - mCurPlayTime) > 500) {
                        pausePlayback();
                        seekTo(seekStepMs);
                    }

                    audioController.resetScroll();

                    mCurPlayTime = seekStepMs;

                    if (msg.arg2 == 1) {
                        isSeeking = false;
                        pausePlayback();
                        seekTo(seekStepMs);
                        syncSeekTime();
                        mCurPlayTime = 0;
                        uiHandler
                                .sendEmptyMessageDelayed(
                                        com.solnezo.common.player.ControlCode.NOTIFY_CLEAR
                                                .getCode(), 1500);
                    }
                    break;
                }
                case NOTIFY_CLEAR: {
                    hideSeekOverlay();
                    break;
                }
                case GESTURE_SUBTITLE: {
                    if (msg.obj != null) {
                        uiHandler.removeMessages(com.solnezo.common.player.ControlCode.NOTIFY_CLEAR.getCode());

                        subtitleSyncAccum += (Float) msg.obj * (-5.0f);

                        // round the subtitle offset to 100 ms steps
                        subtitleSyncMs = Math.round(subtitleSyncAccum / 100.0f) * 100;
                        Logger.debug("JAVA:GPlayerActivity","subtitle weight : " + subtitleSyncMs);
                        saveSubtitleSync();

                        final String fmt = getString(StringResourceIds.txt_subtitle_sync);
                        final String val = String.format(fmt, subtitleSyncMs / 1000.0f);
                        currentTimeView.setText(val);

                        uiHandler.sendEmptyMessageDelayed(
                                com.solnezo.common.player.ControlCode.NOTIFY_CLEAR.getCode(),
                                1500);

                    }
                    break;
                }
                case UICONTROL_SCREENSHOT:
                    final boolean success = msg.arg1 == 1; // success means 1
                    if (currentToast != null) {
                        currentToast.cancel();
                    }
                    if (success) {
                        currentToast = Toast.makeText(this, StringResourceIds.txt_save_screenshot,
                                Toast.LENGTH_SHORT);
                        currentToast.setGravity(Gravity.BOTTOM | Gravity.CENTER, 0, (int) (10 * displayMetrics.density));
                        currentToast.show();
                    } else {
                        currentToast = Toast.makeText(this, StringResourceIds.txt_fail_screenshot,
                                Toast.LENGTH_SHORT);
                        currentToast.setGravity(Gravity.BOTTOM | Gravity.CENTER, 0, (int) (10 * displayMetrics.density));
                        currentToast.show();
                    }
                    break;
                case UICONTROL_LOCK: {
                    lockIcon.setVisibility(View.GONE);
                    break;
                }

                default:
                    break;
            }
        }
    }

    // ------------------------------------------------------------

	void handleUiMessage2(Message msg)
	  {
	    int curMs = getCurrentPosition();

	    if (msg.what == 0)
	    {
	      if ((!this.isSeeking) && (this.controlLayout.getVisibility() == 0) && (this.gestureEnabled)) {
			
	    	 if (this.mediaPlayer != null)
	        {
	          curMs = this.mediaPlayer.getCurrentPosition();
	          if (!this.mediaPlayer.isPlaying())
	            this.playPauseButton.setImageResource(DrawableRes.control_play);
	          else
	        	  this.playPauseButton.setImageResource(DrawableRes.control_pause);
	        }
	        else if (this.glPlayer != null)
	        {
	          curMs = this.glPlayer.getCurrentPosition();
	          if (!this.glPlayer.isPlaying())
	            this.playPauseButton.setImageResource(DrawableRes.control_play);
	          else
	        	  this.playPauseButton.setImageResource(DrawableRes.control_pause);
	        } else {
	        	curMs = this.lastKnownPosition;
	        }
	    	 
	        this.seekBar.setProgress(curMs);

	        this.currentTimeText.setText(CommonUtil.formatDuration(curMs / 1000));
	        this.positionTextView.setText(CommonUtil.formatDuration((this.durationMs - curMs) / 1000));

	        if (this.orientationFlag == Integer.parseInt(getResources().getStringArray(ArrayResIds.flag_orientation)[1]))
	        {
	          this.rotateButton.setImageResource(DrawableRes.control_rotate_off);
	        }
	        else
	        {
	          this.rotateButton.setImageResource(DrawableRes.control_rotate_on);
	        }

	        if (this.displayRateFlag == Integer.parseInt(getResources().getStringArray(ArrayResIds.flag_display_rate)[1]))
	        {
	          this.displayRateButton.setImageResource(DrawableRes.control_screen_full);
	        }
	        else
	        {
	          this.displayRateButton.setImageResource(DrawableRes.control_screen_default);
	        }

	        if (this.isNetworkSource) {
	          this.prevButton.setVisibility(View.INVISIBLE);
	          this.nextButton.setVisibility(View.INVISIBLE);
	        }
	      }

	      // Schedule the end-of-media check shortly after the remaining time runs out
	      if ((this.isSeeking) || (this.isAtEnd)) {
	        this.progressHandler.removeMessages(4);
	      } else if ((this.durationMs > 0) && (this.durationMs - curMs <= 1000)) {
	        this.progressHandler.removeMessages(4);
	        this.progressHandler.sendEmptyMessageDelayed(4, 
	          this.durationMs - curMs + 500);
	      }

	    }
	    else if (msg.what == 1) {
	      this.isSeeking = false;
	    }
	    else if (msg.what == 3) {
	      changeDisplayRate();
	      applyOrientationLayout();
	    }
	    else if ((msg.what == 4) && 
	      (!this.isSeeking) && (!this.isAtEnd))
	      finishProcess2();
	  }

	  void updateClock(Message msg)
	  {
	    if (this.controlLayout.getVisibility() == 0)
	      this.clockView.setText(CommonUtil.getCurrentTimeText());
	  }

	  void handleSyncMessage(Message msg) {
	    if (msg.what == 1) {
	      this.delayHandler.removeMessages(1);

	      if ((this.glPlayerActive) && (this.guideView != null) && (this.guideView.getVisibility() == 0)) {
	        this.progressView.setProgressStatus(false);
	        this.delayHandler.sendEmptyMessageDelayed(1, 50L);
	      } else if ((this.gestureEnabled) && (this.filePosition >= 0)) {
	        if (!this.isSeekingSync) {
	          startPlayback();
	          if (this.filePosition > getCurrentPosition()) {
	            pausePlayback();
	            seekTo(this.filePosition);
	          }
	        }
	        this.progressView.setProgressStatus(false);
	        this.prevButton.setEnabled(true);
	        this.nextButton.setEnabled(true);
	      } else {
	        this.delayHandler.sendEmptyMessageDelayed(1, 50L);
	      }
	    } else if (msg.what == 2) {
	      this.delayHandler.removeMessages(2);
	      loadPlayInfo(this.filePath);
	      this.delayHandler.sendEmptyMessageDelayed(1, 50L);
	      if (this.pendingSeekMs > 0) {
			this.filePosition = this.pendingSeekMs;
			}

	      if (msg.arg1 == 1) {
	        new Handler()
	        .postDelayed(new ShowPlaybackOptionsRunnable(this), 300L);
	      }
	      else if (msg.arg1 == 2){
	        	new Handler().postDelayed(new ShowAudioOptionsRunnable(this), 300L);
	      }
	        else if (msg.arg1 == 3) {
					new Handler()
							.postDelayed(new ShowScreenOptionsRunnable(this), 300L);
				}
	        else {
	          int arg1 = msg.arg1;
	        }
	    }
	    else if (msg.what == 3) {
	      this.delayHandler.removeMessages(3);
	      if (this.glPlayer != null) {
	        if (this.glPlayer.isPlaying()) {
	          int audioStreamIdx = DbUtil.getAudioCodecIndexByPath(this.database, getFilePath());
	          int orientation = DbUtil.getOrientationByPath(this.database, getFilePath());

	          Logger.info("JAVA:GPlayerActivity", "audioStreamIdx : " + audioStreamIdx + " / dbOrientation : " + orientation);
	          this.glPlayer.setOrientation(orientation);
	          this.glPlayer.setAudioStream(audioStreamIdx);
	        } else {
	          this.delayHandler.sendEmptyMessageDelayed(3, 50L);
	        }
	      }
	    }
	  }

	  void syncSubtitles(Message msg)  {
	    if (this.isSeeking) {
	      Logger.info("JAVA:GPlayerActivity", "onSeeking : Subtitle not Change");
	      return;
	    }

	    int curTime = 0;
	    ArrayList<SubtitleElement> oldLines = null;

	    if (this.gestureEnabled) {
	      if ((msg.obj instanceof ArrayList<?>)) {
	        oldLines = (ArrayList<SubtitleElement>)msg.obj;
	      }
	      if (this.mediaPlayer != null) {
	        curTime = this.mediaPlayer.getCurrentPosition();
	      }
	      else if (this.glPlayer != null) {
	        curTime = this.glPlayer.getCurrentPosition();
	      }
	    }

	    if ((this.isRandomMode) && (this.subtitleParser != null)) {
	      ArrayList<SubtitleElement> lines = this.subtitleParser.getElementsAt(curTime + this.subtitleSyncMs);

	      if ((lines != null) && (lines.size() > 0) && (!lines.equals(oldLines)))
	      {
	        if ((this.subtitleInfo != null) && (this.subtitleInfo.indices != null)) {
	          int count = this.subtitleInfo.indices.size();

	          for (int childIdx = 0; childIdx < count; childIdx++) {
	            int lineIdx = ((Integer)this.subtitleInfo.indices.get(childIdx)).intValue();
	            showSubtitleLine(lines, lineIdx, childIdx);
	          }
	        } else {
	          showSubtitleLine(lines, 0, 0);
	        }
	      }

	      // Keep the subtitles above the control bar and the video's bottom edge
	      int px = this.subtitleArea.getHeight();
	      if (this.orientation == 2)
	      {
	        int maxNum = this.subtitleBottomDp > 0 ? this.subtitleBottomDp : 0;
	        maxNum = (int)(maxNum * this.displayMetrics.density);

	        if ((this.controlLayout.getVisibility() == 0) && (px > maxNum))
	          maxNum = px;
	        this.subtitleContainer.setPadding(0, 0, 0, maxNum);
	      } else if (this.orientation == 1) {
	        int maxNum = (int)(this.subtitleBottomDp * this.displayMetrics.density);

	        if (this.mediaPlayer != null)
	          maxNum += this.playerContainer.getHeight() - this.surfaceView.getBottom();
	        else if (this.glPlayer != null) {
				maxNum += this.playerContainer.getHeight() - this.glView.getBottom();
			}

	        if ((this.controlLayout.getVisibility() == 0) && (px > maxNum))
	          maxNum = px;
	        this.subtitleContainer.setPadding(0, 0, 0, maxNum);
	      }
	    }
	  }

	  private void showSubtitleLine(ArrayList<SubtitleElement> lines, int lineIdx, int childIdx)
	  {
	    if (lines.size() > lineIdx) {
	      SubtitleElement lineData = (SubtitleElement)lines.get(lineIdx);
	      SmiTextView textView = (SmiTextView)this.innerSubtitleLayout.getChildAt(childIdx);

	      if ((lineData != null) && (textView != null)) {
	        String text = lineData.getText();

	        // Any occurrence of &nbsp; blanks the whole line, not just the entity.
	        if ((text != null) && (text.contains("&nbsp;")))
	          text = "";

	        textView.setText(Html.fromHtml(text));
	        textView.setStrokeSize(this.subtitleStrokeSize);
	      }
	    }
	  }

	final void openMedia(Message msg)  {
		int openMode = msg.what;
		String targetFile = (String) msg.obj;

		if ((targetFile != null) && (targetFile.length() > 0)) {
			savePlaytime();
			
			this.filePath = targetFile;

			if (this.progressThread == null) {
				this.progressThread = new PlayThread(this.progressHandler,
						1000);
				this.progressThread.start();
			}
			this.scheme = Uri.parse(getFilePath()).getScheme();

			Logger.debug("JAVA:GPlayerActivity", "scheme : " + this.scheme);

			if (("http".equals(this.scheme))
					|| ("rtsp".equals(this.scheme))) {
				this.isNetworkSource = true;
				this.mediaName = getString(StringResourceIds.txt_streaming);
			} else {
				this.isNetworkSource = false;
				this.mediaName = getFilePath().substring(
						getFilePath().lastIndexOf("/") + 1,
						getFilePath().length());
				this.decodeMode = PlayerSettings.getDecodeType(getBaseContext());
			}
			
			this.titleText.setText(this.mediaName);
			this.uiHandler.sendEmptyMessage(ControlCode.PLAYER_START.getCode());

			this.isRandomMode = false;
			this.subtitleInfo = null;
			initSubtitleSettings();
			initSubtitle2();
			this.mediaInfoLoaded = false;

			if (this.mInfoShown) {
				this.mInfoShown = false;
				this.preferenceView.setVisibility(View.GONE);
				if (this.extraSubtitleLayout != null) {
					this.extraSubtitleLayout.removeAllViews();
					this.extraSubtitleLayout.setVisibility(View.GONE);
				}
			}
			if ((this.mRepeatRanges != null) && (this.mRepeatRanges.size() > 0)) {
				this.mRepeatRanges.clear();
				if (this.listAdapter != null)
					this.listAdapter.clear();
				this.bottomLayout.setVisibility(View.GONE);
				this.bottomPanelShown = false;
			}

			if ((this.isNetworkSource)
					|| (this.decodeMode == Integer
							.parseInt(getResources().getStringArray(
									ArrayResIds.flag_decode)[0]))) {
				if (this.mediaPlayer != null) {
					this.gestureEnabled = false;

					this.mediaPlayer.stop();
					this.mediaPlayer.reset();
					this.progressView.setProgressStatus(true);
					try {
						this.mediaPlayer.setDataSource(getFilePath());
						this.mediaPlayer.prepareAsync();
					} catch (Exception e) {
						Logger.verbose("JAVA:GPlayerActivity", e.getMessage());
						this.decodeMode = Integer.parseInt(getResources()
								.getStringArray(ArrayResIds.flag_decode)[1]);
						changeDecodingType();
					}
				} else {
					releaseGLPlayer();
					this.progressView.setProgressStatus(true);
					prepareMediaPlayer();
				}
			} else if (this.mediaPlayer != null) {
				releaseMediaPlayer();

				this.progressView.setProgressStatus(true);
				prepareGLPlayer(0);
			} else {
				releaseGLPlayer();

				this.progressView.setProgressStatus(true);
				prepareGLPlayer(0);
			}

			if (this.gestureEnabled) {
				pausePlayback();
			}
			this.filePosition = 0;
			this.delayHandler.sendEmptyMessageDelayed(1, 100L);
			return;
		}

		this.prevButton.setEnabled(true);
		this.nextButton.setEnabled(true);
	  }

	  private String getPathFromUri(Uri contentUri)
	  {
	    String checkfilePath = null;
	    String[] proj = { "_data" };
	    Cursor cursor = null;

	    if (Build.VERSION.SDK_INT >= 11)
	    {
	      CursorLoader cursorLoader = new CursorLoader(this, contentUri, proj, null, null, null);

	      cursor = cursorLoader.loadInBackground();
	    } else {
	      cursor = getContentResolver().query(contentUri, proj, null, null, null);
	    }

	    if ((cursor != null) && (cursor.getCount() != 0)) {
	      int column_index = cursor.getColumnIndexOrThrow("_data");
	      cursor.moveToFirst();
	      checkfilePath = cursor.getString(column_index);
	    }
	    if (cursor != null)
	      cursor.close();

	    return checkfilePath;
	  }

	public static MediaInfo getMediaInfo(Context ctx, String filePath) {
		return (MediaInfo) nativegetMediaInfo(filePath);
	}

	final void show3gDialog() {
		this.waitingFor3gChoice = true;

		togglePlayback(true);

		boolean use3gNotification = PlayerSettings
				.isUse3gNotification(getBaseContext());
		FragmentDialogConfirm dialogAlert3G = FragmentDialogConfirm
				.newInstance(confirmDialogListener, 106,
						StringResourceIds.txt_gombridge_title_connect_fail,
						!use3gNotification ? StringResourceIds.txt_3g_notification_msg_not_use
								: StringResourceIds.txt_3g_notification_msg_use);

		Bundle dialog3GArgs = dialogAlert3G.getArguments();
		dialog3GArgs.putBoolean("canUseMobile", use3gNotification);
		dialogAlert3G.show(getSupportFragmentManager(),
				"DIALOG_CONFIRM_ALERT_3G");
	}

	public void updateSleepTimerMs() {
		if (this.mSleepTimerIndex == 0) {
			resumePending = false;
			return;
		}

		resumePending = true;

		switch (this.mSleepTimerIndex) {
		case 1:
			this.sleepTimerMs = 1800000;
			break;
		case 2:
			this.sleepTimerMs = 3600000;
			break;
		case 3:
			this.sleepTimerMs = 5400000;
			break;
		case 4:
			this.sleepTimerMs = 7200000;
			break;
		case 5:
			this.sleepTimerMs = 14400000;
			break;
		default:
			resumePending = false;
		}
	}

	public void setSleepTimerIcon(int sleepTimer) {
		this.sleepTimerButton = ((ImageButton) findViewById(ViewIds.ib_player_sleep_timer));

		switch (sleepTimer) {
		case 0:
			this.sleepTimerButton.setImageDrawable(getResources().getDrawable(
					DrawableRes.btn_sleeptimer));
			break;
		case 1:
			this.sleepTimerButton.setImageDrawable(getResources().getDrawable(
					DrawableRes.btn_sleeptimer_30));
			break;
		case 2:
			this.sleepTimerButton.setImageDrawable(getResources().getDrawable(
					DrawableRes.btn_sleeptimer_60));
			break;
		case 3:
			this.sleepTimerButton.setImageDrawable(getResources().getDrawable(
					DrawableRes.btn_sleeptimer_90));
			break;
		case 4:
			this.sleepTimerButton
					.setImageDrawable(getResources().getDrawable(
							DrawableRes.btn_sleeptimer_120));
			break;
		case 5:
			this.sleepTimerButton
					.setImageDrawable(getResources().getDrawable(
							DrawableRes.btn_sleeptimer_240));
			break;
		default:
			this.sleepTimerButton.setImageDrawable(getResources().getDrawable(
					DrawableRes.btn_sleeptimer));
		}
	}

	public void startSleepTimer() {
		if (this.sleepTimer != null) {
			this.sleepTimer.cancel();
			this.sleepTimer.purge();
			this.sleepTimer = null;
		}

		this.sleepTask = new SleepTimerTask(this);

		this.sleepTimer = new Timer();

		if (resumePending == true) {
			this.sleepStartedAt = System.currentTimeMillis();
			this.sleepTimer.schedule(this.sleepTask, this.sleepTimerMs);
		}
	}

	public void cancelSleepTimer() {
		if (this.sleepTask != null) {
			this.sleepTask.cancel();
			this.sleepTask = null;
		}

		if (this.sleepTimer != null) {
			this.sleepTimer.cancel();
			this.sleepTimer.purge();
			this.sleepTimer = null;
		}

		resumePending = false;

		setSleepTimerIcon(this.mSleepTimerIndex);

		this.mSleepTimerIndex = Integer.parseInt(getResources()
				.getStringArray(ArrayResIds.flag_sleep_timer)[0]);
	}

	private void pauseSleepTimer() {
		if ((this.isPausedForSleep) && (this.sleepTask != null)) {
			this.sleepPausedAt = System.currentTimeMillis();
			if (this.sleepTask != null) {
				this.sleepTask.cancel();
				this.sleepTask = null;
			}

			if (this.sleepTimer != null) {
				this.sleepTimer.cancel();
				this.sleepTimer = null;
			}
		}
	}

	public void resumeSleepTimer() {
		if (this.sleepTimer != null) {
			this.sleepTimer.cancel();
			this.sleepTimer = null;
		}

		this.sleepTask = new SleepTimerTask(this);
		this.sleepTimer = new Timer();

		// Schedule only the time that was left when the timer was paused
		int pausedTime = (int) (this.sleepPausedAt - this.sleepStartedAt);

		if ((pausedTime > 0) && (pausedTime < this.sleepTimerMs))
			this.sleepTimer.schedule(this.sleepTask, this.sleepTimerMs
					- pausedTime);
	}

	public int getCurrentPosition() {
		int result = 0;

		if (this.mediaPlayer != null)
			result = this.mediaPlayer.getCurrentPosition();
		else if (this.glPlayer != null) {
			result = this.glPlayer.getCurrentPosition();
		}

		return result;
	}

	final void syncSeekTime() {
		Logger.debug("JAVA:GPlayerActivity", "seekTimeSync:"
				+ this.isSeekingSync);

		if (this.isSeekingSync) {
			startPlayback();
			pausePlayback();
		} else if (this.mediaPlayer != null) {
			startPlayback();
		}
	}

	public void startBackgroundLoad() {
		new Thread(new ProgressPollRunnable(this)).start();
	}

	public void loadStoredItems() {
		this.mRepeatRanges = DbUtil.loadRepeatArray(this.database,
				this.filePath);

		if (this.isAtEnd) {
			this.isAtEnd = false;

			if (this.mRepeatRanges.size() < 1)
				this.isBuffering = false;
		}

		if (this.repeatEndMs > 0) {
			this.repeatEndMs = 0;
		}

		this.popup.sendEmptyMessage(0);
		this.popup.clearReference();
	}

	public void loadRepeatRange() {
		this.mRepeatRanges = DbUtil.loadRepeatArray(this.database,
				this.filePath);

		if ((this.mRepeatRanges != null) && (this.mRepeatRanges.size() > 0)) {
			this.repeatA = this.mRepeatRanges.get(0).first;
			this.pendingSeek = this.mRepeatRanges.get(0).second;
			this.hasRepeatRange = true;
			this.isAtEnd = true;
			this.hasRepeatA = true;
			this.hasRepeatB = true;
		} else {
			this.hasRepeatA = false;
			this.hasRepeatB = false;
		}

		if ((this.repeatA > 0) && (this.pendingSeek > 0)) {
			this.isBuffering = true;
			this.isAtEnd = true;

			if (this.repeatA > this.pendingSeek) {
				this.repeatStartMs = this.pendingSeek;
				this.repeatEndMs = this.repeatA;
			} else if (this.repeatA <= this.pendingSeek) {
				this.repeatStartMs = this.repeatA;
				this.repeatEndMs = this.pendingSeek;
			}

			// Keep the repeat range longer than one second
			if (this.repeatEndMs - this.repeatStartMs <= 1000) {
				this.repeatEndMs = (this.repeatStartMs + 1100);
			}

			seekTo(this.repeatStartMs);
			startBackgroundLoad();
		}

		if ((this.hasRepeatA) && (this.hasRepeatB))
			return;
		this.repeatEndMs = 0;
		this.isAtEnd = false;
		this.isBuffering = false;

		this.popup.sendEmptyMessage(0);
		this.popup.clearReference();
	}

	final void saveSubtitleSettingsSafe() {
		if (PlayerSettings.isAudioSyncOptionSave(getBaseContext()))
			DbUtil.setAudioSync(this.database, this.filePath, this.audioSync);
	}

	final void savePlaybackSpeed() {
		if (this.resumeOnFocus)
			PlayerSettings.setSpeedWeight(getBaseContext(), this.playbackSpeed);
	}

	final void saveSubtitleSync() {
		if (PlayerSettings.isSubtitleSyncOptionSave(getBaseContext()))
			DbUtil.setSubtitleSync(this.database, this.filePath,
					this.subtitleSyncMs);
	}

    // ------------------------------------------------------------

    @Override
    public void onClick(View v) {
        CommonUtil.applyLanguageSetting(getBaseContext());

        if(v.getId() == R.id.ib_player_sleep_timer){
            FragmentDialogChooser.newInstance(mChooserListener, REQUEST_CODE_SUBTITLE_OPTION, R.string.TITLE_SLEEP_TIMER, R.array.array_sleep_timer, mSleepTimerIndex, 1, true).show(getSupportFragmentManager(), "DIALOG_CHOOSER_SLEEP_TIMER");
        } else if ((v.getId() == R.id.btn_player_close)) {
            closeRequested = true;
            finishProcess2();
        } else if (v.getId() == R.id.btn_more) {
            if (mControlLayout.getVisibility() == View.VISIBLE) {
                setMoreMenuVisible(false);
            } else {
                setMoreMenuVisible(true);
            }
            uiHandler.sendEmptyMessageDelayed(ControlCode.UICONTROL_ONOFF.getCode(), 5000L);
        } else if (v.getId() == R.id.btn_more_show_guide) {
            isRestartPending = true;

            // Get the current file information
            if (mediaPlayer != null) {
                filePosition = mediaPlayer.getCurrentPosition();
                mWasPlaying = mediaPlayer.isPlaying();
            } else if (glPlayer != null) {
                filePosition = glPlayer.getCurrentPosition();
                mWasPlaying = glPlayer.isPlaying();
            }
            pausePlayback();
            showQuickGuide();

            uiHandler.sendEmptyMessage(ControlCode.UICONTROL_ONOFF.getCode());
        } else if (v.getId() == R.id.btn_more_subtitle) {
            uiHandler.sendEmptyMessage(ControlCode.UICONTROL_ONOFF.getCode());
            setSubtitleSettingsVisible(true);
        } else if (v.getId() == R.id.buttonNegative) {
            uiHandler.sendEmptyMessage(ControlCode.UICONTROL_ONOFF.getCode());
            setSubtitleSettingsVisible(false);
        } else if (v.getId() == R.id.btn_more_screen) {
            uiHandler.sendEmptyMessage(ControlCode.UICONTROL_ONOFF.getCode());
            showScreenOptions();
        } else if (v.getId() == R.id.btn_more_audio) {
            uiHandler.sendEmptyMessage(ControlCode.UICONTROL_ONOFF.getCode());

            if (glPlayer == null) {
                boolean useDecoderChange = false;

                MediaInfo pInfo = getMediaInfo();
                if (pInfo == null || pInfo.getCodecNames() == null) {
                    useDecoderChange = true;
                } else {
                    if (PlayerSettings.getUseOutCodec(getBaseContext()) == 0) {
                        codectest: for (int j = 0; j < pInfo.getCodecNames().length; j++) {
                            String codec = pInfo.getCodecNames()[j]
                                    .toLowerCase();
                            if ("unknown".equalsIgnoreCase(codec)
                                    || "ac3".equalsIgnoreCase(codec)
                                    || "eac3".equalsIgnoreCase(codec)
                                    || "dca".equalsIgnoreCase(codec)
                                    || "dts".equalsIgnoreCase(codec)
                                    || "truehd".equalsIgnoreCase(codec)) {
                                useDecoderChange = true;
                                break codectest;
                            }
                        }
                    }
                }

                if (useDecoderChange) {
                    Toast.makeText(this, R.string.toast_not_support_audio,
                            Toast.LENGTH_SHORT).show();
                } else {
                    FragmentDialogConfirm.newInstance(
                            confirmDialogListener, REQUEST_CODE,
                            R.string.dialog_common_title,
                            R.string.dialog_not_support_hw_mode,
                            R.string.dialog_cancel,
                            R.string.dialog_btn_change).show(
                            getSupportFragmentManager(), "confirm_dlg");

                    mWasPlaying = mediaPlayer.isPlaying();
                    if (mWasPlaying) {
                        mediaPlayer.pause();
                    }
                }
            } else {
                showAudioOptions();
            }
        } else if (v.getId() == R.id.btn_more_speed) {
            uiHandler.sendEmptyMessage(ControlCode.UICONTROL_ONOFF.getCode());

            if (glPlayer == null) {
                boolean useDecoderChange = false;

                MediaInfo pInfo = getMediaInfo();
                if (pInfo == null || pInfo.getCodecNames() == null) {
                    useDecoderChange = true;
                } else {
                    if (PlayerSettings.getUseOutCodec(getBaseContext()) == 0) {
                        codectest: for (int j = 0; j < pInfo.getCodecNames().length; j++) {
                            String codec = pInfo.getCodecNames()[j]
                                    .toLowerCase();
                            if ("unknown".equalsIgnoreCase(codec)
                                    || "ac3".equalsIgnoreCase(codec)
                                    || "eac3".equalsIgnoreCase(codec)
                                    || "dca".equalsIgnoreCase(codec)
                                    || "dts".equalsIgnoreCase(codec)
                                    || "truehd".equalsIgnoreCase(codec)) {
                                useDecoderChange = true;
                                break codectest;
                            }
                        }
                    }
                }

                if (useDecoderChange) {
                    Toast.makeText(this, R.string.toast_not_support_speed,
                            Toast.LENGTH_SHORT).show();
                } else {
                    FragmentDialogConfirm.newInstance(
                            confirmDialogListener, 100,
                            R.string.dialog_common_title,
                            R.string.dialog_not_support_hw_mode,
                            R.string.dialog_cancel,
                            R.string.dialog_btn_change).show(
                            getSupportFragmentManager(), "confirm_dlg");

                    mWasPlaying = mediaPlayer.isPlaying();
                    if (mWasPlaying) {
                        mediaPlayer.pause();
                    }
                }
            } else {
                showPlaybackOptions();
            }
        } else if (v.getId() == R.id.btn_more_pop) {
            int lastPostion;
            int decodeType;
            if (mediaPlayer != null) {
                lastPostion = mediaPlayer.getCurrentPosition();
                decodeType = 0;
            } else if (glPlayer != null) {
                lastPostion = glPlayer.getCurrentPosition();
                decodeType = 1;
            } else {
                lastPostion = lastKnownPosition;
                decodeType = PlayerSettings.getDecodeType(getBaseContext());
            }

            finishing = false;
            closeRequested = true;

            setResult(RESULT_OK, new Intent().putExtra(
                    getString(R.string.KEY_POPUP_CALLED), true));
            finishProcess2();
            GPopupPlayer.startPlayer(getApplicationContext());

            Bundle intentBundle = new Bundle();
            intentBundle.putString(getString(R.string.KEY_FILE_PATH), filePath);
            intentBundle.putInt(getString(R.string.KEY_FILE_POSITION),
                    lastPostion);

            intentBundle.putInt("intent_call_fragment", callFragment);


            if (isNetworkSource) {
                intentBundle.putString(getString(R.string.KEY_SUBTITLE_PATH),
                        externalSubtitlePath);

                intentBundle.putInt(getString(R.string.KEY_SUBTITLE_TYPE),
                        mSubtitleType);

                if (mSubtitleListView != null) {
                    Selection selection = mSubtitleListView
                            .getSelectedSubtitleIndexs();
                    if (selection == null) { // 선택된 자막이 없을 시에는 넘겨주지 않는다.
                    } else {
                        intentBundle.putInt("SubtitleIndex", selection.index);
                        intentBundle
                                .putIntegerArrayList(
                                        "SubtitleLanguageIndex",
                                        selection.indices);
                    }
                }
            }
            intentBundle.putInt(
                    getString(R.string.KEY_SUBTITLE_SYNC_ADJUSTMENT),
                    subtitleSyncMs);
            intentBundle.putDouble("audioSync", audioSync);
            intentBundle.putFloat("playSpeed", playbackSpeed);
            intentBundle.putInt(getString(R.string.KEY_DECODE_TYPE),
                    decodeType);
            GPopupPlayer.startPlayerWithExtras(getApplicationContext(),
                    intentBundle);

        } else if (v.getId() == R.id.btn_play) {
            uiHandler.removeMessages(ControlCode.UICONTROL_ONOFF.getCode());
            togglePlayback(true);
            uiHandler.sendEmptyMessageDelayed(ControlCode.UICONTROL_ONOFF.getCode(),
                    5000L);
        } else if (v.getId() == R.id.btn_previous) {
            uiHandler.removeMessages(ControlCode.UICONTROL_ONOFF.getCode());
            int skipTime = PlayerSettings.getSeekIntervalTime(getBaseContext());

            if (gestureEnabled) {
                if (!isSeeking) {
                    isSeeking = true;
                    if (mediaPlayer != null) {
                        int pos = mediaPlayer.getCurrentPosition()
                                - (skipTime * 1000);
                        if (pos < 0) {
                            pos = 0;
                        }
                        seekTo(pos);
                    } else if (glPlayer != null) {
                        pausePlayback();
                        int pos = glPlayer.getCurrentPosition()
                                - (skipTime * 1000);
                        if (pos < 0) {
                            pos = 0;
                        }
                        try {
                            Thread.sleep(100);
                        } catch (InterruptedException ie) {
                        }
                        seekTo(pos);
                    }
                    syncSeekTime();
                }

                uiHandler.sendEmptyMessageDelayed(ControlCode.UICONTROL_ONOFF.getCode(),
                        5000L);
            }
        } else if (v.getId() == R.id.btn_next) {
            uiHandler.removeMessages(ControlCode.UICONTROL_ONOFF.getCode());
            int skipTime = PlayerSettings.getSeekIntervalTime(getBaseContext());
            if (gestureEnabled) {
                if (!isSeeking) {
                    isSeeking = true;
                    if (mediaPlayer != null) {
                        int pos = mediaPlayer.getCurrentPosition();
                        int duration = mediaPlayer.getDuration();
                        pos += (skipTime * 1000);
                        if (pos >= duration) {
                            pos = duration;
                        }

                        try {
                            Thread.sleep(100);
                        } catch (InterruptedException ie) {
                        }
                        seekTo(pos);

                    } else if (glPlayer != null) {
                        pausePlayback();

                        int pos = glPlayer.getCurrentPosition();
                        int duration = glPlayer.getDuration();
                        pos += (skipTime * 1000);
                        if (pos >= duration) {
                            pos = duration;
                        }
                        seekTo(pos);
                    }
                    syncSeekTime();
                }

                uiHandler.sendEmptyMessageDelayed(ControlCode.UICONTROL_ONOFF.getCode(),
                        5000L);
            }
        } else if (v.getId() == R.id.btn_orientation) {
            uiHandler.removeMessages(ControlCode.UICONTROL_ONOFF.getCode());
            if (orientationFlag == Integer.parseInt(getResources()
                    .getStringArray(R.array.flag_orientation)[0])) {
                orientationFlag = Integer
                        .parseInt(getResources().getStringArray(
                                R.array.flag_orientation)[1]);
            } else {
                orientationFlag = Integer
                        .parseInt(getResources().getStringArray(
                                R.array.flag_orientation)[0]);
            }

            changeDisplayOrientation2();
            uiHandler.sendEmptyMessageDelayed(ControlCode.UICONTROL_ONOFF.getCode(),
                    5000L);
        } else if (v.getId() == R.id.btn_display_rate) {
            uiHandler.removeMessages(ControlCode.UICONTROL_ONOFF.getCode());
            if (displayRateFlag == Integer.parseInt(getResources()
                    .getStringArray(R.array.flag_display_rate)[0])) {
                displayRateFlag = Integer
                        .parseInt(getResources().getStringArray(
                                R.array.flag_display_rate)[1]);
                displayRateButton.setImageResource(R.drawable.control_screen_full);
            } else {
                displayRateFlag = Integer
                        .parseInt(getResources().getStringArray(
                                R.array.flag_display_rate)[0]);
                displayRateButton
                        .setImageResource(R.drawable.control_screen_default);
            }
            changeDisplayRate();
            uiHandler.sendEmptyMessageDelayed(ControlCode.UICONTROL_ONOFF.getCode(),
                    5000L);
        } else if (v.getId() == R.id.btn_slidmenu) {

            if (!bottomPanelShown) {
                bottomPanelShown = true;

                if (mControlLayout.getVisibility() == View.VISIBLE) {
                    mControlLayout.setVisibility(View.GONE);
                }

                bottomLayout.setVisibility(View.VISIBLE);
                mSlideMenuBottom.setVisibility(View.VISIBLE);

                bottomLayout.startAnimation(AnimationUtils.loadAnimation(this, R.anim.slide_in_right));
                fullscreenButton.startAnimation(AnimationUtils.loadAnimation(
                        this, R.anim.slide_in_right));

                bottomLayout.bringToFront();

                if (mProgressUpdater == null) {
                    mProgressUpdater = new PlayThread(
                            mProgressCallback, 100);
                    mProgressUpdater.start();
                }
                if (hasPlaylist) {
                    if (listAdapter == null) {
                        listAdapter = new RepeatListAdapter(this,
                                R.layout.listitem_repeat, mRepeatRanges);
                        mRepeatListView.setAdapter(listAdapter);
                    }
                }

            } else if (bottomPanelShown) {
                bottomPanelShown = false;

                mProgressCallback.clearReference();
                bottomLayout.startAnimation(AnimationUtils.loadAnimation(this, R.anim.slide_out_right));
                bottomLayout.setVisibility(View.GONE);

                mSlideMenuBottom.setVisibility(View.GONE);

                if (controlLayout.getVisibility() == View.GONE) {
                    fullscreenButton.setVisibility(View.GONE);
                }

                if (mProgressUpdater != null) {
                    mProgressCallback.clearReference();
                }
            }
        } else if (v.getId() == R.id.btn_repeat_add) {
            if (mRepeatRanges == null) {
                mRepeatRanges = new ArrayList<IntPair>();
            }

            if (!hasPlaylist) {
                mRepeatRanges.clear();

            } else {
                mRepeatRanges = DbUtil.loadRepeatArray(database, filePath);
            }

            if (listAdapter == null) {
                listAdapter = new RepeatListAdapter(this, R.layout.listitem_repeat, mRepeatRanges);
                mRepeatListView.setAdapter(listAdapter);
            }

            if (listAdapter.getCount() < 3) {

                if (listAdapter.getCount() == 0) {
                    listAdapter.insertSection(0, new IntPair(0, 0));
                } else if (listAdapter.getCount() == 1) {
                    if (listAdapter.getSection(0).first > 0
                            && listAdapter.getSection(0).second > 0) {
                        listAdapter.insertSection(1, new IntPair(0, 0));
                        loadStoredItems();
                    } else {
                        Toast.makeText(this, R.string.toast_repeat_add,
                                Toast.LENGTH_SHORT).show();
                    }
                } else if (listAdapter.getCount() == 2) {
                    if (listAdapter.getSection(0).first > 0
                            && listAdapter.getSection(0).second > 0
                            && listAdapter.getSection(1).first > 0
                            && listAdapter.getSection(1).second > 0) {
                        listAdapter.insertSection(2, new IntPair(0, 0));
                        loadStoredItems();
                    } else {
                        Toast.makeText(this, R.string.toast_repeat_add,
                                Toast.LENGTH_SHORT).show();
                    }
                }
            } else {
                if (listAdapter.getSection(2).first > 0
                        && listAdapter.getSection(2).second > 0) {

                    if (listAdapter.getSection(0).first > 0
                            && listAdapter.getSection(0).second > 0
                            && listAdapter.getSection(1).first > 0
                            && listAdapter.getSection(1).second > 0) {
                        loadRepeatRange();
                        Toast.makeText(this, R.string.toast_repeat_over,
                                Toast.LENGTH_SHORT).show();
                    } else {
                        loadStoredItems();
                        Toast.makeText(this, R.string.toast_repeat_add,
                                Toast.LENGTH_SHORT).show();
                    }

                } else {
                    Toast.makeText(this, R.string.toast_repeat_over,
                            Toast.LENGTH_SHORT).show();
                }
            }

            listAdapter.notifyDataSetChanged();
        } else if (v.getId() == R.id.btn_lock) {
            isLocked = true;
            onTouchEvent(null);
        } else if (v.getId() == R.id.iv_control_lock) {
            lockIcon.setVisibility(View.GONE);
            isLocked = false;
            uiHandler.sendEmptyMessage(ControlCode.GESTURE_SINGLE_TAP.getCode());
        } else if (v.getId() == R.id.btn_screenshot) {
            if (isNetworkSource) {
                Toast.makeText(
                        this,
                        R.string.warning_not_support_streamingmode,
                        Toast.LENGTH_SHORT).show();
            } else {
                if (finishing) {
                } else {
                    int tWidth = 640;
                    int tHeight = 480;
                    int currentPosition = 0;

                    if (mediaPlayer != null) {
                        tWidth = mediaPlayer.getVideoWidth();
                        tHeight = mediaPlayer.getVideoHeight();
                        currentPosition = mediaPlayer.getCurrentPosition();
                    } else if (glPlayer != null) {
                        tWidth = glPlayer.getVideoWidth();
                        tHeight = glPlayer.getVideoHeight();
                        currentPosition = glPlayer.getCurrentPosition();
                    }

                    if (currentPosition > 0) {
                        if (!closeMovieOnFinish
                                && GMainActivity.openMovie(filePath) >= 0) {
                            closeMovieOnFinish = true;
                        }

                        ScreenshotCaptureRunnable capture = new ScreenshotCaptureRunnable(
                                this, uiHandler, tWidth, tHeight,
                                currentPosition);

                        AppContext.getSingleExecutor().execute(capture);
                    }
                }
            }
        } else if (v.getId() == R.id.ll_innerview_no_subtitle){
            if (isNetworkSource) {
                mSubtitleType = CommonUtil.setNibbleFlag(mSubtitleType, !CommonUtil.isTopNibbleFull(mSubtitleType));
            } else {
                DbUtil.setSubtitleTypeByPath(database, getFilePath(), CommonUtil.setNibbleFlag(mSubtitleTrackIndex, !CommonUtil.isTopNibbleFull(mSubtitleTrackIndex)));
            }
            updateSubtitleVisibility();
            initSubtitle2();
        } else if (v.getId() == R.id.txt_innerview_subtitle_other) {
            setSubtitleSettingsVisible(false);
            launchSubtitleFinder();
        } else if (v.getId() == R.id.txt_innerview_subtitle_gom) {
            setSubtitleSettingsVisible(false);
            launchSubtitleDownload();
        } else if (v.getId() == R.id.ll_innerview_subtitle_shadow || v.getId() == R.id.txt_innerview_subtitle_shadow) {
            mHardwareDecodeOn = !PlayerSettings.isSubtitleShadow(getBaseContext());
            PlayerSettings.setSubtitleShadow(getBaseContext(), mHardwareDecodeOn);
            refreshSubtitleOption();
        } else if (v.getId() == R.id.txt_innerview_subtitle_text) {
            setSubtitleSettingsVisible(false);
            showSubtitleOptionPanel();
        } else if (v.getId() == R.id.txt_innerview_subtitle_sync) {
            if (isNetworkSource) {
                Toast.makeText(this,
                            R.string.warning_not_support_streamingmode, Toast.LENGTH_SHORT)
                        .show();
            } else {
                setSubtitleSettingsVisible(false);
                showSubtitleOptions();
            }
        } else if (v.getId() == R.id.txt_innerview_subtitle_encoding) {
            setSubtitleSettingsVisible(false);
            String title = getString(R.string.TITLE_SUBTITLE_ENCODING);
            String[] list = PlayerSettings.getFtpEncodingEntries(AppContext.getContext(), true);
            int defaultIndex = PlayerSettings.getSubtitleEncodingIndex(AppContext.getContext());
            FragmentDialogChooser.newInstance(mChooserListener, 200, title, list, defaultIndex, 1, false).show(getSupportFragmentManager(), "DIALOG_CHOOSER_SUBTITLE_ENCODING");
        } else if (v.getId() == R.id.txt_change_decoding) {
            CommonUtil.applyLanguageSetting(getBaseContext());
            String title = getString(R.string.TITLE_CHANGE_DECODING);
            String[] list = getResources().getStringArray(R.array.array_decode_type);
            int defaultIndex = mDecodeType;
            FragmentDialogChooser.newInstance(mChooserListener, 206, title, list, defaultIndex, 1, true).show(getSupportFragmentManager(), "DIALOG_CHOOSER_CHANGE_DECODER");

            if (mDecodeType == 0) {
                if (mediaPlayer != null) {
                    mWasPlaying = mediaPlayer.isPlaying();
                }
            } else if (mDecodeType == 1) {
                if (glPlayer != null) {
                    mWasPlaying = glPlayer.isPlaying();
                }
            }

            if (mWasPlaying) {
                if (mDecodeType == 0) {
                    if (mediaPlayer != null) {
                        mediaPlayer.pause();
                    }
                } else if (mDecodeType == 1) {
                    if (glPlayer != null) {
                        glPlayer.pausePlayback();
                    }
                }
            }
        } else if (v.getId() == R.id.btn_info) {
            uiHandler.sendEmptyMessage(ControlCode.UICONTROL_ONOFF.getCode());
            CommonUtil.applyLanguageSetting(getBaseContext());
            preferenceView.setVisibility(View.VISIBLE);
            preferenceView.bringToFront();
            preferenceView.setClickable(true);

            mInfoShown = true;

            if(bottomPanelShown) {
                if(bottomLayout.getVisibility() == View.VISIBLE) {
                    bottomPanelShown = false;
                    bottomLayout.setVisibility(View.GONE);
                    fullscreenButton.setVisibility(View.GONE);
                }
            }

            TextView txtTitle = (TextView) preferenceView.findViewById(R.id.txt_innerview_preference_title);
            txtTitle.setText(getString(R.string.file_info));

            ImageButton btnInnerClose = (ImageButton) preferenceView.findViewById(R.id.btn_innerview_preference_close);
            TextView txtInitialize = (TextView) preferenceView.findViewById(R.id.txt_innerview_preference_initialize);
            txtInitialize.setVisibility(View.GONE);
            LinearLayout llInnerClose = (LinearLayout) preferenceView.findViewById(R.id.ll_innerview_preference_close);
            LinearLayout currentPanel = (LinearLayout) preferenceView.findViewById(R.id.ll_innerview_preference_contents);
            currentPanel.setVisibility(View.GONE);
            extraSubtitleLayout = (LinearLayout) preferenceView.findViewById(R.id.ll_innerview_preference_contents_2);
            extraSubtitleLayout.setVisibility(View.VISIBLE);
            extraSubtitleLayout.removeAllViews();

            LinearLayout dummyLayout = new LinearLayout(this);
            LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT);
            dummyLayout.setLayoutParams(params);

            LinearLayout infoRoot = (LinearLayout) layoutInflater.inflate(R.layout.innerview_media_info, dummyLayout, false);

            // 파일정보 설정.
            TextView infoName, infoPath, infoDate, infoDuration, infoSize, infoVCodec, infoVResolution, infoVFrameRate, infoVBitrate, infoACodec, infoASamplerate, infoABitrate, infoAChannel;
            infoName = (TextView) infoRoot.findViewById(R.id.info_filename);
            infoPath = (TextView) infoRoot.findViewById(R.id.info_filepath);
            infoDate = (TextView) infoRoot.findViewById(R.id.info_filedate);
            infoDuration = (TextView) infoRoot.findViewById(R.id.info_fileduration);
            infoSize = (TextView) infoRoot.findViewById(R.id.info_filesize);
            infoVCodec = (TextView) infoRoot.findViewById(R.id.info_video_codec);
            infoVResolution = (TextView) infoRoot.findViewById(R.id.info_video_resolution);
            infoVFrameRate = (TextView) infoRoot.findViewById(R.id.info_video_framerate);
            infoVBitrate = (TextView) infoRoot.findViewById(R.id.info_video_bitrate);
            infoACodec = (TextView) infoRoot.findViewById(R.id.info_audio_codec);
            infoASamplerate = (TextView) infoRoot.findViewById(R.id.info_audio_samplerate);
            infoABitrate = (TextView) infoRoot.findViewById(R.id.info_audio_bitrate);
            infoAChannel = (TextView) infoRoot.findViewById(R.id.info_audio_more);

            File file = new File(filePath);
            // 파일명 설정.
            infoName.setText(file.getName());
            // 파일 경로 설정.
            infoPath.setText(file.getParent());
            // 파일 업데이트 날짜 설정.
            infoDate.setText(CommonUtil.formatDateTime(file.lastModified()));
            // 파일 사이즈 설정.
            infoSize.setText(CommonUtil.formatFileSize(file.length()));

            MediaInfo mi = null;

            // 파일 플레이 시간.
            VideoFileInfo uf = DbUtil.getFileWithCodecsByPath(database, filePath);
            CodecInfo videoStream = uf != null ? uf.getVideoStream() : null;
            ArrayList<CodecInfo> audioStreams = uf != null ? uf.getAudioStreams() : null;

            mi = getMediaInfo(getBaseContext(), filePath);

            if (uf != null && videoStream != null) {
                infoDuration.setText(CommonUtil.formatDuration(uf
                        .getDuration() / 1000L));

                String infoVResolutionStr = String.format(Locale.getDefault(), "%d x %d", uf.getWidth(), uf.getHeight());
                String infoVCodecStr = videoStream.getCodecName();

                infoVResolution.setText(infoVResolutionStr);
                infoVCodec.setText(infoVCodecStr);
                if (mi != null) {
                    float frameRate = mi.getFrameRate();
                    if (frameRate > 0) {
                        infoVFrameRate.setText(String.format(Locale.getDefault(), "%.2fFPS", frameRate));
                    }
                    int channelCount = mi.getChannelCount();
                    if (channelCount > 0) {
                        infoVBitrate.setText(CommonUtil.formatBitrate(channelCount));
                    }

                }
            } else {
                Toast.makeText(this, getString(R.string.txt_info_not_created), Toast.LENGTH_SHORT).show();
            }

            if (audioStreams != null) {
                int audioIndex = uf.getSelectAudioStreamIndex();
                CodecInfo audioStream = null;

                if (audioIndex <= 0) {
                    audioStream = audioStreams.get(0);
                    audioIndex = audioStream.getCodecIndex();
                }
                // position of the selected stream in the list, used below as the stream number
                int audioIndex_Ani;
                int size = audioStreams.size();
                for (audioIndex_Ani = 0; audioIndex_Ani < size; audioIndex_Ani++) {
                    if (audioStreams.get(audioIndex_Ani).getCodecIndex() == audioIndex) {
                        audioStream = audioStreams.get(audioIndex_Ani);
                        break;
                    }
                }

                if (audioStream != null) {
                    infoASamplerate.setText(audioStream.getExtras());
                    String infoACodecStr = audioStream.getCodecName();

                    infoACodec.setText(infoACodecStr);
                    if (mi != null) {
                        int channel = mi.getSampleRates()[audioIndex_Ani];
                        if (channel > 0) {
                            infoABitrate.setText(CommonUtil.formatBitrate(channel));
                        }
                    }
                    infoAChannel.setText(String.format("Audio Stream %d", audioIndex_Ani));
                }
            }

            dummyLayout.addView(infoRoot);

            extraSubtitleLayout.addView(dummyLayout);

            ShowViewClickListener listener = new ShowViewClickListener(this, txtInitialize);
            btnInnerClose.setOnClickListener(listener);
            llInnerClose.setOnClickListener(listener);
        }
    }

    // ------------------------------------------------------------
    // Native bridge declarations for setting the audio sync offset and for fetching media information.

    private static native Object nativegetMediaInfo(String name);

    public static native void nativechangeAudioSync(double timeoffset);
}
