package com.fenmevik.activities;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.os.Message;
import android.provider.Settings;
import android.support.v4.app.FragmentActivity;
import android.util.DisplayMetrics;
import android.view.Gravity;
import android.view.View;
import android.view.WindowManager;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.Toast;
import com.solnezo.common.player.PlayerSettings;
import com.fenmevik.activities.uicontrol.VerticalProgressBar;
import com.fenmevik.activities.uicontrol.VerticalSeekBar;
import com.fenmevik.gomplayer.ArrayResIds;
import com.fenmevik.gomplayer.DrawableRes;
import com.fenmevik.gomplayer.StringResourceIds;
import com.fenmevik.parser.view.SmiTextView;
import com.fenmevik.player.opengl.GLPlayer;
import com.fenmevik.utils.Logger;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Random;

public class GPlayerActivity extends FragmentActivity implements
		View.OnClickListener {
	public static final String SINGLE_RUN_EXTRA = "single_run";
	public static final String ACTION_REMOTE_KEYCODE_HEADSETHOOK = "com.fenmevik.REMOTE_KEYCODE_HEADSETHOOK";
	private com.fenmevik.player.gesture.PlaybackGestureListener audioController;
	private DisplayMetrics displayMetrics;
	FrameLayout glContainer;
	MediaPlayer mediaPlayer;
	RelativeLayout controlLayout;
	private LinearLayout volumeInfoLayout, brightnessInfoLayout;
	private VerticalProgressBar volumeProgress;
	private VerticalSeekBar volumeSeekBar;
	private LinearLayout brightnessLayout;
	private VerticalProgressBar brightnessBar;
	ImageButton prevButton, nextButton;
	private ImageButton moreButton;
	private ImageView lockIcon;
	ImageView notifyIcon;
	SmiTextView currentTimeView, notifySubText;
	LinearLayout controlBar;
	int durationMs, repeatStartMs, repeatEndMs;
	AudioManager audioManager;
	ImageButton fullscreenButton;
	private int topPadding, orientation;
	private static final int REQUEST_CODE = 101;
	private boolean isPopupMode;
	private int savedState;
	GLPlayer glPlayer;
	boolean isNetworkSource = false;
	public SQLiteDatabase db = null;
	int pos = -1;
	private HashMap<Integer, String> map = null;
	boolean isHWError = false;
	float playSpeed = 1.0f;
	private boolean isDir = false;
	int mCurAudioStream = 0;
	boolean fAutoReplay = false;

	float mWeightCurX = 0.0f;
	int subtitleSync = 0;
	private int mGestureCallbackStartTime = 0;
	private float mBrightStep = -1;
	float mCurVol = -1;
	private float mMaxVol = -1;
	boolean isSeeking = false;
	boolean isAppClose = false;
	boolean isNPlayerNeedToStart = false;

	final UiControlHandler uiHandler = new UiControlHandler(this);
	final ProgressHandler progressHandler = new ProgressHandler(this);
	private final PlayFileHandler mGestureHandler = new PlayFileHandler(this);

	int repeatA = 0;
	int pendingSeek = 0;
	private boolean moreLayoutShow = false;
	private Toast mToast = null;
	private boolean isHardwareDecoder = false;
    private boolean isFavorites = false;
	private String mThumb = null;
	private int mCurPlayTime = 0;
	boolean isRepeatStartSet = false;
	private boolean isRepeatEndSet = false;

	/**
	 * Plays the file before or after the current one, in the directory or favorites listing, in
	 * the sort order from the settings.
	 */
	private void playAdjacent(boolean next) {
		// Network sources have no directory listing, so nothing changes.
		if (isNetworkSource)
			return;

		
		// Clears any A-B repeat range so it does not carry over to the next file.
		if (repeatStartMs > 0 || repeatEndMs > 0) {
			repeatA = 0;
			pendingSeek = 0;
			repeatStartMs = 0;
			repeatEndMs = 0;
			isRepeatStartSet = false;
			isRepeatEndSet = false;
		}

		Logger.info("JAVA:GPlayerActivity", "playNext : " + next);
		isHWError = false;
		pos = -1;

		// Sorts by modification date when the setting equals the second entry of flag_sort_order,
		// otherwise by file name.
		String sortingType = PlayerSettings
				.getSortOrder(getBaseContext()) == Integer
				.parseInt(getResources().getStringArray(ArrayResIds.flag_sort_order)[1]) ? "modificationdate"
				: "filename";

		// The error flag and pos are already reset when this returns early.
		Cursor pathCursor = com.fenmevik.utils.DbUtil.getDirectoryPath(db, getFilePath());
		if (pathCursor == null)
			return;

		pathCursor.moveToFirst();
		String dirPath = pathCursor.getString(pathCursor
				.getColumnIndex("directorypath"));
		Cursor playingCursor = com.fenmevik.utils.DbUtil.queryFilesInDirectory(db, sortingType, dirPath, false);

		// The favorites list takes the place of the directory listing.
		if (isFavorites) {
			playingCursor = com.fenmevik.utils.DbUtil.queryFavorites(db, sortingType);
		}

		String nextFile = null;
		if (playingCursor != null) {
			playingCursor.moveToFirst();

			// With fewer than two rows there is no neighbor, so the current file is reloaded.
			if (playingCursor.getCount() < 2) {
				reloadMedia();
			} else {
				do {
					String filepath = playingCursor
							.getString(playingCursor
									.getColumnIndex("filepath"));
					if (getFilePath().equals(filepath)) {
						if (next && !playingCursor.isLast()) {
							// 다음 재생 !isLast() 일 때
							playingCursor.moveToNext();
							nextFile = playingCursor
									.getString(playingCursor
											.getColumnIndex("filepath"));

							mThumb = playingCursor
									.getString(playingCursor
											.getColumnIndex("thumbnail"));
							break;
						} else if (!next && !playingCursor.isFirst()) {
							// 이전 재생 !isFirst() 일 때
							playingCursor.moveToPrevious();
							nextFile = playingCursor
									.getString(playingCursor
											.getColumnIndex("filepath"));
							mThumb = playingCursor
									.getString(playingCursor
											.getColumnIndex("thumbnail"));

							break;
						} else {
							// Post action 3 wraps around: past the last file goes to the first,
							// and before the first goes to the last.
							if (getPostAction() == 3) {
								// 반복 재생
								if (next && playingCursor.isLast()) {
									playingCursor.moveToFirst();
									nextFile = playingCursor
											.getString(playingCursor
													.getColumnIndex("filepath"));
									mThumb = playingCursor
											.getString(playingCursor
													.getColumnIndex("thumbnail"));
									break;
								} else if (!next && playingCursor.isFirst()) {
									playingCursor.moveToLast();
									nextFile = playingCursor
											.getString(playingCursor
													.getColumnIndex("filepath"));
									mThumb = playingCursor
											.getString(playingCursor
													.getColumnIndex("thumbnail"));
									break;
								}
							}
							if (next) {
								Toast toast = Toast.makeText(this,
										StringResourceIds.txt_no_next_video, Toast.LENGTH_SHORT);
								toast.setGravity(Gravity.CENTER_VERTICAL, 0, 0);
								toast.show();
							} else {
								Toast toast = Toast.makeText(this,
										StringResourceIds.txt_no_previous_video, Toast.LENGTH_SHORT);
								toast.setGravity(Gravity.CENTER_VERTICAL, 0, 0);
								toast.show();
							}

							// At either end with no wrap, the activity closes unless a start is
							// pending.
							if (!isNPlayerNeedToStart) {
								isAppClose = true;
								finishProcess2();
							}
							break;
						}
					}
				} while (!playingCursor.isLast()
						&& playingCursor.moveToNext());

				playingCursor.close();

				// isNPlayerNeedToStart is one-shot. With no target, prev and next are re-enabled
				// so the user can try again.
				if (isNPlayerNeedToStart) {
					isNPlayerNeedToStart = false;
					if (nextFile != null && nextFile.length() != 0) {
						// what 0 carries the target path to mGestureHandler, which starts it.
						Message msg = mGestureHandler.obtainMessage();
						msg.what = 0;
						msg.obj = nextFile;
						mGestureHandler.sendMessage(msg);
					} else {
						prevButton.setEnabled(true);
						nextButton.setEnabled(true);
					}
				} else {
					if (nextFile == null || nextFile.length() == 0) {
						prevButton.setEnabled(true);
						nextButton.setEnabled(true);
						isAppClose = true;
					} else {
						Message msg = mGestureHandler.obtainMessage();
						msg.what = 0;
						msg.obj = nextFile;
						mGestureHandler.sendMessage(msg);

					}
				}
			}
		}
	}

	/**
	 * Plays the previous file.
	 */
	final void playPrevious() {
		playAdjacent(false);
	}

	/**
	 * Plays the next file.
	 */
	final void playNextFile() {
		playAdjacent(true);
	}

	/**
	 * Shuffle-mode counterpart of playAdjacent, using the map as the play order.
	 */
	private void playRandomAdjacent(boolean next) {
		if (isNetworkSource)
			return;

		if (repeatStartMs > 0 || repeatEndMs > 0) {
			repeatA = 0;
			pendingSeek = 0;
			repeatStartMs = 0;
			repeatEndMs = 0;
			isRepeatStartSet = false;
			isRepeatEndSet = false;
		}

		isHWError = false;
		pos = -1;

		Cursor curFileCursor = com.fenmevik.utils.DbUtil.getDirectoryPath(db, getFilePath());

		if (curFileCursor == null)
			return;

		curFileCursor.moveToFirst();
		String dirPath = curFileCursor.getString(curFileCursor
				.getColumnIndex("directorypath"));

		// random() as the sort order returns the rows shuffled.
		Cursor stmtList = com.fenmevik.utils.DbUtil.queryFilesInDirectory(db, "random()", dirPath, false);
		String nPath = null;
		if (stmtList != null) {
			stmtList.moveToFirst();

			// Rebuild the shuffle order: the current file first, then the rest in random order
			if (map.size() != stmtList.getCount()) {
				stmtList.moveToFirst();

				map.put(0, getFilePath());
				int count = 0;
				do {
					String filePath = stmtList.getString(stmtList
							.getColumnIndex("filepath"));
					// A continue inside do-while jumps to the loop condition, so the current file
					// is skipped without taking a key.
					if (filePath.equals(getFilePath())) {
						continue;
					} else {
						count += 1;
						map.put(count, filePath);
					}
				} while (!stmtList.isLast() && stmtList.moveToNext());
			}

			Iterator<Integer> mapKey = map.keySet().iterator();

			if (next) {
				while (mapKey.hasNext()) {
					int temp = mapKey.next();
					if (getFilePath().equals(map.get(temp))) {
						// The next file is the following key. At the last key map.get returns
						// null, so nPath stays null.
						nPath = map.get(temp + 1);
						long fileId = com.fenmevik.utils.DbUtil.getRowIdByPath(db, nPath);
						// A thumbnail is looked up only for a positive row id.
						if(fileId > 0){
							mThumb = com.fenmevik.utils.DbUtil.getThumbnailById(db, fileId);
						}
						if (temp == map.size() - 1) {
							Toast toast = Toast.makeText(this,
									StringResourceIds.txt_no_next_video, Toast.LENGTH_SHORT);
							toast.setGravity(Gravity.CENTER_VERTICAL, 0, 0);
							toast.show();
							if (!isNPlayerNeedToStart) {
								isAppClose = true;
								finishProcess2();
							}
						}
						break;
					}
				}
			} else if (!next) {
				while (mapKey.hasNext()) {
					int temp = mapKey.next();
					if (getFilePath().equals(map.get(temp))) {
						// Going back from key 0 picks a random key in [1, size) and clears the map
						// so the next call rebuilds the order. With a single entry the pick is key
						// 1, which is absent, so nPath is null.
						if (temp == 0) {
							Random mRandom = new Random();
							temp = mRandom.nextInt(map.size());
							if (temp == 0) {
								temp = temp + 1;
							}
							nPath = map.get(temp);
							map.clear();
						} else {
							nPath = map.get(temp - 1);
						}
						break;
					}
				}
			}
		}
		if (stmtList != null) {
			stmtList.close();
		}

		if (isNPlayerNeedToStart) {
			isNPlayerNeedToStart = false;
			if (nPath != null && nPath.length() != 0) {
				Message msg = mGestureHandler.obtainMessage();
				msg.what = 0;
				msg.obj = nPath;
				mGestureHandler.sendMessage(msg);
			} else {
				prevButton.setEnabled(true);
				nextButton.setEnabled(true);
			}
		} else {
			if (nPath == null || nPath.length() == 0) {
				prevButton.setEnabled(true);
				nextButton.setEnabled(true);
				isAppClose = true;
			} else {
				Message msg = mGestureHandler.obtainMessage();
				msg.what = 0;
				msg.obj = nPath;
				mGestureHandler.sendMessage(msg);
			}
		}
	}
    /**
     * Dispatches UI control codes from uiHandler.
     */
    private void handleUiMessage(Message msg) {
        final com.solnezo.common.player.ControlCode controlCode = com.solnezo.common.player.ControlCode.fromCode(msg.what);

        // A single tap is handled whatever the value of fAutoReplay. Every other code is ignored
        // while fAutoReplay is false.
        if (controlCode == com.solnezo.common.player.ControlCode.GESTURE_SINGLE_TAP) {
            // The pending auto-hide is cancelled first, so a hide queued earlier cannot fire right
            // after the controls are reshown.
            uiHandler.removeMessages(com.solnezo.common.player.ControlCode.UICONTROL_ONOFF.getCode());
            if (controlLayout.getVisibility() != View.INVISIBLE && controlLayout.getVisibility() != View.GONE) {
                uiHandler.sendEmptyMessage(com.solnezo.common.player.ControlCode.UICONTROL_ONOFF.getCode());
            } else {
                controlLayout.setVisibility(View.VISIBLE);
                // The status bar shows while the controls are up, and topPadding keeps the control
                // bar below it.
                getWindow().clearFlags(
                        android.view.WindowManager.LayoutParams.FLAG_FULLSCREEN);
                getWindow().addFlags(
                        android.view.WindowManager.LayoutParams.FLAG_FORCE_NOT_FULLSCREEN);
                controlBar.setPadding(0, topPadding, 0, 0);
                if (!isNetworkSource) {
                    fullscreenButton.setVisibility(View.VISIBLE);
                    fullscreenButton.bringToFront();
                }
                brightnessLayout.setVisibility(View.GONE);
                volumeInfoLayout.setVisibility(View.GONE);
                brightnessInfoLayout.setVisibility(View.GONE);
                progressHandler.sendEmptyMessage(0);
                // The controls hide again 5000 ms after they were shown unless another tap cancels
                // it.
                uiHandler.sendEmptyMessageDelayed(
                        com.solnezo.common.player.ControlCode.UICONTROL_ONOFF.getCode(), 5000);
            }
        } else if (fAutoReplay) {
            switch (controlCode) {
                case UICONTROL_ONOFF: {
                    uiHandler.removeMessages(com.solnezo.common.player.ControlCode.UICONTROL_ONOFF.getCode());
                    // Hiding also ends any seek state and puts the window back into fullscreen.
                    if (controlLayout.getVisibility() == View.VISIBLE) {
                        isSeeking = false;
                        controlLayout.setVisibility(View.GONE);
                        getWindow().clearFlags(
                                android.view.WindowManager.LayoutParams.FLAG_FORCE_NOT_FULLSCREEN);
                        getWindow().addFlags(
                                android.view.WindowManager.LayoutParams.FLAG_FULLSCREEN);
                        getWindow()
                                .setFlags(
                                        android.view.WindowManager.LayoutParams.FLAG_FULLSCREEN,
                                        android.view.WindowManager.LayoutParams.FLAG_FULLSCREEN);
                        // The fullscreen button stays visible while the more layout is open.
                        if (!moreLayoutShow) {
                            fullscreenButton.setVisibility(View.GONE);
                        }

                        setControlsShown(false);
                    } else {
                        progressHandler.sendEmptyMessage(0);
                    }
                    break;
                }
                case UICONTROL_FIRSTON: {
                    // Cancels a pending PLAYER_START, clears any notification overlay and
                    // schedules the first auto-hide.
                    uiHandler.removeMessages(com.solnezo.common.player.ControlCode.PLAYER_START.getCode());
                    controlLayout.setVisibility(View.VISIBLE);
                    progressHandler.sendEmptyMessage(0);
                    if (!isNetworkSource) {
                        fullscreenButton.setVisibility(View.VISIBLE);
                        fullscreenButton.bringToFront();
                    }
                    uiHandler.sendEmptyMessage(com.solnezo.common.player.ControlCode.NOTIFY_CLEAR.getCode());
                    uiHandler.sendEmptyMessageDelayed(
                            com.solnezo.common.player.ControlCode.UICONTROL_ONOFF.getCode(), 5000);
                    break;
                }
                case PLAYER_TOGGLE_PLAYBACK: {
                    togglePlayback(true);
                    break;
                }
                case PLAYER_RECREATE_PLAYER: {
                    // Recreation runs through the more button's click handling and only with the
                    // hardware decoder.
                    if (isHardwareDecoder) {
                        onClick(moreButton);
                    }
                    break;
                }
                case PLAYER_BRIGHTNESS_CHANGE: {
                    if (msg.obj != null) {
                        uiHandler.removeMessages(com.solnezo.common.player.ControlCode.NOTIFY_CLEAR.getCode());
                        int currentMode;
                        // If the mode setting is missing it counts as non-zero, so automatic
                        // brightness is written off below.
                        try {
                            currentMode = android.provider.Settings.System
                                    .getInt(getContentResolver(),
                                            "screen_brightness_mode");
                        } catch (Settings.SettingNotFoundException e) {
                            currentMode = 1;
                            Logger.error("JAVA:GPlayerActivity", e.getMessage(), e);
                        }
                        // Switch automatic brightness off so the window brightness applies
                        if (currentMode != 0) {
                            android.provider.Settings.System.putInt(
                                    getContentResolver(),
                                    "screen_brightness_mode", 0);
                        }
                        // Brightness runs on a 0..15 step scale, and a drag of heightPixels/15
                        // pixels moves one step. With a height of 1920 px that is 128 px per step,
                        // so a 256 px drag adds 2. The result is clamped to [0, 15].
                        mBrightStep += (Float) msg.obj
                                / (displayMetrics.heightPixels / 15.0f);
                        Logger.debug("JAVA:GPlayerActivity","brightStep : " + mBrightStep);
                        Logger.debug("JAVA:GPlayerActivity","brightStep/15.0f : " + mBrightStep / 15.0f);

                        if (mBrightStep <= 0) {
                            mBrightStep = 0;
                        } else {
                            if (mBrightStep >= 15) {
                                mBrightStep = 15;
                            }
                        }
                        int brightness = Math.round(mBrightStep);
                        WindowManager.LayoutParams lp = getWindow().getAttributes();
                        // Maps step 0..15 to 0..1. A result of 0 is raised to 0.01 so the window
                        // keeps a small positive brightness instead of 0.
                        lp.screenBrightness = brightness / 15.0f;
                        if (lp.screenBrightness <= 0) {
                            lp.screenBrightness = 0.01f;
                        }
                        getWindow().setAttributes(lp);

                        // The brightness bar overlay is shown only while the controls are hidden.
                        if (controlLayout.getVisibility() == View.VISIBLE) {
                            brightnessLayout.setVisibility(View.GONE);
                            volumeInfoLayout.setVisibility(View.GONE);
                            brightnessInfoLayout.setVisibility(View.GONE);
                        } else {
                            brightnessLayout.setVisibility(View.VISIBLE);
                            volumeInfoLayout.setVisibility(View.GONE);
                            brightnessInfoLayout.setVisibility(View.GONE);
                            brightnessBar.setProgress(brightness);
                        }
                        notifyIcon
                                .setImageResource(DrawableRes.bul_brightness);
                        currentTimeView.setText(brightness + "");
                        notifySubText.setText("");
                        notifySubText.setVisibility(View.GONE);

                        // NOTIFY_CLEAR was removed at the start of this case, so the overlay
                        // clears 1500 ms after the last change.
                        uiHandler
                                .sendEmptyMessageDelayed(
                                        com.solnezo.common.player.ControlCode.NOTIFY_CLEAR
                                                .getCode(), 1500);

                    }
                    break;
                }
                case PLAYER_MEDIA_VOLUME_CHANGE: {
                    if (msg.obj != null) {
                        uiHandler.removeMessages(com.solnezo.common.player.ControlCode.NOTIFY_CLEAR.getCode());

                        // Volume uses the same 0..15 drag scale, then scales to the stream
                        // maximum. With mMaxVol 25 and mCurVol 7, the stream volume is round(7 *
                        // 25 / 15) = 12.
                        mCurVol += (Float) msg.obj
                                / (displayMetrics.heightPixels / 15.0f);
                        Logger.debug("JAVA:GPlayerActivity","currVol : " + mCurVol);
                        if (mCurVol <= 0) {
                            mCurVol = 0;
                        } else {
                            if (mCurVol >= 15) {
                                mCurVol = 15;
                            }
                        }
                        int volume = Math.round(mCurVol * mMaxVol / 15.0f);
                        audioManager.setStreamVolume(
                                AudioManager.STREAM_MUSIC, volume, 0);
                        if (controlLayout.getVisibility() == View.VISIBLE) {
                            brightnessLayout.setVisibility(View.GONE);
                            volumeInfoLayout.setVisibility(View.GONE);
                            brightnessInfoLayout.setVisibility(View.GONE);
                        } else {
                            brightnessLayout.setVisibility(View.GONE);
                            // The volume overlay is not shown on top of a visible brightness info
                            // layout.
                            if (brightnessInfoLayout.getVisibility() != View.VISIBLE) {
                                volumeInfoLayout.setVisibility(View.VISIBLE);
                            }

                            volumeProgress.setProgress(volume);
                            volumeSeekBar.setProgress(volume);
                        }
                        if (volume >= 1) {
                            notifyIcon.setImageResource(DrawableRes.bul_sound);
                        } else {
                            notifyIcon
                                    .setImageResource(DrawableRes.bul_sound_off);
                        }
                        currentTimeView.setText(volume + "");
                        notifySubText.setText("");
                        notifySubText.setVisibility(View.GONE);

                        uiHandler
                                .sendEmptyMessageDelayed(
                                        com.solnezo.common.player.ControlCode.NOTIFY_CLEAR
                                                .getCode(), 1500);
                    }
                    break;
                }
                case PLAYER_SPEED_CHANGE: {
                    if (glPlayer != null && msg.obj != null) {
                        uiHandler.removeMessages(com.solnezo.common.player.ControlCode.NOTIFY_CLEAR.getCode());
                        float delta = (Float) msg.obj;
                        // Speed is worked on a 0..100 scale where 100 means 2.0x, and a drag of
                        // heightPixels/100 pixels moves it by one unit (0.02x). It is then
                        // converted back and clamped to [0.5, 2.0]. For example, with a height of
                        // 1000 px and a speed of 1.0: 1.0 becomes 50, a 50 px drag adds 5 to give
                        // 55, and 55 converts back to 1.1.
                        playSpeed = (playSpeed * 100.0f) / 2.0f;
                        playSpeed += delta
                                / (displayMetrics.heightPixels / 100.0f);
                        playSpeed = (playSpeed * 2.0f) / 100.0f;
                        if (playSpeed <= 0.5) {
                            playSpeed = 0.5f;
                        } else {
                            if (playSpeed >= 2.0) {
                                playSpeed = 2.0f;
                            }
                        }
                        glPlayer.setPlaySpeed(playSpeed);

                        currentTimeView.setText(String.format("%.1f", playSpeed));
                        notifySubText.setText("");
                        notifySubText.setVisibility(View.GONE);

                        progressHandler.sendEmptyMessage(0);

                        uiHandler
                                .sendEmptyMessageDelayed(
                                        com.solnezo.common.player.ControlCode.NOTIFY_CLEAR
                                                .getCode(), 1500);
                    }
                    break;
                }
                case GESTURE_PLAYTIME_UP_DOWN: {
                    // arg1 is an offset in ms from the current position. Unlike the left/right
                    // gesture, the target is not clamped here.
                    pausePlayback();
                    int seekStepMs = msg.arg1;

                    if (mediaPlayer != null) {
                        seekStepMs += mediaPlayer.getCurrentPosition();
                    } else if (glPlayer != null) {
                        seekStepMs += glPlayer.getCurrentPosition();
                    }
                    seekTo(seekStepMs);
                    syncSeekTime();

                    audioController.onSeekPerformed();

                    uiHandler.sendEmptyMessageDelayed(
                            com.solnezo.common.player.ControlCode.NOTIFY_CLEAR.getCode(), 50);
                    break;

                }
                case GESTURE_PLAYTIME_LEFT_RIGHT: {
                    isSeeking = true;
                    // arg2: 2 = gesture started, 1 = gesture finished
                    if (msg.arg2 == 2) {

                        // At gesture start the position is only recorded, with no seek.
                        pausePlayback();
                        if (mediaPlayer != null) {
                            mCurPlayTime = mediaPlayer
                                    .getCurrentPosition();
                        } else if (glPlayer != null) {
                            mCurPlayTime = glPlayer.getCurrentPosition();
                        }
                        mGestureCallbackStartTime = mCurPlayTime;
                        break;
                    }

                    // arg1 is an offset from the current player position, and the target is
                    // clamped to [0, durationMs].
                    int seekStepMs = msg.arg1;

                    int curTime = 0;
                    if (mediaPlayer != null) {
                        curTime = mediaPlayer.getCurrentPosition();
                    } else if (glPlayer != null) {
                        curTime = glPlayer.getCurrentPosition();
                    }
                    seekStepMs += curTime;
                    if (seekStepMs < 0) {
                        seekStepMs = 0;
                    } else {
                        if (seekStepMs > durationMs) {
                            seekStepMs = durationMs;
                        }
                    }
                    showSeekPreview(seekStepMs);
                    // Seeks mid-drag only when the target is more than 500 ms from the previous
                    // message's target; the preview updates every time. Steps that each stay under
                    // 500 ms do not seek until the gesture ends.
                    if (Math.abs(seekStepMs - mCurPlayTime) > 500) {
                        pausePlayback();
                        seekTo(seekStepMs);
                    }

                    audioController.onSeekPerformed();

                    // Holds the last target rather than the real position, so the 500 ms test
                    // above always compares two consecutive targets.
                    mCurPlayTime = seekStepMs;

                    // On finish the seek is always done, even for a small move. mCurPlayTime is
                    // then reset and the overlay is cleared after 1.5 s.
                    if (msg.arg2 == 1) {
                        isSeeking = false;
                        pausePlayback();
                        seekTo(seekStepMs);
                        syncSeekTime();
                        mCurPlayTime = 0;
                        uiHandler
                                .sendEmptyMessageDelayed(
                                        com.solnezo.common.player.ControlCode.NOTIFY_CLEAR
                                                .getCode(), 1500);
                    }
                    break;
                }
                case NOTIFY_CLEAR: {
                    hideSeekOverlay();
                    break;
                }
                case GESTURE_SUBTITLE_SYNC: {
                    if (msg.obj != null) {
                        uiHandler.removeMessages(com.solnezo.common.player.ControlCode.NOTIFY_CLEAR.getCode());

                        // The horizontal drag is accumulated with its sign inverted and scaled by
                        // 5. An accumulated -249 rounds to -200 ms, shown as -0.2 s, and it is
                        // saved on every change.
                        mWeightCurX += (Float) msg.obj * (-5.0f);

                        // round the subtitle offset to 100 ms steps
                        subtitleSync = Math.round(mWeightCurX / 100.0f) * 100;
                        Logger.debug("JAVA:GPlayerActivity","subtitle weight : " + subtitleSync);
                        saveSubtitleSync();

                        final String fmt = getString(StringResourceIds.txt_subtitle_sync);
                        final String val = String.format(fmt, subtitleSync / 1000.0f);
                        currentTimeView.setText(val);

                        uiHandler.sendEmptyMessageDelayed(
                                com.solnezo.common.player.ControlCode.NOTIFY_CLEAR.getCode(),
                                1500);

                    }
                    break;
                }
                case SCREEN_CAPTURE:
                    final boolean success = msg.arg1 == 1; // success means 1
                    // Cancels the previous toast so only one screenshot message shows. It sits 10
                    // dp above the bottom.
                    if (mToast != null) {
                        mToast.cancel();
                    }
                    if (success) {
                        mToast = Toast.makeText(this, StringResourceIds.txt_save_screenshot,
                                Toast.LENGTH_SHORT);
                        mToast.setGravity(Gravity.BOTTOM | Gravity.CENTER, 0, (int) (10 * displayMetrics.density));
                        mToast.show();
                    } else {
                        mToast = Toast.makeText(this, StringResourceIds.txt_fail_screenshot,
                                Toast.LENGTH_SHORT);
                        mToast.setGravity(Gravity.BOTTOM | Gravity.CENTER, 0, (int) (10 * displayMetrics.density));
                        mToast.show();
                    }
                    break;
                case PLAYER_LOCK_HIDE: {
                    lockIcon.setVisibility(View.GONE);
                    break;
                }

                default:
                    break;
            }
        }
    }

}
