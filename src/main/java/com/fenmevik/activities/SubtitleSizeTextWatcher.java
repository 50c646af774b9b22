/*
 * Checks typed subtitle sizes. The field's text is parsed with one leading zero dropped, and the
 * number is clamped to 5..50. If the text already equals the clamped number, it is stored in
 * audioTrackIndex, saved, and set as the SP text size of every SmiTextView child of
 * innerSubtitleLayout. Otherwise the field is rewritten to the clamped text.
 */
package com.fenmevik.activities;

import android.text.Editable;
import android.text.TextWatcher;
import android.util.TypedValue;
import android.view.View;
import android.widget.EditText;

import com.solnezo.common.player.PlayerSettings;
import com.fenmevik.parser.view.SmiTextView;

class SubtitleSizeTextWatcher implements TextWatcher
{
    final GPlayerActivity activity;
    private final EditText editText;

    SubtitleSizeTextWatcher(GPlayerActivity ctx, EditText text)
    {
        activity = ctx;
        editText = text;
    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count)
    {
        // Reads the field itself rather than s, so the value always comes from the EditText given
        // at construction.
        final String strText = editText.getText().toString();

        if (strText.length() != 0)
        {
            final int number;
            final String newText;
            // Only one leading zero is removed: "07" parses as 7 and is rewritten to "7", and
            // "007" also parses "07" as 7 and is rewritten.
            if (strText.length() > 1 && strText.substring(0, 1).equals("0"))
                number = Integer.parseInt(strText.substring(1));
            else
                number = Integer.parseInt(strText);

            final int fixed;
            if (number < 5)
                fixed = 5;
            else if (number > 50)
                fixed = 50;
            else
                fixed = number;

            newText = String.valueOf(fixed);
            // Examples: "12" matches and is applied, "3" clamps to 5 so the field becomes "5", and
            // "99" becomes "50".
            if (strText.equals(newText))
            {
                activity.audioTrackIndex = fixed;
                PlayerSettings.setSubtitleSize(activity.getBaseContext(), activity.audioTrackIndex);
                if (activity.innerSubtitleLayout != null)
                {
                    final int childCount = activity.innerSubtitleLayout.getChildCount();
                    for (int index = 0; index < childCount; ++index)
                    {
                        final View child = activity.innerSubtitleLayout.getChildAt(index);
                        if (child != null && child instanceof SmiTextView)
                            ((SmiTextView) child).setTextSize(TypedValue.COMPLEX_UNIT_SP, activity.audioTrackIndex);
                    }
                }
            }
            else
                editText.setText(newText);
        }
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
