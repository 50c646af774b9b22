package com.fenmevik.activities;

import android.annotation.SuppressLint;
import android.appwidget.AppWidgetManager;
import android.content.ComponentName;
import android.content.Intent;
import android.content.res.Configuration;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.provider.Settings;
import android.support.v4.app.FragmentActivity;
import android.util.DisplayMetrics;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.WindowManager;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.Toast;
import com.solnezo.common.data.Selection;
import com.solnezo.common.player.ControlCode;
import com.solnezo.common.player.PageType;
import com.fenmevik.cloud.ubox.UBoxUtil;
import com.fenmevik.common.database.GlobalDataStore;
import com.fenmevik.gomplayer.ArrayResIds;
import com.fenmevik.gomplayer.AppContext;
import com.fenmevik.gomplayer.LayoutResources;
import com.fenmevik.gomplayer.StringResourceIds;
import com.fenmevik.gomplayer.ViewIds;
import com.fenmevik.player.playback.PlayThread;
import com.fenmevik.player.gesture.GestureController;
import com.fenmevik.player.opengl.GLPlayer;
import com.fenmevik.player.popup.WeakHandler;
import com.fenmevik.statistics.StatisticRequest;
import com.fenmevik.utils.ChangeCallback;
import com.fenmevik.utils.CommonUtil;
import com.fenmevik.utils.Logger;
import com.fenmevik.utils.PhoneStateTracker;
import com.fenmevik.widget.PlayerWidgetProvider;
import java.util.HashMap;

/**
 * Full-screen player activity. A static instance is kept, a static resumePending flag is shared
 * with the sleep timer, and four weak handlers drive playback, progress and popups. The static
 * flags outlive this object, so every exit path must reset them.
 */
public class GPlayerActivity extends FragmentActivity implements View.OnClickListener {
    public static boolean resumePending = false;
    /**
     * Set only in onCreate when the chipset is supported, and never cleared here.
     */
    static GPlayerActivity instance;

    public static final String SINGLE_RUN_EXTRA = "single_run";
    public static final String ACTION_REMOTE_KEYCODE_HEADSETHOOK = "com.fenmevik.REMOTE_KEYCODE_HEADSETHOOK";

    private static final int REQUEST_CODE_FILE_PICK = 102;
    private static final int REQUEST_CONFIRM_3G = 105;

    private static final int MSG_CODE_201 = 201;
    private static final int MSG_CODE_202 = 202;
    private static final int MSG_CODE_203 = 203;
    private static final int MSG_CODE_206 = 206;

    public String filePath = "";

    private static final String LOG_TAG = "JAVA:GPlayerActivity";
    private static boolean chipsetSupported;
    private RelativeLayout mLayout_surface;
    private View menu_subtitles;
    LinearLayout innerSubtitleLayout;
    private String mediaName = "";
    Selection selectedSubtitle;

    private boolean isPopupMode;
    private int lastPlayPosition;
    private RelativeLayout subtitleContainer;
    private int orientation;
    private LayoutInflater inflater;
    private ImageView lockIcon;

    private GestureController mGesture;
    private PlayThread realtime_thread;
    private PlayThread progress_thread;
    private PlayThread subtitle_thread;

    private DisplayMetrics dm;
    RelativeLayout controlLayout;
    LinearLayout controlBar;

    private LinearLayout leftPanel;

    private LinearLayout mControlLayout;
    private LinearLayout actionBar;
    ImageButton previousButton;
    ImageButton nextButton;
    ImageButton buttonexpand;
    AudioManager audioManager;
    private int topPadding;
    private String scheme = "";
    boolean isNetworkSource = false;
    int filePosition = -1;
    private int lastKnownPosition = 0;
    private HashMap<Integer, String> messageMap = null;
    private boolean dbSaved = false;
    boolean hwDecodeFailed = false;
    boolean mediaInfoLoaded = false;

    private boolean glPlayerReleasing = false;
    boolean glPlayerActive = false;
    boolean hasSubtitle = false;
    float playbackSpeed = 1.0f;
    int subtitleStrokeSize = 1;
    boolean gestureEnabled = false;
    private boolean libraryReloadPending = false;
    /**
     * Default subtitle type. handleIntent and onActivityResult set it to 1 when an external
     * subtitle path is in use, and onActivityResult puts this value back when that path is
     * cleared.
     */
    int mSubtitleType = 240;
    String externalSubtitlePath = null;
    int subtitleSyncMs = 0;
    double audioSync = 0.0;

    private WindowManager.LayoutParams windowParams = null;
    private int brightnessMode = 1;
    float brightnessLevel = -1.0f;
    private float maxVolume = -1.0f;
    boolean isSeeking = false;
    boolean finishing = false;
    boolean closeRequested = false;

    boolean closeMovieOnFinish = false;
    private boolean isActive = true;
    int callFragment = -1;
    int decodeMode;

    final PlaybackMessageHandler uiHandler = new PlaybackMessageHandler(this);
    final WeakActivityMessageHandlerB progressHandler = new WeakActivityMessageHandlerB(this);

    private final WeakActivityMessageHandlerC realtimeTask = new WeakActivityMessageHandlerC(this);
    final WeakActivityMessageHandlerA delayHandler = new WeakActivityMessageHandlerA(this);

    MediaPlayer mediaPlayer;
    GLPlayer glPlayer;
    boolean keepPlaying = false;
    private boolean isPausedForSleep = false;
    int pendingSeek = 0;
    private boolean hasRepeatA = false;
    private boolean hasRepeatB = false;

    View preferenceView;
    private boolean bottomPanelShown = false;
    private int postActionFlag;

    private Toast currentToast = null;

    private PhoneStateTracker session = null;

    Handler mainHandler = new Handler();

    private boolean favoritesList = false;

    private String currentThumbnail = null;

    AudioManager.OnAudioFocusChangeListener audioFocusListener = new AudioFocusListener(
            this);

    Runnable finishTask = new HwCodecErrorDialogRunnable(
            this);

    private ChangeCallback screenStateListener = new GPlayerNetworkListener(
            this);

    boolean isAtEnd = false;
    private boolean isBuffering = false;
    public WeakHandler<GPlayerActivity> popup = new GPlayerItemHandler(
        this, this);

    @SuppressLint("NewApi")
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Logger.error(LOG_TAG, "onCreate");

        CommonUtil.applyLanguageSetting(getBaseContext());

        // Both flags let the content extend under the status and navigation bars, so the video can
        // cover the whole screen.
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_LAYOUT_IN_SCREEN);
        getWindow().addFlags(
                WindowManager.LayoutParams.FLAG_LAYOUT_NO_LIMITS);
        readDeviceSettings();
        session = PhoneStateTracker.getInstance(this);
        // When chipsetSupported is false, no views are built and only the no-library dialog is
        // shown. messageMap is still created below in both cases.
        if (chipsetSupported) {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB) {
                getWindow()
                        .getDecorView()
                        .setOnSystemUiVisibilityChangeListener(new SystemUiVisibilityListener(this));
            }
            instance = this;
            inflater = (LayoutInflater) getSystemService(LAYOUT_INFLATER_SERVICE);

            dm = getResources().getDisplayMetrics();
            orientation = getResources().getConfiguration().orientation;

            setContentView(LayoutResources.view_baseplayer2);


            // Runs before setupPlayerView so that filePath, scheme and the subtitle extras are
            // known when the player view is built.
            handleIntent(getIntent());
            // Reserve room for the status bar except on extra-large screens
            if ((getBaseContext().getResources().getConfiguration().screenLayout & Configuration.SCREENLAYOUT_SIZE_MASK) != Configuration.SCREENLAYOUT_SIZE_XLARGE) {
                int resourceId = getBaseContext().getResources().getIdentifier("status_bar_height", "dimen", "android");
                // getIdentifier returns 0 when the dimension does not exist, and topPadding then
                // stays 0.
                if (resourceId > 0) {
                    topPadding = getBaseContext().getResources().getDimensionPixelSize(resourceId);
                }
            }


            setupPlayerView();

            // isActive comes from SINGLE_RUN_EXTRA, which defaults to true, so the statistic is
            // skipped only when a caller passes false.
            if (isActive) {
                StatisticRequest.sendStatistic("2", UBoxUtil.getKeys(this) != null ? "1" : "X");
            }
            favoritesList = getIntent().getBooleanExtra(getString(StringResourceIds.KEY_FAVORITES_LIST), false);
        } else {
            Logger.error(LOG_TAG, "KYG  showCannotFind Chipset");
            CommonUtil.showNoLibraryDialog(this);

        }
        messageMap = new HashMap<Integer, String>();
    }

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

            // Sync, speed and decode mode are read only when KEY_POPUP_CALLED is set. Otherwise
            // the field defaults stay in place.
            if (mediaInfoLoaded) {
                subtitleSyncMs = intent.getIntExtra(
                        getString(StringResourceIds.KEY_SUBTITLE_SYNC_ADJUSTMENT), 0);
                playbackSpeed = intent.getFloatExtra("playSpeed", 1.0f);
                audioSync = intent.getDoubleExtra("audioSync", 0.0);
                decodeMode = intent.getIntExtra(getString(StringResourceIds.KEY_DECODE_TYPE), 0);
            }
        }

        // A data URI takes precedence over the KEY_FILE_PATH extra. Only http and https count as
        // network sources. content URIs are resolved to a path, file URIs use their path, and any
        // other scheme keeps the whole URI string.
        if (intent.getData() != null) {
            scheme = intent.getData().getScheme();
            Logger.debug(LOG_TAG, "scheme : " + scheme);

            if (!"http".equals(scheme) && !"https".equals(scheme)) {
                if ("content".equals(scheme)) {
                    isNetworkSource = false;
                    filePath = getPathFromUri(intent.getData());
                } else if ("file".equals(scheme)) {
                    isNetworkSource = false;
                    filePath = intent.getData().getPath();
                } else {
                    isNetworkSource = false;
                    filePath = intent.getData().toString();
                }
            } else {
                isNetworkSource = true;
                filePath = intent.getData().toString();
            }
        } else {
            filePath = intent.getStringExtra(getString(StringResourceIds.KEY_FILE_PATH));
        }

        // A null or empty path cannot be played, so the activity shows a warning and closes at
        // once.
        if (filePath == null || filePath.length() == 0) {
            Toast.makeText(this, StringResourceIds.warning_movie_path,
                    Toast.LENGTH_LONG).show();
            closeRequested = true;
            finishProcess2();
        } else {
            // An external subtitle path turns on subtitle type 1 only for callFragment 6 or 7.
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
        }

        readDeviceSettings();
        registerHeadsetReceiver();

        hideSystemUI();

        if (chipsetSupported) {
            CommonUtil.requestAudioFocus2(this, audioFocusListener);
            controlLayout.setVisibility(View.VISIBLE);

            progressHandler.sendEmptyMessage(0);

            if (!isNetworkSource) {
                buttonexpand.setVisibility(View.VISIBLE);
                buttonexpand.bringToFront();
            }
            if (!gestureEnabled) {
                Logger.error("",
                        "KYG  onResume()  prepareVideo!! ");
                selectPlayer();
            }

            if (progress_thread == null) {
                Logger.error("", "KYG  onResume()  progress_thread start!! ");
                progress_thread = new PlayThread(progressHandler, 1000);
                progress_thread.start();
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
        switch (getPageTypeMap()[pageType.ordinal()]) {
            case 2:
                applyStoredSettings();
                break;
            case 7:
                if (data != null && data.getBooleanExtra(getString(StringResourceIds.KEY_SUBTITLE_CHANGED), false)) {
                    // Only network sources take the new subtitle path from the result. A null or
                    // empty path puts the default type back.
                    if (isNetworkSource) {
                        externalSubtitlePath = data.getStringExtra(getString(StringResourceIds.KEY_SUBTITLE_PATH));
                        if (externalSubtitlePath != null && !"".equals(externalSubtitlePath)) {
                            mSubtitleType = 1;
                        } else {
                            mSubtitleType = 240;
                        }
                    }
                    // The subtitle choice is cleared before reinitialising, so the new settings
                    // are not overridden by the old selection.
                    selectedSubtitle = null;
                    initSubtitleSettings();
                    initSubtitle2();
                    onClick(actionBar);
                }
                break;
            case 8:
                selectedSubtitle = null;
                initSubtitleSettings();
                initSubtitle2();
                onClick(actionBar);
                break;
            default:
                break;
        }

        // super runs last, after the player state has been updated.
        super.onActivityResult(requestCode, resultCode, data);
    }

    @Override
    protected void onPause() {
        super.onPause();

        Logger.error(LOG_TAG, "onPause()");
        isAtEnd = false;

        if (session != null) {
            session.removeListener(screenStateListener);
        }

        getWindow().clearFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);

        // Brightness mode 1 puts the system-wide brightness mode back to automatic when the player
        // leaves the foreground.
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

        // The sleep timer is paused while the player is only in the background, and cancelled when
        // a close was requested.
        if (resumePending) {
            if (!closeRequested) {
                isPausedForSleep = true;
                pauseSleepTimer();
            } else {
                cancelSleepTimer();
                resumePending = false;
            }
        }

        // This makes the next onResume resume the existing player instead of reloading the file
        // and play info.
        libraryReloadPending = true;

        // The position is read before release. The MediaPlayer is released here, while the
        // GLPlayer is only paused.
        if (mediaPlayer != null) {
            mediaPlayer.pause();
            lastKnownPosition = mediaPlayer.getCurrentPosition();
            releaseMediaPlayer();
        } else if (glPlayer != null) {
            glPlayer.pause();
            lastKnownPosition = glPlayer.getCurrentPosition();
        }

        // The message is sent before the handler's reference is cleared.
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

        // While dbSaved is set, Back toggles the controls instead of closing anything.
        if (dbSaved) {
            uiHandler.sendEmptyMessage(ControlCode.UICONTROL_ONOFF.getCode());
        } else {
            // Back closes the topmost overlay first: the subtitle menu, then the preferences view.
            // It closes the player only when gestureEnabled is set. super is never called, so in
            // every other case the press is consumed.
            if (menu_subtitles != null
                    && menu_subtitles.getVisibility() == 0) {
                setSubtitleSettingsVisible(false);
            } else if (preferenceView != null && preferenceView.getVisibility() == 0) {
                preferenceView.setVisibility(8);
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

        // Threads are interrupted and set to null so that the null checks in onResume create fresh
        // ones on the next start.
        if (realtime_thread != null) {
            realtime_thread.interrupt();
            realtime_thread = null;

        }
        if (progress_thread != null) {
            progress_thread.interrupt();
            progress_thread = null;
        }
        Logger.error(LOG_TAG, "onStop() - progress_thread stop");
        if (subtitle_thread != null) {
            subtitle_thread.interrupt();
            subtitle_thread = null;
        }
        Logger.error(LOG_TAG, "onStop() - subtitle_thread stop");

        super.onStop();
    }

    @Override
    public void finish() {
        Logger.error(LOG_TAG, "finish()");
        // Also released in onDestroy. Any failure here is ignored so that finish always continues.
        try {
            PhoneStateTracker.releaseInstance();
        } catch (Exception e) {
        }

        AppWidgetManager appWidget = AppWidgetManager.getInstance(this);
        // Sends APPWIDGET_UPDATE to the player widget with all of its current ids, so the widgets
        // refresh when the player closes.
        Intent updateWidget = new Intent("android.appwidget.action.APPWIDGET_UPDATE");
        updateWidget.setClass(this, PlayerWidgetProvider.class);

        updateWidget.putExtra("appWidgetIds",
                appWidget.getAppWidgetIds(new ComponentName(this, PlayerWidgetProvider.class)));
        sendBroadcast(updateWidget);

        super.finish();
    }

    final void finishProcess2() {
        // A pending finishTask is removed first so a posted finish cannot run again after this
        // call.
        mainHandler.removeCallbacks(finishTask);

        // The finishing flag makes repeated calls no-ops. Branches that keep playing reset it to
        // false so that a later call can finish.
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

                // A requested close or keepPlaying skips the post-play actions and always
                // finishes.
                if (!closeRequested && !keepPlaying) {
                    gestureEnabled = false;
                    hwDecodeFailed = false;
                    mediaInfoLoaded = false;

                    if (isNetworkSource) {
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
                    // resumePending is static and would outlive this activity, so it is reset
                    // here.
                    resumePending = false;
                }
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        boolean handled = true;

        if (!dbSaved) {
            // Multi-touch is consumed here and never reaches the gesture controller. A lifted
            // second finger counts as a two-finger tap only in popup mode with lastPlayPosition
            // non-zero.
            if (event.getPointerCount() > 1) {
                if (isPopupMode && lastPlayPosition != 0
                        && event.getActionMasked() == MotionEvent.ACTION_POINTER_UP) {
                    uiHandler.sendEmptyMessage(ControlCode.GESTURE_TWOFINGER_TAP.getCode());
                }
                return handled;
            }
            if (mGesture != null) {
                return mGesture.handleTouch(event);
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
                    buttonexpand.setVisibility(View.GONE);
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
            // Android key codes: 21 and 22 are D-pad left and right, which map to previous and
            // next. 24 and 25 are volume up and down.
            case 21:
                onClick(previousButton);
                break;
            case 22:
                onClick(nextButton);
                break;
            case 24:
            case 25:
                // Scales the music volume to a 0–15 range. For example, volume 10 with maxVolume
                // 30 gives 10 * 15 / 30 = 5.0. The product is an int, but dividing by the float
                // maxVolume keeps any fraction.
                brightnessLevel = (audioManager
                        .getStreamVolume(AudioManager.STREAM_MUSIC) * 15 / maxVolume);
                uiHandler.sendEmptyMessage(ControlCode.NOTIFY_CLEAR.getCode());
        }

        return super.onKeyUp(keyCode, event);
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);

        // A configuration change can bring the system bars back, so they are hidden again. Message
        // 3 to progressHandler is posted 100 ms later.
        hideSystemUI();
        orientation = newConfig.orientation;
        progressHandler.sendEmptyMessageDelayed(3, 100L);
    }

    @Override
    public void onWindowFocusChanged(boolean hasFocus) {
        super.onWindowFocusChanged(hasFocus);

        // Regaining focus can reveal the system bars, so they are hidden each time focus changes.
        hideSystemUI();
    }

    @SuppressLint({ "InlinedApi", "NewApi" })
    final void hideSystemUI() {
        Logger.info(LOG_TAG, "hideSystemUI");

        // Before Honeycomb no flags are set. Honeycomb up to but not including ICS gets only low
        // profile.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB) {
            int flags = 0;
            if (Build.VERSION.SDK_INT < Build.VERSION_CODES.ICE_CREAM_SANDWICH) {
                flags = View.SYSTEM_UI_FLAG_LOW_PROFILE;
            } else {
                // The flag bits are distinct and start clear, so ^= adds them just like |=. On the
                // newest levels the result hides navigation and goes full screen with sticky
                // immersive mode.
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
        mLayout_surface = (RelativeLayout) findViewById(ViewIds.rl_surface);
        subtitleContainer = (RelativeLayout) findViewById(ViewIds.rl_subtitle);
        innerSubtitleLayout = (LinearLayout) findViewById(ViewIds.ll_subtitle_box);

        // The hardware/software decode label is shown only in debug builds.
        if (AppContext.isDebug()) {
            View txt_hwsw = findViewById(ViewIds.txt_hwsw);
            if (txt_hwsw != null) {
                txt_hwsw.setVisibility(View.VISIBLE);
                txt_hwsw.bringToFront();
            }
        }
    }

}
