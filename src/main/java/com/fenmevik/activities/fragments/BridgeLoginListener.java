/*
 * Handles the reply to a bridge login request made from GBridgeConnectAddIPFragment. The success
 * and error callbacks both hide the loading indicator on the host, which must be an
 * ActivityBridge, and then act on the result. A result code of OK fills in the server item's name,
 * auth code, auth time and PC id and opens the name-edit dialog. A password-required or
 * invalid-password code stores the item on the host activity and swaps in a password fragment. Any
 * other code, or a network error, sends a statistic and calls findCloseButton.
 */
package com.fenmevik.activities.fragments;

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

import android.support.v4.app.FragmentTransaction;

/**
 * GBridgeConnectAddIPFragment
 * 
 */
class BridgeLoginListener extends ActivityResponseListener {
	final GBridgeConnectAddIPFragment fragment;

	@Override
	public void onResponse(Object response) {
		// The cast assumes the request was set up to parse into GomBridgeLogin; any other type
		// throws ClassCastException here.
		handleLogin((GomBridgeLogin) response);
	}

	GomBridgeServerItem serverItem;

	public BridgeLoginListener(GBridgeConnectAddIPFragment instance,
			GomBridgeServerItem bridgeServer) {
		this.fragment = instance;
		serverItem = bridgeServer;
	}

	public void handleLogin(GomBridgeLogin response) {
		((ActivityBridge) fragment.context).hideLoading();
		// A null response only hides the loading indicator and leaves the screen as it is.
		if (response != null) {
			GomBridgeStatus code = GomBridgeStatus.fromCode(response.getResult());
			switch (code) {
			case OK:

				StatisticRequest.sendBridgeLog(5, 1); // 접속 성공

				// 디바이스 네임이 없을 경우 세팅 해 준다.
				if (serverItem.getName() == null
						|| serverItem.getName().length() == 0)
					serverItem.setName(response.getDevicename());

				serverItem.setAuth(response.getAuthcode());
				serverItem.setAuthTime(System.currentTimeMillis());
				serverItem.setPcGuid(response.getPcGuid());

				fragment.showEditNameDialog(serverItem);
				break;

			case PASSWORD_REQ:
			case PASSWORD_INVALID:

				fragment.hostActivity.setServerItem(serverItem);
				FragmentTransaction passwordTransaction = fragment
						.getFragmentManager().beginTransaction();
				passwordTransaction
						.replace(
								ViewIds.fragment_container,
								new GBridgePasswordFragment(1),
								AppConstants.GOMBRIDGE_LAYOUT_NAMES[4]);
				passwordTransaction.addToBackStack(null);
				passwordTransaction.commit();
				break;
			default:
				StatisticRequest.sendBridgeLog(6, 1); // 접속시 에러 발생시
				fragment.findCloseButton();
				break;
			}

		}
	}

	@Override
	public void onErrorResponse(VolleyError error) {
		Logger.error("GBridgeConnectAddIPFragment", error.getMessage(), error);
		((ActivityBridge) fragment.context).hideLoading();
		StatisticRequest.sendBridgeLog(6, 1); // 접속시 에러 발생시
		fragment.findCloseButton();
	}
};
