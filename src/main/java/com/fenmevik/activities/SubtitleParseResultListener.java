/*
 * Handles the end of subtitle parsing. A negative result logs the error and drops the activity's
 * parser; otherwise the subtitle layout is made from the parser's track count with 0 as the second
 * argument.
 */
package com.fenmevik.activities;

import com.fenmevik.parser.subtitle.listener.ResultListener;
import com.fenmevik.utils.Logger;

class SubtitleParseResultListener implements ResultListener {
    final GPlayerActivity activity;

    SubtitleParseResultListener(GPlayerActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onResult(int result, String text) {
        if (result < 0) {
            Logger.error("JAVA:GPlayerActivity", "subtitleParseFinishListener :: parsing error result = " + result);
            activity.subtitleParser = null;
        } else {
            // A null parser is skipped, and no layout is made.
            if (activity.subtitleParser != null) {
                int subtitleLines = activity.subtitleParser.getTrackCount();
                activity.makeSubtitleLayout(subtitleLines, 0);
            }
        }
    }
}
