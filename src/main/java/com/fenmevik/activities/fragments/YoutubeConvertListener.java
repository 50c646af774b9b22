/*
 * Receives the converter service's reply for a YouTube URL, parses it into YoutubeStreamData and
 * plays one stream in GFileExplorerFragment. A fail status shows the service's reason as a toast
 * instead. The loading handler gets message 4102 on every non-null reply and on error, matching
 * the 4101 sent before the request.
 */
package com.fenmevik.activities.fragments;

import com.android.volley.VolleyError;
import com.fenmevik.common.data.YoutubeStreamData;
import com.fenmevik.volley.ActivityResponseListener;

import android.widget.Toast;

class YoutubeConvertListener extends ActivityResponseListener {
	
	private final GFileExplorerFragment fragment;

	/**
	 * Holds the chosen stream; it stays null when the reply lists no URLs.
	 */
	String streamUrl = null;
	
	public YoutubeConvertListener(GFileExplorerFragment fragment, String reqUrl) {
		super();
		this.fragment = fragment;
	}

	@Override
	public void onResponse(Object response) {
		handleResponse((String)response);
	}

	public void handleResponse(String response) {

		if (response != null) {
			if(fragment.loadingHandler != null){
				fragment.loadingHandler.sendEmptyMessage(4102);
			}
			YoutubeStreamData convertData = new YoutubeStreamData();
			convertData.parseStreamInfo(response);

			if(convertData.getStatus().equalsIgnoreCase("fail")){
				Toast.makeText(fragment.getActivity(), convertData.getReason(), Toast.LENGTH_SHORT).show();
				return;
			}

			// prefer a video/mp4 stream in medium quality, otherwise take the first one
			String el = "medium";
			String encoding="video/mp4";
			
			 // Types and qualities are matched to URLs by position and may be shorter than the URL
			 // list; a missing entry counts as empty and cannot match. For example, types
			 // [video/webm, video/mp4] with qualities [hd720, medium] pick the second URL.
			 for(int i=0; i<convertData.getUrls().size(); i++){
				 String etc="";
				 String quality="";
				 
				 if(i < convertData.getTypes().size()) etc = convertData.getTypes().get(i);
				 if(i < convertData.getQualities().size()) quality = convertData.getQualities().get(i);
				 
				 if(etc.toLowerCase().contains(encoding) && quality.toLowerCase().contains(el)){
					 streamUrl = convertData.getUrls().get(i);
					 break;
				 }
			 }
			 
			 // If nothing matches, the first URL is used. An empty URL list leaves streamUrl null,
			 // and nothing plays.
			 if ((streamUrl == null || streamUrl.length() == 0) && !convertData.getUrls().isEmpty()) {
				 streamUrl = convertData.getUrls().get(0);
			 }
			
			if (streamUrl != null) {
				fragment.playUrl(streamUrl);
			}
		}
		
		// The fail branch returns before this point, so the base listener runs for null replies
		// and for handled replies only.
		super.onResponse(response);
	}

	@Override
	public void onErrorResponse(VolleyError error) {
		if(fragment.loadingHandler != null){
			fragment.loadingHandler.sendEmptyMessage(4102);
		}
		
		super.onErrorResponse(error);
	}

}
