/*
 * Click handler for the checkable track rows of SubtitleInfoExListView. It flips the clicked row,
 * finds the group that owns it, rebuilds the selection from every checked row of that group, saves
 * it under the view's file path and notifies the view's listener.
 */
package com.solnezo.common.view;

import android.view.View;
import android.widget.CheckedTextView;

import com.solnezo.common.data.Selection;
import com.fenmevik.utils.DbUtil;

import java.util.ArrayList;

class ChildClickListener implements View.OnClickListener {

    final SubtitleInfoExListView parentView;

    ChildClickListener(SubtitleInfoExListView view) {
        parentView = view;
    }

    @Override
    public void onClick(View v) {
        CheckedTextView subtitleLang = ((CheckedTextView) v);
        // The toggle happens before the scan so the new state is counted below.
        subtitleLang.setChecked(!subtitleLang.isChecked());

        // Stays -1 if no row id matches; then nothing is built or saved, but the listener is still
        // notified.
        int groupIndex = -1;

        int groupSize = parentView.getGroupCount();
        for (int i = 0; i < groupSize; i++) {
            int childSize = parentView.getChildSubtitleCount(i);
            for (int j = 0; j < childSize; j++) {
                // Rows are matched by the id that setSubtitleLanguage set from each view's
                // hashCode. The break leaves only the inner loop, so later groups are still
                // scanned.
                boolean isSelectedItem = parentView.childViews.get(i).get(j).getId() == v.getId();
                if (isSelectedItem) {
                    groupIndex = i;
                    break;
                }
            }
        }

        ArrayList<Integer> checkedIndexs = new ArrayList<Integer>();

        for (int i = 0; i < groupSize; i++) {
            if (groupIndex == i) {
                int childSize = parentView.getChildSubtitleCount(i);
                for (int j = 0; j < childSize; j++) {
                    boolean isChecked = ((CheckedTextView) parentView.childViews.get(i).get(j)).isChecked();
                    if (isChecked) {
                        checkedIndexs.add(j);
                    }
                }
                // Example: rows 0 and 2 checked in group 1 give Selection(1, [0, 2]); rows in
                // other groups are not read.
                parentView.selectedIndexes = new Selection(groupIndex, checkedIndexs);
                DbUtil.saveSubtitleSelection(parentView.database, parentView.filePath, parentView.selectedIndexes);
                break;
            }
        }

        parentView.notifyChangeListener();
    }
}
