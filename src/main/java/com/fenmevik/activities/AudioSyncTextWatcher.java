/*
 * Normalises whatever is typed into the audio sync box into a float between -10 and 10. When the
 * box's text differs from that float's string form, the text is rewritten. Only when it already
 * matches is the value stored, pushed to the native player and saved.
 */
package com.fenmevik.activities;

import android.text.Editable;
import android.text.TextWatcher;
import android.widget.EditText;

class AudioSyncTextWatcher implements TextWatcher {
    final GPlayerActivity activity;
    private final EditText inputText;

    AudioSyncTextWatcher(GPlayerActivity gPlayerActivity, EditText editText) {
        this.activity = gPlayerActivity;
        this.inputText = editText;
    }

    @Override
    public void afterTextChanged(Editable s) {
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {
    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
        float k = 0.0f;
        String source = this.inputText.getText().toString();
        String result = "";
        // A leading minus is kept. Text that starts with a dot and holds a second dot is also read
        // as negative, with the first dot dropped, so ".1.5" becomes "-1.5".
        if (source.indexOf("-") == 0) {
            result = "-";
        } else if (source.length() > 1 && source.substring(1).contains(".") && source.substring(0, 1).equals(".")) {
            result = "-";
            source = source.substring(1);
        }
        // All other minus signs and every dot after the first are removed, so "1.2.3" becomes
        // "1.23".
        source = source.replaceAll("-", "");
        int dotIndex = source.indexOf(".");
        if (dotIndex > -1) {
            result = result + source.substring(0, dotIndex) + ".";
            source = source.substring(dotIndex);
        }
        // A bare "-." gets a zero so that it parses.
        if (result.equals("-.")) {
            result = "-0.";
        }
        source = source.replaceAll("\\.", "");

        source = result + source;
        // Unparsable text, such as an empty box or a lone "-", leaves k at 0.
        try {
            k = Float.parseFloat(source);
            if (k < -10.0f) {
                k = -10.0f;
            } else if (k > 10.0f) {
                k = 10.0f;
            }
        } catch (Exception e) {
        }
        // String.valueOf always yields a decimal part, so typing "5" is rewritten to "5.0".
        source = String.valueOf(k);
        if (this.inputText.getText().toString().equals(source)) {
            try {
                this.activity.audioSync = (double) k;
                GPlayerActivity.nativechangeAudioSync(this.activity.audioSync);
                this.activity.saveSubtitleSettingsSafe();
                return;
            } catch (Exception e2) {
                return;
            }
        }
        this.inputText.setText(source);
    }
}
