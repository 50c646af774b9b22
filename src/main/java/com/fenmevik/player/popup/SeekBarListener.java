/*
 * Turns seek bar drags into seeks. Touching the bar sets isSeeking and pauses playback. While
 * dragging, the label follows the thumb, but a seek is issued only after moving more than 1000 ms.
 * Releasing the bar clears isSeeking and seeks to the final position if it differs from the last
 * seek.
 */
package com.fenmevik.player.popup;

import android.widget.SeekBar;

import com.fenmevik.utils.CommonUtil;
import com.fenmevik.utils.Logger;

class SeekBarListener implements SeekBar.OnSeekBarChangeListener
{
	final GPopupPlayer player;
	/**
	 * The position of the last issued seek. Drag steps are measured against it.
	 */
	int lastSeekPosition;

	SeekBarListener(GPopupPlayer player)
	{
		this.player = player;
		this.lastSeekPosition = 0; 
	}

	@Override
	public void onStopTrackingTouch(SeekBar seekBar)
	{
		Logger.info("JAVA::GPopupPlayer", "stop seek position (msec)" + seekBar.getProgress());
		player.isSeeking = false;
		int progress = seekBar.getProgress();

		if (progress != lastSeekPosition)
		{
			lastSeekPosition = progress;
			player.seekTo(progress);			
		}
	}

	@Override
	public void onStartTrackingTouch(SeekBar seekBar)
	{
		Logger.info("JAVA::GPopupPlayer", "start seek");

		if (!player.isSeeking)
		{
			lastSeekPosition = seekBar.getProgress();
			player.isSeeking = true;
			player.pausePlayback();
		}
	}

	@Override
	public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser)
	{
		if (fromUser)
		{
			// A user change that arrives without a start-tracking call, such as a tap on the bar,
			// begins seeking the same way.
			if (!player.isSeeking)
			{
				lastSeekPosition = seekBar.getProgress();
				player.isSeeking = true;
				player.pausePlayback();
			}
			else
			{
				player.isSeeking = true;
				// 시간 초기화
				player.playTimeText.setText(CommonUtil.formatDuration(progress / 1000));

				// From last 10000, progress 10800 only updates the label, while 11200 seeks and
				// becomes the new last.
				if (Math.abs(progress - lastSeekPosition ) > 1000)
				{
					lastSeekPosition = progress;
					player.seekTo(progress);			
				}
			}
		}
	}
}
