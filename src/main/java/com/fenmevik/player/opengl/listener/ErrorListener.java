/*
 * Callback for GLPlayer errors, with a numeric code and a message.
 */
package com.fenmevik.player.opengl.listener;

import com.fenmevik.player.opengl.GLPlayer;

public interface ErrorListener {
	public void onError(GLPlayer player, int what, String message);
}
