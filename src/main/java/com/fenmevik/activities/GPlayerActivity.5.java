package com.fenmevik.activities;

import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.database.sqlite.SQLiteDatabase;
import android.os.Environment;
import android.support.v4.app.FragmentActivity;
import android.text.InputType;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import com.solnezo.common.dialog.ConfirmDialogCallback;
import com.solnezo.common.dialog.FragmentDialogConfirm;
import com.solnezo.common.player.PageType;
import com.fenmevik.filelist.dao.CodecInfo;
import com.fenmevik.filelist.dao.RotationType;
import com.fenmevik.filelist.dao.VideoFileInfo;
import com.fenmevik.gomplayer.ArrayResIds;
import com.fenmevik.gomplayer.DrawableRes;
import com.fenmevik.gomplayer.LayoutResources;
import com.fenmevik.gomplayer.StringResourceIds;
import com.fenmevik.gomplayer.ViewIds;
import com.fenmevik.utils.CommonUtil;
import com.fenmevik.utils.DbUtil;

/**
 * The player screen. The option panels below all reuse one shared preference overlay and rebuild
 * its contents each time one opens.
 */
public class GPlayerActivity extends FragmentActivity implements View.OnClickListener {
	// ===========================================================
	// Fields
	// ===========================================================

	public String					filePath									= "";
	boolean							isNetworkSource								= false;
	public SQLiteDatabase			database									= null;
	/**
	 * -1 means no stored position. showStartActionDialog resets it to this value.
	 */
	int								filePosition								= -1;
	private int						lastKnownPosition							= 0;
	int								decodeRetryCount							= 0;
	boolean							hwDecodeFailed								= false;

	/**
	 * 1.0 is normal speed. It is shown with one decimal and an "x" unit, e.g. "1.0" x.
	 */
	float				playbackSpeed		= 1.0f;

	/**
	 * Stored in milliseconds but shown to the user in seconds.
	 */
	int					subtitleSyncMs		= 0;
	double				audioSync			= 0.0;

	private int			lastSurfaceWidth;
	private int			lastSurfaceHeight;
	private int			displayOrientation;
	private int			displayRotation;

	// Common
	private boolean		isPopupMode;
	View				preferenceView;
	private LayoutInflater	layoutInflater;

	private ImageButton	playPauseButton;
	private ImageButton	previousButton;
	private ImageButton	nextButton;
	ImageButton			lockButton;
	ImageButton			rotateButton;

	// About Screen
	private WindowManager.LayoutParams	windowParams		= null;
	private int					brightnessMode				= 1;
	private float				savedBrightness				= -1f;
	float						brightnessLevel				= -1f;
	private float				maxVolume					= -1f;

	// flag
	boolean				isSeeking					= false;

	private boolean		isPaused					= false;
	boolean				finishing					= false;
	boolean closeRequested = false;


	boolean				isRestartPending	= false;
	boolean				closeMovieOnFinish	= false;
	int					pendingSeekTarget;

	/**
	 * Built once with this activity, then shared by the confirm dialogs it opens.
	 */
	ConfirmDialogCallback confirmDialogListener = new GPlayerDialogCallback(this);

	private void showSubtitleOptions() {
		// This runs before any label in the panel is set, so the text lookups below happen after
		// the language setting is applied.
		CommonUtil.applyLanguageSetting(getBaseContext());

		preferenceView.setVisibility(View.VISIBLE);

		// The overlay is raised above the video. Making it clickable keeps touches from reaching
		// the views beneath it.
		preferenceView.bringToFront();
		preferenceView.setClickable(true);

		TextView title = (TextView) preferenceView.findViewById(ViewIds.txt_innerview_preference_title);
		title.setText(StringResourceIds.TITLE_SUBTITLE_OPTION);
		ImageButton close = (ImageButton) preferenceView.findViewById(ViewIds.btn_innerview_preference_close);
		TextView initialize = (TextView) preferenceView.findViewById(ViewIds.txt_innerview_preference_initialize);
		LinearLayout closeLayout = (LinearLayout) preferenceView.findViewById(ViewIds.ll_innerview_preference_close);
		LinearLayout layoutContents = (LinearLayout) preferenceView.findViewById(ViewIds.ll_innerview_preference_contents);
		// The same container is reused by every options panel. Without this, rows from the
		// previously shown panel would stack under the new ones.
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
		// A value in milliseconds is shown as seconds with one decimal, e.g. 1500 shows as "1.5".
		// String.format uses the default locale, so the decimal separator follows it.
		edtData.setText(String.format("%.1f", subtitleSyncMs / 1000.0f));
		edtData.setInputType(InputType.TYPE_NUMBER_FLAG_DECIMAL | InputType.TYPE_NUMBER_FLAG_SIGNED | InputType.TYPE_CLASS_NUMBER);
		// The watcher is attached after the initial setText, so filling in the current value does
		// not trigger it.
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

		// Unlike the other panels, this close listener also gets the edit field, because this
		// panel's field takes focus and accepts typed input.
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
		// Speed is not editable by typing. Only the minus and plus buttons and the reset change
		// it.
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
		// Rotations 90 and 270 show "off" and 180 shows "on". Any other rotation leaves the label
		// as an empty string.
		switch(type)
		{
			case ROTATION_90:
			case ROTATION_270:
				strMirror = getString(StringResourceIds.txt_video_mirror_off);
				break;
			case ROTATION_180:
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
		// decodeRetryCount is the index into array_video_rate here, so it must stay between 0 and
		// the array length minus one, or this line throws ArrayIndexOutOfBoundsException.
		tvWideData.setText(displayRate[decodeRetryCount]);

		LinearLayout layoutWideValue = (LinearLayout) layoutWideContent.findViewById(ViewIds.value_ll_data);
		layoutWideValue.setOnClickListener(new VideoRatioClickListener(this, tvWideData));

		layoutWide.addView(layoutWideContent);
		layoutContents.addView(layoutWide);

		// Reset gets both value labels, so mirror and ratio are refreshed together.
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
		if (fileInfo == null || fileInfo.getCodecList() == null) {
			// This return comes after the contents were cleared and made visible, so the panel
			// shows its title with an empty body.
			return;
		}

		int audioCodecIndex = fileInfo.getSelectedAudioStream();
		int audioCodecCount = fileInfo.getCodecList().size();

		// without a stored selection, the first stream is the current one
		audioCodecIndex = (audioCodecIndex > 0) ? audioCodecIndex : ((CodecInfo) fileInfo.getCodecList().get(0)).getStreamIndex();
		for (int i = 0; i < audioCodecCount; i++) {
			if (((CodecInfo) fileInfo.getCodecList().get(i)).getStreamIndex() == audioCodecIndex) {
				// The label uses the position in the codec list, not the stream index. For
				// example, stream index 3 at position 1 shows "Audio Stream 1". If no codec
				// matches, strTrack stays empty.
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
		// The field is disabled, so the audio sync value changes only through the minus and plus
		// buttons, even though a watcher is attached below.
		edtData.setEnabled(false);
		edtData.setText(String.valueOf(String.format("%.1f", audioSync)));
		edtData.setInputType(InputType.TYPE_NUMBER_FLAG_DECIMAL | InputType.TYPE_NUMBER_FLAG_SIGNED | InputType.TYPE_CLASS_NUMBER);
		// As in the subtitle panel, the watcher is added after setText, so the initial value does
		// not reach it.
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
		// If the finder is already in the task, the activities above it are closed and that
		// instance is reused instead of a new copy being stacked.
		intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
		// network sources start browsing from the external storage root
		if (isNetworkSource) {
			// A network path cannot be browsed locally, so the finder starts at the external
			// storage root, with a trailing slash.
			String path = Environment.getExternalStorageDirectory().getAbsolutePath() + "/";
			intent.putExtra(getString(StringResourceIds.KEY_FILE_PATH), path);
		} else {
			intent.putExtra(getString(StringResourceIds.KEY_FILE_PATH), filePath);
		}

		intent.putExtra(getString(StringResourceIds.KEY_POPUP_TYPE), true);

		// This compares against entry [1] of flag_orientation parsed as an int. The array needs at
		// least two entries, and that entry must be an integer string, or parseInt throws
		// NumberFormatException.
		if (lastSurfaceWidth == Integer.parseInt(getResources().getStringArray(ArrayResIds.flag_orientation)[1]))
		{
			intent.putExtra(getString(StringResourceIds.KEY_ORIENTATION_VALUE), ActivityInfo.SCREEN_ORIENTATION_SENSOR);
		} else {
			// lastSurfaceHeight is passed as the orientation value when the width check above does
			// not match.
			intent.putExtra(getString(StringResourceIds.KEY_ORIENTATION_VALUE), lastSurfaceHeight);
		}
		
		// The result comes back in onActivityResult under the subtitle_select code. Handlers must
		// use the same PageType code.
		startActivityForResult(intent, PageType.subtitle_select.getCode());
	}
	
	private void launchSubtitleDownload() {
		Intent intent = new Intent(GPlayerActivity.this, GSubtitleDownloadWebView.class);
		intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);

		// This key is a literal string rather than a string resource, so the receiving screen has
		// to read exactly "KEY_FILEPATH".
		intent.putExtra("KEY_FILEPATH", filePath);
		startActivityForResult(intent, PageType.subtitle_gomfinder.getCode());
	}

	private void showStartActionDialog() {
		// These are reset before the dialog opens, so a choice made in it starts from no stored
		// position and no hardware-decode failure.
		hwDecodeFailed = false;
		filePosition = -1;

		final String[] GP_START_ACTION = getResources().getStringArray(ArrayResIds.array_start_action);
		// Dialog id 107 lets the shared callback tell this dialog apart. The action labels are
		// passed as entry [1] and then entry [0], so swapping them swaps which label sits on which
		// button.
		FragmentDialogConfirm newFragment = FragmentDialogConfirm.newInstance(confirmDialogListener, 107, getString(StringResourceIds.TITLE_START_ACTION), getString(StringResourceIds.txt_msg_start_action), GP_START_ACTION[1], GP_START_ACTION[0]);
		// The tag lets the fragment manager find this dialog again later.
		newFragment.showDialog(getSupportFragmentManager(), "DIALOG_CONFIRM_PLAY_START_ACTION");
	}
}
