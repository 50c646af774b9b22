/*
 * Signs in to Google Drive with an OAuth2 account credential, then browses Drive folders, streams
 * a video (pairing it with a same-named non-video file as subtitle), queues downloads and deletes
 * files. onCreateView either reuses the saved account name or opens the account picker;
 * onActivityResult finishes sign-in, and both paths build the Drive client and start
 * FileListLoadTask. Folder navigation uses the static folderStack, whose top is always the folder
 * being shown. Network work runs on new threads built around task objects that receive this
 * fragment, and UI updates go through delayed messages to handler. Action mode switches
 * selectionMode between 0 and 1, which changes how clicks, menus and the button bar behave.
 */
package com.solnezo.common.googledrive;

import android.accounts.AccountManager;
import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.res.Configuration;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.content.LocalBroadcastManager;
import android.support.v7.view.ActionMode;
import android.support.v7.widget.PopupMenu;
import android.util.Log;
import android.util.SparseBooleanArray;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.etsy.android.grid.StaggeredGridView;
import com.solnezo.common.base.AbsActionModeFragmentCompat;
import com.solnezo.common.dialog.ChooserCallback;
import com.solnezo.common.dialog.FragmentDialogChooser;
import com.solnezo.common.dialog.FragmentDialogConfirm;
import com.solnezo.common.dialog.SubtitleDownloadListener;
import com.solnezo.common.player.PageType;
import com.solnezo.common.player.PlayerSettings;
import com.google.api.services.drive.model.FileList;
import com.google.api.services.drive.model.File;
import com.fenmevik.gomplayer.AppContext;
import com.fenmevik.gomplayer.ArrayResIds;
import com.fenmevik.gomplayer.DrawableRes;
import com.fenmevik.gomplayer.LayoutResources;
import com.fenmevik.gomplayer.MenuResources;
import com.fenmevik.gomplayer.StringResourceIds;
import com.fenmevik.gomplayer.ViewIds;
import com.fenmevik.transfer.TransferItem;
import com.fenmevik.transfer.TransferService;
import com.fenmevik.utils.CommonUtil;
import com.fenmevik.utils.Logger;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Stack;
import java.util.concurrent.TimeUnit;

public class GoogleDriveListFragment extends AbsActionModeFragmentCompat {
	
	/**
	 * Request codes for activities started with startActivityForResult; onActivityResult branches
	 * on each one.
	 */
	final private static int 	REQUEST_GOOGLE_PLAY_SERVICES = 300;
	final private static int 	REQUEST_ACCOUNT_PICKER = 310;
	final private static int 	REQUEST_AUTHORIZATION = 320;
	
	/**
	 * Message codes for handler; this file posts MSG_UPDATE_LIST, MSG_CLEAR_PROGRESS,
	 * MSG_STREAM_START and MSG_PLAY_VIDEO, and ListUpdateHandler reacts to them.
	 */
	final private static int 	MSG_UPDATE_PROGRESS = 400;
	final private static int 	MSG_DOWNLOAD_COMPLETE = 410;
	final private static int 	MSG_STREAM_START = 420;
	final private static int 	MSG_CLEAR_PROGRESS = 430;
	final private static int 	MSG_SUBTITLE_READY = 440;
	final private static int 	MSG_UPDATE_LIST = 450;
	final private static int 	MSG_PLAY_VIDEO = 460;

	/**
	 * MIME values compared with contains(), so any type that includes "video/" counts as a video
	 * and the folder type is matched the same way.
	 */
	final private static String MIME_FOLDER = "application/vnd.google-apps.folder";
	final private static String MIME_VIDEO_PREFIX = "video/";
	final private static String MIME_SMIL = "application/smil";
	final private static String MIME_OCTET_STREAM = "application/octet-stream";

    /**
     * Tags for the three action-mode buttons (delete, download, cancel); onButtonClicked
     * dispatches on them.
     */
    final private static int REQUEST_CODE_200					= 200;
    final private static int REQUEST_CODE_210					= 210;
    final private static int REQUEST_CODE_220					= 220;

	private static final String TAG 							= "GoogleDriveListFragment";
	/**
	 * Request codes for the confirm and chooser dialogs; results come back through chooserCallback
	 * or subtitleDownloadListener, not onActivityResult.
	 */
	private static final int REQUEST_3G_CONFIRM					= 100;
	private static final int REQUEST_CONFIRM_DELETE 			= 110;
	private static final int REQUEST_RETRY_DOWNLOAD				= 120;
	private static final int REQUEST_ITEM_MENU 					= 130;
	private static final int REQUEST_CONFIRM_DELETE_ALL 		= 140;
	private static final int REQUEST_CHOOSER_EXTRA 				= 150;

	/**
	 * Static, so it is shared by every instance of this fragment; onCreateView clears it and
	 * pushes the root entry, onItemClicked pushes a subfolder, and navigateBack pops.
	 */
	public static Stack<FolderEntry> folderStack 				= new Stack<FolderEntry>();
	private RelativeLayout			 storageLayout;
	
	// fileSize
	TextView						 totalSizeView;
	TextView						 usedSizeView;
    ProgressBar						 sizeProgress;
    
	// current path
    TextView 						 currentPathView;
    
	// listView for files
    ListView 						 listView;
    
    // staggeredGridView for files
    StaggeredGridView 				 gridView;
    
    // if no files
    RelativeLayout				 	 emptyView;
    
    /**
     * Bound to either listView or gridView in onCreateView, depending on the saved show mode.
     */
    GoogleDriveFileAdapter			 adapter;

    private com.google.android.gms.common.api.GoogleApiClient			api;
    FileList	                 driveObject;

	// 0: normal, 1: selecting
	int 							 selectionMode = 0;
	/**
	 * Reset to false whenever action mode ends.
	 */
	boolean 						 allSelected = false;
	/**
	 * Stays null until an account name is known; onCreateView tests it to decide whether sign-in
	 * is still needed.
	 */
	com.google.api.services.drive.Drive 			 driveService = null;
	com.google.api.services.drive.model.About		 	 driveApi = null;

    // 구글 API 클라이언트 접속
    com.google.api.client.googleapis.extensions.android.gms.auth.GoogleAccountCredential 	 credential = null;

	/**
	 * allFiles is what playStreamWithSubtitle searches for subtitles, while displayedFiles is
	 * indexed by adapter position in click and button handlers; selectedFiles holds the files the
	 * next stream or download acts on.
	 */
	ArrayList<File> 				 	 allFiles = new ArrayList<File>();
	ArrayList<File> 				 displayedFiles = new ArrayList<File>();
	ArrayList<File> 				 selectedFiles = new ArrayList<File>();

	/**
	 * Appended as an access_token query parameter to download URLs; starts empty.
	 */
	String 							 accessToken = "";
	
	// Handler for delayed UI messages
	Handler 		 				 handler = new ListUpdateHandler(this);
	
	// Receiver of transfer service and file click events
	private	BroadcastReceiver 		 transferReceiver = new TransferEventReceiver(this);

	
	
	/**
	 * Write debug log if debug mode
	 * @param message
	 */
	public static void debugLog(String message)
	{
		// Logs only when the app runs in debug mode, so release builds stay silent.
		if (AppContext.isDebug())
			Log.d(TAG, message);
	}
	
	
	
	/*
	 * Fragment lifecycle methods
	 */
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		super.onCreateView(inflater, container, savedInstanceState); 

		View rootView = inflater.inflate(LayoutResources.fragment_google_drive_list, container, false);
		
		// Without this the fragment's onCreateOptionsMenu and onOptionsItemSelected are not
		// called.
		setHasOptionsMenu(true);

		// Get view objects from resource
		currentPathView = (TextView) rootView.findViewById(ViewIds.tv_gd_currentpath);
		storageLayout = (RelativeLayout) rootView.findViewById(ViewIds.rl_gd_storage);
		totalSizeView = (TextView) rootView.findViewById(ViewIds.tv_gd_size_total);
		usedSizeView = (TextView) rootView.findViewById(ViewIds.tv_gd_size_used);
		sizeProgress = (ProgressBar) rootView.findViewById(ViewIds.progress_gd_size);
		listView = (ListView) rootView.findViewById(ViewIds.lv_gd_data);
		gridView = (StaggeredGridView) rootView.findViewById(ViewIds.stgv_gd_data);
		emptyView = (RelativeLayout) rootView.findViewById(ViewIds.rl_gd_empty);

		// User recorded view type
		if (PlayerSettings.getFileShowMode(context) == 0) {
	    	// Show mode 0 uses the list layout; any other value uses the staggered grid, and only
	    	// the chosen view is made visible.
	    	adapter = new GoogleDriveFileAdapter(this, getActivity(), LayoutResources.item_cloud_listview);
	    	listView.setAdapter(adapter);
	    	listView.setVisibility(View.VISIBLE);
		} else {			
	    	adapter = new GoogleDriveFileAdapter(this, getActivity(), LayoutResources.item_cloud_staggeredgridview);
	    	gridView.setAdapter(adapter);			    	
	    	gridView.setVisibility(View.VISIBLE);
	    }

		// A new view always starts in normal (non-selecting) mode.
		selectionMode = 0;
		// Initialize folder stack in root
		folderStack.clear();
		// The root entry has id "root" and an empty path; navigateBack treats an id of "root" as
		// the bottom of the stack.
		FolderEntry folderEntry = new FolderEntry(this, "root", "");
		folderStack.push(folderEntry);

		// driveService is a field, so when the view is recreated for the same fragment instance
		// the client built earlier is reused and only a list refresh is posted.
		if (driveService == null) {
			String GdAccount = PlayerSettings.getGdAccount(getActivity());
			// Credential with the full Drive scope; an account name must be set on it before the
			// Drive client can authorize requests.
			credential = com.google.api.client.googleapis.extensions.android.gms.auth.GoogleAccountCredential.usingOAuth2(getActivity(), Arrays.asList(new String[] { "https://www.googleapis.com/auth/drive" }));
			// With no saved account the picker opens, and the REQUEST_ACCOUNT_PICKER branch of
			// onActivityResult repeats the client setup done in the else branch.
			if (GdAccount == null || GdAccount.length() == 0) {
				startActivityForResult(credential.newChooseAccountIntent(), REQUEST_ACCOUNT_PICKER);
			}
			else {
				credential.setSelectedAccountName(GdAccount);
				// Drive client built on the Android HTTP transport with Gson JSON parsing,
				// authorized by the credential.
				driveService = new com.google.api.services.drive.Drive.Builder(com.google.api.client.extensions.android.http.AndroidHttp.newCompatibleTransport(), new com.google.api.client.json.gson.GsonFactory(), credential).build();
				new FileListLoadTask(this).execute();
				
				if (driveService != null) {
					// A list update is posted 100 ms later, after FileListLoadTask has been
					// started.
					handler.sendEmptyMessageDelayed(MSG_UPDATE_LIST, TimeUnit.MILLISECONDS.toMillis(100));
				}
			}
		}
		else {
			handler.sendEmptyMessageDelayed(MSG_UPDATE_LIST, TimeUnit.MILLISECONDS.toMillis(100));
		}
		
		// Set button bar from action mode
		LinearLayout buttonBar = (LinearLayout) rootView.findViewById(ViewIds.ll_gd_commandbar);
		setButtonBar(buttonBar);
		
		// Lets a launching intent from the popup player reopen the player directly.
		handleIntent(getActivity().getIntent());
		
		return rootView;
	}
	
	/**
	 * Restarts the player only when the intent carries a file path and the popup flag; the
	 * subtitle path and file position are forwarded unchanged.
	 */
	private void handleIntent(Intent intent) {
		if (intent == null)
			return;
			
		Logger.debug(TAG, "Action : " + intent.getAction());

		String filePath = intent.getStringExtra(getString(StringResourceIds.KEY_FILE_PATH));
		String subtitlePath = intent.getStringExtra(getString(StringResourceIds.KEY_SUBTITLE_PATH));
		// -1 when the intent carries no position.
		int filePosition = intent.getIntExtra(getString(StringResourceIds.KEY_FILE_POSITION), -1);
		boolean isPopupCalled = intent.getBooleanExtra(getString(StringResourceIds.KEY_POPUP_CALLED), false);
		
		Logger.debug(TAG, "filepath : " + filePath + " / isPopupCalled : " + isPopupCalled);

		if (filePath == null || !isPopupCalled)
			return;
		
		Intent newPlayerIntent = new Intent("com.fenmevik.gomplayer.PLAY_VIDEO");
		newPlayerIntent.addFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);
		newPlayerIntent.setDataAndType(Uri.parse(filePath), "video/*");
		newPlayerIntent.putExtra("single_run", false);
		newPlayerIntent.putExtra("intent_call_fragment", 6);
		newPlayerIntent.putExtra(getString(StringResourceIds.KEY_SUBTITLE_PATH), subtitlePath);
		newPlayerIntent.putExtra(getString(StringResourceIds.KEY_FILE_POSITION), filePosition);
		newPlayerIntent.putExtra(getString(StringResourceIds.KEY_POPUP_CALLED), isPopupCalled);

		// Started under the player page code so that onActivityResult can read the popup flag the
		// player returns.
		startActivityForResult(newPlayerIntent, PageType.player.getCode());
	}
	
	@Override
	public void onResume() {		
		super.onResume();
		
		// Listens for transfer state changes, transfer item requests, and file click and
		// long-click events.
		IntentFilter intentFilter = new IntentFilter();
		intentFilter.addAction("com.fenmevik.transfer.Transfer_State_Change");
		intentFilter.addAction("com.fenmevik.transfer.Transfer_Get_Item");
		intentFilter.addAction("com.fenmevik.player.file.onclick");
		intentFilter.addAction("com.fenmevik.player.file.onlongclick");

		// The receiver is unregistered in onPause(), so registration and unregistration stay paired
		// across these two callbacks.
		LocalBroadcastManager.getInstance(context).registerReceiver(transferReceiver, intentFilter);	
	}
	
	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		debugLog("requestCode = " + requestCode + ", resultCode = " + resultCode);

		if 		(requestCode == REQUEST_GOOGLE_PLAY_SERVICES) {
			if (resultCode == Activity.RESULT_OK) {
				api.connect();
			}
		}
		else if (requestCode == REQUEST_ACCOUNT_PICKER) {
			if (resultCode == Activity.RESULT_OK) {
				// A missing extras bundle or account name ends sign-in silently, leaving
				// driveService null.
				if (data != null && data.getExtras() != null ) {
					String accountName = data.getStringExtra(AccountManager.KEY_ACCOUNT_NAME);
					if (accountName != null) {
						
						// accountname 을 저장
						PlayerSettings.setGdAccount(getActivity(), accountName);
						// The account name is saved first so that the next onCreateView skips the
						// picker.
						credential.setSelectedAccountName(accountName);

						driveService = new com.google.api.services.drive.Drive.Builder(com.google.api.client.extensions.android.http.AndroidHttp.newCompatibleTransport(), new com.google.api.client.json.gson.GsonFactory(), credential).build();
						
						new FileListLoadTask(this).execute();
						
						if (driveService != null) {
							handler.sendEmptyMessageDelayed(MSG_UPDATE_LIST, TimeUnit.MILLISECONDS.toMillis(100));
						}
					}
				}
			}
			else if (resultCode == Activity.RESULT_CANCELED) {
				if (getActivity() != null) {
					getActivity().finish();
				}
			}
		}
		else if (requestCode == REQUEST_AUTHORIZATION) {
			// A refused authorization sends the user back to the account picker to choose again.
			if (resultCode != Activity.RESULT_OK) {
				startActivityForResult(credential.newChooseAccountIntent(), REQUEST_ACCOUNT_PICKER);
			}
		}
		else if (requestCode == PageType.player.getCode() && data != null) {
			boolean isPopupCalled = data.getBooleanExtra(getString(StringResourceIds.KEY_POPUP_CALLED), false);
			if (isPopupCalled)
				android.support.v4.app.ActivityCompat.finishAffinity(getActivity());
		}
	}

	@Override
	public void onPause() {
		// Mirrors the registration in onResume, then clears any shown progress before the fragment
		// pauses.
		LocalBroadcastManager.getInstance(context).unregisterReceiver(transferReceiver);
		
		handler.sendEmptyMessage(MSG_CLEAR_PROGRESS);
		
		super.onPause();
	}
	
	@Override
	public void onStop() {
		super.onStop();

	}
	
	
	/**
	 * Go to previous directory
	 */
	@Override
	public void navigateBack() {
		// Leaves selection mode first so the previous folder is not shown with stale checks.
		if (selectionMode == 1)
			finishActionMode();

		handler.sendEmptyMessageDelayed(MSG_CLEAR_PROGRESS, TimeUnit.MILLISECONDS.toMillis(100));
		
		try {
			if (folderStack != null && folderStack.peek() != null) {
				// Pops only above the root: with [root, A, B] it pops B and reloads A; with only
				// root it clears the stack and lets the activity handle back. An empty stack makes
				// peek throw EmptyStackException, which the catch swallows.
				if (folderStack.size() > 1 && !folderStack.peek().getFolderId().equals("root")) {
					folderStack.pop();
					loadFolder(folderStack.peek().getFolderId());
				}
				else {
					folderStack.clear();
					if (getActivity() != null)
						getActivity().onBackPressed();
				}
			}
		} catch (Exception e) {
			// ignored
		}
	}
	
	@Override
	public void onConfigurationChanged(Configuration newConfig) {		
		super.onConfigurationChanged(newConfig);
		
		int orientation = newConfig.orientation;
		
		// Sets both column counts (2 portrait, 3 landscape) regardless of the new configuration's
		// orientation.
		gridView.setColumnCountPortrait(2);
		gridView.setColumnCountLandscape(3);
	}


	
	
	/**
	 * Add action bar buttons for google drive
	 */
	private void addActionModeButtons() {
		// Existing buttons are cleared before the three are added; each carries a tag that
		// onButtonClicked matches.
		clearButtons();
		addButton(createButton(REQUEST_CODE_200, getString(StringResourceIds.txt_delete), -1, DrawableRes.background_dove));
		addButton(createButton(REQUEST_CODE_210, getString(StringResourceIds.txt_cloud_download), -1, DrawableRes.background_dove));
		addButton(createButton(REQUEST_CODE_220, getString(StringResourceIds.dialog_cancel), -1, DrawableRes.background_rose));
	}

	
	
	
	/**
	 * Get quota information
	 */
	final void loadQuota() {
		// Quota is fetched on its own thread by LoadQuotaTask.
		new Thread(new LoadQuotaTask(this)).start();
	}
	
	
	
	/**
	 * Load folder from google drive
	 * @param driveFolderId
	 */
	void loadFolder(String driveFolderId) {
		// Each call starts a new thread; onItemClicked, navigateBack and the refresh action call
		// it with the folder on top of folderStack.
		new Thread(new LoadFileListTask(this, driveFolderId)).start();
	}

	
	
	
	/**
	 * Check network status and show confirm dialog for streaming
	 * if allowed streaming, start streaming
	 */	
	final void checkStreamPlay() {
		// With nothing selected, neither a dialog nor a stream starts.
		if(selectedFiles == null || selectedFiles.size() == 0) {
			return;
		}
		boolean isUse = PlayerSettings.isUse3gNotification(context);
		// On a mobile network a confirm dialog is shown instead; "callfrom" tells the dialog
		// listener which action (STREAM here) to resume, and the message depends on the 3G
		// notification setting.
		if (CommonUtil.isMobileNetworkActive(AppContext.getContext())) {
			FragmentDialogConfirm dialog = FragmentDialogConfirm.newInstance(chooserCallback, REQUEST_3G_CONFIRM, StringResourceIds.dialog_common_title,
					isUse ? StringResourceIds.txt_3g_notification_msg_use : StringResourceIds.txt_3g_notification_msg_not_use);
			dialog.getArguments().putBoolean("canUseMobile", isUse);
			dialog.getArguments().putString("callfrom", "STREAM");
			dialog.show(getFragmentManager(), "DIALOG_CONFIRM_ALERT_3G");
		}
		else {
        	// Off mobile data the stream starts immediately.
        	handler.sendEmptyMessage(MSG_STREAM_START);
        	playStreamWithSubtitle();
        }
	}

	/**
	 * Ready to stream specified video
	 * - looks for a subtitle file with the same name
	 */
	final void playStreamWithSubtitle() {
		// Only the first selected file is streamed; checkStreamPlay ensures the list is not empty.
		File file =  selectedFiles.get(0);
		// The token is appended as a query parameter, so the player needs no separate
		// authorization.
		String videoUrl = file.getDownloadUrl() + "&access_token=" + accessToken;
		File subtitleFile = null;
		String filename, fileext;
		filename = file.getTitle();
		fileext = file.getFileExtension() == null ? "" : file.getFileExtension();
		// The extension is cut without its dot: "movie.mp4" with extension "mp4" gives "movie.",
		// and "movie.srt" also gives "movie.", so the two match; a title with no extension is used
		// whole.
		filename = filename.substring(0, filename.length() - fileext.length());
		
		for (int i = 0; i < allFiles.size(); i++) {
			subtitleFile = allFiles.get(i);
			// Folders and videos are skipped, so any other file with the same base name is taken
			// as the subtitle, and the first match in allFiles order wins.
			if (subtitleFile.getMimeType().equals(GoogleDriveListFragment.MIME_FOLDER) || subtitleFile.getMimeType().contains(GoogleDriveListFragment.MIME_VIDEO_PREFIX)) {
				subtitleFile = null;
				continue;
			}
			String subtitleName = subtitleFile.getTitle();
			String subtitleExt = subtitleFile.getFileExtension() == null ? ""  : subtitleFile.getFileExtension();
			subtitleName = subtitleName.substring(0, subtitleName.length() - subtitleExt.length());
			if (subtitleName.equals(filename)) {
				break;
			}
			else {
				// Reset on each miss so that after the loop subtitleFile is non-null only when a
				// match broke out of it; an empty allFiles also leaves it null.
				subtitleFile = null;
			}
		}
		
		if (subtitleFile != null) {
			// With a match the subtitle is downloaded first, and DownloadSubtitleTask receives the
			// video URL.
			downloadSubtitle(subtitleFile, videoUrl);
		}
		else {
			// Without a match, a play message carrying the video URL and an empty subtitle URL is
			// posted 100 ms later.
			Message msg = new Message();
			msg.what = MSG_PLAY_VIDEO;
			Intent intent = new Intent();
			intent.putExtra("videoUrl", videoUrl);
			intent.putExtra("subtitleUrl", "");
			msg.obj = intent;
			
			handler.sendMessageDelayed(msg, TimeUnit.MILLISECONDS.toMillis(100));
		}
	}
	
	/**
	 * Starts the intent a failed sign-in or authorization hands over (the account picker or the
	 * consent screen); its result comes back in onActivityResult under requestCode.
	 */
	void showError(Intent intent, int requestCode) {
		startActivityForResult(intent, requestCode);
	}

	private void downloadSubtitle(File file, String videoUrl) {
		new Thread(new DownloadSubtitleTask(this, file, videoUrl)).start();
	}
	
	void playVideo(String videoUrl, String subtitleUrl) {
		new Thread(new PlayVideoTask(this, videoUrl, subtitleUrl)).start();
	}
		
	/**
	 * Check network status and show confirm dialog for download
	 * if allowed download, call download
	 */	
	final void checkDownload() {
		// Same network check as checkStreamPlay, but the dialog resumes with "DOWNLOAD".
		if(selectedFiles == null || selectedFiles.size() == 0) {
			return;
		}
		boolean isUse = PlayerSettings.isUse3gNotification(context);
		if (CommonUtil.isMobileNetworkActive(AppContext.getContext())) {
			FragmentDialogConfirm dialog = FragmentDialogConfirm.newInstance(chooserCallback, REQUEST_3G_CONFIRM, StringResourceIds.dialog_common_title,
					isUse ? StringResourceIds.txt_3g_notification_msg_use : StringResourceIds.txt_3g_notification_msg_not_use);
			dialog.getArguments().putBoolean("canUseMobile", isUse);
			dialog.getArguments().putString("callfrom", "DOWNLOAD");
			dialog.show(getFragmentManager(), "DIALOG_CONFIRM_ALERT_3G");
		}
		else {
			// Off mobile data, goes straight to the duplicate check.
			checkExistingFiles(selectedFiles);
		}
	}
	
	/**
	 * Splits files by verifyFileSizeInDir on title and size: a result of 1 marks a file as
	 * existing, any other value as new. If none exist, all are enqueued without a dialog.
	 */
	void checkExistingFiles(ArrayList<File> fileList) {
		ArrayList<File> existingFiles = new ArrayList<File>();
		ArrayList<File> newFiles = new ArrayList<File>();
		for (File file : fileList) {
			long verifyResult = CommonUtil.verifyFileSizeInDir(file.getTitle(), file.getFileSize());
			if (verifyResult == 1) {
				existingFiles.add(file);
			}
			else {
				newFiles.add(file);
			}
		}
		
		if (existingFiles.size() > 0) {
			String message;

			// With three existing files, the message names the first title and the count "2" for
			// the others.
			if (existingFiles.size() > 1) {
				message = String.format(getString(StringResourceIds.txt_download_exist_files), existingFiles.get(0).getTitle(), existingFiles.size()-1 + "");
			}
			else
				message = String.format(getString(StringResourceIds.txt_download_exist_file), existingFiles.get(0).getTitle());
			
			// An extra line is appended only when some selected files are new.
			if (fileList.size() > existingFiles.size()) { 
				message += getString(StringResourceIds.txt_download_remain_file);
			}
			
			FragmentDialogConfirm dialog = FragmentDialogConfirm.newInstance(chooserCallback, REQUEST_RETRY_DOWNLOAD, getString(StringResourceIds.dialog_common_title), 
					message, "", getString(StringResourceIds.dialog_ok));
			// Only the new files travel with the dialog, for its callback to act on.
			dialog.setPayload(newFiles);
			dialog.show(getFragmentManager(), "DIALOG_CONFIRM_RETRY_DOWNLOAD");
		}
		else
			enqueueDownloads(fileList);
	}
	
	/**
	 * Each file becomes one Google Drive download TransferItem, stamped with the current time, its
	 * size as a string and its thumbnail link, and is handed to TransferService.
	 */
	void enqueueDownloads(ArrayList<File> files) {
		TransferItem transferItem;
		for (int x = 0; x < files.size(); x++) {
			transferItem = new TransferItem(TransferItem.CloudType.GOOGLEDRIVE, TransferItem.TransferType.DOWNLOAD, 
					files.get(x).getTitle(),
					files.get(x).getDownloadUrl() , System.currentTimeMillis(), String.valueOf(files.get(x).getFileSize()), files.get(x).getThumbnailLink());
			TransferService.sendAddItem(context, transferItem);
		}
	}
	
	
	
	
	/**
	 * Delete the file with the given id from google drive
	 */
	void deleteFile(String fileId) {
		new Thread(new DeleteFileTask(this, fileId)).start();
	}

	
	
	/**
	 * Receives the results of the confirm dialogs shown by this fragment.
	 */
	ChooserCallback chooserCallback = new ConfirmDialogListener(this);
	
	/**
	 * Passed as the listener of the item chooser menu shown by showItemMenu.
	 */
	SubtitleDownloadListener subtitleDownloadListener = new ChooserDialogListener(this);


	
	/**
	 * In selection mode a click toggles the item's check. In normal mode a video is streamed and a
	 * folder is pushed with path "/title" and then loaded; other types only clear selectedFiles.
	 */
	void onItemClicked(int index) {
		if (selectionMode == 1) {
			adapter.setChecked(index, !adapter.isChecked(index));
			adapter.notifyDataSetChanged();
		}
		else if (selectionMode == 0) {
			File file = displayedFiles.get(index);
			selectedFiles.clear();

			if (file.getMimeType().contains(MIME_VIDEO_PREFIX)) {
				selectedFiles.add(file);
				checkStreamPlay();
			}
			else if (file.getMimeType().contains(MIME_FOLDER)) {
				FolderEntry folderEntry = new FolderEntry(this, file.getId(), "/" + file.getTitle());
				folderStack.push(folderEntry);
				loadFolder(file.getId());
			}
		}
	}
	
	/**
	 * Ignored in selection mode, and folders (MIME containing "folder" in any case) get no menu.
	 * The three booleans enable menu entries: only the first when selectOnly, the first two for
	 * non-video files, and null is passed for videos.
	 */
	void showItemMenu(int index, boolean selectOnly) {
		if (selectionMode == 1)
			return;

		File file = displayedFiles.get(index);
		selectedFiles.clear();

		String mimeType = file.getMimeType();
		if (mimeType.toLowerCase().contains("folder"))
			return;
		selectedFiles.add(file);

		ArrayList<Boolean> enables = null;
			if (selectOnly) {
				enables = new ArrayList<Boolean>();
				enables.add(true);
				enables.add(false);
				enables.add(false);
			}
			else {
				String MIME = file.getMimeType();
				if (!MIME.contains(MIME_VIDEO_PREFIX)) {
					enables = new ArrayList<Boolean>();
					enables.add(true);
					enables.add(true);
					enables.add(false);
				}
				else {
					enables = null;
				}
			}

		FragmentDialogChooser dialog = FragmentDialogChooser.newInstance(subtitleDownloadListener, REQUEST_ITEM_MENU, file.getTitle(), ArrayResIds.array_longclick_cloud, enables);
		dialog.show(getFragmentManager(), "DIALOG_CHOOSER_SHOW_MENU");
	}


	
	
	@Override
	public void onCreateOptionsMenu(Menu menu, MenuInflater menuInflater) {
		// Cleared first so that a repeated call does not stack duplicate items.
		menu.clear();
		menuInflater.inflate(MenuResources.menu_googledrive, menu);
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		// Refresh reloads whatever folder is on top of the stack.
		if (item.getItemId() == ViewIds.action_refresh) {
			loadFolder(folderStack.peek().getFolderId());
			return true;
		}
		else if (item.getItemId() == ViewIds.action_more) {
			View viewMenuItem = getActivity().findViewById(ViewIds.action_more);
			PopupMenu popup = new PopupMenu(getActivity(), viewMenuItem);
			popup.inflate(MenuResources.popup_googledrive);

			MenuItem menuItem = popup.getMenu().findItem(ViewIds.action_more_subtitle);
			// The subtitle entry's label follows the current setting, offering hide when shown and
			// show when hidden.
			if (PlayerSettings.isListShowSubtitle(context)) {
				menuItem.setTitle(StringResourceIds.popupmenu_subtitle_hide);
			}
			else
				menuItem.setTitle(StringResourceIds.popupmenu_subtitle_display);

			popup.setOnMenuItemClickListener(moreMenuListener);
			popup.show();
		}
		
		// Also reached after the popup is shown, so the superclass still sees every item.
		return super.onOptionsItemSelected(item);
	}
	
	/**
	 * Listener for the "more" popup menu
	 */
	private PopupMenu.OnMenuItemClickListener moreMenuListener = new MoreMenuClickListener(this);
	
	@Override
	public boolean onActionItemSelected(ActionMode mode, MenuItem item) {
		if (item.getItemId() == ViewIds.action_close) {
			finishActionMode();
			return true;
		}
		
		return false;
	}
	
	@Override
	public boolean onCreateActionMenu(ActionMode mode, Menu menu) {
		mode.getMenuInflater().inflate(MenuResources.menu_actionmode_close, menu);
		return true;
	}
	
	@Override
	public void onActionModeFinished(ActionMode mode) {
		// Undoes onPrepareActionMenu: back to normal mode, checks cleared, and path and storage
		// views shown again.
		setCloseButtonBackground(DrawableRes.check_selectall_off);
		selectionMode = 0;
		allSelected = false;
		adapter.clearChecked();

		currentPathView.setVisibility(View.VISIBLE);
		storageLayout.setVisibility(View.VISIBLE);
	}
	
	/**
	 * Prepare ActionMode
	 * Add action buttons and set path and storage views to gone for select mode
	 */
	@Override
	public boolean onPrepareActionMenu(ActionMode mode, Menu menu) {
		setTitleResource(StringResourceIds.txt_menu_edit);
		// Entering action mode is what switches clicks to toggling checks.
		selectionMode = 1;

		addActionModeButtons();
		
		currentPathView.setVisibility(View.GONE);
		storageLayout.setVisibility(View.GONE);
		
		return true;
	}
	
	@Override
	public void onButtonClicked(int tag) {
		// Delete starts one thread per checked position, walking keys from the end, then posts a
		// list refresh 300 ms later; with nothing checked only a toast appears.
		if (tag == REQUEST_CODE_200) {
			SparseBooleanArray stateArray = adapter.getCheckedStates();
			boolean isChecked = false;
			
			for (int x = stateArray.size()-1; x >= 0; x--) {
				if (stateArray.get(stateArray.keyAt(x))) {
					debugLog("DELETE __ ID = " + displayedFiles.get(stateArray.keyAt(x)).getId());
					deleteFile(displayedFiles.get(stateArray.keyAt(x)).getId());						
					isChecked = true;
				}
			}
			
			if (isChecked) {
				// clear adapter's checked value for refresh
				adapter.clearChecked();
				
				// list refresh
				handler.sendEmptyMessageDelayed(MSG_UPDATE_LIST, TimeUnit.MILLISECONDS.toMillis(300));
				
				finishActionMode();
			}
			else
				Toast.makeText(context, StringResourceIds.optionmenu_edit_non_selected_file, Toast.LENGTH_SHORT).show();
			
		}
		else if (tag == REQUEST_CODE_210) {
			// Download collects the checked files into selectedFiles before checkDownload;
			// finishing action mode clears the adapter checks but not selectedFiles, which the 3G
			// dialog path may still need.
			selectedFiles.clear();
			SparseBooleanArray stateArray = adapter.getCheckedStates();
			boolean isChecked = false;
			
			for (int x = stateArray.size()-1; x >= 0; x--) {
				if (stateArray.get(stateArray.keyAt(x))) {
					selectedFiles.add(displayedFiles.get(stateArray.keyAt(x)));
					isChecked = true;
				}
			}
			
			if (isChecked) {

				checkDownload();
				
				finishActionMode();
			}
			else
				Toast.makeText(context, StringResourceIds.optionmenu_edit_non_selected_file, Toast.LENGTH_SHORT).show();
		}
		else if (tag == REQUEST_CODE_220) {
			finishActionMode();
		}
	}
	
	@Override
	public View.OnClickListener getCloseButtonListener() {
		// Returns a new SelectAllClickListener on each call; onActionModeFinished resets this
		// button's background to the select-all off state.
		return new SelectAllClickListener(this);
	}
	
}
