/*
 * Acts on pairing results whose msg.obj is an AuthKeyConverter. When what is 1 and the converter
 * state is 0, it hides loading and shows the PC-off dialog. When what is 1 with any other state,
 * it logs in to pendingItem, and loading stays visible until the login listener hides it. Any
 * other what hides loading, and only -1 also shows the connect-fail dialog.
 */
package com.fenmevik.activities.fragments;

import android.os.Handler;
import android.os.Message;

import com.fenmevik.activities.ActivityBridge;
import com.fenmevik.utils.Logger;
import com.fenmevik.withgombridge.GomBridgeApi;
import com.fenmevik.withgombridge.remote.AuthKeyConverter;

class ConnectListMessageHandler extends Handler {
    final GBridgeConnectListFragment listFragment;
    ConnectListMessageHandler(GBridgeConnectListFragment fragment) {
        listFragment = fragment;
    }

    @Override
    public void handleMessage(android.os.Message msg) {
    	if ( 1 == msg.what ) {
			// For what 1, msg.obj must be an AuthKeyConverter; any other object makes the cast
			// throw.
			if(((AuthKeyConverter) msg.obj).getState()==0)
			{
				((ActivityBridge) listFragment.context).hideLoading();
				Logger.error("", "XYZ connectList bridgetState = 0, PC OFF");
				listFragment.findCloseButton();
				ActivityBridge.showPcOffDialog(listFragment.context);
				listFragment.findCloseButton();
			}
			else
			{
				ConnectListLoginListener loginListener =  new ConnectListLoginListener(listFragment, listFragment.pendingItem);
                GomBridgeApi.loginToServer(listFragment.pendingItem, loginListener, loginListener);
			}
        } else {
        	((ActivityBridge) listFragment.context).hideLoading();
        	if ( -1 == msg.what ) {
        		ActivityBridge.showConnectFailDialog(listFragment.context);
                listFragment.findCloseButton();
            }
        }    	
    };
}
