package com.fenmevik.activities;
import android.database.sqlite.SQLiteDatabase;
import android.support.v4.app.FragmentActivity;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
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
import com.solnezo.common.data.Selection;
import com.solnezo.common.player.PlayerSettings;
import com.solnezo.common.view.SubtitleInfoExListView;
import com.fenmevik.activities.uicontrol.MarqueeTextView;
import com.fenmevik.activities.uicontrol.ProgressPopup;
import com.fenmevik.activities.uicontrol.VerticalProgressBar;
import com.fenmevik.activities.uicontrol.VerticalSeekBar;
import com.fenmevik.activities.uicontrol.VerticalSeekBarListener;
import com.fenmevik.filelist.dao.CodecInfo;
import com.fenmevik.filelist.dao.VideoFileInfo;
import com.fenmevik.filelist.database.PlayInfoDbHelper;
import com.fenmevik.gomplayer.LayoutResources;
import com.fenmevik.gomplayer.StringResourceIds;
import com.fenmevik.gomplayer.ViewIds;
import com.fenmevik.parser.subtitle.SubtitleController;
import com.fenmevik.parser.subtitle.ffmpeg.SubtitleExtractor;
import com.fenmevik.parser.subtitle.listener.ElementListener;
import com.fenmevik.parser.subtitle.listener.ResultListener;
import com.fenmevik.parser.view.SmiTextView;
import com.fenmevik.player.gesture.GestureController;
import com.fenmevik.player.gesture.PlaybackGestureListener;
import com.fenmevik.player.playback.PlayThread;
import com.fenmevik.utils.CommonUtil;
import com.fenmevik.utils.DbUtil;
import com.fenmevik.utils.Logger;
import java.util.ArrayList;

public class GPlayerActivity extends FragmentActivity implements View.OnClickListener
{
    private static final String LOG_TAG = "JAVA:GPlayerActivity";

    /**
     * Request and message codes must stay distinct. The 200 base keeps the derived codes (201,
     * 204) clear of the 100 to 107 range.
     */
    private static final int MSG_CODE_100 = 100;
    private static final int REQUEST_CODE = 101;
    private static final int REQUEST_CODE_FILE_PICK = 102;
    private static final int MSG_CODE_103 = 103;
    private static final int MSG_CODE_104 = 104;
    private static final int REQUEST_CONFIRM_3G = 105;
    private static final int REQUEST_CONFIRM_DECODE = 106;
    private static final int REQUEST_CODE_PERMISSION = 107;
    private static final int REQUEST_CODE_BASE = 200;
    private static final int REQUEST_PICK_FILE = REQUEST_CODE_BASE + 1;
    private static final int REQUEST_CODE_GUIDE_CLOSE = REQUEST_CODE_BASE + 4;
    public static final String SINGLE_RUN_EXTRA = "single_run";
    private int displayRateFlag;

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
    int mSubtitleType = 240;
    private boolean subtitleRetried = false; // 240으로 받았을 때 자막을 가져왔는지 여부를 확인하는 플래그
    SubtitleController subtitleParser = null;
    private SubtitleExtractor subtitleExtractor = null;
    private ArrayList<String> subtitlePaths = null;
    String externalSubtitlePath = null;
    View preferenceView;
    private boolean popupMode;
    private LayoutInflater layoutInflater;
    FrameLayout glContainer;
    private ImageButton lockButton;
    private ImageButton moreButton;
    private RelativeLayout notifyLayout;
    private LinearLayout brightnessLayout;
    private LinearLayout volumeInfoLayout;
    private LinearLayout brightnessInfoLayout;
    private VerticalProgressBar brightnessBar;
    private VerticalProgressBar volumeProgress;
    private VerticalSeekBar volumeSeekBar;
    ImageView notifyIcon;
    SmiTextView currentTimeView;
    SmiTextView notifySubText;
    private ImageView lockIcon;
    private GestureController brightnessController;
    private PlaybackGestureListener audioController;
    private PlayThread subtitleThread;
    RelativeLayout controlLayout;
    RelativeLayout subtitleArea;
    LinearLayout controlBar;
    private LinearLayout leftPanel;
    private LinearLayout mControlLayout;
    private MarqueeTextView titleText;
    private TextView batteryText;
    private TextView clockView;
    private ImageButton infoButton;
    TextView decoderLabel;
    private ImageButton moreButton2;
    private LinearLayout actionBar;
    private LinearLayout moreScreenLayout;
    private LinearLayout moreAudioLayout;
    private LinearLayout moreSpeedLayout;
    private LinearLayout morePopLayout;
    private LinearLayout moreGuideLayout;
    SeekBar seekBar;
    TextView currentTimeText;
    TextView positionTextView;
    private ImageButton rotateButton;
    private ImageButton displayRateButton;
    private ImageButton playPauseButton;
    ImageButton prevButton;
    ImageButton nextButton;
    private ImageButton repeatButton;
    ImageButton fullscreenButton;
    RelativeLayout bottomLayout;
    private ListView mRepeatListView;
    private LinearLayout mSlideMenuBottom;
    private boolean mHardwareDecodeOn;
    private ImageButton sleepTimerButton;
    private int topPadding;
    public String filePath = ""; // 파일 패스(String)
    private String mediaName = "";
    boolean isNetworkSource = false;
    private PlayInfoDbHelper currentFileInfo = null;
    public SQLiteDatabase database = null;
    private boolean isRandomMode = false;
    private ProgressPopup progressView = null;
    float brightnessLevel = -1.0F;
    private float maxVolume = -1.0F;

    int callFragment = -1;

    /**
     * Both handlers are created with the activity and hold it. They exist before any view or
     * thread that posts to them.
     */
    final PlaybackMessageHandler uiHandler = new PlaybackMessageHandler(this);
    private final SubtitleListHandler seekHandler = new SubtitleListHandler(this); // 자막처리를 위한 Handler 선언

    private ResultListener subtitleLoadListener = new SubtitleLoadListener(this);

    private ElementListener subtitleExtractListener = new SubtitleExtractListener(this);

    private SeekBar.OnSeekBarChangeListener seekBarListener = new SeekBarListener(this);

    private View.OnLongClickListener longClickListener = new PrevNextLongClickListener(this);

    private VerticalSeekBarListener uiControlListener = new VolumeSeekBarListener(this);

    private View.OnTouchListener touchListener = new TouchBlockListener(this);

    private void initUicontrol()
    {
        CommonUtil.applyLanguageSetting(getBaseContext());
        controlLayout = (RelativeLayout) findViewById(ViewIds.rl_uicontrol);

        // Clearing FLAG_FULLSCREEN and forcing not-fullscreen keeps the status bar shown.
        // topPadding is then applied to the title bar below.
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
        // Raised above its siblings so the seek bar stays on top of the overlapping control views.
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

        // Streams show a fixed title and hide repeat, playlist, decoder and info buttons. Local
        // files use the part after the last "/"; with no "/" lastIndexOf gives -1, so the whole
        // path is used.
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
        // The preference view is inflated and added to glContainer only once; later calls reuse
        // it.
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
        // audioController must exist first because brightnessController is built around it.
        audioController = new PlaybackGestureListener(GPlayerActivity.this, uiHandler);
        brightnessController = new GestureController(GPlayerActivity.this, audioController);
        // Runs after every view above has been looked up.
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

        // With both fields still at their -1 defaults this gives round(1 / 15) = 0. With
        // brightnessLevel 10 and maxVolume 15 it gives round(150 / 15) = 10.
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
            // A network source still at 240 gets one attempt through prepareSubtitle.
            // subtitleRetried is set there, so a re-entry from prepareSubtitle does not loop back
            // here.
            if (mSubtitleType == 240 && !subtitleRetried)
            {
                // With callFragment 6 or 7 no attempt is made and nothing below runs.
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
            // For streams the track index simply mirrors mSubtitleType, and the only candidate
            // file is externalSubtitlePath.
            mSubtitleTrackIndex = mSubtitleType;
            subtitlePaths = new ArrayList<String>();
            if (!TextUtils.isEmpty(externalSubtitlePath))
                subtitlePaths.add(externalSubtitlePath);
            Logger.info(LOG_TAG, "isStreaming - mSubtitleType:" + mSubtitleTrackIndex + ":" + externalSubtitlePath);
            // With no stored selection, a default of one view showing index 0 is used.
            if (subtitleInfo == null)
            {
                subtitleInfo = new Selection(0, new ArrayList<Integer>());
                subtitleInfo.indices.add(0);
            }
        }
        else
        {
            // Local files take the track index and selection from the database, and candidate
            // files from the video's path.
            mSubtitleTrackIndex = DbUtil.getSubtitleType(database, getFilePath());
            subtitlePaths = CommonUtil.findSubtitleFiles(filePath);
            if (subtitleInfo == null)
                subtitleInfo = DbUtil.loadSubtitleSelection(database, filePath);
        }
        // When isTopNibbleFull holds, subtitles are hidden and nothing is loaded. The playback
        // thread below is still started.
        if (CommonUtil.isTopNibbleFull(mSubtitleTrackIndex))
        {
            isRandomMode = false;
            subtitleContainer.setVisibility(View.GONE);
        }
        else
        {
            isRandomMode = true;
            subtitleContainer.setVisibility(View.VISIBLE);
            // Any earlier controller is detached from subtitleLoadListener before a new one
            // replaces it.
            if (subtitleParser != null)
            {
                subtitleParser.setListener(null);
                subtitleParser = null;
            }
            subtitleParser = new SubtitleController(getApplicationContext());
            subtitleParser.setListener(subtitleLoadListener);
            String dbPath = DbUtil.getSubtitlePath(database, filePath);
            // Source order: a user-chosen file stored in the database (local only), then found or
            // external files, then embedded streams (local only).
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
                    // subtitleInfo.index picks the file when it is in range. Otherwise the first
                    // file is used.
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
                            // If the extractor cannot be set up, the error is only logged. The
                            // layout and track selection are still built.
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
                            // The first codec index is the start of the track range in
                            // makeSubtitleLayout.
                            makeSubtitleLayout(languageCount, codecIndices.get(0));
                        }
                    }
                }
            }
        }
        // The subtitle thread is created once and survives later re-initialisation.
        if (subtitleThread == null)
        {
            subtitleThread = new PlayThread(seekHandler, 100);
            subtitleThread.start();
        }
        // Needs noSubtitleCheck and mSubtitleListView, so initSubtitleSettings must already have
        // run.
        updateSubtitleVisibility();
    }

    private void prepareSubtitle()
    {
        // Set first so the nested initSubtitle2 call below does not come back here.
        subtitleRetried = true;
        if (externalSubtitlePath != null && externalSubtitlePath.length() > 0)
        {
            // An external file makes the source type 1, and initialisation restarts with it.
            mSubtitleType = 1;
            initSubtitle2();
        }
        else if (callFragment == 5)
        {
            // With callFragment 5 nothing is downloaded, and the type stays 240.
            mSubtitleType = 240;
        }
        else
        {
            // The download runs off the UI thread.
            SubtitleDownloadTask downloadTask = new SubtitleDownloadTask(this);
            new Thread(downloadTask).start();
        }
    }

    /**
     * One subtitle view is built per selected index. Tracks are numbered from startIndex, for
     * example languageCount 3 and startIndex 2 select 2, 3, 4. A languageCount of 0 still selects
     * startIndex alone.
     */
    private void makeSubtitleLayout(int languageCount, int startIndex)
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
            // With no selection, a default selecting index 0 is created and saved, so the next
            // load finds it.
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
        // -1 is MATCH_PARENT, so the popup covers the player container. It starts hidden.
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
        // Menu views and their listeners are set up only on the first call. The subtitle list
        // below is refreshed on every call.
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
            // Streams never show the GOM subtitle item, whatever the country or language.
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

        // mHardwareDecodeOn is filled from the subtitle shadow setting and mirrored into the
        // shadow check.
        mHardwareDecodeOn = PlayerSettings.isSubtitleShadow(getBaseContext());
        shadowSubtitleCheck.setChecked(mHardwareDecodeOn);
    }

    /**
     * 자막 설정 레이아웃을 보여주거나 감춥니다.
     * @param visible 보여주려면 true, 감추려면 false
     */
    private void setSubtitleSettingsVisible(boolean visible)
    {
        // Requires initSubtitleSettings to have run, since menuView is created there.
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
        // Streams are judged by mSubtitleType and local files by mSubtitleTrackIndex.
        int subType = isNetworkSource?mSubtitleType:mSubtitleTrackIndex;
        boolean isHide = CommonUtil.isTopNibbleFull(subType);
        if(isHide)
        {
            noSubtitleCheck.setChecked(false);
            mSubtitleListView.setVisibility(View.GONE);
        }
        else
        {
            // noSubtitleCheck is checked when subtitles are shown and unchecked when they are
            // hidden.
            noSubtitleCheck.setChecked(true);
            mSubtitleListView.setVisibility(View.VISIBLE);
        }
    }

    private void initViews2()
    {
        // glContainer is looked up first because initUicontrol, initProgress and
        // initSubtitleSettings all add views to it.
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
        // The helper is reused. A database is fetched again only when none is held or the held one
        // was closed.
        if (database == null || !database.isOpen())
            database = currentFileInfo.getDatabase();
    }

    /**
     * Closes the helper and any subtitle extractor. Clearing database makes the next openDatabase
     * fetch a fresh one.
     */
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

}
