/*
 * Handles the minus and plus buttons of a seek-interval fragment. Each click changes the
 * fragment's value by one, held within 1 to 99, then rewrites intervalText with the value and the
 * interval suffix.
 */
package com.solnezo.common.dialog;

import android.view.View;

import com.fenmevik.gomplayer.StringResourceIds;
import com.fenmevik.gomplayer.ViewIds;

class SeekIntervalButtonListener implements View.OnClickListener {

    final FragmentDialogSeekInterval fragment;

    SeekIntervalButtonListener(FragmentDialogSeekInterval seekInterval) {
        fragment = seekInterval;
    }

    @Override
    public void onClick(View view) {
        if (view.getId() == ViewIds.btn_seek_interval_minus) {
            fragment.value--;
            // Bounds here are fixed at 1 and 99: minus at 1 stays 1, plus at 99 stays 99.
            if (fragment.value < 1) {
                fragment.value = 1;
            }
        } else if (view.getId() == ViewIds.btn_seek_interval_plus) {
            fragment.value++;
            if (fragment.value > 99) {
                fragment.value = 99;
            }
        }

        // The text is refreshed for any clicked view, even one matching neither id.
        fragment.intervalText.setText(String.valueOf(fragment.value) 
                + fragment.getResources().getString(StringResourceIds.seek_interval));
    }
}
