/*
 * Handles the subtitle parse result. A negative result logs the error and drops the parser, so
 * SubtitleUpdateListener stops adding elements. Otherwise the subtitle layout is built for the
 * parser's track count, starting at index 0.
 */
package com.fenmevik.player.popup;

import com.fenmevik.parser.subtitle.listener.ResultListener;
import com.fenmevik.utils.Logger;

class SubtitleParseListener implements ResultListener
{
	final GPopupPlayer player;

	SubtitleParseListener(GPopupPlayer player)
	{
		this.player = player;
	}

	@Override
	public void onResult(int result, String path)
	{
		if (result < 0)
		{
			Logger.error("JAVA::GPopupPlayer", "subtitle parsing error : " + result);
			this.player.subtitleParser = null;
		}
		else
		{
			int subtitleIndex = 0;
			int elementCount = this.player.subtitleParser.getTrackCount();

			this.player.makeSubtitleLayout(elementCount, subtitleIndex);
		}
	}
}
