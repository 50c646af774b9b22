/*
 * Plays media through a native decoder, drawing video into a GLView and sending decoded PCM to an
 * AudioOutput track. The static block picks which libffmpeg to load from the detected CPU feature
 * level, and a player is only usable once initPlayer has confirmed OpenGL ES 2.0 and initialized
 * the native player. Open and prepare requests are posted as messages and carried out later in
 * handleStateMessage. The native layer answers through the static callback methods, which act on
 * the shared instance field to set up and feed the audio track and to queue result messages. Seeks
 * and completion checks run through delayed messages on their own handlers.
 */
package com.fenmevik.player.opengl;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.ActivityManager;
import android.content.Context;
import android.content.pm.ConfigurationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.media.AudioFormat;
import android.media.AudioManager;
import android.os.Handler;
import android.os.Message;
import android.widget.Toast;

import com.solnezo.common.player.AppConstants;
import com.solnezo.common.player.PlayerCommand;
import com.solnezo.common.player.PlayerSettings;
import com.solnezo.common.player.PlayerState;
import com.fenmevik.activities.GPlayerActivity;
import com.fenmevik.gomplayer.AppContext;
import com.fenmevik.gomplayer.CpuFeature;
import com.fenmevik.gomplayer.CpuFeatureLevel;
import com.fenmevik.gomplayer.StringResourceIds;
import com.fenmevik.player.playback.AudioOutput;
import com.fenmevik.player.exception.PlayerException;
import com.fenmevik.player.opengl.listener.CompletionListener;
import com.fenmevik.player.opengl.listener.ErrorListener;
import com.fenmevik.player.opengl.listener.PrepareListener;
import com.fenmevik.player.opengl.listener.SeekListener;
import com.fenmevik.utils.Logger;

import java.io.File;

public class GLPlayer {

	private static final String TAG = "JAVA:GLPlayer";
	/**
	 * The player that the static native callbacks act on. It is set only when native init succeeds
	 * and cleared in closePlayer, so callbacks assume a single live player.
	 */
	static GLPlayer instance =null;
	/**
	 * Used only as the assert upper bound on the chunk length in callbackAudio.
	 */
	private static final int MAX_AUDIO_CHUNK = 3600*100;
	
	private Context		context			= null;
	private boolean 	initialized 	= false;
	/**
	 * Set from the error flag of DATASETTED and PREPARED; when true, closePlayer skips the native
	 * stop and close calls.
	 */
	private boolean 	openFailed		= false;
	
	private int sampleRate 				= 0;
	private float playSpeed				= 1.0f;

	private int channelConfig 			= 0;
	private int audioFormat 			= 0;
	private int trackDuration 			= 0;

	private AudioOutput audioTrack 	= null;

	private int 	completionCheckCount 	= 0;
	private int 	lastPosition 			= 0;
	/**
	 * Result of AudioOutput.getMinBufferSize; audio output starts once this many bytes have been
	 * written since the last seek.
	 */
	private		int	minBufferSize			= 0;
	/**
	 * Bytes written since the last reset, counted only until audioStarted becomes true.
	 */
	private int	 	bufferedSize			= 0;
	private boolean audioStarted			= false;
	/**
	 * Time of the first audio chunk after a reset; zero means not yet recorded.
	 */
	private long 	startTimeMillis;
	/**
	 * Milliseconds from the first chunk to the point where the minimum buffer was filled.
	 */
	private long	delayClock				= 0;
	
	/**
	 * Updated by every audio callback and set directly by seekTo, so it moves to a seek target
	 * before any audio arrives.
	 */
	private int 	currentPosition 		= 0;
	private int 	bufferPosition 			= 0;
	
	private CompletionListener	completionListener			= null;
	private ErrorListener		errorListener				= null;
	private	SeekListener		seekCompleteListener		= null;
	private PrepareListener		preparedListener			= null;
	/**
	 * Messages posted here carry PlayerState codes, the same codes handleStateMessage switches on.
	 */
	private GLPlayerFirstHandler	stateHandler			= new GLPlayerFirstHandler(this);
	private GLPlayerSecondHandler	completionHandler		= new GLPlayerSecondHandler(this);
	private GLPlayerEventHandler	seekHandler				= new GLPlayerEventHandler(this);

	private GLView glView = null;
	
	private Handler eventHandler = null;
	
	private static final int DEFAULT_MODE = 1;
	
	/**
	 * Bit field of PlayerCommand codes. It is set to INIT on success, and the handlers later clear
	 * bits with &= ~code; PREPARING waits until the SETDATA bit is clear.
	 */
	private int playerStatus				= PlayerCommand.NoAction.getCode();
	
	static {
		boolean isLoaded = false;
		
		// Chooses the native libraries by CPU level. A level not matched by any branch loads
		// nothing and leaves isLoaded false, so the Context constructor throws.
		CpuFeatureLevel mLevel = CpuFeatureLevel.fromCode(CpuFeature.detectCpuFeature());
		try {
			if (mLevel == CpuFeatureLevel.ARMV7A_NEON) {
				// 0 loads the bundled ffmpeg; 1 loads an external copy from the codec directory if
				// it exists.
				int soType = PlayerSettings.getUseOutCodec(AppContext.getContext());

				if(soType==0){
					System.loadLibrary("ffmpeg");
				}else if(soType==1) {
					File wsSoFile_neon = new File(AppConstants.CODEC_ARMV7_DIR + "/libffmpeg.so");
					if(wsSoFile_neon.exists()){
						// The external file is loaded only if its length matches a fixed expected
						// size. Otherwise the bundled library is used and the setting is reset to
						// 0, so later starts use the bundled library too.
						if(wsSoFile_neon.length()==10380044L){
							System.load(wsSoFile_neon.getAbsolutePath());
						}else{
							System.loadLibrary("ffmpeg");
							PlayerSettings.setUseOutCodec(AppContext.getContext(), 0);
						}
					}else{
						System.loadLibrary("ffmpeg");
					}
				}
				
				System.loadLibrary("player_jni");
				System.loadLibrary("sonic_jni");
				isLoaded = true;
			} else if (mLevel == CpuFeatureLevel.ARMV7A_TEGRA2) {
				// Loads libffmpeg from the data directory of a separate installed package.
				// getPackageInfo throws if that package is missing, which lands in the catch below
				// and retries the bundled libraries.
				PackageInfo packageInfo = null;
				PackageManager pm = AppContext.getPackageManager();

				String FFMPEG_PKG_NAME = "com.fenmevik.gomplayer.tegra2";
				packageInfo = pm.getPackageInfo(FFMPEG_PKG_NAME, 0);
				String dataDir = packageInfo.applicationInfo.dataDir;
				System.load(dataDir + "/lib/libffmpeg.so");
				System.loadLibrary("player_jni");
				System.loadLibrary("sonic_jni");

				isLoaded = true;
			} else if (mLevel == CpuFeatureLevel.ARMV6FPU || mLevel == CpuFeatureLevel.ARMV6 || mLevel == CpuFeatureLevel.ARM) {
				int soType = PlayerSettings.getUseOutCodec(AppContext.getContext());
				
				if(soType==0){
					System.loadLibrary("ffmpeg");
				}else if(soType==1) {
					File wsSoFile_arm = new File(AppConstants.CODEC_ARM_DIR + "/libffmpeg.so");
					if(wsSoFile_arm.exists()){
						if(wsSoFile_arm.length()==11149976L){
							System.load(wsSoFile_arm.getAbsolutePath());
						}else{
							System.loadLibrary("ffmpeg");
							PlayerSettings.setUseOutCodec(AppContext.getContext(), 0);
						}
					}else{
						System.loadLibrary("ffmpeg");
					}
				}
				
				System.loadLibrary("player_jni");
				System.loadLibrary("sonic_jni");
				isLoaded = true;
			}
		} catch (Exception e) {
			Logger.info(TAG, "static loadlibrary Exception1 = " + e);

			try {
				System.loadLibrary("ffmpeg");
				System.loadLibrary("player_jni");
				System.loadLibrary("sonic_jni");
				isLoaded = true;
			} catch (Exception e1) {
				isLoaded = false;
			} catch (Throwable e1) {
				isLoaded = false;
			}
		} catch (Throwable e) {
			Logger.info(TAG, "static loadlibrary Throwable1 = " + e);

			try {
				System.loadLibrary("ffmpeg");
				System.loadLibrary("player_jni");
				System.loadLibrary("sonic_jni");
				isLoaded = true;
			} catch (Exception e1) {
				isLoaded = false;
			} catch (Throwable e1) {
				isLoaded = false;
			}
		}
		libraryLoaded = isLoaded;
	}
	
	/**
	 * Has no initializer of its own, so the value assigned in the static block above is kept.
	 */
	private static boolean libraryLoaded;
	
	/**
	 * Leaves context null and initialized false, so setDataSource returns -1 until setContext is
	 * called.
	 */
	public GLPlayer(){}

	public GLPlayer(Context context) throws PlayerException { 
		if(libraryLoaded){
			setContext(context);
		}else{
			throw new PlayerException("Cannot load library!!!");
		}
	}

	/**
	 * @param context the context to set
	 */

	public void setContext(Context context) {

		// Every call re-runs initPlayer with the new context.
		this.context = context;

		initPlayer();

	}

	private void initPlayer() {
		if (null == context) {
			Logger.error(TAG, "Context is null. setContext(Context context), plz");
			return;
		}

		ActivityManager activityManager = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
		ConfigurationInfo configurationInfo = activityManager.getDeviceConfigurationInfo();
		// reqGlEsVersion keeps the major version in the upper 16 bits, so 0x20000 means ES 2.0 or
		// later.
		boolean supportsEs2 = configurationInfo.reqGlEsVersion >= 0x20000;

		if (supportsEs2) {
			// ... the device supports OpenGL ES 2.0 ...
			if (nativeinitBasicPlayer(PlayerSettings.getUseOutCodec(AppContext.getContext()))>=0)
			{
				Logger.verbose(TAG, "initBasicPlayer end");
				// The instance is published only after native init succeeds, and the callbacks
				// rely on this.
				instance = this;
				initialized = true;
				
				playerStatus = PlayerCommand.INIT.getCode();
			}
			else
			{
				Logger.error(TAG, "initBasicPlayer Error");
				// finish runs only when the context is an Activity; the exception from a failed
				// cast is swallowed.
				try {
					((Activity)context).finish();
				}
				catch (Exception e) {}
			}
		} else {
			Toast.makeText(context, StringResourceIds.warning_not_support_opengl, Toast.LENGTH_LONG).show();
			try {
				((Activity)context).finish();
			}
			catch (Exception e) {}
		}
	}
	
	public void resume() {
		
		if (null != glView) {
			
			glView.onResume();
		}
	}

	public void pause() {
		
		if(null != glView){
			
			glView.onPause();
		}
		
		pausePlayback();
	}

	public void release() {
		
		if (null != glView) {
			
			glView.stopRendering();
		}
		closePlayer();
		
		Logger.error(TAG, "released");
	}

	public void setGLView(GLView glView) {
		
		this.glView = glView;
	}
	
	public void setEventHandler(Handler eventHandler) {
		
		this.eventHandler = eventHandler;
	}

	public Context getContext() {
		return context;
	}

	/**
	 * Returns -1 before initialization; otherwise it only queues the path and returns 0, and the
	 * native open runs later from handleStateMessage.
	 */
	public int setDataSource(String targetFile) {

		Logger.info(TAG, "setDataSource");

		if (!initialized) {
			return -1;
		}

		Message msg = stateHandler.obtainMessage();
		msg.what = PlayerState.DATASETTING.getCode();
		msg.obj = targetFile;
		stateHandler.sendMessage(msg);
		return 0;
	}

	/**
	 * Not guarded by the initialized flag. The PREPARING message waits for the data source before
	 * the native prepare runs.
	 */
	public void prepare() {

		Logger.info(TAG, "prepare");

		stateHandler.sendEmptyMessage(PlayerState.PREPARING.getCode());
	}

	public void setPreparedListener(PrepareListener listener)  {

		preparedListener = listener;
	}

	public void setCompletionListener(CompletionListener l)  {
	
		completionListener = l;
	}
	
	public void setSeekCompleteListener(SeekListener l)  {
	
		seekCompleteListener = l;
	}
	
	public void setErrorListener(ErrorListener l)  {
	
		errorListener = l;
	}
	
	public int getCurrentPosition()
	{
		// Position comes from audio callbacks, so it reads as 0 while no audio track exists.
		if(audioTrack==null){
			return 0;
		}else{
			return currentPosition ;
		}
	}

	public int getDuration()
	{	
		return nativegetDuration();
	}
	
	public int getVideoWidth()
	{	
		return nativegetVideoWidth();
	}
	
	public int getVideoHeight()
	{	
		return nativegetVideoHeight();
	}

	/**
	 * Rendering and the audio track are started before the native play call; the computed time is
	 * only logged.
	 */
	public void start() {

		if (null != this.glView) {
			this.glView.startRendering();
		}
		
		if (audioTrack != null) {
			audioTrack.play();
		}

		Logger.info(TAG, "play");
		int time = getCurrentPosition() - 1;
		Logger.info(TAG, "time : " + (time < 0 ? 0 : time));
		nativeplay();

	}

	public void stop() {

		if(audioTrack!=null){
			audioTrack.stop();
		}

		if (null != glView) {
			glView.stopRendering();
		}

		this.nativestopMovie();
	}


	public void pausePlayback() {
		// Native decoding is paused first, then rendering, then the audio track if it can be
		// paused.
		nativepause();

		if (null != glView) {
			glView.pauseRendering();
		}

		// state 1 is initialized, play state 2 is paused
		if (audioTrack != null &&
				audioTrack.getState() == 1 &&
				audioTrack.getPlayState() != 2) {

			audioTrack.pause();
		}
	}
		
	public void setPlaySpeed(float speed)
	{		
		Logger.debug(TAG, "GLPlayer, setPlaySpeed:" + speed);

		playSpeed = speed;

		if (audioTrack != null) {
			// The track may change the requested rate, and its returned value becomes the stored
			// speed. callbackAudio applies getPlaySpeed again each time it starts the track.
			playSpeed = audioTrack.setPlaybackRate(playSpeed);
		}
		
		Logger.error(TAG, "GLPlayer, setPlaySpeed:" + playSpeed);
	}
	
	public float getPlaySpeed()
	{		
		return playSpeed;
	}

	/**
	 * Switches the audio stream at the current position. While decoding, it pauses and queues a
	 * what=2 seek to that same position, which flushes and re-buffers audio. The seek has no obj,
	 * so nativeseekTo gets false.
	 */
	public void setAudioStream(int audioIndex)
	{
		currentPosition = getCurrentPosition();

		nativechangeAudioStream(audioIndex, currentPosition);

		if(nativeisDecoding()) {

			nativepause();

			if (audioTrack != null &&
					audioTrack.getState() == 1 &&
					audioTrack.getPlayState() != 2) {

				audioTrack.pause();
			}

			// Clears pending reset and seek messages so only the newest request runs.
			seekHandler.removeMessages(0);//reset
			seekHandler.removeMessages(2);//reset

			Message msg = seekHandler.obtainMessage();
			msg.what = 2;
			msg.arg1 = currentPosition ;
			seekHandler.sendMessageDelayed(msg, 100);
		}
	}
	
	public void setOrientation(int orientation)
	{
		nativechangeOrientation(orientation);
	}
	
	private void closePlayer() {
		
		// ci is only logged.
		int ci = playerStatus & PlayerCommand.FILEOPEN.getCode();

		Logger.verbose(TAG, "PLAYER_STATUS.FILEOPEN : " + PlayerCommand.FILEOPEN.getCode());
		Logger.verbose(TAG, "playerStatus & PLAYER_STATUS.FILEOPEN : " + ci);

		if (!this.openFailed) {
			nativestopMovie();
			nativecloseMovie();
		}

		if (null != glView) {
			glView.release();
			glView = null;
		}
		
		// After the native player is removed the shared instance is cleared, so static callbacks
		// no longer have a player.
		nativeremoveBasicPlayer();
		instance = null;

		playerStatus &= ~PlayerCommand.CLOSE.getCode();
		Logger.info(TAG, "end of closeRoutine");
	}
	
	/**
	 * Returns available memory in whole megabytes, for example 1610612736 bytes / 1024 / 1024 =
	 * 1536.
	 */
	private static int callbackAvailableMemSize() {
		
        ActivityManager activityManager = (ActivityManager) instance.context.getSystemService(Context.ACTIVITY_SERVICE);
        ActivityManager.MemoryInfo outInfo = new ActivityManager.MemoryInfo();
        activityManager.getMemoryInfo(outInfo);
        long availMem = outInfo.availMem;
		return (int) (availMem / 1024 / 1024);
	}
	
	/**
	 * The fps value itself is sent as the message code.
	 */
	private static void callbackFPS(int fps) {
		if (instance.eventHandler != null) {
			instance.eventHandler.sendEmptyMessage(fps);
		}
	}

	/**
	 * Maps native audio parameters: 1 channel gives mono and any other count gives stereo;
	 * encoding 2 gives 16-bit and anything else 8-bit, except 4, which forces stereo 16-bit.
	 * Returns -2 for a negative minimum buffer size, -1 if creating the track throws, and 0 on
	 * success.
	 */
	private static int callbackSetupAudio(int sampleRate, int numOfChannels, int audioEncoding) {

		instance.sampleRate = sampleRate;
		if(numOfChannels==1)
			instance.channelConfig = AudioFormat.CHANNEL_OUT_MONO;
		else
			instance.channelConfig = AudioFormat.CHANNEL_OUT_STEREO;
		instance.audioFormat = (audioEncoding==2)?AudioFormat.ENCODING_PCM_16BIT:AudioFormat.ENCODING_PCM_8BIT;

		if(audioEncoding==4) {
			instance.channelConfig = AudioFormat.CHANNEL_OUT_STEREO;
			instance.audioFormat = AudioFormat.ENCODING_PCM_16BIT;
		}

		instance.minBufferSize = AudioOutput.getMinBufferSize(instance.sampleRate, instance.channelConfig, instance.audioFormat);

		if(instance.minBufferSize < 0){
			return -2;
		}
		try {

			// The track buffer is twice the minimum, for example 7056 becomes 14112 bytes.
			instance.audioTrack = new AudioOutput(     
					      AudioManager.STREAM_MUSIC,   
					      instance.sampleRate,                  // Sample Hz
					      instance.channelConfig,               // Possible values: CHANNEL_OUT_MONO, CHANNEL_OUT_STEREO
					      instance.audioFormat,                 // Audio encoding scheme
					      instance.minBufferSize * 2,           // Buffer size in bytes
					      1);
		} catch (Exception e) {
			Logger.error(TAG, e.getMessage(), e);
			return -1;

		}
		
		return 0;

	}

	@SuppressLint("Assert")
	private static void callbackAudio(final byte[] buffer, final int length, int position) {
		
		instance.currentPosition = position;
		if (instance.startTimeMillis == 0) {
			instance.startTimeMillis = System.currentTimeMillis();
		}
		
		assert length > 0;
		assert length < MAX_AUDIO_CHUNK;
		if (buffer.length > 0 && length > 0) {

			if (null != instance.audioTrack) {

				synchronized (instance.audioTrack) {
					instance.audioTrack.write(buffer, length);
				}
			}
			if(!instance.audioStarted){
				instance.bufferedSize += length;
				Logger.verbose(TAG, "mMinBufferSize " + (instance.minBufferSize));

				Logger.verbose(TAG, "mGetBufferSize " + instance.bufferedSize);
				if (instance.minBufferSize <= instance.bufferedSize){
					instance.nativeackAudio();
					instance.audioStarted = true;
					instance.delayClock = System.currentTimeMillis() - instance.startTimeMillis;
						Logger.debug(TAG, "delay clock : " + instance.delayClock);
					// play state 3 is playing
					if(instance.audioTrack!=null&&instance.audioTrack.getPlayState()!=3){
						instance.audioTrack.play();
						
						instance.audioTrack.setPlaybackRate(instance.getPlaySpeed());
					}
				}
			}
		} else {
			Logger.error(TAG, "audio buffer is null");
		}
	}

	/**
	 * Stops the track unless it is already stopped, then flushes and releases it. Clearing the
	 * field makes getCurrentPosition return 0 and handleProgressMessage report completion right
	 * away.
	 */
	private static void callbackCloseAudio() {

		Logger.debug(TAG, "callbackCloseAudio");

		// close audio track

		if(instance.audioTrack!=null){

			// play state 1 is stopped
			if (instance.audioTrack.getPlayState() != 1) {
				instance.audioTrack.pause();
				instance.audioTrack.stop();
			}

			Logger.debug(TAG, "flush GAudioTrack");
			instance.audioTrack.flush();
			Logger.debug(TAG, "release GAudioTrack");
			instance.audioTrack.release();

			instance.audioTrack = null;
		}
	}

	private static void callbackCompletion() {
		// Message 0 starts the completion polling in handleProgressMessage.
		instance.completionHandler.sendEmptyMessage(0);
	}

	private static void callbackSeekComplete() {
		Logger.error("", "XYZ   callbackSeekComplete()!!");
		// Resumes playback through seek message 1 after a 1 ms delay.
		instance.seekHandler.sendEmptyMessageDelayed(1, 1);
	}

	/**
	 * Only logs; no seek message is posted.
	 */
	private static void logSeekError() {
		Logger.error("", "XYZ   callbackSeekError()!!");
	}
	
	private static void callbackDataSetted(boolean error)
	{
		Logger.verbose(TAG, "setDataSource complete : " + error);
		
		// happened error in native layer will be handled in handleStateMessage.
		Message msg = instance.stateHandler.obtainMessage();
		msg.what = PlayerState.DATASETTED.getCode();
		// The flag is boxed into obj and read back with Boolean.parseBoolean in
		// handleStateMessage.
		msg.obj = error;
		instance.stateHandler.sendMessage(msg);

	}
	
	private static void callbackPrepared(int duration, boolean error)
	{
		Logger.verbose(TAG, "prepare complete : " + error);
		
		// happened error in native layer will be handled in handleStateMessage.
		Message msg = instance.stateHandler.obtainMessage();
		msg.what = PlayerState.PREPARED.getCode();
		msg.arg1 = duration;
		msg.obj = error;
		instance.stateHandler.sendMessage(msg);
	}
	
	//
	// Handlers of message handlers
	//
	
	/* package */void handleStateMessage(Message msg) {
		
		int precondition;
		
		// Runs the queued state steps: open, record open result, prepare once the data is set,
		// record prepare result, close.
		PlayerState ps = PlayerState.fromCode(msg.what);

		switch (ps) {
		
		case DATASETTING:

			if (msg.obj != null) {

				nativeopenMovie(msg.obj.toString());

				// The open runs first, then the FILEOPEN bit is cleared.
				playerStatus &= ~PlayerCommand.FILEOPEN.getCode();
			}
			
			break;
		
		case DATASETTED:
		
			// Defaults to true, so a message without obj counts as a failure.
			boolean error = true;

			if (msg.obj != null) {

				error = Boolean.parseBoolean(msg.obj.toString());
				this.openFailed = error;
			}

			if (error) {
				Logger.error(TAG, "Open Movie Error: " + this.openFailed);
				
				
				Toast.makeText(context, StringResourceIds.warning_fail_open_file, Toast.LENGTH_LONG).show();
				
				if (null != this.errorListener) {
					// 1 << 4 is 16, the same value as MEDIA_ERROR_NOT_OPEN.
					this.errorListener.onError(instance, 1 << 4, ",");
				} else
				{
					try {
						((Activity)context).finish();
					}
					catch (Exception e) {}
				}

			} else {

				// Clearing SETDATA lets a waiting PREPARING message go ahead.
				playerStatus &= ~PlayerCommand.SETDATA.getCode();
			}
			
			break;
		
		case PREPARING:
		
			precondition = playerStatus & PlayerCommand.SETDATA.getCode();
			Logger.debug(TAG, Integer.toBinaryString(precondition));

			// Re-posts itself every 100 ms until a successful DATASETTED clears the SETDATA bit.
			if (precondition == 0) {

				nativeprepareMovie();

			} else {
				// retry
				stateHandler.sendEmptyMessageDelayed(PlayerState.PREPARING.getCode(), 100);
			}
			
			break;
		
		case PREPARED:
		
			error = true;

			if (msg.obj != null) {

				error = Boolean.parseBoolean(msg.obj.toString());
				this.openFailed = error;
			}

			if (error) {

				Logger.error(TAG, "unable to open a stream, throwing RuntimeException");
				
				if(null != this.errorListener){
					this.errorListener.onError(instance, MEDIA_ERROR_UNKNOWN, "");
				}
				else {
						try {
							((Activity)context).finish();
						}
						catch (Exception e) {}
					}
			} else {
				
				// Duration as reported by the native prepare callback.
				this.trackDuration = msg.arg1;
				
				nativesetDebugMode(AppContext.isDebug());

				if (this.preparedListener != null) {

					this.preparedListener.onPrepared(instance);
				}
				
				
				playerStatus &= ~PlayerCommand.PREPARED.getCode();
			}
			
			break;
		
		case CLOSE:

			playerStatus &= ~PlayerCommand.CLOSE.getCode();
			break;
		}
	}

	/* package */void handleProgressMessage(Message msg) {

		// Polls every 50 ms after a completion callback. After more than 20 polls, the first poll
		// that finds the playback head unchanged reports completion. For example, the count
		// reaches 21 after about 1.05 s, and the next poll with an equal head position completes.
		// With no track, completion is reported at once.
		if (audioTrack == null) {

			if (null != this.completionListener) {

				this.completionListener.onCompletion(instance);
			}

		} else if (this.completionCheckCount > 20
				&& lastPosition == audioTrack.getPlaybackHeadPosition()) {

			this.completionCheckCount = 0;
			Logger.debug(TAG, "completed");
			
			if (null != this.completionListener) {

				this.completionListener.onCompletion(instance);
			}

		} else {

			this.completionCheckCount++;
			this.lastPosition = audioTrack.getPlaybackHeadPosition();
			Logger.debug(TAG, "position : " + this.getCurrentPosition() + " / " + getDuration());

			this.completionHandler.sendEmptyMessageDelayed(0, 50);
		}
	}	
	
	public void seekTo(int seekTime, boolean isCurrentPlayerStatePlay) {
		
		Logger.debug(TAG, "seekTo : "+seekTime);

		// Clamps the target to the range 0 to duration, for example -500 becomes 0, and 70000
		// becomes 60000 when the duration is 60000.
		if (seekTime < 0) {
			seekTime = 0;
		} else {
			if (seekTime >= this.getDuration()) {
				seekTime = this.getDuration();
			}
		}

		currentPosition = seekTime;
		
		// When not decoding only currentPosition changes. Otherwise seeks less than 100 ms apart
		// collapse into the last one.
		if(nativeisDecoding()) {

			seekHandler.removeMessages(0);//reset
			seekHandler.removeMessages(2);//reset

			Message msg = seekHandler.obtainMessage();
			msg.what = 2;
			msg.arg1 = seekTime;
			msg.obj = isCurrentPlayerStatePlay;
			seekHandler.sendMessageDelayed(msg, 100);
		}
	}
	
	// message codes: 0 reset, 1 seek complete, 2 seek request, -1 seek error
	final void handleSeekMessage(Message msg) {
		
		Logger.error("", "XYZ  handleSeekMsgMessage msg = " + msg);
		
		// Handles seek message codes: 0 and 2 reset audio buffering so callbackAudio waits for a
		// fresh minimum buffer; 2 then calls the native seek; 1 resumes rendering and playback; -1
		// notifies the listener.
		boolean isCurrentPlayerStatePlay= false;
		
		if(msg.what == 0) {
			
			// audio buffer will be filled from seeked position.
			bufferedSize=0;
			audioStarted=false;
			startTimeMillis = 0;
			delayClock = 0;
			if(audioTrack!=null){
				audioTrack.flush();
			}
		}else if(msg.what == 1) {

			// A pending library reload in the owning activity skips the resume entirely, including
			// the seek listener.
			if (context != null && context instanceof GPlayerActivity && ((GPlayerActivity) context).isLibraryReloadPending()) {
				//Do nothing here.
			} else {

				if (null != glView) {
					glView.requestRedraw();
					glView.startRendering();
				}

				if(audioTrack!=null){
					audioTrack.flush();
				}


				Logger.info(TAG, "GLPlayer call nativeplay()");

				nativeplay();

				if(null!=seekCompleteListener){
					seekCompleteListener.onSeek(instance);

				}
			} //if library pending...

		}else if(msg.what == 2){
			// audio buffer will be filled from seeked position.
			bufferedSize=0;
			audioStarted=false;
			startTimeMillis = 0;
			delayClock = 0;
			if(audioTrack!=null){
				audioTrack.flush();
			}
			
			if(msg.obj != null) {
				// obj holds whether playback was running when the seek was requested.
				isCurrentPlayerStatePlay = (Boolean)msg.obj;
		
				nativeseekTo(msg.arg1, isCurrentPlayerStatePlay);
			}
			else {
				nativeseekTo(msg.arg1, false);
			}
			
		}else if(msg.what == -1) {
			if(null != seekCompleteListener) {
				
				seekCompleteListener.onSeekFinished(instance);
			}
		}
	}

	public boolean isPlaying() {

		return nativeisPlaying();
	}
	
	/*
	 * 
	 * native methods
	 * 
	 */
	
	private native int nativeinitBasicPlayer(int nUseOption);

	/**
	 * These native declarations are resolved from the libraries loaded in the static block.
	 */
	private native void nativeremoveBasicPlayer();
	
	private native int nativeopenMovie(String fileName);
	
	private native void nativecloseMovie();
	
	private native int nativeprepareMovie();
	
	private native int nativestopMovie();
	
	private native void nativeplay();
	
	private native void nativepause();
	
	private native boolean nativeisPlaying();
	
	private native int nativegetDuration();
	
	private native int nativegetVideoWidth();
	
	private native int nativegetVideoHeight();
	
	private native void nativeseekTo(int seekTime, boolean bNowPlaying);
	
	private native void nativechangeOrientation(int orient);
	
	private native void nativesetDebugMode(boolean isDebug);
	
	private native int nativechangeAudioStream(int audioIndex, int currentTime);
	
	private native void nativeackAudio();
	
	private native boolean nativeisDecoding();

	// error codes
	
	/**
	 * Unspecified media player error.
	 */
	public static final int MEDIA_ERROR_UNKNOWN = 1;

	/**
	 * The media file could not be opened.
	 */
	public static final int MEDIA_ERROR_NOT_OPEN = 16;

	public static final int MEDIA_ERROR_NOT_PREPARED = 17;

	public static final int MEDIA_ERROR_NOT_PLAYABLE = 18;

	/**
	 * Exposes the raw bit field to classes in the same package.
	 */
	int getPlayerStatus() {

		return playerStatus;
	}
}
