/*
 * Starts a connection when a recent-connection row is tapped, and shows the loading indicator
 * before either path. An item with a PC GUID is paired through an AuthKeyConverter, which reports
 * to the fragment's uiHandler. An item without one is logged in directly through loginToServer,
 * with a ConnectListLoginListener handling both the reply and the error.
 */
package com.fenmevik.activities.fragments;

import android.view.View;
import android.widget.AdapterView;

import com.fenmevik.activities.ActivityBridge;
import com.fenmevik.utils.Logger;
import com.fenmevik.withgombridge.GomBridgeApi;
import com.fenmevik.withgombridge.remote.AuthKeyConverter;
import com.fenmevik.withgombridge.json.GomBridgeServerItem;

class ConnectListItemClickListener implements AdapterView.OnItemClickListener {
    final GBridgeConnectListFragment listFragment;
    ConnectListItemClickListener(final GBridgeConnectListFragment fragment) {
        listFragment = fragment;
    }
    
    @Override
    public void onItemClick(
            final AdapterView<?> adapterView, 
            final View view, 
            final int position, 
            final long id) {
        
        // pendingItem is set before any request because ConnectListMessageHandler reads it later
        // to log in once pairing succeeds.
        listFragment.pendingItem = (GomBridgeServerItem) adapterView.getItemAtPosition(position);
        {	
	        Logger.error("", "XYZ  최근연결목록 item Click .. item.getPcGuid = " + listFragment.pendingItem.getPcGuid());
	        Logger.error("", "XYZ  최근연결목록 item Click .. item.getIP = " + listFragment.pendingItem.getIp());	
        }
        
        // 최근연결 클릭 시 api 호출하여 상태 파악하고 로그인 요청
		AuthKeyConverter converter = new AuthKeyConverter(listFragment.pendingItem);   	
        // The converter is built on every tap but used only on this GUID path.
        if(listFragment.pendingItem.getPcGuid() != null) {        	
        	((ActivityBridge) listFragment.context).showLoading();	
        	converter.pairWithPcGuid(listFragment.pendingItem.getPcGuid(), listFragment.uiHandler);           
        } else {
        	((ActivityBridge) listFragment.context).showLoading();       	
	        ConnectListLoginListener loginListener =  new ConnectListLoginListener(listFragment, listFragment.pendingItem);
	        GomBridgeApi.loginToServer(listFragment.pendingItem, loginListener, loginListener);
        }
    }
}
