/*
 * Once the GLPlayer is prepared, it clears the completion flag and sizes the seek bar to the
 * duration. It then shows the saved position, seeks there, and applies speed and audio sync.
 * Playback starts 100 ms later through GLStartRunnable.
 */
package com.fenmevik.player.popup;

import android.os.Handler;

import com.fenmevik.activities.GPlayerActivity;
import com.fenmevik.player.opengl.GLPlayer;
import com.fenmevik.player.opengl.listener.PrepareListener;
import com.fenmevik.utils.CommonUtil;
import com.fenmevik.utils.Logger;

class GLPreparedListener implements PrepareListener
{
	final GPopupPlayer player;

	GLPreparedListener(GPopupPlayer player)
	{
		this.player = player;
	}

	@Override
	public void onPrepared(GLPlayer player)
	{
		// The parameter player is the GLPlayer, and this.player is the popup.
		Logger.verbose("JAVA::GPopupPlayer", "glPrepared Called");

		this.player.isPlaybackCompleted = false;
		this.player.maxPosition = player.getDuration();
		// 시간 초기화
		this.player.seekBar.setMax(this.player.maxPosition);
		this.player.seekBar.setProgress(this.player.playPosition);
		// Positions are in milliseconds, so 65400 passes 65 whole seconds to the label.
		this.player.playTimeText.setText(CommonUtil.formatDuration(this.player.playPosition / 1000));

		player.seekTo(this.player.playPosition, false);
		player.setPlaySpeed(this.player.playSpeed);
		GPlayerActivity.nativechangeAudioSync(this.player.audioSync);

		// start playback shortly after the seek
        new Handler().postDelayed(new GLStartRunnable(this, player), 100);
	}
}
