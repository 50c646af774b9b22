/*
 * Handles the popup's progress and exit messages. Message 0 refreshes the time label and seek bar
 * from whichever backend is playing, or from pausedPosition. Near the end it schedules message 1,
 * which marks playback complete and exits unless a seek is in progress.
 */
package com.fenmevik.player.popup;

import android.os.Message;

import com.fenmevik.utils.CommonUtil;

class ProgressHandler extends WeakHandler<GPopupPlayer>
{
	final GPopupPlayer player;

	ProgressHandler(GPopupPlayer player, GPopupPlayer ref)
	{
		super(ref);

		this.player = player;
	}

	@Override
	public void handleMessage(Message msg)
	{
		int pos = 0;

		switch (msg.what)
		{
		case 0:
			if (!player.isSeeking)
			{
				try 
				{
					if (player.mediaPlayer != null && player.mediaPlayer.isPlaying())
						pos = player.mediaPlayer.getCurrentPosition();
					else if (player.glPlayer != null && player.glPlayer.isPlaying())
						pos = player.glPlayer.getCurrentPosition();
					else
						pos = player.pausedPosition;

					// 시간표시 업데이트
					player.playTimeText.setText(CommonUtil.formatDuration(pos / 1000));
					player.seekBar.setProgress(pos);

					// Within the last second it schedules an exit. For example, max 60000 and pos
					// 59200 leave 800, so message 1 fires in 1300 ms. Removing first keeps only
					// one exit pending.
					if (player.maxPosition > 0 && (player.maxPosition - pos) <= 1000)
					{
						player.windowEventHandler.removeMessages(1);
						player.windowEventHandler.sendEmptyMessageDelayed(1, player.maxPosition - pos + 500);
					}
				} 
				catch (Exception e)
				{
					e.printStackTrace();
				}
			}
			else
			{
				// Seeking cancels any pending exit, so dragging back from the end keeps the popup
				// open.
				player.windowEventHandler.removeMessages(1);
			}

			break;

		case 1:
			if (!player.isSeeking)
			{
				player.isPlaybackCompleted = true;
				player.exitPlayer();
			}

			break;

		default:
			break;
		}
	}
}
