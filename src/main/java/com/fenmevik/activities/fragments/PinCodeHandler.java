/*
 * Handles the result of turning a PIN code into a bridge server item for
 * GBridgeConnectAddPinFragment. A what of 1 carries an AuthKeyConverter. If its state is 0,
 * loading is hidden and the PC-off dialog is shown. Any other state logs in to that server with a
 * ConnectAddPinLoginListener and leaves loading shown for the login reply. A what of -1 shows a
 * network failure dialog, and other codes call notifyActionModeDestroyed.
 */
package com.fenmevik.activities.fragments;

import android.os.Handler;
import android.os.Message;

import com.fenmevik.activities.ActivityBridge;
import com.fenmevik.gomplayer.AppContext;
import com.fenmevik.utils.Logger;
import com.fenmevik.withgombridge.GomBridgeApi;
import com.fenmevik.withgombridge.remote.AuthKeyConverter;

class PinCodeHandler extends Handler {
	final GBridgeConnectAddPinFragment fragment;

	PinCodeHandler(GBridgeConnectAddPinFragment instance) {
		this.fragment = instance;

	}

	@Override
	public void handleMessage(Message msg) {
		// Cleared first so a failed conversion leaves no server item from an earlier attempt.
		fragment.serverItem = null;

		Logger.error("","ABC  _pinCodeConvertCompleteHandler!!!!!!!");
		
		if (1 == msg.what) {
			AuthKeyConverter converter = (AuthKeyConverter) msg.obj;
			fragment.serverItem = converter.toServerItem(AppContext.getDeviceId());
			Logger.error("","ABC  _pinCodeConvertCompleteHandler  Success !!!!!!!");

			if(converter.getState() == 0){
				((ActivityBridge)fragment.context).hideLoading();
				Logger.error("","ABC  bridgetState = 0, PC OFF");
				fragment.showPcOffDialog();
			}else{
				Logger.error("","ABC  _pinCodeConvertCompleteHandler  Success 222222222!!!!!!!");
				ConnectAddPinLoginListener loginListener  = new ConnectAddPinLoginListener(fragment, fragment.serverItem);
				GomBridgeApi.loginToServer(fragment.serverItem, loginListener, loginListener);				
			}
		} else {
			((ActivityBridge) fragment.context).hideLoading();
			Logger.error("","ABC  _pinCodeConvertCompleteHandler  Fail !!!!!!! msg.what = " + msg.what );
			if (-1 == msg.what) {
				Logger.error("","ABC  _pinCodeConvertCompleteHandler  Fail !!!!!!!  api서버 연결 실패");
				fragment.showNetworkFailDialog();
			}else{
				Logger.error("","ABC  _pinCodeConvertCompleteHandler  Fail !!!!!!! 핀코드 확인 메세지 출력");
				fragment.notifyActionModeDestroyed();
			}
		}
	}

};
