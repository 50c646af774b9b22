package com.fenmevik.player.opengl;

import android.os.Handler;
import android.os.Message;

import java.lang.ref.WeakReference;

/**
 * Passes each message to handleStateMessage. The player is held weakly, so messages arriving
 * after it is collected are dropped.
 */
public class GLPlayerFirstHandler extends Handler
{
	private final WeakReference<GLPlayer> playerRef;
	
	public GLPlayerFirstHandler(GLPlayer player)
	{
		playerRef = new WeakReference<GLPlayer>(player);
	}
	
    @Override
	public void handleMessage(Message msg)
    {
        GLPlayer player = playerRef.get();
    	if (player != null)
    	{
    		player.handleStateMessage(msg);
    	}
    }
};
