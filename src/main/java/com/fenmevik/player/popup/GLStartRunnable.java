/*
 * Posted 100 ms after preparation to start the GLPlayer and hide the loading indicator. It also
 * re-applies window 0's layout params when that window exists.
 */
package com.fenmevik.player.popup;

import android.view.View;

import com.fenmevik.player.opengl.GLPlayer;

class GLStartRunnable implements Runnable
{
	final GLPreparedListener listener;
	private final GLPlayer player;

	GLStartRunnable(GLPreparedListener listener, GLPlayer player)
	{
		this.listener = listener;
		this.player = player;
	}

	@Override
	public void run()
	{
		player.start();

		listener.player.loadingProgress.setVisibility(View.GONE);

		if (listener.player.getWindow(0) != null)
			listener.player.updateViewLayout(0, listener.player.getWindow(0).getLayoutParams());
	}
}
