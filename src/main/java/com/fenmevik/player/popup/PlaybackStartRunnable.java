/*
 * Posted 100 ms after preparation to start the MediaPlayer and hide the loading indicator. It also
 * re-applies window 0's layout params if that window exists.
 */
package com.fenmevik.player.popup;

import android.media.MediaPlayer;
import android.view.View;

class PlaybackStartRunnable implements Runnable
{
	final MediaPreparedListener preparedListener;
	private final MediaPlayer player;

	PlaybackStartRunnable(MediaPreparedListener listener, MediaPlayer player)
	{
		preparedListener = listener;
		this.player = player;
	}

	@Override
	public void run()
	{
		player.start();

		preparedListener.player.loadingProgress.setVisibility(View.GONE);

		if (preparedListener.player.getWindow(0) != null)
			preparedListener.player.updateViewLayout(0, preparedListener.player.getWindow(0).getLayoutParams());
	}
}
