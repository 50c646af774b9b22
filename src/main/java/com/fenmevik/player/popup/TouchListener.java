/*
 * Pressing down cancels the pending auto-hide of the controls, and lifting up schedules it again.
 * Returning false leaves the event unconsumed.
 */
package com.fenmevik.player.popup;

import android.view.MotionEvent;
import android.view.View;

class TouchListener implements View.OnTouchListener
{
	final GPopupPlayer player;

	TouchListener(GPopupPlayer player)
	{
		this.player = player;
	}

	@Override
	public boolean onTouch(View v, MotionEvent event)
	{
		if(event.getAction() == MotionEvent.ACTION_DOWN)
			player.handler.removeCallbacks(player.hideControlsRunnable);		

		if(event.getAction() == MotionEvent.ACTION_UP)
			player.scheduleHideControls();

		return false;
	}
}
