/*
 * Handles Dropbox server replies for one request type, which is fixed when the listener is built
 * and changed later only by the subtitle step. Account replies (0) fill the storage display,
 * delete replies (24) reload the list, and metadata replies (16) rebuild the fragment's items and
 * views. For streaming, type 33 first fetches a subtitle with the same base name into a temp file.
 * It then switches this same instance to type 32 and sends it as the streaming listener, so the
 * reply plays the video with that subtitle path. The loading indicator is hidden after every
 * response and after every error.
 */
package com.fenmevik.activities.fragments;

import android.view.View;

import com.android.volley.VolleyError;
import com.google.gson.Gson;
import com.google.gson.JsonSyntaxException;
import com.solnezo.common.player.PlayerSettings;
import com.fenmevik.activities.AbBaseActivity;
import com.fenmevik.cloud.dropbox.DropboxAccount;
import com.fenmevik.cloud.dropbox.DropboxMedia;
import com.fenmevik.cloud.dropbox.DropboxMetadata;
import com.fenmevik.gomplayer.AppContext;
import com.fenmevik.gomplayer.ArrayResIds;
import com.fenmevik.transfer.TransferItem.CloudType;
import com.fenmevik.transfer.TransferItem.TransferType;
import com.fenmevik.transfer.TransferService;
import com.fenmevik.utils.CommonUtil;
import com.fenmevik.utils.Logger;
import com.fenmevik.volley.ActivityResponseListener;

import java.io.File;
import java.io.FileOutputStream;
import java.util.ArrayList;
import java.util.Collections;

class DropboxResponseListener extends ActivityResponseListener<String> {
	final GDropboxFragment fragment;
	
	/**
	 * Not final, because case 33 sets it to 32 before sending the next request through this same
	 * object.
	 */
	private int requestType;
	
	private DropboxMetadata metadata;
	/**
	 * Stays null unless case 33 found and downloaded a subtitle, and case 32 then passes it to
	 * playVideo as it is.
	 */
	private String subtitlePath = null;
	
	@Override
	public void onResponse(String response) {
		handleResponse(response);
	}
	
	public DropboxResponseListener(GDropboxFragment fragment, int requestType) {
		super();
		this.fragment = fragment;
		this.requestType = requestType;
	}
	
	public void setMetadata(DropboxMetadata metadata) {
		this.metadata = metadata;
	}
	
	public void handleResponse(String response) {
		Logger.info("JAVA::GDropboxFragment", response);
		
		switch (requestType) {
		// REQUEST_USEDSIZE
		case 0:
			try {
				final DropboxAccount dropboxAccount = new Gson().fromJson(response, DropboxAccount.class);
				
				final long totalSize = dropboxAccount.quota_info.quota;
				// Used space is shared plus normal quota: shared 100 and normal 400 give 500.
				final long usedSize = dropboxAccount.quota_info.shared + dropboxAccount.quota_info.normal;
				
				if (fragment.progressListener != null)
					fragment.progressListener.setStorageSize(usedSize, totalSize);
				
			} catch (JsonSyntaxException e) {
				Logger.error("JAVA::GDropboxFragment", e.getMessage(), e);
			}
			
			break;
			
			// REQUEST_DELETE
		case 24:
			fragment.refresh();
			
			break;

		// REQUEST_METADATA	
		case 16:
			final DropboxMetadata dropboxMetadata = new Gson().fromJson(response, DropboxMetadata.class);
			
			// Rebuilds the listing from scratch. The items list keeps directories, video files
			// and, when subtitles are visible, subtitle files.
			fragment.items.clear();
			fragment.selectedList = new ArrayList<DropboxMetadata>();
			
			for (final DropboxMetadata item : dropboxMetadata.contents) {
				if (item.isDir() || item.mime_type.toLowerCase().contains("video")) {
					fragment.items.add(item);
					
				} else {
					// selectedList collects every other file only while subtitles are visible.
					// Case 33 searches this list for a matching subtitle.
					if (fragment.subtitleVisible == false)
						continue;
					
					boolean isSubtitle = CommonUtil.isSubtitleFile(fragment.context, item.fileName());
					
					if(isSubtitle)
						fragment.items.add(item);
					
					fragment.selectedList.add(item);
				}
			}
			
			// When the sort setting equals the second entry of flag_sort_order, the items are
			// first sorted by modified date. The stable directory-first sort below keeps that date
			// order inside each group.
			if (fragment.sortOrder == Integer.parseInt(fragment.context.getResources().getStringArray(ArrayResIds.flag_sort_order)[1])) {
				Collections.sort(fragment.items, new ModifiedDateComparator());
			}
			
			Collections.sort(fragment.items, new DropboxMetadataComparator());
			
			fragment.adapter.addItems(fragment.items);
			
			if (fragment.adapter.getCount() > 0) {
				// Mode 0 shows the list view and mode 1 shows the grid view.
				if (PlayerSettings.getFileShowMode(fragment.context) == 0) {
					fragment. listView.setVisibility(View.VISIBLE);
					fragment. gridView.setVisibility(View.GONE);
				} else if (PlayerSettings.getFileShowMode(fragment.context) == 1) {
					fragment. listView.setVisibility(View.GONE);
					fragment. gridView.setVisibility(View.VISIBLE);
				}
				
				fragment. emptyLayout.setVisibility(View.GONE);
				
				// Asks TransferService for the current Dropbox downloads so the rows can show
				// their transfer state.
				TransferService.sendRequestItem(fragment.context, CloudType.DROPBOX, TransferType.DOWNLOAD);
				
			} else {
				// When the listing is empty, only the view for the current mode is hidden and the
				// empty layout is shown.
				if (PlayerSettings.getFileShowMode(fragment.context) == 0)
					fragment. listView.setVisibility(View.GONE);
				else if (PlayerSettings.getFileShowMode(fragment.context) == 1)
					fragment. gridView.setVisibility(View.GONE);

				fragment. emptyLayout.setVisibility(View.VISIBLE);
			}
			
			break;
			
		// REQUEST_SANDBOX
		case 32:
			final DropboxMedia dropboxMedia = new Gson().fromJson(response, DropboxMedia.class);

			fragment. playVideo(dropboxMedia.url, subtitlePath);
			break;
			
		// REQUEST_SEARCH_SUBTITLE
		case 33 :
			Logger.error("","ABC_Dropbox  DropboxFragment!! SEARCH SUBTITLE~~~");
			
			String searchName;
			String sameName = null;
			String smiPath = null;

			searchName = CommonUtil.removeExtension(metadata.fileName());
			Logger.error("","ABC  searchFilename = " + searchName);

			// Looks for the first file whose name without its extension matches the video's and
			// which is a subtitle file. For movie.mp4, movie.srt matches, and the loop stops
			// there.
			for(int i = 0; i < fragment.selectedList.size(); i++) {
				if(searchName.equals(CommonUtil.removeExtension(fragment.selectedList.get(i).fileName()))) {
					sameName = fragment.selectedList.get(i).fileName();
					
					if(CommonUtil.isSubtitleFile(fragment.context, sameName)) {
						smiPath = fragment.selectedList.get(i).path;
						break;
					}
				}

				Logger.error("","ABC  subTitleList(" + i +") Name = " + sameName);
				Logger.error("","ABC  subTitleList(" + i +") path = " + smiPath);
			}
			if(smiPath != null) {
				try {
					String ext = CommonUtil.getExtensionLowerCase(sameName);
					
					// The subtitle is written to a temp file with the same extension. If the
					// download fails, subtitlePath stays unset and the video plays without it.
					File tf = File.createTempFile("subtitle-", "."+ ext);
					tf.deleteOnExit();
					FileOutputStream fs = new FileOutputStream(tf);
					try {
						AppContext.getDropboxUtil().getApi().getFile(smiPath, null, fs, null);
					} finally {
						fs.close();
					}
					
					subtitlePath = tf.getAbsolutePath();
					Logger.error("","ABC  subtitlePath = " + subtitlePath);
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
			
			if (fragment.getActivity() != null)
				((AbBaseActivity) fragment.getActivity()).showLoading();
			
			// This instance is reused as the listener, so the streaming reply comes back through
			// case 32.
			requestType = 32;
			AppContext.getDropboxUtil().getStreamingPath(metadata, this, this);
			break;
		}
		
		// Loading Off
		try {
			(AbBaseActivity.class.cast(fragment.getActivity())).hideLoading();

		} catch (Exception e) {
			Logger.error("JAVA::GDropboxFragment", e.getMessage(), e);
		}
	}
	
	/**
	 * On error, only the loading indicator is hidden and the error logged. The fragment's state is
	 * left unchanged.
	 */
	@Override
	public void onErrorResponse(VolleyError error) {
		// Loading Off
		try {
			(AbBaseActivity.class.cast(fragment.getActivity())).hideLoading();

		} catch (Exception e) {
			Logger.error("JAVA::GDropboxFragment", e.getMessage(), e);
		}
		
		Logger.error("JAVA::GDropboxFragment", error.getLocalizedMessage(), error);
	}
}
