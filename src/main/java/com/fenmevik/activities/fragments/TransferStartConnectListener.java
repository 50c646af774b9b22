/*
 * Finishes a Live sign-in for one TransferItem. On CONNECTED it stores the session and a client
 * built from it in AppContext, then sends the item to TransferService. Unlike
 * TransferConnectListener, it does not set the login flag in PlayerSettings. Errors and other
 * statuses leave the item unsent.
 */
package com.fenmevik.activities.fragments;

import com.microsoft.live.LiveAuthListener;
import com.microsoft.live.LiveAuthException;
import com.microsoft.live.LiveConnectSession;
import com.microsoft.live.LiveConnectClient;
import com.microsoft.live.LiveStatus;
import com.fenmevik.gomplayer.AppContext;
import com.fenmevik.transfer.TransferItem;
import com.fenmevik.transfer.TransferService;

class TransferStartConnectListener implements LiveAuthListener {
    private final TransferItem item;

    final GTransferListFragment fragment;

    TransferStartConnectListener(final GTransferListFragment fragment,
                                 final TransferItem item) {
        super();
        this.fragment = fragment;
        this.item = item;
    }

    @Override
    public void onAuthError(
            @SuppressWarnings("unused") final LiveAuthException error,
            @SuppressWarnings("unused") final Object cb) {
        return;
    }

    @Override
    public void onAuthComplete(final LiveStatus status,
                                    final LiveConnectSession session,
                                    @SuppressWarnings("unused") final Object cb) {
        if (status == LiveStatus.CONNECTED) {

            // AppContext is updated before the item is sent, so anything that reads it after
            // sendAddItem sees this session and client.
            AppContext.setServerConfig(session);
            final LiveConnectClient tmp = new LiveConnectClient(
                    session);
            AppContext.setPlayerState(tmp);

            TransferService.sendAddItem(fragment.context, item);
        }
    }

}
