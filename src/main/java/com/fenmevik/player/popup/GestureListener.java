/*
 * Handles a confirmed single tap on the popup. The tap toggles the control overlay and seek bar
 * with animations and schedules auto-hide when they appear. The window is then re-laid out and the
 * play button icon set to match the playback state. Without controls or window 0, the tap falls
 * through to the default handling.
 */
package com.fenmevik.player.popup;

import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;

import com.fenmevik.gomplayer.DrawableRes;

import wei.mark.standout.StandOutWindow;

class GestureListener extends GestureDetector.SimpleOnGestureListener
{
	final GPopupPlayer player;
	
	GestureListener(GPopupPlayer player)
	{
		super();
		
		this.player = player;
	}
	
	@Override
	public boolean onSingleTapConfirmed(MotionEvent e)
	{
		boolean result = true;

		if (player.controlLayout != null && player.getWindow(0) != null)
		{
			StandOutWindow.StandOutLayoutParams layoutParam = player.getWindow(0).getLayoutParams();

			int visibility = player.controlLayout.getVisibility();

			if (visibility == View.VISIBLE)
			{
				// The hide animation starts before the view is set GONE.
				player.controlLayout.startAnimation(player.hideAnimation);
				player.controlLayout.setVisibility(View.GONE);
				player.seekBar.setVisibility(View.GONE);
			}
			else
			{
				player.seekBar.setVisibility(View.VISIBLE);
				player.controlLayout.setVisibility(View.VISIBLE);
				player.controlLayout.startAnimation(player.showAnimation);
				// Auto-hide is scheduled only when the controls are shown.
				player.scheduleHideControls();
			}

			player.updateViewLayout(0, layoutParam);

			boolean isPlaying = false;

			// mediaPlayer is checked first. If neither player exists, isPlaying stays false and
			// the play icon is shown.
			if (player.mediaPlayer != null)
				isPlaying = player.mediaPlayer.isPlaying();
			else if (player.glPlayer != null)
				isPlaying = player.glPlayer.isPlaying();

			if (isPlaying)
				player.playButton.setImageResource(DrawableRes.mini_pause);
			else
				player.playButton.setImageResource(DrawableRes.mini_play);
		}
		else
		{
			// The default returns false, leaving the tap unconsumed.
			result = super.onSingleTapConfirmed(e);
		}

		return result;
	}

}
