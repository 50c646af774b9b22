/*
 * Closes the popup player through exitPlayer when run.
 */
package com.fenmevik.player.popup;

class ExitRunnable implements Runnable
{
	final GPopupPlayer player;
	
	ExitRunnable(GPopupPlayer player)
	{
		this.player = player;
	}
	
	@Override
	public void run()
	{
		player.exitPlayer();
	}
}
