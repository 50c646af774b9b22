/*
 * Contract for receiving one subtitle element with an integer index.
 */
package com.fenmevik.parser.subtitle.listener;

import com.fenmevik.parser.subtitle.SubtitleElement;

public interface ElementListener {
	void onElement(int index, SubtitleElement e);
}
