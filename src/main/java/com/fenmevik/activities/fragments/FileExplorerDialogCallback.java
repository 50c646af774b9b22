/*
 * Handles the confirm button of the file explorer's dialogs, branching on the dialog id: play a
 * pending file, delete or rename files, open a typed URL, or start an upload after the mobile-data
 * dialog. Input is read back from the dialog fragment found by its tag. Results act on the
 * fragment's shared fields (pendingFile, selectedFile, lastText, renameText) through its refresh,
 * play and upload methods. YouTube links go to a converter service through a Volley request, and
 * YoutubeConvertListener then picks a stream and plays it.
 */
package com.fenmevik.activities.fragments;

import android.text.TextUtils;
import android.util.Patterns;
import android.widget.Toast;

import com.android.volley.DefaultRetryPolicy;
import com.android.volley.toolbox.StringRequest;
import com.solnezo.common.dialog.ChooserCallback;
import com.solnezo.common.dialog.FragmentDialogConfirm;
import com.solnezo.common.dialog.FragmentDialogEditText;
import com.solnezo.common.player.PlayerSettings;
import com.fenmevik.common.database.GlobalDataStore;
import com.fenmevik.gomplayer.AppContext;
import com.fenmevik.gomplayer.StringResourceIds;
import com.fenmevik.utils.CommonUtil;
import com.fenmevik.utils.Logger;
import com.fenmevik.utils.MediaFileUtil;

import java.io.File;
import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.ArrayList;

class FileExplorerDialogCallback extends ChooserCallback {

	private final GFileExplorerFragment fragment;

	FileExplorerDialogCallback(GFileExplorerFragment fragment) {
		this.fragment = fragment;
	}

	@Override
	protected void onFirst(int id) {

		if (id == 100) {
			// Id 100 plays pendingFile and then stores its path and parent name as the last play.
			fragment.playFile(fragment.pendingFile.getAbsolutePath());
			GlobalDataStore.getInstance(fragment.context).saveLastPlay(
					fragment.pendingFile.getAbsolutePath(), fragment.pendingFile.getParentName());

		} else if (id == 102) {
			FragmentDialogConfirm confirmDelete = (FragmentDialogConfirm) fragment
					.getFragmentManager().findFragmentByTag(
							"DIALOG_CONFIRM_ALERT_DELETE");
			// If the dialog is no longer found by its tag, nothing is deleted.
			if (confirmDelete == null) {
				return;
			}

			// The paths to delete travel in the dialog arguments under deleteFiles. Each path is
			// removed through MediaFileUtil, and the list is refreshed once after all deletions.
			final ArrayList<String> paths = confirmDelete.getArguments()
					.getStringArrayList("deleteFiles");
			if (paths != null) {
				for (String path : paths) {
					Logger.error("GFileExplorerFragment", "DIALOG_CONFIRM_ALERT_DELETE:"+ path);
					MediaFileUtil.deleteItem(fragment.database, path);
				}

				fragment.refresh(true);
			}
		} else if (id == 200) {
			FragmentDialogEditText inputUrl = (FragmentDialogEditText) fragment
					.getFragmentManager().findFragmentByTag(
							"DIALOG_EDITTEXT_URL");
			if (inputUrl == null) {
				return;
			}

			 fragment.lastText = inputUrl.getText();
			// The input is rejected with a toast when it is empty. Apart from one fixed literal,
			// it is also rejected when the trimmed text is not a web URL.
			if(TextUtils.isEmpty(fragment.lastText)){
				Toast.makeText(fragment.context, StringResourceIds.toast_blank_edittext, Toast.LENGTH_SHORT).show();
				
			}else if(!fragment.lastText.equals("testkyg.") && !Patterns.WEB_URL.matcher(fragment.lastText.trim()).matches()){
				Toast.makeText(fragment.context, StringResourceIds.NOT_URL_REGIX, Toast.LENGTH_SHORT).show();
				
			}else if (fragment.lastText.contains("www.youtube.com")
					|| fragment.lastText.contains("youtu.be")) {
				// call convert server
				if(fragment.loadingHandler != null){
					// Message 4101 goes to the loading handler before the request;
					// YoutubeConvertListener later sends 4102.
					fragment.loadingHandler.sendEmptyMessage(4101);
				}
				
				// The lower-cased copy is used only to detect a playlist parameter: a URL
				// containing list= gives nolist=1, otherwise nolist=0. The original text is what
				// gets URL-encoded.
				String refinedUrl = fragment.lastText.toLowerCase();
				String reqUrl = "http://api.portal.example/youtube/parse?nolist=";
				if (refinedUrl.contains("list=")) {
					reqUrl += "1";
				} else {
					reqUrl += "0";
				}
				reqUrl += "&url=";

				String encryptingUrl = "";
				try {
					// If encoding fails, the url parameter is left empty.
					encryptingUrl = URLEncoder.encode(fragment.lastText, "UTF-8");
				} catch (UnsupportedEncodingException e) {
					
				}
				reqUrl += encryptingUrl;
				YoutubeConvertListener listener = new YoutubeConvertListener(fragment, reqUrl);
	
				StringRequest strRequest = new StringRequest(
						reqUrl, listener, listener);
				
				strRequest.setTag("request_convert_url");
				// A ten-second timeout with zero retries means a slow converter fails once and is
				// not asked again. The tag names the request in the queue.
				strRequest.setRetryPolicy(new DefaultRetryPolicy(10000,
				        0, 1f));
				AppContext.getRequestQueue().add(strRequest);
				
			} else {
				// call direct with url
				fragment.playUrl(fragment.lastText);
			}
			
		} else if (id == 201) {
			FragmentDialogEditText rename = (FragmentDialogEditText) fragment
					.getFragmentManager().findFragmentByTag(
							"DIALOG_EDITTEXT_RENAME");
			// Renaming needs both the dialog and a selected file. A name equal to the old one
			// (ignoring case) or an empty name is ignored.
			if (rename == null || fragment.selectedFile == null) {
				return;
			}
			String newName = rename.getText();

			if (fragment.renameText.equalsIgnoreCase(newName)
					|| TextUtils.isEmpty(newName)) {
				return;
			}
			String fileString = fragment.selectedFile.getAbsolutePath();
			File rnFile = new File(fileString);
			// The new path keeps the parent folder, and a file keeps its old extension. For
			// example, /a/clip.mp4 renamed to movie becomes /a/movie.mp4, while a folder just
			// takes the bare name.
			String renamePath = rnFile.getParent() + "/";
			renamePath += newName;
			
			if (rnFile.isFile()) {
				String extension = CommonUtil.getExtension(fileString);
				renamePath += "." + extension;
			}

			File file = new File(renamePath);
			// If the target already exists, a toast is shown and nothing is renamed.
			if (file.exists()) {
				Toast.makeText(fragment.getActivity(),
						StringResourceIds.txt_exist_file, Toast.LENGTH_SHORT)
						.show();
			} else {
				MediaFileUtil.renameFile(fragment.database, newName,
						fragment.selectedFile.getAbsolutePath());
				fragment.refresh(true);
			}
		} else if (id == 103) {
			FragmentDialogConfirm confirm = (FragmentDialogConfirm) fragment
					.getFragmentManager().findFragmentByTag(
							"DIALOG_CONFIRM_ALERT_3G");
			if (confirm == null)
				return;

			// When canUseMobile is false, the mobile notification setting is switched on, and the
			// upload then starts with the indexes saved in the dialog.
			boolean canUseMobile = confirm.getArguments().getBoolean("canUseMobile", false);
			long[] selectIndexes = confirm.getArguments().getLongArray("selectIndexes");

			if (!canUseMobile) {
				PlayerSettings.setUse3gNotification(fragment.context, true);
			}
			
			fragment.startUpload(selectIndexes);
		}
	}

	@Override
	protected void onSecond(int id) {
	}

	@Override
	protected void onLast(int id) {
	}
	
}
