/*
 * MediaPlayer completion callback that only logs. Exiting at the end comes from ProgressHandler's
 * message 1.
 */
package com.fenmevik.player.popup;

import android.media.MediaPlayer;

import com.fenmevik.utils.Logger;

class MediaCompletionListener implements MediaPlayer.OnCompletionListener
{
	final GPopupPlayer player;

	MediaCompletionListener(GPopupPlayer player)
	{
		this.player = player;
	}

	@Override
	public void onCompletion(MediaPlayer mp)
	{
		Logger.verbose("JAVA::GPopupPlayer", "onCompletion Called");
	}
}
