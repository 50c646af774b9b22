/*
 * Dialog fragment that offers three subtitle actions or, once progress is known, shows a download
 * progress bar. A newInstance overload packs the request code, title and message into arguments
 * and stores the listener in a static field. onCreate reads the arguments back, and onCreateView
 * finds the views and calls updateViews. updateProgress may be called at any time and redraws only
 * once views exist. Button clicks and cancellation are reported through the static listener, which
 * the owning instance clears on destroy.
 */
package com.solnezo.common.dialog;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.res.Configuration;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.support.v4.app.DialogFragment;
import android.text.Html;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.Surface;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.solnezo.common.cache.BundleArgs;
import com.fenmevik.gomplayer.LayoutResources;
import com.fenmevik.gomplayer.StringResourceIds;
import com.fenmevik.gomplayer.ViewIds;

import java.util.Locale;

public class FragmentDialogSubtitleDownload extends DialogFragment implements View.OnClickListener {

    /**
     * Static, so it outlives configuration changes that recreate the fragment, but only one
     * listener exists for all instances.
     */
    private static SubtitleDownloadListener sListener = null;

    /**
     * The instance created by the newInstance call that last set sListener.
     */
    private static FragmentDialogSubtitleDownload sListenerOwner = null;

    /**
     * Values passed as the action argument of onSubtitleChosen, one per button.
     */
    public static final int ACTION_FIRST = 0;
    public static final int ACTION_SECOND = 1;
    public static final int ACTION_LAST = 2;

    private static final String ARG_REQUESTCODE_ID = "subtitle_dlg_arg_requestcode_id";
    private static final String ARG_TITLE = "subtitle_dlg_arg_title";
    private static final String ARG_TITLE_ID = "subtitle_dlg_arg_title_id";
    private static final String ARG_MESSAGE = "subtitle_dlg_arg_message";
    private static final String ARG_MESSAGE_ID = "subtitle_dlg_arg_message_id";

    public static FragmentDialogSubtitleDownload newInstance(SubtitleDownloadListener listener, int requestCode, 
            String pTitle, String pMessage) {
        // -1 marks a resource id as absent; the full overload stores ids only when they are above
        // zero.
        return newInstance(listener, requestCode, pTitle, -1, pMessage, -1);
    }

    public static FragmentDialogSubtitleDownload newInstance(SubtitleDownloadListener listener, int requestCode, 
            int titleId, int messageId) {
        return newInstance(listener, requestCode, null, titleId, null, messageId);
    }

    public static FragmentDialogSubtitleDownload newInstance(SubtitleDownloadListener listener, int requestCode,
            int titleId, String pMessage) {
        return newInstance(listener, requestCode, null, titleId, pMessage, -1);
    }

    public static FragmentDialogSubtitleDownload newInstance(SubtitleDownloadListener listener, int requestCode,
            String pTitle, int titleId, String pMessage, int messageId) {
        FragmentDialogSubtitleDownload dialog = new FragmentDialogSubtitleDownload();

        Bundle args = new Bundle();
        args.putInt(ARG_REQUESTCODE_ID, requestCode);
        if (pTitle != null) {
            args.putString(ARG_TITLE, pTitle);
        }

        if (titleId > 0) {
            args.putInt(ARG_TITLE_ID, titleId);
        }

        if (pMessage != null) {
            args.putString(ARG_MESSAGE, pMessage);
        }

        if (messageId > 0) {
            args.putInt(ARG_MESSAGE_ID, messageId);
        }

        dialog.setArguments(args);

        // Each newInstance call replaces the listener, so the most recently created dialog's
        // listener receives events from every instance.
        sListener = listener;
        sListenerOwner = dialog;

        return dialog;
    }

    private int requestCode;
    private String title = null;
    private String message = null;

    private LinearLayout layoutRoot;
    private TextView titleView;
    private TextView messageView;
    private LinearLayout bodyLayout;
    private LinearLayout subtitleProgressLayout;
    private ProgressBar progressBar;
    private TextView percentageView;

    private Context context;

    private int max = -1;
    private int progress = -1;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        Bundle args = getArguments();
        if (args != null) {
            // Arguments are read through BundleArgs with the direct key and, for title and
            // message, the resource-id key, so either form given to newInstance can yield the
            // text.
            requestCode = (Integer) BundleArgs.readBundleValue(getActivity(), args, Integer.class, ARG_REQUESTCODE_ID, null);

            title = (String) BundleArgs.readBundleValue(getActivity(), args, String.class, ARG_TITLE, ARG_TITLE_ID);
            message = (String) BundleArgs.readBundleValue(getActivity(), args, String.class, ARG_MESSAGE, ARG_MESSAGE_ID);
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, 
            Bundle savedInstanceState) {

        // The window feature is requested here because it must be set before the dialog's content
        // is installed.
        getDialog().getWindow().requestFeature(Window.FEATURE_NO_TITLE);
        getDialog().getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT)); 

        context = inflater.getContext();

        // Inflating into a new LinearLayout with attachToRoot true returns that wrapper, so the
        // layout's root gets LinearLayout.LayoutParams, which the width casts below and in
        // onConfigurationChanged rely on.
        View v = inflater.inflate(LayoutResources.gurum_dialog_subtitle_download, new LinearLayout(context), true);	

        layoutRoot = (LinearLayout)v.findViewById(ViewIds.layoutGurumDialogSubtitleDownload);
        titleView = (TextView)v.findViewById(ViewIds.txt_title);
        messageView = (TextView)v.findViewById(ViewIds.ly_dialog_message);
        bodyLayout = (LinearLayout)v.findViewById(ViewIds.ly_dialog_body);
        subtitleProgressLayout = (LinearLayout)bodyLayout.findViewById(ViewIds.ll_subtitle_down);
        progressBar = (ProgressBar)bodyLayout.findViewById(ViewIds.progress_subtitle_down);
        percentageView = (TextView)bodyLayout.findViewById(ViewIds.txt_subtitle_down_percentage);

        updateViews();

        // Use a wider dialog when the screen is rotated to landscape
        int orient = getDialog().getWindow().getWindowManager().getDefaultDisplay().getRotation();
        // Only landscape rotations widen the root to 400 dp; in portrait the width from the layout
        // is kept.
        if (orient == Surface.ROTATION_90 || orient == Surface.ROTATION_270) {
            LinearLayout.LayoutParams paramLL = (LinearLayout.LayoutParams) layoutRoot.getLayoutParams();  
            paramLL.width = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 400, 
                    context.getResources().getDisplayMetrics());
            layoutRoot.setLayoutParams(paramLL);
        }

        return v;
    }

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        Dialog dialog = super.onCreateDialog(savedInstanceState);
        // Touching outside cancels, which reaches onCancel below and notifies the listener.
        dialog.setCanceledOnTouchOutside(true);

        return dialog;
    }

    /**
     * Chooses between two states by max: above zero shows the progress block and hides the three
     * buttons; otherwise shows the message and the buttons with this fragment as their click
     * handler.
     */
    private void updateViews() {
        titleView.setText(title);

        if (!TextUtils.isEmpty(message)) {
            messageView.setText(Html.fromHtml(message));
        }

        // Example: max 200 and progress 50 give 50 × 100.0 / 200 = 25.0, shown as "25.0％" followed
        // by the completion text.
        if (max > 0) {
            messageView.setVisibility(View.GONE);
            subtitleProgressLayout.setVisibility(View.VISIBLE);

            progressBar.setMax(max);
            progressBar.setProgress(progress);
            String strText = String.format(Locale.getDefault(), 
                    "%.1f％ %s", (progress * 100.0) / max, getResources().getString(StringResourceIds.txt_complete));
            percentageView.setText(strText);
           

            ((Button)bodyLayout.findViewById(ViewIds.bt_subtitle_first)).setVisibility(View.GONE);
            ((Button)bodyLayout.findViewById(ViewIds.bt_subtitle_second)).setVisibility(View.GONE);
            ((Button)bodyLayout.findViewById(ViewIds.bt_subtitle_last)).setVisibility(View.GONE);
        } else {
            messageView.setVisibility(View.VISIBLE);
            subtitleProgressLayout.setVisibility(View.GONE);

            ((Button)bodyLayout.findViewById(ViewIds.bt_subtitle_first)).setOnClickListener(this);
            ((Button)bodyLayout.findViewById(ViewIds.bt_subtitle_first)).setVisibility(View.VISIBLE);
            ((Button)bodyLayout.findViewById(ViewIds.bt_subtitle_second)).setOnClickListener(this);
            ((Button)bodyLayout.findViewById(ViewIds.bt_subtitle_second)).setVisibility(View.VISIBLE);
            ((Button)bodyLayout.findViewById(ViewIds.bt_subtitle_last)).setOnClickListener(this);
            ((Button)bodyLayout.findViewById(ViewIds.bt_subtitle_last)).setVisibility(View.VISIBLE);
        }
    }

    /**
     * Values are stored first so that, if called before onCreateView, the progress state is
     * applied when onCreateView calls updateViews.
     */
    public void updateProgress(int max, int progress) {

        this.max = max;
        this.progress = progress;

        // A non-null progressBar means the views exist; updateViews then repeats the bar and text
        // update and also switches the dialog into progress mode.
        if (progressBar != null) {
            progressBar.setMax(max);
            progressBar.setProgress(progress);

            String strText = String.format(Locale.getDefault(), 
                    "%.1f％ %s", (progress * 100.0) / max, getResources().getString(StringResourceIds.txt_complete));
            percentageView.setText(strText);

            updateViews();
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Only the instance that set the listener clears it, so destroying an older dialog does
        // not remove a newer dialog's listener.
        if (sListenerOwner == this) {
            sListener = null;
            sListenerOwner = null;
        }
    }

    private void notifyResult(int action) {
        if (sListener != null) {
            sListener.onSubtitleChosen(requestCode, action);
        }
    }

    /**
     * Sets the root width to 400 dp in landscape and 300 dp otherwise; any exception, such as
     * views not yet created, is swallowed so the base handling still runs.
     */
    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        try {
            LinearLayout.LayoutParams paramLL = (LinearLayout.LayoutParams) layoutRoot.getLayoutParams();  
            paramLL.width = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 
                    (newConfig.orientation == Configuration.ORIENTATION_LANDSCAPE ? 400 : 300), 
                            context.getResources().getDisplayMetrics());
            layoutRoot.setLayoutParams(paramLL);
        } catch(Exception e) {
            
        }
        super.onConfigurationChanged(newConfig);
    }

    @Override
    public void onClick(View v) {

        // The request code read from the arguments is reported along with the action.
        if (v.getId() == ViewIds.bt_subtitle_first) {
            notifyResult(ACTION_FIRST);
        } else if (v.getId() == ViewIds.bt_subtitle_second) {
            notifyResult(ACTION_SECOND);
        } else if (v.getId() == ViewIds.bt_subtitle_last) {
            notifyResult(ACTION_LAST);
        }

        // Every click dismisses, even one whose id matches none of the three buttons.
        dismissAllowingStateLoss();
    }

    @Override 
    public void onCancel(DialogInterface dialog) { 
        // Cancel is reported separately from the three actions, with the same request code.
        super.onCancel(dialog);
        if (sListener != null) {
            sListener.onCancel(requestCode);
        }
    }

}
