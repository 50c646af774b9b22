/*
 * On click, hides the shared preferenceView and then closes the soft keyboard opened for the
 * EditText given at construction.
 */
package com.fenmevik.activities;

import android.content.Context;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;

class HidePanelKeyboardClickListener implements View.OnClickListener
{
    final GPlayerActivity activity;
    private final EditText editText;

    HidePanelKeyboardClickListener(GPlayerActivity ctx, EditText text)
    {
        activity = ctx;
        editText = text;
    }

    @Override
    public void onClick(View v)
    {
        activity.preferenceView.setVisibility(View.GONE);
        InputMethodManager imm = (InputMethodManager) activity.getSystemService(Context.INPUT_METHOD_SERVICE);
        // The EditText's window token tells the input method which window's keyboard to close, so
        // the field passed in decides it.
        imm.hideSoftInputFromWindow(editText.getWindowToken(), 0);
    }

}
