package com.fenmevik.player.popup;

import android.os.Message;

import com.fenmevik.parser.subtitle.SubtitleElement;

import java.util.ArrayList;

/**
 * Receives PlayThread's ticks and hands each to the popup's subtitle step, with the elements shown
 * last in msg.obj so that unchanged lines are not redrawn.
 */
class ProgressCallback extends WeakHandler<GPopupPlayer>
{
	static ArrayList<SubtitleElement> lastElements = null;

	ProgressCallback(GPopupPlayer player)
	{
		super(player);
	}

	@Override
	public void handleMessage(Message msg)
	{
		GPopupPlayer player = reference.get();
		msg.obj = lastElements;
		if (player != null)
			player.handleSubtitleMessage(msg);
	}
}
