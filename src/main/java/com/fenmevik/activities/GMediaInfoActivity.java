/*
 * Shows details for one media file named by a path in the launching intent: folder, name, date and
 * size from the file on disk, duration and codecs from the database, and frame rate and sample
 * rate from GPlayerActivity.getMediaInfo when that returns data. onCreate validates the path,
 * picks the theme, opens the shared database helper, binds views and calls loadMediaInfo. If no
 * record or video stream exists, loadMediaInfo shows a toast and finishes with RESULT_CANCELED;
 * otherwise it ends with loadSubtitleInfo. onClick routes to renaming, the audio-track chooser, a
 * subtitle on/off toggle saved in the database, or GFinderActivity. A subtitle change reported
 * back from GFinderActivity reloads the subtitle section.
 */
package com.fenmevik.activities;

import android.content.Intent;
import android.database.sqlite.SQLiteDatabase;
import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.text.TextUtils;
import android.view.View;
import android.widget.CheckedTextView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.solnezo.common.dialog.FragmentDialogChooser;
import com.solnezo.common.dialog.FragmentDialogEditText;
import com.solnezo.common.player.PageType;
import com.solnezo.common.view.SubtitleInfoExListView;
import com.fenmevik.filelist.dao.CodecInfo;
import com.fenmevik.filelist.dao.MediaInfo;
import com.fenmevik.filelist.dao.VideoFileInfo;
import com.fenmevik.filelist.database.PlayInfoDbHelper;
import com.fenmevik.gomplayer.LayoutResources;
import com.fenmevik.gomplayer.StringResourceIds;
import com.fenmevik.gomplayer.ViewIds;
import com.fenmevik.utils.CommonUtil;
import com.fenmevik.utils.DbUtil;
import com.fenmevik.utils.Logger;

import java.io.File;
import java.util.ArrayList;
import java.util.Locale;

public class GMediaInfoActivity extends FragmentActivity implements
		View.OnClickListener {

	private static final String TAG = "JAVA:" + GMediaInfoActivity.class.getSimpleName();

	String filePath = null;
	private PlayInfoDbHelper dbHelper = null;
	SQLiteDatabase database = null;
	VideoFileInfo mediaInfo = null;
    /**
     * Stays none unless the intent asks for the media_info page, which is the only type that gets
     * the fullscreen theme.
     */
    private PageType infoType = PageType.none;

	private TextView filePathText;
	private LinearLayout filenameLayout;
	private TextView filenameText;
	private TextView fileDateText;
	private TextView fileSizeText;
	private TextView durationText;
	private TextView videoCodecText;
	private TextView audioCodecText;
	private LinearLayout audioMoreLayout;
	private CheckedTextView audioMoreText;
	private LinearLayout noSubtitleLayout;
	private CheckedTextView noSubtitleText;
	private SubtitleInfoExListView subtitleList;
	private CheckedTextView otherSubtitleText;
	/**
	 * Subtitle flags stored per file in the database; a full top nibble means subtitles are turned
	 * off, as read by updateSubtitleVisibility.
	 */
	private int subtitleType;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		
		Intent intent = getIntent();
		if (intent == null) {
			finish();
			return;
		}
		
		filePath = intent.getStringExtra(getString(StringResourceIds.KEY_FILE_PATH));
		if (TextUtils.isEmpty(filePath)) {
			finish();
			return;
		}
		
        // The page type is read from an int extra keyed by the media_info constant's name; a
        // missing extra falls back to none's code, which selects the non-fullscreen theme.
        infoType = PageType.fromCode(intent.getIntExtra(PageType.media_info.name(), PageType.none.getCode()));
        if (infoType == PageType.media_info)
            setTheme(android.R.style.Theme_Translucent_NoTitleBar_Fullscreen);
        else
            setTheme(android.R.style.Theme_Translucent_NoTitleBar);

		setContentView(LayoutResources.view_detail_info);

		dbHelper = PlayInfoDbHelper.getInstance(getApplicationContext());
		database = dbHelper.getDatabase();

		initViews();

		loadMediaInfo();
	}
	
	private void initViews() {
		filePathText = (TextView) findViewById(ViewIds.txt_detail_filepath);
		filenameLayout = (LinearLayout) findViewById(ViewIds.ll_detail_filename);
		filenameText = (TextView) findViewById(ViewIds.txt_detail_filename);
		fileDateText = (TextView) findViewById(ViewIds.txt_detail_filedate);
		fileSizeText = (TextView) findViewById(ViewIds.txt_detail_filesize);
		durationText = (TextView) findViewById(ViewIds.txt_detail_duration);
		videoCodecText = (TextView) findViewById(ViewIds.txt_detail_video_codec);
		audioCodecText = (TextView) findViewById(ViewIds.txt_detail_audio_codec);
		audioMoreLayout = (LinearLayout) findViewById(ViewIds.ll_detail_audio_more);
		audioMoreText = (CheckedTextView) findViewById(ViewIds.txt_detail_audio_more);
		noSubtitleLayout = (LinearLayout) findViewById(ViewIds.ll_detail_no_subtitle);
		noSubtitleText = (CheckedTextView) findViewById(ViewIds.txt_detail_no_subtitle);
		subtitleList = (SubtitleInfoExListView) findViewById(ViewIds.exlist_detail_subtitle_info);
		otherSubtitleText = (CheckedTextView) findViewById(ViewIds.txt_detail_subtitle_other);

		// More.
		filenameLayout.setOnClickListener(this);
		audioMoreLayout.setOnClickListener(this);
		noSubtitleLayout.setOnClickListener(this);
		otherSubtitleText.setOnClickListener(this);

		// Go back.
		View backView = findViewById(ViewIds.buttonPositive);
		backView.setOnClickListener(new MediaInfoBackClickListener(this));
	}

	/**
	 * Load the media info from DB
	 */
	final void loadMediaInfo() {
		// One lookup by path returns the file record with its codec streams; a record without a
		// video stream is treated like no record at all.
		mediaInfo = DbUtil.getFileWithCodecsByPath(database, filePath);
		CodecInfo vCodecInfo = mediaInfo != null ? mediaInfo.getVideoStream() : null;
		ArrayList<CodecInfo> aCodecs = mediaInfo != null ? mediaInfo.getAudioStreams() : null;
		if (mediaInfo == null || vCodecInfo == null) {
			Toast.makeText(getApplicationContext(),
					getString(StringResourceIds.txt_info_not_created),
					Toast.LENGTH_SHORT).show();
			setResult(RESULT_CANCELED);
			finish();
			return;
		}

		// Target file object.
		File targetFile = new File(filePath);

		// Display media file infos.
		filePathText.setText(targetFile.getParent());
		filenameText.setText(targetFile.getName());
		fileDateText.setText(CommonUtil.formatDateTime(targetFile.lastModified()));
		fileSizeText.setText(CommonUtil.formatFileSize(targetFile.length()));
		// The stored duration is divided by 1000 before formatting, e.g. 95000 becomes 95.
		durationText.setText(CommonUtil.formatDuration(mediaInfo.getDuration() / 1000L));

		// Display video codec info.
		StringBuilder videoCodecStrBuilder = new StringBuilder();
		// Builds the first line as resolution then codec name, e.g. "1920 x 1080, h264"; extra
		// details are appended only when positive.
		String videoResolution = String.format(Locale.getDefault(), "%d x %d",
				mediaInfo.getWidth(), mediaInfo.getHeight());
		String videoCodecName = vCodecInfo.getCodecName();
		videoCodecStrBuilder.append(videoResolution).append(", ").append(videoCodecName);
	    // GomSimple information.
	    boolean gomSimpleInfoReady = false;
	    // When this returns null, the video line keeps only the resolution and codec name, and the
	    // audio line skips the sample rate.
	    MediaInfo gomMediaInfo = GPlayerActivity.getMediaInfo(getBaseContext(), filePath);
	    if (gomMediaInfo != null) {
			float frameRate = gomMediaInfo.getFrameRate();
	    	if (frameRate > 0) {
				gomSimpleInfoReady = true;
				String frameRateString = String.format(Locale.getDefault(), "%.2fFPS", frameRate);
				videoCodecStrBuilder.append("\n").append(frameRateString);
	    	}
	    	// The positive value from getChannelCount is formatted with formatBitrate. It follows
	    	// the frame rate after ", ", or starts a new line when no frame rate was added.
	    	int bitRate = gomMediaInfo.getChannelCount();
	    	if (bitRate > 0) {
				String bitRateString = CommonUtil.formatBitrate(bitRate);
				videoCodecStrBuilder.append(gomSimpleInfoReady ? ", " : "\n").append(bitRateString);
	    	}
	    }
		videoCodecText.setText(videoCodecStrBuilder);

		// Display audio codec info.
		if(aCodecs != null) {
			// The saved selection is a stream (codec) index, not a list position; zero or a
			// negative value means nothing was chosen, so the first audio stream is used.
			int initialStreamIndex = mediaInfo.getSelectAudioStreamIndex();
			CodecInfo audioCodecInfo = null;
			if (initialStreamIndex <= 0) {
				initialStreamIndex = aCodecs.get(0).getCodecIndex();
				audioCodecInfo = aCodecs.get(0);
			}
			// Find initial audio codec info by stream index.
			int audioTrackIndex = aCodecs.size();
			for (int i = 0, count = aCodecs.size(); i < count; i++) {
				if (aCodecs.get(i).getCodecIndex() == initialStreamIndex) {
					audioTrackIndex = i;
					audioCodecInfo = aCodecs.get(i);
					break;
				}
			}
			Logger.debug(TAG, "currentAudioStreamIndex:" + initialStreamIndex + " audioTrackIndex:" + audioTrackIndex);
			// This is null only when a positive saved stream index matches none of the listed
			// audio streams.
			if (audioCodecInfo != null) {
				StringBuilder audioCodecStrBuilder = new StringBuilder();

				// Display language + codec name.
				String audioLanguage = audioCodecInfo.getExtras();
				String audioCodecName = audioCodecInfo.getCodecName();
				audioCodecStrBuilder.append(audioLanguage).append(", ").append(audioCodecName);

		    	// GomSimple information.
		    	if (gomMediaInfo != null) {
		    		// The sample-rate array is indexed by the track's list position, not by its
		    		// stream index.
		    		int audioSampleRate = gomMediaInfo.getSampleRates()[audioTrackIndex];
		    		if (audioSampleRate > 0) {
		    			String audioSampleRateString = CommonUtil.formatBitrate(audioSampleRate);
						audioCodecStrBuilder.append("\n").append(audioSampleRateString);
		    		}
		    	}
				audioCodecText.setText(audioCodecStrBuilder);

				// Set audio multi track info.
				audioMoreText.setText(String.format("Audio Stream %d", audioTrackIndex));
			} else {
				audioCodecText.setText(StringResourceIds.txt_unknown);
			}
		}
		else {
			audioCodecText.setText(StringResourceIds.txt_unknown);
			audioMoreText.setText(StringResourceIds.txt_unknown);
			// With no audio stream list, the "more" row is disabled by removing its click
			// listener.
			audioMoreLayout.setOnClickListener(null);
		}

		// Subtitles
		loadSubtitleInfo();
	}

	private void loadSubtitleInfo() {
		// The subtitle path is read only for the debug log; the type drives visibility.
		subtitleType = DbUtil.getSubtitleTypeByPath(database, filePath);
	    String dbSubtitlePath = DbUtil.getSubtitlePathByPath(database, filePath);
	    Logger.debug(TAG, "db dbSubtitlePath:" + dbSubtitlePath + " SubtitleType:" + subtitleType);

		updateSubtitleVisibility(subtitleType);

		// The list reads its entries for this file from the same database handle.
		subtitleList.loadSubtitles(mediaInfo, database, filePath);
	}

	private void renameFile() {
		// The dialog is pre-filled with the name minus its extension; MediaInfoRenameCallback
		// receives the entered text.
		String fileName = CommonUtil.stripExtension(mediaInfo.getName());

		FragmentDialogEditText fde = 
			FragmentDialogEditText.newInstance(new MediaInfoRenameCallback(this), 
					0, StringResourceIds.TITLE_RENAME_FILE, 0, fileName);
		fde.show(getSupportFragmentManager(), "showRenameDialog");
	}

	private void showAudioChooser() {
		int currentAudioStreamIndex = mediaInfo.getSelectAudioStreamIndex();
		int trackCount = mediaInfo.getAudioStreams().size();

		// Uses the same fallback as loadMediaInfo, so the checked item matches the label shown on
		// the page.
		if (currentAudioStreamIndex <= 0)
			currentAudioStreamIndex = mediaInfo.getAudioStreams().get(0).getCodecIndex();

		// Stays -1 when no stream's codec index equals the current selection.
		int selectedItem = -1;
		String[] items = new String[trackCount];
		for (int i = 0; i < trackCount; i++) {
			items[i] = String.format("Audio Stream %d", i);
			if (mediaInfo.getAudioStreams().get(i).getCodecIndex() == currentAudioStreamIndex)
				selectedItem = i;
		}

		FragmentDialogChooser audiotracks = FragmentDialogChooser.newInstance(
                new MediaInfoAudioTrackCallback(this),
                0,
                getString(StringResourceIds.TITLE_AUDIO_SELECT),
				items,
                selectedItem,
				1,
                true
				);
		// The warning text about hardware decoding is attached to the chooser before it is shown.
		audiotracks.setMessage(getString(StringResourceIds.txt_audio_selection_doesnt_work_on_hw));
		audiotracks.show(getSupportFragmentManager(), "");
	}

	@Override
	public void onClick(View v) {
		if (v.getId() == ViewIds.ll_detail_filename) { // filename-more.
			renameFile();
		} else if (v.getId() == ViewIds.ll_detail_audio_more) { // audio-more.
			showAudioChooser();
		} else if (v.getId() == ViewIds.ll_detail_no_subtitle) {
			// Flips the off-flag based on its current state, saves it by path, then refreshes the
			// views, so the database and the UI agree after each tap.
			subtitleType = CommonUtil.setNibbleFlag(subtitleType, !CommonUtil.isTopNibbleFull(subtitleType));
			DbUtil.setSubtitleTypeByPath(database, filePath, subtitleType);

			updateSubtitleVisibility(subtitleType);
		} else if (v.getId() == ViewIds.txt_detail_subtitle_other) {
			Intent intent = new Intent(this, GFinderActivity.class);
			intent.putExtra(getString(StringResourceIds.KEY_FILE_PATH), filePath);
			// Request code 0 is not checked later; onActivityResult reacts only to the
			// subtitle-changed extra.
			startActivityForResult(intent, 0);
		}
	}

	private void updateSubtitleVisibility(int subtitleType) {
		// Subtitles count as on unless the top nibble is full; on means a checked box and a
		// visible list.
		boolean useSub = !CommonUtil.isTopNibbleFull(subtitleType);
		noSubtitleText.setChecked(useSub);
		subtitleList.setVisibility(useSub ? View.VISIBLE : View.GONE);
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		// Any result that carries the subtitle-changed flag as true re-reads the type and the
		// list; a null result or a false flag leaves the page unchanged.
		if (data != null && data.getBooleanExtra(getString(StringResourceIds.KEY_SUBTITLE_CHANGED), false)) loadSubtitleInfo();
	}

	@Override
	public void finish() {
		// Closes the shared helper only if it is open, then drops the handle before the activity
		// ends.
		if (dbHelper != null && dbHelper.isOpen()) dbHelper.close();
		database = null;
		super.finish();
	}
}
