/*
 * Maps audio focus changes onto the popup's active backend. mediaPlayer takes precedence over
 * glPlayer. Gaining focus starts playback, and a lasting or transient loss pauses it.
 */
package com.fenmevik.player.popup;

import android.media.AudioManager;

class AudioFocusListener implements AudioManager.OnAudioFocusChangeListener
{
	final GPopupPlayer player;

	AudioFocusListener(GPopupPlayer player)
	{
		this.player = player;
	}

	@Override
	public void onAudioFocusChange(int focusChange)
	{
		switch (focusChange)
		{
		// Starts playback on any gain, whether or not it was playing before the loss.
		case AudioManager.AUDIOFOCUS_GAIN:
			if (player.mediaPlayer != null)
				player.mediaPlayer.start();
			else if (player.glPlayer != null)
				player.glPlayer.start();
			break;

		case AudioManager.AUDIOFOCUS_LOSS:
			if (player.mediaPlayer != null)
				player.mediaPlayer.pause();
			else if (player.glPlayer != null)
				player.glPlayer.pausePlayback();
			break;

		case AudioManager.AUDIOFOCUS_LOSS_TRANSIENT:
			if (player.mediaPlayer != null)
				player.mediaPlayer.pause();
			else if (player.glPlayer != null)
				player.glPlayer.pausePlayback();
			break;

		// Ducking changes nothing, so volume and playback stay as they are.
		case AudioManager.AUDIOFOCUS_LOSS_TRANSIENT_CAN_DUCK:
			break;

		default:
			break;
		}
	}
}
