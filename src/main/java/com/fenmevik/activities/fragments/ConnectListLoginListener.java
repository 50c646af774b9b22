/*
 * Handles the login reply for a connection-list server; connectableList is true when it comes from
 * the online list. On OK, the device name (only if blank), auth code, auth time and PC GUID are
 * copied into the item, which is saved through the fragment. A password status stores the item on
 * the fragment's callback and shows a password fragment on the back stack. Any other status
 * becomes a VolleyError and takes the network-error path. The flag only decides whether statistics
 * are sent and which password-fragment constructor is used.
 */
package com.fenmevik.activities.fragments;

import android.support.v4.app.FragmentTransaction;

import com.android.volley.VolleyError;
import com.solnezo.common.player.AppConstants;
import com.fenmevik.activities.ActivityBridge;
import com.fenmevik.gomplayer.ViewIds;
import com.fenmevik.statistics.StatisticRequest;
import com.fenmevik.utils.Logger;
import com.fenmevik.volley.ActivityResponseListener;
import com.fenmevik.withgombridge.GomBridgeStatus;
import com.fenmevik.withgombridge.json.GomBridgeLogin;
import com.fenmevik.withgombridge.json.GomBridgeServerItem;

class ConnectListLoginListener extends ActivityResponseListener {
    final GBridgeConnectListFragment listFragment;
    GomBridgeServerItem serverItem;
    /**
     * Stays false unless the three-argument constructor passes true, as
     * ConnectListOnlineItemClickListener does.
     */
    boolean connectableList = false;
    
    @Override
    public void onResponse(final Object response) {
        handleLogin((GomBridgeLogin) response);
    }

    public ConnectListLoginListener(final GBridgeConnectListFragment fragment, final GomBridgeServerItem item) {
        listFragment = fragment;
        serverItem = item;
        connectableList = false;
        
        Logger.error("ConnectList", "XYZ  GomBridgeLoginListener(GomBridgeServerItem item) ");
    }
    
    public ConnectListLoginListener(final GBridgeConnectListFragment fragment, final GomBridgeServerItem item, boolean isConnectableList) {
        listFragment = fragment;
        serverItem = item;
        connectableList = isConnectableList;

        Logger.error("ConnectList", "XYZ GomBridgeLoginListener(GomBridgeServerItem item, boolean isConnectableList) ");
    }
    
    public void handleLogin(final GomBridgeLogin response) {
        ((ActivityBridge) listFragment.context).hideLoading();
        Logger.error("ConnectList", "XYZ  GomBridgeLoginListener onResponse is Success!!! ");
        // A null reply only hides the loading indicator and writes the log line.
        if (response != null) {
            switch (GomBridgeStatus.fromCode(response.getResult())) {
            case OK:
                // STATISTICS
                if (connectableList) {
                    StatisticRequest.sendBridgeLog(5, 3);
                }

                // A blank name is filled from the reply's device name; a name the user set is
                // kept.
                if ( serverItem.getName() == null || serverItem.getName().length() == 0 ) {
                    serverItem.setName(response.getDevicename());  
                }
                
                serverItem.setAuth(response.getAuthcode());
                serverItem.setAuthTime(System.currentTimeMillis());
                serverItem.setPcGuid(response.getPcGuid());
                listFragment.saveServer(serverItem);
                Logger.error("ConnectList", "XYZ  GomBridgeLoginListener onResponse is Success!!! item.PCGUID =  " + response.getPcGuid());
                break;
           case PASSWORD_REQ:
           case PASSWORD_INVALID:
               listFragment.callback.setServerItem(serverItem);

               final FragmentTransaction transaction = listFragment.getFragmentManager().beginTransaction();
               // Both branches use the same container and tag; only the password fragment's
               // constructor differs.
               if(connectableList ) {
                   transaction.replace(ViewIds.fragment_container, new GBridgePasswordFragment(3),
                           AppConstants.GOMBRIDGE_LAYOUT_NAMES[4]);
               }else {
                   transaction.replace(ViewIds.fragment_container, new GBridgePasswordFragment(),
                           AppConstants.GOMBRIDGE_LAYOUT_NAMES[4]);
               }
               transaction.addToBackStack((String) null);
               transaction.commit();
               break;
            default:
                // The status name becomes the error message, so server-side failures end in the
                // same connect-fail dialog and statistic as network failures.
                onErrorResponse(new VolleyError(GomBridgeStatus.fromCode(response.getResult()).name()));
                break;
            }
        }
    }

    @Override
    public void onErrorResponse(final VolleyError e){
        ((ActivityBridge) listFragment.context).hideLoading();
        Logger.error("ConnectList", "XYZ  GomBridgeLoginListener onResponse is error = "+ e.toString());
        
        // STATISTICS
        if (connectableList) {
            StatisticRequest.sendBridgeLog(6, 3);
        }
        // Every error, whatever its source, ends in the connect-fail dialog.
        ActivityBridge.showConnectFailDialog(listFragment.context);
    }
}
