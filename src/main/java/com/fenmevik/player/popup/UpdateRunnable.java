/*
 * Hides the popup's seek bar through hideSeekBar when run.
 */
package com.fenmevik.player.popup;

class UpdateRunnable implements Runnable
{
	final GPopupPlayer player;

	UpdateRunnable(GPopupPlayer player)
	{
		this.player = player;
	}

	@Override
	public void run()
	{
		player.hideSeekBar();
	}
}
