/*
 * Handles the two buttons of the FTP login form: the encoding button opens a chooser with request
 * code 300 answered by the fragment's chooserListener, and the connect button builds a fresh
 * FTPSiteData from the form fields and calls connect. If bindListeners returns false, a confirm
 * dialog with code 100 reports an incorrect server instead of connecting. Settings travel to the
 * connection through fragment.siteData, and the static ActivityFTP.ftpClient is shared with the
 * dialog and site-list handlers, which reset it the same way before connecting.
 */
package com.fenmevik.activities.fragments;

import android.text.TextUtils;
import android.view.View;

import com.solnezo.common.dialog.FragmentDialogChooser;
import com.solnezo.common.dialog.FragmentDialogConfirm;
import com.solnezo.common.player.PlayerSettings;
import com.fenmevik.activities.ActivityFTP;
import com.fenmevik.common.data.FTPSiteData;
import com.fenmevik.gomplayer.ArrayResIds;
import com.fenmevik.gomplayer.StringResourceIds;
import com.fenmevik.gomplayer.ViewIds;

import java.io.IOException;

class FtpLoginClickListener implements View.OnClickListener {
    final GFTPLoginFragment fragment;

    FtpLoginClickListener(GFTPLoginFragment paramGFTPLoginFragment) {
        this.fragment = paramGFTPLoginFragment;
    }

    @Override
    public void onClick(View paramView) {
        if (paramView.getId() == ViewIds.ibtn_ftp_encoding) {
            // The saved encoding index preselects the current choice in the chooser.
            FragmentDialogChooser.newInstance(this.fragment.chooserListener, 300, StringResourceIds.TITLE_FTP_ENDOING,
                    ArrayResIds.array_ftp_encoding, PlayerSettings.getFtpEncodingIndex(this.fragment.context), 1, true).show(this.fragment.getFragmentManager(), "DIALOG_CHOOSER_ENCODING");
        } else if (paramView.getId() == ViewIds.btn_ftp_connect) {
            if (!this.fragment.bindListeners()) {
                FragmentDialogConfirm
                        .newInstance(this.fragment.confirmListener, 100, StringResourceIds.dialog_common_title, StringResourceIds.txt_ftp_not_correct_server, "", StringResourceIds.dialog_ok).show(this.fragment.getFragmentManager(), "confirm_dlg");
            } else {
                // Any client left over from an earlier session is dropped first. The field is
                // nulled in finally even if disconnect() throws, so connect() always starts without an old
                // client.
                if ((ActivityFTP.ftpClient != null) && (ActivityFTP.ftpClient.isConnected())) {
                    try {
                        ActivityFTP.ftpClient.disconnect();
                    } catch (IOException e) {
                        e.printStackTrace();
                    } finally {
                        ActivityFTP.ftpClient = null;
                    }
                }
                // A new object replaces any site picked from the saved list, so a manual login
                // never alters the entry that was selected before.
                this.fragment.siteData = new FTPSiteData();
                this.fragment.siteData.setHost(this.fragment.serverEdit.getText().toString());
                String str = this.fragment.portEdit.getText().toString();
                // An empty port field falls back to 21, the standard FTP control port; any other
                // non-numeric text makes parseInt throw NumberFormatException.
                if (TextUtils.isEmpty(str)) {
                    str = "21";
                }
                this.fragment.siteData.setPort(Integer.parseInt(str));
                int i;
                // The active radio is stored through setTimeout as 1, otherwise 0. FtpLoginTask
                // reads getTimeout()==1 to choose enterLocalActiveMode() over enterLocalPassiveMode().
                if (this.fragment.activeRadio.isChecked()) {
                    i = 1;
                } else {
                    i = 0;
                }
                this.fragment.siteData.setTimeout(i);
                this.fragment.siteData.setUsername(this.fragment.userIdEdit.getText().toString());
                this.fragment.siteData.setPassword(this.fragment.passwordEdit.getText().toString());
                // The home path receives the encoding value string at the saved index and the
                // connection type receives the index itself, so encodingValues must have an entry
                // for every index the chooser can save.
                this.fragment.siteData.setHomePath(this.fragment.encodingValues[PlayerSettings.getFtpEncodingIndex(this.fragment.context)]);
                this.fragment.siteData.setConnectionType(PlayerSettings.getFtpEncodingIndex(this.fragment.context));
                // connect runs only after siteData is fully filled and any old client has been
                // cleared.
                this.fragment.connect(null);
            }
        }
    }
}
