/*
 * Receives the XmlLoader's completion message for an AuthKeyConverter request and turns it into
 * exactly one result posted to the converter's caller. On a parsed reply whose result code is "0",
 * it copies each non-empty string and positive port into the converter and posts RESULT_SUCCESS. A
 * network timeout posts RESULT_TIMEOUT, and any other status or result code posts RESULT_FAILURE.
 */
package com.fenmevik.withgombridge.remote;

import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;

import com.fenmevik.utils.Logger;
import com.fenmevik.withgombridge.xml.BridgeResponseHandler;
import com.fenmevik.withgombridge.xml.ParseStatus;
import com.fenmevik.withgombridge.xml.XmlLoader;

class AuthKeyHandler extends Handler 
{
	private static final String LOG_TAG = "JAVA::AuthKeyConverter";
	
	final AuthKeyConverter converter;
	
	AuthKeyHandler(AuthKeyConverter converter) {
		this.converter = converter;
	}
	
	@Override
	public void handleMessage(Message msg)
	{
		// The loader sends itself as msg.obj, so its status and content handler describe the
		// finished request.
		XmlLoader loader = (XmlLoader)msg.obj;
		ParseStatus t = loader.getStatus();
		
		if (ParseStatus.ok == t) {
			BridgeResponseHandler handler = (BridgeResponseHandler)loader.getContentHandler();
			if (handler.resultCode.equals("0")) {
				if(!TextUtils.isEmpty(handler.pcGuid)) this.converter.pcGuid = handler.pcGuid;
				if(!TextUtils.isEmpty(handler.pcIp)) this.converter.ip = handler.pcIp;
				if(!TextUtils.isEmpty(handler.pcRemoteIp)) this.converter.remoteIp = handler.pcRemoteIp;
				// Zero or negative ports keep the converter's previous values, but state is always
				// replaced by the reply's value.
				if(handler.bridgePort > 0) this.converter.port = handler.bridgePort;
				if(handler.bridgePublicPort > 0) this.converter.publicPort = handler.bridgePublicPort;
				this.converter.state = handler.bridgeState;

				Logger.debug(LOG_TAG, "AuthKeyParserHandler _pcGuid:" + this.converter.pcGuid);
				Logger.debug(LOG_TAG, "AuthKeyParserHandler _pcIP:" + this.converter.ip);
				Logger.debug(LOG_TAG, "AuthKeyParserHandler _pcRemoteIP:" + this.converter.remoteIp);
				Logger.debug(LOG_TAG, "AuthKeyParserHandler _pcGombridgePort:" + this.converter.port);
				Logger.debug(LOG_TAG, "AuthKeyParserHandler _pcGombridgePublicPort:" + this.converter.publicPort);
				Logger.debug(LOG_TAG, "AuthKeyParserHandler _pcGombridgeState:" + this.converter.state);

				Logger.error(LOG_TAG, "DBG   authKeyFinishHandler pcGombridgeState = " + handler.bridgeState);
				this.converter.postResult(AuthKeyConverter.RESULT_SUCCESS);
				// Returning here keeps the failure result below from also being posted after a
				// success.
				return;
			}
		} else if (ParseStatus.networkTimeout == t) {
			this.converter.postResult(AuthKeyConverter.RESULT_TIMEOUT);
			return;
		}
		
		this.converter.postResult(AuthKeyConverter.RESULT_FAILURE);
		
	}
}
