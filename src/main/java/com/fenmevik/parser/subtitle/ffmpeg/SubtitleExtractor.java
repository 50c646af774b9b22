/*
 * Drives a native subtitle extraction library and hands each decoded subtitle line to an
 * ElementListener as HTML-like text. Public calls such as setDataSource and prepare post messages
 * to a StateHandler, and its handleStateMessage then runs the native open and prepare steps.
 * Static callback methods post their results back to that handler or to the playback and
 * completion handlers, all through the shared static instance. playerStatus is a bit set whose
 * flags are cleared as steps finish, and prepare waits until the SETDATA bit is clear. init must
 * succeed before setDataSource does anything, and close tears down the native side.
 */
package com.fenmevik.parser.subtitle.ffmpeg;

import android.app.Activity;
import android.content.Context;
import android.content.pm.PackageInfo;
import android.os.Message;
import android.widget.Toast;

import com.solnezo.common.player.AppConstants;
import com.solnezo.common.player.PlayerCommand;
import com.solnezo.common.player.PlayerSettings;
import com.solnezo.common.player.PlayerState;
import com.fenmevik.gomplayer.AppContext;
import com.fenmevik.gomplayer.CpuFeature;
import com.fenmevik.gomplayer.CpuFeatureLevel;
import com.fenmevik.gomplayer.StringResourceIds;
import com.fenmevik.parser.subtitle.SubtitleElement;
import com.fenmevik.parser.subtitle.listener.ElementListener;
import com.fenmevik.player.exception.PlayerException;
import com.fenmevik.utils.Logger;

import java.io.File;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class SubtitleExtractor {

	private static final String TAG = "JAVA:SubtitleExtractor";
	/**
	 * Matches a line of comma-separated fields: a leading label, two colon-separated timestamps,
	 * two free fields, three four-digit fields and two more free fields, followed by the rest of
	 * the line. callbackSubtitle keeps only groups 10 and 11 as the displayed text.
	 */
	private static final String SUBTITLE_PATTERN = "(^[^,]*:\\s[^,]*\\d?),((?:\\d+:)+(?:\\d+:)+(?:\\d+\\.)+(?:\\d+)),((?:\\d+:)+(?:\\d+:)+(?:\\d+\\.)+(?:\\d+)),((?:[^,]*)),((?:[^,]*)),((?:[0-9]{4})),((?:[0-9]{4})),((?:[0-9]{4})),((?:[^,]*)),((?:[^,]*))?((?:(?:[^,]*)\\,?)+)";
	/**
	 * Set by a successful init and cleared by close; every static callback reaches this object
	 * through it.
	 */
	static SubtitleExtractor instance = null;

	private Context context = null;

	private boolean initialized = false;
	private boolean openError = false;

	private ElementListener subtitleListener = null;

	/**
	 * Each Handler is built with the no-argument constructor, so it binds to the Looper of the
	 * thread constructing the extractor, and that thread must have one.
	 */
	private StateHandler stateHandler = new StateHandler(this);
	private CompletionHandler completionHandler = new CompletionHandler(this);
	private PlaybackHandler playbackHandler = new PlaybackHandler(this);

	private static boolean libraryLoaded = false;

	static {
		// Picks which ffmpeg build to load from the detected CPU level; any other level leaves
		// libraryLoaded false, and the context constructor then refuses to build.
		CpuFeatureLevel level = CpuFeatureLevel.fromCode(CpuFeature.detectCpuFeature());
		try {
			if (level == CpuFeatureLevel.ARMV7A_NEON) {
				int useOutCodec = PlayerSettings.getUseOutCodec(AppContext.getContext());
				// With the setting at 1, an external library is used only if its size matches this
				// exact byte count. A size mismatch falls back to the bundled library and resets
				// the setting to 0, while a missing file falls back without resetting it. Any
				// other setting value loads no ffmpeg here, but subtitle_extractor is still
				// loaded.
				if (useOutCodec == 1) {
					File f = new File(AppConstants.CODEC_ARMV7_DIR + "/libffmpeg.so");
					if(f.exists()) {
						if(f.length() == 10380044) {
							System.load(f.getAbsolutePath());		
						} else {
							System.loadLibrary("ffmpeg");
							PlayerSettings.setUseOutCodec(AppContext.getContext(), 0);
						}
					} else {
						System.loadLibrary("ffmpeg");
					}
				} else if (useOutCodec == 0) {
					System.loadLibrary("ffmpeg");
				}
				System.loadLibrary("subtitle_extractor");
				libraryLoaded = true;
			} else if (level == CpuFeatureLevel.ARMV7A_TEGRA2) {
				// Loads ffmpeg from the data directory of a separately installed package; if that
				// package is absent, the lookup throws and the catch below leaves libraryLoaded
				// false.
				PackageInfo pkgInfo = AppContext.getPackageManager().getPackageInfo("com.fenmevik.gomplayer.tegra2", 0);
				String dataPath = pkgInfo.applicationInfo.dataDir;
				System.load(dataPath + "/lib/libffmpeg.so");
				System.loadLibrary("subtitle_extractor");
				libraryLoaded = true;
			} else if (level == CpuFeatureLevel.ARMV6FPU || level == CpuFeatureLevel.ARMV6 || level == CpuFeatureLevel.ARM) {
				int useOutCodec = PlayerSettings.getUseOutCodec(AppContext.getContext());
				if (useOutCodec == 1) {
					File f = new File(AppConstants.CODEC_ARM_DIR + "/libffmpeg.so");
					if(f.exists()) {
						if(f.length() == 11149976) {
							System.load(f.getAbsolutePath());		
						} else {
							System.loadLibrary("ffmpeg");
							PlayerSettings.setUseOutCodec(AppContext.getContext(), 0);
						}
					} else {
						System.loadLibrary("ffmpeg");
					}
				} else if (useOutCodec == 0) {
					System.loadLibrary("ffmpeg");
				}
				System.loadLibrary("subtitle_extractor");
				libraryLoaded = true;
			} else {
				libraryLoaded = false;
			}
		} catch (Exception e) {
			libraryLoaded = false;
		} catch (Throwable e) {
			libraryLoaded = false;
		}
	}
	
	/**
	 * Skips the library check and init; setContext must be called before setDataSource will do
	 * anything.
	 */
	public SubtitleExtractor() {
		super();
	}
	
	public SubtitleExtractor(Context iContext) {
		super();
		
		if (libraryLoaded == false) {
			Exception e = new PlayerException("Cannot load library!!!");
			// sneakyThrow's type parameter is bound to RuntimeException here, so the checked
			// PlayerException escapes the constructor without a throws clause.
			throw SubtitleExtractor.<RuntimeException>sneakyThrow(e);
		}
		
		setContext(iContext);
	}

	public void setContext(Context iContext) {
		this.context = iContext;
		init();
	}

	/**
	 * A negative result from native initialisation finishes the hosting Activity; if the context
	 * is not an Activity, the cast failure is swallowed and the extractor just stays
	 * uninitialised.
	 */
	private void init() {
		if (context == null) {
			Logger.error(TAG, "Context is null. setContext(Context context), plz");
			return;
		}

		int ret = nativeinitExtractor();
		if (ret < 0) {
			Logger.error(TAG, "initBasicPlayer Error");
			try {
				((Activity) this.context).finish();
			} catch (Exception e) {
			}
		} else {
			Logger.verbose(TAG, "initBasicPlayer end");
			SubtitleExtractor.instance = this;
			initialized = true;
		}
	}

	/**
	 * Only the lower bound is clamped here; performSeek clamps the upper bound to the duration.
	 */
	public void seekTo(int secTime) {
		if (secTime < 0) {
			secTime = 0;
		}

		performSeek(secTime);
	}

	private int playerStatus = PlayerCommand.NoAction.getCode();

	/**
	 * Returns before the file is opened: the native open runs later, when the state handler
	 * processes DATASETTING, and its outcome arrives through callbackDataSetted.
	 */
	public int setDataSource(String path) {
		Logger.info(TAG, "setDataSource");
		
		if (!initialized) {
			return -1;
		}

		Message msg = stateHandler.obtainMessage();
		msg.what = PlayerState.DATASETTING.getCode();
		msg.obj = path;
		stateHandler.sendMessage(msg);

		return 0;
	}

	public void prepare() {
		Logger.info(TAG, "prepare");
		// Handled by the PREPARING case, which keeps reposting itself every 100 ms until the open
		// has succeeded.
		stateHandler.sendEmptyMessage(PlayerState.PREPARING.getCode());
	}

	public void close() {
		// Dropping queued state messages keeps a pending open or prepare from running against the
		// native extractor after it has been removed below.
		stateHandler.removeMessages(PlayerState.DATASETTING.getCode());
		stateHandler.removeMessages(PlayerState.DATASETTED.getCode());
		stateHandler.removeMessages(PlayerState.PREPARED.getCode());
		stateHandler.removeMessages(PlayerState.PREPARING.getCode());
		stateHandler.removeMessages(PlayerState.CLOSE.getCode());
		stateHandler.removeMessages(PlayerState.UNKNOWN.getCode());

		int status = playerStatus & PlayerCommand.FILEOPEN.getCode();
		Logger.verbose(TAG, "PLAYER_STATUS.FILEOPEN : " + PlayerCommand.FILEOPEN.getCode());
		Logger.verbose(TAG, "playerStatus & PLAYER_STATUS.FILEOPEN : " + status);
		// Stop and close are skipped when the last open reported an error.
		if (openError == false) {
			nativestopMovie();
			nativecloseMovie();
		}
		nativeremoveExtractor();
		SubtitleExtractor.instance = null;
		
		// Flag disable
		int closeRoutineFlag = PlayerCommand.CLOSE.getCode();
		playerStatus &= ~closeRoutineFlag;
		Logger.info(TAG, "end of closeRoutine");
	}

	public void stop() {
		nativestopMovie();
	}
	
	public void pause() {
		nativepause();
	}

	/**
	 * Clamps to the range from 0 to the duration: with a duration of 60000, a request of 90000
	 * seeks to 60000 and -5 seeks to 0.
	 */
	public void performSeek(int msec) {
		Logger.debug(TAG, "seekTo : " + msec);

		if (msec < 0) {
			msec = 0;
		} else if (msec >= getDuration()) {
			msec = getDuration();
		}

		nativeseekTo(msec);
		// While decoding, seek again and resume playback shortly after
		if (nativeisDecoding())
		{
			nativeseekTo(msec);
			playbackHandler.removeMessages(0);
			playbackHandler.sendEmptyMessageDelayed(0, 200);
		}
	}

	public int getDuration() {
		return nativegetDuration();
	}

	public void setSubtitleListener(ElementListener listener) {
		this.subtitleListener = listener;
	}

	/**
	 * Lines that don't match SUBTITLE_PATTERN are dropped without notifying the listener. The
	 * start and end times are narrowed to int for SubtitleElement.
	 */
	private static void callbackSubtitle(int index, long start, long end, String text) {
		boolean handled = false;
		if (instance.subtitleListener != null) {
			Pattern pattern = Pattern.compile(SUBTITLE_PATTERN);
			Matcher matcher = pattern.matcher(text);
			handled = matcher.find();
			
			if (handled) {
				text = matcher.group(10) + matcher.group(11);
				// Converts override tags to HTML-like markup, then strips every remaining brace
				// block that contains no comma. For example, {\c&HFF0000&}Hi\NThere{\c} becomes
				// <font color=#FF0000>Hi<BR/>There</font>.
				text = text.replace("\\N", "<BR/>").replace("\\n", "<BR/>").replace("{\\c}", "</font>")
						.replace("{\\c&H", "<font color=#").replace("&}", ">").replaceAll("((?:\\{[^,]*\\}))", "");
				SubtitleElement subElement = new SubtitleElement((int) start, (int) end, text);
				instance.subtitleListener.onElement(index, subElement);
			}
		}
	}

	/**
	 * Posts to the completion handler, whose handling closes the extractor on the handler's
	 * thread.
	 */
	private static void callbackCompletion() {
		instance.completionHandler.sendEmptyMessage(0);
	}

	private native int nativeinitExtractor();

	private native int nativeopenMovie(String path);

	private native void nativecloseMovie();

	private native boolean nativeisExtracting();

	private native void nativepause();

	private native int nativeprepareMovie();

	private native int nativestopMovie();

	private native void nativeplay();

	private native void nativeseekTo(int msec);

	private native boolean nativeisDecoding();

	private native int nativegetDuration();

	private native void nativeremoveExtractor();

	private static void callbackSeekComplete() {
		Logger.info(TAG, "callbackSeekComplete");
		// Message 1 makes handlePlayMessage resume native playback 100 ms after a seek completes.
		instance.playbackHandler.sendEmptyMessageDelayed(1, 100);
	}

	private static void callbackDataSetted(boolean error) {
		Logger.verbose(TAG, "setDataSource complete : " + error);
		Message msg = instance.stateHandler.obtainMessage();
		msg.what = PlayerState.DATASETTED.getCode();
		// Boxed as a Boolean; handleStateMessage reads it back through toString and parseBoolean.
		msg.obj = (boolean) error;
		instance.stateHandler.sendMessage(msg);
	}

	private static void callbackPrepared(int mediaType, boolean audioError) {
		Logger.verbose(TAG, "prepare complete : " + "isError = " + audioError);
		Message msg = instance.stateHandler.obtainMessage();
		msg.what = PlayerState.PREPARED.getCode();
		msg.arg1 = (int) mediaType;
		msg.obj = (boolean) audioError;
		instance.stateHandler.sendMessage(msg);
	}

	void handleStateMessage(Message msg) {
		PlayerState state = PlayerState.fromCode(msg.what);

		switch (state) {
		case DATASETTING:
			if (msg.obj != null) {
				nativeopenMovie(msg.obj.toString());
				int flag = PlayerCommand.FILEOPEN.getCode();
				this.playerStatus &= ~flag;
			}
			break;

		case DATASETTED:
			// A missing flag is treated as an error, which shows a toast and finishes the
			// Activity.
			boolean error = true;
			if (msg.obj != null) {
				error = Boolean.parseBoolean(msg.obj.toString());
				this.openError = error;
			}

			if (error) {
				Logger.error(TAG, "Open Movie Error: " + openError);
				Toast.makeText(this.context, StringResourceIds.warning_fail_open_file, Toast.LENGTH_LONG).show();
				try {
					((Activity) this.context).finish();
				} catch (Exception e) {
				}
			} else {
				int flag = PlayerCommand.SETDATA.getCode();
				this.playerStatus &= ~flag;
			}
			break;

		case PREPARING:
			// A result of zero means the SETDATA bit has been cleared by a successful DATASETTED,
			// so native prepare can run.
			int openDone = this.playerStatus & PlayerCommand.SETDATA.getCode();
			Logger.debug(TAG, Integer.toBinaryString(openDone));

			if (openDone == 0) {
				nativeprepareMovie();
			} else {
				stateHandler.sendEmptyMessageDelayed(PlayerState.PREPARING.getCode(), 100);
			}
			break;

		case PREPARED:
			// As with the open result, a missing flag counts as an error and finishes the
			// Activity.
			boolean isAudioError = true;
			if (msg.obj != null) {
				isAudioError = Boolean.parseBoolean(msg.obj.toString());
			}

			if (isAudioError) {
				Logger.error(TAG, "unable to open a stream, throwing RuntimeException");
				try {
					((Activity) this.context).finish();
				} catch (Exception e) {
				}
			} else {
				int flag = PlayerCommand.PREPARED.getCode();
				this.playerStatus &= ~flag;
			}
			break;

		case CLOSE:
			int flag = PlayerCommand.CLOSE.getCode();
			this.playerStatus &= ~flag;
			break;
		}
	}

	void handleCloseMessage(Message msg) {
		this.close();
	}

	final void handlePlayMessage(Message msg) {
		switch (msg.what) {
		// Message 0 only serves as the delay marker that performSeek resets; it has no action of
		// its own.
		case 0:
			break;
		case 1:
			nativeplay();
			break;
		}
	}

	// Rethrows a checked exception without declaring it
	@SuppressWarnings("unchecked")
	private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
		throw (T) thrown;
	}
}
