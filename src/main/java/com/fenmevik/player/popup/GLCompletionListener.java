/*
 * Completion callback for the GL backend that only logs. Exiting at the end comes from
 * ProgressHandler's message 1.
 */
package com.fenmevik.player.popup;

import com.fenmevik.player.opengl.GLPlayer;
import com.fenmevik.player.opengl.listener.CompletionListener;
import com.fenmevik.utils.Logger;

class GLCompletionListener implements CompletionListener
{
	final GPopupPlayer player;

	GLCompletionListener(GPopupPlayer player)
	{
		this.player = player;
	}

	@Override
	public void onCompletion(GLPlayer glPlayer)
	{
		Logger.verbose("JAVA::GPopupPlayer", "onCompletion Called");
	}
}
