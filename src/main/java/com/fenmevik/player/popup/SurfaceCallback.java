/*
 * Links the video surface to MediaPlayer preparation. Creation attaches the surface to mediaPlayer
 * and sets isPlayNextPending, which PrepareAsyncRunnable waits for before calling prepareAsync.
 * Destruction clears the flag again.
 */
package com.fenmevik.player.popup;

import android.view.SurfaceHolder;

import com.fenmevik.utils.Logger;

class SurfaceCallback implements SurfaceHolder.Callback
{
	final GPopupPlayer player;

	SurfaceCallback(GPopupPlayer player)
	{
		this.player = player;
	}

	@Override
	public void surfaceCreated(SurfaceHolder holder)
	{
		Logger.debug("JAVA::GPopupPlayer", "surfaceCreated Called");

		// mediaPlayer must already exist when the surface appears, or this throws.
		player.mediaPlayer.setDisplay(holder);

		try
		{
			player.isPlayNextPending = true;
		}
		catch (Exception e)
		{
			Logger.error("JAVA::GPopupPlayer", e.getMessage(), e);
		}
	}

	@Override
	public void surfaceChanged(SurfaceHolder holder, int format, int w, int h)
	{
		Logger.debug("JAVA::GPopupPlayer", "surfaceChanged Called");
	}

	@Override
	public void surfaceDestroyed(SurfaceHolder holder)
	{
		Logger.debug("JAVA::GPopupPlayer", "surfaceDestroyed Called");

		try
		{
			player.isPlayNextPending = false;
		}
		catch (Exception e)
		{
			Logger.error("JAVA::GPopupPlayer", e.getMessage(), e);
		}
	}
}
