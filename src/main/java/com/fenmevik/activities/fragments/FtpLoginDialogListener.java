/*
 * Dispatches button presses from the FTP login dialogs by request code. onFirst handles 101 for
 * retry, 104 for delete confirmation, 200 for naming a newly connected site and 201 for renaming a
 * saved site; onSecond and onLast act only on 200, skipping the naming and moving straight to
 * ActivityFTP's fragment 1. The delete, create and rename dialogs are looked up again by tag and
 * carry the FTPSiteData as payload. Validation failures open a confirm dialog through
 * confirmListener with code 102 for an empty name or 103 for a duplicate.
 */
package com.fenmevik.activities.fragments;

import com.solnezo.common.dialog.ChooserCallback;
import com.solnezo.common.dialog.FragmentDialogConfirm;
import com.solnezo.common.dialog.FragmentDialogEditText;
import com.solnezo.common.player.PlayerSettings;
import com.fenmevik.activities.ActivityFTP;
import com.fenmevik.common.data.FTPSiteData;
import com.fenmevik.common.database.GlobalDataStore;
import com.fenmevik.gomplayer.StringResourceIds;

import java.io.IOException;

/**
 * FTP Login시 Dialog 호출에 따른 callback
 */
class FtpLoginDialogListener extends ChooserCallback {
    final GFTPLoginFragment fragment;

    FtpLoginDialogListener(GFTPLoginFragment paramGFTPLoginFragment) {
        this.fragment = paramGFTPLoginFragment;
    }

    @Override
    protected void onFirst(int paramInt) {
        // 101 is the retry dialog from FtpLoginTask. It reconnects with the same siteData after
        // discarding the old client.
        if (paramInt == 101) {
            // FTP 재접속 Retry fail dialog
            if ((ActivityFTP.ftpClient != null) && (ActivityFTP.ftpClient.isConnected())) {
                try {
                    ActivityFTP.ftpClient.disconnect();
                } catch (IOException localIOException2) {
                } finally {
                    ActivityFTP.ftpClient = null;
                }
            }

            // connect runs whether or not a client was open before.
            this.fragment.connect(null);
        } else {
            if (paramInt == 104) {
                // FTP Favorite 항목에서 삭제 dialog
                FragmentDialogConfirm localFragmentDialogConfirm = (FragmentDialogConfirm) this.fragment.getFragmentManager().findFragmentByTag("DIALOG_CONFIRM_SERVER_DELETE");
                // If the tagged dialog is no longer in the fragment manager, nothing is deleted.
                if (localFragmentDialogConfirm != null) {
                    FTPSiteData localFTPSiteData = (FTPSiteData) localFragmentDialogConfirm.getPayload();
                    // Deletion is keyed on the payload's host, not on its display name.
                    GlobalDataStore.getInstance(this.fragment.context).deleteFtpSite(localFTPSiteData.getHost());
                    this.fragment.findCloseButton();
                }
            } else {
                if (paramInt == 200) {
                    // FTP Connection 성공후 FavoriteTitle 입력 dialog
                    FragmentDialogEditText localFragmentDialogEditText1 = (FragmentDialogEditText) this.fragment.getFragmentManager().findFragmentByTag("DIALOG_EDITTEXT_SERVER_CREATE");
                    if (localFragmentDialogEditText1 != null) {
                        String str2 = localFragmentDialogEditText1.getText();
                        FTPSiteData localFTPSiteData3 = (FTPSiteData) localFragmentDialogEditText1.getPayload();
                        // Null and empty titles are rejected, and the naming dialog is not
                        // dismissed on this path.
                        if ((str2 == null) || (str2.length() == 0)) {
                            FragmentDialogConfirm.newInstance(this.fragment.confirmListener, 102, StringResourceIds.dialog_common_title, StringResourceIds.txt_gombridge_empty_name, "",
                                    StringResourceIds.dialog_ok).show(this.fragment.getFragmentManager(), "confirm_dlg");
                        } else {
                            GlobalDataStore localGlobalDataStore = GlobalDataStore.getInstance(this.fragment.context);
                            // Titles must be unique among saved sites; a duplicate shows code 103
                            // and stores nothing.
                            if (localGlobalDataStore.containsFtpDisplayName(str2)) {
                                FragmentDialogConfirm.newInstance(this.fragment.confirmListener, 103, StringResourceIds.dialog_common_title,
                                        StringResourceIds.txt_gombridge_same_name, "", StringResourceIds.dialog_ok).show(this.fragment.getFragmentManager(), "confirm_dlg");
                            } else {
                                // The title is stored as the site's path. A non-empty path later
                                // makes FtpLoginTask skip this dialog.
                                localFTPSiteData3.setPath(str2);
                                localGlobalDataStore.saveFtpSite(localFTPSiteData3);
                                // The default-name counter rises only after a successful save; for
                                // example, 3 becomes 4.
                                PlayerSettings.setFtpDefaultName(this.fragment.context, 1 + PlayerSettings.getFtpDefaultName(this.fragment.context));
                                this.fragment.findCloseButton();

                                // The same two steps appear in onSecond and onLast, so every
                                // button of the naming dialog ends on fragment 1 with pollInterval
                                // 200, but only this one saves the site, and only when the host
                                // activity is ActivityFTP.
                                if ((this.fragment.getActivity() instanceof ActivityFTP)) {
                                    ((ActivityFTP) this.fragment.getActivity()).pollInterval = 200;
                                    ((ActivityFTP) this.fragment.getActivity()).showFragment(1);
                                }

                                localFragmentDialogEditText1.dismiss();
                            }
                        }
                    }
                } else if (paramInt == 201) {
                    // FTP Favorite Title rename dialog
                    FragmentDialogEditText localFragmentDialogEditText2 = (FragmentDialogEditText) this.fragment.getFragmentManager().findFragmentByTag("DIALOG_EDITTEXT_SERVER_RENAME");
                    if (localFragmentDialogEditText2 != null) {
                        String str1 = localFragmentDialogEditText2.getText();
                        FTPSiteData localFTPSiteData1 = (FTPSiteData) localFragmentDialogEditText2.getPayload();
                        // An empty title returns early, skipping the dismissal at the end of this
                        // branch.
                        if ((str1 == null) || (str1.length() == 0)) {
                            FragmentDialogConfirm.newInstance(this.fragment.confirmListener, 102, StringResourceIds.dialog_common_title, StringResourceIds.txt_gombridge_empty_name, "",
                                    StringResourceIds.dialog_ok).show(this.fragment.getFragmentManager(), "confirm_dlg");
                            return;
                        } else if (!str1.equals(localFTPSiteData1.getPath())) {
                            GlobalDataStore localGlobalDataStore = GlobalDataStore.getInstance(this.fragment.context);
                            // The uniqueness check runs only for a changed title, so a site's own
                            // current name never counts as a clash.
                            if (localGlobalDataStore.containsFtpDisplayName(str1)) {
                                FragmentDialogConfirm.newInstance(this.fragment.confirmListener, 103, StringResourceIds.dialog_common_title,
                                        StringResourceIds.txt_gombridge_same_name, "", StringResourceIds.dialog_ok).show(this.fragment.getFragmentManager(), "confirm_dlg");
                                return;
                            } else {
                                localFTPSiteData1.setPath(str1);
                                localGlobalDataStore.saveFtpSite(localFTPSiteData1);
                                this.fragment.findCloseButton();
                            }
                        }

                        // dismissAllowingStateLoss lets the dismissal proceed even after the
                        // fragment state was saved, unlike the plain dismiss used for the create
                        // dialog.
                        localFragmentDialogEditText2.dismissAllowingStateLoss();
                    }
                }
            }
        }

    }

    @Override
    protected void onSecond(int paramInt) {
        // The naming dialog's second button skips saving the site but still moves on to the next
        // screen.
        if ((paramInt == 200) &&
                ((this.fragment.getActivity() instanceof ActivityFTP))) {
            ((ActivityFTP) this.fragment.getActivity()).pollInterval = 200;
            ((ActivityFTP) this.fragment.getActivity()).showFragment(1);
        }

    }

    @Override
    protected void onLast(int paramInt) {
        // Same as onSecond for code 200; other codes need no action for this button.
        if ((paramInt == 200) &&
                ((this.fragment.getActivity() instanceof ActivityFTP))) {
            ((ActivityFTP) this.fragment.getActivity()).pollInterval = 200;
            ((ActivityFTP) this.fragment.getActivity()).showFragment(1);
        }

    }
}
