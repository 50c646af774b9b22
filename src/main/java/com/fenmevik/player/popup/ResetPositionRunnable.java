/*
 * Sets playPosition to -1, the marker StartPlaybackRunnable swaps for the stored time, then
 * prepares the decoder.
 */
package com.fenmevik.player.popup;

class ResetPositionRunnable implements Runnable
{
	final GPopupPlayer player;

	ResetPositionRunnable(GPopupPlayer player)
	{
		this.player = player;
	}

	@Override
	public void run() 
	{
		player.playPosition = -1;
		player.prepareDecoder();
	}
}
