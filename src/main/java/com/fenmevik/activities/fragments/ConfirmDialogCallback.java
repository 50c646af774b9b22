/*
 * Routes button presses from the confirm dialogs of GFTPListFragment by request code. Code 100
 * follows the no-network notice and code 102 follows a failed directory load. Code 103 answers the
 * mobile-data prompt and code 104 a download retry prompt; both read their payload back from the
 * dialog fragment found by its tag.
 */
package com.fenmevik.activities.fragments;

import com.solnezo.common.dialog.ChooserCallback;
import com.solnezo.common.dialog.FragmentDialogConfirm;
import com.solnezo.common.player.PlayerSettings;
import com.fenmevik.activities.ActivityFTP;

import org.apache.commons.net.ftp.FTPFile;

import java.util.ArrayList;

class ConfirmDialogCallback extends ChooserCallback {
    final GFTPListFragment fragment;

    ConfirmDialogCallback(GFTPListFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    protected void onFirst(int requestCode) {
        // For code 100 the first and last buttons both call onBackPressed. getActivity() returns
        // null once the fragment is detached, hence the null check.
        if (requestCode == 100) {
            if (fragment.getActivity() != null) {
                fragment.getActivity().onBackPressed();
            }
        } else if (requestCode == 101) {
            // Code 101 sets the FTP status to 0 and unbinds the listeners and the service. It
            // resets the path state as ActivityFTP seeds it, so the next session starts at the
            // root, then shows fragment 0.
            PlayerSettings.setFtpStatus(fragment.context, 0);
            fragment.unbindListeners();
            ActivityFTP.currentPath = null;
            ActivityFTP.pathStack.clear();
            ActivityFTP.pathStack.push("");
            fragment.unbindFtpService();
            if (fragment.getActivity() instanceof ActivityFTP)
                ((ActivityFTP) fragment.getActivity()).showFragment(0);

        } else if (requestCode == 102) {
            // Code 102 retries by reloading ActivityFTP.currentPath, while onSecond and onLast go
            // back instead.
            fragment.loadDirectory(ActivityFTP.currentPath);
        } else if (requestCode == 103) {
            FragmentDialogConfirm confirmDialog = (FragmentDialogConfirm) fragment.getFragmentManager().findFragmentByTag("DIALOG_CONFIRM_ALERT_3G");
            if (confirmDialog != null) {
                // The "callfrom" argument names the action to resume: "preparePlayer" plays the
                // URL payload with the stored "subtitlePath" argument, "requestDOWNLOAD" starts
                // downloads of the FTPFile list payload, and any other value does nothing.
                String callFrom = confirmDialog.getArguments().getString("callfrom");
                if (callFrom != null) {
                    final boolean canUseMobile = confirmDialog.getArguments().getBoolean("canUseMobile", false);
                    // When the dialog's "canUseMobile" argument is false or missing, the 3G
                    // notification setting is turned on before the pending action resumes.
                    if (canUseMobile == false)
                        PlayerSettings.setUse3gNotification(fragment.context, true);
                    if (callFrom.equals("preparePlayer")) {
                        String url = (String) confirmDialog.getPayload();
                        fragment.checkAudioAndPlay(url, confirmDialog.getArguments().getString("subtitlePath"));
                    } else if (callFrom.equals("requestDOWNLOAD")) {
                        ArrayList<FTPFile> items = (ArrayList<FTPFile>) confirmDialog.getPayload();
                        fragment.startDownloads(items);
                    }
                }
            }
        } else if (requestCode == 104) {
            // Code 104 restarts the download list held as the retry dialog's payload; if no dialog
            // with that tag is found, no download starts.
            FragmentDialogConfirm confirmDialog = (FragmentDialogConfirm) fragment.getFragmentManager().findFragmentByTag("DIALOG_CONFIRM_ALERT_DOWNLOAD_RETRY");
            if (confirmDialog != null) {
                ArrayList<FTPFile> items = (ArrayList<FTPFile>) confirmDialog.getPayload();
                fragment.startDownloads(items);
            }
        }
    }

    @Override
    protected void onSecond(int requestCode) {
        if (requestCode == 100) {

        } else if (requestCode == 101) {

        } else if (requestCode == 102) {
            if (fragment.getActivity() != null) {
                fragment.getActivity().onBackPressed();
            }
        }
    }

    @Override
    protected void onLast(int requestCode) {
        if (requestCode == 100) {
            if (fragment.getActivity() != null) {
                fragment.getActivity().onBackPressed();
            }
        } else if (requestCode == 101) {

        } else if (requestCode == 102) {
            if (fragment.getActivity() != null) {
                fragment.getActivity().onBackPressed();
            }
        }
    }
}
