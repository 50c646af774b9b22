/*
 * Runs a video player inside a floating StandOut window that is hosted by a service. A
 * SHOW_COMMAND bundle arrives in onReceiveData, which resolves the file path and shows window 0.
 * createAndAttachView then builds the UI, opens the play-info database and loads subtitles.
 * Playback uses either the platform MediaPlayer on a SurfaceView or a GLPlayer on a GLView, chosen
 * by decodeType. Only one of mediaPlayer and glPlayer is live at a time, and most methods check
 * mediaPlayer first. exitPlayer saves the position, releases the players, and then plays the next
 * file, restarts, reopens the main activity or just stops the service.
 */
package com.fenmevik.player.popup;

import android.app.Notification;
import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.content.res.Configuration;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.provider.MediaStore;
import android.support.v4.content.CursorLoader;
import android.text.Html;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.util.TypedValue;
import android.view.GestureDetector;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.view.View;
import android.view.WindowManager;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.SeekBar;
import android.widget.TextView;

import com.solnezo.common.data.Selection;
import com.solnezo.common.player.PlayerSettings;
import com.fenmevik.activities.GMainActivity;
import com.fenmevik.filelist.dao.CodecInfo;
import com.fenmevik.filelist.dao.VideoFileInfo;
import com.fenmevik.filelist.database.PlayInfoDbHelper;
import com.fenmevik.gomplayer.R;
import com.fenmevik.parser.subtitle.SubtitleController;
import com.fenmevik.parser.subtitle.SubtitleElement;
import com.fenmevik.parser.subtitle.ffmpeg.SubtitleExtractor;
import com.fenmevik.parser.subtitle.listener.ElementListener;
import com.fenmevik.parser.subtitle.listener.ResultListener;
import com.fenmevik.parser.view.SmiTextView;
import com.fenmevik.player.opengl.GLPlayer;
import com.fenmevik.player.opengl.GLView;
import com.fenmevik.player.opengl.listener.CompletionListener;
import com.fenmevik.player.opengl.listener.PrepareListener;
import com.fenmevik.player.opengl.listener.SeekListener;
import com.fenmevik.player.playback.PlayThread;
import com.fenmevik.transfer.TransferService;
import com.fenmevik.utils.CommonUtil;
import com.fenmevik.utils.DbUtil;
import com.fenmevik.utils.Logger;
import com.fenmevik.withgombridge.GomBridgeApi;

import java.util.ArrayList;
import java.util.Timer;

import wei.mark.standout.StandOutWindow;
import wei.mark.standout.StandOutWindow.StandOutLayoutParams;

public class GPopupPlayer extends StandOutWindow {

    private static final String TAG = "JAVA::GPopupPlayer";

    /**
     * Id of the only window that plays video. show(0) reaches the playback branch in
     * createAndAttachView; any other id goes to the exit branch.
     */
    public static final int WINDOW_ID = 0;
    public static final int SHOW_COMMAND = 1;
    public static final int CLOSE_COMMAND = 1;

    public static final String ACTION_CLOSE_ALL_POPUP = "CLOSE_ALL_POPUP";

    /**
     * Local path or stream URL of the current video. It is reset on every SHOW_COMMAND and
     * replaced by the next file's path when the post-action is play-next.
     */
    String filePath = null;
    /**
     * Caller code taken from the launching bundle. The value 3 routes data-source paths and exits
     * through GomBridgeApi.
     */
    private int callFragment = -1;

    private LayoutInflater inflater;
    private View rootView = null;
    private RelativeLayout surfaceContainer = null;
    private SurfaceView surfaceView;
    private SurfaceHolder surfaceHolder;
    ProgressBar loadingProgress = null;

    RelativeLayout controlLayout = null;
    ImageButton playButton = null;
    private ImageButton fullButton = null;
    private ImageButton exitButton = null;
    TextView playTimeText = null;
    SeekBar seekBar = null;
    boolean isSeeking = false;
    private PlayInfoDbHelper databaseHelper = null;
    SQLiteDatabase database = null;
    private LinearLayout subtitleLayout;
    private DisplayMetrics displayMetrics;
    private GestureDetector gestureDetector = null;
    MediaPlayer mediaPlayer;
    GLPlayer glPlayer;
    private GLView glView;

    /**
     * Last known position in ms, -1 when none was passed. savePlaytime refreshes it from the
     * player, and launchMainActivity hands it on.
     */
    int playPosition = -1;
    int pausedPosition = 0;
    /**
     * Upper bound used by seekTo to clamp positions.
     */
    int maxPosition;

    private float subtitleSizeRatio;
    private float subtitlePaddingRatio;

    public final int CONTROL_HIDE_DELAY = 3000;

    Handler handler = null;
    Runnable hideControlsRunnable = null;
    Animation hideAnimation;
    Animation showAnimation;

    private boolean isStreaming = false;
    /**
     * Volatile because it may be read off the main thread. createAndAttachView and the completed
     * branch of exitPlayer clear it.
     */
    volatile boolean isPlayNextPending = false;
    boolean isPlaybackCompleted = false;
    boolean isCloseAll = false;
    private float widthRatio = 0f;
    /**
     * Compared against the first entry of R.array.flag_decode: equal selects MediaPlayer, anything
     * else selects GLPlayer.
     */
    int decodeType = 0;
    /**
     * Setting compared against entries 1 and 2 of R.array.flag_post_action once playback
     * completes.
     */
    private int postActionType = 0;
    /**
     * Subtitle type used only for streams. The bundle may override it, and initSubtitle copies it
     * into subtitleType.
     */
    private int defaultSubtitleType = 0xf0;
    private int subtitleType;
    private String subtitlePath = null;
    SubtitleController subtitleParser = null;
    private PlayThread progressThread;
    /**
     * Passed to the PlayThread that initSubtitle starts; it drives the periodic subtitle refresh.
     */
    private final ProgressCallback progressCallback = new ProgressCallback(this);
    private ArrayList<String> subtitleFiles = null;
    private int subtitleSizeRatioInt;
    private int subtitlePaddingDp = 0;
    private boolean hasSubtitle = false;
    private SubtitleExtractor subtitleExtractor = null;
    float playSpeed = 1.0f;
    double audioSync;
    private int subtitleSyncAdjustment = 0;

    /**
     * Each listener below takes this player as a constructor argument, so callbacks act on this
     * instance's fields.
     */
    public WeakHandler<GPopupPlayer> windowEventHandler = new ProgressHandler(this, this);

    private SeekBar.OnSeekBarChangeListener seekBarListener = new SeekBarListener(this);
    AudioManager.OnAudioFocusChangeListener audioFocusListener = new AudioFocusListener(this);
    private ResultListener subtitleParserListener = new SubtitleParseListener(this);
    private ElementListener subtitleExtractorListener = new SubtitleUpdateListener(this);

    private MediaPlayer.OnSeekCompleteListener seekCompleteListener = new SeekCompleteListener(this);
    private SeekListener glProgressListener = new GLSeekListener(this);
    private MediaPlayer.OnCompletionListener completionListener = new MediaCompletionListener(this);
    private CompletionListener glCompletionListener = new GLCompletionListener(this);
    private MediaPlayer.OnErrorListener errorListener = new MediaErrorListener(this);
    private MediaPlayer.OnPreparedListener preparedListener = new MediaPreparedListener(this);
    private PrepareListener glErrorListener = new GLPreparedListener(this);

    private SurfaceHolder.Callback surfaceCallback = new SurfaceCallback(this);
    private View.OnClickListener buttonClickListener = new ControlClickListener(this);
    private View.OnTouchListener seekBarTouchListener = new TouchListener(this);
    /**
     * Selected subtitle tracks. Its index picks an external subtitle file, and each entry of its
     * indices list maps a parsed track to one SmiTextView child.
     */
    private Selection nSubtitleTrack;

    /**
     * Sends the bundle to this service as request SHOW_COMMAND; onReceiveData reads it and shows
     * the window.
     */
    public static void startPlayerWithExtras(Context context, Bundle extras) {
        sendData(context, GPopupPlayer.class, -2,
                SHOW_COMMAND, extras, null, -2);
    }

    public static void startPlayer(Context context) {
        closeAll(context, GPopupPlayer.class);
    }

    public static void stopPlayer(Context context) {
        context.stopService(new Intent(context, GPopupPlayer.class));
    }

    /**
     * The intent carries ACTION_CLOSE_ALL_POPUP, which onStartCommand turns into a full exit
     * without reopening the activity.
     */
    public static Intent createCloseAllIntent(Context context, Class<? extends StandOutWindow> cls) {
        return new Intent(context, cls).setAction(ACTION_CLOSE_ALL_POPUP);
    }

    @Override
    public void onMove(int id, wei.mark.standout.ui.Window window, View view, MotionEvent event) {

        super.onMove(id, window, view, event);
    }

    @Override
    public void onCreate() {
        super.onCreate();
        hideAnimation = AnimationUtils.loadAnimation(this, R.anim.fade_out_slide_up);
        showAnimation = AnimationUtils.loadAnimation(this, R.anim.fade_in_slide_down);

        displayMetrics = getResources().getDisplayMetrics();
        gestureDetector = new GestureDetector(this, new GestureListener(this));

        subtitleSizeRatioInt = PlayerSettings.getSubtitleSize(getBaseContext());
        subtitlePaddingDp = PlayerSettings.getSubtitleYPos(getBaseContext());
        subtitleSizeRatio = (float) (subtitleSizeRatioInt / (displayMetrics.widthPixels * 1.0));
        subtitlePaddingRatio = (float)((int)((subtitlePaddingDp > 0 ? subtitlePaddingDp : 0)* displayMetrics.density) / (displayMetrics.widthPixels * 1.0));

    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {

        if (intent != null) {

            String action = intent.getAction();

            Logger.debug(TAG, "onStartCommand:" + action);

            // The close-all action marks isCloseAll so that exitPlayer takes the branch that stops
            // the service without starting GMainActivity. It returns START_NOT_STICKY without
            // passing the intent to the superclass.
            if (ACTION_CLOSE_ALL_POPUP.equals(action)) {

                isCloseAll = true;
                exitPlayer();

                return Service.START_NOT_STICKY;
            }

        }

        // A null intent or any other action falls through to StandOut's own command handling.
        return super.onStartCommand(intent, flags, startId);
    }

    @Override
    public boolean onCloseAll() {

        Logger.warn(TAG, "onCloseAll");

        // Teardown order matters: the playtime must be saved while the players still exist,
        // because savePlaytime reads their current position and duration.
        wei.mark.standout.ui.Window window = getWindow(WINDOW_ID);
        if (window != null) {
            StandOutLayoutParams params = getParams(WINDOW_ID, window);
            params.flags ^= WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON;

            updateViewLayout(WINDOW_ID, getParams(WINDOW_ID, window));
        }

        CommonUtil.abandonAudioFocus2(this, audioFocusListener);
        savePlaytime();
        cancelProgressTimer();
        releaseMediaPlayer();
        releaseGLPlayer();
        // Interrupting and clearing the subtitle thread lets a later initSubtitle start a fresh
        // one.
        if (progressThread != null) {
            progressThread.interrupt();
            progressThread = null;
        }
        closeDB();
        if (rootView != null) {
            rootView.setVisibility(View.GONE);
        }

        return super.onCloseAll();
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);

        // Metrics are reread so the width and height clamps in updateViewLayout use the new
        // orientation's screen size.
        displayMetrics = getResources().getDisplayMetrics();

        wei.mark.standout.ui.Window window = getWindow(WINDOW_ID);
        if (window != null) {
            // The window is kept on screen after a rotation and then laid out again through
            // updateViewLayout, which reapplies the size rules.
            window.edit().commit();
            window.edit().keepInsideScreen();

            StandOutLayoutParams params = getParams(WINDOW_ID, window);
            updateViewLayout(WINDOW_ID, params);
        }
    }

    @Override
    public String getAppName() {
        return getString(R.string.app_name);
    }

    @Override
    public int getAppIcon() {
        return R.drawable.ic_launcher;
    }

    @Override
    public void createAndAttachView(final int id, FrameLayout frame) {

        Logger.debug(TAG, "mFilepath : " + filePath);

        // These flags steer exitPlayer, so they are cleared for every newly attached window.
        isPlayNextPending = false;
        isPlaybackCompleted = false;
        isCloseAll = false;

        inflater = LayoutInflater.from(this);

        // Fraction of the screen width used as the initial popup width by getParams.
        widthRatio = PlayerSettings.getPopupPlayWidthRate(getApplicationContext());
        postActionType = PlayerSettings.getPostAction(getApplicationContext());

        rootView = inflater.inflate(R.layout.view_popup_player, frame, true);

        surfaceContainer = (RelativeLayout) rootView.findViewById(R.id.rl_popup_player_surface);

        loadingProgress = (ProgressBar) rootView.findViewById(R.id.progress_popup_load);
        // The spinner starts hidden; prepareMediaPlayer and prepareGLPlayer show it when they add
        // a new video view.
        loadingProgress.bringToFront();
        loadingProgress.setVisibility(View.GONE);

        subtitleLayout = (LinearLayout) rootView.findViewById(R.id.li_popup_subtitle);

        controlLayout = (RelativeLayout) rootView.findViewById(R.id.rl_popup_player_uicontrol);
        playButton = (ImageButton) rootView.findViewById(R.id.imgbtn_popup_player_play);
        fullButton = (ImageButton) rootView.findViewById(R.id.imgbtn_popup_player_full);
        exitButton = (ImageButton) rootView.findViewById(R.id.imgbtn_popup_player_exit);
        playButton.setOnClickListener(buttonClickListener);
        fullButton.setOnClickListener(buttonClickListener);
        exitButton.setOnClickListener(buttonClickListener);

        seekBar = (SeekBar) rootView.findViewById(R.id.popup_seekbar);
        seekBar.incrementProgressBy(1);
        seekBar.setOnSeekBarChangeListener(seekBarListener);
        seekBar.setOnTouchListener(seekBarTouchListener);

        playTimeText = (TextView) rootView.findViewById(R.id.txt_play_time);

        // Handler created on the thread running this method; scheduleHideControls posts to it.
        handler = new Handler();
        hideControlsRunnable = new UpdateRunnable(this);

        // The database must be open before initSubtitle and the decoder setup, because both query
        // it by filePath.
        initDB();

        switch (id) {
            case WINDOW_ID:
                initSubtitle();

                // Audio focus is requested before playback is posted to start 100 ms later.
                CommonUtil.requestAudioFocus2(this, audioFocusListener);
                new Handler().postDelayed(new StartPlaybackRunnable(this), 100);
                break;
            default:

                // Windows other than WINDOW_ID (for example show(-1) from a bundle without a path)
                // only schedule an exit.
                new Handler().postDelayed(new ExitRunnable(this), 100);

                break;
        }
    }

    /**
     * Posts hideControlsRunnable once after CONTROL_HIDE_DELAY ms (3 s). Earlier posts are not
     * removed, so repeated calls queue repeated runs.
     */
    public void scheduleHideControls() {
        handler.postDelayed(hideControlsRunnable, CONTROL_HIDE_DELAY);
    }


    @Override
    public void updateViewLayout(int id, StandOutLayoutParams params) {

        Logger.debug(TAG, "updateViewLayout");

        // The window is never wider than the screen.
        if (params.width >= displayMetrics.widthPixels) {
            params.width = displayMetrics.widthPixels;
        }

        // Height follows the video's height/width ratio. An unknown size gives 0 or NaN (0/0 in
        // float), neither of which passes ratio > 0, so a 4:3 box is used. Example: width 540 with
        // a 1920x1080 video gives ratio 0.5625 and height 303.
        float ratio = 0;
        if (mediaPlayer != null) {
            ratio = (float) (mediaPlayer.getVideoHeight()) / mediaPlayer.getVideoWidth();
        } else if (glPlayer != null) {
            ratio = (float) (glPlayer.getVideoHeight()) / glPlayer.getVideoWidth();
        }

        if (ratio > 0) {
            params.height = (int) (params.width * ratio);
        } else {
            params.height = (params.width * 3) / 4;
        }

        Logger.debug(TAG, "width : " + params.width + ":" + displayMetrics.widthPixels);
        Logger.debug(TAG, "height : " + params.height);

        // When the control bar is visible, 30 dp is added below the video. At density 2.0 that is
        // 60 px.
        if (controlLayout != null && controlLayout.getVisibility() == View.VISIBLE) {
            params.height += (int) (30 * displayMetrics.density);
        }

        // If the result is at least the screen height, the height is set to the screen height
        // minus a margin that depends on the density bucket (19, 25, 51, or 38 otherwise). The
        // width is then recomputed from the inverse ratio. Example: screen height 720 at xhigh
        // gives height 669, and a 16:9 video gives width 1189.
        if (params.height >= displayMetrics.heightPixels) {

            int resolutionRatio = 38;
            switch (displayMetrics.densityDpi) {
                case DisplayMetrics.DENSITY_LOW:
                    resolutionRatio = 19;
                    break;
                case DisplayMetrics.DENSITY_MEDIUM:
                    resolutionRatio = 25;
                    break;
                case DisplayMetrics.DENSITY_XHIGH:
                    resolutionRatio = 51;
                    break;
            }

            params.height = displayMetrics.heightPixels - resolutionRatio;

            if (mediaPlayer != null) {
                ratio = (float) (mediaPlayer.getVideoWidth()) / mediaPlayer.getVideoHeight();
            } else if (glPlayer != null) {
                ratio = (float) (glPlayer.getVideoWidth()) / glPlayer.getVideoHeight();
            }

            if (ratio > 0) {
                params.width = (int) (ratio * params.height);
            } else {
                params.width = (params.height * 4) / 3;
            }
        }


        // Subtitle text scales with window width and is clamped between 5 sp and the configured
        // size. Example: ratio 18/1080 with width 540 gives 9 sp, and with width 1200 it gives 20,
        // clamped to 18.
        if(hasSubtitle){

            float textSize = params.width * subtitleSizeRatio;
            if(textSize < 5){
                textSize = 5;
            }
            else if(textSize > subtitleSizeRatioInt){
                textSize = subtitleSizeRatioInt;
            }

            int count = subtitleLayout.getChildCount();
            for(int i = 0; i< count; i++){
                SmiTextView subtitleText = (SmiTextView) subtitleLayout.getChildAt(i);
                subtitleText.setTextSize(TypedValue.COMPLEX_UNIT_SP, textSize);
            }

            // Bottom padding scales the same way. Example: ratio 40/1080 at width 540 gives 20 px.
            int paddingBottom = (int) (params.width * subtitlePaddingRatio);
            subtitleLayout.setPadding(0, 0, 0, paddingBottom);

        }

        // Every layout pass keeps the screen awake while the popup is shown.
        params.flags |= WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON;

        super.updateViewLayout(id, params);
    }

    @Override
    public StandOutLayoutParams getParams(int id, wei.mark.standout.ui.Window window) {

        StandOutLayoutParams params;

        // The size is derived from the media player's video ratio only when a MediaPlayer exists;
        // otherwise the box is 4:3. The last two constructor values are the minimum size, 200 wide
        // and either 200 times the ratio or 120 high.
        if (mediaPlayer != null) {

            // Example: screen width 1080 with widthRatio 0.5 gives 540, and a 1920x1080 video
            // gives height 303 and minimum height 112.
            int baseWidth = (int) (displayMetrics.widthPixels * widthRatio);
            int baseHeight = 0;

            float ratio = 0;
            if (mediaPlayer != null) {
                ratio = (float) (mediaPlayer.getVideoHeight()) / mediaPlayer.getVideoWidth();
            } else if (glPlayer != null) {
                ratio = (float) (glPlayer.getVideoHeight()) / glPlayer.getVideoWidth();
            }

            if (ratio > 0) {
                baseHeight = (int) (baseWidth * ratio);
                Logger.debug(TAG, "height : " + baseHeight);
                params = new StandOutLayoutParams(id, baseWidth, baseHeight,
                        Integer.MIN_VALUE, Integer.MIN_VALUE, 200, (int) (200 * ratio));
            } else {
                baseHeight = (baseWidth * 3) / 4;
                Logger.debug(TAG, "height : " + baseHeight);
                params = new StandOutLayoutParams(id, baseWidth, baseHeight,
                        Integer.MIN_VALUE, Integer.MIN_VALUE, 200, 120);
            }
        } else {

            int baseWidth = (int) (displayMetrics.widthPixels * widthRatio);
            int baseHeight = (baseWidth * 3) / 4;

            params = new StandOutLayoutParams(id, baseWidth, baseHeight,
                    Integer.MIN_VALUE, Integer.MIN_VALUE, 200, 120);
        }

        return params;
    }

    @Override
    public int getFlags(int id) {
        int flag = super.getFlags(id);

        // Lets the window be dragged by its body, kept inside the screen edges, raised on touch
        // and pinch-resized, with no focus highlight.
        flag |= wei.mark.standout.constants.StandOutFlags.FLAG_BODY_MOVE_ENABLE;
        flag |= wei.mark.standout.constants.StandOutFlags.FLAG_WINDOW_EDGE_LIMITS_ENABLE;
        flag |= wei.mark.standout.constants.StandOutFlags.FLAG_WINDOW_BRING_TO_FRONT_ON_TOUCH;
        flag |= wei.mark.standout.constants.StandOutFlags.FLAG_WINDOW_PINCH_RESIZE_ENABLE;
        flag |= wei.mark.standout.constants.StandOutFlags.FLAG_WINDOW_FOCUS_INDICATOR_DISABLE;

        return flag;
    }

    @Override
    public void onReceiveData(int id, int requestCode, Bundle data, Class<? extends StandOutWindow> cls, int window) {
        switch (requestCode) {
            case SHOW_COMMAND:
                // filePath is cleared first so that a bundle without a path cannot leave the
                // previous video selected.
                filePath = null;

                String path = data.getString(getString(R.string.KEY_FILE_PATH));
                playPosition = data.getInt(getString(R.string.KEY_FILE_POSITION), -1);
                callFragment = data.getInt("intent_call_fragment", -1);

                if (path != null) {
                    isStreaming = false;
                    filePath = path;

                    Uri uri = Uri.parse(path);
                    String scheme = uri.getScheme();

                    // http and https are streamed as-is. content URIs are mapped to a file path
                    // through MediaStore, and file URIs to their path. Any other string is kept
                    // unchanged as a local path.
                    if ("http".equals(scheme) || "https".equals(scheme)) {
                        isStreaming = true;
                        filePath = uri.toString();
                    } else if ("content".equals(scheme)) {
                        filePath = resolveContentPath(uri);
                    } else if ("file".equals(scheme)) {
                        filePath = uri.getPath();
                    }

                    // Subtitle path, type and track selection come from the bundle only for
                    // streams; local files read them from the database in initSubtitle.
                    if (isStreaming) {
                        subtitlePath = data.getString(getString(R.string.KEY_SUBTITLE_PATH));
                        defaultSubtitleType = data.getInt(getString(R.string.KEY_SUBTITLE_TYPE), 0xf0);

                        int subTitleStreamIndex = data.getInt("SubtitleIndex", 0);
                        ArrayList<Integer> subtitleStreamIndices = data.getIntegerArrayList("SubtitleLanguageIndex");
                        if(subtitleStreamIndices != null) {
                            nSubtitleTrack = new Selection(subTitleStreamIndex, subtitleStreamIndices);
                        }
                    }

                    subtitleSyncAdjustment = data.getInt(getString(R.string.KEY_SUBTITLE_SYNC_ADJUSTMENT), 0);
                    audioSync = data.getDouble("audioSync", 0.0);
                    playSpeed = data.getFloat("playSpeed", 1.0f);

                    // The default is the first entry of R.array.flag_decode, which prepareDecoder
                    // maps to MediaPlayer.
                    decodeType = data.getInt(getString(R.string.KEY_DECODE_TYPE), Integer.parseInt(getResources().getStringArray(R.array.flag_decode)[0]));

                    // show(0) triggers createAndAttachView with WINDOW_ID, which starts playback.
                    // show(-1) goes to its exit branch.
                    show(0);
                } else {
                    show(-1);
                }
                break;
        }
    }

    /**
     * Returns the MediaStore DATA column of the first row for the URI, or null when the query
     * returns no cursor or no rows. The cursor is closed in both cases.
     */
    private String resolveContentPath(Uri uri) {
        String ret = null;

        String[] projection = {MediaStore.Video.Media.DATA};
        Cursor cursor = null;
        // From HONEYCOMB onward the support CursorLoader runs the query synchronously through
        // loadInBackground on the calling thread; older releases query the ContentResolver
        // directly.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB) {
            CursorLoader cursorLoader = new CursorLoader(
                    this, uri, projection, null, null, null);

            cursor = cursorLoader.loadInBackground();
        } else {
            cursor = getContentResolver().query(uri, projection, null, null, null);
        }

        if (cursor != null && cursor.getCount() != 0) {
            int column_index = cursor.getColumnIndexOrThrow(MediaStore.Video.Media.DATA);
            cursor.moveToFirst();

            ret = cursor.getString(column_index);
        }
        if (cursor != null) {
            cursor.close();
        }

        return ret;
    }

    /**
     * Any running timer is cancelled first so that only one ProgressTimerTask runs. The task fires
     * immediately and then every 500 ms.
     */
    public void startProgressTimer() {
        if (progressTimer != null) {
            progressTimer.cancel();
            progressTimer.purge();
            progressTimer = null;
        }

        progressTimer = new Timer();
        progressTimer.schedule(new ProgressTimerTask(this), 0, 500);
    }

    public void cancelProgressTimer() {
        if (progressTimer != null) {
            progressTimer.cancel();
            progressTimer.purge();
            progressTimer = null;
        }
    }

    private Timer progressTimer = null;

    /**
     * The playtime is saved before the players are released, because it reads their position.
     */
    final void exitPlayer() {
        savePlaytime();
        releaseMediaPlayer();
        releaseGLPlayer();
        if (progressThread != null) {
            progressThread.interrupt();
            progressThread = null;
        }

        // Completed playback of a stream always returns to the main activity. Local files follow
        // the post-action setting: entry 2 plays the next file in the folder, entry 1 restarts,
        // and anything else returns to the main activity.
        if (isPlaybackCompleted) {

            isPlayNextPending = false;
            isCloseAll = false;

            if (isStreaming) {
                closeDB();
                launchMainActivity();
                stopPlayer(this);
            } else {
                if (postActionType == Integer.parseInt(getResources().getStringArray(R.array.flag_post_action)[2])) {

                    // If there is no next file (the current one is last or not found), the branch
                    // below closes everything as in the default case.
                    filePath = getNextFilePath();

                    if (filePath != null && filePath.length() != 0) {
                        new Handler().postDelayed(new ResetPositionRunnable(this), 100);
                    } else {
                        closeDB();
                        launchMainActivity();
                        stopPlayer(this);
                    }
                } else if (postActionType == Integer.parseInt(getResources().getStringArray(R.array.flag_post_action)[1])) {

                    new Handler().postDelayed(new RestartRunnable(this), 100);
                } else {
                    closeDB();
                    launchMainActivity();
                    stopPlayer(this);
                }
            }
        } else {

            // An exit before completion reopens the main activity, unless it came from the
            // close-all action. In that case it only clears the bridge server (callFragment 3),
            // stops this service and notifies TransferService.
            if (!isCloseAll) {
                closeDB();
                launchMainActivity();
                stopPlayer(this);
            } else {
                closeDB();
                if (callFragment == 3) {
                    GomBridgeApi.clearServer();
                }
                stopPlayer(this);
                TransferService.sendServiceFinish(this);
            }
        }
    }

    /**
     * Hands the player state to GMainActivity. Audio sync, speed and subtitle sync are added only
     * when they differ from their defaults, so the activity's own defaults apply otherwise.
     */
    private void launchMainActivity() {
        Intent intent = new Intent(this, GMainActivity.class);
        intent.putExtra(getString(R.string.KEY_FILE_PATH), filePath);
        intent.putExtra(getString(R.string.KEY_SUBTITLE_PATH), subtitlePath);
        intent.putExtra(getString(R.string.KEY_FILE_POSITION), playPosition);
        intent.putExtra("intent_call_fragment", callFragment);

        if (audioSync != 0) {
            intent.putExtra("audioSync", audioSync);
        }

        if (playSpeed != 1.0f) {
            intent.putExtra("playSpeed", playSpeed);
        }

        if (subtitleSyncAdjustment != 0) {
            intent.putExtra(getString(R.string.KEY_SUBTITLE_SYNC_ADJUSTMENT), subtitleSyncAdjustment);
        }

        intent.putExtra(getString(R.string.KEY_DECODE_TYPE), decodeType);

        // KEY_POPUP_CALLED is set only for an interrupted popup, not after playback completed.
        if (!isPlaybackCompleted) {
            intent.putExtra(getString(R.string.KEY_POPUP_CALLED), true);
        }

        // For the bridge caller the server id and IP are added; any failure reading the current
        // server is printed and the launch still happens.
        if (callFragment == 3) {
            try {
                intent.putExtra(getString(R.string.KEY_POPUP_PCGUID), GomBridgeApi.getCurrentServer().getPcGuid());
                intent.putExtra(getString(R.string.KEY_POPUP_PCIP), GomBridgeApi.getCurrentServer().getIp());
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        // NEW_TASK is needed because the activity is started from a service context. CLEAR_TOP
        // reuses an existing GMainActivity instance.
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);

        startActivity(intent);
    }

    /**
     * Lists the files of the current file's folder, ordered by modification date when the sort
     * setting equals entry 1 and by file name otherwise. It then returns the row after the current
     * file. Example: rows a, b, c with current b return c; current c or a path not in the list
     * returns null.
     */
    private String getNextFilePath() {
        Logger.info(TAG, "playNext");

        String filePath = null;

        int sortOrder = PlayerSettings.getSortOrder(getApplicationContext());
        String[] orderEntries = getResources().getStringArray(R.array.flag_sort_order);

        String orderColumn;

        if (sortOrder == Integer.parseInt(orderEntries[1])) {
            orderColumn = "modificationdate";
        } else {
            orderColumn = "filename";
        }

        boolean nextIsChild = false;

        String path = this.filePath;
        // The folder is everything before the last "/" of the current path.
        String folderPath = path.substring(0, path.lastIndexOf("/"));

        Cursor cursor = DbUtil.queryFilesInDirectory(database, orderColumn, folderPath, nextIsChild);

        if (cursor != null) {

            cursor.moveToFirst();

            // The loop never runs for an empty cursor. Otherwise it exits at the last row or right
            // after reading the next row.
            while (cursor.getCount() > 0) {

                String currntFilePath = cursor.getString(cursor
                        .getColumnIndex("filepath"));

                if (this.filePath.equals(currntFilePath)) {

                    if (cursor.isLast()) {
                        break;
                    }

                    cursor.moveToNext();

                    filePath = cursor.getString(cursor
                            .getColumnIndex("filepath"));

                    break;
                }

                if (cursor.isLast()) {
                    break;
                }

                cursor.moveToNext();
            }
            cursor.close();
        }

        return filePath;
    }

    @Override
    public boolean onTouchBody(int id, wei.mark.standout.ui.Window window, View view,
                     MotionEvent event) {
        // Touches on the window body go to the GestureDetector built in onCreate; before that the
        // touch is not consumed.
        return gestureDetector != null ? gestureDetector.onTouchEvent(event) : false;
    }

    @Override
    public String getPersistentNotificationTitle(int id) {
        return getString(R.string.app_name);
    }

    @Override
    public String getPersistentNotificationMessage(int id) {
        return getString(R.string.txt_close_popup_player);
    }

    @Override
    public Notification getPersistentNotification(int id) {
        return super.getPersistentNotification(id);
    }

    @Override
    public Intent getPersistentNotificationIntent(int id) {
        // Tapping the persistent notification sends the close-all action back to this service.
        return createCloseAllIntent(this, GPopupPlayer.class);
    }

    private void initDB() {

        Logger.info(TAG, "initDB");

        // The helper is a shared instance from getInstance. The database is fetched again if it
        // was never opened or has been closed.
        if (databaseHelper == null) {
            databaseHelper = PlayInfoDbHelper.getInstance(getApplicationContext());
        }

        if (database == null || !database.isOpen()) {
            database = databaseHelper.getDatabase();
        }
    }

    private void closeDB() {

        Logger.info(TAG, "closeDB");

        // Closing the database also closes the embedded-subtitle extractor, which was set up
        // against this playback.
        if (databaseHelper != null) {
            databaseHelper.close();
            databaseHelper = null;
        }
        if (subtitleExtractor != null) {
            subtitleExtractor.close();
            subtitleExtractor = null;
        }
        database = null;
    }

    /**
     * Picks one subtitle source in priority order: a path stored in the database, then external
     * subtitle files, then embedded subtitle streams (local files only). When
     * CommonUtil.isTopNibbleFull is true for the type, subtitles stay off and the layout is
     * hidden.
     */
    private void initSubtitle() {

        Logger.info(TAG, "initSubtitle");

        if (subtitleExtractor != null) {
            subtitleExtractor.close();
            subtitleExtractor = null;
        }

        // Streams use the type and path from the bundle. If no track selection arrived, a single
        // selection at index 0 is created.
        if (isStreaming) {
            subtitleType = defaultSubtitleType;
            subtitleFiles = new ArrayList<String>();
            if (!TextUtils.isEmpty(subtitlePath)) {
                subtitleFiles.add(subtitlePath);
            }

            Logger.info(TAG, "isStreaming - subtitleType:" + subtitleType + ":" + subtitlePath);

            if(nSubtitleTrack == null){
                nSubtitleTrack = new Selection(0, new ArrayList<Integer>());
                nSubtitleTrack.indices.add(0);
            }

        } else {
            subtitleType = DbUtil.getSubtitleTypeByPath(database, filePath);
            subtitleFiles = CommonUtil.findSubtitleFiles(filePath);
            nSubtitleTrack = DbUtil.loadSubtitleSelection(database, filePath);
        }

        if (CommonUtil.isTopNibbleFull(subtitleType)) {

            hasSubtitle = false;
            subtitleLayout.setVisibility(View.GONE);

        } else {
            hasSubtitle = true;
            subtitleParser = new SubtitleController(getApplicationContext());
            subtitleParser.setListener(subtitleParserListener);
            // This local variable hides the subtitlePath field and holds the database's stored
            // choice for filePath.
            String subtitlePath = DbUtil.getSubtitlePathByPath(database, filePath);
            subtitleLayout.setVisibility(View.VISIBLE);
            if (!TextUtils.isEmpty(subtitlePath)) {
                Logger.debug(TAG, "\uc0ac\uc6a9\uc790 \uc120\ud0dd \uc790\ub9c9(dbSubtitlePath)\uc774 \uc788\uc73c\uba74 \uc0ac\uc6a9\uc790 \uc120\ud0dd \uc790\ub9c9\uc73c\ub85c \uc124\uc815:" + subtitlePath);
                subtitleParser.loadSubtitle(subtitlePath);
            } else if (subtitleFiles.size() > 0) {
                Logger.debug(TAG, "\uc678\ubd80 \uc790\ub9c9\uc774 \uc788\uc73c\uba74 \uc678\ubd80 \uc790\ub9c9\uc73c\ub85c \uc124\uc815:" + subtitleFiles.size() + ":"
                        + (nSubtitleTrack != null ? String.valueOf(nSubtitleTrack.index) : "null"));

                // The selection index picks among the external files, falling back to the first
                // file when it is out of range. Example: three files and index 1 give the second
                // file; index 5 gives the first.
                if(nSubtitleTrack != null) {
                    if (subtitleFiles.size() > nSubtitleTrack.index) {
                        subtitleParser.loadSubtitle(subtitleFiles.get(nSubtitleTrack.index));
                    } else {
                        subtitleParser.loadSubtitle(subtitleFiles.get(0));
                    }
                }else {
                    subtitleParser.loadSubtitle(subtitleFiles.get(0));
                }
            } else if (!isStreaming) {
                VideoFileInfo file = DbUtil.getFileWithCodecsByPath(database, filePath);
                if (file != null) {
                    ArrayList<CodecInfo> subtitleStreams = file.getSubtitleStreams();
                    if (subtitleStreams != null) {
                        int subtitleCount = subtitleStreams.size();
                        // Embedded streams are registered by codec index, and an extractor is
                        // started on the file. An extractor failure is only logged, and the text
                        // views and track selection are still built from the first stream index.
                        if (subtitleCount > 0) {

                            ArrayList<Integer> subtitleStreamIndices = new ArrayList<Integer>();
                            for (CodecInfo codecInfo : subtitleStreams) {
                                int index = codecInfo.getCodecIndex();
                                subtitleStreamIndices.add(index);
                            }

                            subtitleParser.initTracks(subtitleStreamIndices);

                            try {
                                subtitleExtractor = new SubtitleExtractor(this);
                                subtitleExtractor.setSubtitleListener(subtitleExtractorListener);
                                subtitleExtractor.setDataSource(filePath);
                                subtitleExtractor.prepare();
                            } catch (Exception e) {
                                Logger.error(TAG, e.getMessage(), e);
                            }
                            makeSubtitleLayout(subtitleCount, subtitleStreamIndices.get(0));
                        }
                    }
                }
            }
        }

        // Only one PlayThread is started, with period 100, and only when subtitles are enabled;
        // onCloseAll and exitPlayer clear it.
        if (hasSubtitle && progressThread == null) {
            progressThread = new PlayThread(progressCallback, 100);
            progressThread.start();
        }
    }

    /**
     * Rebuilds the subtitle views with one SmiTextView per entry of nSubtitleTrack.indices, then
     * selects consecutive tracks from indexStart. Example: subtitleCount 3 and indexStart 2 select
     * tracks 2, 3 and 4; a count of 0 selects only indexStart.
     */
    void makeSubtitleLayout(int subtitleCount, int indexStart) {

        subtitleLayout.removeAllViews();

        int maxSubtitle = 0;

        if(nSubtitleTrack != null && nSubtitleTrack.indices != null) {
            maxSubtitle = nSubtitleTrack.indices.size();

            for (int i = 0; i < maxSubtitle; i++) {
                SmiTextView subtitleText = (SmiTextView) inflater.inflate(R.layout.innerview_subtitle, null);
                applySubtitleStyle(subtitleText);
                subtitleLayout.addView(subtitleText, i);
            }
        }
        else
        {
            // Without a stored selection, a default of track 0 is created and saved to the
            // database for this file, so later loads reuse it.
            nSubtitleTrack = new Selection(0, new ArrayList<Integer>());
            nSubtitleTrack.indices.add(0);
            DbUtil.saveSubtitleSelection(database, filePath, nSubtitleTrack);

            SmiTextView subtitleText = (SmiTextView) inflater.inflate(R.layout.innerview_subtitle, null);
            applySubtitleStyle(subtitleText);
            subtitleLayout.addView(subtitleText, 0);
        }

        ArrayList<Integer> subtitleIndices = new ArrayList<Integer>();

        if (subtitleCount == 0) {
            subtitleIndices.add(indexStart + 0);
        } else {
            for (int i = 0; i < subtitleCount; i++) {
                subtitleIndices.add(indexStart + i);
            }
        }

        Logger.debug(TAG, "makeSubtitleLayout languageCount:" + subtitleCount);
        subtitleParser.selectTracks(subtitleIndices);
    }

    private void applySubtitleStyle(SmiTextView subtitleText) {
        int strokeSize = PlayerSettings.getSubtitleStrokeSize(getBaseContext());
        boolean hasShadow = PlayerSettings.isSubtitleShadow(getBaseContext());
        // Views start at the full configured size; updateViewLayout later scales them to the
        // window width.
        subtitleText.setTextSize(TypedValue.COMPLEX_UNIT_SP, subtitleSizeRatioInt);
        subtitleText.setStrokeSize(strokeSize);
        subtitleText.setShadow(hasShadow);
    }

    /**
     * Stores the resume position unless 10 s or less remain; in that case it stores 0 and marks
     * the file completed. Example: duration 600000 and position 595000 leave 5000 ms, so the file
     * counts as completed.
     */
    private void savePlaytime() {
        if (filePath != null) {

            Logger.info(TAG, "savePlaytime");

            int total = 0;
            if (mediaPlayer != null) {
                playPosition = mediaPlayer.getCurrentPosition();
                total = mediaPlayer.getDuration();
            } else if (glPlayer != null) {
                playPosition = glPlayer.getCurrentPosition();
                total = glPlayer.getDuration();
            }

            int remains = total - playPosition;
            // Nothing is written when the database has already been closed.
            if (database != null && database.isOpen()) {
                if (remains > 10 * 1000) {
                    DbUtil.updatePlayTimeByPath(database, filePath, playPosition);
                } else {
                    DbUtil.updatePlayTimeByPath(database, filePath, 0);
                    DbUtil.setCompletedByPath(database, filePath, true);
                }
            }
        }
    }

    /**
     * Switches to the MediaPlayer path. The GL view is hidden and the GL player released first, so
     * only one decoder holds the file.
     */
    private void prepareMediaPlayer() {
        Logger.info(TAG, "prepareMediaPlayer");

        if (glView != null) {
            glView.setVisibility(View.GONE);
        }
        releaseGLPlayer();
        // A new SurfaceView is created whenever none exists, which is also the case after
        // releaseMediaPlayer, and the loading spinner is shown on top of it.
        if (surfaceView == null) {
            surfaceView = new SurfaceView(this);
            RelativeLayout.LayoutParams param = new RelativeLayout.LayoutParams(
                    RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.MATCH_PARENT);
            param.addRule(RelativeLayout.CENTER_IN_PARENT, 1);
            surfaceContainer.addView(surfaceView, param);

            loadingProgress.bringToFront();
            loadingProgress.setVisibility(View.VISIBLE);
        }

        surfaceView.setVisibility(View.VISIBLE);
        surfaceHolder = surfaceView.getHolder();
        surfaceHolder.setType(SurfaceHolder.SURFACE_TYPE_PUSH_BUFFERS);
        surfaceHolder.addCallback(surfaceCallback);

        mediaPlayer = new MediaPlayer();
        mediaPlayer.setOnCompletionListener(completionListener);
        mediaPlayer.setOnPreparedListener(preparedListener);
        mediaPlayer.setOnSeekCompleteListener(seekCompleteListener);
        mediaPlayer.setOnErrorListener(errorListener);
        try {
            // A failed setDataSource is only logged and the popup exits to the full player. The
            // prepare thread is still started.
            mediaPlayer.setDataSource(getDataSourcePath());
        } catch (Exception e) {
            Logger.verbose(TAG, e.getMessage());
            exitPlayer();
        }
        // Passing a null window is fine here because getParams does not use it. The layout is
        // sized now and again once the video dimensions are known.
        StandOutLayoutParams params = getParams(WINDOW_ID, (wei.mark.standout.ui.Window) null);
        updateViewLayout(WINDOW_ID, params);
        // Preparation runs on a separate thread so the window's thread is not blocked.
        new Thread(new PrepareAsyncRunnable(this)).start();
        Logger.verbose(TAG, "MediaPlayer DataSource Set");
    }

    /**
     * Switches to the GLPlayer path. The SurfaceView is hidden and the MediaPlayer released first.
     * Audio track and orientation for the file are read from the database.
     */
    final void prepareGLPlayer() {

        Logger.info(TAG, "prepareGLPlayer");

        if (surfaceView != null) {
            surfaceView.setVisibility(View.GONE);
        }
        if (surfaceHolder != null) {
            surfaceHolder = null;
        }
        releaseMediaPlayer();

        if (glView == null) {
            glView = new GLView(this);
            RelativeLayout.LayoutParams param = new RelativeLayout.LayoutParams(
                    RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.MATCH_PARENT);
            param.addRule(RelativeLayout.CENTER_IN_PARENT, 1);
            surfaceContainer.addView(glView, param);

            loadingProgress.bringToFront();
            loadingProgress.setVisibility(View.VISIBLE);
        }
        glView.setVisibility(View.VISIBLE);

        try {
            glPlayer = new GLPlayer(this);
            glView.setGLPlayer(glPlayer);
            glPlayer.setGLView(glView);

            int audioTrack = DbUtil.getAudioCodecIndexByPath(database, filePath);
            int orientation = DbUtil.getOrientationByPath(database, filePath);
            glPlayer.setAudioStream(audioTrack);
            glPlayer.setOrientation(orientation);
            glPlayer.setCompletionListener(glCompletionListener);
            glPlayer.setPreparedListener(glErrorListener);
            glPlayer.setSeekCompleteListener(glProgressListener);
            // A negative result from setDataSource means the source could not be opened, and the
            // popup exits. Exceptions take the same exit.
            if (glPlayer.setDataSource(getDataSourcePath()) < 0) {
                exitPlayer();
            } else {
                glPlayer.prepare();
                StandOutLayoutParams params = getParams(WINDOW_ID, (wei.mark.standout.ui.Window) null);
                updateViewLayout(WINDOW_ID, params);
                Logger.verbose(TAG, "GLPlayer DataSource Set");
            }

        } catch (Exception e) {
            Logger.error(TAG, e.getMessage(), e);
            exitPlayer();
        }
    }

    /**
     * For the bridge caller (callFragment 3) a JSON type flag and the authentication query are
     * appended to the path.
     */
    private String getDataSourcePath() {
        String path = filePath;
        if (callFragment == 3) {
            path += "?type=json" + GomBridgeApi.buildAuthQuery();
        }
        return path;
    }

    final void prepareDecoder() {

        if (decodeType == Integer.parseInt(getResources().getStringArray(R.array.flag_decode)[0])) {

            prepareMediaPlayer();
        } else {

            prepareGLPlayer();
        }
    }

    /**
     * Stops the player only when it is playing, releases it, and removes its SurfaceView so the
     * next prepare builds a fresh one. Calling it with no player does nothing.
     */
    private void releaseMediaPlayer() {
        if (mediaPlayer != null) {
            if (mediaPlayer.isPlaying()) {
                mediaPlayer.stop();
            }
            mediaPlayer.release();
            mediaPlayer = null;

            if (surfaceView != null) {
                surfaceContainer.removeView(surfaceView);
                surfaceView = null;
            }

            Logger.error(TAG, "mMediaPlayer end");
        }
    }

    /**
     * Same teardown for the GL path, which also removes and drops the GLView.
     */
    private void releaseGLPlayer() {
        if (glPlayer != null) {
            if (glPlayer.isPlaying()) {
                glPlayer.stop();
            }
            glPlayer.release();
            glPlayer = null;

            if (glView != null) {
                surfaceContainer.removeView(glView);
                glView = null;
            }

            Logger.error(TAG, "mGLPlayer end");
        }
    }

    /**
     * Pausing records pausedPosition. Resuming asks for audio focus again, because it may have
     * been lost while paused.
     */
    final void togglePlayPause() {
        if (mediaPlayer != null) {
            if (mediaPlayer.isPlaying()) {
                pausedPosition = mediaPlayer.getCurrentPosition();
                mediaPlayer.pause();

                playButton.setImageResource(R.drawable.mini_play);
            } else {
                mediaPlayer.start();
                playButton.setImageResource(R.drawable.mini_pause);
                CommonUtil.requestAudioFocus2(this, audioFocusListener);
            }
        } else if (glPlayer != null) {
            if (glPlayer.isPlaying()) {
                pausedPosition = glPlayer.getCurrentPosition();
                glPlayer.pause();
                playButton.setImageResource(R.drawable.mini_play);
            } else {
                glPlayer.start();
                playButton.setImageResource(R.drawable.mini_pause);
                CommonUtil.requestAudioFocus2(this, audioFocusListener);
            }
        }
    }

    /**
     * Unlike togglePlayPause, this only ever pauses and leaves pausedPosition unchanged.
     */
    final void pausePlayback() {
        if (mediaPlayer != null) {
            if (mediaPlayer.isPlaying()) {
                mediaPlayer.pause();
                playButton.setImageResource(R.drawable.mini_play);
            }
        } else if (glPlayer != null) {
            if (glPlayer.isPlaying()) {
                glPlayer.pause();
                playButton.setImageResource(R.drawable.mini_play);
            }
        }
    }

    /**
     * Clamps the target to 0..maxPosition before seeking. Example: with maxPosition 120000 a
     * request for 130000 seeks to 120000 and -50 seeks to 0. The button shows pause afterwards.
     */
    final void seekTo(int position) {
        if (position < 0) {
            position = 0;
        } else if (position >= maxPosition) {
            position = maxPosition;
        }
        if (mediaPlayer != null) {
            mediaPlayer.seekTo(position);
            playButton.setImageResource(R.drawable.mini_pause);
        } else if (glPlayer != null) {
            glPlayer.seekTo(position, false);
            playButton.setImageResource(R.drawable.mini_pause);
        }
    }

    public void hideSeekBar() {
        seekBar.setVisibility(View.GONE);
    }

    /**
     * msg.obj holds the elements shown last time. Elements are looked up at the player position
     * plus subtitleSyncAdjustment; for example position 10000 and adjustment -500 query 9500.
     */
    void handleSubtitleMessage(Message msg) {
        ArrayList<SubtitleElement> lastResult = (ArrayList<SubtitleElement>) msg.obj;
        int currentPosition;
        if (mediaPlayer != null) {
            currentPosition = mediaPlayer.getCurrentPosition();
        } else if (glPlayer != null) {
            currentPosition = glPlayer.getCurrentPosition();
        } else {
            // With no player there is no position, so the views are left unchanged.
            return;
        }

        if (hasSubtitle && subtitleParser != null) {
            ArrayList<SubtitleElement> result 	= subtitleParser.getElementsAt(currentPosition + subtitleSyncAdjustment);
            // An empty or null lookup leaves the current text on screen. Views are redrawn only
            // when the elements differ from the last shown ones, which are then stored in
            // ProgressCallback.lastElements.
            if (result != null && result.size() > 0) {
                if (!result.equals(lastResult)) {

                    // Selected track i is drawn into child view i. Without a selection, track 0
                    // goes into the first view.
                    if(nSubtitleTrack != null && nSubtitleTrack.indices != null) {
                        int maxSubtitle = nSubtitleTrack.indices.size();
                        for (int i = 0; i < maxSubtitle; i++) {
                            updateSubtitleView(result, nSubtitleTrack.indices.get(i), i);
                        }
                    }
                    else
                    {
                        updateSubtitleView(result, 0, 0);
                    }

                    ProgressCallback.lastElements = result;
                }
            }
        }
    }

    /**
     * trackIndex indexes the parsed result, and childIndex indexes the text views. A line
     * containing &nbsp; anywhere is blanked. Otherwise the HTML markup is rendered.
     */
    private void updateSubtitleView(ArrayList<SubtitleElement> result, int trackIndex, int childIndex) {
        SubtitleElement subtitleElement = result.get(trackIndex);
        SmiTextView subtitleText = (SmiTextView) subtitleLayout.getChildAt(childIndex);

        if (subtitleElement != null && subtitleText != null) {
            String subTitle = subtitleElement.getText();

            if (subTitle != null && subTitle.contains("&nbsp;")) {
                subTitle = "";
            }

            subtitleText.setText(Html.fromHtml(subTitle));
        }
    }
}
