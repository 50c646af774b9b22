package com.fenmevik.activities;

import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.media.MediaPlayer;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.FragmentActivity;
import android.support.v4.content.CursorLoader;
import android.text.Html;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.SurfaceView;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.SeekBar;
import android.widget.TextView;
import com.solnezo.common.data.IntPair;
import com.solnezo.common.data.Selection;
import com.solnezo.common.dialog.ChooserCallback;
import com.solnezo.common.dialog.FragmentDialogConfirm;
import com.solnezo.common.player.ControlCode;
import com.solnezo.common.player.PlayerSettings;
import com.fenmevik.activities.uicontrol.MarqueeTextView;
import com.fenmevik.activities.uicontrol.ProgressPopup;
import com.fenmevik.filelist.dao.MediaInfo;
import com.fenmevik.gomplayer.ArrayResIds;
import com.fenmevik.gomplayer.DrawableRes;
import com.fenmevik.gomplayer.StringResourceIds;
import com.fenmevik.gomplayer.ViewIds;
import com.fenmevik.parser.subtitle.SubtitleController;
import com.fenmevik.parser.subtitle.SubtitleElement;
import com.fenmevik.parser.view.SmiTextView;
import com.fenmevik.player.playback.PlayThread;
import com.fenmevik.player.playback.RepeatListAdapter;
import com.fenmevik.player.opengl.GLPlayer;
import com.fenmevik.player.opengl.GLView;
import com.fenmevik.player.popup.WeakHandler;
import com.fenmevik.utils.CommonUtil;
import com.fenmevik.utils.DbUtil;
import com.fenmevik.utils.Logger;
import java.util.ArrayList;
import java.util.Timer;

/**
 * Player screen that opens a media file with either MediaPlayer or GLPlayer, drives its controls,
 * subtitles, A-B repeat and sleep timer through several handlers, and stores per-file settings in
 * the database.
 */
public class GPlayerActivity extends FragmentActivity implements View.OnClickListener {
	private static final int MSG_CODE_101 = 101;
	private static final int MSG_CODE_102 = 102;
	private static final int MSG_CODE_105 = 105;

	/**
	 * Static, so the value is shared by every instance and outlives this activity.
	 */
	public static boolean isSleepTimerOn = false;

	static GPlayerActivity instance;
	
	int decodeMode; // Decoder Type
	private String scheme = "";
	public String filePath = ""; // Media File Path
	private String mediaName = "";
	boolean isNetward = false; // Network Source(HTTP, RTSP)
	public SQLiteDatabase database = null;
	/**
	 * -1 means no start position yet. The delay loop in handleSyncMessage keeps polling until this
	 * is 0 or more.
	 */
	int filePosition = -1;
	private int lastKnownPosition = 0;
	int decodeRetryCount = 0;
	boolean resumeOnFocus = false;
	boolean hwDecodeFailed = false;
	boolean mediaInfoLoaded = false;
	private boolean glPlayerReleasing = false;
	boolean glPlayerActive = false;
	boolean hasSubtitle = false;
	float playbackSpeed = 1.0f; // Playback Speed
	private boolean isRandomMode = false;
	int subtitleBottomDp = 0; // Subtitle Bottom Dp
	int subtitleStrokeSize = 1; // Subtitle Stroke Size
	int audioTrackIndex = 0;
	private float volumeLevel = 0.0f;
	boolean gestureEnabled = false;
	boolean isSeekingSync = false;
	SubtitleController subtitleParser = null;
	int subtitleSyncMs = 0; // Subtitle Sync Ms
	double audioSync = 0;
		
	public static final String SINGLE_RUN_EXTRA = "single_run";
	public static final String REMOTE_KEYCODE_HEADSETHOOK = "com.fenmevik.REMOTE_KEYCODE_HEADSETHOOK";
		
	private ProgressPopup progressView = null; // Progress Popup
	boolean isSeeking = false; // On Seeking

	/**
	 * [ Handler ] Player UI Handler / Progress Time Handler / Real time Clock
	 * Handler / Delay Handler / Subtitle Handler
	 */
	final PlaybackMessageHandler uiHandler = new PlaybackMessageHandler(this);
	
	final WeakActivityMessageHandlerB progressHandler = new WeakActivityMessageHandlerB(this); // Progress Time
	
	private final WeakActivityMessageHandlerC realtimeTask = new WeakActivityMessageHandlerC(this); // Real time Clock
	
	final WeakActivityMessageHandlerA delayHandler = new WeakActivityMessageHandlerA(this); // Delay Message
	
	private final SubtitleListHandler seekHandler = new SubtitleListHandler(this);

	/**
	 * [ Thread ] Play Thread
	 */
	private PlayThread progressThread;

	/**
	 * [ Layout ] Resources
	 */
	FrameLayout glContainer;
	RelativeLayout controlLayout; // Control Layout
	View guideView; // Guide View
	/**
	 * [ Layout ] Subtitle
	 */
	private RelativeLayout subtitleContainer; // Subtitle Container
	LinearLayout innerSubtitleLayout; // Inner Subtitle Layout
	RelativeLayout subtitleArea; // Subtitle Area
	/**
	 * [ View ] Media
	 */
	private SurfaceView surfaceView; // SurfaceView
	MediaPlayer mediaPlayer; // MediaPlayer
	private RelativeLayout playerContainer; // Player Container
	private LayoutInflater layoutInflater; // LayoutInflater
	private GLView glView; // GLView
	GLPlayer glPlayer; // GLPlayer
	private DisplayMetrics displayMetrics;
	/**
	 * [ UI ] Control
	 */
	private int orientation;
	private int orientationFlag;
	private int displayRateFlag;
	int durationMs;
	private MarqueeTextView titleText; // Title Text View
	private TextView clockView;
	SeekBar seekBar; // Seek Bar
	TextView currentTimeText;
	TextView positionTextView;
	private ImageButton rotateButton; // Rotate Button
	private ImageButton displayRateButton; // Display Rate Button
	private ImageButton playPauseButton; // Play Pause Button
	ImageButton prevButton; // Prev Button
	ImageButton nextButton; // Next Button
	/**
	 *  [ A-B REPEAT ]
	 */
	int repeatStartMs; // Repeat Start ms
	int repeatEndMs; // Repeat End ms
	int repeatA = 0;
	int pendingSeek = 0;
	private boolean hasRepeatA = false;
	private boolean hasRepeatB = false;
	boolean hasRepeatRange = false;
	boolean isAtEnd = false;
	private boolean isBuffering = false;
	/**
	 * [ Layout ] Bottom Layout
	 */
	RelativeLayout bottomLayout;
	private boolean bottomPanelShown = false;
	private RepeatListAdapter listAdapter; // Repeat List Adapter
	private ImageButton sleepTimerButton; // Sleep Timer Button
	private int topPadding;
	private int screenState;
	
	private boolean isPopupMode;
	private boolean repeatEndFlag;
	ArrayList<IntPair> mRepeatRanges;

	View preferenceView; // Preference View
	Selection subtitleInfo; // Subtitle Info
	private boolean mInfoShown = false;
	LinearLayout extraSubtitleLayout = null;
	/**
	 * -1 means no pending seek. Only a value above 0 replaces filePosition when message 2 is
	 * handled.
	 */
	int pendingSeekMs = -1;

	/**
	 * [ Sleep Timer ]
	 */
	int mSleepTimerIndex = 0;
	private int sleepTimerMs = 0;
	private SleepTimerTask sleepTask = null;
	private Timer sleepTimer = null;
	private boolean isPausedForSleep = false;
	private long sleepStartedAt = 0L;
	private long sleepPausedAt = 0L;

	boolean waitingFor3gChoice = false;

	public WeakHandler<GPlayerActivity> popup = new RepeatPopupHandler(this, this);

	ChooserCallback confirmDialogListener = new GPlayerDialogCallback(this);

	/**
	 * Message 0 refreshes the controls and arms the end check, 1 ends a seek, 3 reapplies display
	 * rate and orientation, and 4 finishes playback only if no seek or repeat is active.
	 */
	private void handleUiMessage2(Message msg)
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

	        // Positions are in ms and are shown in whole seconds, e.g. 59999 ms shows as 59 s.
	        this.currentTimeText.setText(CommonUtil.formatDuration(curMs / 1000));
	        this.positionTextView.setText(CommonUtil.formatDuration((this.durationMs - curMs) / 1000));

	        // The rotate and display-rate icons depend on whether the flag equals the second entry
	        // of its resource array.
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

	        if (this.isNetward) {
	          // 4 is View.INVISIBLE, so the buttons keep their layout space. Streams have no
	          // previous or next file.
	          this.prevButton.setVisibility(4);
	          this.nextButton.setVisibility(4);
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

	  private void updateClock(Message msg)
	  {
	    if (this.controlLayout.getVisibility() == 0)
	      this.clockView.setText(CommonUtil.getCurrentTimeText());
	  }

	  /**
	   * Message 1 polls every 50 ms until the player is ready and a start position is set, then
	   * starts playback. It seeks if the saved position is ahead. Message 3 waits until GLPlayer
	   * is playing, then applies the stored orientation and audio track.
	   */
	  private void handleSyncMessage(Message msg) {
	    if (msg.what == 1) {
	      this.delayHandler.removeMessages(1);

	      if ((this.glPlayerActive) && (this.guideView != null) && (this.guideView.getVisibility() == 0)) {
	        this.progressView.setProgressStatus(false);
	        this.delayHandler.sendEmptyMessageDelayed(1, 50L);
	      } else if ((this.gestureEnabled) && (this.filePosition >= 0)) {
	        // While a seek sync is running, the readiness branch must not restart playback.
	        if (!this.isSeekingSync) {
	          startPlayback();
	          if (this.filePosition > getCurrentPosition()) {
	            pausePlayback();
	            requestSeek(this.filePosition);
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
	      // Message 1 is already queued, so a stored resume point must be set before it fires.
	      if (this.pendingSeekMs > 0) {
			this.filePosition = this.pendingSeekMs;
			}

	      // arg1 1 to 3 each run a different follow-up 300 ms later. Any other value schedules
	      // nothing.
	      if (msg.arg1 == 1) {
	        new Handler()
	        .postDelayed(new MethodMRunnable(this), 300L);
	      }
	      else if (msg.arg1 == 2){
	        	new Handler().postDelayed(new MethodORunnable(this), 300L);
	      }
	        else if (msg.arg1 == 3) {
					new Handler()
							.postDelayed(new MethodNRunnable(this), 300L);
				}
	        else {
	          int arg1 = msg.arg1;
	        }
	    }
	    else if (msg.what == 3) {
	      this.delayHandler.removeMessages(3);
	      if (this.glPlayer != null) {
	        if (this.glPlayer.isPlaying()) {
	          int audioStreamIdx = DbUtil.getAudioTrackIndexByPath(this.database, getFilePath());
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

	  /**
	   * Shows the subtitle lines at the playback position plus subtitleSyncMs. Nothing changes
	   * during a seek, and the position stays 0 until the player is ready.
	   */
	  private void syncSubtitles(Message msg)  {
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
	      // Example: position 10000 ms with sync 500 looks up the lines at 10500 ms.
	      ArrayList<SubtitleElement> lines = this.subtitleParser.getLinesAt(curTime + this.subtitleSyncMs);

	      // Comparing with the list passed in msg.obj avoids redrawing lines that have not
	      // changed.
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
	        // Only this branch clamps a negative offset to 0.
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

	  /**
	   * Puts line lineIdx into child view childIdx. An index past the end of the list is skipped.
	   * The child must be an SmiTextView.
	   */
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

	/**
	 * msg.obj holds the path to open. The playtime of the current file is saved before filePath is
	 * replaced. A null or empty path only re-enables prev and next.
	 */
	final void openMedia(Message msg)  {
		int openMode = msg.what;
		String targetFile = (String) msg.obj;

		if ((targetFile != null) && (targetFile.length() > 0)) {
			savePlaytime();
			
			this.filePath = targetFile;

			// The 1-second progress thread is created once and reused for every later file.
			if (this.progressThread == null) {
				this.progressThread = new PlayThread(this.progressHandler,
						1000);
				this.progressThread.start();
			}
			this.scheme = Uri.parse(getFilePath()).getScheme();

			Logger.debug("JAVA:GPlayerActivity", "scheme : " + this.scheme);

			if (("http".equals(this.scheme))
					|| ("rtsp".equals(this.scheme))) {
				this.isNetward = true;
				this.mediaName = getString(StringResourceIds.txt_streaming);
			} else {
				this.isNetward = false;
				// Takes the text after the last '/', or the whole path when there is none.
				this.mediaName = getFilePath().substring(
						getFilePath().lastIndexOf("/") + 1,
						getFilePath().length());
				// The decoder setting is reloaded only for local files. Streams always use
				// MediaPlayer.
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
				this.listAdapter.clear();
				this.bottomLayout.setVisibility(View.GONE);
				this.bottomPanelShown = false;
			}

			if ((this.isNetward)
					|| (this.decodeMode == Integer
							.parseInt(getResources().getStringArray(
									ArrayResIds.flag_decode)[0]))) {
				if (this.mediaPlayer != null) {
					// Clearing this makes the delay loop wait until the new source is ready again.
					this.gestureEnabled = false;

					// The existing MediaPlayer is reused: stop and reset must come before
					// setDataSource.
					this.mediaPlayer.stop();
					this.mediaPlayer.reset();
					this.progressView.setProgressStatus(true);
					try {
						this.mediaPlayer.setDataSource(getFilePath());
						this.mediaPlayer.prepareAsync();
					} catch (Exception e) {
						Logger.verbose("JAVA:GPlayerActivity", e.getMessage());
						// If MediaPlayer cannot take the source, the code falls back to the second
						// decode flag and switches decoders.
						this.decodeMode = Integer.parseInt(getResources()
								.getStringArray(ArrayResIds.flag_decode)[1]);
						changeDecodingType2();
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
			// Start from 0 unless message 2 later supplies a stored position. The 100 ms message
			// starts the readiness loop.
			this.filePosition = 0;
			this.delayHandler.sendEmptyMessageDelayed(1, 100L);
			return;
		}

		this.prevButton.setEnabled(true);
		this.nextButton.setEnabled(true);
	  }

	  /**
	   * Returns the _data column of the first row, or null when the query gives no cursor or no
	   * rows.
	   */
	  private String getPathFromUri(Uri contentUri)
	  {
	    String checkfilePath = null;
	    String[] proj = { "_data" };
	    Cursor cursor = null;

	    if (Build.VERSION.SDK_INT >= 11)
	    {
	      CursorLoader cursorLoader = new CursorLoader(this, contentUri, proj, null, null, null);

	      cursor = cursorLoader.g();
	    } else {
	      cursor = getContentResolver().query(contentUri, proj, null, null, null);
	    }

	    if ((cursor != null) && (cursor.getCount() != 0)) {
	      int column_index = cursor.getColumnIndexOrThrow("_data");
	      cursor.moveToFirst();
	      checkfilePath = cursor.getString(column_index);
	    }

	    return checkfilePath;
	  }

	public static MediaInfo getMediaInfo(Context ctx, String filePath) {
		return (MediaInfo) nativegetMediaInfo(filePath);
	}

	/**
	 * Pauses playback and asks about mobile-network use under dialog code 106. The message text
	 * and the canUseMobile argument follow the 3G notification setting.
	 */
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

		Bundle dialog3GArgs = dialogAlert3G.n();
		dialog3GArgs.putBoolean("canUseMobile", use3gNotification);
		dialogAlert3G.show(getSupportFragmentManager(),
				"DIALOG_CONFIRM_ALERT_3G");
	}

	/**
	 * Index 1 to 5 maps to 30, 60, 90, 120 and 240 minutes. 0 or any other index turns the timer
	 * off and leaves sleepTimerMs unchanged. The mapping must match the icons in
	 * setSleepTimerIcon.
	 */
	public void updateSleepTimerMs() {
		if (this.mSleepTimerIndex == 0) {
			isSleepTimerOn = false;
			return;
		}

		isSleepTimerOn = true;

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
			isSleepTimerOn = false;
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

	/**
	 * Replaces any running timer. A new timer is always created, but it is scheduled only when the
	 * timer is on. sleepStartedAt is the base for resumeSleepTimer.
	 */
	public void startSleepTimer() {
		if (this.sleepTimer != null) {
			this.sleepTimer.cancel();
			this.sleepTimer.purge();
			this.sleepTimer = null;
		}

		this.sleepTask = new SleepTimerTask(this);

		this.sleepTimer = new Timer();

		if (isSleepTimerOn == true) {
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

		isSleepTimerOn = false;

		// The icon is set from the index before the index is reset to the first flag value.
		setSleepTimerIcon(this.mSleepTimerIndex);

		this.mSleepTimerIndex = Integer.parseInt(getResources()
				.getStringArray(ArrayResIds.flag_sleep_timer)[0]);
	}

	/**
	 * Acts only while isPausedForSleep is set and a task exists. It records the pause time that
	 * resumeSleepTimer subtracts.
	 */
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

	/**
	 * MediaPlayer takes precedence over GLPlayer. Returns 0 when neither exists.
	 */
	public int getCurrentPosition() {
		int result = 0;

		if (this.mediaPlayer != null)
			result = this.mediaPlayer.getCurrentPosition();
		else if (this.glPlayer != null) {
			result = this.glPlayer.getCurrentPosition();
		}

		return result;
	}

	private void seekTo(int position) {
		if (this.mediaPlayer != null)
			this.mediaPlayer.seekTo(position);
		else if (this.glPlayer != null) {
			// GLPlayer needs prepareSeek before each seekTo.
			this.glPlayer.prepareSeek();
			this.glPlayer.seekTo(position, true);
		}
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

	/**
	 * Reloads the stored ranges and ends repeat mode. isBuffering is cleared only when no range is
	 * stored.
	 */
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
		this.popup.refresh();
	}

	/**
	 * Uses only the first stored pair. A range applies only when both ends are above 0, so one
	 * starting at 0 is never replayed.
	 */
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

			// The two points may be stored in either order, so the smaller one becomes the start.
			if (this.repeatA > this.pendingSeek) {
				this.repeatStartMs = this.pendingSeek;
				this.repeatEndMs = this.repeatA;
			} else if (this.repeatA <= this.pendingSeek) {
				this.repeatStartMs = this.repeatA;
				this.repeatEndMs = this.pendingSeek;
			}

			// Keep the repeat range longer than one second
			if (this.repeatEndMs - this.repeatStartMs <= 1000) {
				// Example: points at 5000 and 5500 ms become a range from 5000 to 6100 ms.
				this.repeatEndMs = (this.repeatStartMs + 1100);
			}

			requestSeek(this.repeatStartMs);
			startBackgroundLoad();
		}

		// With a loaded range the method returns here, so the reset and popup refresh below run
		// only when no range exists.
		if ((this.hasRepeatA) && (this.hasRepeatB))
			return;
		this.repeatEndMs = 0;
		this.isAtEnd = false;
		this.isBuffering = false;

		this.popup.sendEmptyMessage(0);
		this.popup.refresh();
	}

	final void saveSubtitleSettingsSafe() {
		// Saved per file only when the matching option is enabled.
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
}
