/*
 * Once MediaPlayer is prepared, it clears the completion flag, sizes the seek bar to the duration
 * and seeks to the saved position. Playback starts 100 ms later.
 */
package com.fenmevik.player.popup;

import android.media.MediaPlayer;
import android.os.Handler;

import com.fenmevik.utils.CommonUtil;
import com.fenmevik.utils.Logger;

class MediaPreparedListener implements MediaPlayer.OnPreparedListener
{
	final GPopupPlayer player;

	MediaPreparedListener(GPopupPlayer player)
	{
		this.player = player;
	}

	@Override
	public void onPrepared(MediaPlayer mp)
	{
		Logger.verbose("JAVA::GPopupPlayer", "mpPrepared Called");

		player.isPlaybackCompleted = false;
		player.maxPosition = mp.getDuration();
		// 시간 초기화
		player.seekBar.setMax(player.maxPosition);
		player.seekBar.setProgress(player.playPosition);
		player.playTimeText.setText(CommonUtil.formatDuration(player.playPosition / 1000));

		mp.seekTo(player.playPosition); // GL에서와 달리 mp는 seekComplete 이있으므로 후처리는 하지 않는다

		// The no-argument Handler binds to this thread's Looper, so this callback must run on a
		// thread that has one.
		new Handler().postDelayed(new PlaybackStartRunnable(this, mp), 100);
	}
}
