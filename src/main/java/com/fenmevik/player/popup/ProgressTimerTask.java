/*
 * Sends message 0 to windowEventHandler, which ProgressHandler handles by refreshing the progress
 * display.
 */
package com.fenmevik.player.popup;

import java.util.TimerTask;

class ProgressTimerTask extends TimerTask
{
	final GPopupPlayer player;

	ProgressTimerTask(GPopupPlayer player)
	{
		super();

		this.player = player;
	}

	@Override
	public void run() 
	{
		player.windowEventHandler.sendEmptyMessage(0);
	}
}
