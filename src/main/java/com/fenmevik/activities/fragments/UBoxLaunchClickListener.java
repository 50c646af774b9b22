/*
 * Opens a confirmation when clicked, and its content depends on whether UBoxUtil.requestHasUBOX()
 * returns true. Both dialogs share the common title and the txt_ubox_not_support_option text,
 * append a has-app or no-app sentence, and send answers to the fragment's confirmCallback. The
 * true case uses code 105 and a launch button; the false case uses code 104 and an install button.
 */
package com.fenmevik.activities.fragments;

import android.view.View;

import com.solnezo.common.dialog.FragmentDialogConfirm;
import com.fenmevik.cloud.ubox.UBoxUtil;
import com.fenmevik.gomplayer.StringResourceIds;

class UBoxLaunchClickListener implements View.OnClickListener {

    /**
     * Used only to reach the list fragment through listener.fragment;
     * UBoxUsageListener.setStorageSize creates this listener with itself.
     */
    final UBoxUsageListener listener;

    UBoxLaunchClickListener(final UBoxUsageListener listener) {
        this.listener = listener;
    }

    @Override
    public void onClick(final View v) {
        if (UBoxUtil.requestHasUBOX()) {
            // The two strings are joined with nothing between them, so any spacing must come from
            // the string resources.
            final StringBuilder msg = new StringBuilder()
                    .append(listener.fragment
                            .getString(StringResourceIds.txt_ubox_not_support_option))
                    .append(listener.fragment
                            .getString(StringResourceIds.txt_ubox_not_support_option_hasapp));

            // The title and message are passed as resolved strings, while both button labels stay
            // resource ids.
            final FragmentDialogConfirm confirm = FragmentDialogConfirm
                    .newInstance(
                            listener.fragment.confirmCallback,
                            105,
                            listener.fragment
                                    .getString(StringResourceIds.dialog_common_title),
                            msg.toString(),
                            StringResourceIds.dialog_cancel,
                            StringResourceIds.txt_ubox_launch);
            // Each dialog has its own tag, so the code that handles 104 and 105 can find the right
            // one with findFragmentByTag.
            confirm.show(listener.fragment.getFragmentManager(),
                    "DIALOG_CONFIRM_ALERT_UBOX_LAUNCH");
        } else {
            final StringBuilder msg = new StringBuilder()
                    .append(listener.fragment
                            .getString(StringResourceIds.txt_ubox_not_support_option))
                    .append(listener.fragment
                            .getString(StringResourceIds.txt_ubox_not_support_option_noapp));

            final FragmentDialogConfirm confirm = FragmentDialogConfirm
                    .newInstance(
                            listener.fragment.confirmCallback,
                            104,
                            listener.fragment
                                    .getString(StringResourceIds.dialog_common_title),
                            msg.toString(),
                            StringResourceIds.dialog_cancel,
                            StringResourceIds.txt_ubox_install);
            confirm.show(listener.fragment.getFragmentManager(),
                    "DIALOG_CONFIRM_ALERT_UBOX_INSTALL");
        }
    }

}
