/*
 * Handles the reply to a bridge password login. If the status is OK, it saves the auth details on
 * the server item, gives the item to the fragment's callback and goes back. Any other status or an
 * error shows a failure dialog. Statistics are sent only when the fragment's arguments enable them
 * and give a positive connection type.
 */
package com.fenmevik.activities.fragments;

import com.android.volley.VolleyError;
import com.fenmevik.activities.ActivityBridge;
import com.fenmevik.statistics.StatisticRequest;
import com.fenmevik.volley.ActivityResponseListener;
import com.fenmevik.withgombridge.GomBridgeStatus;
import com.fenmevik.withgombridge.json.GomBridgeLogin;
import com.fenmevik.withgombridge.json.GomBridgeServerItem;

class PasswordLoginListener extends ActivityResponseListener<GomBridgeLogin> {
	final GBridgePasswordFragment fragment;
	boolean sendStatistics = false;
	/**
	 * Taken from the conn_type argument, which reads as 0 when absent, and 0 turns statistics off.
	 */
	int connType = 0;
	GomBridgeServerItem item;
	
	@Override
	public void onResponse(GomBridgeLogin response) {
		handleLogin(response);
	}
	
	@Override
	public void onErrorResponse(VolleyError error) {
		// fragment.context must be an ActivityBridge, or the cast fails.
		ActivityBridge act = (ActivityBridge)fragment.context;
		
		act.hideLoading();

		// Failures are logged with code 6, the same code the wrong-password branch uses, and
		// success is logged with code 5.
		if(sendStatistics && connType > 0) {
			StatisticRequest.sendBridgeLog(6, connType);
		}
		
		ActivityBridge.showPcOffDialog(fragment.context);
	}
	
	public PasswordLoginListener(GBridgePasswordFragment fragment, GomBridgeServerItem item) {
		super();
		this.fragment = fragment;
		this.item = item;
		this.sendStatistics = fragment.getArguments().getBoolean("send_statistics", false);
		this.connType		= fragment.getArguments().getInt("conn_type");
	}
	
	public void handleLogin(GomBridgeLogin response) {
		
		ActivityBridge act = (ActivityBridge)fragment.context;
		
		// The loading indicator is hidden before the null check, so it goes away even when the
		// reply is empty.
		act.hideLoading();
		
		if(response == null) {
			return;
		}
		
		GomBridgeStatus status = GomBridgeStatus.fromCode(response.getResult());
		switch(status) {
		case OK:
			if(sendStatistics && connType > 0) {
				StatisticRequest.sendBridgeLog(5, connType);
			}
								
			if (item.getName() == null || item.getName().length() == 0) {
				item.setName(response.getDevicename());
			}
			item.setAuth(response.getAuthcode());
			item.setAuthTime(System.currentTimeMillis());
			item.setPcGuid(response.getPcGuid());
			fragment.bridgeCallback.setServerItem(item);
			// Sets passwordEntered before navigateBack, so the fragment knows the password was
			// accepted when it leaves.
			fragment.passwordEntered = true;
			fragment.navigateBack();
			
			break;
			
		default:
					if(sendStatistics && connType > 0) {
						StatisticRequest.sendBridgeLog(6, connType);
					}
					
			// Every status other than OK is treated as a wrong password.
			fragment.showNotCorrectPasswordDialog();
			break;
		}
	}
}
