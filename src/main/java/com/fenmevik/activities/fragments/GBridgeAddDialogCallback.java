/*
 * Handles confirm buttons for GBridgeConnectAddBaseFragment. Code 100 passes a new
 * GBridgeConnectAddPinFragment with 3 to the host activity's replaceFragment. Code 200 reads the
 * name typed into the dialog tagged "DIALOG_EDITTEXT_SERVER_CREATE". A null or empty name brings
 * up ActivityBridge's empty-name dialog; any other name is set on the dialog's GomBridgeServerItem
 * payload, which is then saved.
 */
package com.fenmevik.activities.fragments;

import com.solnezo.common.dialog.ChooserCallback;
import com.solnezo.common.dialog.FragmentDialogEditText;
import com.fenmevik.activities.ActivityBridge;
import com.fenmevik.withgombridge.json.GomBridgeServerItem;

class GBridgeAddDialogCallback extends ChooserCallback {
    final GBridgeConnectAddBaseFragment fragment;

    GBridgeAddDialogCallback(GBridgeConnectAddBaseFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    protected void onFirst(int requestCode) {
        if (requestCode == 100) {
            GBridgeConnectAddPinFragment ap = new GBridgeConnectAddPinFragment();
            fragment.hostActivity.replaceFragment(ap, 3);
        } else if (requestCode == 200) {
            FragmentDialogEditText dialog = (FragmentDialogEditText) fragment.getFragmentManager().findFragmentByTag("DIALOG_EDITTEXT_SERVER_CREATE");
            if (dialog != null) {
                String serverName = dialog.getText();
                if (serverName == null || serverName.length() == 0) {
                    ActivityBridge.showEmptyNameDialog(fragment.context);
                } else {
                    GomBridgeServerItem serverItem = (GomBridgeServerItem) dialog.getPayload();
                    serverItem.setName(serverName);
                    fragment.saveServer(serverItem);
                }
                // The dialog is dismissed on both outcomes, so an empty name closes it too.
                dialog.dismiss();
            }
        }
    }
}
