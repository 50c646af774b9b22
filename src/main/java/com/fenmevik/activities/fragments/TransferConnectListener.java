/*
 * Completes a Live sign-in requested from the transfer list for one pending TransferItem. On
 * CONNECTED it sets the login flag, stores the session and a client built from it in AppContext,
 * and only then asks TransferService to add the item. The item is therefore queued after
 * AppContext holds the new session. Errors and other statuses drop the item without queuing it.
 */
package com.fenmevik.activities.fragments;

import com.microsoft.live.LiveAuthListener;
import com.microsoft.live.LiveAuthException;
import com.microsoft.live.LiveConnectSession;
import com.microsoft.live.LiveConnectClient;
import com.microsoft.live.LiveStatus;
import com.solnezo.common.player.PlayerSettings;
import com.fenmevik.gomplayer.AppContext;
import com.fenmevik.transfer.TransferItem;
import com.fenmevik.transfer.TransferService;

class TransferConnectListener implements LiveAuthListener {
    private final TransferItem item;

    final GTransferListFragment fragment;

    TransferConnectListener(final GTransferListFragment fragment,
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
            PlayerSettings.setOdLoginStatus(fragment.getActivity(), 1);

            AppContext.setServerConfig(session);
            final LiveConnectClient tmp = new LiveConnectClient(
                    session);
            AppContext.setPlayerState(tmp);

            // The item captured at construction is sent as it is. Its state is not reset here,
            // unlike the WAIT reset in TransferDialogCallback.
            TransferService.sendAddItem(fragment.context, item);
        }
    }

}
