/*
 * Off the main thread, copies fresh addresses and online state into the target server item, then
 * probes which address answers and builds a Message for the result handler. The local ip:port is
 * tried first; on any failure the remote address is tried if a usable remote port is set.
 * onPostExecute sends the message on the main thread: MSG_SUCCESS with the base URL as obj, or
 * MSG_FAILURE with obj null.
 */
package com.fenmevik.withgombridge;

import android.os.AsyncTask;
import android.os.Handler;
import android.os.Message;

import com.fenmevik.utils.Logger;
import com.fenmevik.withgombridge.json.GomBridgeServerItem;

import java.net.HttpURLConnection;
import java.net.URL;

/** 백그라운드에서 서버 접속 가능 여부 테스트 */
public class PcCheckTask extends AsyncTask<Void, Void, Message> {
	GomBridgeServerItem targetItem;
	GomBridgeServerItem freshItem;
	Handler resultHandler;
	
	public PcCheckTask(GomBridgeServerItem targetItem, GomBridgeServerItem freshItem, Handler resultHandler) {
		this.targetItem = targetItem;
		this.freshItem = freshItem;
		this.resultHandler = resultHandler;
	}
	
	@Override
	protected Message doInBackground(Void... arg0) {

		Message msg = resultHandler.obtainMessage();

		// The target item is changed in place, so the caller's object, such as the current server
		// passed by requestVideoList, keeps the refreshed addresses even when the probe fails.
		if (freshItem != null) {
			targetItem.setIp(freshItem.getIp());
			targetItem.setPort(freshItem.getPort());

			targetItem.setRemoteIp(freshItem.getRemoteIp());
			targetItem.setRemotePort(freshItem.getRemotePort());

			targetItem.setOnline(freshItem.isOnline());
		}

		Logger.error("PcCheckTask pcguid = " , targetItem.getPcGuid()+" KYG / "+targetItem.getIp()+":"+targetItem.getPort());
		Logger.error("PcCheckTask pcguid = " , targetItem.getPcGuid()+" KYG / "+targetItem.getRemoteIp()+":"+targetItem.getRemotePort());

		HttpURLConnection conn = null;
		String targetUrl = null;
		try {
			URL url = new URL("http://" + targetItem.getIp() + ":" + targetItem.getPort());
			conn = (HttpURLConnection)url.openConnection();
			conn.setConnectTimeout(1000);
			conn.setReadTimeout(1500);
			conn.connect();
			targetUrl = url.toString();
			
			Logger.error("PcCheckTask", " KYG 내부IP URL =  "+targetUrl);
		} catch (Exception e) {
			Logger.error("PcCheckTask", e.getMessage(), e);

			if (targetItem.getRemotePort() != null && targetItem.getRemotePort().length() > 0 && !"0".equals(targetItem.getRemotePort())){
				try {
					if (conn != null) {
						conn.disconnect();
						conn = null;
					}

					URL url = new URL("http://" + targetItem.getRemoteIp() + ":" + targetItem.getRemotePort());
					conn = (HttpURLConnection)url.openConnection();
					// The remote probe allows 5 s each for connect and read, longer than the 1 s
					// and 1.5 s local probe.
					conn.setConnectTimeout(5000);
					conn.setReadTimeout(5000);
					conn.connect();
					targetUrl = url.toString();

				} catch (Exception e2) {
					Logger.error("PcCheckTask", e2.getMessage(), e2);
				}
			}
		} finally {
			if (conn != null) {
				conn.disconnect();
			}
		}

		if (targetUrl != null) {
			msg.what = GomBridgeApi.MSG_SUCCESS;
		}else {
			msg.what = GomBridgeApi.MSG_FAILURE;
		}

		// obj is null on failure, which the handlers' instanceof String checks reject.
		msg.obj = targetUrl;

		return msg;
	}

	@Override
	protected void onPostExecute(Message msg) {
		deliverResult(msg);
	}
	
	protected void deliverResult(Message msg) {
		resultHandler.sendMessage(msg);
		
		super.onPostExecute(msg);
	}
}
