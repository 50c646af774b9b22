/*
 * Click handler for the group header rows of SubtitleInfoExListView; a header counts as active
 * when its check icon is visible. Clicking an active header saves its checked rows and shows or
 * hides them. Clicking an inactive one selects it with track 0, shows its check, expands it with
 * the first row checked, then collapses and unchecks every other group and notifies the listener.
 */
package com.solnezo.common.view;

import android.view.View;
import android.widget.CheckedTextView;
import android.widget.ImageView;

import com.solnezo.common.cache.ViewFinder;
import com.solnezo.common.data.Selection;
import com.fenmevik.utils.DbUtil;

import java.util.ArrayList;

class GroupClickListener implements android.view.View.OnClickListener {

    final SubtitleInfoExListView parentView;

    GroupClickListener(SubtitleInfoExListView view) {
        parentView = view;
    }

    @Override
    public void onClick(View v) {
        if (parentView.groupViews != null) {
            int groupSize = parentView.groupViews.size();
            for (int i = 0; i < groupSize; i++) {
                // Headers are matched by the id that populateSubtitles set from each view's
                // hashCode.
                if (parentView.groupViews.get(i).getId() == v.getId()) {  // 선택된 group 아이템을 구분
                    if (parentView.childViews != null) {

                        ImageView check = (ImageView) ViewFinder.findView(v, android.R.id.icon1);

                        // The selection is replaced by this group with an empty index list before
                        // either branch fills it.
                        parentView.selectedIndexes = new Selection(i, new ArrayList<Integer>());
                        if (check.getVisibility() == View.VISIBLE) {

                            int size = parentView.getChildSubtitleCount(i);
                            for (int j = 0; j < size; j++) {
                                boolean isChecked = ((CheckedTextView) parentView.childViews.get(i).get(j)).isChecked();
                                if (isChecked) {
                                    parentView.selectedIndexes.indices.add(j);
                                }
                            }
                            DbUtil.saveSubtitleSelection(parentView.database, parentView.filePath, parentView.selectedIndexes);

                            // false leaves every row's check state as it is while the rows are
                            // shown or hidden.
                            parentView.toggleChildren(v, i, false);
                        } else {
                            // Track 0 is stored to match the first row, which toggleChildren
                            // checks when autoCheck is true.
                            parentView.selectedIndexes.indices.add(0);
                            DbUtil.saveSubtitleSelection(parentView.database, parentView.filePath, parentView.selectedIndexes);

                            check.setVisibility(View.VISIBLE);
                            parentView.toggleChildren(v, i, true);
                            parentView.collapseOtherGroups(v);

                            parentView.notifyChangeListener();
                        }
                    }
                    break;
                }
            }
        }
    }
}
