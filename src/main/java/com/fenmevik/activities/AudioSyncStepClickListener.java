/*
 * Steps the audio sync offset down or up by 0.1 for the two arrow buttons, keeping it within -10
 * to 10. After each step it applies the offset through the native call, shows it with one decimal
 * in the input box and saves the settings.
 */
package com.fenmevik.activities;

import android.view.View;
import android.widget.EditText;

import java.util.Locale;

import com.fenmevik.gomplayer.ViewIds;

class AudioSyncStepClickListener implements View.OnClickListener {
    final GPlayerActivity activity;
    private final EditText inputText;

    AudioSyncStepClickListener(GPlayerActivity gPlayerActivity, EditText editText) {
        this.activity = gPlayerActivity;
        this.inputText = editText;
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == ViewIds.value_iv_down) {
            GPlayerActivity gPlayerActivity = this.activity;
            gPlayerActivity.audioSync -= 0.1d;
            // Past the lower bound the value is pinned to -10 and the method returns with no
            // native call, display update or save. For example, -10.0 stepped down gives -10.1,
            // which is pinned back to -10.0.
            if (this.activity.audioSync < -10.0d) {
                this.activity.audioSync = -10.0d;
                return;
            }
            GPlayerActivity.nativechangeAudioSync(this.activity.audioSync);
            // Locale.US keeps the decimal separator a dot whatever the device locale.
            String value = String.format(Locale.US, "%.1f", this.activity.audioSync);
            this.inputText.setText(value);
            this.activity.saveSubtitleSettingsSafe();
        } else if (v.getId() == ViewIds.value_iv_up) {
            GPlayerActivity gPlayerActivity = this.activity;
            gPlayerActivity.audioSync += 0.1d;
            if (this.activity.audioSync > 10.0d) {
                this.activity.audioSync = 10.0d;
                return;
            }
            GPlayerActivity.nativechangeAudioSync(this.activity.audioSync);
            String value = String.format(Locale.US, "%.1f", this.activity.audioSync);
            this.inputText.setText(value);
            this.activity.saveSubtitleSettingsSafe();
        }
    }
}
