/*
 * Closes the hosting activity whichever of the two chooser callbacks fires.
 */
package com.fenmevik.activities;

import android.content.Context;
import android.support.v7.app.ActionBarActivity;

import com.solnezo.common.dialog.ChooserCallback;

class ExitOnDialogListener extends ChooserCallback
{
    /**
     * Must be an ActionBarActivity, because both callbacks cast it to that type before calling
     * finish.
     */
    private final Context context;

    ExitOnDialogListener(Context activityContext)
    {
        context = activityContext;
    }

    @Override
    protected void onFirst(int id)
    {
        ((ActionBarActivity) context).finish();
    }

    @Override
    protected void onLast(int id)
    {
        ((ActionBarActivity) context).finish();
    }
}
