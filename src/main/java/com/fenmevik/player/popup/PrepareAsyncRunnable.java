/*
 * Polls every 100 ms until SurfaceCallback sets isPlayNextPending, then calls prepareAsync exactly
 * once and stops. A null player or one in the wrong state is logged instead of thrown.
 */
package com.fenmevik.player.popup;

import com.fenmevik.utils.Logger;

class PrepareAsyncRunnable implements Runnable
{
	final GPopupPlayer player;
	/**
	 * The loop ends only after the prepare attempt or when this is cleared.
	 */
	boolean running = false;

	PrepareAsyncRunnable(GPopupPlayer player)
	{
		this.player = player;
		this.running = true;
	}

	@Override
	public void run()
	{
		while (running)
		{
			if (player.isPlayNextPending)
			{
				try
				{
					player.mediaPlayer.prepareAsync();
				}
				catch (IllegalStateException e)
				{
					Logger.error("JAVA::GPopupPlayer", e.getMessage(), e);
				}
				catch (NullPointerException e)
				{
					Logger.error("JAVA::GPopupPlayer", e.getMessage(), e);
				}

				running = false;
				Logger.verbose("JAVA::GPopupPlayer", "prepareAsync");
				break;
			}

			// wait until the surface has been created
			try
			{
				Thread.sleep(100);
			}
			catch (InterruptedException e)
			{
				Logger.error("JAVA::GPopupPlayer", e.getMessage(), e);
			}
		}
	}
}
