package com.fenmevik.activities.fragments;

import com.cloud.auth.OneDriveCallback;
import com.cloud.auth.OneDriveError;
import com.cloud.auth.OneDriveSession;
import com.cloud.auth.OneDriveSessionWrapper;
import com.cloud.auth.OneDriveStatus;
import com.fenmevik.gomplayer.AppContext;
import com.fenmevik.transfer.TransferItem;
import com.fenmevik.transfer.TransferService;

/**
 * Same as TransferConnectListener, except that it does not record a login status.
 */
class TransferStartConnectListener implements OneDriveCallback {
    private final TransferItem item;

    final GTransferListFragment fragment;

    TransferStartConnectListener(final GTransferListFragment fragment,
                                 final TransferItem item) {
        super();
        this.fragment = fragment;
        this.item = item;
    }

    @Override
    public void onConnectionError(
            @SuppressWarnings("unused") final OneDriveError error,
            @SuppressWarnings("unused") final Object cb) {
        return;
    }

    @Override
    public void onConnectionChanged(final OneDriveStatus status,
                                    final OneDriveSession session,
                                    @SuppressWarnings("unused") final Object cb) {
        // For errors and non-CONNECTED statuses the item stays unqueued.
        if (status == OneDriveStatus.CONNECTED) {

            AppContext.setServerConfig(session);
            final OneDriveSessionWrapper tmp = new OneDriveSessionWrapper(
                    session);
            AppContext.setPlayerState(tmp);

            TransferService.sendAddItem(fragment.context, item);
        }
    }

}
