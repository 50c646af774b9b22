package com.fenmevik.activities;

import android.bluetooth.BluetoothA2dp;
import android.bluetooth.BluetoothHeadset;
import android.content.BroadcastReceiver;
import android.content.ComponentName;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.ActivityInfo;
import android.content.res.Configuration;
import android.database.sqlite.SQLiteDatabase;
import android.graphics.drawable.ColorDrawable;
import android.media.AudioManager;
import android.os.Build;
import android.provider.Settings;
import android.support.v4.app.FragmentActivity;
import android.util.DisplayMetrics;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.widget.CheckedTextView;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.SeekBar;
import android.widget.TextView;
import com.solnezo.common.data.IntPair;
import com.solnezo.common.player.PlayerSettings;
import com.fenmevik.activities.receiver.RemoteControlReceiver;
import com.fenmevik.activities.uicontrol.ProgressPopup;
import com.fenmevik.common.database.GlobalDataStore;
import com.fenmevik.filelist.dao.VideoFileInfo;
import com.fenmevik.filelist.database.PlayInfoDbHelper;
import com.fenmevik.gomplayer.AppContext;
import com.fenmevik.gomplayer.ArrayResIds;
import com.fenmevik.gomplayer.DrawableRes;
import com.fenmevik.gomplayer.LayoutResources;
import com.fenmevik.gomplayer.StringResourceIds;
import com.fenmevik.gomplayer.ViewIds;
import com.fenmevik.parser.view.SmiTextView;
import com.fenmevik.utils.CommonUtil;
import com.fenmevik.utils.DbUtil;
import com.fenmevik.utils.Logger;
import java.util.ArrayList;

/**
 * 基本播放Activity
 * @see RemoteControlReceiver
 */
public class GPlayerActivity extends FragmentActivity implements View.OnClickListener {
	private static final int REQUEST_CODE_FILE_PICK = 102;
	private static final int REQUEST_CODE_PERMISSION = 107;
	private static final int REQUEST_CODE_BASE = 200;
	/**
	 * Codes derived from REQUEST_CODE_BASE (202..206) must stay distinct from 102 and 107 for
	 * onActivityResult to tell them apart.
	 */
	private static final int REQUEST_CODE_GUIDE_NEXT = REQUEST_CODE_BASE + 2;
	private static final int REQUEST_CODE_CODEC_ERROR = REQUEST_CODE_BASE + 3;
	private static final int REQUEST_CODE_GUIDE_CLOSE = REQUEST_CODE_BASE + 4;
	private static final int REQUEST_CODE_SUBTITLE_OPTION = REQUEST_CODE_BASE + 5;
	private static final int REQUEST_CODE_SETTINGS = REQUEST_CODE_BASE + 6;

	public static final String ACTION_REMOTE_KEYCODE_HEADSETHOOK = "com.fenmevik.REMOTE_KEYCODE_HEADSETHOOK";
    public static final String SINGLE_RUN_EXTRA = "single_run";

    int decodeMode;
    double  audioSync = 0;

    private int     displayRateFlag;
    private int     languageFlag = 0;

    boolean     finishing = false;
    boolean     closeRequested = false;

    private boolean         bottomPanelShown = false;
    private boolean         isPopupMode;
    private int             orientationFlag;
    private int             orientation;
    private int             mSubtitleEncodingFlag;
    private int             keyLanguage;
    public boolean resetPlayTime = false;
    boolean resumeFromSaved = false;
    private boolean showMoreButton = false;

    private boolean         useHardwareDecode = false;
    private int             postAction;
    private int             lastPlayPosition;
    private boolean         hasPlaylist;

    boolean glPlayerActive = false;

    boolean resumeOnFocus = false;
    private boolean mHardwareDecodeOn;
    private String currentThumbnail = null;

	private BroadcastReceiver headsetReceiver = new HeadsetReceiver(this);
    /**
     * Built when the activity is constructed, so AppContext must already hold a context by then.
     */
    private ComponentName mediaButtonReceiver = new ComponentName(AppContext.getContext(), RemoteControlReceiver.class);
    private LayoutInflater layoutInflater;

    ArrayList<IntPair> mRepeatRanges;
	int durationMs;

	private ImageButton moreButton;
    private ImageButton moreButton2;
    
	private ImageButton playButton;
    private ProgressPopup progressView = null;
    /**
     * 播放路径
     */
    public String filePath = "";
    boolean isNetworkSource = false;
    private View.OnTouchListener touchListener = new TouchBlockListener(this);
    public SQLiteDatabase database = null;
    /**
     * 亮度相关
     * @see #readDeviceSettings()
     */
    private WindowManager.LayoutParams windowParams = null;
    /**
     * -1 means no position has been chosen yet. loadPlayInfo sets it.
     */
    int filePosition = -1;
    long mSavedPosition = -1L;

    /**
     * 菜单layout
     */
    private LinearLayout actionBar;
    private LinearLayout moreScreenLayout;
    private LinearLayout moreAudioLayout;
    private LinearLayout moreSpeedLayout;
    private LinearLayout morePopLayout;
    private LinearLayout moreGuideLayout;
    private LinearLayout mControlLayout;
    private LinearLayout mSlideMenuBottom;
    
    private CheckedTextView mSubtitleShadow;
	boolean mediaInfoLoaded = false;

	int subtitleSyncMs = 0;
    LinearLayout innerSubtitleLayout;
	int subtitleBottomDp = 0;
    int subtitleColorIndex;
    int subtitleStrokeColorIndex;
    int subtitleStrokeSize = 1;
    int audioTrackIndex = 0;
    float playbackSpeed = 1.0F;

    View preferencePanel;
    RelativeLayout controlLayout;
    RelativeLayout bottomLayout;
    ImageButton fullscreenButton;
    private DisplayMetrics displayMetrics;
    TextView titleText;
    SeekBar seekBar;
    TextView currentTimeText;
    TextView totalTimeText;
    
    final void applyStoredSettings()
    {
        postAction = PlayerSettings.getStartAction(getBaseContext());
        lastPlayPosition = PlayerSettings.getPostAction(getBaseContext());
        displayRateFlag = PlayerSettings.getDisplayRate(getBaseContext());

        // Once media info is loaded, the decode mode and the speed and sync values below are kept
        // instead of being reset to defaults.
        if (!mediaInfoLoaded)
            decodeMode = PlayerSettings.getDecodeType(getBaseContext());

        orientationFlag = PlayerSettings.getOrientation(getBaseContext());
        mSubtitleEncodingFlag = PlayerSettings.getOrientationValue(getBaseContext());

        // If the first entry of flag_orientation is not numeric, parseInt throws. Matching that
        // entry locks the orientation to the stored value; anything else follows the sensor.
        if (orientationFlag == Integer.parseInt(getResources().getStringArray(ArrayResIds.flag_orientation)[0]))
            setRequestedOrientation(mSubtitleEncodingFlag);
        else
            setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_SENSOR);

        keyLanguage = PlayerSettings.getKeyLanguage(getBaseContext());
        isPopupMode = PlayerSettings.isGestureUsePlaycontrol(getBaseContext());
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

        // When the speed-holding setting is on, the saved speed wins over both the loaded value
        // and the reset to 1.
        if (resumeOnFocus)
            playbackSpeed = PlayerSettings.getSpeedWeight(getBaseContext());

        // With the save options on, the per-file audio and subtitle sync stored for filePath
        // replace the values above. The database must already be open.
        if (PlayerSettings.isAudioSyncOptionSave(getBaseContext()))
            audioSync = DbUtil.getAudioSync(database, filePath);

        if (PlayerSettings.isSubtitleSyncOptionSave(getBaseContext()))
            subtitleSyncMs = DbUtil.getSubtitleSync(database, filePath);
       
        hasPlaylist = PlayerSettings.isRepeatOptionSave(getBaseContext());
        if(hasPlaylist){
        	if(mRepeatRanges==null)
        		mRepeatRanges = new ArrayList<IntPair>();
     	
	    	
			// mRepeatRanges ends up as the list returned for filePath. loadRepeatRange runs only
			// when at least one stored range exists.
			mRepeatRanges = DbUtil.loadRepeatArray(database, filePath);
            if (mRepeatRanges.size() > 0)
                loadRepeatRange();
            // The stored play time is zeroed only when the repeat option is saved. A later resume
            // in loadPlayInfo then reads 0.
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
			
			// Only SmiTextView children are restyled. Other children keep their look, and
			// audioTrackIndex is applied as the text size in sp.
			for(int i =0;i<innerSubtitleLayout.getChildCount();i++){
				
				View view = innerSubtitleLayout.getChildAt(i);
				
				if(view!=null){
					if(view instanceof SmiTextView){
						((SmiTextView)view).setTextSize(TypedValue.COMPLEX_UNIT_SP,audioTrackIndex);
						((SmiTextView)view).setStrokeSize(subtitleStrokeSize);
						((SmiTextView)view).applyTextColor(getBaseContext());
						((SmiTextView)view).applyStrokeColor(getBaseContext());
						((SmiTextView)view).setShadow(mHardwareDecodeOn);
					}
				}
				
			}
			
			
		}
	}
    
	boolean autoPlay = true;
    
    /**
     * 显示或隐藏更多菜单
     */
    private void setMoreMenuVisible(boolean visible) {
        if (visible) {
        	moreButton2.setImageResource(DrawableRes.btn_more_selected);
            mControlLayout.setVisibility(View.VISIBLE);
            moreButton.setVisibility(View.GONE);
            fullscreenButton.setVisibility(View.GONE);
            
        	// Opening the menu closes the bottom panel and clears its flag, so the close branch
        	// then hides the fullscreen button unless controlLayout is visible.
        	if(bottomPanelShown){
        		bottomLayout.setVisibility(View.GONE);
        		mSlideMenuBottom.setVisibility(View.GONE);
            	bottomPanelShown = false;
        	}
        	
        	// This is read from the database on every open. A missing record or missing audio
        	// streams hides the audio row for local files.
        	VideoFileInfo videoFileInfo = DbUtil.getFileWithCodecsByPath(database, getFilePath());
            // Network sources hide the screen, audio and speed rows.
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
            // When controlLayout is visible, the fullscreen button is shown only for local files
            // and is otherwise left as it was.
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
            mSubtitleShadow.setChecked(true);
        else
            mSubtitleShadow.setChecked(false);

        applySubtitleSettings();
    }

    /**
     * 字幕选项面板
     */
    private void showSubtitleOptionPanel() {
        CommonUtil.applyLanguageSetting(getBaseContext());
        preferencePanel.setVisibility(View.VISIBLE);
        preferencePanel.bringToFront();
        preferencePanel.setClickable(true);
        ((TextView) preferencePanel.findViewById(ViewIds.txt_innerview_preference_title))
                .setText(StringResourceIds.TITLE_SUBTITLE_OPTION);
        ImageButton closeButton = (ImageButton) preferencePanel.findViewById(ViewIds.btn_innerview_preference_close);
        TextView initializeText = (TextView) preferencePanel.findViewById(ViewIds.txt_innerview_preference_initialize);
        LinearLayout closeLayout = (LinearLayout) preferencePanel.findViewById(ViewIds.ll_innerview_preference_close);
        LinearLayout contentsLayout = (LinearLayout) preferencePanel.findViewById(ViewIds.ll_innerview_preference_contents);
        // Clearing first keeps reopened panels from stacking duplicate rows.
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
        // Disabled so values change only through the up and down listeners, which the text
        // watchers then follow.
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
        // The resource name is built from the index, e.g. index 3 gives "subtitle_color_3". A
        // missing name gives id 0, and getColor then throws Resources.NotFoundException.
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
        SubtitlePositionClickListener positionClickListener = new SubtitlePositionClickListener(this, positionEdit);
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
        // The stroke size is stored in thousandths, e.g. 1500 shows as "1.5". String.format uses
        // the default locale for the decimal mark.
        strokeEdit.setText(String.format("%.1f", Float.valueOf(subtitleStrokeSize / 1000.0F)));
        strokeEdit.setEnabled(false);
        strokeEdit.addTextChangedListener(new StrokeSizeTextWatcher(this));
        ImageView strokeDown = (ImageView) strokeItem.findViewById(ViewIds.value_iv_down);
        ImageView strokeUp = (ImageView) strokeItem.findViewById(ViewIds.value_iv_up);
        strokeDown.setImageResource(DrawableRes.bul_minus);
        strokeUp.setImageResource(DrawableRes.bul_plus);
        StrokeSizeClickListener strokeClickListener = new StrokeSizeClickListener(this, strokeEdit);
        strokeDown.setOnClickListener(strokeClickListener);
        strokeUp.setOnClickListener(strokeClickListener);
        ImageButton strokeColorButton = (ImageButton) strokeItem.findViewById(ViewIds.value_ib_color);
        subtitleStrokeColorIndex = PlayerSettings.getSubtitleStrokeColor(this);
        String strokeColorName = "subtitle_stroke_color_" + subtitleStrokeColorIndex;
        int strokeColorId = getResources().getIdentifier(strokeColorName, "color", getPackageName());
        strokeColorButton.setImageDrawable(new ColorDrawable(getResources().getColor(strokeColorId)));
        strokeColorButton.setOnClickListener(new StrokeColorClickListener(this, strokeColorButton));
        strokeRow.addView(strokeItem);
        contentsLayout.addView(strokeRow);

        initializeText.setOnClickListener(new SubtitleOptionResetListener(this, sizeEdit, positionEdit, strokeEdit,
                colorButton, strokeColorButton));
        SubtitleOptionCloseListener closeListener = new SubtitleOptionCloseListener(this);
        closeButton.setOnClickListener(closeListener);
        closeLayout.setOnClickListener(closeListener);
    }
    
	FrameLayout guideContainer;
	View guideView;
	private String mediaName = "";
	private String mediaTitle = "";
	private PlayInfoDbHelper currentFileInfo = null;
	
    private void setupPlayerView() {
    	finishing = false;
    	closeRequested = false;
    	
    	// The database is opened first because applyStoredSettings reads per-file values through
    	// DbUtil.
    	openDatabase();
        applyStoredSettings();
        initViews2();
        applySubtitleSettings();
        if (autoPlay)
            showQuickGuide();
        
        // progressView starts as null, so it must be assigned before this runs.
        progressView.setProgressStatus(true);
    }
    
    final void showQuickGuide() {
    	// Uses the flag set by readDeviceSettings. It is copied before applyLanguageSetting and is
    	// not recomputed here.
    	int prevLanguageFlag = languageFlag;
        CommonUtil.applyLanguageSetting(getBaseContext());
        
        // A null guideView shows page 1 (tag 1). Any later call replaces the current page with
        // page 2 (tag 2), so calling again after page 2 rebuilds page 2.
        if (guideView == null)
        {
        	guideView = layoutInflater.inflate(LayoutResources.innerview_player_guide_1, guideContainer, false);
        	guideView.setOnTouchListener(touchListener);
        	guideView.setTag(1);
        	guideContainer.addView(guideView);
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
                // The padding is given in dp and converted to px, e.g. 41 dp at density 2.0 gives
                // 82 px.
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
        	guideContainer.removeView(guideView);
        	
        	guideView = layoutInflater.inflate(LayoutResources.innerview_player_guide_2, guideContainer, false);
        	guideView.setOnTouchListener(touchListener);
        	guideView.setTag(2);
        	guideContainer.addView(guideView);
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
                
                // In portrait, page 2 gets 160 dp of bottom padding for flag 2 (en) and 130 dp for
                // every other language.
                if (prevLanguageFlag == 2)
                    guideLayout.setPadding(0, 0, 0, (int)(160 * displayMetrics.density));
                else
                    guideLayout.setPadding(0, 0, 0, (int)(130 * displayMetrics.density));
            }
        	guideView.requestLayout();
        }
    }
    
    private int     brightnessMode = Settings.System.SCREEN_BRIGHTNESS_MODE_AUTOMATIC;
	
    private void readDeviceSettings() {
		audioManager = (AudioManager) getSystemService(AUDIO_SERVICE);
		maxVolume = (float) audioManager
				.getStreamMaxVolume(AudioManager.STREAM_MUSIC);
		if (brightnessLevel == -1) {
			int Soundcurrent = audioManager
					.getStreamVolume(AudioManager.STREAM_MUSIC);
			// Maps the music stream volume onto a 0..15 scale, e.g. volume 10 of a maximum of 20
			// gives 10 * 15 / 20 = 7.5. It runs only while brightnessLevel is still -1, so later
			// calls keep the first value.
			brightnessLevel = ((float) Soundcurrent * 15f) / maxVolume;
		}
		windowParams = getWindow().getAttributes();
		try {
			brightnessMode = Settings.System.getInt(getContentResolver(),
					Settings.System.SCREEN_BRIGHTNESS_MODE);
			// -1 means not read yet. Once set, later calls keep the value instead of re-reading
			// the system setting.
			if (savedBrightness == -1) {
				savedBrightness = Settings.System.getInt(
						getContentResolver(),
						Settings.System.SCREEN_BRIGHTNESS);
				// savedBrightness is a float, so this divides without truncation: a system setting
				// of 200 becomes 200 / 250 * 15 = 12, and 255 becomes 15.3.
				savedBrightness = savedBrightness / 250;
				savedBrightness = savedBrightness * 15;
			}
		} catch (Settings.SettingNotFoundException e) {
			// 保留当前值
		}
        orientation = getResources().getConfiguration().orientation;
        // Reset first so any language other than ko, ja or en leaves 0. showQuickGuide treats 1
        // (ko) as the plain images, 3 (ja) as the _jp images and every other value as the _en
        // images.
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
		// The BluetoothHeadset and BluetoothA2dp connection constants exist only from API 11, so
		// older devices use the literal action.
		if (Build.VERSION.SDK_INT <= 10) {
			filter.addAction("android.bluetooth.headset.action.STATE_CHANGED");
		} else {
			filter.addAction(BluetoothHeadset.ACTION_CONNECTION_STATE_CHANGED);
			filter.addAction(BluetoothA2dp.ACTION_CONNECTION_STATE_CHANGED);
		}
		filter.addAction(ACTION_REMOTE_KEYCODE_HEADSETHOOK);
		filter.addAction("com.fenmevik.BLUETOOTHE_KEYBOARD");
		// audioManager must already be set by readDeviceSettings. Each register needs one matching
		// unregister, because unregisterReceiver throws if the receiver is not registered.
		registerReceiver(headsetReceiver, filter);
		audioManager.registerMediaButtonEventReceiver(mediaButtonReceiver);
	}

	private void unregisterHeadsetReceiver() {
		unregisterReceiver(headsetReceiver);
		audioManager.unregisterMediaButtonEventReceiver(mediaButtonReceiver);
	}
	
	/**
	 * -1 marks values that readDeviceSettings has not read yet.
	 */
	private float savedBrightness = -1;
	float brightnessLevel = -1;
	private float maxVolume = -1;
	AudioManager audioManager;
    
	private void loadPlayInfo(String updatedFilePath) {
		Logger.error("JAVA:GPlayerActivity", "getPlayInfo");
		openDatabase();
		initSubtitle2();
		// mSavedPosition holds the row id looked up by path. A negative id means there is no row
		// yet, so one is inserted and its result is stored instead.
		if ((mSavedPosition = DbUtil.getRowIdByPath(database,
				updatedFilePath)) < 0L) {
			mSavedPosition = DbUtil.savePlayTimeByPath(this,
					database, updatedFilePath, durationMs,
					isNetworkSource);
		}
		
		String[] startAction = getResources().getStringArray(
				ArrayResIds.flag_start_action);

		// Once resumeFromSaved is true, every later call reads the stored time directly and skips
		// the start-action choice and the last-play update.
		if (resumeFromSaved) {
			// The (int) cast keeps positions up to Integer.MAX_VALUE ms, about 24.8 days.
			filePosition = (int) DbUtil.getPlayTimeByPath(database,
					updatedFilePath);
		} else {
			// startAction[0] resumes from the stored time and startAction[1] starts at 0. Any
			// other value defers to restoreSavedPosition when a positive time is stored.
			if (postAction == Integer.parseInt(startAction[0])) // 이어서
																	// 제생하기
																	// 선택시
			{
				filePosition = (int) DbUtil.getPlayTimeByPath(database,
						updatedFilePath);
				// Forces a start from 0 only when the repeat option is off and an empty range list
				// exists. When mRepeatRanges is null, the stored time stands.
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
					// This branch leaves resumeFromSaved unchanged.
					restoreSavedPosition();
				} else {
					filePosition = 0;
					resumeFromSaved = true;
				}
			}
			// The thumbnail and last-play entry are saved only for local files, and only on the
			// first decision about the start position.
			if (!isNetworkSource) {
				currentThumbnail = DbUtil.getThumbnailById(database,
						mSavedPosition);
				GlobalDataStore.getInstance(getApplicationContext())
						.saveLastPlay(updatedFilePath, currentThumbnail);
			}
		}
	}
}
