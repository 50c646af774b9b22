/*
 * Handles a GL seek notification. It clears isSeeking and moves the seek bar to the player's
 * position. It also stores that position as pausedPosition, which ProgressHandler shows while
 * nothing plays.
 */
package com.fenmevik.player.popup;

import com.fenmevik.player.opengl.GLPlayer;
import com.fenmevik.player.opengl.listener.SeekListener;

class GLSeekListener implements SeekListener
{
	final GPopupPlayer player;

	GLSeekListener(GPopupPlayer player)
	{
		this.player = player;
	}

	@Override
	public void onSeek(GLPlayer glPlayer)
	{
		player.isSeeking = false;

		if (glPlayer != null)
		{
			int position = glPlayer.getCurrentPosition();
			player.seekBar.setProgress(position);
			player.pausedPosition = player.glPlayer.getCurrentPosition();
		}
	}

	@Override
	public void onSeekFinished(GLPlayer glPlayer)
	{
	}
}
