package com.fenmevik.activities;

import android.content.Intent;
import android.database.sqlite.SQLiteDatabase;
import android.media.MediaPlayer;
import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.animation.AnimationUtils;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.solnezo.common.data.IntPair;
import com.solnezo.common.data.Selection;
import com.solnezo.common.dialog.ChooserCallback;
import com.solnezo.common.dialog.ConfirmCallback;
import com.solnezo.common.dialog.FragmentDialogChooser;
import com.solnezo.common.dialog.FragmentDialogConfirm;
import com.solnezo.common.player.ControlCode;
import com.solnezo.common.player.PlayerSettings;
import com.solnezo.common.view.SubtitleInfoExListView;
import com.fenmevik.filelist.dao.CodecInfo;
import com.fenmevik.filelist.dao.MediaInfo;
import com.fenmevik.filelist.dao.VideoFileInfo;
import com.fenmevik.filelist.database.PlayInfoDbHelper;
import com.fenmevik.gomplayer.AppContext;
import com.fenmevik.gomplayer.R;
import com.fenmevik.player.playback.PlayThread;
import com.fenmevik.player.playback.RepeatListAdapter;
import com.fenmevik.player.opengl.GLPlayer;
import com.fenmevik.player.popup.GPopupPlayer;
import com.fenmevik.player.popup.WeakHandler;
import com.fenmevik.utils.CommonUtil;
import com.fenmevik.utils.DbUtil;

import java.io.File;
import java.util.ArrayList;
import java.util.Locale;

/**
 * Player screen that runs on either MediaPlayer (decode type 0) or GLPlayer (decode type 1); most
 * actions check which of the two is set.
 */
public class GPlayerActivity extends FragmentActivity implements View.OnClickListener {
    private static final int REQUEST_CODE_SUBTITLE_OPTION = 205;
    public static final String SINGLE_RUN_EXTRA = "single_run";
    public static final String ACTION_REMOTE_KEYCODE_HEADSETHOOK = "com.fenmevik.REMOTE_KEYCODE_HEADSETHOOK";

    private static final int REQUEST_CODE = 101;

    private static final int REQUEST_CODE_FILE_PICK = 102;

    private static final int REQUEST_CONFIRM_DECODE = 106;

    RelativeLayout controlLayout;
    RelativeLayout bottomLayout;

    private LinearLayout mControlLayout;

    private ImageButton displayRateButton;

    private ImageView lockIcon;

    ImageButton fullscreenButton;

    View preferenceView;

    public String filePath = "";
    boolean isNetworkSource = false;
    /**
     * -1 is the initial value before any position is known.
     */
    long mSavedPosition = -1L;
    int filePosition = -1;
    int callFragment = -1;
    final PlaybackMessageHandler uiHandler = new PlaybackMessageHandler(
            this);
    private final MessageForwardHandler mGestureHandler = new MessageForwardHandler(
            this);

    private boolean hasPlaylist;
    public WeakHandler<GPlayerActivity> mProgressCallback = new PlayerProgressHandler(this, this);

    private boolean isPopupMode;
    private int displayRateFlag;

    private int orientationFlag;

    private PlayInfoDbHelper currentFileInfo = null;
    public SQLiteDatabase database = null;

    private LinearLayout mSlideMenuBottom;

    private boolean bottomPanelShown = false;
    private boolean mInfoShown = false;

    private LayoutInflater layoutInflater;

    // Media Player
    MediaPlayer mediaPlayer;
    GLPlayer glPlayer;
    boolean isRestartPending = false;

    private int mSubtitleTrackIndex;
    private ListView mRepeatListView;
    private RepeatListAdapter listAdapter;
    /**
     * Holds up to three repeat ranges; see the repeat-add button.
     */
    ArrayList<IntPair> mRepeatRanges;

    // Subtitles
    private SubtitleInfoExListView mSubtitleListView;
    private int mSubtitleEncodingFlag;

    private int mSubtitleSourceFlag;
    LinearLayout currentSidePanel = null;

    // Parameters
    private int lastPlayPosition;
    /**
     * Used as the popup start position when no player exists.
     */
    private int lastKnownPosition = 0;
    int subtitleSyncMs = 0;
    double audioSync = 0.0;
    float playbackSpeed = 1.0f;
    int audioTrackIndex = 0;
    int mSubtitleType = 240;

    String externalSubtitlePath = null;
    boolean gestureEnabled = false;
    private boolean isLocked = false;

    // Flags
    private boolean dbSaved = false;
    boolean finishing = false;
    boolean closeRequested = false;
    boolean isSeeking = false;
    boolean closeMovieOnFinish = false;
    int mDecodeType;
    int playlistPosition;
    private boolean mHardwareDecodeOn;
    PlayThread mProgressUpdater;
    int mSleepTimerIndex = 0;
    boolean mWasPlaying = false;

    ConfirmCallback confirmDialogListener = new PlayerConfirmCallback(this);
    ChooserCallback mChooserListener = new PlayerChooserCallback(this);

    /**
     * Language is applied first so strings and arrays loaded below use the chosen locale.
     */
    @Override
    public void onClick(View v) {
        CommonUtil.applyLanguageSetting(getBaseContext());

        if(v.getId() == R.id.ib_player_sleep_timer){
            // Request code 205 identifies the sleep-timer choice in mChooserListener.
            FragmentDialogChooser.newInstance(mChooserListener, REQUEST_CODE_SUBTITLE_OPTION, R.string.TITLE_SLEEP_TIMER, R.array.array_sleep_timer, mSleepTimerIndex, 1, true).showDialog(getSupportFragmentManager(), "DIALOG_CHOOSER_SLEEP_TIMER");
        } else if ((v.getId() == R.id.btn_player_close)) {
            closeRequested = true;
            finishProcess2();
        } else if (v.getId() == R.id.btn_more) {
            if (mControlLayout.getVisibility() == View.VISIBLE) {
                setMoreMenuVisible(false);
            } else {
                setMoreMenuVisible(true);
            }
            // Unlike the play and seek buttons, a pending auto-hide is not removed first, so
            // repeated taps can queue several.
            uiHandler.sendEmptyMessageDelayed(ControlCode.UICONTROL_ONOFF.getCode(), 5000L);
        } else if (v.getId() == R.id.btn_more_show_guide) {
            // Position and play state are kept before pausing for the guide, and isRestartPending
            // marks that playback was interrupted.
            isRestartPending = true;

            // Get the current file information
            if (mediaPlayer != null) {
                filePosition = mediaPlayer.getCurrentPosition();
                mWasPlaying = mediaPlayer.isPlaying();
            } else if (glPlayer != null) {
                filePosition = glPlayer.getCurrentPosition();
                mWasPlaying = glPlayer.isPlaying();
            }
            pausePlayback();
            showQuickGuide();

            uiHandler.sendEmptyMessage(ControlCode.UICONTROL_ONOFF.getCode());
        } else if (v.getId() == R.id.btn_more_subtitle) {
            uiHandler.sendEmptyMessage(ControlCode.UICONTROL_ONOFF.getCode());
            setSubtitleSettingsVisible(true);
        } else if (v.getId() == R.id.buttonNegative) {
            uiHandler.sendEmptyMessage(ControlCode.UICONTROL_ONOFF.getCode());
            setSubtitleSettingsVisible(false);
        } else if (v.getId() == R.id.btn_more_screen) {
            uiHandler.sendEmptyMessage(ControlCode.UICONTROL_ONOFF.getCode());
            showScreenOptions();
        } else if (v.getId() == R.id.btn_more_audio) {
            uiHandler.sendEmptyMessage(ControlCode.UICONTROL_ONOFF.getCode());

            // Without GLPlayer, audio options are not available. Switching is offered only when
            // the file's codecs are known. Missing media info gives a toast instead.
            if (glPlayer == null) {
                boolean useDecoderChange = false;

                MediaInfo pInfo = getMediaInfo();
                if (pInfo == null || pInfo.getCodecNames() == null) {
                    useDecoderChange = true;
                } else {
                    // The codec scan runs only when the setting is 0. Any other value leaves
                    // useDecoderChange false for known codec lists, so the switch dialog is
                    // offered.
                    if (PlayerSettings.getUseOutCodec(getBaseContext()) == 0) {
                        codectest: for (int j = 0; j < pInfo.getCodecNames().length; j++) {
                            String codec = pInfo.getCodecNames()[j]
                                    .toLowerCase();
                            // The first codec matching this list stops the scan and turns the
                            // switch dialog into a "not supported" toast.
                            if ("unknown".equalsIgnoreCase(codec)
                                    || "ac3".equalsIgnoreCase(codec)
                                    || "eac3".equalsIgnoreCase(codec)
                                    || "dca".equalsIgnoreCase(codec)
                                    || "dts".equalsIgnoreCase(codec)
                                    || "truehd".equalsIgnoreCase(codec)) {
                                useDecoderChange = true;
                                break codectest;
                            }
                        }
                    }
                }

                if (useDecoderChange) {
                    Toast.makeText(this, R.string.toast_not_support_audio,
                            Toast.LENGTH_SHORT).show();
                } else {
                    // Request code 101 identifies the audio case in confirmDialogListener; the
                    // speed case uses 100.
                    FragmentDialogConfirm.newInstance(
                            confirmDialogListener, REQUEST_CODE,
                            R.string.dialog_common_title,
                            R.string.dialog_not_support_hw_mode,
                            R.string.dialog_cancel,
                            R.string.dialog_btn_change).showDialog(
                            getSupportFragmentManager(), "confirm_dlg");

                    // The current play state is kept in mWasPlaying before pausing while the
                    // dialog is open.
                    mWasPlaying = mediaPlayer.isPlaying();
                    if (mWasPlaying) {
                        mediaPlayer.pause();
                    }
                }
            } else {
                showAudioOptions();
            }
        } else if (v.getId() == R.id.btn_more_speed) {
            uiHandler.sendEmptyMessage(ControlCode.UICONTROL_ONOFF.getCode());

            if (glPlayer == null) {
                boolean useDecoderChange = false;

                MediaInfo pInfo = getMediaInfo();
                if (pInfo == null || pInfo.getCodecNames() == null) {
                    useDecoderChange = true;
                } else {
                    if (PlayerSettings.getUseOutCodec(getBaseContext()) == 0) {
                        codectest: for (int j = 0; j < pInfo.getCodecNames().length; j++) {
                            String codec = pInfo.getCodecNames()[j]
                                    .toLowerCase();
                            if ("unknown".equalsIgnoreCase(codec)
                                    || "ac3".equalsIgnoreCase(codec)
                                    || "eac3".equalsIgnoreCase(codec)
                                    || "dca".equalsIgnoreCase(codec)
                                    || "dts".equalsIgnoreCase(codec)
                                    || "truehd".equalsIgnoreCase(codec)) {
                                useDecoderChange = true;
                                break codectest;
                            }
                        }
                    }
                }

                if (useDecoderChange) {
                    Toast.makeText(this, R.string.toast_not_support_speed,
                            Toast.LENGTH_SHORT).show();
                } else {
                    // Request code 100 marks this as the speed case, distinct from the audio case
                    // (101).
                    FragmentDialogConfirm.newInstance(
                            confirmDialogListener, 100,
                            R.string.dialog_common_title,
                            R.string.dialog_not_support_hw_mode,
                            R.string.dialog_cancel,
                            R.string.dialog_btn_change).showDialog(
                            getSupportFragmentManager(), "confirm_dlg");

                    mWasPlaying = mediaPlayer.isPlaying();
                    if (mWasPlaying) {
                        mediaPlayer.pause();
                    }
                }
            } else {
                showPlaybackOptions();
            }
        } else if (v.getId() == R.id.btn_more_pop) {
            // The popup player receives the position and decoder of whichever player is active: 0
            // for MediaPlayer, 1 for GLPlayer. With neither, it gets lastKnownPosition and the
            // stored decode type.
            int lastPostion;
            int decodeType;
            if (mediaPlayer != null) {
                lastPostion = mediaPlayer.getCurrentPosition();
                decodeType = 0;
            } else if (glPlayer != null) {
                lastPostion = glPlayer.getCurrentPosition();
                decodeType = 1;
            } else {
                lastPostion = lastKnownPosition;
                decodeType = PlayerSettings.getDecodeType(getBaseContext());
            }

            // These flags are set before finishProcess2 so it treats this as a requested close,
            // not a normal finish.
            finishing = false;
            closeRequested = true;

            // The result must be set before finishing, so the caller learns that playback moved to
            // the popup.
            setResult(RESULT_OK, new Intent().putExtra(
                    getString(R.string.KEY_POPUP_CALLED), true));
            finishProcess2();
            GPopupPlayer.startPlayer(getApplicationContext());

            Bundle intentBundle = new Bundle();
            intentBundle.putString(getString(R.string.KEY_FILE_PATH), filePath);
            intentBundle.putInt(getString(R.string.KEY_FILE_POSITION),
                    lastPostion);

            intentBundle.putInt("intent_call_fragment", callFragment);


            // Subtitle path, type and selection are passed only for network sources.
            if (isNetworkSource) {
                intentBundle.putString(getString(R.string.KEY_SUBTITLE_PATH),
                        externalSubtitlePath);

                intentBundle.putInt(getString(R.string.KEY_SUBTITLE_TYPE),
                        mSubtitleType);

                if (mSubtitleListView != null) {
                    Selection selection = mSubtitleListView
                            .getSelectedSubtitleIndexs();
                    if (selection == null) { // 선택된 자막이 없을 시에는 넘겨주지 않는다.
                    } else {
                        intentBundle.putInt("SubtitleIndex", selection.index);
                        intentBundle
                                .putIntegerArrayList(
                                        "SubtitleLanguageIndex",
                                        selection.indices);
                    }
                }
            }
            // Sync, audio offset and speed are passed so the popup continues with the same
            // adjustments.
            intentBundle.putInt(
                    getString(R.string.KEY_SUBTITLE_SYNC_ADJUSTMENT),
                    subtitleSyncMs);
            intentBundle.putDouble("audioSync", audioSync);
            intentBundle.putFloat("playSpeed", playbackSpeed);
            intentBundle.putInt(getString(R.string.KEY_DECODE_TYPE),
                    decodeType);
            GPopupPlayer.startPlayerWithExtras(getApplicationContext(),
                    intentBundle);

        } else if (v.getId() == R.id.btn_play) {
            // Removing and reposting keeps the controls on screen for 5 s after the most recent
            // tap.
            uiHandler.removeMessages(ControlCode.UICONTROL_ONOFF.getCode());
            togglePlayback(true);
            uiHandler.sendEmptyMessageDelayed(ControlCode.UICONTROL_ONOFF.getCode(),
                    5000L);
        } else if (v.getId() == R.id.btn_previous) {
            // The pending auto-hide is removed first. It is reposted only when gestures are
            // enabled, so with gestures off the controls are not hidden by this tap.
            uiHandler.removeMessages(ControlCode.UICONTROL_ONOFF.getCode());
            int skipTime = PlayerSettings.getSeekIntervalTime(getBaseContext());

            if (gestureEnabled) {
                // isSeeking blocks a second seek while one is in flight. The flag is set here and
                // cleared elsewhere.
                if (!isSeeking) {
                    isSeeking = true;
                    if (mediaPlayer != null) {
                        // The interval is in seconds and is converted to milliseconds, then
                        // clamped at the start. For example, 3000 ms minus 10 s gives -7000, which
                        // becomes 0.
                        int pos = mediaPlayer.getCurrentPosition()
                                - (skipTime * 1000);
                        if (pos < 0) {
                            pos = 0;
                        }
                        seekTo(pos);
                    } else if (glPlayer != null) {
                        // GLPlayer is paused and given 100 ms on the UI thread before the seek.
                        pausePlayback();
                        int pos = glPlayer.getCurrentPosition()
                                - (skipTime * 1000);
                        if (pos < 0) {
                            pos = 0;
                        }
                        try {
                            Thread.sleep(100);
                        } catch (InterruptedException ie) {
                        }
                        seekTo(pos);
                    }
                    syncSeekTime();
                }

                uiHandler.sendEmptyMessageDelayed(ControlCode.UICONTROL_ONOFF.getCode(),
                        5000L);
            }
        } else if (v.getId() == R.id.btn_next) {
            uiHandler.removeMessages(ControlCode.UICONTROL_ONOFF.getCode());
            int skipTime = PlayerSettings.getSeekIntervalTime(getBaseContext());
            if (gestureEnabled) {
                if (!isSeeking) {
                    isSeeking = true;
                    if (mediaPlayer != null) {
                        int pos = mediaPlayer.getCurrentPosition();
                        int duration = mediaPlayer.getDuration();
                        // Clamped at the end. For example, 95000 ms plus 10 s against a duration
                        // of 100000 gives 100000.
                        pos += (skipTime * 1000);
                        if (pos >= duration) {
                            pos = duration;
                        }

                        try {
                            Thread.sleep(100);
                        } catch (InterruptedException ie) {
                        }
                        seekTo(pos);

                    } else if (glPlayer != null) {
                        pausePlayback();

                        int pos = glPlayer.getCurrentPosition();
                        int duration = glPlayer.getDuration();
                        pos += (skipTime * 1000);
                        if (pos >= duration) {
                            pos = duration;
                        }
                        seekTo(pos);
                    }
                    syncSeekTime();
                }

                uiHandler.sendEmptyMessageDelayed(ControlCode.UICONTROL_ONOFF.getCode(),
                        5000L);
            }
        } else if (v.getId() == R.id.btn_orientation) {
            uiHandler.removeMessages(ControlCode.UICONTROL_ONOFF.getCode());
            // Toggles between the first two entries of flag_orientation. Any other current value
            // becomes entry 0.
            if (orientationFlag == Integer.parseInt(getResources()
                    .getStringArray(R.array.flag_orientation)[0])) {
                orientationFlag = Integer
                        .parseInt(getResources().getStringArray(
                                R.array.flag_orientation)[1]);
            } else {
                orientationFlag = Integer
                        .parseInt(getResources().getStringArray(
                                R.array.flag_orientation)[0]);
            }

            changeDisplayOrientation2();
            uiHandler.sendEmptyMessageDelayed(ControlCode.UICONTROL_ONOFF.getCode(),
                    5000L);
        } else if (v.getId() == R.id.btn_display_rate) {
            uiHandler.removeMessages(ControlCode.UICONTROL_ONOFF.getCode());
            // Same two-entry toggle. Entry 1 shows the "full" icon and entry 0 the "default" icon.
            if (displayRateFlag == Integer.parseInt(getResources()
                    .getStringArray(R.array.flag_display_rate)[0])) {
                displayRateFlag = Integer
                        .parseInt(getResources().getStringArray(
                                R.array.flag_display_rate)[1]);
                displayRateButton.setImageResource(R.drawable.control_screen_full);
            } else {
                displayRateFlag = Integer
                        .parseInt(getResources().getStringArray(
                                R.array.flag_display_rate)[0]);
                displayRateButton
                        .setImageResource(R.drawable.control_screen_default);
            }
            changeDisplayRate();
            uiHandler.sendEmptyMessageDelayed(ControlCode.UICONTROL_ONOFF.getCode(),
                    5000L);
        } else if (v.getId() == R.id.btn_slidmenu) {

            if (!bottomPanelShown) {
                bottomPanelShown = true;

                if (mControlLayout.getVisibility() == View.VISIBLE) {
                    mControlLayout.setVisibility(View.GONE);
                }

                bottomLayout.setVisibility(View.VISIBLE);
                mSlideMenuBottom.setVisibility(View.VISIBLE);

                bottomLayout.startAnimation(AnimationUtils.loadAnimation(this, R.anim.slide_in_right));
                fullscreenButton.startAnimation(AnimationUtils.loadAnimation(
                        this, R.anim.slide_in_right));

                bottomLayout.bringToFront();

                // The progress thread is created once and reused on later openings.
                if (mProgressUpdater == null) {
                    mProgressUpdater = new PlayThread(
                            mProgressCallback, 100);
                    mProgressUpdater.start();
                }
                // The repeat list adapter is created here only when there is a playlist.
                if (hasPlaylist) {
                    if (listAdapter == null) {
                        listAdapter = new RepeatListAdapter(this,
                                R.layout.listitem_repeat, mRepeatRanges);
                        mRepeatListView.setAdapter(listAdapter);
                    }
                }

            } else if (bottomPanelShown) {
                bottomPanelShown = false;

                // Closing clears the callback's reference but does not stop the thread.
                // mProgressUpdater stays set, so reopening starts no second thread.
                mProgressCallback.clearReference();
                bottomLayout.startAnimation(AnimationUtils.loadAnimation(this, R.anim.slide_out_right));
                bottomLayout.setVisibility(View.GONE);

                mSlideMenuBottom.setVisibility(View.GONE);

                if (controlLayout.getVisibility() == View.GONE) {
                    fullscreenButton.setVisibility(View.GONE);
                }

                if (mProgressUpdater != null) {
                    mProgressCallback.clearReference();
                }
            }
        } else if (v.getId() == R.id.btn_repeat_add) {
            if (mRepeatRanges == null) {
                mRepeatRanges = new ArrayList<IntPair>();
            }

            // Without a playlist the ranges start empty on each tap. With one they are reloaded
            // from the database for filePath.
            if (!hasPlaylist) {
                mRepeatRanges.clear();

            } else {
                mRepeatRanges = DbUtil.loadRepeatArray(database, filePath);
            }

            // The adapter is built once with the list that exists at that moment; later taps only
            // use the existing adapter.
            if (listAdapter == null) {
                listAdapter = new RepeatListAdapter(this, R.layout.listitem_repeat, mRepeatRanges);
                mRepeatListView.setAdapter(listAdapter);
            }

            // At most three repeat ranges exist. A new empty (0,0) slot is added only when every
            // existing slot has both ends above zero. For example, one slot holding (0,0) gives
            // the toast instead of a second slot.
            if (listAdapter.getCount() < 3) {

                if (listAdapter.getCount() == 0) {
                    listAdapter.insertSection(0, new IntPair(0, 0));
                } else if (listAdapter.getCount() == 1) {
                    if (listAdapter.getSection(0).first > 0
                            && listAdapter.getSection(0).second > 0) {
                        listAdapter.insertSection(1, new IntPair(0, 0));
                        loadStoredItems();
                    } else {
                        Toast.makeText(this, R.string.toast_repeat_add,
                                Toast.LENGTH_SHORT).show();
                    }
                } else if (listAdapter.getCount() == 2) {
                    if (listAdapter.getSection(0).first > 0
                            && listAdapter.getSection(0).second > 0
                            && listAdapter.getSection(1).first > 0
                            && listAdapter.getSection(1).second > 0) {
                        listAdapter.insertSection(2, new IntPair(0, 0));
                        loadStoredItems();
                    } else {
                        Toast.makeText(this, R.string.toast_repeat_add,
                                Toast.LENGTH_SHORT).show();
                    }
                }
            } else {
                // With three slots, a complete third slot leads either to loadRepeatRange and the
                // "over" toast (all complete) or to loadStoredItems and the "add" toast (an
                // earlier slot incomplete). An incomplete third slot only gives the "over" toast.
                if (listAdapter.getSection(2).first > 0
                        && listAdapter.getSection(2).second > 0) {

                    if (listAdapter.getSection(0).first > 0
                            && listAdapter.getSection(0).second > 0
                            && listAdapter.getSection(1).first > 0
                            && listAdapter.getSection(1).second > 0) {
                        loadRepeatRange();
                        Toast.makeText(this, R.string.toast_repeat_over,
                                Toast.LENGTH_SHORT).show();
                    } else {
                        loadStoredItems();
                        Toast.makeText(this, R.string.toast_repeat_add,
                                Toast.LENGTH_SHORT).show();
                    }

                } else {
                    Toast.makeText(this, R.string.toast_repeat_over,
                            Toast.LENGTH_SHORT).show();
                }
            }

            listAdapter.notifyDataSetChanged();
        } else if (v.getId() == R.id.btn_lock) {
            isLocked = true;
            onTouchEvent(null);
        } else if (v.getId() == R.id.iv_control_lock) {
            lockIcon.setVisibility(View.GONE);
            isLocked = false;
            // Unlocking posts a single-tap gesture so the handler reacts as to a tap.
            uiHandler.sendEmptyMessage(ControlCode.GESTURE_SINGLE_TAP.getCode());
        } else if (v.getId() == R.id.btn_screenshot) {
            // Screenshots are not offered for network sources and are ignored while finishing.
            if (isNetworkSource) {
                Toast.makeText(
                        this,
                        R.string.warning_not_support_streamingmode,
                        Toast.LENGTH_SHORT).show();
            } else {
                if (finishing) {
                } else {
                    int tWidth = 640;
                    int tHeight = 480;
                    int currentPosition = 0;

                    if (mediaPlayer != null) {
                        tWidth = mediaPlayer.getVideoWidth();
                        tHeight = mediaPlayer.getVideoHeight();
                        currentPosition = mediaPlayer.getCurrentPosition();
                    } else if (glPlayer != null) {
                        tWidth = glPlayer.getVideoWidth();
                        tHeight = glPlayer.getVideoHeight();
                        currentPosition = glPlayer.getCurrentPosition();
                    }

                    // A capture needs a player and a position past zero. With no player,
                    // currentPosition stays 0, so the 640x480 defaults never reach the capture.
                    if (currentPosition > 0) {
                        // openMovie is called at most once per session: closeMovieOnFinish is set
                        // only when it returns a non-negative result, and a set flag skips the
                        // call on later captures.
                        if (!closeMovieOnFinish
                                && GMainActivity.openMovie(filePath) >= 0) {
                            closeMovieOnFinish = true;
                        }

                        ScreenshotCaptureRunnable capture = new ScreenshotCaptureRunnable(
                                this, uiHandler, tWidth, tHeight,
                                currentPosition);

                        // The capture runs on the shared single-thread executor, off the UI
                        // thread. Captures queued by repeated taps run one after another.
                        AppContext.getSingleExecutor().execute(capture);
                    }
                }
            }
        } else if (v.getId() == R.id.ll_innerview_no_subtitle){
            // Network sources keep the subtitle flag only in memory. Local files store it in the
            // database for the path.
            if (isNetworkSource) {
                mSubtitleType = CommonUtil.setNibbleFlag(mSubtitleType, !CommonUtil.isTopNibbleFull(mSubtitleType));
            } else {
                DbUtil.setSubtitleType(database, getFilePath(), CommonUtil.setNibbleFlag(mSubtitleTrackIndex, !CommonUtil.isTopNibbleFull(mSubtitleTrackIndex)));
            }
            updateSubtitleVisibility();
            initSubtitle2();
        } else if (v.getId() == R.id.txt_innerview_subtitle_other) {
            setSubtitleSettingsVisible(false);
            launchSubtitleFinder();
        } else if (v.getId() == R.id.txt_innerview_subtitle_gom) {
            setSubtitleSettingsVisible(false);
            launchSubtitleDownload();
        } else if (v.getId() == R.id.ll_innerview_subtitle_shadow || v.getId() == R.id.txt_innerview_subtitle_shadow) {
            // The shadow setting is inverted and saved; the new value is also kept in
            // mHardwareDecodeOn.
            mHardwareDecodeOn = !PlayerSettings.isSubtitleShadow(getBaseContext());
            PlayerSettings.setSubtitleShadow(getBaseContext(), mHardwareDecodeOn);
            refreshSubtitleOption();
        } else if (v.getId() == R.id.txt_innerview_subtitle_text) {
            setSubtitleSettingsVisible(false);
            showSubtitleOptionPanel();
        } else if (v.getId() == R.id.txt_innerview_subtitle_sync) {
            if (isNetworkSource) {
                Toast.makeText(this,
                            R.string.warning_not_support_streamingmode, Toast.LENGTH_SHORT)
                        .show();
            } else {
                setSubtitleSettingsVisible(false);
                showSubtitleOptions();
            }
        } else if (v.getId() == R.id.txt_innerview_subtitle_encoding) {
            setSubtitleSettingsVisible(false);
            String title = getString(R.string.TITLE_SUBTITLE_ENCODING);
            String[] list = PlayerSettings.getFtpEncodingEntries(AppContext.getContext(), true);
            int defaultIndex = PlayerSettings.getSubtitleEncodingIndex(AppContext.getContext());
            // Request code 200 identifies the encoding choice in mChooserListener.
            FragmentDialogChooser.newInstance(mChooserListener, 200, title, list, defaultIndex, 1, false).showDialog(getSupportFragmentManager(), "DIALOG_CHOOSER_SUBTITLE_ENCODING");
        } else if (v.getId() == R.id.txt_change_decoding) {
            CommonUtil.applyLanguageSetting(getBaseContext());
            String title = getString(R.string.TITLE_CHANGE_DECODING);
            String[] list = getResources().getStringArray(R.array.array_decode_type);
            int defaultIndex = mDecodeType;
            // Request code 206 identifies the decoder choice. The player matching mDecodeType is
            // paused while the chooser is open, and its prior state is kept in mWasPlaying.
            FragmentDialogChooser.newInstance(mChooserListener, 206, title, list, defaultIndex, 1, true).showDialog(getSupportFragmentManager(), "DIALOG_CHOOSER_CHANGE_DECODER");

            if (mDecodeType == 0) {
                if (mediaPlayer != null) {
                    mWasPlaying = mediaPlayer.isPlaying();
                }
            } else if (mDecodeType == 1) {
                if (glPlayer != null) {
                    mWasPlaying = glPlayer.isPlaying();
                }
            }

            if (mWasPlaying) {
                if (mDecodeType == 0) {
                    if (mediaPlayer != null) {
                        mediaPlayer.pause();
                    }
                } else if (mDecodeType == 1) {
                    if (glPlayer != null) {
                        glPlayer.pausePlayback();
                    }
                }
            }
        } else if (v.getId() == R.id.btn_info) {
            uiHandler.sendEmptyMessage(ControlCode.UICONTROL_ONOFF.getCode());
            CommonUtil.applyLanguageSetting(getBaseContext());
            preferenceView.setVisibility(View.VISIBLE);
            preferenceView.bringToFront();
            preferenceView.setClickable(true);

            mInfoShown = true;

            // The bottom panel is closed so it does not cover the info panel.
            if(bottomPanelShown) {
                if(bottomLayout.getVisibility() == View.VISIBLE) {
                    bottomPanelShown = false;
                    bottomLayout.setVisibility(View.GONE);
                    fullscreenButton.setVisibility(View.GONE);
                }
            }

            TextView txtTitle = (TextView) preferenceView.findViewById(R.id.txt_innerview_preference_title);
            txtTitle.setText(getString(R.string.file_info));

            ImageButton btnInnerClose = (ImageButton) preferenceView.findViewById(R.id.btn_innerview_preference_close);
            TextView txtInitialize = (TextView) preferenceView.findViewById(R.id.txt_innerview_preference_initialize);
            txtInitialize.setVisibility(View.GONE);
            LinearLayout llInnerClose = (LinearLayout) preferenceView.findViewById(R.id.ll_innerview_preference_close);
            LinearLayout currentPanel = (LinearLayout) preferenceView.findViewById(R.id.ll_innerview_preference_contents);
            currentPanel.setVisibility(View.GONE);
            currentSidePanel = (LinearLayout) preferenceView.findViewById(R.id.ll_innerview_preference_contents_2);
            currentSidePanel.setVisibility(View.VISIBLE);
            // The side panel is rebuilt on each tap, so old content is removed first.
            currentSidePanel.removeAllViews();

            LinearLayout dummyLayout = new LinearLayout(this);
            LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT);
            dummyLayout.setLayoutParams(params);

            // dummyLayout is passed as root only to resolve the XML layout params. It is attached
            // explicitly below.
            LinearLayout infoRoot = (LinearLayout) layoutInflater.inflate(R.layout.innerview_media_info, dummyLayout, false);

            // 파일정보 설정.
            TextView infoName, infoPath, infoDate, infoDuration, infoSize, infoVCodec, infoVResolution, infoVFrameRate, infoVBitrate, infoACodec, infoASamplerate, infoABitrate, infoAChannel;
            infoName = (TextView) infoRoot.findViewById(R.id.info_filename);
            infoPath = (TextView) infoRoot.findViewById(R.id.info_filepath);
            infoDate = (TextView) infoRoot.findViewById(R.id.info_filedate);
            infoDuration = (TextView) infoRoot.findViewById(R.id.info_fileduration);
            infoSize = (TextView) infoRoot.findViewById(R.id.info_filesize);
            infoVCodec = (TextView) infoRoot.findViewById(R.id.info_video_codec);
            infoVResolution = (TextView) infoRoot.findViewById(R.id.info_video_resolution);
            infoVFrameRate = (TextView) infoRoot.findViewById(R.id.info_video_framerate);
            infoVBitrate = (TextView) infoRoot.findViewById(R.id.info_video_bitrate);
            infoACodec = (TextView) infoRoot.findViewById(R.id.info_audio_codec);
            infoASamplerate = (TextView) infoRoot.findViewById(R.id.info_audio_samplerate);
            infoABitrate = (TextView) infoRoot.findViewById(R.id.info_audio_bitrate);
            infoAChannel = (TextView) infoRoot.findViewById(R.id.info_audio_more);

            File file = new File(filePath);
            // 파일명 설정.
            infoName.setText(file.getName());
            // 파일 경로 설정.
            infoPath.setText(file.getParent());
            // 파일 업데이트 날짜 설정.
            infoDate.setText(CommonUtil.formatDateTime(file.lastModified()));
            // 파일 사이즈 설정.
            infoSize.setText(CommonUtil.formatFileSize(file.length()));

            MediaInfo mi = null;

            // 파일 플레이 시간.
            VideoFileInfo uf = DbUtil.getFileWithCodecsByPath(database, filePath);
            // A file missing from the database gives uf == null. Then neither video nor audio
            // details are shown.
            CodecInfo videoStream = uf != null ? uf.getVideoStream() : null;
            ArrayList<CodecInfo> audioStreams = uf != null ? uf.getAudioStreams() : null;

            mi = getMediaInfo(getBaseContext(), filePath);

            // Without a video stream record, a toast is shown and duration and video fields stay
            // empty.
            if (uf != null && videoStream != null) {
                // The stored duration is in milliseconds. For example, 125000 becomes 125 s before
                // formatting.
                infoDuration.setText(CommonUtil.formatDuration(uf
                        .getDuration() / 1000L));

                String infoVResolutionStr = String.format(Locale.getDefault(), "%d x %d", uf.getWidth(), uf.getHeight());
                String infoVCodecStr = videoStream.getCodecName();

                infoVResolution.setText(infoVResolutionStr);
                infoVCodec.setText(infoVCodecStr);
                if (mi != null) {
                    float frameRate = mi.getFrameRate();
                    // Values from MediaInfo are shown only when positive.
                    if (frameRate > 0) {
                        infoVFrameRate.setText(String.format(Locale.getDefault(), "%.2fFPS", frameRate));
                    }
                    int channelCount = mi.getChannelCount();
                    if (channelCount > 0) {
                        infoVBitrate.setText(CommonUtil.formatBitrate(channelCount));
                    }

                }
            } else {
                Toast.makeText(this, getString(R.string.txt_info_not_created), Toast.LENGTH_SHORT).show();
            }

            // audioStreams is non-null only when uf is non-null, so uf can be dereferenced inside
            // this block.
            if (audioStreams != null) {
                int audioIndex = uf.getSelectAudioStreamIndex();
                CodecInfo audioStream = null;

                // A selected index of zero or less falls back to the first stream and its codec
                // index, so the search below always matches at position 0. For example, streams
                // with codec indices 3 and 5 and a stored selection of 5 give position 1, shown as
                // "Audio Stream 1".
                if (audioIndex <= 0) {
                    audioStream = audioStreams.get(0);
                    audioIndex = audioStream.getCodecIndex();
                }
                // position of the selected stream in the list, used below as the stream number
                int audioIndex_Ani;
                int size = audioStreams.size();
                for (audioIndex_Ani = 0; audioIndex_Ani < size; audioIndex_Ani++) {
                    if (audioStreams.get(audioIndex_Ani).getCodecIndex() == audioIndex) {
                        audioStream = audioStreams.get(audioIndex_Ani);
                        break;
                    }
                }

                if (audioStream != null) {
                    infoASamplerate.setText(audioStream.getExtras());
                    String infoACodecStr = audioStream.getCodecName();

                    infoACodec.setText(infoACodecStr);
                    if (mi != null) {
                        // audioIndex_Ani is a list position, not a codec index, so the sample-rate
                        // array from MediaInfo is read by position. If the loop found no match it
                        // equals the list size here, but then audioStream is still null and this
                        // block is skipped.
                        int channel = mi.getSampleRates()[audioIndex_Ani];
                        if (channel > 0) {
                            infoABitrate.setText(CommonUtil.formatBitrate(channel));
                        }
                    }
                    infoAChannel.setText(String.format("Audio Stream %d", audioIndex_Ani));
                }
            }

            dummyLayout.addView(infoRoot);

            currentSidePanel.addView(dummyLayout);

            // The same listener serves both close controls of the panel.
            ShowViewClickListener listener = new ShowViewClickListener(this, txtInitialize);
            btnInnerClose.setOnClickListener(listener);
            llInnerClose.setOnClickListener(listener);
        }
    }

}
