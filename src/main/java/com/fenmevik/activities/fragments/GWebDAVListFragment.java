/*
 * Browses folders on a WebDAV server and starts streaming playback or downloads of the files
 * listed there. onCreateView reads the stored credentials, turns the server URL into a root URL
 * that carries them, and pushes it on pathStack. onResume then lists the top of that stack through
 * WebDavFileLister, whose results come back through loadListener, and navigateBack pops the stack.
 * The click, long-click, dialog and broadcast handlers are separate classes given this fragment,
 * and they share its package-visible fields such as selectedItem, downloadPath, subtitlePath and
 * listView. Playback runs confirm3gAndPlay, checkAudioAndPlay, playVideo, and downloads run
 * requestDownload, checkExistingFiles, startDownload, each asking for confirmation first on a
 * mobile network.
 */
package com.fenmevik.activities.fragments;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.Uri;
import android.os.Bundle;
import android.support.v4.content.LocalBroadcastManager;
import android.support.v7.view.ActionMode;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.solnezo.common.base.AbsActionModeFragmentCompat;
import com.solnezo.common.player.PageType;
import com.solnezo.common.player.PlayerSettings;
import com.solnezo.common.dialog.ChooserCallback;
import com.solnezo.common.dialog.FragmentDialogChooser;
import com.solnezo.common.dialog.FragmentDialogConfirm;
import com.solnezo.common.dialog.SubtitleDownloadListener;
import com.fenmevik.activities.AbBaseActivity;
import com.fenmevik.activities.GPlayerActivity;
import com.fenmevik.filelist.dao.PlaybackItem;
import com.fenmevik.filelist.dao.MediaInfo;
import com.fenmevik.gomplayer.AppContext;
import com.fenmevik.gomplayer.R;
import com.fenmevik.player.popup.WeakHandler;
import com.fenmevik.streaming.webdav.WebDavFileLister;
import com.fenmevik.streaming.webdav.list.WebDAVListView;
import com.fenmevik.transfer.TransferItem;
import com.fenmevik.transfer.TransferService;
import com.fenmevik.utils.CommonUtil;
import com.fenmevik.utils.Logger;

import java.net.URI;
import java.net.URISyntaxException;
import java.util.ArrayList;
import java.util.Stack;

public class GWebDAVListFragment extends AbsActionModeFragmentCompat {

	private LayoutInflater inflater;
	/**
	 * Holds folder URLs, with the root at the bottom and the folder on screen at the top.
	 * navigateBack and refresh call peek, which throws EmptyStackException on an empty stack, so
	 * the root must be pushed before either runs.
	 */
	Stack<String> pathStack = null;
	private WebDavFileLister webDavTask;
	private TextView pathText;
	private String userName;
	private String password;
	/**
	 * Stays 0 until onCreateView runs, becomes MODE_BROWSING once the root URL parses, and becomes
	 * -1 when parsing fails. onResume uses it to choose between listing and leaving.
	 */
	private int viewMode = 0;
	/**
	 * True from the moment the player is started until the next onResume; isPlaying reports it.
	 */
	private boolean playing = false;
	private static final int MODE_BROWSING = 200;
	private static final int REQUEST_CODE_3G 		     = 100;
	private static final int REQUEST_CODE_DOWNLOAD_RETRY = 101;
	private static final int REQUEST_CODE_STREAMING      = 102;
	private static final int REQUEST_CODE_DISCONNECT     = 103;

	private String rootUrl;
	String currentName;
	/**
	 * Index in every listed URL after which the shown folder name starts. loadPath cuts each path
	 * at lastSlashIndex + 1, so the index must stay fixed to the root URL.
	 */
	int lastSlashIndex;
	ArrayList<PlaybackItem> items;
	WebDAVListView listView;
	private RelativeLayout contentLayout;
	View noFileView;
	PlaybackItem selectedItem;
	PlaybackItem longClickItem;
	/**
	 * startDownload sets this to each item's thumbnail path, so after its loop it holds the last
	 * item's. confirm3gAndPlay plays this field and subtitlePath when not on mobile data.
	 */
	String downloadPath = null;
	String subtitlePath = null;
	com.fenmevik.activities.fragments.listener.FileListListener callbacks;

	/**
	 * Fragments are re-created through the public no-argument constructor, so every instance
	 * carries the "name" argument set here.
	 */
	public GWebDAVListFragment() {

		Bundle args = new Bundle();
		args.putString("name", "webdavlist");
		setArguments(args);
	}

	@Override
	public void onAttach(Activity activity) {
		super.onAttach(activity);
		// The host activity must implement FileListListener, or this cast throws
		// ClassCastException. loadPath hands this listener to each WebDavFileLister.
		this.callbacks = (com.fenmevik.activities.fragments.listener.FileListListener) activity;
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		this.inflater = inflater;
		contentView = this.inflater.inflate(R.layout.fragment_cloud_list, container, false);
		pathStack = new Stack<String>();
		pathStack.clear();
		setHasOptionsMenu(true);

		initViews();

		// The credentials must be read before buildUrl, because buildUrl copies userName and
		// password into the root URL.
		userName = PlayerSettings.getWebdavId(context);
		password = PlayerSettings.getWebdavPw(context);

		// 접근 Url 보여주기
		try {
			// If the URL cannot be parsed, nothing is pushed and pathStack stays empty. The user
			// is told and onResume leaves the screen.
			rootUrl = buildUrl(PlayerSettings.getWebdavServerUrl(context));
			lastSlashIndex = rootUrl.lastIndexOf("/");
			String serverPath = new URI(PlayerSettings.getWebdavServerUrl(context)).getPath();
			if (serverPath == null || serverPath.length() == 0) {
				lastSlashIndex = rootUrl.length() - 1;
			}
			pathStack.add(rootUrl);
			viewMode = MODE_BROWSING;

		}
		catch (URISyntaxException e) {
			Toast.makeText(context, e.getReason(), Toast.LENGTH_SHORT).show();
			viewMode = -1;
		}

		// Replay a file handed back from the popup player
		handleIntent(getActivity().getIntent());

		return contentView;
	}

	private void handleIntent(Intent intent){

		// The three extras are removed after reading so that the same activity intent, seen again
		// when the view is re-created, does not start the player a second time. Playback resumes
		// only when both a path and the popup flag are present; a missing position arrives as -1.
		if(null != intent) {

			final String path 		= intent.getStringExtra(getString(R.string.KEY_FILE_PATH));
			final int pos 			= intent.getIntExtra(getString(R.string.KEY_FILE_POSITION), -1);
			final boolean popup 	= intent.getBooleanExtra(getString(R.string.KEY_POPUP_CALLED), false);
			intent.removeExtra(getString(R.string.KEY_FILE_PATH));
			intent.removeExtra(getString(R.string.KEY_FILE_POSITION));
			intent.removeExtra(getString(R.string.KEY_POPUP_CALLED));

			if (null != path && popup){

				playing = true;
				Intent intent2 = new Intent("com.fenmevik.gomplayer.PLAY_VIDEO");
				intent2.addFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);
				intent2.setDataAndType(Uri.parse(path), "video/*");
				intent2.putExtra(getString(R.string.KEY_FILE_POSITION), pos);
				intent2.putExtra(getString(R.string.KEY_POPUP_CALLED), popup);
				startActivityForResult(intent2, PageType.player.getCode());
			}
		}
	}

	public boolean isPlaying(){

		return playing;
	}

	private void initViews(){

		// contentView and context come from the base class.
		contentLayout = (RelativeLayout) contentView.findViewById(R.id.rl_content);

		pathText = (TextView) contentView.findViewById(R.id.txt_path);

		listView = new WebDAVListView(context);
		// The list view is built in code and added with -1, MATCH_PARENT, for both sides, so it
		// fills contentLayout. noFileView is layered over it the same way, and both start
		// invisible.
		RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(-1, -1);

		contentLayout.addView(listView, params);

		listView.setVisibility(View.INVISIBLE);
		listView.setOnItemClickListener(itemClickListener);
		listView.setOnItemLongClickListener(itemLongClickListener);
		listView.setOnClickListener(viewClickListener);
		listView.setFocusable(true);
		listView.setFocusableInTouchMode(true);

		noFileView = inflater.inflate(R.layout.innerview_no_file_cloud, contentLayout, false);
		noFileView.setVisibility(View.INVISIBLE);
		RelativeLayout.LayoutParams noFileParams = new RelativeLayout.LayoutParams(-1, -1);
		contentLayout.addView(noFileView, noFileParams);
		contentView.findViewById(R.id.layout_storage).setVisibility(View.GONE);
	}

	@Override
	public void onResume() {
		super.onResume();
		// Transfer broadcasts are received only between onResume and onPause, where
		// unbindListeners undoes this registration.
		bindListeners();
		playing = false;

		// Only MODE_BROWSING reloads the folder on top of pathStack, and 0 does nothing. A value
		// of -1 means the URL could not be parsed and the stack is empty, so the screen is left
		// instead of calling peek.
		if (viewMode == 0 || viewMode == MODE_BROWSING){
			if (viewMode != 0 && viewMode == MODE_BROWSING){
				loadPath(pathStack.peek());
			}
		}else{
			getActivity().onBackPressed();
		}
	}

	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// When the player returns with the popup flag set, finishAffinity closes this activity and
		// those below it in the task that share its affinity.
		if (requestCode == PageType.player.getCode()) {
			if(data != null){
				if(data.getBooleanExtra(getString(R.string.KEY_POPUP_CALLED), false)){
					android.support.v4.app.ActivityCompat.finishAffinity(getActivity());
				}
			}
		}
	}

	@Override
	public void navigateBack() {
		((AbBaseActivity) getActivity()).hideLoading();
		// The root entry is never popped. With one entry, or with no stack, back leaves the screen
		// instead.
		if (null != pathStack && pathStack.size() > 1) {
			pathStack.pop();
			loadPath(pathStack.peek());
		} else {
			getActivity().onBackPressed();
		}
	}

	@Override
	public boolean handleKeyEvent(int keyCode, KeyEvent event) {
		// Consume the menu key unless the event was canceled
		if ((event.getFlags() & KeyEvent.FLAG_CANCELED) != KeyEvent.FLAG_CANCELED && keyCode == KeyEvent.KEYCODE_MENU) {
			return true;
		}
		// Other keys, and a canceled menu key, go to the activity's onKeyUp, and its result is
		// returned.
		return getActivity().onKeyUp(keyCode, event);
	}

	@Override
	public void onCancel(DialogInterface arg0) {
		// Stops any running listing, then goes up one level or leaves the screen through
		// navigateBack.
		super.onCancel(arg0);
		if(webDavTask!= null)
			webDavTask.stop();
		navigateBack();
	};

	@Override
	public void onDestroy() {
		pathStack.clear();
		// Calls the base class onCancel directly, so this class's override, which would navigate
		// back, is skipped during destruction.
		super.onCancel(null);
		super.onDestroy();
	}

	// Folders are kept on a stack (LIFO): root first, then subfolders
	void loadPath(String path) {

		// Nothing is listed, and no loading indicator is shown, unless both credentials are
		// non-null. Each call sets the title from the path and builds a new WebDavFileLister for
		// it. Results reach loadListener, and the lister also gets the activity's
		// FileListListener.
		if (null != userName && null != password) {
			currentName = path.substring(lastSlashIndex + 1);
			pathText.setText(currentName);
			((AbBaseActivity) getActivity()).showLoading();
			listView.clear();
			webDavTask = new WebDavFileLister(userName, password);
			webDavTask.setUrl(path);
			webDavTask.setListener(callbacks);
			webDavTask.start(loadListener);
		}

	}

	String buildUrl(String url) throws URISyntaxException{

		String urlPath = null;
		if (null != url) {
				URI uri = new URI(url);
				StringBuffer sb = new StringBuffer();
				sb.append(uri.getScheme()).append("://");
				sb.append(userName).append(":");
				sb.append(password).append("@");
				sb.append(uri.getHost());
				if (uri.getPort() != -1) {
					sb.append(":").append(uri.getPort());
				}
				sb.append(uri.getPath());
				urlPath = sb.toString();
		}
		return urlPath;
	}

	void checkAudioAndPlay(String path, String subtitlePath) {

		// code type error (ex. ac3, dts)
		boolean isNotSupportAudio = false;

		MediaInfo item = GPlayerActivity.getMediaInfo(context, path);

		try{

			// Any codec named unknown, ac3, eac3, dca, dts or truehd marks the file, and the first
			// hit stops the scan. An exception while reading the list is printed and leaves the
			// flag as found so far.
			if (null != item && null != item.getCodecNames()) {
				for (String codecName : item.getCodecNames()) {
					if ("unknown".equalsIgnoreCase(codecName) || "ac3".equalsIgnoreCase(codecName) || "eac3".equalsIgnoreCase(codecName)
							|| "dca".equalsIgnoreCase(codecName) || "dts".equalsIgnoreCase(codecName) || "truehd".equalsIgnoreCase(codecName)) {
						isNotSupportAudio = true;
						break;
					}
				}
			}
		}catch(Exception e){

			e.printStackTrace();
		}

		// The toast needs the flag, an external codec setting of 0 and the notification setting
		// on. In every case playback still starts.
		if (isNotSupportAudio && PlayerSettings.getUseOutCodec(context) == 0 && PlayerSettings.isDisplayNotiDtsac3(context)) {
			Toast.makeText(context, R.string.toast_not_support_ac3_dts, Toast.LENGTH_SHORT).show();
		}

		playVideo(path, subtitlePath);
	}

	// Starts the player for the given path
	private void playVideo(String path, String subtitlePath) {
		// onResume resets this to false, so isPlaying is true from here until the fragment
		// resumes.
		playing = true;
		Intent intent = new Intent("com.fenmevik.gomplayer.PLAY_VIDEO");
		intent.addFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);
		intent.setDataAndType(Uri.parse(path), "video/*");
		// The player receives single_run false and intent_call_fragment 8. An empty or null
		// subtitle path adds no subtitle extra.
		intent.putExtra("single_run", false);
		intent.putExtra("intent_call_fragment", 8);

		if(subtitlePath != null && subtitlePath.length() > 0){
			intent.putExtra( context.getString(R.string.KEY_SUBTITLE_PATH) , subtitlePath);
		}

		startActivityForResult(intent, PageType.player.getCode());

	}

	// browsing
	public WeakHandler<GWebDAVListFragment> loadListener = new WebDavMessageHandler(this, this);

	// Streaming Files
	private AdapterView.OnItemClickListener itemClickListener = new WebDavItemClickListener(this);

	final void confirm3gAndPlay(String videoPath, String subtitlePath) {
		// On mobile data the confirm dialog carries videoPath as its payload, and dialogListener
		// decides what happens next. Otherwise playback uses the downloadPath and subtitlePath
		// fields rather than the arguments, so callers must set those fields first.
		boolean canUseMobile = PlayerSettings.isUse3gNotification(context);
		if (CommonUtil.isMobileNetworkActive(AppContext.getContext())) {
			FragmentDialogConfirm confirmDlg = FragmentDialogConfirm.newInstance(dialogListener, REQUEST_CODE_3G,
					R.string.dialog_common_title, canUseMobile ? R.string.txt_3g_notification_msg_use : R.string.txt_3g_notification_msg_not_use);
			confirmDlg.getArguments().putBoolean("canUseMobile", canUseMobile);
			confirmDlg.getArguments().putString("callfrom", "playStreamingCheck");
			confirmDlg.setPayload(videoPath);
			confirmDlg.show(getFragmentManager(), "DIALOG_CONFIRM_ALERT_3G");
		} else {
			checkAudioAndPlay(downloadPath, this.subtitlePath);
		}
	}

	@Override
	public void onPause() {
		super.onPause();
		// Unregisters the receiver registered in onResume and resets the activity's loading state.
		unbindListeners();
		((AbBaseActivity) getActivity()).resetLoading();
	}

	void requestDownload(ArrayList<PlaybackItem> selectedItems) {

		// A null or empty selection ends here without a dialog.
		if (null == selectedItems || selectedItems.size() == 0)
			return;

		boolean canUseMobile = PlayerSettings.isUse3gNotification(context);

		// On mobile data the whole list becomes the dialog payload, tagged "requestDOWNLOAD", and
		// the dialog listener continues from there.
		if (CommonUtil.isMobileNetworkActive(AppContext.getContext())) {
			FragmentDialogConfirm confirmDlg = FragmentDialogConfirm.newInstance(dialogListener, REQUEST_CODE_3G,
					R.string.dialog_common_title, canUseMobile ? R.string.txt_3g_notification_msg_use : R.string.txt_3g_notification_msg_not_use);
			confirmDlg.getArguments().putBoolean("canUseMobile", canUseMobile);
			confirmDlg.getArguments().putString("callfrom", "requestDOWNLOAD");
			confirmDlg.setPayload(selectedItems);
			confirmDlg.show(getFragmentManager(), "DIALOG_CONFIRM_ALERT_3G");
		} else {
			checkExistingFiles(selectedItems);
		}
	}

	// 선택한 파일이 이미 다운로드 되었던 파일이면 다이얼로그 알림, 아니면 다운로드 시작
	private void checkExistingFiles(ArrayList<PlaybackItem> selectedItems) {
		// Stops at the first item whose check returns a positive value. Only a result of 1 leads
		// to the dialog; any other value, or no positive result at all, downloads every item.
		int checkFile = -1;
		for (PlaybackItem item : selectedItems) {
			int fileResult = CommonUtil
					.verifyFileSizeInDir(item.getFilePath(), item.getEndTime());
			if (fileResult > 0) {
				checkFile = fileResult;
				break;
			}
		}

		if (checkFile == 1) { // 선택한 파일 리스트에 이미 존재하는 파일이 있을경우
			showExistingFilesDialog(selectedItems);
		} else { // 들어온 item 리스트 전체 다운로드 시작
			startDownload(selectedItems);
		}
	};

	// Tells which files already exist and passes the remaining ones on as the payload
	private void showExistingFilesDialog(ArrayList<PlaybackItem> selectedItems) {
		// Each item is checked again and split by a result of 1. The message names the first
		// existing file and, when more exist, the count of the others: three existing files give
		// the first path and "2". Only startFiles become the payload.
		ArrayList<PlaybackItem> existFiles = new ArrayList<PlaybackItem>();
		ArrayList<PlaybackItem> startFiles = new ArrayList<PlaybackItem>();

		for (PlaybackItem item : selectedItems) {
			if (CommonUtil.verifyFileSizeInDir(item.getFilePath(), item.getEndTime()) == 1)
				existFiles.add(item);
			else
				startFiles.add(item);
		}

		String msg;
		if (existFiles.size() > 1)
			msg = String.format(getString(R.string.txt_download_exist_files), existFiles.get(0).getFilePath(),
					existFiles.size() - 1 + "");
		else
			msg = String.format(getString(R.string.txt_download_exist_file), existFiles.get(0).getFilePath());

		// The extra line appears only when some selected files were not found, that is, when
		// startFiles is not empty.
		if (selectedItems.size() > existFiles.size())
			msg = msg + getString(R.string.txt_download_remain_file);

		FragmentDialogConfirm confirmDlg = FragmentDialogConfirm.newInstance(dialogListener, REQUEST_CODE_DOWNLOAD_RETRY,
				getString(R.string.dialog_common_title), msg, 0, R.string.dialog_ok);
		confirmDlg.setPayload(startFiles);
		confirmDlg.show(getFragmentManager(), "DIALOG_CONFIRM_ALERT_DOWNLOAD_RETRY");

	}

	// Adds every given item to the transfer service as a download
	void startDownload(ArrayList<PlaybackItem> selectedItems) {
		// Each item's file path and thumbnail path go into a WebDAV DOWNLOAD TransferItem stamped
		// with the current time. An exception for one item is swallowed, so the rest are still
		// queued.
		for (PlaybackItem item : selectedItems) {
			try {
				downloadPath = item.getThumbnailPath();
				TransferItem transItem = new TransferItem(TransferItem.CloudType.NETWORK_WEBDAV,
						TransferItem.TransferType.DOWNLOAD, item.getFilePath(), downloadPath, System.currentTimeMillis(), null, null);
				TransferService.sendAddItem(context, transItem);
			} catch (Exception e) {

			}
		}

	}

	private void bindListeners() {
		Logger.error("", "ABC  WebDav  registBroadcast");
		IntentFilter intentFilter = new IntentFilter();
		intentFilter.addAction("com.fenmevik.transfer.Transfer_State_Change");
		intentFilter.addAction("com.fenmevik.transfer.Transfer_Get_Item");
		LocalBroadcastManager.getInstance(context).registerReceiver(broadcastReceiver, intentFilter);

	}

	private void unbindListeners() {
		Logger.error("", "ABC  WebDav  unregistBroadcast");
		LocalBroadcastManager.getInstance(context).unregisterReceiver(broadcastReceiver);
	}

	/**
	 * Handles the transfer state-change and get-item actions registered in bindListeners.
	 */
	private BroadcastReceiver broadcastReceiver = new WebDavTransferReceiver(this);

	/**
	 * Long Click Item
	 */
	private AdapterView.OnItemLongClickListener itemLongClickListener = new FileLongClickListener(this);

	private View.OnClickListener viewClickListener = new WebDavDownloadClickListener(this);

	// Confirm dialog listener
	ChooserCallback dialogListener = new ConfirmDialogListener(this);

	void showLongClickDialog(PlaybackItem item, boolean videoPlayer) {
		if (null == item)
			return;

		// Stored so that later handlers can read which item the dialog was opened for.
		selectedItem = item;

		String title = item.getFilePath();
		boolean isSubtitle = item.getType() == -1;
		// Three flags enable the options of array_longclick_cloud in order. A video player gets
		// only the first, any other caller gets the second and third, and a subtitle (type -1)
		// gets only the second, whatever the caller.
		ArrayList<Boolean> enableOptions = new ArrayList<Boolean>();
		if (videoPlayer) {
			enableOptions.add(true);
			enableOptions.add(false);
			enableOptions.add(false);
		} else {
			enableOptions.add(false);
			enableOptions.add(true);
			enableOptions.add(true);
		}

		if (isSubtitle) {
			enableOptions = new ArrayList<Boolean>();
			enableOptions.add(false);
			enableOptions.add(true);
			enableOptions.add(false);
		}

		FragmentDialogChooser newDlg = FragmentDialogChooser.newInstance(chooserListener, 200, title,
				R.array.array_longclick_cloud, enableOptions);
		newDlg.show(getFragmentManager(), "DIALOG_CHOOSER_LONG_CLICK");
	}

	private SubtitleDownloadListener chooserListener = new SubtitleDialogListener(this);

	/**
	 * Orders the items by type (1, then 0) and puts each type -1 item right after
	 * the type 0 item whose name without extension is the same.
	 */
	ArrayList<PlaybackItem> sortDownloadItems(ArrayList<PlaybackItem> items) {

		// Works on a copy so the caller's list is untouched. The loops run backwards so that
		// remove(i) does not shift unvisited items, which reverses the order within types 1 and 0.
		// Example: [a.mp4 (0), dir (1), a.srt (-1)] gives [dir, a.mp4, a.srt].
		ArrayList<PlaybackItem> backup = new ArrayList<PlaybackItem>();
		backup.addAll(items);
		ArrayList<PlaybackItem> result = new ArrayList<PlaybackItem>();

		for (int i = backup.size() - 1; i >= 0; i--) {
			PlaybackItem item = backup.get(i);
			if (item.getType() == 1) {
				result.add(item);
				backup.remove(i);
			}
		}

		for (int i = backup.size() - 1; i >= 0; i--) {
			PlaybackItem item = backup.get(i);
			if (item.getType() == 0) {
				result.add(item);
				backup.remove(i);
			}
		}

		for (int i = backup.size() - 1; i >= 0; i--) {
			PlaybackItem item = backup.get(i);

			if (item.getType() == -1) {

				for (int j = 0; j < result.size(); j++) {
					PlaybackItem videoItem = result.get(j);

					// .을 기준으로 잘라 확장자 빼고 이름이 같으면 그 뒤에 넣어줌
					if (videoItem.getType() == 0) {

						String videoStr = "";
						// The name without extension is the pieces before the last dot joined
						// without dots. So "my.movie.mkv" gives "mymovie", and a name with no dot
						// gives "".
						String[] query1 = videoItem.getFilePath().split("\\.");
						for (int k = 0; k < query1.length - 1; k++) {
							videoStr += query1[k];
						}

						String subtitleStr = "";
						String[] query2 = item.getFilePath().split("\\.");
						for (int k = 0; k < query2.length - 1; k++) {
							subtitleStr += query2[k];
						}

						if (videoStr.equals(subtitleStr)) {
							// Subtitles are handled from last to first, each inserted right after
							// its video, so several subtitles for one video end in their original
							// order: s1, s2 become v, s1, s2.
							result.add(j + 1, item);
							backup.remove(i);
							break;
						}
					}
				}
			}
		}

		// Items of other types and subtitles with no matching video follow at the end in their
		// original relative order.
		result.addAll(backup);
		return result;
	}

	@Override
	public boolean onActionItemSelected(ActionMode mode, MenuItem item) {
		// The action-mode callbacks here create no menu and handle no item.
		return false;
	}

	@Override
	public boolean onCreateActionMenu(ActionMode mode, Menu menu) {
		return false;
	}

	@Override
	public void onActionModeFinished(ActionMode mode) {
	}

	@Override
	public boolean onPrepareActionMenu(ActionMode mode, Menu menu) {
		return false;
	}

	@Override
	public void onButtonClicked(int buttonId) {
	}

	@Override
	public View.OnClickListener getCloseButtonListener() {
		return null;
	}

	@Override
	public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
		// Clears any earlier items before inflating menu_ftp.
		menu.clear();
		inflater.inflate(R.menu.menu_ftp, menu);
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		if (item.getItemId() == R.id.action_refresh) {
			// Refresh lists the top folder again through loadPath.
			loadPath(pathStack.peek());
			return true;
		} else if (item.getItemId() == R.id.action_disconnect) {
			// disconnect "confirm" 팝업
			FragmentDialogConfirm confirm = FragmentDialogConfirm.newInstance(dialogListener, REQUEST_CODE_DISCONNECT, 
					R.string.txt_gombridge_title_disconnect, R.string.txt_webdav_msg_disconnect);
			// The answer reaches dialogListener under REQUEST_CODE_DISCONNECT.
			confirm.show(getFragmentManager(), "DIALOG_CONFIRM_ALERT_DISCONNECT");

			return true;
		}
		return super.onOptionsItemSelected(item);
	}

}
