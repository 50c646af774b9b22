/*
 * Callback that receives the GLPlayer once it has been prepared.
 */
package com.fenmevik.player.opengl.listener;

import com.fenmevik.player.opengl.GLPlayer;

public interface PrepareListener {
	public void onPrepared(GLPlayer player);
}
