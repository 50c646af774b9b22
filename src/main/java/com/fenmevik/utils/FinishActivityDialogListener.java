/*
 * Finishes the stored context when the first option is chosen; that context must be an Activity,
 * or the cast throws.
 */
package com.fenmevik.utils;

import android.app.Activity;
import android.content.Context;

import com.solnezo.common.dialog.ChooserCallback;

class FinishActivityDialogListener extends ChooserCallback
{
    private final Context context;

    FinishActivityDialogListener(Context context)
    {
        this.context = context;
    }

    @Override
    protected void onFirst(int optionIndex)
    {
        ((Activity)context).finish();
    }
}
