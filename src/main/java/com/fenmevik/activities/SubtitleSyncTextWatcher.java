/*
 * Keeps typed subtitle sync text as seconds with an optional sign. When the text is already in
 * normal form, it is parsed, converted to whole milliseconds in subtitleSyncMs and saved.
 * Otherwise the field is rewritten to the normal form.
 */
package com.fenmevik.activities;

import android.text.Editable;
import android.text.TextWatcher;
import android.widget.EditText;

class SubtitleSyncTextWatcher implements TextWatcher
{
    final GPlayerActivity activity;
    private final EditText syncEdit;

    SubtitleSyncTextWatcher(GPlayerActivity ctx, EditText edit)
    {
        activity = ctx;
        syncEdit = edit;
    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count)
    {
        final String strText = syncEdit.getText().toString();

        String beforeDot = "";
        String afterDot = strText;
        String mark = "";

        // Normalize the text to an optionally signed number with at most one dot
        if (strText.indexOf("-") == 0)
        {
            mark = "-";
            afterDot = strText;
        }
        else if (strText.length() > 1 && strText.substring(1).contains(".")
                && strText.substring(0, 1).equals("."))
        {
            // Reached when the text starts with a dot and has another dot later: that leading dot
            // is treated as a minus sign, so ".5." becomes "-5.".
            mark = "-";
            afterDot = strText.substring(1);
        }

        // Every minus is stripped here and the sign returns only through mark, so "1-2" becomes
        // "12".
        String perfectStr = afterDot.replaceAll("-", "");
        int position = perfectStr.indexOf(".");
        if (position > -1)
        {
            beforeDot = perfectStr.substring(0, position);
            beforeDot = mark + beforeDot + ".";
            perfectStr = perfectStr.substring(position);
        }
        else
            beforeDot = mark + beforeDot;

        // A bare "-." gets a zero added and becomes "-0.".
        if (beforeDot.equals("-."))
            beforeDot = "-0.";

        // Only the first dot survives, so "1.2.3" becomes "1.23".
        perfectStr = perfectStr.replaceAll("\\.", "");

        String newText = beforeDot + perfectStr;
        if (strText.equals(newText))
        {
            // Text that is in normal form but is not a number, such as "" or "-", throws here and
            // is ignored, which leaves subtitleSyncMs unchanged.
            try
            {
                final float value = Float.parseFloat(newText);
                // Seconds become milliseconds, and the cast truncates toward zero: "-1.5" gives
                // -1500.
                final float delayMilliseconds = value * 1000;
                activity.subtitleSyncMs = (int) delayMilliseconds;
                activity.saveSubtitleSync();
            }
            catch (Exception e)
            {
                // empty
            }
        }
        else
            syncEdit.setText(newText);
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after)
    {
        // NO OP
    }

    @Override
    public void afterTextChanged(Editable s)
    {
        // NO OP
    }
}
