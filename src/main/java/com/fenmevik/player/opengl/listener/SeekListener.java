/*
 * Callbacks for a GLPlayer seek: one on seek, one when finished.
 */
package com.fenmevik.player.opengl.listener;

import com.fenmevik.player.opengl.GLPlayer;

public interface SeekListener {
    public void onSeek(GLPlayer player);
    public void onSeekFinished(GLPlayer player);
}
