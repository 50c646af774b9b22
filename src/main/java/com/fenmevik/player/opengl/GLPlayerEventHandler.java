/*
 * Forwards each message to the player's handleSeekMessage, holding the player weakly so that
 * messages arriving after it is collected are dropped.
 */
package com.fenmevik.player.opengl;

import android.os.Handler;
import android.os.Message;

import java.lang.ref.WeakReference;

public class GLPlayerEventHandler extends Handler
{
	private final WeakReference<GLPlayer> playerRef;
	
	public GLPlayerEventHandler(GLPlayer player)
	{
		playerRef = new WeakReference<GLPlayer>(player);
	}
	
    @Override
	public void handleMessage(Message msg)
    {
        GLPlayer player = playerRef.get();
        if (player != null)
        {
        	player.handleSeekMessage(msg);
        }
    }
};
