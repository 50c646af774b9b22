/*
 * Implements every TextWatcher callback as empty, so attaching it reacts to no text change; the
 * stored activity is never read here.
 */
package com.fenmevik.activities;

import android.text.Editable;
import android.text.TextWatcher;

class NoOpTextWatcher implements TextWatcher {
    final GPlayerActivity activity;

    NoOpTextWatcher(GPlayerActivity ctx) {
        activity = ctx;
    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
        // NO OP
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {
        // NO OP
    }

    @Override
    public void afterTextChanged(Editable s) {
        // NO OP
    }
}
