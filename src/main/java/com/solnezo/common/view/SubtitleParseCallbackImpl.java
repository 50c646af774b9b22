/*
 * Callback for one SubtitleController run started by parseSubtitleFile. On a non-negative code it
 * finds the group whose name equals the parsed path, appends the parser's track names to that
 * group's child names, builds their rows and redraws the list; a negative code is only logged.
 */
package com.solnezo.common.view;

import com.fenmevik.parser.subtitle.SubtitleController;
import com.fenmevik.parser.subtitle.listener.ResultListener;
import com.fenmevik.utils.Logger;

import java.util.ArrayList;

class SubtitleParseCallbackImpl implements ResultListener {

    final SubtitleInfoExListView parentView;
    private final SubtitleController parser;

    SubtitleParseCallbackImpl(SubtitleInfoExListView view, SubtitleController parser) {
        parentView = view;
        this.parser = parser;
    }

    @Override
    public void onResult(int code, String path) {
        if (code >= 0) {
            Logger.debug(SubtitleInfoExListView.TAG, "subtitle parsing  : " + path);

            int groupSize = parentView.getGroupCount();
            for (int i = 0; i < groupSize; i++) {
                String groupMenuText = (String) parentView.getGroupName(i);
                // Groups are matched by the full path string stored in groupNames; each group with
                // that exact path gets the tracks.
                if (groupMenuText.equals(path)) {
                    ArrayList<String> trackNames = parser.getTrackNames();
                    // With no track names, the group keeps no rows, but the list is still redrawn
                    // below.
                    if (trackNames != null) {
                        int childSize = trackNames.size();
                        for (int j = 0; j < childSize; j++) {
                            parentView.childNames.get(i).add(trackNames.get(j));
                        }
                        parentView.setSubtitleLanguage(i);
                    }
                }
            }

            // The redraw also checks the saved selection's rows now that they exist.
            parentView.refreshViews();

        } else {
            Logger.error(SubtitleInfoExListView.TAG, "subtitle parsing error : " + code + ":" + path);
        }
    }
}
