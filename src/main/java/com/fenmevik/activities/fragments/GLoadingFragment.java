/*
 * Provides one shared, untitled, transparent loading dialog, obtained through getInstance, which
 * creates it lazily and keeps it in a static field. The attaching activity must implement
 * DialogInterface.OnCancelListener, because onAttach casts the activity to that type and onCancel
 * forwards cancellations to it. The listener is set on attach and cleared on detach, and the
 * inflated view is held statically only between onCreateView and onDestroyView.
 */
package com.fenmevik.activities.fragments;

import android.app.Activity;
import android.content.DialogInterface;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.support.v4.app.DialogFragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;

import com.fenmevik.gomplayer.LayoutResources;
import com.fenmevik.utils.Logger;

public class GLoadingFragment extends DialogFragment
{
    private static final String TAG = "GLoadingFragment";

    private static GLoadingFragment instance = null;
    private static View progressView = null;

    /**
     * The constructor is public so the framework can re-create the fragment; callers use getInstance.
     */
    public GLoadingFragment()
    {
        Bundle arguments = new Bundle();
        arguments.putString("title", "loading");
        setArguments(arguments);
    }

    public static GLoadingFragment getInstance()
    {
        if (instance == null)
        {
            instance = new GLoadingFragment();
        }
        return instance;
    }

    DialogInterface.OnCancelListener cancelListener = null;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup cont, Bundle savedInstanceState)
    {
        Logger.debug(TAG, "onCreateView");
        
        // The window setup happens here, before the dialog's content is set, which requestFeature
        // requires.
        getDialog().getWindow().setBackgroundDrawable(new ColorDrawable(android.graphics.Color.TRANSPARENT));
        getDialog().getWindow().requestFeature(Window.FEATURE_NO_TITLE);
        getDialog().setOnCancelListener(cancelListener);
        
        progressView = inflater.inflate(LayoutResources.progress_popup, cont, true);
        return progressView;
    }

    @Override
    public void onAttach(Activity activity)
    {
        Logger.debug(TAG, "onAttach");
        super.onAttach(activity);
        // The cast throws ClassCastException if the activity does not implement OnCancelListener.
        cancelListener = (DialogInterface.OnCancelListener) activity;
    }

    @Override
    public void onDestroyView()
    {
        Logger.debug(TAG, "onDestroyView");
        super.onDestroyView();
        progressView = null;
    }

    @Override
    public void onDetach()
    {
        Logger.debug(TAG, "onDetach");
        super.onDetach();
        cancelListener = null;
    }

    @Override
    public void onCancel(DialogInterface dialog)
    {
        Logger.debug(TAG, "onCancel");
        super.onCancel(dialog);
        // The base class's cancel handling runs first, and then the cancellation is passed to the
        // attached activity.
        cancelListener.onCancel(dialog);
    }
}
