/*
 * Handles the login reply for a server added through the PIN fragment. On success, the server item
 * gets the device name (only if its own name is blank), the auth code, an auth time and the PC
 * GUID, and is then handed to the fragment's name-edit dialog. A password-required or
 * password-invalid reply stores the item on the host activity and shows a GBridgePasswordFragment
 * on the back stack. Any other status sends a statistic and calls notifyActionModeDestroyed. A
 * network error picks a same-AP failure dialog, a retry dialog or a network failure dialog. Both
 * entry points first hide the loading indicator.
 */
package com.fenmevik.activities.fragments;

import android.support.v4.app.FragmentTransaction;

import com.android.volley.VolleyError;
import com.solnezo.common.dialog.FragmentDialogConfirm;
import com.solnezo.common.player.AppConstants;
import com.fenmevik.activities.ActivityBridge;
import com.fenmevik.gomplayer.StringResourceIds;
import com.fenmevik.gomplayer.ViewIds;
import com.fenmevik.statistics.StatisticRequest;
import com.fenmevik.utils.Logger;
import com.fenmevik.volley.ActivityResponseListener;
import com.fenmevik.withgombridge.GomBridgeStatus;
import com.fenmevik.withgombridge.json.GomBridgeLogin;
import com.fenmevik.withgombridge.json.GomBridgeServerItem;

public class ConnectAddPinLoginListener extends ActivityResponseListener {
    /**
     * RetryConnectDialogListener reads pinFragment and serverItem to build a fresh listener for
     * the same fragment and item.
     */
    final GBridgeConnectAddPinFragment pinFragment;
    @Override
    public void onResponse(final Object response) {
        // The cast assumes the request was made for a GomBridgeLogin reply; any other object type
        // throws ClassCastException.
        handleLogin((GomBridgeLogin) response);    
    }

    GomBridgeServerItem serverItem;
    public ConnectAddPinLoginListener(GBridgeConnectAddPinFragment fragment, GomBridgeServerItem item) {
        pinFragment = fragment;
        serverItem = item;
    }
    
    public void handleLogin(GomBridgeLogin response) {
        ((ActivityBridge) pinFragment.context).hideLoading();
        // A null reply does nothing beyond hiding the loading indicator.
        if (response != null) {
            switch (GomBridgeStatus.fromCode(response.getResult())) {
            case OK:
                // STATISTICS
                StatisticRequest.sendBridgeLog(5, 2);

                // A name the user already gave is kept; the device name from the reply fills only
                // a null or empty name.
                if (serverItem.getName() == null || serverItem.getName().length() == 0) {
                    serverItem.setName(response.getDevicename());
                }
                serverItem.setAuth(response.getAuthcode());
                serverItem.setAuthTime(System.currentTimeMillis());
                serverItem.setPcGuid(response.getPcGuid());

                pinFragment.showEditNameDialog(serverItem);
                break;
           case PASSWORD_REQ:
           case PASSWORD_INVALID:
               // The item is stored on the host activity before the screen changes, and
               // addToBackStack lets Back return to the PIN screen.
               pinFragment.hostActivity.setServerItem(serverItem);
               
               final FragmentTransaction transaction = pinFragment.getFragmentManager().beginTransaction();
               transaction.replace(ViewIds.fragment_container, new GBridgePasswordFragment(2),
                       AppConstants.GOMBRIDGE_LAYOUT_NAMES[4]);
               transaction.addToBackStack((String) null);
               transaction.commit();
               break;
            default:
                // STATISTICS
                StatisticRequest.sendBridgeLog(6, 2);

                pinFragment.notifyActionModeDestroyed();
                break;
            }
        }
    }
    
    @Override
    public void onErrorResponse(VolleyError error) {
        ((ActivityBridge) pinFragment.context).hideLoading();
        
        Logger.error("", "XYZ  GBridgeConnectAddPinCode Login onErrorResponse = " + error.getMessage());

        // STATISTICS
        StatisticRequest.sendBridgeLog(6, 2);

        // An online item with no remote port, or port "0", gets the same-AP failure dialog. An
        // online item with a real port gets a retry dialog with request code 100, whose payload is
        // the item. An offline item gets the network failure dialog.
        if (serverItem.isOnline() == true) {
            if (serverItem.getRemotePort() == null || "0".equals(serverItem.getRemotePort())) {
                pinFragment.showSameApFailDialog();
            } else {
                final FragmentDialogConfirm dialog = FragmentDialogConfirm.newInstance(
                        new RetryConnectDialogListener(this),
                        100,
                        StringResourceIds.txt_gombridge_title_connect_fail,
                        StringResourceIds.txt_gombridge_connect_retry);
    
                dialog.setPayload(serverItem);
                dialog.show(pinFragment.getFragmentManager(), "DIALOG_CONFIRM_RETRY");
            }
        } else { // 로그인 fail 상태 확인

            Logger.error("", "XYZ   로그인 fail  상태 확인!!!! ");
            pinFragment.showNetworkFailDialog();
        }
    }
}
