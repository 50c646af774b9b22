/*
 * Handles chooser picks for the FTP login screen by request code: 300 is the encoding chooser,
 * whose position updates the encoding label and is saved as the FTP encoding index, and 301 is the
 * saved-site menu, where position 0 asks to delete and position 1 to rename fragment.siteData, the
 * entry stored by the long-click handler before the menu opened. Other codes and positions are
 * ignored.
 */
package com.fenmevik.activities.fragments;

import com.solnezo.common.dialog.SubtitleDownloadListener;
import com.solnezo.common.player.PlayerSettings;

/**
 * 인코딩 선택, 삭제, 이름변경 에 대한 callback
 */
class FtpLoginChooserListener extends SubtitleDownloadListener {
    final GFTPLoginFragment fragment;

    FtpLoginChooserListener(GFTPLoginFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    protected void onSubtitleChosen(int requestCode, int position) {
        if (requestCode == 300) {
            // position indexes encodingNames directly, so the chooser list must follow the same
            // order as that array.
            this.fragment.encodingText.setText(this.fragment.encodingNames[position]);
            PlayerSettings.setFtpEncodingIndex(this.fragment.context, position);
        } else if (requestCode == 301) {
            switch (position) {
                case 0:
                    // favorit site delete
                    this.fragment.confirmDelete(this.fragment.siteData);
                    break;

                case 1:
                    // favorite site title rename
                    this.fragment.showRenameDialog(this.fragment.siteData);
                    break;
            }
        }
    }
}
