/*
 * Callback that receives the GLPlayer whose playback has completed.
 */
package com.fenmevik.player.opengl.listener;

import com.fenmevik.player.opengl.GLPlayer;

public interface CompletionListener {
	public void onCompletion(GLPlayer player);
}
