/*
 * Static entry points for a bridge server's HTTP API, centred on one statically held current
 * server. loginToServer, requestVideoList and requestServerStatus each go through checkPcStatus,
 * which hands an AuthKeyConverter a PcCheckHandler. That handler runs a PcCheckTask, which probes
 * the local then the remote address and posts MSG_SUCCESS with the base URL, or MSG_FAILURE, to a
 * request-specific handler that queues a Volley GsonRequest. buildAuthQuery derives a time-based
 * key from the current server, so setServer must come before list requests. findReachableUrl runs
 * a similar probe synchronously on the calling thread.
 */
package com.fenmevik.withgombridge;

import android.os.Handler;

import com.android.volley.DefaultRetryPolicy;
import com.android.volley.Response;
import com.fenmevik.gomplayer.AppContext;
import com.fenmevik.utils.Logger;
import com.fenmevik.volley.GsonRequest;
import com.fenmevik.withgombridge.json.GomBridgeListRoot;
import com.fenmevik.withgombridge.json.GomBridgeLogin;
import com.fenmevik.withgombridge.json.GomBridgeServerItem;
import com.fenmevik.withgombridge.json.GomBridgeServerStatus;
import com.fenmevik.withgombridge.remote.AuthKeyConverter;

import java.net.HttpURLConnection;
import java.net.URL;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

public class GomBridgeApi {
	private final static String LOG_TAG = "JAVA::GomBridge";
	
	public static final String TAG_REQUEST_LIST = "gombridge_request_list";
	public static final String TAG_REQUEST_LOGIN = "gombridge_request_login";
	public static final String TAG_REQUEST_STATUS = "gombridge_request_status";
	
	public static final String PREF_SERVER_IP = "gombridge_server_ip";
	public static final String KEY_SERVER_STATUS = "server_status";
	
	/**
	 * Read by buildAuthQuery, findReachableUrl and requestVideoList; when it is null they give an
	 * empty string, null, and an error callback respectively.
	 */
	private static GomBridgeServerItem currentServer = null;

	/** 현재 선택된 서버 삭제 */
	public static void clearServer() {
		currentServer = null;
	}

	/** 현재 선택된 서버 설정 */
	public static void setServer(GomBridgeServerItem server) {
		currentServer = server;
	}
	
	public static GomBridgeServerItem getCurrentServer() {
		return currentServer;
	}

	/** 최종 접속 가능한 서버 URL 검색 */
	public static String findReachableUrl() {
		if (currentServer == null)
			return null;
		
		String targetUrl = null;
		HttpURLConnection connForLocal = null;
		HttpURLConnection connForRemote = null;
		try {
			URL url = new URL("http://" + currentServer.getIp() + ":" + currentServer.getPort());
			connForLocal = (HttpURLConnection)url.openConnection();
			connForLocal.setConnectTimeout(1000);
			connForLocal.setReadTimeout(1500);
			connForLocal.connect();
			targetUrl = url.toString();

			return targetUrl;
		} catch (Exception e) {
			// Any failure of the local probe falls back to the remote address, but only when the
			// remote port is non-empty and not "0"; if that also fails, null is returned. The
			// finally block disconnects both connections, including after the early returns.
			if (currentServer.getRemotePort() != null && currentServer.getRemotePort().length() > 0 && !"0".equals(currentServer.getRemotePort())){
				try{
					if(connForLocal!=null){
						connForLocal.disconnect();
					}
					URL url = new URL("http://" + currentServer.getRemoteIp() + ":" + currentServer.getRemotePort());
					connForRemote = (HttpURLConnection)url.openConnection();
					connForRemote.setConnectTimeout(1000);
					connForRemote.setReadTimeout(1500);
					connForRemote.connect();
					targetUrl = url.toString();

					return targetUrl;

				}catch (Exception e2){
				}
			}
		} finally {
			if (connForLocal != null) {
				connForLocal.disconnect();
			}
			if (connForRemote != null) {
				connForRemote.disconnect();
			}
		}

		return targetUrl;
	}

	/** 서버와 페어링한 뒤 접속 가능한 URL을 확인하여 핸들러로 전달 */
	public static void checkPcStatus(final GomBridgeServerItem server, final Handler serverCheckCompleteHandler) {
		if (server != null) {
			// pairwithpc -> 최신 IP 얻음 -> 상태 refresh
			final AuthKeyConverter pinCodeConverter = new AuthKeyConverter(server);
			
			Handler _pinCodeConvertCompleteHandler = new PcCheckHandler(pinCodeConverter, server, serverCheckCompleteHandler);
			pinCodeConverter.pairWithPcGuid(server.getPcGuid(), _pinCodeConvertCompleteHandler);
			
		} else {
			// A null server never reaches the converter; failure is posted at once, so the
			// caller's handler takes its error path.
			serverCheckCompleteHandler.sendEmptyMessage(MSG_FAILURE);
		}
	}
	
	public static int DEFAULT_FLAGS = 0x9000;
	
	/** 성공 메시지 */
	public static final int MSG_SUCCESS = 0;
	/** 실패 메시지 */
	public static final int MSG_FAILURE = -1;
	
	/** 요청 URL에 공통으로 추가되는 Auth Key Query 문자열 생성 */
	public static String buildAuthQuery() {
		if (currentServer == null)
			return "";
		
		String q = "";
		q += String.format("&id=%s", currentServer.getId());
		
		// The stored auth is parsed as hexadecimal, so a non-hex value throws
		// NumberFormatException; min is whole elapsed minutes since the auth time, e.g. 119999 ms
		// gives 1.
		long value = Long.parseLong(currentServer.getAuth(), 16);
		int min = (int)((System.currentTimeMillis() - currentServer.getAuthTime()) / 60000);

		q += String.format("&key=%08x", computeAuthKey(value, min));
		
		return q;
	}
	
	// S/W 로그인
	public static void loginToServer(final GomBridgeServerItem item, final Response.Listener<GomBridgeLogin>loginListener, final Response.ErrorListener errorListener) {	
			checkPcStatus(item, new LoginHandler(item, loginListener, errorListener));
	}
	
	/** 저장된 IP/포트로 바로 로그인 요청 */
		public static void directLogin(final GomBridgeServerItem item, final Response.Listener<GomBridgeLogin>loginListener, final Response.ErrorListener errorListener) {
			// Uses the stored local ip and port as they are, with no reachability probe and no
			// auth query; a password is sent only as its MD5 hex, and the logged URL leaves it
			// out.
			final String url = String.format("http://%s:%s/?type=json&cmd=login&id=%s", item.getIp(), item.getPort(), item.getId());
			
			String requestUrl = url;
			if (item.getPw() != null)
				requestUrl += "&password=" + md5Hex(item.getPw());
			 
			Logger.error("", "KYG   GomBridgeConnectList URL= "+url);
			final GsonRequest<GomBridgeLogin> jsonObjRequest = new GsonRequest<GomBridgeLogin>(requestUrl, GomBridgeLogin.class, null, loginListener, errorListener);
			jsonObjRequest.setTag(TAG_REQUEST_LOGIN);
			jsonObjRequest.setRetryPolicy(new DefaultRetryPolicy(5000, 0, 1.0f));
			AppContext.getRequestQueue().add(jsonObjRequest);
		}

	/** 동영상 목록 요청 */
	public static void requestVideoList(String filterKeyword, int sortingType, int start, int limit, Response.Listener<GomBridgeListRoot> listener, Response.ErrorListener errorListener) {
			// With no current server set, checkPcStatus posts failure and the error listener
			// fires; the filter keyword becomes ServerListHandler's first constructor argument.
			checkPcStatus(currentServer, new ServerListHandler(filterKeyword, start, limit, sortingType, listener, errorListener));
	}
	
	/** 서버 상태 요청 */
	public static void requestServerStatus(final GomBridgeServerItem item, final Response.Listener<GomBridgeServerStatus> statusListener, final Response.ErrorListener errorListener) {
		checkPcStatus(item, new StatusHandler(statusListener, errorListener));
	}
	
	static String md5Hex(String src) {
		try {
			MessageDigest md = MessageDigest.getInstance("MD5");
			md.reset();
			md.update(src.getBytes());
			byte[] mdbytes = md.digest();

			final int length = mdbytes.length;
			StringBuilder buf = new StringBuilder(length << 1);

			// Each byte becomes two lowercase hex digits, high nibble first, so the 16-byte digest
			// yields 32 characters.
			for (int i = 0; i < length; i++) {
				buf.append(Character.forDigit((mdbytes[i] & 0xf0) >> 4, 16));
				buf.append(Character.forDigit(mdbytes[i] & 0xf, 16));
			}

			return buf.toString();

		} catch (NoSuchAlgorithmException e) {
			Logger.error(LOG_TAG, e.getMessage(), e);
		}

		return null;
	}
	
	private static int computeAuthKey(long convertedPinCode, int authMinutesDiff) {
		int min = authMinutesDiff;
		min += 1;

		// Addition binds before the mask; the mask literal is the int -1, widened to a long with
		// every bit set, so only the int cast trims the sum to 32 bits.
		int auth = (int)(min + convertedPinCode & 0xffffffff);

		int value_4th = auth << 24;
		int value_3rd = auth << 8;
		int value_2nd = auth >> 8;
		int value_1st = auth >> 24;

		int key = 0x00;

		// min is the elapsed minutes plus one, and each line takes one byte from a shifted auth
		// times min; with min 1 the bytes come out reversed, e.g. pin value 0x12345678 at 0
		// minutes gives auth 0x12345679 and key 0x79563412.
		key |= value_1st * min & 0xff;
		key |= value_2nd * min & 0xff00;
		key |= value_3rd * min & 0xff0000;
		key |= value_4th * min & 0xff000000;

		return key;
	}
}
