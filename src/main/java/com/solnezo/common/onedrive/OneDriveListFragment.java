/*
 * Browses a OneDrive folder tree and lets the user play videos, download files and delete items.
 * onCreateView picks a list or staggered-grid adapter, resets the shared pathStack to the root
 * crumb and starts login through the auth client. loadFolder turns the top crumb's path into a
 * sorted "files" query, and FileListCallback handles the result. Item clicks push crumbs and
 * navigateBack pops them. viewMode switches between browsing (20) and selecting in action mode
 * (21), where command-bar buttons act on the checked items. Helper listeners and callbacks receive
 * this fragment and share allItems, visibleItems, pathStack and handler with it.
 */
package com.solnezo.common.onedrive;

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

import com.microsoft.live.LiveAuthClient;
import com.etsy.android.grid.StaggeredGridView;
import com.solnezo.common.base.AbsActionModeFragmentCompat;
import com.solnezo.common.dialog.ChooserCallback;
import com.solnezo.common.dialog.FragmentDialogChooser;
import com.solnezo.common.dialog.FragmentDialogConfirm;
import com.solnezo.common.dialog.SubtitleDownloadListener;
import com.solnezo.common.player.AppConstants;
import com.solnezo.common.player.PageType;
import com.solnezo.common.player.PlayerSettings;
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

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Stack;

public class OneDriveListFragment extends AbsActionModeFragmentCompat{

	/**
	 * What codes are sent to handler; each constant has a distinct value so one handler can tell
	 * the requests apart.
	 */
	private static final int MSG_HIDE_LOADING = 430;
	private static final int MSG_UPDATE_QUOTA = 440;
	private static final int MSG_UPDATE_LIST = 450;
	private static final int MSG_PLAY_VIDEO = 460;
	private static final int MSG_RESET_VIEW = 470;
	
	/**
	 * Root query path: it is the first crumb, every folder query appends "/files?" to a path like
	 * this, and navigateBack stops popping once it is on top.
	 */
	private static final String ROOT_PATH = "me/skydrive";
	
	/**
	 * Compared against the lowercased item id, so a folder is recognised by its id prefix rather
	 * than by its type.
	 */
	private static final String FOLDER_PREFIX = "folder.";
	private static final String FILE_PREFIX = "file.";
	/**
	 * checkExistingFiles, enqueueDownloads and onItemClicked need an exact match with the type,
	 * but the subtitle search uses contains, so any type holding "video" is skipped there.
	 */
	private static final String TYPE_VIDEO = "video";
	private static final String TYPE_FILE = "file";
	
	private static final int REQUEST_PLAYER = 150;
	/**
	 * Button ids passed to createButton in attachCloseListener and matched again in
	 * onButtonClicked.
	 */
	private static final int ACTION_DELETE = 200;
	private static final int ACTION_DOWNLOAD = 210;
	private static final int ACTION_CANCEL = 220;
	
	private static final int MSG_SHOW_RESULT = 400;
	private static final int MSG_SHOW_ERROR = 410;
	private static final int MSG_SHOW_LOADING = 420;
	
	private static final String TAG = "OneDriveListFragment";

	public static void logDebug(String msg){
		if(AppContext.isDebug()){
			Log.d(TAG, msg);
		}
	}
	
	/**
	 * Request codes for dialogs; the 3G and retry codes tag FragmentDialogConfirm instances and
	 * the option-menu code tags the chooser, so the shared listeners can tell which dialog
	 * answered.
	 */
	private static final int REQUEST_CONFIRM_3G = 100;
	private static final int REQUEST_CONFIRM_DOWNLOAD = 110;
	private static final int REQUEST_RETRY_DOWNLOAD = 120;	
	private static final int REQUEST_OPTION_MENU = 130;
	private static final int REQUEST_SUBTITLE_MENU = 140;	

	/**
	 * Static, so one stack is shared by every instance; its top is the folder being shown, and
	 * onCreateView clears it, so each new view starts at the root.
	 */
	public static Stack<OneDriveCrumb> pathStack = new Stack<OneDriveCrumb>();
	
	private RelativeLayout storageLayout;
	TextView totalSizeText;
	TextView usedSizeText;
	ProgressBar sizeProgress;
	TextView currentPathText;
	ListView listView;
	StaggeredGridView gridView;
	
	RelativeLayout listContainer;
	RelativeLayout gridContainer;
	RelativeLayout emptyContainer;

	ItemAdapter adapter;
	
	// 20: browsing, 21: selecting items in action mode
	int viewMode = 20;

	boolean allSelected = false;
	
	long startTime = 0;
	long endTime = 0;

	/**
	 * allItems is scanned for subtitle candidates, while adapter positions index visibleItems, so
	 * positions from clicks and checks must refer to visibleItems.
	 */
	ArrayList<CloudItem> allItems = new ArrayList<CloudItem>();
	ArrayList<CloudItem> visibleItems = new ArrayList<CloudItem>();
	
	Handler handler = new OneDriveListHandler(this);
	
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		super.onCreateView(inflater, container, savedInstanceState);
		View view = inflater.inflate(LayoutResources.fragment_one_drive_list, container, false);
		
		setHasOptionsMenu(true);
		
		currentPathText = (TextView) view.findViewById(ViewIds.tv_onedrive_currentpath);
		storageLayout = (RelativeLayout) view.findViewById(ViewIds.rl_onedrive_storage);
		totalSizeText = (TextView) view.findViewById(ViewIds.tv_onedrive_size_total);
		usedSizeText = (TextView) view.findViewById(ViewIds.tv_onedrive_size_used);
		sizeProgress = (ProgressBar) view.findViewById(ViewIds.progress_onedrive_size);
		listView = (ListView) view.findViewById(ViewIds.lv_onedrive_data);
		gridView = (StaggeredGridView) view.findViewById(ViewIds.stgv_onedrive_data);
		
		listContainer = (RelativeLayout) view.findViewById(ViewIds.rl_onedrive_lv);
		gridContainer = (RelativeLayout) view.findViewById(ViewIds.rl_onedrive_stgv);
		emptyContainer = (RelativeLayout) view.findViewById(ViewIds.rl_onedrive_empty);
		
		// Show mode 0 selects the list layout and any other value the staggered grid; only the
		// chosen view gets the adapter and only its container is made visible.
		if (PlayerSettings.getFileShowMode(context) == 0) {
			adapter = new ItemAdapter(this, getActivity(), LayoutResources.item_cloud_listview);
			listView.setAdapter(adapter);
			listContainer.setVisibility(View.VISIBLE);
		} else {
			adapter = new ItemAdapter(this, getActivity(), LayoutResources.item_cloud_staggeredgridview);
			gridView.setAdapter(adapter);
			gridContainer.setVisibility(View.VISIBLE);
		}

		viewMode = 20;

		// Clear first, because the static stack may still hold crumbs from an earlier view; the
		// root crumb has an empty label.
		pathStack.clear();		
		
		OneDriveCrumb crumb = new OneDriveCrumb(this, ROOT_PATH, "");
		pathStack.push(crumb);		

		AppContext.setSessionInfo(new LiveAuthClient(context, "YOUR_ONEDRIVE_CLIENT_ID"));
		
		// Loading is shown before initialize so it is already visible while login runs.
		handler.sendEmptyMessage(MSG_SHOW_LOADING);
		
		AppContext.getSessionInfo().initialize(
				Arrays.asList(AppConstants.LIVE_SCOPES), new OneDriveLoginListener(this));
		
		LinearLayout commandBar = (LinearLayout) view.findViewById(ViewIds.ll_onedrive_commandbar);
		setButtonBar(commandBar);
		
		handleLaunchIntent(getActivity().getIntent());
		
		return view;
	}

	/**
	 * Acts only when the launching intent carries a file path and the popup flag. The player is
	 * then started again with the subtitle path, position and popup flag forwarded, under the
	 * player request code that onActivityResult checks.
	 */
	private void handleLaunchIntent(Intent intent){
		if(intent != null){
			logDebug("Action : " + intent.getAction());
			String filePath = intent.getStringExtra(getString(StringResourceIds.KEY_FILE_PATH));
			String subtitlePath = intent.getStringExtra(getString(StringResourceIds.KEY_SUBTITLE_PATH));
			int filePosition = intent.getIntExtra(getString(StringResourceIds.KEY_FILE_POSITION), -1);
			boolean isPopupCalled = intent.getBooleanExtra(getString(StringResourceIds.KEY_POPUP_CALLED), false);
		
			logDebug("filepath : "+filePath+" / isPopupCalled : "+isPopupCalled);
			
			if(filePath != null && isPopupCalled){
				Intent i = new Intent("com.fenmevik.gomplayer.PLAY_VIDEO");
				i.addFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);
				i.setDataAndType( Uri.parse(filePath), "video/*");
				
				i.putExtra("single_run", false);
				i.putExtra("intent_call_fragment", 7);
				i.putExtra(getString(StringResourceIds.KEY_SUBTITLE_PATH), subtitlePath);
				i.putExtra(getString(StringResourceIds.KEY_FILE_POSITION), filePosition);
				i.putExtra(getString(StringResourceIds.KEY_POPUP_CALLED), isPopupCalled);
				startActivityForResult(i, PageType.player.getCode());				
				
			}
		}
	}
	
	@Override
	public void onResume() {

		super.onResume();
		
		// The receiver is registered here and unregistered in onPause, so transfer and file-click
		// broadcasts reach this fragment only while it is resumed.
		IntentFilter filter = new IntentFilter();
		filter.addAction("com.fenmevik.transfer.Transfer_State_Change");
		filter.addAction("com.fenmevik.transfer.Transfer_Get_Item");	
		filter.addAction("com.fenmevik.player.file.onclick");
		filter.addAction("com.fenmevik.player.file.onlongclick");
		LocalBroadcastManager.getInstance(context).registerReceiver(transferReceiver, filter);
	}
	
	@Override
	public void onPause() {
		LocalBroadcastManager.getInstance(context).unregisterReceiver(transferReceiver);
		handler.sendEmptyMessage(MSG_HIDE_LOADING);
		super.onPause();
	}

	@Override
	public void onDestroyView() {
		super.onDestroyView();
	}

	@Override
	public void navigateBack() {
		if(viewMode == 21){
			finishActionMode();
		}
		
		handler.sendEmptyMessage(MSG_HIDE_LOADING);
		
		try{
			if(pathStack != null && pathStack.peek() != null){
				if(pathStack.size() > 1 && !pathStack.peek().getPath().equals(ROOT_PATH)){
					pathStack.pop();
					loadFolder(pathStack.peek().getPath());
				}else{
					pathStack.clear();
					// at the root: hand the back press to the activity
					if(getActivity() != null){
						getActivity().onBackPressed();
					}
				}
			}
		}catch(Exception e){
			
		}
	
	}
	
	@Override
	public void onConfigurationChanged(Configuration newConfig) {
		super.onConfigurationChanged(newConfig);
		
		int orientation = newConfig.orientation;
		
		// Grid layout uses 2 columns in portrait and 3 in landscape; orientation is not read here,
		// so both counts are set on every change.
		gridView.setColumnCountPortrait(2);
		gridView.setColumnCountLandscape(3);
	}
	
	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		
		logDebug("requestCode = "+requestCode+", resultCode = "+resultCode);
		
		// When the player returns with the popup flag set, finishAffinity closes every activity in
		// this task below it as well.
		if(requestCode == PageType.player.getCode() && data != null){
			
			boolean isPopupCalled = data.getBooleanExtra(getString(StringResourceIds.KEY_POPUP_CALLED), false);
			
			if(isPopupCalled){
				android.support.v4.app.ActivityCompat.finishAffinity(getActivity());
			}
		} 
	}
	
	private BroadcastReceiver transferReceiver = new OneDriveTransferReceiver(this);	
	
	/**
	 * Replaces the command bar with Delete and Download buttons on one background and Cancel on
	 * another. It runs from onPrepareActionMenu, so the buttons exist only while selecting.
	 */
	private void attachCloseListener(){
		clearButtons();
		
		addButton(
				createButton(ACTION_DELETE, getString(StringResourceIds.txt_delete), -1, DrawableRes.background_dove));		
		
		addButton(
				createButton(ACTION_DOWNLOAD, getString(StringResourceIds.txt_cloud_download), -1, DrawableRes.background_dove));
		
		addButton(
				createButton(ACTION_CANCEL, getString(StringResourceIds.dialog_cancel), -1, DrawableRes.background_rose));
	}
	
	/**
	 * Requests the drive quota from ROOT_PATH + "/quota" asynchronously; OneDriveQuotaCallback
	 * receives the answer.
	 */
	final void findCloseButton(){
		
		AppContext.getPlayerState().getAsync(ROOT_PATH+"/quota", new OneDriveQuotaCallback(this));
	}
	
	/**
	 * Builds the query from the folder path and the sort setting. For "me/skydrive", a sort order
	 * equal to the first flag_sort_order entry gives "me/skydrive/files?sort_by=name", and the
	 * second gives "me/skydrive/files?sort_by=updated&sort_order=descending". Any other value
	 * leaves a bare "files?" query.
	 */
	void loadFolder(String path) {
		
		assert path != null;
		
		handler.sendEmptyMessage(MSG_SHOW_LOADING);
		
		String fullPath = path+"/files?";
		
		int sortOrder = PlayerSettings.getSortOrder(getActivity());
		// Array entries are parsed on every call, so each entry must be an integer string or
		// parseInt throws NumberFormatException.
		if(sortOrder == Integer.parseInt(getResources().getStringArray(ArrayResIds.flag_sort_order)[0])){
			fullPath += "sort_by=name";
		}else if(sortOrder == Integer.parseInt(getResources().getStringArray(ArrayResIds.flag_sort_order)[1])){
			fullPath += "sort_by=updated&sort_order=descending";
		}
		
		AppContext.getPlayerState().getAsync(fullPath, new FileListCallback(this));
	}
	
	/**
	 * A null item is ignored. On an active mobile network a confirm dialog carries the item as
	 * payload, with callfrom "STREAM" and the canUseMobile setting, and confirmListener decides
	 * what follows. Otherwise loading is shown and the subtitle lookup starts at once.
	 */
	void playVideo(OneDriveStreamItem streamItem){
		
		if(streamItem != null){
			
			boolean canUseMobile = PlayerSettings.isUse3gNotification(context);
			
			boolean checkPermission = CommonUtil.isMobileNetworkActive(AppContext.getContext());
			if(checkPermission){
				FragmentDialogConfirm confirmDialog = FragmentDialogConfirm.newInstance(confirmListener, REQUEST_CONFIRM_3G,
						StringResourceIds.dialog_common_title,
						(canUseMobile == true) ? StringResourceIds.txt_3g_notification_msg_use : StringResourceIds.txt_3g_notification_msg_not_use);
				confirmDialog.setPayload(streamItem);
				confirmDialog.getArguments().putBoolean("canUseMobile", canUseMobile);
				confirmDialog.getArguments().putString("callfrom", "STREAM");
				confirmDialog.show(getFragmentManager(), "DIALOG_CONFIRM_ALERT_3G");
			}else{
				handler.sendEmptyMessage(MSG_SHOW_LOADING);
				loadSubtitleAndPlay(streamItem);
			}
		}
	}
	
	/**
	 * Looks for a subtitle by base name, then downloads it or plays without one. Each name loses
	 * as many trailing characters as its extension has, so "movie.mp4" and "movie.srt" reduce to
	 * equal bases and match. Any non-folder item whose type lacks "video" qualifies, and the first
	 * match in allItems wins.
	 */
	void loadSubtitleAndPlay(OneDriveStreamItem streamItem){
		
		String videoUrl = streamItem.getUrl();
		
		String name = streamItem.getName();
		String ext = CommonUtil.getExtension(streamItem.getName());
		name = name.substring(0, name.length() - ext.length());
		
		CloudItem item = null;
	
		// look for a non-video file with the same base name as the video
		for(int i=0; i<allItems.size(); i++){
			CloudItem candidate = allItems.get(i);
			if(!candidate.getId().toLowerCase().startsWith(FOLDER_PREFIX) && !candidate.getType().contains(TYPE_VIDEO)){
				String subName = candidate.getName();
				String subExt = CommonUtil.getExtension(candidate.getName());
				subName = subName.substring(0, subName.length() - subExt.length());
				
				if(subName.equals(name)){
					item = candidate;
					break;
				}
			}
		}		
		
		if(item != null){
			// The matched item is cast to FileItem, because non-video file entries are expected to
			// be FileItem instances.
			downloadSubtitle((FileItem)item, videoUrl);
		}else{
			playWithoutSubtitle(videoUrl);
		}
	}

	/**
	 * Wraps the video URL and an empty subtitle URL in an Intent and posts MSG_PLAY_VIDEO 100 ms
	 * later, so playback runs on the handler's thread.
	 */
	private void playWithoutSubtitle(String videoUrl){
		Message msg = new Message();
		msg.what = MSG_PLAY_VIDEO;
		
		Intent intent = new Intent();
		intent.putExtra("videoUrl", videoUrl);
		intent.putExtra("subtitleUrl", "");
		msg.obj = intent;
		
		handler.sendMessageDelayed(msg, 100L);
	}
	
	private void downloadSubtitle(FileItem subtitleItem, String videoUrl){
		
		try {
			// The temp file keeps the subtitle's extension and lives in the cache dir. On
			// IOException no download starts and the video plays without a subtitle.
			File file = File.createTempFile("subtitle-",  "." + CommonUtil.getExtension(subtitleItem.getName()), AppContext.getContext().getCacheDir());
			file.deleteOnExit();
			
			// The item id followed by "/content" addresses the file body for downloadAsync.
			String selectPath = subtitleItem.getId()+"/content";
		
			// The callback receives the video URL and temp file, so playback can start with the
			// downloaded subtitle once the transfer completes.
			AppContext.getPlayerState().downloadAsync(selectPath, file, new SubtitleDownloadCallback(this, videoUrl, file));		
			
			
		} catch (IOException e) {
			logDebug("subtitle temp file failed : " + e.getMessage());
			playWithoutSubtitle(videoUrl);
		}
	}
	
	/**
	 * OneDrivePlayRunnable runs on a new thread, off the thread that called this method.
	 */
	void startBackgroundTask(String videoUrl, String subtitleUrl){
		Thread thread = new Thread(new OneDrivePlayRunnable(this, videoUrl, subtitleUrl));
		thread.start();
	}	
	
	/**
	 * Null or empty lists do nothing. On mobile data it shows the same 3G confirm dialog as
	 * playVideo, but with the list as payload and callfrom "DOWNLOAD"; otherwise it goes straight
	 * to the existing-file check.
	 */
	void confirmDownload(ArrayList<CloudItem> list){
		
		if(list == null || list.size() == 0){
			return;
		}
		
		boolean canUseMobile = PlayerSettings.isUse3gNotification(context);
		
		boolean checkPermission = CommonUtil.isMobileNetworkActive(AppContext.getContext());
		if(checkPermission){
			FragmentDialogConfirm confirmDialog = FragmentDialogConfirm.newInstance(confirmListener, REQUEST_CONFIRM_3G,
					StringResourceIds.dialog_common_title,
					(canUseMobile == true) ? StringResourceIds.txt_3g_notification_msg_use : StringResourceIds.txt_3g_notification_msg_not_use);
			confirmDialog.setPayload(list);
			confirmDialog.getArguments().putBoolean("canUseMobile", canUseMobile);
			confirmDialog.getArguments().putString("callfrom", "DOWNLOAD");
			confirmDialog.show(getFragmentManager(), "DIALOG_CONFIRM_ALERT_3G");
		}else{
			checkExistingFiles(list);
		}
	}
	
	/**
	 * Splits the items by verifyFileSizeInDir: a result of 1 counts as already present, and
	 * anything else is still to download. With 3 items of which 2 exist, the message names the
	 * first existing file with the count "1" and adds the remaining-files text because 3 > 2. The
	 * dialog's payload is only the items still to download, which is empty when all exist. With no
	 * existing files, the whole list is queued directly.
	 */
	void checkExistingFiles(ArrayList<CloudItem> list){
		ArrayList<CloudItem> existFileList = new ArrayList<CloudItem>();
		ArrayList<CloudItem> etcFileList = new ArrayList<CloudItem>();
	
		for(CloudItem item : list){
			
			int result = 0;
			
			if(item.getType().equals(TYPE_VIDEO)){
				OneDriveStreamItem streamItem = (OneDriveStreamItem) item;
				result = CommonUtil.verifyFileSizeInDir(streamItem.getName(), streamItem.getSize());
			}else{
				FileItem fileItem = (FileItem) item;
				result = CommonUtil.verifyFileSizeInDir(fileItem.getName(), fileItem.getSize());
			}
			
			if(result == 1){
				existFileList.add(item);
			}else{
				etcFileList.add(item);
			}
		}
		
		if(existFileList.size() > 0){
			
			String message = "";
			
			if(existFileList.size() > 1){
				message = String.format(getString(StringResourceIds.txt_download_exist_files), existFileList.get(0).getName(), String.valueOf(existFileList.size()-1));
			}else{
				message = String.format(getString(StringResourceIds.txt_download_exist_file), existFileList.get(0).getName());
			}
			
			if(list.size() > existFileList.size()){
				message += getString(StringResourceIds.txt_download_remain_file);
			}
			
			FragmentDialogConfirm confirmDialog = FragmentDialogConfirm.newInstance(confirmListener, REQUEST_RETRY_DOWNLOAD,
					getString(StringResourceIds.dialog_common_title),
					message, 
					"", getString(StringResourceIds.dialog_ok));
			confirmDialog.setPayload(etcFileList);
			confirmDialog.show(getFragmentManager(), "DIALOG_CONFIRM_RETRY_DOWNLOAD");
		}else{
			enqueueDownloads(list);
		}
		
	}
	
	/**
	 * Each item becomes a download TransferItem stamped with the current time and its size as a
	 * string. Videos are read as OneDriveStreamItem and keep their target path, and other files
	 * are read as FileItem with a null target. Each one is handed to TransferService separately.
	 */
	void enqueueDownloads(ArrayList<CloudItem> list){
		
		for(int i=0; i<list.size(); i++){
			CloudItem item = (CloudItem) list.get(i);
			TransferItem transferItem;
			if(item.getType().equals(TYPE_VIDEO)){
				transferItem = new TransferItem(TransferItem.CloudType.ONEDRIVE, TransferItem.TransferType.DOWNLOAD, ((OneDriveStreamItem)item).getName(), ((OneDriveStreamItem)item).getId(), System.currentTimeMillis(), String.valueOf(((OneDriveStreamItem)item).getSize()), ((OneDriveStreamItem)item).getTargetPath());
			}else{
				transferItem = new TransferItem(TransferItem.CloudType.ONEDRIVE, TransferItem.TransferType.DOWNLOAD, ((FileItem)item).getName(), ((FileItem)item).getId(), System.currentTimeMillis(), String.valueOf(((FileItem)item).getSize()), null);
			}
			TransferService.sendAddItem(context, transferItem);
		}
	}
	
	void deleteItem(String id, boolean isLast){
		// isLast is passed to the callback so the final request of a batch can be told apart from
		// the others.
		AppContext.getPlayerState().deleteAsync(id, new OneDriveDeleteCallback(this, isLast));
	}
	
	/**
	 * In browse mode a video plays, a folder pushes a crumb labelled "/" + name and loads by its
	 * id, and any other file does nothing. In selection mode the click toggles the check at that
	 * position and redraws.
	 */
	void onItemClicked(int position){
		
		if(viewMode == 20){
			CloudItem item = visibleItems.get(position);
			
			if(item.getType().equals(TYPE_VIDEO)){
				playVideo((OneDriveStreamItem)item);
			}else if(item.getId().toLowerCase().startsWith(FOLDER_PREFIX)){
				OneDriveCrumb crumb = new OneDriveCrumb(this, item.getId(), "/" + item.getName());
				pathStack.push(crumb);
				loadFolder(item.getId());
			}
		}else if(viewMode == 21){
			adapter.setChecked(position, !adapter.isChecked(position));
			adapter.notifyDataSetChanged();
		}
	}
	
	/**
	 * Folders never get a menu. With isFirst the flags are [true, false, false], for a non-video
	 * item without isFirst they are [true, true, false], and a video without isFirst passes null
	 * flags. The item rides along as the chooser's extra for chooserListener.
	 */
	void showItemMenu(int position, boolean isFirst){
		
		if(viewMode == 20){
			CloudItem item = visibleItems.get(position);
			
			if(!item.getId().toLowerCase().startsWith(FOLDER_PREFIX)){
				ArrayList<Boolean> menuFlags = null;
				
				if(isFirst){
					menuFlags = new ArrayList<Boolean>();
					menuFlags.add(true);
					menuFlags.add(false);
					menuFlags.add(false);
				}else{
					if(!item.getType().equals(TYPE_VIDEO)){
						menuFlags = new ArrayList<Boolean>();
						menuFlags.add(true);
						menuFlags.add(true);
						menuFlags.add(false);
					}
				}
				
				FragmentDialogChooser chooserDialog = FragmentDialogChooser.newInstance(chooserListener, REQUEST_OPTION_MENU,
						item.getName(),
						ArrayResIds.array_longclick_cloud,
						menuFlags);
				chooserDialog.setExtra(item);
				chooserDialog.show(getFragmentManager(), "DIALOG_CHOOSER_SHOW_MENU");						
			}
		}
	}

	@Override
	public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
		// Cleared first so a repeated call does not leave duplicate items in the menu.
		menu.clear();
		inflater.inflate(MenuResources.menu_onedrive, menu);
	}
	
	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		boolean result = false;
		
		if(item.getItemId() == ViewIds.action_refresh){
			// Refresh reloads the folder on top of pathStack; it needs at least one crumb there.
			loadFolder(pathStack.peek().getPath());
			result = true;
		}else if(item.getItemId() == ViewIds.action_more){	
			View anchorView = getActivity().findViewById(ViewIds.action_more);
			
			PopupMenu popup = new PopupMenu(getActivity(), anchorView);
			popup.inflate(MenuResources.popup_onedrive);
			
			MenuItem menuItem = popup.getMenu().findItem(ViewIds.action_more_subtitle);
			// The popup's subtitle entry shows the opposite of the current setting: "hide" when
			// subtitles are listed, "display" when not.
			if(PlayerSettings.isListShowSubtitle(context)){
				menuItem.setTitle(StringResourceIds.popupmenu_subtitle_hide);
			}else{
				menuItem.setTitle(StringResourceIds.popupmenu_subtitle_display);
			}
			
			popup.setOnMenuItemClickListener(popupListener);
			popup.show();
		}
		
		// Only refresh sets result, so the more item also falls through to super after its popup
		// is shown.
		return result ? result : super.onOptionsItemSelected(item);	
	}
	
	@Override
	public boolean onActionItemSelected(ActionMode mode, MenuItem item) {
		boolean result = false;
		if(item.getItemId() == ViewIds.action_close){
			finishActionMode();
			result = true;
		}
		return result;
	}
	
	@Override
	public boolean onCreateActionMenu(ActionMode mode, Menu menu) {
		MenuInflater inflater = mode.getMenuInflater();
		inflater.inflate(MenuResources.menu_actionmode_close, menu);		
		return true;
	}

	@Override
	public void onActionModeFinished(ActionMode mode) {
		setCloseButtonBackground(DrawableRes.check_selectall_off);
		viewMode = 20;
		allSelected = false;
		adapter.clearSelection();
		
		currentPathText.setVisibility(View.VISIBLE);
		storageLayout.setVisibility(View.VISIBLE);
	}
	
	@Override
	public boolean onPrepareActionMenu(ActionMode mode, Menu menu) {
		
		setTitleResource(StringResourceIds.txt_menu_edit);
		viewMode = 21;
		
		attachCloseListener();
		
		currentPathText.setVisibility(View.GONE);
		storageLayout.setVisibility(View.GONE);
		
		return true;
	}
	
	@Override
	public void onButtonClicked(int id) {
		
		// Delete gathers the ids of checked positions, walking keys from last to first and
		// skipping keys stored as false. Only the final id gets isLast true. Selection is cleared
		// and action mode ends as soon as the requests are sent, without waiting for results; an
		// empty selection only shows a toast.
		if(id == ACTION_DELETE){
			
			SparseBooleanArray checkedItems = adapter.getCheckedItems();
			
			ArrayList<String> deleteIds = new ArrayList<String>();
			deleteIds.clear();
			
			for(int i=checkedItems.size() - 1 ; i>=0; i--){
				if(checkedItems.get(checkedItems.keyAt(i))){
					logDebug("DELETE __ ID = "+visibleItems.get(checkedItems.keyAt(i)).getId());
					deleteIds.add(visibleItems.get(checkedItems.keyAt(i)).getId());
				}
			}
			
			if(deleteIds.size() > 0){
				handler.sendEmptyMessage(MSG_SHOW_LOADING);
				
				for(int i=0; i<deleteIds.size(); i++){
					if(i == deleteIds.size() - 1){
						deleteItem(deleteIds.get(i), true);
					}else{
						deleteItem(deleteIds.get(i), false);
					}
				}
				
				adapter.clearSelection();
				finishActionMode();
			}else{
				Toast.makeText(context, StringResourceIds.optionmenu_edit_non_selected_file, Toast.LENGTH_SHORT).show();
			}
		}else if(id == ACTION_DOWNLOAD){
			
			// Download gathers the checked items, in reverse key order like delete, and hands them
			// to confirmDownload before ending action mode. If nothing is checked, only a toast
			// appears.
			ArrayList<CloudItem> tempList = new ArrayList<CloudItem>();
			
			SparseBooleanArray checkedItems = adapter.getCheckedItems();
			
			boolean checked = false;
			for(int i=checkedItems.size()-1 ; i>=0; i--){
				if(checkedItems.get(checkedItems.keyAt(i))){
					tempList.add(visibleItems.get(checkedItems.keyAt(i)));		
					
					checked = true;
				}
			}

			// check whether selected or not
			if(checked){
				confirmDownload(tempList);
				finishActionMode();
			}else{
				Toast.makeText(context, StringResourceIds.optionmenu_edit_non_selected_file, Toast.LENGTH_SHORT).show();
			}
			
		}else if(id == ACTION_CANCEL){
			finishActionMode();			
		}
	}	
	
	/**
	 * Both dialog listeners keep this fragment, so dialog answers can call back into playback,
	 * download and menu handling.
	 */
	ChooserCallback confirmListener = new OneDriveConfirmDialogListener(this);
	
	SubtitleDownloadListener chooserListener = new OneDriveChooserDialogListener(this);						
	
	private PopupMenu.OnMenuItemClickListener popupListener = new OneDriveMenuItemListener(this);	
	
	@Override
	public View.OnClickListener getCloseButtonListener() {
		// Each call returns a new select-all listener bound to this fragment.
		return new OneDriveSelectAllListener(this);
	}	
	
}
