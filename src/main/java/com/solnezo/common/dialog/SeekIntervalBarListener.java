/*
 * Keeps a seek-interval fragment's value in step with its seek bar: each progress change is
 * clamped to the fragment's minValue and maxValue, stored in value, and written to intervalText
 * with the interval suffix string. Start and stop of tracking do nothing.
 */
package com.solnezo.common.dialog;

import android.widget.SeekBar;

import com.fenmevik.gomplayer.StringResourceIds;

class SeekIntervalBarListener implements SeekBar.OnSeekBarChangeListener {

    final FragmentDialogSeekInterval fragment;

    SeekIntervalBarListener(FragmentDialogSeekInterval seekInterval) {
        fragment = seekInterval;
    }

    @Override
    public void onProgressChanged(SeekBar seekbar, int progress, boolean fromuser) {
        // Example: with minValue 1 and maxValue 30, a progress of 0 is stored and shown as 1; the
        // bar itself is not moved.
        if (progress < fragment.minValue)
            progress = fragment.minValue;
        else if (progress > fragment.maxValue)
            progress = fragment.maxValue;

        fragment.value = progress;
        fragment.intervalText.setText(progress 
                + fragment.getResources().getString(StringResourceIds.seek_interval));
    }

    @Override
    public void onStopTrackingTouch(SeekBar seekbar) {
        
    }

    @Override
    public void onStartTrackingTouch(SeekBar seekbar) {
        
    }

}
