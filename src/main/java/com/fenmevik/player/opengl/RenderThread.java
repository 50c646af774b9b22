/*
 * Runs the polling loop that drives GLView. Every 10 ms it asks the view whether a frame is due
 * and requests a render unless the view is paused. Exceptions are logged and the loop continues.
 * Clearing view.running ends the loop.
 */
package com.fenmevik.player.opengl;

import com.fenmevik.utils.Logger;

class RenderThread extends Thread
{
	final GLView view;

	public RenderThread(GLView view)
	{
		super();

		this.view = view;
		view.running = true;
	}

	@Override
	public void run()
	{
		while (view.running)
		{
			try
			{
				if (view.shouldRender())
				{
					if (!view.paused)
					{
						view.requestRender();
					}
				}

				try
				{
					Thread.sleep(10);
				}
				catch (InterruptedException e)
				{
					e.printStackTrace();
				}
			}
			catch (Exception e)
			{
				Logger.error("JAVA:GLView", e.getMessage(), e);
			}
		}
	}

	public void pause()
	{
		view.paused = true;
	}

	public void resumeRendering()
	{
		view.paused = false;
	}

	@Override
	public void interrupt()
	{
		// Clears running before interrupting, so the loop exits even when the interrupt lands in
		// sleep.
		view.running = false;
		super.interrupt();
	}
}
