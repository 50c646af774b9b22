/*
 * Forwards playback messages to SubtitleExtractor.handlePlayMessage, where what 1 resumes native
 * playback and 0 does nothing. It holds the extractor only weakly, so messages are ignored once
 * the extractor has been collected.
 */
package com.fenmevik.parser.subtitle.ffmpeg;

import android.os.Handler;
import android.os.Message;

import java.lang.ref.WeakReference;

public class PlaybackHandler extends Handler {
	private final WeakReference<SubtitleExtractor> extractorRef; 
	
	public PlaybackHandler(SubtitleExtractor extractor) {
		extractorRef = new WeakReference<SubtitleExtractor>(extractor);
	}
	
    @Override
    public void handleMessage(Message msg) {
    	SubtitleExtractor extractor = extractorRef.get();
		if (extractor != null) {
    		extractor.handlePlayMessage(msg);
    	}
    }
}
