package com.fenmevik.activities;

import android.content.pm.ActivityInfo;
import android.database.sqlite.SQLiteDatabase;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.os.Build;
import android.support.v4.app.FragmentActivity;
import android.view.Surface;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.view.View;
import android.view.WindowManager;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;
import com.solnezo.common.dialog.ConfirmDialogListener;
import com.solnezo.common.dialog.FragmentDialogConfirm;
import com.solnezo.common.player.PlayerSettings;
import com.fenmevik.activities.uicontrol.ProgressPopup;
import com.fenmevik.filelist.dao.MediaInfo;
import com.fenmevik.gomplayer.ArrayResIds;
import com.fenmevik.gomplayer.AppContext;
import com.fenmevik.gomplayer.DrawableRes;
import com.fenmevik.gomplayer.StringResourceIds;
import com.fenmevik.gomplayer.ViewIds;
import com.fenmevik.parser.view.SmiTextView;
import com.fenmevik.player.opengl.GLPlayer;
import com.fenmevik.player.opengl.GLView;
import com.fenmevik.player.opengl.listener.CompletionListener;
import com.fenmevik.player.opengl.listener.ErrorListener;
import com.fenmevik.player.opengl.listener.PrepareListener;
import com.fenmevik.player.opengl.listener.SeekListener;
import com.fenmevik.utils.CommonUtil;
import com.fenmevik.utils.DbUtil;
import com.fenmevik.utils.Logger;
import java.util.HashMap;

/**
 * GMP 플레이어
 * 
 */
public class GPlayerActivity extends FragmentActivity implements
		View.OnClickListener {

	/**
	 * Remote Control Button Event 를 받기 위한 Action Name
	 */
	public static final String ACTION_REMOTE_KEYCODE_HEADSETHOOK = "com.fenmevik.REMOTE_KEYCODE_HEADSETHOOK";

	public static final String SINGLE_RUN_EXTRA = "single_run";

	private static final int REQUEST_CODE = 101;

	private static final int REQUEST_CODE_CODEC_ERROR = 203;

	/**
	 * 현재 재생 중인 미디어의 경로
	 */
	public String filePath = "";
	
	/**
	 * File DB handler
	 */
	public SQLiteDatabase database = null;

	private RelativeLayout playerContainer;

	private SurfaceView surfaceView;

	private SurfaceHolder surfaceHolder;

	private int lastPlayPosition;

	private GLView glView;

	/**
	 * 0: HW (MediaPlayer), 1: SW (GLPlayer)
	 */
	int mDecodeType;

	boolean autoPlay = true;

	private boolean dbSaved = false;

	private boolean mediaInfoLoaded = false;

	private boolean isPopupMode;

	/**
	 * 저장된 설정에 따른 방향
	 */
	private int orientationFlag;

	/**
	 * 화면 회전에 따라 요청하는 방향 값
	 */
	private int mSubtitleEncodingFlag;

	/**
	 * 저장된 설정에 따른 디코딩 방식
	 */
	int decodeMode;

	boolean hwDecodeFailed = false;

	boolean isNowSeeking = false;

	boolean playbackStarted = false;

	private int postActionFlag;

	private HashMap<Integer, String> messageMap = null;

	private ProgressPopup progressView = null;

	/**
	 * Set to true when user choose to close the playvideo activity
	 */
	boolean closeRequested = false;

	private boolean resumeOnFocus = false;

	private boolean isActive = true;

	final PlaybackMessageHandler uiHandler = new PlaybackMessageHandler(this);
	final WeakActivityMessageHandlerA delayHandler = new WeakActivityMessageHandlerA(this);

	int decodeRetryCount = 0;

	boolean mWasPlaying = false;

  AudioManager.OnAudioFocusChangeListener audioFocusListener = new AudioFocusListener(this);
	
	private MediaPlayer.OnCompletionListener completionListener = new MediaCompletionListener(this);
	private MediaPlayer.OnErrorListener errorListener = new MediaErrorListener(this);
	private MediaPlayer.OnPreparedListener preparedListener = new MediaPreparedListener(this);

	private MediaPlayer.OnVideoSizeChangedListener videoSizeListener = new VideoSizeChangedListener(this);

	private MediaPlayer.OnSeekCompleteListener seekCompleteListener = new MediaSeekCompleteListener(this);
	private MediaPlayer.OnBufferingUpdateListener bufferingListener = new MediaBufferingListener(this);

	MediaPlayer mediaPlayer;

	private SurfaceHolder.Callback surfaceCallback = new SurfaceCallback(this);

  private CompletionListener glEventListener = new GLCompletionListener(this);

  private ErrorListener glPlaybackListener = new GLErrorListener(this);

  private PrepareListener glErrorListener = new GLPreparedListener(this);

  private SeekListener glSizeListener = new GLSeekCompleteListener(this);

	GLPlayer glPlayer;

	/**
	 * 미디어 재생의 지속 시간 (밀리 초)
	 */
	int durationMs;

	private boolean isBuffering = false;

	boolean glPlayerActive = false;

	/**
	 * 자막이 있는지 여부를 나타내는 플래그 변수
	 */
	boolean hasSubtitle = false;
	
	float playbackSpeed = 1.0f;

	boolean gestureEnabled = false;

	private boolean libraryReloadPending = false;

	boolean isSeekingSync = false;
	
	/**
	 * Baseline in milliseconds for the seek amount shown by showSeekPreview.
	 */
	private int lastSeekPosition = 0;
	
	int repeatStartMs;

  ConfirmDialogListener confirmDialogListener = new ConfirmDialogCallback(this);

	/**
	 * 저장된 방향 설정에 따라 화면 방향을 적용한다.
	 */
	private void changeDisplayOrientation2() {
		Logger.info("JAVA:GPlayerActivity", "changeDisplayOrientation() __ flagOrientation = " + orientationFlag);
		PlayerSettings.setOrientation(getBaseContext(), orientationFlag);

		// Entry 1 of flag_orientation means follow the sensor. Any other value locks the screen to
		// its current rotation.
		if (orientationFlag == Integer.parseInt(getResources().getStringArray(ArrayResIds.flag_orientation)[1])) {

			rotateButton.setImageResource(DrawableRes.control_rotate_off);
			setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_SENSOR);
			
		} else {
			int rotation = ((WindowManager) getSystemService(WINDOW_SERVICE)).getDefaultDisplay().getRotation();
			
			Logger.info("JAVA:GPlayerActivity", "rotation : " + rotation);
			
			// Values stored in mSubtitleEncodingFlag are ActivityInfo screen orientation
			// constants: 0 landscape, 1 portrait, 8 reverse landscape, 9 reverse portrait. The
			// reverse variants only exist above API 8.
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
				// Up to API 8 there are no reverse orientations, so 90 and 270 both map to
				// landscape, and 0 and 180 both map to portrait.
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
			// The value is stored before it is requested, so the saved setting matches the
			// orientation that is applied.
			setRequestedOrientation(mSubtitleEncodingFlag);
		}
	}

  private LinearLayout brightnessLayout;

  private LinearLayout volumeInfoLayout;

  private LinearLayout brightnessInfoLayout;

  ImageView notifyIcon;

  SmiTextView currentTimeView;

	/**
	 * 밝기 조절, 볼륨 조절 시 표시할 텍스트 뷰
	 */
	SmiTextView notifySubText;

  TextView decoderLabel;

  private ImageButton rotateButton;

  private ImageButton playPauseButton;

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
    // The delta is measured from lastSeekPosition, not from the current playback position, and
    // both values are in milliseconds. Integer division truncates toward zero, so any move shorter
    // than one second counts as 0.
    String curTimeStr = CommonUtil.formatDuration(progress / 1000);
    String txtSeekTime = "";
    int seekTime = (progress - lastSeekPosition) / 1000;
    
    // Example: progress 3,725,000 and lastSeekPosition 0 give seekTime 3725, which is 1 hour, 2
    // minutes, 5 seconds in the hour format. A seekTime of 0 falls through to the negative minute
    // format.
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
	private void togglePlayback(boolean forSeeking) {
		if (mediaPlayer != null) {
			if (mediaPlayer.isPlaying()) {
				playPauseButton.setImageResource(DrawableRes.control_play);
				mediaPlayer.pause();
				// Marks that the pause came from seeking, so a later seek-driven toggle can clear
				// it when playback resumes.
				if (forSeeking) isSeekingSync = true;
				
			} else {
				// When a subtitle is present, playback only resumes if mWasPlaying is set.
				// Otherwise the call does nothing and the button keeps showing play.
				if (!hasSubtitle || mWasPlaying) { //자막이 있는 경우 mWasPlaying 가 true 일때만 재생 가능합니다.
					playPauseButton.setImageResource(DrawableRes.control_pause);
					mediaPlayer.start();
          libraryReloadPending = false;
          if (forSeeking) isSeekingSync = false;
					// Audio focus is requested again on every resume.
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

	private void seekTo(int progress) {
		// Clamps the target to the range 0 to durationMs. With durationMs 0, every seek goes to 0.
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
		// The lookup uses the current filePath, and callers handle a null result.
		return findMediaInfo(this, getFilePath());
	}

	final void prepareMediaPlayer() {
		Logger.info("JAVA:GPlayerActivity", "prepareMediaPlayer:" + getFilePath());

		applyStoredSettings();
		// Releasing the other player first keeps at most one of mediaPlayer and glPlayer non-null.
		// Every control method checks mediaPlayer first and only then glPlayer.
		releaseGLPlayer();

    boolean dataSourceSet = false;
		
		mDecodeType = 0;
		
		//Set the decoder hw.
		decoderLabel.setText("HW");
		
		// The SurfaceView is created only once per player session; releaseMediaPlayer removes it
		// and sets it back to null. The progress popup is brought to front again because the newly
		// added view would cover it.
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
		 
		// Push-buffer surfaces are required for MediaPlayer video before Honeycomb; later versions
		// set this type automatically.
		if (Build.VERSION.SDK_INT < Build.VERSION_CODES.HONEYCOMB) {			
			surfaceHolder.setType(SurfaceHolder.SURFACE_TYPE_PUSH_BUFFERS);
		}
		
		surfaceHolder.addCallback(surfaceCallback);

		// All listeners are attached before setDataSource, so no callback from this player is
		// missed.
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
			
			// With no MediaInfo or codec names, it is treated as unsupported and the GLPlayer
			// fallback is not tried.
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
						     .showDialog(getSupportFragmentManager(), "confirm_dlg");
				
			} else {
				// When decodeMode matches the stored decode type, this switches to entry 1 of
				// flag_decode (SW) and retries. Any other mode closes the player with a toast.
				if (decodeMode == PlayerSettings.getDecodeType(getBaseContext())) {
					// auto mode. continue to use GLPlayer :)
					decodeMode = Integer.parseInt(getResources().getStringArray(ArrayResIds.flag_decode)[1]);
					changeDecodingType2();
					
				} else {
					// not support codec
					Toast.makeText(this, getString(StringResourceIds.txt_not_support_codec), Toast.LENGTH_LONG).show();
					closeRequested = true;
					finishProcess2();
				}
			}
		}
		
		// Only reached when setDataSource succeeded. After a failure, the dialog, the decoder
		// switch or finishProcess2 has already taken over.
		if (dataSourceSet) {
			
			new Thread(new CommonUtilRunnable(this)).start();
			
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

	private void prepareGLPlayer(int progressFlag) {
		Logger.info("JAVA:GPlayerActivity", "prepareGLPlayer:" + getFilePath());

		applyStoredSettings();
		releaseMediaPlayer();
		
		mDecodeType = 1;
		decoderLabel.setText("SW");
		MediaInfo info = getMediaInfo();
		
		boolean flagFail = false;
		
		// This uses the same unsupported-codec rule as prepareMediaPlayer. A null MediaInfo or
		// codec list always fails. The audio codec list is only checked when getUseOutCodec is 0.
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
		
		// A failed codec check falls back to HW here, but the same check in prepareMediaPlayer
		// shows a dialog instead of switching back. So for the same MediaInfo and setting, the two
		// methods do not bounce between each other.
		if (flagFail) {
			decodeMode = Integer.parseInt(getResources().getStringArray(ArrayResIds.flag_decode)[0]);	// auto to hw
			changeDecodingType2();
			return;
		}

		if (glView == null) {
			glView = new GLView(this);
			RelativeLayout.LayoutParams relativeParams = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT,
					RelativeLayout.LayoutParams.MATCH_PARENT);
			relativeParams.addRule(RelativeLayout.CENTER_IN_PARENT, 1);
			playerContainer.addView(glView, relativeParams);
			
			// Only progressFlag 0 brings the progress popup to front; any other value leaves it
			// where it is.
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

			// A negative result from setDataSource means the codec cannot be played. It closes the
			// activity and skips prepare.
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
			// Stop is only called while playing; release always runs. The field is then nulled, so
			// the other player branch becomes reachable.
			if (mediaPlayer.isPlaying()) {
				mediaPlayer.stop();
			}
			mediaPlayer.release();
			mediaPlayer = null;

			// Clearing this disables savePlaytime until gestures are enabled again.
			gestureEnabled = false;
			
			if (surfaceView != null) {
				// The view is removed and nulled, so the next prepareMediaPlayer builds a fresh
				// SurfaceView.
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

	/**
	 * Only runs while gestureEnabled is true. Both release methods clear that flag, so nothing is
	 * written between releasing a player and re-enabling gestures.
	 */
	private void savePlaytime() {

		if (gestureEnabled == false) return;
		
		int current = 0;
		String localPath = filePath;

		if (mediaPlayer != null) {
			current = mediaPlayer.getCurrentPosition();
		} else if (glPlayer != null) {
			current = glPlayer.getCurrentPosition();
		}

		// While buffering, the player position is not used and repeatStartMs is stored instead.
		if (isBuffering) {
			current = repeatStartMs;
		}

		Logger.info("JAVA:GPlayerActivity", "savePlaytime : mFilepath : " + localPath + " / current : " + current);

		// 남은 시간이 10초 이하이면 끝까지 재생한 것으로 보고 재생 시간을 0으로, 완료로 저장.
		// 그 외에는 현재 재생 시간을 디비에 저장.
		int rest = durationMs - current;

		if (database != null && database.isOpen()) {
			// A remaining time of 10 s or less counts as finished. Example: duration 600,000 and
			// current 592,000 leave 8,000, so the position is saved as 0 and the file is marked
			// completed.
			if (rest > 10000) {
				DbUtil.updatePlayTimeByPath(database, localPath, current);
				
			} else {
				DbUtil.updatePlayTimeByPath(database, localPath, 0);
				DbUtil.updateCompletedByPath(database, localPath, true);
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
		// Returns 3 or 4 only when postActionFlag matches entry 3 or 4 of flag_post_action; any
		// other value gives 0.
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
		loadSubtitle(getFilePath());
		 
		// Message 1 is posted 100 ms after the player is selected and the subtitle load has
		// started.
		delayHandler.sendEmptyMessageDelayed(1, 100);
	}
	
}
