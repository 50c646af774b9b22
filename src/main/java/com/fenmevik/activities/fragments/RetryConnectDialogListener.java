/*
 * On the retry dialog's first choice, it logs in again for the same PIN fragment and server item
 * with a new ConnectAddPinLoginListener, so another failure can offer the retry dialog again. It
 * then lets the base callback finish handling the choice.
 */
package com.fenmevik.activities.fragments;

import com.solnezo.common.dialog.ChooserCallback;
import com.fenmevik.withgombridge.GomBridgeApi;

class RetryConnectDialogListener extends ChooserCallback {
    final ConnectAddPinLoginListener addPinListener;
    RetryConnectDialogListener(ConnectAddPinLoginListener addPinLoginListener) {
        addPinListener = addPinLoginListener;
    }
    
    @Override
    protected void onFirst(int requestCode) {
        final ConnectAddPinLoginListener listener = new ConnectAddPinLoginListener(addPinListener.pinFragment, addPinListener.serverItem);
        GomBridgeApi.loginToServer(addPinListener.serverItem, listener, listener);
        super.onFirst(requestCode);
    }
}
