/*
 * Builds and runs a settings screen for a media player: it inflates a layout, finds every settings
 * row and its value view, and shows each stored player setting in them. Toggle rows flip a value,
 * write it to PlayerSettings and then call findCloseButton, which re-reads every setting into the
 * views. Rows with several choices open a chooser, confirm or seek dialog whose answers go to
 * callback objects built around this fragment. Cloud rows show login or logout state, refreshed by
 * bindListeners, and start a Dropbox, UBox, Google account or Live login when tapped while logged
 * out. onCreateView must bind the views before onActivityCreated fills them, and the mBackup
 * fields keep the last values read so that dialogs can preselect the current choice.
 */
package com.fenmevik.activities.fragments;

import android.accounts.AccountManager;
import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.database.sqlite.SQLiteDatabase;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.support.v7.view.ActionMode;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckedTextView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.solnezo.common.base.AbsActionModeFragmentCompat;
import com.solnezo.common.dialog.FragmentDialogChooser;
import com.solnezo.common.dialog.FragmentDialogConfirm;
import com.solnezo.common.dialog.FragmentDialogSeekInterval;
import com.solnezo.common.dialog.ChooserCallback;
import com.solnezo.common.dialog.SubtitleDownloadListener;
import com.solnezo.common.player.AppConstants;
import com.solnezo.common.player.PlayerSettings;
import com.google.api.client.googleapis.extensions.android.gms.auth.GoogleAccountCredential;
import com.fenmevik.activities.GApprovalActivity;
import com.fenmevik.activities.GUBoxLoginActivity;
import com.fenmevik.activities.TutorialActivity;
import com.fenmevik.cloud.ubox.UBoxUtil;
import com.fenmevik.filelist.database.PlayInfoDbHelper;
import com.fenmevik.gomplayer.AppContext;
import com.fenmevik.gomplayer.AppVersion;
import com.fenmevik.gomplayer.ArrayResIds;
import com.fenmevik.gomplayer.CpuFeature;
import com.fenmevik.gomplayer.CpuFeatureLevel;
import com.fenmevik.gomplayer.DrawableRes;
import com.fenmevik.gomplayer.LayoutResources;
import com.fenmevik.gomplayer.StringResourceIds;
import com.fenmevik.gomplayer.ViewIds;
import com.fenmevik.utils.CommonUtil;
import com.fenmevik.utils.Logger;

import java.io.File;
import java.util.Arrays;

/**
 * Settings fragment that serves as the single click listener for almost every row it shows. It
 * keeps one cached copy of each setting in its mBackup fields and refreshes that cache on each
 * findCloseButton pass.
 */
public class GPreferenceFragment 
		extends AbsActionModeFragmentCompat
		implements View.OnClickListener {
	
	/**
	 * Log tag for the exception caught in findCloseButton.
	 */
	private static final String LOG_TAG = "JAVA::GomPreferenceActivity";
	/**
	 * Request code for the popup-play width chooser.
	 */
	private static final int POPUP_WIDTH_REQUEST 	= 102;
	/**
	 * Request code for the confirm dialog shown when the usage text is tapped.
	 */
	private static final int DELETE_CACHE_REQUEST 	= 103;
	/**
	 * Request code that unbindListeners uses when the right scroll gesture chooser is open.
	 */
	private static final int GESTURE_RIGHT_REQUEST 	= 104;
	/**
	 * Request code for the language chooser.
	 */
	private static final int LANGUAGE_REQUEST 		= 105;
	/**
	 * Request code for the Google account chooser activity; onActivityResult matches it to save
	 * the picked account.
	 */
	private static final int GOOGLE_AUTH_REQUEST 	= 106;
	/**
	 * Off value for the external codec setting, compared with getUseOutCodec and with codecCheck.
	 */
	private static final int 	FLAG_OFF			= 0;
	/**
	 * On value for the external codec setting; findCloseButton checks the codec row only when the
	 * stored value equals this.
	 */
	private static final int 	FLAG_ON				= 1;
	/**
	 * Message code posted to codecHandler 100 ms after the external codec row is switched off.
	 */
	private static final int CODEC_CHECK_MESSAGE 	= 300;
	
	/**
	 * Request code for the chooser of the action taken when playback starts.
	 */
	private static final int 	START_ACTION_REQUEST 		= 100;
	/**
	 * Request code for the chooser of the action taken when playback ends.
	 */
	private static final int 	POST_ACTION_REQUEST 	= 101;
	/**
	 * Request code for the confirm dialog that asks before resetting all settings.
	 */
	private static final int 	RESET_ALL_REQUEST 		= 102;
	/**
	 * Default request code in unbindListeners, kept when the left scroll gesture is chosen.
	 */
	private static final int 	GESTURE_LEFT_REQUEST 		= 103;
	/**
	 * Request code shared by the logout confirm dialogs of all four cloud rows; the row id travels
	 * in the dialog arguments.
	 */
	private static final int 	CLOUD_LOGOUT_REQUEST 	= 104;
	
	private static final int THREE_G_CONFIRM_REQUEST 		= 100;
	private static final int FILE_CHOOSER_REQUEST 			= 101;
	
	private LinearLayout mLLayoutPreference3gNotification;
	/** 3g네트워크로 접속 시 감시하여 알림할 것인지 설정함*/
	private CheckedTextView mCheckedTextViewPreference3gNotification;
	private LinearLayout mLLayoutPreferenceStartAction;
	private CheckedTextView mCheckedTextViewStartAction;
	private LinearLayout mLLayoutPreferencePostAction;
	/** 죵료시의 액션을 선택함*/
	private CheckedTextView mCheckedTextViewPostAction;
	private LinearLayout mLLayoutPreferenceHWDecode;
	/** 하드웨어 디코딩 여부*/
	private CheckedTextView mCheckedTextViewPreferenceHWDecode;
	/** 외부 디코더(코덱) 사용여부*/
	CheckedTextView tv_play_out_codec;
	private LinearLayout mLLayoutPreferenceDtsAc3;
	private CheckedTextView mCheckedTextViewPreferenceDtsAc3;
	/** 화면방향 설정*/
	private LinearLayout mLLayoutPreferenceOrientation;
	private CheckedTextView mCheckedTextViewPreferenceOrientation;
	private LinearLayout mLLayoutPreferenceScreenCaptureIcon;
	/**캡쳐 버튼을 노출시킬 것인가*/
	private CheckedTextView mCheckedTextViewPreferenceScreenCaptureIcon;
	private LinearLayout mLLayoutPreferenceDeleteSubTogether;
	/**삭제할때 자막을 연관삭제 할 것인가*/
	private CheckedTextView mCheckedTextViewPreferenceDeleteSubTogether;
	private LinearLayout mLLayoutPreferenceTwoFingerTab;
	private CheckedTextView mCheckedTextViewPreferenceTwoFingerTab;
	private LinearLayout mLLayoutPreferenceOneFingerDoubleTap;
	private CheckedTextView mCheckedTextViewPreferenceOneFingerDoubleTap;
	private LinearLayout mLLayoutPreferenceGestureLeftSection;
	//좌측 스크롤 기능을 사용 설정함
	private CheckedTextView mCheckedTextViewPreferenceGestureLeftSection;
	private LinearLayout mLLayoutPreferenceGestureRightSection;
	//우측 스크롤 기능을 사용 설정함
	private CheckedTextView mCheckedTextViewPreferenceGestureRightSection;
	//제스쳐 기능 변수
	private LinearLayout mLLayoutPreferenceGestureSub;
	private LinearLayout mLLayoutPreferenceGestureScrollLeft;
	private CheckedTextView mCheckedTextViewGestureScrollLeft;
	private LinearLayout mLLayoutPreferenceGestureScrollRight;
	private CheckedTextView mCheckedTextViewGestureScrollRight;
	/** 원하는 언어로 선택할때 사용*/
	private LinearLayout mLLayoutPreferenceLanguageCode;
	private CheckedTextView mCheckedTextViewPreferenceLanguage;
	private LinearLayout mLLayoutPreferencePopupWidth;
	private CheckedTextView mCheckedTextViewPreferencePopupWidth;
	//기능변수
	private TextView mTextViewPreferenceUsage;
	private TextView mTextViewPreferenceInitialize;
	//클라우드 저장소 인증관련
	private LinearLayout mLLayoutPreferenceCloudDropbox;
	private TextView mTextViewPreferenceCloudDropboxStatus;
	private LinearLayout mLLayoutPreferenceCloudUbox;
	private TextView mTextViewPreferenceCloudUboxId;
	private TextView mTextViewPreferenceCloudUboxStatus;
	private LinearLayout mLLayoutPreferenceCloudGoogle;
	private TextView mTextViewPreferenceCloudGoogleStatus;
	private TextView mTextViewPreferenceIdName;
	private LinearLayout mLLayoutPreferenceCloudOneDrive;
	private TextView mTextViewPreferenceCloudOneDriveStatus;
	private TextView mTextViewPreferenceCloudOneDriveId;
	//버젼, 인증 정보, 도움말 데이터
	private LinearLayout mLLayoutPreferenceVersion;
	private CheckedTextView mCheckedTextViewPreferenceVersion;
	private LinearLayout 	mLLayoutPreferenceApproval;
	private LinearLayout 	mLLayoutPreferenceHelp;
	private LinearLayout mLLayoutPreferenceAudioSync;
	private CheckedTextView mCheckedTextViewPreferenceAudioSync;
	private LinearLayout mLLayoutPreferenceSubtitleSync;
	private CheckedTextView mCheckedTextViewPreferenceSubtitleSync;
	private LinearLayout mLLayoutPreferenceSeekInterval;
	private CheckedTextView mCheckedTextViewPreferenceSeekInterval;
	private LinearLayout mLLayoutPreferenceRepeat;
	private CheckedTextView mCheckedTextViewPreferenceRepeat;
	private TextView mTextViewPreferenceDescription;
	
	/**
	 * Last stored 3G notification flag; onClick uses it to decide between asking first (when off)
	 * and switching straight off (when on).
	 */
	boolean mIsBackupThreeGNotification;		// 3g 상태 노티 on/off
	/**
	 * Stored start-action flag value, not an index; onClick subtracts the first flag to get the
	 * chooser index.
	 */
	int mBackupStartAction;
	int mBackupPostAction;
	private int mBackupHWDecode;
	/**
	 * Stored external codec flag (FLAG_ON or FLAG_OFF); onClick overwrites it with the state the
	 * user is asking for.
	 */
	int codecCheck;
	private boolean mIsBackupDTSAC3Notification;
	/**
	 * Stored orientation flag; the row is shown checked when it equals the first flag_orientation
	 * entry.
	 */
	private int mBackupPreferenceOrientation;
	// 화면 캡쳐 아이콘 사용여부
	private int mIsBackupPreferenceScreenCapIcon;
	/**
	 * Stored left scroll gesture, used directly as an index into array_gesture_option for both the
	 * label and the chooser selection.
	 */
	private int mBackupGestureLeft;
	private int mBackupGestureRight;
	/**
	 * Two-finger tap setting as 1 (on) or any other value (off); onClick flips it between 1 and 0.
	 */
	private int mIsBackupGestureTwoFingerTab;
	// OneFingerDoubleTap 사용
	private int mIsBackupGestureOneFingerDoubleTap;
	private boolean mIsBackupGestureScrollLeft;
	private boolean mIsBackupGestureScrollRight;
	private boolean mIsBackupGestureUsePlaycontrol;
	private LinearLayout mLLayoutPreferenceSpeedOption2;
	private CheckedTextView mCheckedTextViewPreferenceSpeedOption2;
	private boolean mIsBackupSpeedOption2;
	/**
	 * Seek interval read from settings, shown with its unit text.
	 */
	int mBackupSeekInterval;
	/**
	 * Popup width rate, matched by exact float equality against the parsed flag strings.
	 */
	float mBackupPopupWidthRate;
	private LinearLayout mLLayoutPreferenceGestureUsePlaycontrol;
	private CheckedTextView mCheckedTextViewPreferenceGestureUsePlaycontrol;
	
	private boolean mIsBackupAudioSyncPreference;
	private boolean mIsBackupSubtitleSyncPreference;
	boolean mIsBackupRepeatSaving;
	private boolean mIsBackupGestureUsePC;
	private boolean isNowCache;
	/**
	 * Stored language flag value, mapped to a list index by searching flag_language_value.
	 */
	int mBackupPreferenceLanguageFlag;
	
	/**
	 * Created only when a Google Drive login starts; onActivityResult updates its account only if
	 * it is still set.
	 */
	private GoogleAccountCredential oDriveCredential = null;
	
	/**
	 * Database helper obtained in onCreateView and closed in navigateBack.
	 */
	private PlayInfoDbHelper fileListDb = null;
	SQLiteDatabase database = null;
	
	private int isLandscapeNow = 1;
	/**
	 * Codec state: 0 when no matching file was found, 1 for the ARMv7 NEON file, 2 for the older
	 * ARM file; also set to 1 when the codec is switched off.
	 */
	int out_codec_state = -1;
	/**
	 * Preference key of the scroll gesture row last tapped; onClick must set it before calling
	 * unbindListeners, which reads it.
	 */
	private String OptionSelectKey = null;
	
	/**
	 * Attached to both the repeat row and its check view, so onClick has no branch for the repeat
	 * setting.
	 */
	private View.OnClickListener repeatClickListener = new PreferenceRepeatClickListener(this);
	/**
	 * Receives CODEC_CHECK_MESSAGE after the external codec row is switched off.
	 */
	Handler codecHandler = new PreferenceHandler(this);
	/**
	 * Callback given to every confirm dialog here, each told apart by its request code.
	 */
	ChooserCallback confirmListener = new PreferenceDialogCallback(this);
	/**
	 * Callback given to every chooser dialog here, each told apart by its request code.
	 */
	private SubtitleDownloadListener chooserListener = new PreferenceOptionCallback(this);
	
	/**
	 * Arguments are set in the constructor so they exist before the fragment is attached; the
	 * bundle carries the name "option".
	 */
	public GPreferenceFragment() {
		super();
		
		Bundle args = new Bundle();
		args.putString("name", "option");
		setArguments(args);
	}
	
	/**
	 * Inflates the layout, opens the play-info database and binds every view and listener. All
	 * view fields are null until this has run, so findCloseButton must come after it.
	 */
	@Override
	public View onCreateView(
			LayoutInflater inflater, 
			ViewGroup container, 
			Bundle savedInstanceState) {
		contentView = inflater.inflate(
				LayoutResources.fragment_preference, 
				container, 
				false);
		
		// Shared helper instance; the same helper is closed again in navigateBack when leaving the
		// screen.
		fileListDb = PlayInfoDbHelper.getInstance(context);
		database = fileListDb.getDatabase();
		
		attachCloseListener();
		
		return contentView;
	}
	
	/**
	 * Fills the already bound views with the stored settings before the base class finishes its
	 * own setup.
	 */
	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		findCloseButton();
		
		super.onActivityCreated(savedInstanceState);
	}
	
	/**
	 * Handles two results: a request 255 returning RESULT_OK reloads every setting, and a Google
	 * account pick is saved. Status text is not updated here; onResume, which follows a result,
	 * calls bindListeners for that.
	 */
	@Override
	public void onActivityResult(int request, int result, Intent data) {
		// Only RESULT_OK triggers the reload; a cancelled result leaves the views as they were.
		if(request == 255 && result == Activity.RESULT_OK) {
			findCloseButton();
		}
		
		// 구글드라이브 인증 처리
		if(request == GOOGLE_AUTH_REQUEST && result == Activity.RESULT_OK) {
			// A missing intent, missing extras or null account name saves nothing. An empty name
			// would be saved, but bindListeners still treats it as logged out.
			if (data != null && data.getExtras() != null) {
				String accountName = data.getStringExtra(AccountManager.KEY_ACCOUNT_NAME);
				if (accountName != null) {
					PlayerSettings.setGdAccount(context, accountName);
					if (oDriveCredential != null) {
						oDriveCredential.setSelectedAccountName(accountName);
					}
				}
			}
		}
	}
	
	/**
	 * Each time the screen returns to the front, the Dropbox helper is resumed and the cloud
	 * status texts are refreshed, so a login finished in another activity shows up here.
	 */
	@Override
	public void onResume() {
		super.onResume();
		AppContext.getDropboxUtil().onResume();
		
		bindListeners();
		
		// Only on releases before API 19 and only in debug builds, a media-mounted broadcast is
		// sent for the external storage root; from API 19 on, apps may not send this system
		// broadcast.
		if(Build.VERSION.SDK_INT < 19) {
			if (AppContext.isDebug()) {
				context.sendBroadcast(
						new Intent(
							Intent.ACTION_MEDIA_MOUNTED, 
							Uri.fromFile(Environment.getExternalStorageDirectory())));
			}
		}
	}
	
	/**
	 * Closes the database helper if it is still open and drops the database reference before
	 * handing the back press to the activity. After this the fragment no longer holds the
	 * database.
	 */
	@Override
	public void navigateBack() {
		if (fileListDb != null && fileListDb.isOpen()) {
			fileListDb.close();
		}
		
		database = null;
		getActivity().onBackPressed();
	}
	
	/**
	 * Despite its name, finds every row and value view in contentView and registers this fragment
	 * as their click listener. It must run after inflation, and a missing id in the layout would
	 * throw a NullPointerException on the setOnClickListener that follows.
	 */
	private void attachCloseListener() {
		mLLayoutPreference3gNotification = (LinearLayout) contentView.findViewById(
				ViewIds.ll_preference_3g_notification);
		mCheckedTextViewPreference3gNotification = (CheckedTextView) contentView.findViewById(
				ViewIds.chktxt_preference_3g_notification);
		mLLayoutPreferenceStartAction = (LinearLayout) contentView.findViewById(
				ViewIds.ll_preference_play_start_action);
		mCheckedTextViewStartAction = (CheckedTextView) contentView.findViewById(
				ViewIds.chktxt_preference_play_start_action);
		mLLayoutPreferencePostAction = (LinearLayout) contentView.findViewById(
				ViewIds.ll_preference_play_post_action);
		mCheckedTextViewPostAction = (CheckedTextView) contentView.findViewById(
				ViewIds.chktxt_preference_play_post_action);
		mLLayoutPreferenceHWDecode = (LinearLayout) contentView.findViewById(
				ViewIds.ll_preference_play_hw_decoding);
		mCheckedTextViewPreferenceHWDecode = (CheckedTextView) contentView.findViewById(
				ViewIds.chktxt_preference_play_hw_decoding);
		mLLayoutPreferenceDtsAc3 = (LinearLayout) contentView.findViewById(
				ViewIds.ll_preference_notify_dtsac3);
		mCheckedTextViewPreferenceDtsAc3 = (CheckedTextView) contentView.findViewById(
				ViewIds.chktxt_preference_notify_dtsac3);
		
		//재생 - 화면방향 설정
		mLLayoutPreferenceOrientation = (LinearLayout) contentView.findViewById(
				ViewIds.ll_preference_play_orientation);
		mCheckedTextViewPreferenceOrientation = (CheckedTextView) contentView.findViewById(
				ViewIds.chktxt_preference_play_orientation);
		
		mLLayoutPreferenceScreenCaptureIcon = (LinearLayout) contentView.findViewById(
				ViewIds.ll_preference_screencapture_icon_use);
		mCheckedTextViewPreferenceScreenCaptureIcon = (CheckedTextView) contentView.findViewById(
				ViewIds.chktxt_preference_screencapture_icon_use);
		
		mLLayoutPreferenceDeleteSubTogether = (LinearLayout) contentView.findViewById(
				ViewIds.ll_preference_delete_subtitle_files_together);
		mCheckedTextViewPreferenceDeleteSubTogether = (CheckedTextView) contentView.findViewById(
				ViewIds.chktxt_preference_delete_subtitle_files_together);
		
		//이벤트 리스너 지정
		mLLayoutPreference3gNotification.setOnClickListener(this);
		mLLayoutPreferenceStartAction.setOnClickListener(this);
		mLLayoutPreferencePostAction.setOnClickListener(this);
		mLLayoutPreferenceHWDecode.setOnClickListener(this);	
		mLLayoutPreferenceDtsAc3.setOnClickListener(this);
		mLLayoutPreferenceOrientation.setOnClickListener(this);
		mLLayoutPreferenceScreenCaptureIcon.setOnClickListener(this);
		mLLayoutPreferenceDeleteSubTogether.setOnClickListener(this);

		// The external codec row is kept only as a local; just its check view is stored in a
		// field.
		LinearLayout ll_play_out_codec = (LinearLayout) contentView.findViewById(
				ViewIds.ll_preference_play_external_codec);
		ll_play_out_codec.setOnClickListener(this);
		tv_play_out_codec = (CheckedTextView) contentView.findViewById(
				ViewIds.chktxt_preference_play_out_codec);
		
		//자막
		mLLayoutPreferenceGestureSub = (LinearLayout) contentView.findViewById(
				ViewIds.ll_preference_gesture_sub);
		// 좌
		mLLayoutPreferenceGestureScrollLeft = (LinearLayout) contentView.findViewById(
				ViewIds.ll_preference_gesture_scroll_left);
		mCheckedTextViewGestureScrollLeft = (CheckedTextView) contentView.findViewById(
				ViewIds.chktxt_preference_gesture_scroll_left);
		// 우
		mLLayoutPreferenceGestureScrollRight = (LinearLayout) contentView.findViewById(
				ViewIds.ll_preference_gesture_scroll_right);
		mCheckedTextViewGestureScrollRight = (CheckedTextView) contentView.findViewById(
				ViewIds.chktxt_preference_gesture_scroll_right);
		// 2
		mLLayoutPreferenceTwoFingerTab = (LinearLayout) contentView.findViewById(
				ViewIds.ll_preference_gesture_twofinger_tab);
		mCheckedTextViewPreferenceTwoFingerTab = (CheckedTextView) contentView.findViewById(
				ViewIds.chktxt_preference_gesture_twofinger_tab);
		// 1
		mLLayoutPreferenceOneFingerDoubleTap = (LinearLayout) contentView.findViewById(
				ViewIds.ll_preference_gesture_onefinger_doubletap);
		mCheckedTextViewPreferenceOneFingerDoubleTap = (CheckedTextView) contentView.findViewById(
				ViewIds.chktxt_preference_gesture_onefinger_doubletap);
		// 좌
		mLLayoutPreferenceGestureLeftSection = (LinearLayout) contentView.findViewById(
				ViewIds.ll_preference_gesture_scroll_left_section);
		mCheckedTextViewPreferenceGestureLeftSection = (CheckedTextView) contentView.findViewById(
				ViewIds.chktxt_preference_gesture_scroll_left_section);
		// 우
		mLLayoutPreferenceGestureRightSection = (LinearLayout) contentView.findViewById(
				ViewIds.ll_preference_gesture_scroll_right_section);
		mCheckedTextViewPreferenceGestureRightSection = (CheckedTextView) contentView.findViewById(
				ViewIds.chktxt_preference_gesture_scroll_right_section);
		//손짓
		mLLayoutPreferenceGestureUsePlaycontrol = (LinearLayout) contentView.findViewById(
				ViewIds.ll_preference_gesture_use_playcontrol);
		mCheckedTextViewPreferenceGestureUsePlaycontrol = (CheckedTextView) contentView.findViewById(
				ViewIds.chktxt_preference_gesture_use_playcontrol);

		mLLayoutPreferenceGestureLeftSection.setOnClickListener(this);
		mLLayoutPreferenceGestureRightSection.setOnClickListener(this);
		mLLayoutPreferenceGestureUsePlaycontrol.setOnClickListener(this);
		
		// 상, 하 스크롤 제스쳐 좌, 우
		mLLayoutPreferenceGestureScrollLeft.setOnClickListener(this);
		mLLayoutPreferenceGestureScrollRight.setOnClickListener(this);
		// OneFingerDoubleTap, TwoFingerTap 사용여부
		mLLayoutPreferenceTwoFingerTab.setOnClickListener(this);
		mLLayoutPreferenceOneFingerDoubleTap.setOnClickListener(this);
		
		mLLayoutPreferenceLanguageCode = (LinearLayout) contentView.findViewById(
				ViewIds.ll_preference_language);
		mCheckedTextViewPreferenceLanguage = (CheckedTextView) contentView.findViewById(
				ViewIds.chktxt_preference_language);
		mLLayoutPreferenceLanguageCode.setOnClickListener(this);
		
		mLLayoutPreferencePopupWidth = (LinearLayout) contentView.findViewById(
				ViewIds.ll_preference_popup_play_width);
		mCheckedTextViewPreferencePopupWidth = (CheckedTextView) contentView.findViewById(
				ViewIds.chktxt_preference_popup_play_width);
		mLLayoutPreferencePopupWidth.setOnClickListener(this);
		
		mTextViewPreferenceUsage 		= (TextView) contentView.findViewById(
				ViewIds.txt_preference_usage);
		mTextViewPreferenceInitialize 	= (TextView) contentView.findViewById(
				ViewIds.txt_preference_initialize);
		mTextViewPreferenceUsage.setOnClickListener(this);
		mTextViewPreferenceInitialize.setOnClickListener(this);
		
		mLLayoutPreferenceCloudDropbox = (LinearLayout) contentView.findViewById(
				ViewIds.ll_preference_cloud_dropbox);
		mTextViewPreferenceCloudDropboxStatus = (TextView) contentView.findViewById(
				ViewIds.txt_preference_cloud_dropbox_status);
		mLLayoutPreferenceCloudUbox = (LinearLayout) contentView.findViewById(
				ViewIds.ll_preference_cloud_ubox);
		mTextViewPreferenceCloudUboxId = (TextView) contentView.findViewById(
				ViewIds.txt_preference_cloud_ubox_id);
		mTextViewPreferenceCloudUboxStatus = (TextView) contentView.findViewById(
				ViewIds.txt_preference_cloud_ubox_status);
		
		mLLayoutPreferenceCloudDropbox.setOnClickListener(this);
		mLLayoutPreferenceCloudUbox.setOnClickListener(this);

		mLLayoutPreferenceCloudGoogle = (LinearLayout) contentView.findViewById(
				ViewIds.ll_preference_cloud_googledrive);
		mTextViewPreferenceCloudGoogleStatus = (TextView) contentView.findViewById(
				ViewIds.txt_preference_cloud_googledrive_status);
		mTextViewPreferenceIdName = (TextView) contentView.findViewById(
				ViewIds.txt_preference_cloud_googledrive_id);
		mLLayoutPreferenceCloudGoogle.setOnClickListener(this);
		
		//마이크로소프트 원드라이브
		mLLayoutPreferenceCloudOneDrive = (LinearLayout) contentView.findViewById(
				ViewIds.ll_preference_cloud_onedrive);
		mTextViewPreferenceCloudOneDriveStatus = (TextView) contentView.findViewById(
				ViewIds.txt_preference_cloud_onedrive_status);
		mTextViewPreferenceCloudOneDriveId = (TextView) contentView.findViewById(
				ViewIds.txt_preference_cloud_onedrive_id);
		mLLayoutPreferenceCloudOneDrive.setOnClickListener(this);
		
		//버젼, 인증 정보, 도움말 정보
		mLLayoutPreferenceVersion = (LinearLayout) contentView.findViewById(
				ViewIds.ll_preference_version);
		mCheckedTextViewPreferenceVersion = (CheckedTextView) contentView.findViewById(
				ViewIds.chktxt_preference_version);
		mLLayoutPreferenceApproval = (LinearLayout) contentView.findViewById(
				ViewIds.ll_preference_approval);
		mLLayoutPreferenceHelp = (LinearLayout) contentView.findViewById(
				ViewIds.ll_preference_help);
		
		mLLayoutPreferenceVersion.setOnClickListener(this);
		mLLayoutPreferenceApproval.setOnClickListener(this);
		mLLayoutPreferenceHelp.setOnClickListener(this);
		
		// 조작감 on/off
		mLLayoutPreferenceSpeedOption2 = (LinearLayout) contentView.findViewById(
				ViewIds.ll_preference_speed_option_holding);
		mCheckedTextViewPreferenceSpeedOption2 = (CheckedTextView) contentView.findViewById(
				ViewIds.chktxt_preference_speed_option_holding);
		mLLayoutPreferenceSpeedOption2.setOnClickListener(this);
		
		mLLayoutPreferenceSeekInterval = (LinearLayout) contentView.findViewById(
				ViewIds.ll_preference_seek_interval);
		mCheckedTextViewPreferenceSeekInterval = (CheckedTextView) contentView.findViewById(
				ViewIds.chktxt_preference_seek_interval);
		mLLayoutPreferenceSeekInterval.setOnClickListener(this);

		// The UBox row is hidden unless the country code is "kr". It is shown again when the code
		// is empty and the device language is "ko". For example, country "us" hides it, while
		// country "" with language "ko" shows it.
		if(!PlayerSettings.getCountryCode(context).equalsIgnoreCase("kr")){
			mLLayoutPreferenceCloudUbox.setVisibility(View.GONE);
			if(PlayerSettings.getCountryCode(context).equalsIgnoreCase("") && CommonUtil.getCurrentLanguage().equalsIgnoreCase("ko")){
				mLLayoutPreferenceCloudUbox.setVisibility(View.VISIBLE);
			}
		}
		// 자막/오디오/반복 설정값 디비로 저장 여부
		mLLayoutPreferenceAudioSync = (LinearLayout) contentView.findViewById(
				ViewIds.ll_preference_audio_sync_option_save);
		mCheckedTextViewPreferenceAudioSync = (CheckedTextView) contentView.findViewById(
				ViewIds.chktxt_preference_audio_sync_option_save);
		mLLayoutPreferenceAudioSync.setOnClickListener(this);

		mLLayoutPreferenceSubtitleSync = (LinearLayout) contentView.findViewById(
				ViewIds.ll_preference_subtitle_sync_option_save);
		mCheckedTextViewPreferenceSubtitleSync= (CheckedTextView) contentView.findViewById(
				ViewIds.chktxt_preference_subtitle_sync_option_save);
		mLLayoutPreferenceSubtitleSync.setOnClickListener(this);
		
		mLLayoutPreferenceRepeat = (LinearLayout) contentView.findViewById(
				ViewIds.ll_preference_repeat_option_save);
		mCheckedTextViewPreferenceRepeat= (CheckedTextView) contentView.findViewById(
				ViewIds.chktxt_preference_repeat_option_save);
		// The repeat row and its check view both use repeatClickListener instead of this fragment.
		mCheckedTextViewPreferenceRepeat.setOnClickListener(repeatClickListener);
		mLLayoutPreferenceRepeat.setOnClickListener(repeatClickListener);
	}
	
	/**
	 * Reads each setting from PlayerSettings, keeps it in its mBackup field and sets the matching
	 * view. Every toggle in onClick calls this after writing, so the screen always shows what was
	 * stored. Any exception is only logged and leaves the remaining rows as they were.
	 */
	final void findCloseButton() {
		
		try {
			mIsBackupThreeGNotification = PlayerSettings.isUse3gNotification(context);
			if (mIsBackupThreeGNotification) {
				mCheckedTextViewPreference3gNotification.setChecked(true);
			} else {
				mCheckedTextViewPreference3gNotification.setChecked(false);
			}

			// 시작후 동작
			String[] displayStartAction = getResources().getStringArray(
					ArrayResIds.array_start_action);
			// Label and flag arrays are parallel: the label at index i is shown when flag i,
			// parsed as an int, equals the stored value. With flags {"0","1","2"} and a stored 2,
			// the third label is shown. When no flag matches, the old text stays.
			String[] flags = getResources().getStringArray(
					ArrayResIds.flag_start_action);

			mBackupStartAction = PlayerSettings.getStartAction(context); 
			for (int i = 0; i < displayStartAction.length; i++) {
				if (mBackupStartAction == Integer.parseInt(flags[i])) {
					mCheckedTextViewStartAction.setText(displayStartAction[i]);
					break;
				}
			}

			// 선택 언어 코드
			String[] displayLanguageCode = getResources().getStringArray(ArrayResIds.array_language_select);
			// Same parallel-array lookup for the language label; a non-numeric flag string would
			// throw and end the pass.
			String[] languageFlags = getResources().getStringArray(ArrayResIds.flag_language_value);
			
			mBackupPreferenceLanguageFlag = PlayerSettings.getKeyLanguage(context); 
			for (int i = 0; i < displayLanguageCode.length; i++) {
				if (mBackupPreferenceLanguageFlag == Integer.parseInt(languageFlags[i])) {
					mCheckedTextViewPreferenceLanguage.setText(displayLanguageCode[i]);
					break;
				}
			}
			
			// 종료시 설정
			String[] displayPostAction 	= getResources().getStringArray(ArrayResIds.array_post_action);
			// Parallel lookup for the label of the action taken when playback ends.
			String[] smoothFlags 		= getResources().getStringArray(ArrayResIds.flag_post_action);
			
			mBackupPostAction = PlayerSettings.getPostAction(context);
			for (int i = 0; i < displayPostAction.length; i++) {
				if (mBackupPostAction == Integer.parseInt(smoothFlags[i])) {
					mCheckedTextViewPostAction.setText(displayPostAction[i]);
					break;
				}
			}
			
			// The number is joined to the unit string with no space, e.g. a stored 10 gives "10"
			// followed by the seek_interval text.
			mBackupSeekInterval = PlayerSettings.getSeekIntervalTime(context);
			mCheckedTextViewPreferenceSeekInterval.setText(""+mBackupSeekInterval+getResources().getString(StringResourceIds.seek_interval));
			
			//외부 디코더를 사용하는 지 표시
			codecCheck = PlayerSettings.getUseOutCodec(context);
			// Only FLAG_ON checks the codec row; any other stored value shows it unchecked.
			if(codecCheck == FLAG_ON){
				tv_play_out_codec.setChecked(true);
			}else {
				tv_play_out_codec.setChecked(false);
			}

			// 하드웨어 디코딩 설정값 적용
			String[] decodeFlags = getResources().getStringArray(ArrayResIds.flag_decode);
			// Checked only when the stored decode type equals the first flag_decode entry; any
			// other value shows unchecked.
			mBackupHWDecode = PlayerSettings.getDecodeType(context);
			if (mBackupHWDecode == Integer.parseInt(decodeFlags[0])) {
				mCheckedTextViewPreferenceHWDecode.setChecked(true);
			} else {
				mCheckedTextViewPreferenceHWDecode.setChecked(false);
			}
			
			//재생시의 화면표출 방향 설정
			String[] orientationFlags = getResources().getStringArray(ArrayResIds.flag_orientation);
			// Same rule for orientation: the first flag_orientation entry means checked.
			mBackupPreferenceOrientation = PlayerSettings.getOrientation(context);
			if (mBackupPreferenceOrientation == Integer.parseInt(orientationFlags[0])) {
				mCheckedTextViewPreferenceOrientation.setChecked(true);
			} else {
				mCheckedTextViewPreferenceOrientation.setChecked(false);
			}
			
			//화면캡쳐 버튼 노출할 것인가 여부 업데이트 해줌
			mIsBackupPreferenceScreenCapIcon = PlayerSettings.getScreencaptureIconShow(context);
			// The capture icon row is checked only for 1; 0 or any other value leaves it
			// unchecked.
			if (mIsBackupPreferenceScreenCapIcon == 1) {
				mCheckedTextViewPreferenceScreenCaptureIcon.setChecked(true);
			} else {
				mCheckedTextViewPreferenceScreenCaptureIcon.setChecked(false);
			}
			
			//자막을 파일 삭제 요청시에 연관 삭제한다.
			boolean DeleteSubTogether = PlayerSettings.isDeleteSubtitleFileTogether(context);
			mCheckedTextViewPreferenceDeleteSubTogether.setChecked(DeleteSubTogether);
			
			//DTS Audio 팝업창 보여줄 것인가
			mIsBackupDTSAC3Notification = PlayerSettings.isDisplayNotiDtsac3(context);
			mCheckedTextViewPreferenceDtsAc3.setChecked(mIsBackupDTSAC3Notification);
			
				//좌, 우 스크롤
				String[] displayGestureLeft 	= getResources().getStringArray(ArrayResIds.array_gesture_option);
				
				//제스쳐 설정(좌)
				mBackupGestureLeft = PlayerSettings.getGestureScrollLeft(context);
				// The stored left gesture is used as the array index itself. A value outside the
				// array bounds throws, and the catch below then skips every row after this one.
				mCheckedTextViewGestureScrollLeft.setText(displayGestureLeft[mBackupGestureLeft]);
				
				//제스쳐 설정(우)
				mBackupGestureRight = PlayerSettings.getGestureScrollRight(context);
				// The right gesture uses the same option array as the left one, indexed the same
				// way.
				mCheckedTextViewGestureScrollRight.setText(displayGestureLeft[mBackupGestureRight]);
			
			//TwoFingerTap
			mIsBackupGestureTwoFingerTab = PlayerSettings.getGestureTwoFingerTap(context);
			// Checked only for 1.
			if (mIsBackupGestureTwoFingerTab == 1) {
				mCheckedTextViewPreferenceTwoFingerTab.setChecked(true);
			} else {
				mCheckedTextViewPreferenceTwoFingerTab.setChecked(false);
			}
			
			//OneFingerDoubleTap
			mIsBackupGestureOneFingerDoubleTap = PlayerSettings.getGestureOnefingerDoubleTap(context);
			// Checked only for 1, matching the 1/0 written by onClick.
			if (mIsBackupGestureOneFingerDoubleTap == 1) {
				mCheckedTextViewPreferenceOneFingerDoubleTap.setChecked(true);
			} else {
				mCheckedTextViewPreferenceOneFingerDoubleTap.setChecked(false);
			}
			
			//좌측 구간기능
			mIsBackupGestureScrollLeft = PlayerSettings.isGestureScrollLeftSection(context);
			if (mIsBackupGestureScrollLeft) {
				mCheckedTextViewPreferenceGestureLeftSection.setChecked(true);
			} else {
				mCheckedTextViewPreferenceGestureLeftSection.setChecked(false);
			}
			
			//우측 구간기능
			mIsBackupGestureScrollRight = PlayerSettings.isGestureScrollRightSection(context);
			if (mIsBackupGestureScrollRight) {
				mCheckedTextViewPreferenceGestureRightSection.setChecked(true);
			} else {
				mCheckedTextViewPreferenceGestureRightSection.setChecked(false);
			}
			
			//제스쳐 사용여부
			mIsBackupGestureUsePlaycontrol = PlayerSettings.isGestureUsePlaycontrol(context);
			// The gesture sub-options block is visible only while gesture play control is on, so
			// switching it off hides the scroll rows along with it.
			if (mIsBackupGestureUsePlaycontrol) {
				mCheckedTextViewPreferenceGestureUsePlaycontrol.setChecked(true);
				mLLayoutPreferenceGestureSub.setVisibility(View.VISIBLE);
			} else {
				mCheckedTextViewPreferenceGestureUsePlaycontrol.setChecked(false);
				mLLayoutPreferenceGestureSub.setVisibility(View.GONE);
			}
			
			String[] popupWidthDisplay = getResources().getStringArray(ArrayResIds.array_popup_play_width_option);
			String[] popupWidth = getResources().getStringArray(ArrayResIds.flag_popup_play_width_option);
			// The stored rate is compared with each parsed flag by exact float equality. A rate
			// that matches no flag leaves the previous label in place.
			mBackupPopupWidthRate = PlayerSettings.getPopupPlayWidthRate(context);
			for (int i = 0; i < popupWidthDisplay.length; i++) {
				if (mBackupPopupWidthRate == Float.parseFloat(popupWidth[i]) ) {
					mCheckedTextViewPreferencePopupWidth.setText(popupWidthDisplay[i]);
					break;
				}
			}

			// 조작감 on/off
			mIsBackupSpeedOption2 = PlayerSettings.isSpeedHolding(context);
			if (mIsBackupSpeedOption2) {
				mCheckedTextViewPreferenceSpeedOption2.setChecked(true);
			} else {
				mCheckedTextViewPreferenceSpeedOption2.setChecked(false);
			}

			// Refreshes the cloud login texts as part of the same reload.
			bindListeners();
			
			String NowVersion = AppContext.getVersion().toString();
			mCheckedTextViewPreferenceVersion.setText(NowVersion);
			// The version row becomes tappable and gets an arrow only when the override version is
			// newer than the running build by AppVersion.isNewerBuild. The click branch for it
			// does nothing in onClick.
			if(AppVersion.isNewerBuild(AppContext.getOverrideVersion(), AppContext.getVersion())){
				mLLayoutPreferenceVersion.setClickable(true);
				mCheckedTextViewPreferenceVersion.setCheckMarkDrawable(DrawableRes.bul_next);
			}else{
				mLLayoutPreferenceVersion.setClickable(false);
				mCheckedTextViewPreferenceVersion.setCheckMarkDrawable(null);
			}
			
			// 자막/오디오/반복 설정값 디비로 저장 여부
			mIsBackupAudioSyncPreference = PlayerSettings.isAudioSyncOptionSave(context);
			if (mIsBackupAudioSyncPreference) {
				mCheckedTextViewPreferenceAudioSync.setChecked(true);
			} else {
				mCheckedTextViewPreferenceAudioSync.setChecked(false);
			}

			mIsBackupSubtitleSyncPreference = PlayerSettings.isSubtitleSyncOptionSave(context);
			if (mIsBackupSubtitleSyncPreference) {
				mCheckedTextViewPreferenceSubtitleSync.setChecked(true);
			} else {
				mCheckedTextViewPreferenceSubtitleSync.setChecked(false);
			}
			
			mIsBackupRepeatSaving = PlayerSettings.isRepeatOptionSave(context);
			if (mIsBackupRepeatSaving) {
				mCheckedTextViewPreferenceRepeat.setChecked(true);
			} else {
				mCheckedTextViewPreferenceRepeat.setChecked(false);
			}
		}catch(Exception e) {
			// Only the message and trace are logged; the views set before the failure keep their
			// new values.
			Logger.error(LOG_TAG, e.getMessage(), e);
		}
	}
	
	
	/**
	 * Despite its name, only sets the login or logout text for each cloud service from its current
	 * state. onResume and findCloseButton both call it.
	 */
	final void bindListeners() {
		if(AppContext.getDropboxUtil().getLoggedIn()){
			mTextViewPreferenceCloudDropboxStatus.setText(StringResourceIds.txt_logout);
		}else{
			mTextViewPreferenceCloudDropboxStatus.setText(StringResourceIds.txt_login);
		}
		
		// UBox counts as logged in when getKeys returns an array; its first element is shown as
		// the account id.
		String[] m_upKeys = UBoxUtil.getKeys(context);
		if(m_upKeys != null){
			mTextViewPreferenceCloudUboxId.setText(m_upKeys[0]);
			mTextViewPreferenceCloudUboxStatus.setText(StringResourceIds.txt_logout);
		}else{
			mTextViewPreferenceCloudUboxId.setText(StringResourceIds.txt_ubox);
			mTextViewPreferenceCloudUboxStatus.setText(StringResourceIds.txt_login);
		}
		
		String gAccount = PlayerSettings.getGdAccount(context);
		// A null or empty stored Google account means logged out, and the row then shows the
		// Google Drive label instead of an account name.
		if(gAccount==null || gAccount.length() ==0) {
			mTextViewPreferenceCloudGoogleStatus.setText(StringResourceIds.txt_login);
			mTextViewPreferenceIdName.setText(StringResourceIds.drawermenu_googledrive);
		}else {
			mTextViewPreferenceCloudGoogleStatus.setText(StringResourceIds.txt_logout);
			mTextViewPreferenceIdName.setText(gAccount);
		}
		
		// A OneDrive status of 0 means logged out; any other value shows the logout text.
		if(PlayerSettings.getOdLoginStatus(context) == 0){
			mTextViewPreferenceCloudOneDriveStatus.setText(StringResourceIds.txt_login);
		}else{
			mTextViewPreferenceCloudOneDriveStatus.setText(StringResourceIds.txt_logout);
		}
	}
	
	/**
	 * Opens the logout confirm dialog for any cloud row. The clicked row's view id is added to the
	 * dialog arguments under "cloud", so one request code covers all four services.
	 */
	private void showCloudLogoutDialog(int resId) {
		FragmentDialogConfirm dlg = FragmentDialogConfirm.newInstance(
				confirmListener, CLOUD_LOGOUT_REQUEST, 
				StringResourceIds.dialog_common_title, StringResourceIds.txt_logout_msg);
		Bundle b = dlg.getArguments();
		b.putInt("cloud", resId);
		dlg.show(getFragmentManager(), "DIALOG_CONFIRM_CLOUD_LOGOUT");
	}
	
	// 선택된 스크롤 제스쳐(좌/우)의 옵션 선택창을 띄운다.
	private void unbindListeners() {
		int requestCode = GESTURE_LEFT_REQUEST;
		String title = "";
		String[] options = null;
		int selected = 0;
		// Matching is done on preference key strings. A key that matches neither branch leaves the
		// title empty and the options null.
		if (getString(StringResourceIds.KEY_GESTURE_SCROLL_LEFT).equals(OptionSelectKey)) {
			title = getString(StringResourceIds.TITLE_GESTURE_PLAY_CONTROL_LEFT);
			options = getResources().getStringArray(ArrayResIds.array_gesture_option);
			// Preselects the stored gesture, which is itself an index into array_gesture_option.
			selected = mBackupGestureLeft;
		} else if (getString(StringResourceIds.KEY_GESTURE_SCROLL_RIGHT).equals(OptionSelectKey)) {
			title = getString(StringResourceIds.TITLE_GESTURE_PLAY_CONTROL_RIGHT);
			options = getResources().getStringArray(ArrayResIds.array_gesture_option);
			selected = mBackupGestureRight;
			requestCode = GESTURE_RIGHT_REQUEST;
		}
		// The chooser answers through chooserListener with GESTURE_LEFT_REQUEST or
		// GESTURE_RIGHT_REQUEST.
		FragmentDialogChooser dialog = FragmentDialogChooser.newInstance(
				chooserListener, 
				requestCode, 
				title, 
				options, 
				selected, 
				1, 
				true);
		dialog.show(getFragmentManager(), "DIALOG_CHOOSER_GESTURE_LEFT_RIGHT");
	}
	
	/**
	 * This screen offers no action mode: item selection reports unhandled, and the menu callbacks
	 * that follow return false.
	 */
	@Override
	public boolean onActionItemSelected(ActionMode mode, MenuItem item) {
		return false;
	}
	@Override
	public boolean onCreateActionMenu(ActionMode mode, Menu menu) {
		return false;
	}
	@Override
	public void onActionModeFinished(ActionMode mode) {
	}
	@Override
	public boolean onPrepareActionMenu(ActionMode mode, Menu menu) {
		return false;
	}
	
	/**
	 * No dialog buttons are handled through this hook.
	 */
	@Override
	public void onButtonClicked(int buttonId) {
	}
	
	/**
	 * Returns no close button listener, so the base class gets null here.
	 */
	@Override
	public View.OnClickListener getCloseButtonListener() {
		return null;
	}
	
	// CPU 종류에 맞는 외부 코덱 파일이 있으면 내부 저장소로 복사한다.
	final void copyExternalCodec() {
		// Creates both codec folders if they are missing. It then looks for libffmpeg.so in the
		// folder for the detected CPU family and copies it to internal storage only when its size
		// equals the exact byte count expected for that family.
		File dir = new File(AppConstants.CODEC_ARMV7_DIR);
		if(!dir.exists()){
			dir.mkdirs();
		}
		
		File armDir = new File(AppConstants.CODEC_ARM_DIR);
		if(!armDir.exists()){
			armDir.mkdirs();
		}
		
		// Reset first, so an unknown CPU or a missing or wrong-sized file leaves the state at 0
		// and nothing is copied.
		out_codec_state = 0;
		CpuFeatureLevel cpuLevel = CpuFeatureLevel.fromCode(CpuFeature.detectCpuFeature());
		
		// ARMv7 with NEON uses the ARMv7 folder and state 1. ARMv6 with FPU, plain ARMv6 and ARM
		// share the ARM folder and state 2. Any other level matches neither branch.
		if(cpuLevel == CpuFeatureLevel.ARMV7A_NEON){
			File codecFile = new File(AppConstants.CODEC_ARMV7_DIR + "/libffmpeg.so");
			// A file with any other length, even one byte off, is ignored.
			if(codecFile.exists() && codecFile.length() == 10380044L){
				out_codec_state = 1;
			}
		}else if (cpuLevel == CpuFeatureLevel.ARMV6FPU
				|| cpuLevel == CpuFeatureLevel.ARMV6
				|| cpuLevel == CpuFeatureLevel.ARM) {
			File codecFile = new File(AppConstants.CODEC_ARM_DIR + "/libffmpeg.so");
			if(codecFile.exists() && codecFile.length() == 11149976L){
				out_codec_state = 2;
			}
		}
		
		// The copy source is rebuilt from the state: 1 maps to the ARMv7 file and 2 to the ARM
		// file.
		if(out_codec_state != 0){
			String path = "";
			if(out_codec_state == 1){
				path = AppConstants.CODEC_ARMV7_DIR +"/libffmpeg.so";
			}else if(out_codec_state == 2){
				path = AppConstants.CODEC_ARM_DIR +"/libffmpeg.so";
			}

			if(path != null && path.length() > 0){
				CommonUtil.copyFileToInternal(context, path);
			}
		}
	}

		
		/**
		 * Dispatches on the tapped view's id. Toggle rows compute the new value from a backup
		 * field or the current check state, write it, then call findCloseButton so the screen
		 * shows what was stored. Other rows open dialogs, start activities or start cloud logins.
		 */
		@Override
		public void onClick(View v) {
			if (v.getId() == ViewIds.ll_preference_3g_notification) {
				// Switching 3G notification on must first pass the confirm dialog, whose answer
				// goes to confirmListener. Switching it off is written at once.
				if (!mIsBackupThreeGNotification) {
					FragmentDialogConfirm dialog = FragmentDialogConfirm.newInstance(
							confirmListener,
							THREE_G_CONFIRM_REQUEST,
							StringResourceIds.TITLE_3G_OPTION,
							StringResourceIds.txt_3g_notification_detail);
							
					dialog.show(getFragmentManager(), "confirm_dlg");
				}else{
					mIsBackupThreeGNotification = !mIsBackupThreeGNotification;
					PlayerSettings.setUse3gNotification(context, mIsBackupThreeGNotification);
					findCloseButton();
				}
			} else if (v.getId() == ViewIds.ll_preference_play_start_action) {	// 재생후 선택팝업 처리
				// The chooser index is the stored flag minus the first flag value, which lines up
				// with the labels only when the flags run consecutively. With flags {"1","2","3"}
				// and a stored 3, the index is 2.
				FragmentDialogChooser dialog = FragmentDialogChooser.newInstance(
						chooserListener, 
						START_ACTION_REQUEST, 
						StringResourceIds.TITLE_START_ACTION, 
						ArrayResIds.array_start_action, 
						mBackupStartAction
						 - Integer.parseInt(getResources().getStringArray(ArrayResIds.flag_start_action)[0]), 
						1, 
						true);
				dialog.show(getFragmentManager(), "DIALOG_CHOOSER_START_ACTION");
			}
			else if (v.getId() == ViewIds.ll_preference_play_post_action) {
				// Same index arithmetic for the playback-end action.
				FragmentDialogChooser dialog = FragmentDialogChooser.newInstance(
						chooserListener, 
						POST_ACTION_REQUEST, 
						StringResourceIds.TITLE_POST_ACTION, 
						ArrayResIds.array_post_action, 
						mBackupPostAction
						- Integer.parseInt(getResources().getStringArray(ArrayResIds.flag_post_action)[0]), 
						1, 
						true);
				dialog.show(getFragmentManager(), "DIALOG_CHOOSER_POST_ACTION");
			}
			else if (v.getId() == ViewIds.ll_preference_play_hw_decoding) {
				// This reverses the display rule: a checked row stores the second flag_decode
				// entry, and an unchecked row stores the first, which findCloseButton shows as
				// checked.
				if (mCheckedTextViewPreferenceHWDecode.isChecked()) {
					mBackupHWDecode = Integer.parseInt(getResources().getStringArray(ArrayResIds.flag_decode)[1]);
				} else {
					mBackupHWDecode = Integer.parseInt(getResources().getStringArray(ArrayResIds.flag_decode)[0]);
				}

					PlayerSettings.setDecodeType(context, mBackupHWDecode) ;
					findCloseButton();
			}
			else if (v.getId() == ViewIds.ll_preference_notify_dtsac3) {
				// The new value is the inverse of what the check view currently shows.
				mIsBackupDTSAC3Notification = !mCheckedTextViewPreferenceDtsAc3.isChecked();
				PlayerSettings.setDisplayNotiDtsac3(context, mIsBackupDTSAC3Notification);
				findCloseButton();
			}
			else if (v.getId() == ViewIds.ll_preference_play_orientation) {
				// Same first/second flag swap as hardware decoding, using flag_orientation.
				if (mCheckedTextViewPreferenceOrientation.isChecked()) {
					mBackupPreferenceOrientation = Integer.parseInt(getResources().getStringArray(ArrayResIds.flag_orientation)[1]);
				} else {
					mBackupPreferenceOrientation = Integer.parseInt(getResources().getStringArray(ArrayResIds.flag_orientation)[0]);
				}
				PlayerSettings.setOrientation(context, mBackupPreferenceOrientation) ;		
				findCloseButton();
			}
			else if (v.getId() == ViewIds.ll_preference_screencapture_icon_use) {
				// Written as 1 or 0 from the inverse of the current check state.
				mIsBackupPreferenceScreenCapIcon = (!mCheckedTextViewPreferenceScreenCaptureIcon.isChecked() ? 1 : 0);
				PlayerSettings.setScreencaptureIconShow(context, mIsBackupPreferenceScreenCapIcon);
				findCloseButton();
			}
			else if (v.getId() == ViewIds.ll_preference_delete_subtitle_files_together) {
				// No backup field is kept for this setting; the value is just the inverse of the
				// check view.
				PlayerSettings.setDeleteSubtitleFileTogether(context, !mCheckedTextViewPreferenceDeleteSubTogether.isChecked());
				findCloseButton();
			}
			else if (v.getId() == ViewIds.ll_preference_play_external_codec) {
				//코덱 사용설정관련
				codecCheck = !tv_play_out_codec.isChecked() ? FLAG_ON : FLAG_OFF;
				// Switching the codec off sets the state to 1 and posts CODEC_CHECK_MESSAGE with a
				// 100 ms delay. Switching it on starts PreferenceLoadTask with this fragment
				// instead.
				if(codecCheck == FLAG_OFF ){
					out_codec_state = 1;
					codecHandler.sendEmptyMessageDelayed(CODEC_CHECK_MESSAGE, 100L);
				}else {
					new PreferenceLoadTask(GPreferenceFragment.this).execute(new Void[0]);
				}
			}
			else if (v.getId() == ViewIds.ll_preference_gesture_scroll_left) {
				// OptionSelectKey must be set before unbindListeners runs, because that method
				// picks the title and request code from it.
				OptionSelectKey = getString(StringResourceIds.KEY_GESTURE_SCROLL_LEFT);
				unbindListeners();
			} else if (v.getId() == ViewIds.ll_preference_gesture_scroll_right) {
				OptionSelectKey = getString(StringResourceIds.KEY_GESTURE_SCROLL_RIGHT);
				unbindListeners();
			} else if (v.getId() == ViewIds.ll_preference_gesture_twofinger_tab) {
				// Flips between 1 and 0 using the backup field rather than the view.
				if (mIsBackupGestureTwoFingerTab == 1) {
					mIsBackupGestureTwoFingerTab = 0;
				} else {
					mIsBackupGestureTwoFingerTab = 1;
				}
				PlayerSettings.setGestureTwoFingerTap(context, mIsBackupGestureTwoFingerTab);
				findCloseButton();
			}
			else if (v.getId() == ViewIds.ll_preference_gesture_scroll_left_section) {
				// The scroll-section toggles flip their backup booleans, so those fields must
				// match storage; findCloseButton refreshes them on every reload.
				mIsBackupGestureScrollLeft = !mIsBackupGestureScrollLeft;
				PlayerSettings.setGestureScrollLeftSection(context, mIsBackupGestureScrollLeft);
				findCloseButton();
			}
			else if (v.getId() == ViewIds.ll_preference_gesture_scroll_right_section) {
				mIsBackupGestureScrollRight = !mIsBackupGestureScrollRight;
				PlayerSettings.setGestureScrollRightSection(context, mIsBackupGestureScrollRight);
				findCloseButton();
			}
			else if (v.getId() == ViewIds.ll_preference_gesture_use_playcontrol) {
				// Toggling gesture play control also shows or hides the gesture sub-options on the
				// reload that follows.
				mIsBackupGestureUsePlaycontrol = !mIsBackupGestureUsePlaycontrol;
				PlayerSettings.setGestureUsePlaycontrol(context, mIsBackupGestureUsePlaycontrol);
				findCloseButton();
			}
			else if (v.getId() == ViewIds.ll_preference_gesture_onefinger_doubletap) {
				// Written as 1 or 0 from the inverse of the check view.
				mIsBackupGestureOneFingerDoubleTap = (!mCheckedTextViewPreferenceOneFingerDoubleTap.isChecked() ? 1 : 0);
				PlayerSettings.setGestureOnefingerDoubleTap(context, mIsBackupGestureOneFingerDoubleTap);
				findCloseButton();
			}
			else if (v.getId() == ViewIds.ll_preference_language) {	// 언어별 처리
				// Finds the index whose flag equals the stored language value. When none matches,
				// the chooser opens with the first entry selected.
				String[] codeFlags = getResources().getStringArray(ArrayResIds.flag_language_value);
				int select = 0;
				for(int i=0; i<codeFlags.length; i++) {
					int codeValue = Integer.parseInt(codeFlags[i]);
					if(mBackupPreferenceLanguageFlag == codeValue) {
						select = i;
						break;
					}
				}
				FragmentDialogChooser dialog = FragmentDialogChooser.newInstance(
						chooserListener, 
						LANGUAGE_REQUEST, 
						StringResourceIds.TITLE_LANGUAGE_SELECT, 
						ArrayResIds.array_language_select, 
						select, 
						1, 
						true);
				dialog.show(getFragmentManager(), "DIALOG_CHOOSER_SYSTEM_LANGUAGE");
			}
			else if (v.getId() == ViewIds.ll_preference_popup_play_width) {	// 팝업재생창 표출 넓이 정보 설정
				// Finds the index of the stored popup rate by exact float equality, defaulting to
				// 0 when none matches.
				String[] popupWidthFlags = getResources().getStringArray(ArrayResIds.flag_popup_play_width_option);
				int selectWidth = 0;
				for(int i=0; i<popupWidthFlags.length; i++) {
					float widthValue = Float.parseFloat(popupWidthFlags[i]);
					if(mBackupPopupWidthRate == widthValue) {
						selectWidth = i;
						break;
					}
				}
				FragmentDialogChooser dialog = FragmentDialogChooser.newInstance(
						chooserListener, 
						POPUP_WIDTH_REQUEST, 
						StringResourceIds.TITLE_POPUP_PLAY_OPTION, 
						ArrayResIds.array_popup_play_width_option, 
						selectWidth, 
						1, 
						true);
				dialog.show(getFragmentManager(), "DIALOG_CHOOSER_POPUP_WIDTH");
			}
			else if (v.getId() == ViewIds.txt_preference_usage) {
				
				// Only asks for confirmation here; the answer goes to confirmListener with
				// DELETE_CACHE_REQUEST.
				FragmentDialogConfirm dialog = FragmentDialogConfirm.newInstance(
						confirmListener,
						DELETE_CACHE_REQUEST,
						StringResourceIds.dialog_common_title,
						StringResourceIds.dialog_settings_db_and_thumbnail_delete);
						
				dialog.show(getFragmentManager(), "confirm_dlg");
			}
			else if (v.getId() == ViewIds.txt_preference_initialize) {
				// Only asks for confirmation; confirmListener receives RESET_ALL_REQUEST.
				FragmentDialogConfirm dialog = FragmentDialogConfirm.newInstance(
						confirmListener,
						RESET_ALL_REQUEST,
						StringResourceIds.dialog_common_title,
						StringResourceIds.dialog_settings_reset_all);
						
				dialog.show(getFragmentManager(), "confirm_dlg");
			}
			else if (v.getId() == ViewIds.ll_preference_cloud_dropbox) {	// 드롭박스 클라우드 저장소 처리
				// When logged in, a tap asks to log out; otherwise the Dropbox helper starts its
				// login with this context.
				if(AppContext.getDropboxUtil().getLoggedIn()){
					showCloudLogoutDialog(v.getId());
				}
				else{
					AppContext.getDropboxUtil().logIn(context);
				}
				
			}
			else if (v.getId() == ViewIds.ll_preference_cloud_ubox) {			// U+ box 클라우드 저장소 처리
				// Keys present means logged in; without them the UBox login activity is started,
				// and onResume refreshes the status afterwards.
				String[] m_upKeys = UBoxUtil.getKeys(context);
				if(m_upKeys != null){				// 키가 존재한다면
					showCloudLogoutDialog(v.getId());
				}else{
					Intent uBoxIntetn = new Intent(context, GUBoxLoginActivity.class);
					startActivity(uBoxIntetn);
				}
				
			}
			else if (v.getId() == ViewIds.ll_preference_cloud_googledrive) {	// 구글드라이브 클라우드 저장소 처리
				// A non-empty stored account means logged in and leads to the logout dialog.
				String dAccount = PlayerSettings.getGdAccount(context);

				if(dAccount != null && dAccount.length() > 0){
					showCloudLogoutDialog(v.getId());
				}else{

					if (dAccount == null || dAccount.length() == 0) {
						if (dAccount == null || dAccount.length() == 0) {	
							// Builds an OAuth2 credential for the full Drive scope and opens its
							// account picker. The picked name comes back through onActivityResult
							// under GOOGLE_AUTH_REQUEST.
							oDriveCredential = GoogleAccountCredential.usingOAuth2(context,
									Arrays.asList(new String[]{"https://www.googleapis.com/auth/drive"}));
							startActivityForResult(oDriveCredential.newChooseAccountIntent(), GOOGLE_AUTH_REQUEST);
						}
					}
				}
			}
			else if (v.getId() == ViewIds.ll_preference_cloud_onedrive) {	// 원드라이브 클라우드 저장소 처리
				// A OneDrive status of 0 means not logged in. A new LiveAuthClient is stored in
				// AppContext as the session, and the login result goes to
				// PreferenceConnectListener.
				if(PlayerSettings.getOdLoginStatus(context) == 0){
					// 로그인 되지 않음
					com.microsoft.live.LiveAuthClient oljClient = new com.microsoft.live.LiveAuthClient(context, "YOUR_LIVE_CLIENT_ID");
					AppContext.setSessionInfo(oljClient);
					oljClient.login(getActivity(), Arrays.asList(AppConstants.LIVE_SCOPES), new PreferenceConnectListener(this));
				}else
				{
					showCloudLogoutDialog(v.getId());
				}
			}
			else if (v.getId() == ViewIds.ll_preference_version) {
				// 버젼 항목은 여기서 처리하지 않는다.
			}
			else if (v.getId() == ViewIds.ll_preference_approval) {
				// Opens the approval screen; nothing here waits for a result.
				Intent aboutIntent = new Intent(context, GApprovalActivity.class);					
				startActivity(aboutIntent);
			}
			else if (v.getId() == ViewIds.ll_preference_help) {				// 도움말 정보보기
				
				// The help tutorial is launched with a boolean extra set to true under the
				// KEY_CALLED_BY_PREFERENCES key.
				Intent aboutIntent = new Intent(context, TutorialActivity.class);	
				aboutIntent.putExtra(getString(StringResourceIds.KEY_CALLED_BY_PREFERENCES), true);
				startActivity(aboutIntent);
			}
			else if (v.getId() == ViewIds.ll_preference_speed_option_holding) {	// 조작감 on/off
				// Flips the speed-holding flag from its backup field, then writes it and reloads
				// the screen.
				mIsBackupSpeedOption2 = !mIsBackupSpeedOption2;
				PlayerSettings.setSpeedHolding(context, mIsBackupSpeedOption2);
				findCloseButton();
			}
			else if (v.getId() == ViewIds.ll_preference_seek_interval) {			// 세크간격 설정
				// The seek interval dialog allows values 1 to 99 and starts at the stored
				// interval. Its positive listener gets the dialog itself so the picked value can
				// be read, while cancel and negative taps have no listener.
				FragmentDialogSeekInterval dialog = FragmentDialogSeekInterval.newInstance(0);
				dialog.setTitle(getString(StringResourceIds.TITLE_SEEK_INTERVAL));
				dialog.setPositiveListener(new SeekIntervalClickListener(this, dialog));
				dialog.setNegativeListener((View.OnClickListener)null);
				dialog.setCancelListener((DialogInterface.OnCancelListener)null);
				dialog.setRange(1, 99);
				dialog.setValue(PlayerSettings.getSeekIntervalTime(context));
				dialog.show(getFragmentManager(), "test");

			}
			else if (v.getId() == ViewIds.ll_preference_audio_sync_option_save) {	// 오디오 설정관련 기억하기 기능 설정
				// Flips whether audio sync options are saved, using the backup field, then stores
				// and reloads.
				mIsBackupAudioSyncPreference = !mIsBackupAudioSyncPreference;
				PlayerSettings.setAudioSyncOptionSave(context, mIsBackupAudioSyncPreference);
				findCloseButton();
			}
			else if (v.getId() == ViewIds.ll_preference_subtitle_sync_option_save) {	// 자막 설정관련 기억하기 기능 설정
				// Flips whether subtitle sync options are saved, the same way as the audio option.
				mIsBackupSubtitleSyncPreference = !mIsBackupSubtitleSyncPreference;
				PlayerSettings.setSubtitleSyncOptionSave(context, mIsBackupSubtitleSyncPreference);
				findCloseButton();
			}
		}
}
