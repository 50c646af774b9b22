package com.fenmevik.activities.fragments;

import com.cloud.auth.OneDriveCallback;
import com.cloud.auth.OneDriveError;
import com.cloud.auth.OneDriveSession;
import com.cloud.auth.OneDriveSessionWrapper;
import com.cloud.auth.OneDriveStatus;
import com.solnezo.common.player.PlayerSettings;
import com.fenmevik.gomplayer.AppContext;
import com.fenmevik.transfer.TransferItem;
import com.fenmevik.transfer.TransferService;

/**
 * Queues the pending item once cloud sign-in completes, and records the login.
 */
class TransferConnectListener implements OneDriveCallback {
    private final TransferItem item;

    final GTransferListFragment fragment;

    TransferConnectListener(final GTransferListFragment fragment,
                            final TransferItem item) {
        super();
        this.fragment = fragment;
        this.item = item;
    }

    @Override
    public void onConnectionError(
            @SuppressWarnings("unused") final OneDriveError error,
            @SuppressWarnings("unused") final Object cb) {
        // Errors are ignored, so the item is never queued on failure.
        return;
    }

    @Override
    public void onConnectionChanged(final OneDriveStatus status,
                                    final OneDriveSession session,
                                    @SuppressWarnings("unused") final Object cb) {
        if (status == OneDriveStatus.CONNECTED) {
            // This call passes the activity, while the other calls use fragment.context.
            PlayerSettings.setOdLoginStatus(fragment.getActivity(), 1);

            AppContext.setServerConfig(session);
            final OneDriveSessionWrapper tmp = new OneDriveSessionWrapper(
                    session);
            AppContext.setPlayerState(tmp);

            // The item is added only after the session has been stored in AppContext.
            TransferService.sendAddItem(fragment.context, item);
        }
    }

}
