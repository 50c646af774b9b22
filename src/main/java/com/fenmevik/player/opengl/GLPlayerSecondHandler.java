package com.fenmevik.player.opengl;

import android.os.Handler;
import android.os.Message;

import java.lang.ref.WeakReference;

/**
 * Passes each message to handleProgressMessage. The player is held weakly, so messages arriving
 * after it is collected are ignored.
 */
public class GLPlayerSecondHandler extends Handler
{
	private final WeakReference<GLPlayer> playerRef;
	
	public GLPlayerSecondHandler(GLPlayer player)
	{
		playerRef = new WeakReference<GLPlayer>(player);
	}
	
    @Override
	public void handleMessage(Message msg)
    {
    	GLPlayer player = playerRef.get();
    	if (player != null)
    	{
    		player.handleProgressMessage(msg);
    	}
    }
};
