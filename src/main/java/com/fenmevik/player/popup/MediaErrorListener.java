/*
 * Handles MediaPlayer errors. An unknown error switches to the GL decoder and returns true to mark
 * it handled. Every other code returns false, which lets MediaPlayer go on to call its completion
 * listener.
 */
package com.fenmevik.player.popup;

import android.media.MediaPlayer;

import com.fenmevik.gomplayer.ArrayResIds;
import com.fenmevik.utils.Logger;

class MediaErrorListener implements MediaPlayer.OnErrorListener
{
	final GPopupPlayer player;

	MediaErrorListener(GPopupPlayer player)
	{
		this.player = player;
	}

	@Override
	public boolean onError(MediaPlayer mp, int what, int extra)
	{
		Logger.verbose("JAVA::GPopupPlayer", "onError Called");

		if (what == MediaPlayer.MEDIA_ERROR_SERVER_DIED)
			Logger.verbose("JAVA::GPopupPlayer", "Media Error, Server Died " + extra);
		else if (what == MediaPlayer.MEDIA_ERROR_UNKNOWN)
		{
			Logger.verbose("JAVA::GPopupPlayer", "Media Error, Error Unknown " + extra);

			String[] items = player.getResources().getStringArray(ArrayResIds.flag_decode);
			// The flag_decode array needs at least two numeric entries. Otherwise this throws.
			player.decodeType = Integer.parseInt(items[1]);			
			player.prepareGLPlayer();

			return true;
		}

		return false;
	}
}
