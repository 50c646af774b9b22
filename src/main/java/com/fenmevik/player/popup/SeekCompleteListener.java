/*
 * MediaPlayer seek-complete callback. It clears isSeeking, stores the new position as
 * pausedPosition and moves the seek bar there.
 */
package com.fenmevik.player.popup;

import android.media.MediaPlayer;

class SeekCompleteListener implements MediaPlayer.OnSeekCompleteListener
{
	final GPopupPlayer player;

	SeekCompleteListener(GPopupPlayer player)
	{
		this.player = player;
	}

	@Override
	public void onSeekComplete(MediaPlayer mp)
	{
		this.player.isSeeking = false;
		int position = mp.getCurrentPosition();
		this.player.pausedPosition = this.player.mediaPlayer.getCurrentPosition();
		this.player.seekBar.setProgress(position);
	}
}
