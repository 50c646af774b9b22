/*
 * Bridges the converter's completion message to a PcCheckTask. When the message's what is 1, it
 * asks the converter for a fresh server item for this id. Otherwise it passes null, so the task
 * probes the stored addresses unchanged.
 */
package com.fenmevik.withgombridge;

import android.os.Handler;
import android.os.Message;

import com.fenmevik.withgombridge.json.GomBridgeServerItem;
import com.fenmevik.withgombridge.remote.AuthKeyConverter;

/** 서버의 최신 IP, pairing 여부 업데이트 */
class PcCheckHandler extends Handler {
	
	private final AuthKeyConverter serverLookup;
	private final GomBridgeServerItem serverItem;
	private final Handler resultHandler;
	
	PcCheckHandler(AuthKeyConverter lookup, GomBridgeServerItem item, Handler handler) {
		this.serverLookup = lookup;
		this.serverItem = item;
		this.resultHandler = handler;
	}
	
	@Override
	public void handleMessage(Message msg) {
		GomBridgeServerItem lookupItem = null;

		if (msg.what == 1) {
			lookupItem = serverLookup.toServerItem(serverItem.getId());
		}

		//최신 IP 적용
		(new PcCheckTask(serverItem, lookupItem, resultHandler)).execute();
	}
}
