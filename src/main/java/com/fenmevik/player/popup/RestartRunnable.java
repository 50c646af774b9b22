/*
 * Same steps as ResetPositionRunnable: playPosition becomes -1, then prepareDecoder runs.
 */
package com.fenmevik.player.popup;

class RestartRunnable implements Runnable {

	final GPopupPlayer player;
	
	RestartRunnable(GPopupPlayer player)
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
