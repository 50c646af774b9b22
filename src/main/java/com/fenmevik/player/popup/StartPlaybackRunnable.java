/*
 * A negative playPosition is replaced by the play time stored for filePath in the database. The
 * decoder is then prepared and the progress timer started.
 */
package com.fenmevik.player.popup;

import com.fenmevik.utils.DbUtil;
import com.fenmevik.utils.Logger;

class StartPlaybackRunnable implements Runnable
{
	final GPopupPlayer player;

	StartPlaybackRunnable(GPopupPlayer player)
	{
		this.player = player;
	}

	@Override
	public void run()
	{
		if (player.playPosition < 0)
		{
			// 최근 재생 시간 가져오기
			player.playPosition = (int)DbUtil.getPlayTimeByPath(player.database, player.filePath);
		}

		Logger.verbose("JAVA::GPopupPlayer", "mPlayInfoStartTime : " + player.playPosition);
		player.prepareDecoder();

		// 프로격스 갱신
		player.startProgressTimer();
	}
}
