/*
 * Handles the login reply for a bridge server before a video is streamed. If the status is OK, it
 * stores the auth details on the server item, registers the item, and opens the player activity
 * for the given URL and position. A null reply or any other status changes nothing.
 */
package com.fenmevik.activities.fragments;

import android.content.Intent;
import android.net.Uri;

import com.android.volley.VolleyError;
import com.solnezo.common.player.PageType;
import com.fenmevik.activities.GPlayerActivity;
import com.fenmevik.gomplayer.StringResourceIds;
import com.fenmevik.utils.Logger;
import com.fenmevik.volley.ActivityResponseListener;
import com.fenmevik.withgombridge.GomBridgeApi;
import com.fenmevik.withgombridge.GomBridgeStatus;
import com.fenmevik.withgombridge.json.GomBridgeLogin;
import com.fenmevik.withgombridge.json.GomBridgeServerItem;

class GBridgeLoginListener extends ActivityResponseListener<GomBridgeLogin> {
	final GBridgeFragment fragment;
	/**
	 * Server entry that a successful login fills with auth code, auth time, PC guid and, if it has
	 * none, a device name.
	 */
	GomBridgeServerItem item;
	String videoUrl;
	int position;
	
	@Override
	public void onResponse(GomBridgeLogin response) {
		handleLogin(response);
	}
	
	@Override
	public void onErrorResponse(VolleyError error) {
		
	}
	
	public GBridgeLoginListener (GBridgeFragment fragment, GomBridgeServerItem item, String videoUrl, int position) {
		super();
		this.fragment = fragment;
		this.item = item;
		this.videoUrl = videoUrl;
		this.position = position;
	}
	
	public void handleLogin(GomBridgeLogin response) {
		if(response == null) {
			return;
		}
		
		GomBridgeStatus status = GomBridgeStatus.fromCode(response.getResult());
		
		switch(status) {
		case 	OK:
			{
				// A name the user already gave is kept, and only a missing or empty name takes the
				// device name from the reply.
				if (item.getName() == null || item.getName().length() == 0) {
					item.setName(response.getDevicename());
				}
				item.setAuth(response.getAuthcode());
				// The auth time is the moment of this reply, in epoch milliseconds.
				item.setAuthTime(System.currentTimeMillis());
				item.setPcGuid(response.getPcGuid()); 
				GomBridgeApi.setServer (item);
				
				fragment.streaming = true;
				
				Logger.debug("JAVA::GBridgeFragment", "GomBridgeLoginListener startActivityForResult");
				Intent intent = new Intent(fragment.getActivity(), GPlayerActivity.class); 
				// Single-top keeps an existing player activity on top from being opened a second
				// time. The reply comes back to the fragment with the player page code as its
				// request code.
				intent.addFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);
				intent.setDataAndType(Uri.parse(videoUrl), "video/*");
				intent.putExtra(fragment.getString(StringResourceIds.KEY_FILE_POSITION), position);
				intent.putExtra(fragment.getString(StringResourceIds.KEY_POPUP_CALLED), true);
				intent.putExtra("intent_call_fragment", 3);

				fragment.startActivityForResult(intent, PageType.player.getCode());
			}
			// Reset only on a successful login. Any other status leaves popupCalled as it was.
			fragment.popupCalled = false;
			break;
		default:
			break;
		}
	}

}
