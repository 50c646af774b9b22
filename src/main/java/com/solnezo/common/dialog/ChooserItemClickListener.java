/*
 * Reacts to a row tap in the chooser list. It marks only the tapped row as checked in the
 * chooser's adapter and refreshes the list. Unless the chooser's singleChoiceMode is 2, it reports
 * the tapped position with the chooser's request code to the chooser's static listener. It then
 * closes the dialog when autoClose is set. It keeps no state of its own beyond the chooser it was
 * built with.
 */
package com.solnezo.common.dialog;

import android.view.View;
import android.widget.AdapterView;

import com.fenmevik.activities.popup.PopupItem;

class ChooserItemClickListener implements AdapterView.OnItemClickListener {
    
    final FragmentDialogChooser chooser;

    ChooserItemClickListener(FragmentDialogChooser chooserFragment) {
        chooser = chooserFragment;
    }

    @Override
    public void onItemClick(AdapterView<?> adapterview, View view, int position, long id) {
        if (chooser.adapter != null) {
            int count = chooser.adapter.getCount();
            // Every item is rewritten, so a row checked earlier is cleared; tapping position 2 in
            // a four-row list leaves only item 2 checked.
            for (int i = 0; i < count; i++) {
                PopupItem item = (PopupItem)chooser.adapter.getItem(i);
                item.setChecked(i == position);
            }

            chooser.adapter.notifyDataSetChanged();
        }

        // In mode 2 the tap only updates the checks and may close the dialog; no choice is
        // reported.
        if (chooser.singleChoiceMode != 2) {
            if (FragmentDialogChooser.listener != null) {
                FragmentDialogChooser.listener.onSubtitleChosen(chooser.requestCode, position);
            }
        }

        if (chooser.autoClose) {
            chooser.dismissAllowingStateLoss();
        }
    }
}
