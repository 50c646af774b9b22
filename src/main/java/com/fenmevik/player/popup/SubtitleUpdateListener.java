/*
 * Adds each parsed subtitle element to the popup's parser at its index. Elements are ignored once
 * a parse error has nulled the parser.
 */
package com.fenmevik.player.popup;

import com.fenmevik.parser.subtitle.SubtitleElement;
import com.fenmevik.parser.subtitle.listener.ElementListener;

class SubtitleUpdateListener implements ElementListener
{
	final GPopupPlayer player;

	SubtitleUpdateListener(GPopupPlayer player)
	{
		this.player = player;
	}

	@Override
	public void onElement(int index, SubtitleElement element)
	{
		if (this.player.subtitleParser != null)
		{
			this.player.subtitleParser.addElement(index, element);
		}
	}
}
