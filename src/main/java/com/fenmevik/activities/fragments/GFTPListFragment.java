/*
 * Shows the entries of a remote FTP directory in a list and lets the user stream, download or open
 * a menu on them. When its view is created the fragment builds the list and empty-folder views,
 * starts and binds GFTPService, and may forward to the player if the launching intent asks for
 * popup playback. Each directory load builds an FTPSiteData from PlayerSettings and hands it with
 * the path to FTPConnectTask, while navigation state lives in ActivityFTP's static pathStack,
 * currentPath and ftpClient. Playback and downloads both pass a mobile-network check first, and
 * dialog answers come back through confirmDialogListener and the long-click chooser listener.
 * Transfer broadcasts are received only between onResume and onPause.
 */
package com.fenmevik.activities.fragments;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.ServiceConnection;
import android.net.Uri;
import android.os.Bundle;
import android.support.v4.content.LocalBroadcastManager;
import android.support.v7.view.ActionMode;
import android.text.TextUtils;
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
import com.solnezo.common.dialog.ChooserCallback;
import com.solnezo.common.dialog.FragmentDialogChooser;
import com.solnezo.common.dialog.FragmentDialogConfirm;
import com.solnezo.common.dialog.SubtitleDownloadListener;
import com.solnezo.common.player.PageType;
import com.solnezo.common.player.PlayerSettings;
import com.solnezo.common.service.GFTPService;
import com.solnezo.common.service.aidl.IGFTPService;
import com.fenmevik.activities.AbBaseActivity;
import com.fenmevik.activities.ActivityFTP;
import com.fenmevik.activities.GPlayerActivity;
import com.fenmevik.common.data.FTPSiteData;
import com.fenmevik.filelist.dao.MediaInfo;
import com.fenmevik.gomplayer.AppContext;
import com.fenmevik.gomplayer.ArrayResIds;
import com.fenmevik.gomplayer.LayoutResources;
import com.fenmevik.gomplayer.MenuResources;
import com.fenmevik.gomplayer.StringResourceIds;
import com.fenmevik.gomplayer.ViewIds;
import com.fenmevik.streaming.ftp.list.FTPListView;
import com.fenmevik.transfer.TransferItem;
import com.fenmevik.transfer.TransferService;
import com.fenmevik.utils.CommonUtil;
import com.fenmevik.utils.Logger;

import org.apache.commons.net.ftp.FTPFile;

import java.util.ArrayList;

/**
 * 클라우드 FTP용 리스트 화면
 */
public class GFTPListFragment extends AbsActionModeFragmentCompat {

	@SuppressWarnings("unused")
	private static final String TAG = "GFTPListFragment";

	/**
	 * Ids passed to the confirm and chooser dialogs; one confirmDialogListener serves several
	 * dialogs, so these ids are what tell them apart.
	 */
	private static final int DIALOG_ID_BASE = 100;
	private static final int DIALOG_ID_DISCONNECT = DIALOG_ID_BASE + 1;
	private static final int DIALOG_ID_EXTRA = DIALOG_ID_BASE + 2;
	private static final int DIALOG_ID_3G_CONFIRM = DIALOG_ID_BASE + 3;
	private static final int DIALOG_ID_DOWNLOAD_RETRY = DIALOG_ID_BASE + 4;
	private static final int DIALOG_ID_CHOOSER = DIALOG_ID_BASE + 100;

	// 뷰
	TextView pathText;
	View noFileView;
	private RelativeLayout contentLayout;
	FTPListView listView;
	boolean loading = false;
	private ServiceConnection serviceConnection;
	private Intent serviceIntent;
	/**
	 * Set when the player returns from popup mode; onDestroy then leaves GFTPService running
	 * instead of stopping it.
	 */
	private boolean returnedFromPopup;
	String currentPath = null;
	/**
	 * Null until assigned; fetchFileUrl and unbindFtpService check for null and do nothing without
	 * it.
	 */
	IGFTPService serviceBinder;

	// 알림 관련
	private BroadcastReceiver transferReceiver = new TransferStateReceiver(this);

	private LayoutInflater layoutInflater;

	/**
	 * Entry whose long-click menu was opened last, set by showItemMenu before the chooser dialog
	 * is shown.
	 */
	FTPFile selectedItem;
	/**
	 * Connection settings of the latest loadDirectory call; startDownloads and fetchFileUrl reuse
	 * them, so it is null until a directory has been loaded.
	 */
	private FTPSiteData siteData;

	// 클릭선언
	private AdapterView.OnItemClickListener itemClickListener = new FTPItemClickListener(
			this);
	private View.OnClickListener clickListener = new DownloadClickListener(this);

	// 리스너
	private AdapterView.OnItemLongClickListener itemLongClickListener = new ItemLongClickListener(
			this);
	ChooserCallback confirmDialogListener = new ConfirmDialogCallback(this);
	private SubtitleDownloadListener chooserDialogListener = new AlertDialogCallback(this);


	/**
	 * 생성자
	 */
	public GFTPListFragment() {
		Bundle args = new Bundle();
		args.putString("name", "ftplist");
		setArguments(args);
	}

	// ::LIFECYCLE_CALLBACKS::

	@Override
	public void onAttach(Activity activity) {
		super.onAttach(activity);
	}

	@SuppressWarnings("deprecation")
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		// Kept because findCloseButton inflates the empty-folder view with this inflater.
		layoutInflater = inflater;
		contentView = layoutInflater.inflate(
				LayoutResources.fragment_cloud_list, container, false);
		setHasOptionsMenu(true);
		findCloseButton();
		// Runs before the service is started below, so a popup request can launch the player
		// straight away.
		handleIncomingIntent(getActivity().getIntent());
		// Starting before binding lets the service outlive this binding until onDestroy() stops it.
		serviceIntent = new Intent(getActivity(), GFTPService.class);
		getActivity().startService(serviceIntent);
		serviceConnection = new FTPServiceConnection(this);
		getActivity().bindService(serviceIntent, serviceConnection,
				Context.BIND_AUTO_CREATE);

		return contentView;
	}

	/**
	 * Reads path, position and popup flag from the activity intent and removes them at once, so a
	 * recreated view does not act on them a second time. Only when a path is present and the flag
	 * is true is the player launched, with position and flag passed on; a missing position becomes
	 * -1.
	 */
	private void handleIncomingIntent(Intent intent) {
		if (intent != null) {
			String filePath = intent.getStringExtra(getString(StringResourceIds.KEY_FILE_PATH));
			int filePosition = intent.getIntExtra(
					getString(StringResourceIds.KEY_FILE_POSITION), -1);
			boolean callPopup = intent.getBooleanExtra(
					getString(StringResourceIds.KEY_POPUP_CALLED), false);
			intent.removeExtra(getString(StringResourceIds.KEY_FILE_PATH));
			intent.removeExtra(getString(StringResourceIds.KEY_FILE_POSITION));
			intent.removeExtra(getString(StringResourceIds.KEY_POPUP_CALLED));

			if (filePath != null && callPopup) {
				Intent startIntent = new Intent("com.fenmevik.gomplayer.PLAY_VIDEO");
				startIntent.addFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);
				startIntent.setDataAndType(Uri.parse(filePath), "video/*");
				startIntent.putExtra(getString(StringResourceIds.KEY_FILE_POSITION), filePosition);
				startIntent.putExtra(getString(StringResourceIds.KEY_POPUP_CALLED), callPopup);
				// The player's result comes back to onActivityResult under the player page code.
				startActivityForResult(startIntent, PageType.player.getCode());
			}
		}
	}

	/**
	 * Builds the content area: an FTPListView made in code and an empty-folder view are stacked
	 * full-size in rl_content, both starting invisible, and the storage indicator is hidden.
	 */
	private void findCloseButton() {
		contentLayout = (RelativeLayout) contentView
				.findViewById(ViewIds.rl_content);
		pathText = (TextView) contentView.findViewById(ViewIds.txt_path);
		listView = new FTPListView(context);
		RelativeLayout.LayoutParams param = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT,
				RelativeLayout.LayoutParams.MATCH_PARENT);
		contentLayout.addView(listView, param);
		listView.setVisibility(View.INVISIBLE);
		listView.setOnItemClickListener(itemClickListener);
		listView.setOnItemLongClickListener(itemLongClickListener);
		listView.setOnClickListener(clickListener);
		listView.setFocusable(true);
		listView.setFocusableInTouchMode(true);

		noFileView = layoutInflater.inflate(
				LayoutResources.innerview_no_file_cloud, contentLayout, false);
		noFileView.setVisibility(View.INVISIBLE);
		RelativeLayout.LayoutParams param2 = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT,
				RelativeLayout.LayoutParams.MATCH_PARENT);
		contentLayout.addView(noFileView, param2);

		View indicator = contentView
				.findViewById(ViewIds.layout_storage);
		indicator.setVisibility(View.GONE);
	}

	/**
	 * Registers transfer broadcasts, then acts on ActivityFTP.pollInterval: 0 does nothing more,
	 * 200 reloads ActivityFTP.currentPath, and any other value finishes the activity. For example,
	 * 200 reloads the folder while 5 closes the screen.
	 */
	@Override
	public void onResume() {
		super.onResume();
		registerBroadcasts();
		if (getActivity() instanceof ActivityFTP) {
			if (((ActivityFTP) getActivity()).pollInterval != 0
					&& ((ActivityFTP) getActivity()).pollInterval != 200) {
				if (getActivity() != null)
					getActivity().finish();
			} else if (((ActivityFTP) getActivity()).pollInterval != 0
					&& ((ActivityFTP) getActivity()).pollInterval == 200) {
				loadDirectory(ActivityFTP.currentPath);
			}
		}
	}

	/**
	 * When the player comes back with the popup flag set, marks returnedFromPopup and finishes
	 * this activity and those below it with the same affinity, so onDestroy will leave GFTPService
	 * running.
	 */
	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		Logger.error(TAG, "onActivityResult");
		super.onActivityResult(requestCode, resultCode, data);
		PageType currentPage = PageType.fromCode(requestCode);
		switch (currentPage) {
		case player:
			if (data != null
					&& data.getBooleanExtra(
							getString(StringResourceIds.KEY_POPUP_CALLED), false)) {
				returnedFromPopup = true;
				android.support.v4.app.ActivityCompat.finishAffinity(getActivity());
			}
			break;
		}
	}


	/**
	 * Disconnects the FTP client, stops GFTPService unless playback moved to popup mode, and
	 * unbinds from it in either case.
	 */
	@Override
	public void onDestroy() {
		super.onDestroy();
		unbindListeners();
		if (!returnedFromPopup)
			getActivity().stopService(serviceIntent);
		getActivity().unbindService(serviceConnection);
	}

	// ::LIFECYCLE_CALLBACKS::

	// ::MAIN_CONTENTS::

	/**
	 * 뒤로가기 버튼이 눌렸을 때 호출됨. Activity 하부 클래스로부터 작업을 위임받았음.
	 */
	@Override
	public void navigateBack() {
		if(getActivity() != null)
			((AbBaseActivity)getActivity()).hideLoading();
			try {
				// With more than one entry and a top that is neither root nor empty, the top path
				// is dropped and the one below it is popped and reloaded; e.g. a stack [x, y, z]
				// loses z and y and loads y. Otherwise the client is disconnected, the stack
				// cleared and the activity's back handling runs. Any exception is printed and
				// swallowed.
				if (ActivityFTP.pathStack != null && ActivityFTP.pathStack.peek() != null) {
					if (ActivityFTP.pathStack.size() > 1 && !ActivityFTP.pathStack.peek().equals("/") && !ActivityFTP.pathStack.peek().equals("")) {
						ActivityFTP.pathStack.pop();
						String path = ActivityFTP.pathStack.pop();
						loadDirectory(path);
					} else {
						unbindListeners();
						ActivityFTP.pathStack.clear();
						if(getActivity() != null)
							getActivity().onBackPressed();
					}
				}
			} catch (Exception e) {
				e.printStackTrace();
			}
	}

	/**
	 * 버튼을 눌렀을 떄 처리해야 함.
	 */
	@Override
	public boolean handleKeyEvent(int keyCode, KeyEvent event) {
		// A Menu key press that was not canceled is consumed here; every other key, including a
		// canceled Menu press, goes to the activity's onKeyUp.
		if ((event.getFlags() & KeyEvent.FLAG_CANCELED) != KeyEvent.FLAG_CANCELED && keyCode == KeyEvent.KEYCODE_MENU) {
			return true;
		} else {
			return getActivity().onKeyUp(keyCode, event);
		}
	}

	/**
	 * These action-mode and button hooks return false or null and do nothing.
	 */
	@Override
	public boolean onActionItemSelected(ActionMode mode, MenuItem item) {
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
	public View.OnClickListener getCloseButtonListener() {
		return null;
	}

	@Override
	public void onButtonClicked(int keyCode) {

	}

	/**
	 * Shows the loading indicator, rebuilds siteData from the current settings and starts
	 * FTPConnectTask with the path; the listing happens in the task, not in this call.
	 */
	void loadDirectory(String path) {
		if(getActivity() != null)
			((AbBaseActivity)getActivity()).showLoading();
		siteData = bindListeners();
		new FTPConnectTask(this, siteData).execute(path);
	}

	/**
	 * Builds settings fresh from PlayerSettings on each call, so changed settings apply on the
	 * next load. The active-mode setting is stored as timeout, and the encoding value picked by
	 * index from array_ftp_encoding_values is stored as home path, with the index itself as
	 * connection type; startDownloads reads the first two back.
	 */
	private FTPSiteData bindListeners() {
		FTPSiteData siteData = new FTPSiteData();
		siteData.setHost(PlayerSettings.getFtpSiteUrl(context));
		siteData.setPort(PlayerSettings.getFtpSitePort(context));
		siteData.setTimeout(PlayerSettings.getFtpActiveMode(context));
		siteData.setUsername(PlayerSettings.getFtpId(context));
		siteData.setPassword(PlayerSettings.getFtpPw(context));
		siteData.setHomePath(getResources().getStringArray(
				ArrayResIds.array_ftp_encoding_values)[PlayerSettings
				.getFtpEncodingIndex(context)]);
		siteData.setConnectionType(PlayerSettings.getFtpEncodingIndex(context));
		return siteData;
	}

	final void unbindListeners() {
		// A disconnect is only attempted when ftpClient exists and its isConnected() returns true.
		if (ActivityFTP.ftpClient != null && ActivityFTP.ftpClient.isConnected()) {
			// The disconnect runs on its own thread rather than the caller's.
			new FTPDisconnectThread(this).start();
		}
	}

	/**
	 * On a mobile network a confirm dialog is shown instead of playing: the stream path travels as
	 * payload and the subtitle path and origin tag as arguments for the dialog callback to read.
	 * canUseMobile only picks the message text. On other networks playback proceeds at once.
	 */
	void preparePlayer(final String streamingPath,
			final String subtitlePath) {
		boolean canUseMobile = PlayerSettings
				.isUse3gNotification(context);
		if (CommonUtil.isMobileNetworkActive(AppContext.getContext())) {
			FragmentDialogConfirm dialog = FragmentDialogConfirm.newInstance(
					confirmDialogListener,
					DIALOG_ID_3G_CONFIRM,
					StringResourceIds.dialog_common_title,
					canUseMobile ? StringResourceIds.txt_3g_notification_msg_use
							: StringResourceIds.txt_3g_notification_msg_not_use);
			dialog.getArguments().putBoolean("canUseMobile", canUseMobile);
			dialog.getArguments().putString("callfrom", "preparePlayer");
			dialog.getArguments().putString("subtitlePath", subtitlePath);
			dialog.setPayload(streamingPath);
			dialog.show(getFragmentManager(), "DIALOG_CONFIRM_ALERT_3G");
		} else {
			checkAudioAndPlay(streamingPath, subtitlePath);
		}
	}

	/**
	 * Scans codec names from GPlayerActivity.getMediaInfo; the first of unknown, ac3, eac3, dca,
	 * dts or truehd sets the flag and ends the scan. A failure while reading codecs is printed and
	 * leaves the flag false.
	 */
	void checkAudioAndPlay(final String streamingPath, final String subtitlePath) {
		MediaInfo mediaInfo = GPlayerActivity.getMediaInfo(context,
				streamingPath);
		boolean supportAc3Dts = false;
		try {
			if (mediaInfo != null && mediaInfo.getCodecNames() != null) {
				for (String codec : mediaInfo.getCodecNames()) {
					if ("unknown".equalsIgnoreCase(codec)
							|| "ac3".equalsIgnoreCase(codec)
							|| "eac3".equalsIgnoreCase(codec)
							|| "dca".equalsIgnoreCase(codec)
							|| "dts".equalsIgnoreCase(codec)
							|| "truehd".equalsIgnoreCase(codec)) {
						supportAc3Dts = true;
						break;
					}
				}
			}

		} catch (Exception e) {
			e.printStackTrace();
		}

		// Any nonzero setting counts as using the external codec.
		boolean useOutCodec = (PlayerSettings
				.getUseOutCodec(context) == 0 ? false : true);
		boolean isDisplayNotiDtsac3 = PlayerSettings
				.isDisplayNotiDtsac3(context);
		// The toast only warns; playback starts below in every case.
		if (supportAc3Dts && !useOutCodec && isDisplayNotiDtsac3) {
			Toast.makeText(context,
					StringResourceIds.toast_not_support_ac3_dts,
					Toast.LENGTH_SHORT).show();
		}
		startPlayerIntent(streamingPath, subtitlePath);
	}

	/**
	 * Launches the player for the stream URL with the subtitle path and the extras single_run
	 * false and intent_call_fragment 9, using the player page code so the result reaches
	 * onActivityResult.
	 */
	void startPlayerIntent(final String streamingPath,final String subtitlePath) {
		Intent startIntent = new Intent("com.fenmevik.gomplayer.PLAY_VIDEO");
		startIntent.addFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);
		startIntent.setDataAndType(Uri.parse(streamingPath), "video/*");
		startIntent.putExtra("single_run", false);
		startIntent.putExtra("intent_call_fragment", 9);
		startIntent.putExtra(
				context.getString(StringResourceIds.KEY_SUBTITLE_PATH), subtitlePath);
		startActivityForResult(startIntent, PageType.player.getCode());
	}

	/**
	 * Stops listening for transfer broadcasts, pairing with registerBroadcasts in onResume, and
	 * resets the loading indicator.
	 */
	@Override
	public void onPause() {
		super.onPause();
		unregisterBroadcasts();
		if(getActivity() != null){
			((AbBaseActivity)getActivity()).resetLoading();
		}
	}

	/**
	 * A null or empty list is ignored. On a mobile network the list becomes the confirm dialog's
	 * payload with callfrom requestDOWNLOAD; otherwise local copies are checked at once.
	 */
	void requestDownload(final ArrayList<FTPFile> fileList) {
		if (fileList != null && fileList.size() != 0) {
			final boolean canUseMobile = PlayerSettings
					.isUse3gNotification(context);
			if (CommonUtil.isMobileNetworkActive(AppContext.getContext())) {
				FragmentDialogConfirm dialog = FragmentDialogConfirm.newInstance(
						confirmDialogListener,
						DIALOG_ID_3G_CONFIRM,
						StringResourceIds.dialog_common_title,
						canUseMobile ? StringResourceIds.txt_3g_notification_msg_use
								: StringResourceIds.txt_3g_notification_msg_not_use);
				dialog.getArguments().putBoolean("canUseMobile", canUseMobile);
				dialog.getArguments().putString("callfrom", "requestDOWNLOAD");
				dialog.setPayload(fileList);
				dialog.show(getFragmentManager(), "DIALOG_CONFIRM_ALERT_3G");
			} else {
				checkExistingFiles(fileList);
			}
		}
	}

	/**
	 * Stops at the first file for which verifyFileSizeInDir returns a positive value. Only exactly
	 * 1 leads to the retry dialog; any other value, including the last file's result when none was
	 * positive, starts every download. E.g. results [0, 2] download all, while [0, 1] asks first.
	 */
	private void checkExistingFiles(ArrayList<FTPFile> fileList) {
		int result = -1;
		for (FTPFile file : fileList) {
			result = CommonUtil.verifyFileSizeInDir(file.getName(),
					file.getSize());
			if (result > 0)
				break;
		}
	
		if (result == 1) {
			confirmRetryDownload(fileList);
		} else {
			startDownloads(fileList);
		}
	}

	/**
	 * Recomputes each file's result: those returning 1 go to existFiles, all others to
	 * missingFiles, which becomes the dialog payload. The message names the first existing file
	 * and, when there are several, how many more, so three matches give the first name and "2". If
	 * some files are not matches, the remaining-file text is appended.
	 */
	private void confirmRetryDownload(ArrayList<FTPFile> fileLisi) {
		ArrayList<FTPFile> existFiles = new ArrayList<FTPFile>();
		ArrayList<FTPFile> missingFiles = new ArrayList<FTPFile>();
		int result = -1;
		for (FTPFile file : fileLisi) {
			result = CommonUtil.verifyFileSizeInDir(file.getName(),
					file.getSize());
			if (result == 1) {
				// 사이즈 같은 파일.
				existFiles.add(file);
			} else {
				// 사이즈 다른 자투리 파일 혹은 존재하지 않는 파일들
				missingFiles.add(file);
			}
	
		}
		String msg = "";
		if (existFiles.size() > 1) {
			msg = String
					.format(getString(StringResourceIds.txt_download_exist_files),
							existFiles.get(0).getName(),
							(existFiles.size() - 1) + "");
		} else {// size = 1 , 0 일 경우는 없겠군.
			msg = String.format(
					getString(StringResourceIds.txt_download_exist_file),
					existFiles.get(0).getName());
		}
		if (fileLisi.size() > existFiles.size()) {
			// 몇개 파일은 기존에 존재하지 않은 신규 파일
			msg += getString(StringResourceIds.txt_download_remain_file);
		}
	
		FragmentDialogConfirm dialog = FragmentDialogConfirm.newInstance(
				confirmDialogListener,
				DIALOG_ID_DOWNLOAD_RETRY,
				getString(StringResourceIds.dialog_common_title),
				msg, 0, StringResourceIds.dialog_ok);
		dialog.setPayload(missingFiles);
		dialog.show(getFragmentManager(), "DIALOG_CONFIRM_ALERT_DOWNLOAD_RETRY");
	}

	/**
	 * Queues one TransferService download per file, with path currentPath + "/" + name; e.g.
	 * /movies and a.mp4 give /movies/a.mp4. The item also carries siteData's string form and
	 * homePath + ":" + whether timeout is 1, so a home path H with timeout 1 gives "H:true".
	 * siteData must already be set by loadDirectory.
	 */
	void startDownloads(ArrayList<FTPFile> file) {
		for (FTPFile f : file) {
			String path = String.format("%s/%s",
					ActivityFTP.currentPath, f.getName());
			TransferItem transItem = new TransferItem(
					TransferItem.CloudType.NETWORK_FTP,
					TransferItem.TransferType.DOWNLOAD, f.getName(), path,
					System.currentTimeMillis(), siteData.toString(),
					siteData.getHomePath() + ":"
							+ (siteData.getTimeout() == 1));
			TransferService.sendAddItem(context, transItem);
		}
	}


	/**
	 * Registered through LocalBroadcastManager, so only in-process broadcasts with these two
	 * transfer actions arrive.
	 */
	private void registerBroadcasts() {
		Logger.error("", "HSY FTP registBroadcast");
		IntentFilter filter = new IntentFilter();
		filter.addAction("com.fenmevik.transfer.Transfer_State_Change");
		filter.addAction("com.fenmevik.transfer.Transfer_Get_Item");
		LocalBroadcastManager.getInstance(context).registerReceiver(
				transferReceiver, filter);
	}


	private void unregisterBroadcasts() {
		Logger.error("", "HSY FTP unregistBroadcast");
		LocalBroadcastManager.getInstance(context).unregisterReceiver(transferReceiver);
	}

	ArrayList<FTPFile> sortFoldersFirst(ArrayList<FTPFile> fileList) {
		ArrayList<FTPFile> target = new ArrayList<FTPFile>();
		target.addAll(fileList); // 원본을 안건드림.

		ArrayList<FTPFile> output = new ArrayList<FTPFile>();
		// Walks backwards so remove(i) never shifts an index still to be visited. Items whose isDirectory()
		// is true end up first, in reverse order, and the others keep their order. For example,
		// [A*, b, C*] becomes [C*, A*, b].
		for (int i = target.size() - 1; i >= 0; i--) {
			FTPFile item = target.get(i);
			if (item.isDirectory()) {
				output.add(item);
				target.remove(i);
			}
		}
		output.addAll(target);
		return output;
	}

	/**
	 * Three flags go with array_longclick_cloud to the chooser: folders get [true, false, false],
	 * other files [false, true, true], and a name recognised as a subtitle file overrides both
	 * with [false, true, false]. A null file shows nothing.
	 */
	void showItemMenu(FTPFile file, boolean isFolder) {
		// 리스트 아이템 long click dialog

		if (file != null) {
			selectedItem = file;
			int dialogIdResource = ArrayResIds.array_longclick_cloud;
			ArrayList<Boolean> showSubTitleChooserBoolean = new ArrayList<Boolean>();
			boolean isSubtitleFile = false;

			String fileName = file.getName();

			if (!TextUtils.isEmpty(fileName)) {
				isSubtitleFile = CommonUtil.isSubtitleFile(context,
						fileName);
			}

			if (isFolder) {
				showSubTitleChooserBoolean.add(true);
				showSubTitleChooserBoolean.add(false);
				showSubTitleChooserBoolean.add(false);
			} else {
				showSubTitleChooserBoolean.add(false);
				showSubTitleChooserBoolean.add(true);
				showSubTitleChooserBoolean.add(true);
			}

			if (isSubtitleFile) {
				showSubTitleChooserBoolean = new ArrayList<Boolean>();
				showSubTitleChooserBoolean.add(false);
				showSubTitleChooserBoolean.add(true);
				showSubTitleChooserBoolean.add(false);
			}

			FragmentDialogChooser.newInstance(
					chooserDialogListener, DIALOG_ID_CHOOSER,
					file.getName(), dialogIdResource, showSubTitleChooserBoolean
					).show(getFragmentManager(), "DIALOG_CHOOSER_LONG_CLICK");
		}
	}

	// ::MAIN_CONTENTS::

	// ::MAIN_BUTTONS::

	@Override
	public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
		// Clearing first drops any items already in the menu before menu_ftp is inflated.
		menu.clear();
		inflater.inflate(MenuResources.menu_ftp, menu);
	}

	/**
	 * 각 액션바 메뉴를 선택했을때 반응
	 */
	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		boolean result = false;
		// Refresh reloads ActivityFTP.currentPath; disconnect asks for confirmation only while the
		// fragment is visible but reports the item handled either way; other items go to the
		// superclass.
		if (item.getItemId() == ViewIds.action_refresh) {
			loadDirectory(ActivityFTP.currentPath);
			result = true;
		} else if (item.getItemId() == ViewIds.action_disconnect) {
			if (isVisible()) {
				FragmentDialogConfirm.newInstance(
						confirmDialogListener, DIALOG_ID_DISCONNECT,
						StringResourceIds.dialog_common_title,
						StringResourceIds.txt_ftp_msg_disconnect).show(getFragmentManager(), "confirm_dlg");
			}
			result = true;
		} else {
			result = super.onOptionsItemSelected(item);
		}
		return result;
	}

	// ::MAIN_BUTTONS::

	// ::ETC::

	String fetchFileUrl(String path) {
		// Hands siteData to the service, asks it for the encoded streaming path and starts its
		// proxy server. Returns null if the binder is null or an exception comes before the path
		// is obtained; a failure in startProxyServer still returns the path.
		String streamingPath = null;
		try {
			if (serviceBinder != null) {
				serviceBinder.setFTPSiteData(siteData);
				streamingPath = serviceBinder
						.getEncodedStreamingPath(path);
				Logger.debug("GFTPListFragment", streamingPath);
				serviceBinder.startProxyServer();
			}
		} catch (Exception e) {
			e.printStackTrace();
		}

		return streamingPath;
	}

	/**
	 * Only stops the proxy server; the service binding stays in place, and any failure is printed
	 * and ignored.
	 */
	final void unbindFtpService() {
		// 프록시 서버 중지
		try {
			if (serviceBinder != null) {
				serviceBinder.stopProxyServer();
			}

		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	// ::ETC::

}
