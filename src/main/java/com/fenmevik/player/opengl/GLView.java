/*
 * Draws video frames from native code on an OpenGL ES 2 surface that renders only on request. A
 * RenderThread polls shouldRender about every 10 ms and calls requestRender when the next native
 * frame is due against the GLPlayer's position. onDrawFrame then asks native code to draw that
 * frame. setGLPlayer must be called before startRendering or onResume, because shouldRender reads
 * the player. The paused, running and redrawPending flags are shared by the UI, render and GL
 * threads.
 */
package com.fenmevik.player.opengl;

import android.content.Context;
import android.opengl.GLSurfaceView;
import android.util.AttributeSet;
import android.view.ViewGroup;

import com.fenmevik.utils.Logger;

import javax.microedition.khronos.egl.EGLConfig;
import javax.microedition.khronos.opengles.GL10;

public class GLView extends GLSurfaceView implements GLSurfaceView.Renderer {
	private static final String LOG_TAG = "JAVA:GLView";
	private RenderThread renderThread;
	private final int frameRate = 10;

	private GLPlayer glPlayer = null;
	private Context context = null;

	/**
	 * Set and cleared through RenderThread.pause and resumeRendering. It is read by both the
	 * render loop and onDrawFrame.
	 */
	volatile boolean paused = false;

	private boolean ready = false;
	/**
	 * Set by requestRedraw and cleared by shouldRender. While it is set, the next frame is drawn
	 * even when rendering is paused.
	 */
	private volatile boolean redrawPending = false;
	
	/**
	 * The player position at the last dropped frame or forced redraw. It limits how often late
	 * frames are dropped.
	 */
	private int lastPosition = 0;
	private int syncCount = 0;

	static int frameCounter = 0;
	int seekCount = 0;
	long startTime = 0;
	int frameSkips = 0;

	/**
	 * Subtracted from the native video clock. With clock 1050 and sync 100, the frame counts as
	 * 950 and is shown sooner.
	 */
	int audioSync = 0;

	/**
	 * Set true by each new RenderThread and false by its interrupt. The render loop and
	 * onDrawFrame both check it.
	 */
	boolean running = false;

	public GLView(Context context)
	{
		super(context);

		this.context = context;
		configure();
	}

	public GLView(Context context,AttributeSet attrs)
	{
		super(context, attrs);

		this.context = context;
		configure();
	}

	public void setGLPlayer(GLPlayer glPlayer)
	{
		this.glPlayer = glPlayer;
	}

	@Override
	protected void onDetachedFromWindow()
	{
		Logger.error(LOG_TAG, "GLView detached!!!!!!!!!!!!!!!!!!!!!!!!!!!!!");
		super.onDetachedFromWindow();
	}

	private void configure()
	{
		// The client version must be set before setRenderer, and setRenderMode must be called
		// after it.
		setDebugFlags(DEBUG_CHECK_GL_ERROR | DEBUG_LOG_GL_CALLS);
		setEGLContextClientVersion(2);

		setRenderer(this);
		setRenderMode(GLSurfaceView.RENDERMODE_WHEN_DIRTY);
	}

	@Override
	public void onDrawFrame(GL10 gl)
	{
		// A forced redraw clears the buffer first and ignores the paused and running flags.
		if (redrawPending)
		{
			gl.glClearColor(0.0f, 0.0f, 0.0f, 1.0f);
			gl.glClear(GL10.GL_COLOR_BUFFER_BIT | GL10.GL_DEPTH_BUFFER_BIT);
			
			nativeUpdateView();
		}
		else if (!paused && running)
		{
			nativeUpdateView();
		}
	}
	
	public void release()
	{
		if (renderThread != null)
		{
			renderThread.interrupt();
			renderThread = null;
		}
		
		// Waits 100 ms, several 10 ms loop passes, after stopping the thread and before releasing
		// the native view.
		try
		{
			Thread.sleep(100);
		}
		catch (InterruptedException e)
		{
			Logger.error(LOG_TAG, e.getMessage(), e);
		}
	
		nativeReleaseView();
	}

	@Override
	public void onResume()
	{
		startRendering();
		super.onResume();
	}

	@Override
	public void onPause()
	{
		pauseRendering();
		super.onPause();
	}

	public void startRendering()
	{
		if (glPlayer == null)
		{
			Logger.error(LOG_TAG, "You need set up setGLPlayer(GLplayer player)!!");
		}
		else
		{
			// The thread is created once per start/stop cycle. stopRendering and release drop it,
			// so the next call builds a fresh thread.
			if(renderThread == null)
			{
				renderThread = new RenderThread(this);
				renderThread.start();
			}

			renderThread.resumeRendering();
		}
	}

	public void pauseRendering()
	{
		if (renderThread != null)
		{
			renderThread.pause();
		}
	}

	public void stopRendering()
	{
		if (renderThread != null)
		{
			renderThread.interrupt();
			renderThread = null;
		}
	}

	@Override
	public void onSurfaceChanged(GL10 gl, int width, int height) {
		Logger.verbose(LOG_TAG, "Surface Change - w : " + width + ", h : " + height);
		nativeChanged(width, height);
	}

	@Override
	public void onSurfaceCreated(GL10 gl, EGLConfig config) {
		// The layout params may hold MATCH_PARENT or WRAP_CONTENT, which are negative, rather than
		// pixels. The real pixel size arrives in onSurfaceChanged.
		ViewGroup.LayoutParams param = this.getLayoutParams();
		Logger.verbose(LOG_TAG, "Surface Create - w : " + param.width + ", h : " + param.height);
		int width = param.width;
		if(param.height < 0)
		{ }

		nativeCreated(param.width, param.height);
	}

	public void setAudioSync(int sync)
	{
		audioSync = sync;
	}

	final boolean shouldRender()
	{
		boolean shouldRender = false;

		// While native code reports a seek, no frame is rendered.
		if (nativeCheckSeekFlag() == false)
		{
			int currentPosition = glPlayer.getCurrentPosition();

			int videoClock = nativeGetVideoClock() - audioSync;

			if (redrawPending)
			{
				lastPosition = currentPosition;
				redrawPending = false;
			}
			else if (videoClock > currentPosition)
			{
				return false;
			}

			// With more than one frame buffered, a frame older than the repeat interval is
			// dropped. For example, clock 900, interval 40 and position 1000 means 940 < 1000, so
			// it is dropped. The recursion drops further late frames, but this pass returns false.
			if (nativeGetBufferSize() > 1 && videoClock + nativeGetRepeatInteval() < currentPosition)
			{
				lastPosition = currentPosition;
				nativeRemoveFirstFrame();
				shouldRender();
			}
			else if (currentPosition - videoClock > 80 && currentPosition - lastPosition < 40)
			{
				nativeRemoveFirstFrame();
			}
			else
			{
				shouldRender = true;
			}
		}

		return shouldRender;
	}

	public void requestRedraw() {
		redrawPending = true;
		requestRender();
	}

	private native static boolean nativeCheckSeekFlag();
	private native static void nativeCreated(int width, int height);
	private native static void nativeChanged(int width, int height);
	private native static int nativeUpdateView();
	private native static void nativeReleaseView();
	private native static int nativeGetRepeatInteval();
	private native static int nativeGetBufferSize();
	private native static int nativeGetVideoClock();
	private native static int nativeRemoveFirstFrame();
}
