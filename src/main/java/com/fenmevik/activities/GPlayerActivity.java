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
import com.solnezo.common.dialog.DialogCallback;
import com.solnezo.common.dialog.DialogListener;
import com.solnezo.common.player.AppConstants;
import com.solnezo.common.player.PlayerSettings;
import com.solnezo.common.view.SubtitleInfoExListView;
import com.fenmevik.activities.receiver.RemoteControlReceiver;
import com.fenmevik.activities.uicontrol.MarqueeTextView;
import com.fenmevik.activities.uicontrol.ProgressView;
import com.fenmevik.activities.uicontrol.VerticalProgressBar;
import com.fenmevik.activities.uicontrol.VerticalSeekBar;
import com.fenmevik.activities.uicontrol.VerticalSeekBarListener;
import com.fenmevik.filelist.database.DatabaseHelper;
import com.fenmevik.gomplayer.AppContext;
import com.fenmevik.gomplayer.CpuFeature;
import com.fenmevik.gomplayer.CpuFeatureLevel;
import com.fenmevik.parser.subtitle.SubtitleController;
import com.fenmevik.parser.subtitle.ffmpeg.SubtitleExtractor;
import com.fenmevik.activities.SubtitleParseResultListener;
import com.fenmevik.activities.SubtitleUpdateListener;
import com.fenmevik.parser.view.SmiTextView;
import com.fenmevik.player.adapter.MenuAdapter;
import com.fenmevik.player.playback.RepeatListAdapter;
import com.fenmevik.player.gesture.GestureController;
import com.fenmevik.player.gesture.PlayerGestureListener;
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

public class GPlayerActivity extends FragmentActivity implements View.OnClickListener {
    private static final int REQUEST_PICK_FILE = 201;
    private static final int REQUEST_CODE_GUIDE_NEXT = 202;
    private static final int REQUEST_CODE_CODEC_ERROR = 203;
    private static final int REQUEST_CODE_GUIDE_CLOSE = 204;
    private static final int REQUEST_CODE_SUBTITLE_OPTION = 205;
    private static final int REQUEST_CODE_SETTINGS = 206;
    public static final String SINGLE_RUN_EXTRA = "single_run";
    public static final String ACTION_REMOTE_KEYCODE_HEADSETHOOK = "com.fenmevik.REMOTE_KEYCODE_HEADSETHOOK";
    public static final String BLUETOOTH_KEYBOARD_ACTION = "com.fenmevik.BLUETOOTHE_KEYBOARD";
    private static final int REQUEST_CODE_ACTIVITY = 1234;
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
    public static boolean resumePending = false;
    // 가용 CPU 검사
    private static boolean chipsetSupported = false;
    int decodeMode;
    private int orientationFlag;
    private int mSubtitleEncodingFlag;
    private int mSubtitleSourceFlag;
    private int extraFlag;
    private int displayRateFlag;
    private boolean hasPlaylist;
    int mDecodeType;
    private int lastPlayPosition;
    private RelativeLayout subtitleContainer;
    LinearLayout innerSubtitleLayout;
    private View menuView;
    private LinearLayout noSubtitleLayout;
    private CheckedTextView noSubtitleCheck;
    private SubtitleInfoExListView mSubtitleListView;
    private LinearLayout shadowSubtitleLayout;
    private CheckedTextView shadowSubtitleCheck;
    private CheckedTextView textSubtitleCheck;
    private CheckedTextView syncSubtitleCheck;
    private CheckedTextView encodingSubtitleCheck;
    private CheckedTextView otherSubtitleCheck;
    private CheckedTextView gomSubtitleCheck;
    Selection subtitleInfo;
    private int mSubtitleTrackIndex;
    View preferenceView;
    private boolean isOrientationChanged;
    private int topPadding;
    private LayoutInflater layoutInflater;
    FrameLayout glContainer;
    private RelativeLayout playerContainer;
    private SurfaceView surfaceView;
    private SurfaceHolder surfaceHolder;
    MediaPlayer mediaPlayer;
    private GLView glView;
    GLPlayer glPlayer;
    private ImageButton prevButton;
    private ImageButton nextButton;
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
    private PlayerGestureListener gestureListener;
    private MenuAdapter subtitleMenuAdapter;
    private MenuAdapter audioMenuAdapter;
    private MenuAdapter speedMenuAdapter;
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
    int repeatStartMs;
    int repeatEndMs;
    ImageButton fullscreenButton;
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
    ArrayList<IntPair> mRepeatRanges;
    private int screenOrientation;
    MenuAdapter currentMenuAdapter;
    private String fileName = "";
    public String filePath = "";
    private String folderPath = "";
    boolean isStreaming = false;
    private DatabaseHelper databaseHelper = null;
    public SQLiteDatabase database = null;
    long mediaId = -1L;
    int playlistIndex = -1;
    private int resumePosition = 0;
    int durationMs = 0;
    private HashMap<Integer, String> audioTrackNames = null;
    boolean isPrepared = false;
    boolean isFirstPlay = true;
    private boolean libraryReloadPending = false;
    boolean isPreviewing = false;
    boolean gestureEnabled = false;
    private boolean isPaused = false;
    boolean finishing = false;
    boolean closeRequested = false;
    private boolean closeMovieOnFinish = false;
    float playbackSpeed = 1.0F;
    private boolean bottomPanelShown = false;
    int subtitleColorIndex = 0;
    int subtitleStrokeSize = 1;
    int audioTrackIndex = 0;
    private float gestureDistance = 0.0F;
    boolean isSeeking = false;
    boolean keepPlaying = false;
    private boolean isPausedForSleep = false;
    boolean controlsVisible = false;
    int subtitleBottomDp = 240;
    private boolean subtitleRetried = false;
    SubtitleController subtitleParser = null;
    private SubtitleExtractor subtitleExtractor = null;
    private ArrayList<String> subtitlePaths = null;
    String externalSubtitlePath = null;
    float subtitleSyncAccum = 0.0F;
    int subtitleSyncMs = 0;
    double audioSync = 0.0;
    private float screenScale = 1.0F;
    private int lastSeekPosition = 0;
    private ProgressView progressView = null;
    private float brightnessStep = 0.0F;
    private WindowManager.LayoutParams windowParams = null;
    private int brightnessMode = 1;
    private float savedBrightness = -1.0F;
    float brightnessLevel = -1.0F;
    private float maxVolume = -1.0F;
    boolean isRestartPending = false;
    private boolean isFinishRequested = false;
    boolean hasSubtitle = false;
    boolean mediaInfoLoaded = false;
    boolean hwDecodeFailed = false;
    boolean glPlayerActive = false;
    private boolean isActive = true;
    private String pendingMediaPath = null;
    int callFragment = -1;
    final PlaybackMessageHandler uiHandler = new PlaybackMessageHandler(this);
    final ProgressMessageHandler progressHandler = new ProgressMessageHandler(this);
    private final RealtimeMessageHandler realtimeTask = new RealtimeMessageHandler(this);
    final DelayMessageHandler delayHandler = new DelayMessageHandler(this);
    private final SubtitleListHandler subtitleListHandler = new SubtitleListHandler(this);
    private final MessageForwardHandler mGestureHandler = new MessageForwardHandler(this);
    int mSleepTimerIndex = 0;
    private int sleepTimerMs = 0;
    private SleepTimerTask sleepTask = null;
    private Timer sleepTimer = null;
    boolean isRepeating = false;
    private boolean hasRepeatA = false;
    int repeatA = 0;
    int pendingSeek = 0;
    private boolean hasRepeatB = false;
    private boolean isPopupMode = false;
    private boolean dbSaved = false;
    public boolean isInPopupPlayback = false;
    int randomMode = 0;
    private Toast currentToast = null;
    private PhoneStateTracker phoneStateTracker = null;
    Handler mainHandler = new Handler();
    private boolean orientationLocked = false;
    private boolean hasHwModeSetting = false;
    boolean waitingFor3gChoice = false;
    boolean is3GWarningPopupShown = false;
    private boolean favoritesList = false;
    int pendingSeekPosition = -1;
    private boolean isBuffering = false;
    LinearLayout extraSubtitleLayout = null;
    private boolean showMoreButton = false;
    private String currentThumbnail = null;
    private String lastStatusText = "";
    private int languageFlag = 0;
    private BroadcastReceiver broadcastReceiver = new PlayerBroadcastReceiver(this);
    AudioManager.OnAudioFocusChangeListener audioFocusListener = new AudioFocusListener(this);
    private ComponentName mediaButtonReceiver = new ComponentName(AppContext.getContext(), RemoteControlReceiver.class);
    private MediaPlayer.OnCompletionListener completionListener = new MediaCompletionListener(this);
    private MediaPlayer.OnErrorListener errorListener = new MediaPlayerErrorListener(this);
    private MediaPlayer.OnPreparedListener preparedListener = new MediaPlayerPreparedListener(this);
    private MediaPlayer.OnVideoSizeChangedListener videoSizeListener = new VideoSizeChangedListener(this);
    private MediaPlayer.OnSeekCompleteListener seekCompleteListener = new SeekCompleteListener(this);
    private MediaPlayer.OnBufferingUpdateListener bufferingListener = new BufferingUpdateListener(this);
    private SurfaceHolder.Callback surfaceCallback = new SurfaceCallback(this);
    private CompletionListener glCompletionListener = new GLCompletionListener(this);
    private ErrorListener glErrorListener = new GLErrorListener(this);
    private PrepareListener glPreparedListener = new GLPreparedListener(this);
    private SeekListener glSeekListener = new GLSeekCompleteListener(this);
    Runnable finishTask = new HwCodecErrorDialogRunnable(this);
    private SubtitleParseResultListener subtitleLoadListener = new SubtitleParseResultHandler(this);
    private SubtitleUpdateListener subtitleExtractListener = new SubtitleUpdateHandler(this);
    private SeekBar.OnSeekBarChangeListener seekBarListener = new SeekBarListener(this);
    private View.OnLongClickListener longClickListener = new PlayerLongClickListener(this);
    private VerticalSeekBarListener volumeSeekListener = new VolumeSeekBarListener(this);
    private int lastPosition = 0;
    private View.OnTouchListener touchListener = new PlayerTouchListener(this);
    boolean nextActionPressed = false;
    private ChangeCallback screenStateListener = new GPlayerNetworkListener(this);
    private long sleepStartedAt = 0L;
    private long sleepPausedAt = 0L;
    boolean isAtEnd = false;
    private boolean remoteControl = false;
    private boolean glPlayerReleasing = false;
    public WeakHandler<GPlayerActivity> popupItemHandler = new GPlayerItemHandler(this, this);
    public WeakHandler<GPlayerActivity> popupPaddingHandler = new GPlayerPaddingHandler(this, this);
    DialogListener dialogListener = new PlayerDialogListener(this);
    DialogCallback dialogCallback = new PlayerDialogCallback(this);

    // Loads the ffmpeg codec library matching the CPU; an external codec file is used only when its size matches.
    static {
        CpuFeatureLevel cpuFeatureLevel = CpuFeatureLevel.fromCode(CpuFeature
                .detectCpuFeature());

        try {
            if (cpuFeatureLevel == CpuFeatureLevel.ARMV7A_NEON) {
                int codec = PlayerSettings.getUseOutCodec(AppContext.getContext());

                if (codec == 0) { //기본코덱
                    System.loadLibrary("ffmpeg");
                } else if (codec == 1) {
                    File ffmpegNeon = new File(AppConstants.CODEC_ARMV7_DIR + "/libffmpeg.so");
                    if (ffmpegNeon.exists()) {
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

                System.loadLibrary("media_info_getter");
                chipsetSupported = true;

            } else if (cpuFeatureLevel == CpuFeatureLevel.ARMV7A_TEGRA2) {
                String cpuName = "com.fenmevik.gomplayer.tegra2";
                String dataDir = AppContext.getPackageManager().getPackageInfo(cpuName, 0).applicationInfo.dataDir;
                System.load(dataDir + "/lib/libffmpeg.so");
                System.loadLibrary("media_info_getter");
                chipsetSupported = true;
            } else if (cpuFeatureLevel == CpuFeatureLevel.ARMV6FPU
                    || cpuFeatureLevel == CpuFeatureLevel.ARMV6
                    || cpuFeatureLevel == CpuFeatureLevel.ARM) {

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
                chipsetSupported = false;
            }
        } catch (Exception e1) {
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
}
