/*
 * Feeds each subtitle element produced during parsing into the activity's current parser at the
 * given index. Elements that arrive after the parser is cleared, for example by a parse error, are
 * dropped.
 */
package com.fenmevik.activities;

import com.fenmevik.parser.subtitle.SubtitleElement;
import com.fenmevik.parser.subtitle.listener.ElementListener;

class SubtitleUpdateListener implements ElementListener {
    final GPlayerActivity activity;

    SubtitleUpdateListener(GPlayerActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onElement(int index, SubtitleElement subtitleElement) {
        if (activity.subtitleParser != null) {
            activity.subtitleParser.addElement(index, subtitleElement);
        }
    }
}
