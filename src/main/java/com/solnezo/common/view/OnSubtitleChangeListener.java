package com.solnezo.common.view;

import com.solnezo.common.data.Selection;

import java.util.ArrayList;

/**
 * Told by SubtitleInfoExListView when the user picks another subtitle group or track.
 */
public interface OnSubtitleChangeListener {
    /**
     * @param groupNames the group rows (subtitle files, or the inner-stream group)
     * @param childNames each group's track names
     * @param selection  the chosen group and its checked tracks
     */
    void onSelected(ArrayList<String> groupNames, ArrayList<ArrayList<String>> childNames, Selection selection);
}
