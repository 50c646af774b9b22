/*
 * Relays dialog start events to the GBridge fragment: request code 201 refreshes the fragment, and
 * any other code is ignored.
 */
package com.fenmevik.activities.fragments;

import com.solnezo.common.dialog.SubtitleDownloadListener;

class GBridgeAlertListener extends SubtitleDownloadListener
{
    final GBridgeFragment fragment;

    GBridgeAlertListener(GBridgeFragment inst){
        fragment = inst;
    }

    @Override
    protected void onStart(int requestCode) {
        switch (requestCode) {
            case 201:
                fragment.refresh();
                break;

        }
    }

}
