/*
 * Lists folders and media files from the local play-info database in a ListView or a
 * StaggeredGridView, chosen by a saved show-mode setting, with one FileListAdapter feeding
 * whichever view is visible. Every list change runs a DbUtil query, and populateList turns the
 * cursor into PlaybackItem rows, skipping rows whose files no longer exist. MovieScanner and
 * MediaInfoScanManager report to listener objects built with this fragment. mainHandler carries
 * reload and back-press timer messages, while loadingHandler counts busy work for the progress
 * popup. Taps open folders or start playback, long taps open a chooser, action mode adds delete,
 * move and upload buttons, and results return through onActivityResult.
 */
package com.fenmevik.activities.fragments;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.content.res.Configuration;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.net.Uri;
import android.os.Bundle;
import android.os.Message;
import android.os.SystemClock;
import android.support.v4.content.LocalBroadcastManager;
import android.support.v7.view.ActionMode;
import android.support.v7.widget.PopupMenu;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.CheckBox;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.etsy.android.grid.StaggeredGridView;
import com.solnezo.common.base.AbsActionModeFragmentCompat;
import com.solnezo.common.dialog.ChooserCallback;
import com.solnezo.common.dialog.FragmentDialogChooser;
import com.solnezo.common.dialog.FragmentDialogConfirm;
import com.solnezo.common.dialog.FragmentDialogEditText;
import com.solnezo.common.dialog.SubtitleDownloadListener;
import com.solnezo.common.player.AppConstants;
import com.solnezo.common.player.PageType;
import com.solnezo.common.player.PlayerSettings;
import com.fenmevik.activities.GFinderActivity;
import com.fenmevik.activities.GFolderInfoActivity;
import com.fenmevik.activities.GMainActivity;
import com.fenmevik.activities.GMediaInfoActivity;
import com.fenmevik.activities.GPlayerActivity;
import com.fenmevik.activities.GSubtitleDownloadWebView;
import com.fenmevik.activities.GUploadActivity;
import com.fenmevik.activities.uicontrol.PopupSize;
import com.fenmevik.activities.uicontrol.ProgressPopup;
import com.fenmevik.common.database.GlobalDataStore;
import com.fenmevik.core.finder.FileFinderListener;
import com.fenmevik.core.finder.MediaInfoScanManager;
import com.fenmevik.core.finder.MovieScanner;
import com.fenmevik.core.finder.ScanCallback;
import com.fenmevik.filelist.adapter.FileListAdapter;
import com.fenmevik.filelist.dao.BaseFileInfo;
import com.fenmevik.filelist.dao.CodecInfo;
import com.fenmevik.filelist.dao.FolderInfo;
import com.fenmevik.filelist.dao.PlaybackItem;
import com.fenmevik.filelist.dao.VideoFileInfo;
import com.fenmevik.filelist.database.PlayInfoDbHelper;
import com.fenmevik.filelist.listener.ProgressListener;
import com.fenmevik.gomplayer.AnimResIds;
import com.fenmevik.gomplayer.ArrayResIds;
import com.fenmevik.gomplayer.AppContext;
import com.fenmevik.gomplayer.DrawableRes;
import com.fenmevik.gomplayer.LayoutResources;
import com.fenmevik.gomplayer.MenuResources;
import com.fenmevik.gomplayer.StringResourceIds;
import com.fenmevik.gomplayer.ViewIds;
import com.fenmevik.transfer.TransferItem;
import com.fenmevik.transfer.TransferService;
import com.fenmevik.utils.CommonUtil;
import com.fenmevik.utils.DbUtil;
import com.fenmevik.utils.Logger;
import com.fenmevik.utils.MediaFileUtil;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

/*
 *Description: 파일, 폴더 목록이 표시되는 탭, 세팅값에 따라 StaggeredGridView, listview 를 선택하여 표시, DB에서 데이타를 가져옴, 
 */

public class GFileExplorerFragment extends AbsActionModeFragmentCompat {
	private static final String LOG_TAG = "GFileExplorerFragment";
	/**
	 * 해당 로컬 내 파일 브라우징 모드
	 */
	private static final int BROWSE_MODE_LOCAL = 100;
	/**
	 * 즐겨찾기 파일 브라우징 모드
	 */
	private static final int BROWSE_MODE_CLOUD = 102;	
	/**
	 * Screen density scale, used to turn dp sizes into pixels for the back button padding and the
	 * progress popup.
	 */
	private DisplayMetrics displayMetrics;
	private LayoutInflater layoutInflater;
	private RelativeLayout rootLayout;
	/**
	 * Shows the current folder path. It is visible only inside a folder, and hidden at the root,
	 * in edit mode and while a search filter is active.
	 */
	private TextView pathView;
	private FrameLayout contentLayout;
	private TextView hintView;	
    /**
     * Shown when viewMode is 1, while listView is shown when it is 0. Both use the same emptyView.
     */
    StaggeredGridView gridView;
	/** 데이타가 비어있을 때 표시되는 뷰 */
	private View emptyView;
	private ImageButton backButton;
	CheckBox checkBox;
	
    /** 검색 모드 상태값 */
	private boolean searchMode;
	/**
	 * 검색어
	 */
	private String searchQuery;	
	/**
	 * Sort setting loaded by loadPreferences and written back in onPause. getSortColumn turns it
	 * into the order column for every query.
	 */
	int sortOrder;
	/**
	 * Item last given to showLongClickDialog. onItemLongClick sets it to null just before the
	 * dialog sets it again.
	 */
	BaseFileInfo selectedFile;

	/**
	 * MODE_NONE is also the reset value of backPressCount. These values equal the button ids made
	 * in setupActionButtons: 0 delete, 1 move, 2 upload, 3 cancel.
	 */
	private static final int MODE_NONE = 0;
	private static final int MODE_ONE = 1;
	private static final int MODE_TWO = 2;
	private static final int MODE_THREE = 3;
	/** Activity 시작 서로 다른 클릭 이벤트의 충돌을 막기 위함 */
	private static final int CLICK_INTERVAL_MS = 300;
	/**
	 * Request codes handed to the dialog factories, so the shared callbacks can tell which dialog
	 * answered: 3G upload confirm, URL entry, rename, long-click chooser and delete confirm.
	 */
	private static final int REQUEST_CODE_3G = 103;
	private static final int REQUEST_CODE_URL = 200;
	/**
	 * 이름 변경 요청 식별자
	 */
	private static final int REQUEST_CODE_RENAME = 201;
	private static final int REQUEST_CODE_LONG_CLICK = 300;
	private static final int REQUEST_CODE_301 = 301;
	private static final int REQUEST_CODE_302 = 302;
	/**
	 * Checked in onActivityResult before the PageType lookup. Returning from the upload screen
	 * only re-applies the view mode.
	 */
	public static final int UPLOAD_REQUEST_CODE = 61455;
	public static final int REQUEST_CODE_DELETE = 102;

	/**
	 * Used when viewMode is 0.
	 */
	ListView listView = null;
	/** listview와 gridview 두 개를 구별하기 위함 DB에서 가져오는 데이타는 모두 같음 */
	int viewMode = 0;

	/**
	 * Single adapter for both views. It is replaced whenever the view mode changes, and all tap
	 * and check positions index into it.
	 */
	FileListAdapter adapter = null;
	/** 파일리스트 데이타를 가져오는 DB */
	private PlayInfoDbHelper dbHelper = null;
	/**
	 * Taken from dbHelper in initViews and set to null in onDestroyView. loadDirectory,
	 * applySearch, goUpFolder and the codec check test it for null before using it.
	 */
	SQLiteDatabase database = null;

	/**
	 * 현재 브라우징 모드
	 */
	private int browseMode = BROWSE_MODE_LOCAL;

	/**
	 * 현재 경로
	 */
	private String currentPath = null;

	/**
	 * 현재 작업을 보여줄 프로그레스바
	 */
	private ProgressPopup progressPopup = null;

	/**
	 * Set to true just before this fragment starts another activity, and reset to false in
	 * onResume.
	 */
	private boolean launchingActivity = false;
	/**
	 * When true, updateBrightness drops the window brightness to 0. It is set by a player result
	 * carrying "sleep", and cleared on resume and on back.
	 */
	boolean sleepRequested = false;
	/**
	 * Whether subtitle files are included in list queries. Loaded by loadPreferences, saved in
	 * onPause and passed to the DbUtil list queries.
	 */
	private boolean showSubtitle = false;
	/** 리스트 편집 모드 (20: 일반, 21: 편집) */
	private int listEditMode = 20;
	/**
	 * Counts back presses at the root. At 0 the next press arms the exit window, and at any other
	 * value the next press leaves. Message 4100 puts it back to MODE_NONE.
	 */
	private int backPressCount = MODE_NONE;
	/**
	 * Drives the select-all icon in updateSelectAllState, and is cleared whenever the list leaves
	 * edit mode.
	 */
	boolean allSelected;
	/**
	 * Messages 4097 and 4100 are sent to mainHandler, and 4101 and 4102 to loadingHandler.
	 * handleMessage and handleLoadingMessage are written for those codes.
	 */
	FileExplorerAltHandler mainHandler = new FileExplorerAltHandler(this, this);
	FileExplorerHandler loadingHandler = new FileExplorerHandler(this, this);

	/** 롱클릭된 항목 위치 */
	int selectedIndex = 0;
	/**
	 * Created on demand by startSdCardScan. It is stopped and set to null on pause, on refresh, on
	 * the final back press and on a popup-player exit, so the next scan makes a new one.
	 */
	MovieScanner movieScanner = null;
	/**
	 * At most one is held: stopMediaInfoScan stops and drops the previous one before
	 * startMediaInfoScan or scanFolder make another.
	 */
	private MediaInfoScanManager mediaInfoScanManager = null;
	/**
	 * When true, startMediaInfoScan and scanFolder skip the database scan and call
	 * scanCallback.onComplete at once. It is set when a full scan returns 0 rows, and after a move
	 * whose result says no data changed. refresh clears it.
	 */
	private boolean needsRescan = false;

	/**
	 * Kept so that the second back press can cancel the exit hint early.
	 */
	Toast backToast = null;
	/**
	 * 연속 클릭 방지를 위한 마지막 클릭 시각
	 */
	private long lastClickTime = 0;

	/**
	 * 즐겨 찾기 탭인지 아닌지 구별
	 */
	private boolean favoritesMode = false;

	/**
	 * Registered with LocalBroadcastManager in onResume and removed in onPause, so broadcasts only
	 * reach it while the fragment is resumed.
	 */
	private BroadcastReceiver transferReceiver = new FileExplorerReceiver(this);
	/**
	 * Given as the thumbnail listener to every FileListAdapter created here.
	 */
	ProgressListener progressListener = new FileExplorerProgressListener(this);
	
	/** 이름 변경 다이얼로그에 표시할 이름 */
	String renameText = null;
	private String pendingName = null;
	String lastText = "";
	
	/** 프로그레스바 표시 및 숨김을 위한 변수 */
	private int loadingCount = 0;
	
	/**
	 * Passed to MovieScanner.startScan.
	 */
	private FileFinderListener scanListener = new FileExplorerScanListener(this);

	/**
	 * Receives MediaInfoScanManager results. It is also called directly with onComplete when a
	 * scan is skipped or its cursor is empty.
	 */
	ScanCallback scanCallback = new FileExplorerMediaListener(this);
	/**
	 * Handles the popup menu opened by the more action.
	 */
	private PopupMenu.OnMenuItemClickListener menuClickListener = new FileExplorerMenuListener(this);
	BaseFileInfo pendingFile = null;
	/**
	 * Shared answer callback for the rename, URL, delete and 3G dialogs. The request code tells
	 * them apart.
	 */
	private ChooserCallback chooserCallback = new FileExplorerDialogCallback(this);

	/**
	 * Callback for the long-click chooser dialog, which is opened with REQUEST_CODE_LONG_CLICK.
	 */
	SubtitleDownloadListener downloadListener = new FileExplorerMenuCallback(
			this);

	/**
	 * Arguments are set in the constructor so they are in place before the fragment is added,
	 * since Android rejects setArguments once the fragment's state is saved. Every instance
	 * carries name = explorer.
	 */
	public GFileExplorerFragment() {
		Bundle args = new Bundle();
		args.putString("name", "explorer");
		setArguments(args);
	}

	/**
	 * Builds the view in a fixed order. contentView and displayMetrics must exist before initViews
	 * looks up children and sizes. The adapter made in initViews must exist before handleIntent
	 * reads its rows.
	 */
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {

		super.onCreateView(inflater, container, savedInstanceState);
		this.layoutInflater = inflater;
		contentView = layoutInflater.inflate(
				LayoutResources.fragment_fileexplorer_contents, container,
				false);
		displayMetrics = getResources().getDisplayMetrics();
		setHasOptionsMenu(true);
		initViews();
		handleIntent(getActivity().getIntent());
		setButtonBar((LinearLayout) contentView
				.findViewById(ViewIds.ll_option_commandbar));
		
		return contentView;
	}

	/**
	 * Consumes the launch extras. It reads the file path, position, popup flag and playback
	 * values, then removes them from the intent so a later pass over the same intent does nothing.
	 * It then opens the folder holding the file and, for a popup call, restarts the player with
	 * the same values.
	 */
	private void handleIntent(Intent intent) {

		if (intent != null) {
			Logger.debug(LOG_TAG, "Action : " + intent.getAction());
			String filepath = intent.getStringExtra(getString(StringResourceIds.KEY_FILE_PATH));	
			int fileposition = intent.getIntExtra(getString(StringResourceIds.KEY_FILE_POSITION), -1);
			boolean isPopupCalled = intent.getBooleanExtra(getString(StringResourceIds.KEY_POPUP_CALLED), false);
			int pl_adjustment = intent.getIntExtra(getString(StringResourceIds.KEY_SUBTITLE_SYNC_ADJUSTMENT), 0);
			float pl_speed = intent.getFloatExtra("playSpeed", (float) 1.0);
			double pl_audioSync = intent.getDoubleExtra("audioSync", 0.0);
			int pl_decode = intent.getIntExtra(getString(StringResourceIds.KEY_DECODE_TYPE), 0);

			
			String dirPath = "";
			// 인텐트 초기화
			intent.removeExtra(getString(StringResourceIds.KEY_FILE_PATH));
			intent.removeExtra(getString(StringResourceIds.KEY_FILE_POSITION));
			intent.removeExtra(getString(StringResourceIds.KEY_POPUP_CALLED));				
			intent.removeExtra(getString(StringResourceIds.KEY_SUBTITLE_SYNC_ADJUSTMENT));
			intent.removeExtra("playSpeed");
			intent.removeExtra("audioSync");
			intent.removeExtra(getString(StringResourceIds.KEY_DECODE_TYPE));


		
		
			Logger.debug(LOG_TAG, "filepath : " + filepath + " / isPopupCalled : "	+ isPopupCalled);
			// Root rows keep the folder path in their thumbnail path, so the loop looks for the
			// row that equals the file's parent path. Any exception, such as having no adapter
			// yet, leaves dirPath empty.
			if (filepath != null) {
				try{
					boolean found = false;
					for (int i = 0; i < adapter.getCount(); i++) {
						dirPath = adapter.getItem(i).getThumbnailPath();
						String parentName = CommonUtil.getParentPath(filepath);		
						if (dirPath.equals(parentName)) {

							currentPath = dirPath;
							loadDirectory(dirPath);
							found = true;
							break;
						}
					}
					// 일치하는 폴더가 없으면 경로를 비움
					if (!found) {
						dirPath = "";
					}
				}catch(Exception e){
					dirPath = "";
				}
				
				Logger.debug(LOG_TAG, "dirPath : " + dirPath);
				if (dirPath != null) {
					pathView.setText(dirPath);
				}

				// This player reports back through onActivityResult under the player page code.
				// There, a result carrying the popup flag finishes the host activity.
				if (isPopupCalled) {
					launchingActivity = true;
					Intent startIntent = new Intent(getActivity(),	GPlayerActivity.class);
					startIntent.addFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);
					startIntent.putExtra(getString(StringResourceIds.KEY_FILE_PATH),
							filepath);
					startIntent.putExtra(getString(StringResourceIds.KEY_FILE_POSITION),
							fileposition);
					startIntent.putExtra(getString(StringResourceIds.KEY_POPUP_CALLED),
							isPopupCalled);
					startIntent.putExtra(getString(StringResourceIds.KEY_SUBTITLE_SYNC_ADJUSTMENT), pl_adjustment);
					startIntent.putExtra("playSpeed", pl_speed);
					startIntent.putExtra("audioSync", pl_audioSync);
					startIntent.putExtra(getString(StringResourceIds.KEY_DECODE_TYPE), pl_decode);
					startActivityForResult(startIntent, PageType.player.getCode());					
				}
			}
		}
	}

	/**
	 * Re-reads the saved settings and rebuilds the adapter if the show mode changed, which also
	 * returns the list to normal mode. It then listens for transfer broadcasts again.
	 */
	@Override
	public void onResume() {
		super.onResume();
		
		loadPreferences();
		refreshViewMode(true);
		
		registerTransferReceiver();

		launchingActivity = false;

		TransferService.sendRequestItem(context, null,
				TransferItem.TransferType.UPLOAD);

		// updateBrightness runs before sleepRequested is cleared, so a pending sleep request
		// darkens the window once on return. The next updateBrightness call restores the system
		// level.
		updateBrightness();
		if (sleepRequested) {
			sleepRequested = false;
		}
	}

	/**
	 * Stops listening and scanning before saving the subtitle and sort settings. stopMediaInfoScan
	 * also sends 4102, so the busy count drops.
	 */
	@Override
	public void onPause() {
		unregisterTransferReceiver();
		if (movieScanner != null) {
			movieScanner.stopScan();
			movieScanner = null;
		}

		stopMediaInfoScan();
		PlayerSettings.setListShowSubtitle(context, showSubtitle);
		PlayerSettings.setSortOrder(context, sortOrder);

		super.onPause();
	}

	/**
	 * The adapter contents are released and the database helper closed only when an adapter
	 * exists. database is set to null so that later null checks stop queries.
	 */
	@Override
	public void onDestroyView() {
		if (adapter != null) {
			adapter.clear();
			adapter.recycle();
			if(dbHelper != null) {
				if(dbHelper.isOpen()) {
					dbHelper.close();
				}
			}

			database = null;
		}
		super.onDestroyView();
	}

	/**
	 * The upload code is matched first because it is not a PageType code. Every other code is
	 * mapped with PageType.fromCode.
	 */
	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		Logger.info(LOG_TAG, "onActivityResult");
		super.onActivityResult(requestCode, resultCode, data);
		if (requestCode == UPLOAD_REQUEST_CODE) {
			// 파일리스트 표시 방법을 변경
			refreshViewMode(true);
		} else {
			PageType type = PageType.fromCode(requestCode);	
			switch (type) {
			// 미디어 정보 페이지에서 복귀
			case media_info:
				// An empty 4097 message reaches handleMessage without an IsSetNormal key, because
				// Message.getData creates an empty Bundle. The view mode is therefore refreshed
				// with resetAction true.
				if (resultCode == Activity.RESULT_OK) {
					mainHandler
							.sendEmptyMessage(4097);
				}
				break;
			// 재생 액티비티 종료 후 복귀
			case player:
				// A player result with the popup flag finishes getActivity(). A result with "sleep" arms
				// sleepRequested for updateBrightness. Any other result reloads the list through
				// 4097.
				if (data != null && data.getBooleanExtra(getString(StringResourceIds.KEY_POPUP_CALLED), false)) {
					// The scanner is stopped before the host activity finishes, so no scan
					// outlives it.
					if (movieScanner != null) {
						movieScanner.stopScan();
						movieScanner = null;
					}	
					getActivity().finish();
				} else if (data != null && data.getBooleanExtra("sleep", false)) {
					sleepRequested = true;
				} else {
					mainHandler.sendEmptyMessage(4097);
					sleepRequested = false;
				}
				break;
			case file_move:
				if (resultCode == Activity.RESULT_OK) {
					// A RESULT_OK move result whose KEY_DATA_CHANGED is false sets needsRescan, so
					// later startMediaInfoScan and scanFolder calls skip the database scan. A true
					// value clears it.
					needsRescan = !data.getBooleanExtra(getString(StringResourceIds.KEY_DATA_CHANGED), false);
					mainHandler.sendEmptyMessage(4097);
				}
				break;
			default:
				break;
			}

		}
	}

	@Override
	public void onDestroy() {
		super.onDestroy();		
	}

	/**
	 * Back handling has three tiers. Favorites mode hands back to the activity, a subfolder
	 * returns to the root list, and at the root two presses within 2 s are needed to leave.
	 */
	@Override
	public void navigateBack() {
		// Any back press ends a sleep request and restores the default brightness before
		// navigating.
		if (sleepRequested) {
			sleepRequested = false;
		}

		updateBrightness();

		if (browseMode == BROWSE_MODE_CLOUD) {
			getActivity().onBackPressed();
		} else if (goUpFolder()) {

		} else {
			// The first back press at root arms a 2 s window; message 4100 resets the counter when
			// it ends. A second press inside the window stops the scanner, cancels the pending
			// reset and the toast, and passes back to getActivity().
			if (backPressCount == MODE_NONE) {
				// 타이머 2초 설정
				backPressCount++;
				// Example: a press at 0 ms arms the window. A second press at 1500 ms leaves, but
				// one at 2500 ms finds the counter already reset and shows the hint again.
				mainHandler.sendEmptyMessageDelayed(4100, 2000);
				backToast = Toast.makeText(context, getString(StringResourceIds.txt_backpress),	2000);
				backToast.show();
			} else {
				// 검색 스레드 멈춤
				if (movieScanner != null) {
					movieScanner.stopScan();
					movieScanner = null;
				}				

				// 타이머 메세지 해제
				mainHandler.removeMessages(4100);
				if (backToast != null) {
					backToast.cancel();
				}

				getActivity().onBackPressed();
			}
		}
	}

	@Override
	public boolean handleKeyEvent(int keyCode, KeyEvent event) {
		// A MENU key event that was not cancelled is consumed here. Every other key goes to
		// getActivity().onKeyUp.
		if ((event.getFlags() & KeyEvent.FLAG_CANCELED) != KeyEvent.FLAG_CANCELED&& keyCode == KeyEvent.KEYCODE_MENU) {
			return true;
		}

		return getActivity().onKeyUp(keyCode, event);
	}

	/**
	 * 전송 상태와 파일 클릭 이벤트를 받기 위한 리시버 등록
	 */
	private void registerTransferReceiver() {
		Logger.info(LOG_TAG, "registSDCardBroadcast");
		// Four local actions reach transferReceiver: transfer state changes, transfer item
		// requests, and file tap and long-tap events.
		IntentFilter filter = new IntentFilter();
		filter.addAction("com.fenmevik.transfer.Transfer_State_Change");
		filter.addAction("com.fenmevik.transfer.Transfer_Get_Item");
		filter.addAction("com.fenmevik.player.file.onclick");
		filter.addAction("com.fenmevik.player.file.onlongclick");
		LocalBroadcastManager.getInstance(context).registerReceiver(transferReceiver, filter);
	}

	/**
	 * 리시버 해제
	 */
	private void unregisterTransferReceiver() {
		Logger.info(LOG_TAG, "unregistSDCardBroadcast");
		// Pairs with registerTransferReceiver: onPause removes what each onResume registered.
		LocalBroadcastManager.getInstance(context)
				.unregisterReceiver(transferReceiver);
	}

	/**
	 * Reads the subtitle visibility and sort settings that the list queries depend on. Called from
	 * initViews, from onResume and by message 4097.
	 */
	final void loadPreferences() {
		showSubtitle = PlayerSettings.isListShowSubtitle(context);
		sortOrder = PlayerSettings.getSortOrder(context);
	}

	/**
	 * Wires the layout in a required order: settings first, then the shared empty view, the
	 * database, the adapter for the saved view mode, the root path and the favorites check. This
	 * lets refreshList fill the list before the scanner starts.
	 */
	private void initViews() {
		loadPreferences();

		rootLayout = (RelativeLayout) contentView
				.findViewById(ViewIds.rl_main);
		pathView = (TextView) contentView
				.findViewById(ViewIds.tv_folder_path);
				pathView.setVisibility(View.GONE);
		contentLayout = (FrameLayout) contentView
				.findViewById(ViewIds.fl_display_contents);

		// Setup the empty view for the list
		emptyView = layoutInflater.inflate(
				LayoutResources.innerview_no_file_local, contentLayout, false);
		// listView and gridView both use this view as their empty view, so it appears whenever the
		// adapter has no rows.
		emptyView.setId(android.R.id.empty);
		emptyView.setVisibility(View.GONE);
		android.widget.LinearLayout.LayoutParams	params = new android.widget.LinearLayout.LayoutParams(	LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT);
		contentLayout.addView(emptyView, params);

		dbHelper = PlayInfoDbHelper.getInstance(context);
		database = dbHelper.getDatabase();		
		listView = (ListView) contentView.findViewById(ViewIds.lv_in_data);
		listView.setOnTouchListener(new FileExplorerTouchListener(this));
		listView.setEmptyView(emptyView);

		backButton = (ImageButton) contentView
				.findViewById(ViewIds.btn_back);
		backButton.setOnClickListener(new FileExplorerClickListener(this));
		backButton.setVisibility(View.GONE);
		
		// For any country code other than kr, the back button gets 15 dp of padding on the right
		// and bottom, for example 30 px at density 2.0.
		if(!(PlayerSettings.getCountryCode(context)).equalsIgnoreCase("kr")){
			backButton.setPadding(0, 0, (int)(15 * displayMetrics.density), (int)(15 * displayMetrics.density));
		}

		gridView = (StaggeredGridView) contentView.findViewById(ViewIds.stgv_in_data);
		gridView.setEmptyView(emptyView);

		// 이전 값을 가져와야 함
		viewMode = PlayerSettings.getFileShowMode(context);
		if (viewMode == 0) {
			adapter = new FileListAdapter(context,LayoutResources.item_file_listview, database);
			adapter.setThumbnailListener(progressListener);
			listView.setAdapter(adapter);
			listView.setVisibility(View.VISIBLE);
		} else {
			adapter = new FileListAdapter(context, LayoutResources.item_file_staggeredgridview, database);
			adapter.setThumbnailListener(progressListener);
			gridView.setAdapter(adapter);
			gridView.setVisibility(View.VISIBLE);
		}

		// Root marker. refreshList and isInSubfolder treat "/" as the folder list and any other
		// value as an open folder.
		currentPath = "/";
		
		hintView = (TextView) contentView.findViewById(ViewIds.view3);
		// 즐겨찾기 탭
		if (getActivity().getIntent() != null) {
			// An intent_start_fragment value of 1 switches to favorites. BROWSE_MODE_CLOUD then
			// selects the favorites query and menu, and the adapter is told to remove rows when
			// they are unchecked.
			if (getActivity().getIntent().getIntExtra("intent_start_fragment", -1) == 1) {
				pathView.setVisibility(View.GONE);
				browseMode = BROWSE_MODE_CLOUD;
				favoritesMode = true;
				adapter.setRemoveOnUncheck(favoritesMode);
				hintView.setVisibility(View.GONE);
			}
		}
		
		// 그려진 리스트 표시
		refreshList();

		// 데이타 조회나 저장시 표시될 프로그레스 팝업을 위해 별도로 생성
		progressPopup = new ProgressPopup(context, PopupSize.Normal);
		// The popup is 35 dp square at the bottom right with 10 dp margins. At density 3.0 that is
		// 105 px and 30 px.
		RelativeLayout.LayoutParams params1 = new RelativeLayout.LayoutParams(
				(int)(35 * displayMetrics.density), (int)(35 * displayMetrics.density));
		params1.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM, RelativeLayout.TRUE);
		params1.addRule(RelativeLayout.ALIGN_PARENT_RIGHT, RelativeLayout.TRUE);
		params1.bottomMargin = (int) (10 * displayMetrics.density);
		params1.rightMargin = (int)(10 * displayMetrics.density);
		rootLayout.addView(progressPopup, params1);
		progressPopup.bringToFront();
		progressPopup.setProgressStatus(false);

		// Starts the scanner with useCache true and isAutoPlay false. It sends 4101, so the popup
		// shows while the scan runs.
		startSdCardScan(true,false);
	}
	
	/**
	 * Opens the long-click chooser for one item. It picks the subtitle or the file option array,
	 * plus an enabled-flags list; a null list is passed when no rule below applies.
	 */
	private void showLongClickDialog(BaseFileInfo selectedFile, boolean isTablet) {
		this.selectedFile = selectedFile;

		boolean isSubtitle = CommonUtil.isSubtitleFile(context, this.selectedFile.getName());
		int resId = isSubtitle ? ArrayResIds.array_longclick_subtitle_file	: ArrayResIds.array_longclick_file;
		String currentLanguage = CommonUtil.getCurrentLanguage();
		ArrayList<Boolean> enabledList = null;
		
		// For country codes other than kr with language en or ja, the first four options are
		// enabled and the fifth is disabled.
		if(!(PlayerSettings.getCountryCode(context)).equalsIgnoreCase("kr")){

			if(currentLanguage.equals("en")){			
				enabledList = new ArrayList<Boolean>();
				enabledList.add(true);		
				enabledList.add(true);
				enabledList.add(true);
				enabledList.add(true);
				enabledList.add(false);
			}else if(currentLanguage.equals("ja")){			
				enabledList = new ArrayList<Boolean>();
				enabledList.add(true);		
				enabledList.add(true);
				enabledList.add(true);
				enabledList.add(true);	
				enabledList.add(false);
			}
		}
		
		// When isTablet is true, this list replaces any language-based one. Type 2 enables options
		// 1, 3 and 4, and any other type enables 1, 3, 4 and 5. Option 2 is disabled in both.
		switch (selectedFile.getFileType()) {
		// 폴더
		case 2:				
			if (isTablet){
				enabledList = new ArrayList<Boolean>();
				enabledList.add(true);		
				enabledList.add(false);
				enabledList.add(true);
				enabledList.add(true);			
				enabledList.add(false);
			}

			break;		
		default:
			if (isTablet){
				enabledList = new ArrayList<Boolean>();
				enabledList.add(true);		
				enabledList.add(false);
				enabledList.add(true);
				enabledList.add(true);			
				enabledList.add(true);
			}
			break;
		}
	
		// The chooser answers through downloadListener with REQUEST_CODE_LONG_CLICK.
		FragmentDialogChooser dialog = FragmentDialogChooser.newInstance(
				downloadListener, REQUEST_CODE_LONG_CLICK, selectedFile.getName(), resId, enabledList);
		dialog.show(getFragmentManager(), "DIALOG_CHOOSER_LONG_CLICK");
	}

	/**
	 * 화면에 표시할 편집값을 보여주는 화면. 실제적인 rename은 콜백에서 처리
	 */
	void showRenameDialog(final BaseFileInfo file) {
		Logger.error("", "JKL  rename path = " + file.getAbsolutePath());
		// On API 19 and later, a path containing external_SD or extSdCard shows a no-access notice
		// and stops here. Below 19, checkExternalSdAccess returns false and the rename goes ahead.
		// The dialog shows the name without its extension.
		if((file.getAbsolutePath().contains("external_SD") || file.getAbsolutePath().contains("extSdCard")) && checkExternalSdAccess()) {
			return;
		}
		int resId = (file.getFileType() == 2)	? StringResourceIds.TITLE_RENAME_FOLDER	: StringResourceIds.TITLE_RENAME_FILE;
		renameText = CommonUtil.stripExtension(file.getName());
		FragmentDialogEditText dlg = FragmentDialogEditText.newInstance(chooserCallback,REQUEST_CODE_RENAME, resId,0,renameText);	
		dlg.show(getFragmentManager(), "DIALOG_EDITTEXT_RENAME");
	}

	/**
	 * URL을 입력 받기 위한 화면 호출
	 */
	final void showUrlDialog() {
		// The entered text comes back to chooserCallback with REQUEST_CODE_URL.
		FragmentDialogEditText dlg = FragmentDialogEditText.newInstance(
				chooserCallback,
				REQUEST_CODE_URL,
				StringResourceIds.TITLE_URL_OPEN,
				StringResourceIds.txt_url_example
				);
		dlg.show(getFragmentManager(), "DIALOG_EDITTEXT_URL");
	}
	
	/**
	 * Opens the info screen for a row. Type 1 rows become folders and type 0 rows become files; an
	 * unreadable type yields no item, so nothing opens. Both screens return under the media_info
	 * code, so a RESULT_OK reloads the list.
	 */
	void openItem(int position) {
		BaseFileInfo selectedFile = null;
		int nType = getItemType(position);
		if (nType == 1) {
			selectedFile = getFolderItem(position);
		} else if (nType == 0) {
			selectedFile = getFileItem(position);
		}

		if (selectedFile != null) {
			// 폴더 클릭
			if (selectedFile.getFileType() == 2) {
				launchingActivity = true;
				Intent folderIntent = new Intent(context,
						GFolderInfoActivity.class);
				folderIntent.addFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);

				// The folder screen receives the row's database id, not a path, under the file
				// path key.
				folderIntent.putExtra(
						getString(StringResourceIds.KEY_FILE_PATH),
						selectedFile.getSelectedIndex());
				startActivityForResult(folderIntent, PageType.media_info.getCode());
				getActivity().overridePendingTransition(AnimResIds.fade_in, AnimResIds.fade_out);
			}
			// 미디어파일 클릭
			else {
				launchingActivity = true;
				Intent mediaIntent = new Intent(context,
						GMediaInfoActivity.class);
				mediaIntent.addFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);

				mediaIntent.putExtra(getString(StringResourceIds.KEY_FILE_PATH),
						selectedFile.getAbsolutePath());
				startActivityForResult(mediaIntent, PageType.media_info.getCode());
				getActivity().overridePendingTransition(AnimResIds.fade_in,
						AnimResIds.fade_out);
			}

		}
	}

	/**
	 * 해당 URL을 재생
	 * 
	 * @param url
	 */
	void playUrl(String url) {
		Intent intent = new Intent("com.fenmevik.gomplayer.PLAY_VIDEO");
		intent.addFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);
		intent.setDataAndType(Uri.parse(url), "video/*");
		intent.putExtra("single_run", false);
		intent.putExtra("intent_call_fragment",
				0);

		// queryIntentActivities checks that some activity handles the custom action before
		// starting it. An unhandled URL therefore shows a toast instead of failing with
		// ActivityNotFoundException.
		PackageManager manager = context.getPackageManager();
		List<ResolveInfo> list = manager.queryIntentActivities(intent, 0);
		if (list != null && list.size() > 0) {
			startActivityForResult(intent, PageType.player.getCode());
		} else {
			Toast.makeText(context, StringResourceIds.NOT_URL_REGIX, Toast.LENGTH_SHORT).show();
		}
	}

	/**
	 * Handles a tap in two modes. In normal mode (20), a type 2 item opens that folder inside this
	 * list and a type 1 non-subtitle item is played. In edit mode, the row's check flag is set to
	 * checked unless str is the external storage path or isProgressing is true.
	 */
	final void onItemClick(int position, boolean isProgressing, boolean checked,String str) {
		if (listEditMode == 20) {
			// A tap within CLICK_INTERVAL_MS of the last accepted one is dropped. With a tap at
			// 1000 ms, one at 1200 ms is ignored and one at 1300 ms is taken.
			if (SystemClock.elapsedRealtime() - lastClickTime < CLICK_INTERVAL_MS) {
				return;
			}
			lastClickTime = SystemClock.elapsedRealtime();

			BaseFileInfo selectedFile = null;
			// Unlike openItem, an unreadable type (-1) still falls back to getFileItem.
			int nType = getItemType(position);
			if (nType == 1) {
				selectedFile = getFolderItem(position);
			} else if (nType == 0) {
				selectedFile = getFileItem(position);
			} else if (nType == -1) {
				selectedFile = getFileItem(position);
			}

			if (selectedFile != null) {
				// 폴더 클릭
				if (selectedFile.getFileType() == 2) {
					String dirPath = "";
					// A failed lookup leaves currentPath as it was. The back button is then set
					// from currentPath: visible for any folder other than the root.
					try {
						dirPath = adapter.getItem(position)
								.getThumbnailPath();
						
						
						currentPath = dirPath;
						loadDirectory(dirPath);
					} catch (Exception e) {

					}

					if (currentPath.equals("/")) {
						backButton.setVisibility(View.GONE);
					} else {
						backButton.setVisibility(View.VISIBLE);
					}
					pathView.setText(dirPath);
					pathView.setVisibility(View.VISIBLE);
					
					// After the database list is shown, the media-info scan is limited to this
					// folder.
					scanFolder(dirPath);
				}
				// 미디어파일 클릭
				else if (selectedFile.getFileType() == 1) {
					// Subtitle files are never played from here.
					if(!CommonUtil.isSubtitleFile(context, selectedFile.getAbsolutePath())) {
						
						// The codec check runs only when getUseOutCodec returns 0.
						if(PlayerSettings.getUseOutCodec(AppContext.getContext()) == 0){
							
							// 지원되지 않는 오디오 코덱(AC3, DTS 등) 포함 여부
							boolean isExtendCodec = false;
							
							
							if(database != null){
								
								VideoFileInfo retFile = DbUtil.getFileWithCodecsByPath(database, selectedFile.getAbsolutePath()); 
								CodecInfo vCodecInfo = (retFile != null) ? retFile.getVideoStream() : null;
								
								if(vCodecInfo != null){						
									String codecName = vCodecInfo.getCodecName();
									
									Logger.debug(LOG_TAG, "decoding__ fileclick _ getVideoCodec = "+codecName);
										
									
								}
								
								if(retFile != null){
									if(retFile.getAudioStreams() != null){
										for (CodecInfo codec : retFile.getAudioStreams()) {
											String codecName = codec.getCodecName();
											
											Logger.debug(LOG_TAG, "decoding__ fileclick _ getAudioCodec = "+codecName);
											
											// Any audio stream named unknown, ac3, eac3, dca, dts
											// or truehd, compared without case, sets the flag and
											// ends the loop.
											if("unknown".equalsIgnoreCase(codecName) || "ac3".equalsIgnoreCase(codecName) || "eac3".equalsIgnoreCase(codecName)
													|| "dca".equalsIgnoreCase(codecName) || "dts".equalsIgnoreCase(codecName) || "truehd".equalsIgnoreCase(codecName)){
												isExtendCodec = true;
												break;
											}
										}
									}
								}
						
							}
												
							
							// The toast only warns; playback starts in either case.
							if(isExtendCodec && PlayerSettings.isDisplayNotiDtsac3(context)){														
								Toast.makeText(context, StringResourceIds.toast_not_support_ac3_dts, Toast.LENGTH_SHORT).show();
							}
							
						}
						
						// After playback starts, the path and parent name are stored as the last
						// played item.
						playFile(selectedFile.getAbsolutePath());
						GlobalDataStore dataStore = GlobalDataStore.getInstance(context);
						dataStore.saveLastPlay(selectedFile.getAbsolutePath(), selectedFile.getParentName());
					}
					
					
				}
			}
		} else {
			if (str == null || !AppConstants.EXTERNAL_STORAGE_PATH.equals(str)) {
				if (!isProgressing) {
					// 선택모드 변경 부분
					adapter.onSetCheckFlag(position, checked);					
					adapter.notifyDataSetChanged();				
				}
			}
		}
	}

	/**
	 * Always returns true, so the long tap is consumed even in edit mode, where it does nothing.
	 * In normal mode it stores the position in selectedIndex and opens the chooser, passing
	 * isEditMode on as the chooser's isTablet flag.
	 */
	public boolean onItemLongClick(int position, boolean isEditMode, boolean checked, String str) {
		if (listEditMode == 20) {
			BaseFileInfo selectedFile = null;
			int nType = getItemType(position);
			if (nType == 1) {
				selectedFile = getFolderItem(position);
			} else if (nType == 0) {
				selectedFile = getFileItem(position);
			} else if (nType == -1) {
				selectedFile = getFileItem(position);
			}
			if (selectedFile != null) {
				this.selectedFile = null;
				selectedIndex = position;
				showLongClickDialog(selectedFile, isEditMode);
			}
		}

		return true;
	}

	/**
	 * Starts the player for one path with single_run false and the favorites flag. The player
	 * result comes back under the player page code.
	 */
	public void playFile(String selectedFile) {
		launchingActivity = true;
		Intent playIntent = new Intent(context, GPlayerActivity.class);
		playIntent.addFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);
		playIntent.putExtra(getString(StringResourceIds.KEY_FILE_PATH), selectedFile);

		playIntent.putExtra("single_run", false);
		playIntent.putExtra(getString(StringResourceIds.KEY_FAVORITES_LIST), favoritesMode);
		startActivityForResult(playIntent, PageType.player.getCode());
	}
	
	
	/**
	 * Opens the subtitle download page for a row's path. It is started without a result, and the
	 * extra key is the literal KEY_FILEPATH, not the resource key used elsewhere.
	 */
	void openSubtitleDownload(int position) {
		BaseFileInfo selectedFile = null;
		int nType = getItemType(position);
		if (nType == 1) {
			selectedFile = getFolderItem(position);
		} else if (nType == 0) {
			selectedFile = getFileItem(position);
		} else if (nType == -1) {
			selectedFile = getFileItem(position);
		}

		if (selectedFile != null) {

			Intent downloadIntent = new Intent(context,
					GSubtitleDownloadWebView.class);
			downloadIntent.addFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);
			downloadIntent.putExtra("KEY_FILEPATH",
					selectedFile.getAbsolutePath());
			startActivity(downloadIntent);
		}	
	}
	
	/**
	 * 로딩창 표시를 위한 핸들러
	 * 
	 * @param msg
	 */
	void handleLoadingMessage(Message msg) {
		// Messages that arrive after the fragment is detached are ignored.
		if (!isAdded()) {
			return;
		}

		// loadingCount counts overlapping busy tasks: 4101 adds one, and 4102 removes one without
		// going below 0. An extra 4102 from stopMediaInfoScan with nothing running keeps the count
		// at 0. Example: two 4101 messages then one 4102 leave 1, so the popup stays visible.
		switch (msg.what) {
		case 4101:
			loadingCount++;
			break;

		case 4102:
			loadingCount--;
			if (loadingCount < 0) {
				loadingCount = 0;
			}
			break;
		}

		// Any code other than 4101 is logged as a hide.
		String str = (msg.what == 4101) ? "SHOW_LOADINGVIEW" : "HIDE_LOADINGVIEW";

		Logger.debug(LOG_TAG, str + " : " + loadingCount);

		if (progressPopup == null) {
			return;
		}

		if (loadingCount > 0) {
			progressPopup.setProgressStatus(true);
		} else {
			progressPopup.setProgressStatus(false);
		}
	}

	/**
	 * 일반적인 주 화면 핸들러
	 * 
	 * @param msg
	 */
	void handleMessage(Message msg) {
		// Like handleLoadingMessage, it drops messages that arrive after detach.
		if (!isAdded()) {
			return;
		}
		switch (msg.what) {
		case 300:
			if (context != null) {
				refreshList();
			}
			break;
		// 리스트를 정상 화면으로 복귀시키고, 뷰와 관련된 설정값을 재설정.
		case 4097:
			if (context != null) {
				loadPreferences();
				// IsSetNormal defaults to true, and an empty message carries an empty Bundle. Only
				// a sender that stores false keeps edit mode.
				refreshViewMode(msg.getData() != null ? msg.getData().getBoolean("IsSetNormal", true) : true );
			}
			break;
		// MediaInfo를 갱신.
		case 4098:
			if (context != null) {
				// Inside a folder only that folder is rescanned; at the root the full media-info
				// scan runs.
				if (isInSubfolder()) {
					scanFolder(currentPath);
				} else {
					startMediaInfoScan();
				}
			}
			break;
		case 4100:
			backPressCount = MODE_NONE;
			break;
		}
	}

	/**
	 * Reuses the current scanner or makes one, and sends 4101 so the busy popup shows. It then
	 * starts the scan with scanListener, passing both flags through unchanged.
	 */
	private void startSdCardScan(boolean useCache,boolean isAutoPlay) {
		Logger.info(LOG_TAG, "onScanSDcard");

		if (movieScanner == null) {
			movieScanner = new MovieScanner(context);
		}

		if (loadingHandler != null) {
			loadingHandler.sendEmptyMessage(4101);
		}
		
		movieScanner.startScan(scanListener, useCache, isAutoPlay);
	}

	/**
	 * 리스트 편집 모드를 설정하고 그에 맞게 화면을 갱신
	 * 
	 * @param mode
	 */
	private void setListEditMode(int mode) {
		// Stores the mode and pushes it to the adapter. Mode 21 hides the path and back button and
		// builds the action buttons, with upload only inside a folder. Any other mode shows them
		// again inside a folder, hides the path at the root, and clears allSelected. Nothing
		// changes when there is no adapter.
		listEditMode = mode;

		if (adapter != null) {
			adapter.setListEditMode(listEditMode);
			adapter.notifyDataSetChanged();

			if (listEditMode == 21) {
				pathView.setVisibility(View.GONE);
				backButton.setVisibility(View.GONE);
				setupActionButtons(isInSubfolder());
				
				
			} else {
				if (isInSubfolder()) {
					backButton.setVisibility(View.VISIBLE);
					pathView.setVisibility(View.VISIBLE);
				} else {
					pathView.setVisibility(View.GONE);
				}

				allSelected = false;
			}
		}
	}
	
	/**
	 * 폴더 내 목록 리스트를 갱신 한다.
	 */
	public void refresh(boolean useCache) {
		Logger.info(LOG_TAG , "refresh  : " + System.currentTimeMillis());

		// Drops the running scanner and clears needsRescan, so later media-info scans query the
		// database again. It then starts a fresh scanner.
		if (movieScanner != null) {
			movieScanner.stopScan();
			movieScanner = null;
		}

		needsRescan = false;
		startSdCardScan(showSubtitle, useCache);
	}

	/**
	 * Does nothing while external storage is not mounted. If the saved show mode differs from
	 * viewMode, the old adapter is cleared and recycled, and a new list or grid adapter is
	 * attached with the other view hidden. The list is then refilled and, if resetAction is true,
	 * put back in normal mode. Example: saved mode 1 with viewMode 0 builds a grid adapter and
	 * hides the list.
	 */
	public void refreshViewMode(boolean resetAction) {
		if(CommonUtil.isExternalStorageMounted()) {
			if (PlayerSettings.getFileShowMode(context) != viewMode) {
				viewMode = PlayerSettings.getFileShowMode(context);
	
				if (adapter != null) {
					adapter.clear();
					adapter.recycle();
				}
	
				if (viewMode == 0) {
					adapter = new FileListAdapter(context, LayoutResources.item_file_listview, database);
					adapter.setThumbnailListener(progressListener);
					listView.setAdapter(adapter);
					listView.setVisibility(View.VISIBLE);
					gridView.setVisibility(View.GONE);
				} else if (viewMode == 1) {
					adapter = new FileListAdapter(context, LayoutResources.item_file_staggeredgridview, database);
					adapter.setThumbnailListener(progressListener);
					gridView.setAdapter(adapter);
					gridView.setVisibility(View.VISIBLE);
					listView.setVisibility(View.GONE);
				}
			}
			refreshList();
			if (resetAction) {
				setListEditMode(20);
			}
		}
	}

	/**
	 * DB의 내용을 가져와서 리스트 뷰에 표시. 전체 리스트
	 */
	private void startMediaInfoScan() {
		// Runs the full media-info scan sorted by the current column; with needsRescan set it only
		// calls onComplete. A scan whose cursor count is 0 sets needsRescan and completes at once,
		// so later scans skip the database until refresh clears the flag.
		stopMediaInfoScan();
		
		if(needsRescan) {
			scanCallback.onComplete();
		} else {
			mediaInfoScanManager = new MediaInfoScanManager(context);
			String strOrder = getSortColumn();
			int cursorCount = mediaInfoScanManager.startScan(scanCallback, strOrder);
			if(cursorCount == 0) {
				needsRescan = true;
				scanCallback.onComplete();
			}
		}
	}

	/**
	 * DB의 내용을 가져와서 리스트 뷰에 표시. 현재 폴더만
	 * 
	 * @param currentPath
	 */
	private void scanFolder(String currentPath) {
		// Works like startMediaInfoScan for one folder, but its result count is not checked, so it
		// never sets needsRescan.
		stopMediaInfoScan();

		if(needsRescan) {
			scanCallback.onComplete();
		} else {
			mediaInfoScanManager = new MediaInfoScanManager(context);
			String strOrder = getSortColumn();
			mediaInfoScanManager.startScanInPath(scanCallback, currentPath, strOrder);
		}
	}

	/**
	 * Always sends 4102, even when no scan runs; handleLoadingMessage keeps the count from going
	 * below 0. It then stops and drops the current manager.
	 */
	private void stopMediaInfoScan() {
		if (loadingHandler != null) {
			loadingHandler.sendEmptyMessage(4102);
		}

		if (mediaInfoScanManager != null) {
			mediaInfoScanManager.stop();
			mediaInfoScanManager = null;
		}
	}
	
	/**
	 * On API 19 (KITKAT) and later, shows a notice about external SD access and returns true so
	 * the caller stops. On earlier versions it shows nothing and returns false.
	 */
	private boolean checkExternalSdAccess() {
		boolean isDlgShown = false;
		if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.KITKAT) {
			FragmentDialogConfirm dlg = FragmentDialogConfirm.newInstance(
					null, 0,
					StringResourceIds.title_no_access_external_sdcard,
					StringResourceIds.noti_no_access_external_sdcard,
					-1,
					StringResourceIds.dialog_ok);
			dlg.show(getFragmentManager(), "");
			isDlgShown = true;
		}
		return isDlgShown;
	}
	
	/**
	 * 리스트 항목 선택 시 삭제 확인 화면을 보여주기 위한 면
	 * 
	 * @param checkedIndexes
	 */
	void showDeleteConfirm(long[] checkedIndexes) {

		// An empty array returns at once. Each selected path is then gathered, and a path on
		// external_SD or extSdCard aborts the whole delete on API 19 and later.
		if (checkedIndexes != null && checkedIndexes.length <= 0) {
			return;
		}

		// multiselect일 경우 팝업 메시지를 뿌려야 함.
		ArrayList<String> deleteFiles = new ArrayList<String>();
		// fileType ends as the last item's type. In a mixed selection the last item decides
		// between the folder and file wording, and only the file wording can add subtitles.
		int fileType = 2;
		for (long i : checkedIndexes) {
			BaseFileInfo selectedFile = null;
			int nType = getItemType((int) i);
			if (nType == 1) {
				selectedFile = getFolderItem((int) i);
			} else if (nType == 0) {
				selectedFile = getFileItem((int) i);
			} else if (nType == -1) {
				selectedFile = getFileItem((int) i);
			}
			String str = selectedFile.getAbsolutePath();
			if((str.contains("external_SD") || str.contains("extSdCard")) && checkExternalSdAccess()) {
				return;
			}			
			deleteFiles.add(selectedFile.getAbsolutePath());
			fileType = selectedFile.getFileType();
		}
		
		String title = "";
		String message = "";
		boolean hasSubtitles = false;
		
		if (fileType == 2) {
			title = getString(StringResourceIds.TITLE_DELETE_FOLDER);
			message = getString(StringResourceIds.dlg_delete_directories_info);
		} else {
			title = getString(StringResourceIds.TITLE_DELETE_FILE);
			message = getString(StringResourceIds.dlg_delete_files_info);
			
			hasSubtitles = PlayerSettings.isDeleteSubtitleFileTogether(context);
		}
		
		StringBuilder dialogBuilder = new StringBuilder();
		int deleteFileCount = deleteFiles.size();
		// Names are joined with a comma and space, with none after the last name.
		for (int i = 0; i < deleteFileCount; i++) {
			dialogBuilder.append(CommonUtil.getFileName(deleteFiles.get(i))).append(i == deleteFileCount - 1 ? "" : ", ");
		}
		
		boolean isFirst = true;
		// For each selected non-subtitle file, subtitle files found beside it and the subtitle
		// stored for it in the database are added unless already listed. The first extra name
		// follows a line with +. Example: deleting videos A and B where only A has subtitle S
		// gives A, B, then a line with +, then S.
		if (hasSubtitles) {
			String fileToDelete = null;
			ArrayList<String> subtitlePaths = null;
			String selectedSubtitle = null;
			// The bound is fixed before subtitles are added, so added subtitle paths are not
			// searched again.
			for (int i = 0; i < deleteFileCount; i++) {
				fileToDelete = deleteFiles.get(i);
				if (!CommonUtil.isSubtitleFile(context, fileToDelete)) {
					subtitlePaths = CommonUtil.findSubtitleFiles(fileToDelete);
					selectedSubtitle = DbUtil.getSubtitlePathByPath(database, fileToDelete);
					for (String subtitlePath : subtitlePaths) {
						if (!deleteFiles.contains(subtitlePath)) {
							if (isFirst) {
								dialogBuilder
										.append("\n")
										.append("+")
										.append("\n")
										.append(CommonUtil.getFileName(subtitlePath));
								isFirst = false;
							} else {
								dialogBuilder
										.append(", ")
										.append(CommonUtil.getFileName(subtitlePath));
							}

							deleteFiles.add(subtitlePath);
						}
					}

					if (!TextUtils.isEmpty(selectedSubtitle) && !deleteFiles.contains(selectedSubtitle)) {
						if (isFirst) {
							dialogBuilder
									.append("\n")
									.append("+")
									.append("\n")
									.append(CommonUtil.getFileName(selectedSubtitle));
							isFirst = false;	
						} else {
							dialogBuilder
									.append(", ")
									.append(CommonUtil.getFileName(selectedSubtitle));
						}
						
						deleteFiles.add(selectedSubtitle);
					}						
				}
			}
		}

		FragmentDialogConfirm dlg = FragmentDialogConfirm.newInstance(
				chooserCallback,
				REQUEST_CODE_DELETE,
				title,
				message,
				StringResourceIds.dialog_cancel,
				StringResourceIds.dialog_ok);
		
		// The final path list, including added subtitles, is stored in the dialog's bundle under
		// "deleteFiles". If getArguments() returns null, the dialog carries no list.
		Bundle checkedFile = dlg.getArguments();
		if (checkedFile != null) {
			checkedFile.putStringArrayList("deleteFiles", deleteFiles);
			dlg.setArguments(checkedFile);
		}
		
		String deleteItem = dialogBuilder.toString();		
		// The list of names is shown as the sub-description, separate from the message.
		dlg.setSubDescription(deleteItem);
		
		dlg.show(getFragmentManager(), "DIALOG_CONFIRM_ALERT_DELETE");
	}

	/**
	 * 선택된 파일들을 이동하기 위해 폴더 선택 화면을 띄움
	 * 
	 * @param checkedIndexes
	 */
	private void openFinderForMove(long[] checkedIndexes) {
		// Collects the absolute paths of the checked rows and opens GFinderActivity at the
		// external storage root. The move result comes back under the file_move code. Null or
		// empty input starts nothing.
		String[] selectedFiles = null;

		if (checkedIndexes != null && checkedIndexes.length > 0) {
			BaseFileInfo selectedFile = null;
			int nType = getItemType((int) checkedIndexes[0]);
			if (nType == 1) {
				selectedFile = getFolderItem((int) checkedIndexes[0]);
			} else if (nType == 0) {
				selectedFile = getFileItem((int) checkedIndexes[0]);
			} else if (nType == -1) {
				selectedFile = getFileItem((int) checkedIndexes[0]);
			}

			if (checkedIndexes != null) {
				selectedFiles = new String[checkedIndexes.length];
				for (int i = 0; i < checkedIndexes.length; i++) {
					selectedFile = null;
					nType = getItemType((int) checkedIndexes[i]);
					if (nType == 1) {
						selectedFile = getFolderItem((int) checkedIndexes[i]);
					} else if (nType == 0) {
						selectedFile = getFileItem((int) checkedIndexes[i]);
					} else if (nType == -1) {
						selectedFile = getFileItem((int) checkedIndexes[i]);
					}
					selectedFiles[i] = selectedFile.getAbsolutePath();
				}
			}

			launchingActivity = true;
			Intent intent = new Intent(context, GFinderActivity.class);
			intent.addFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);
			intent.putExtra(getString(StringResourceIds.KEY_FILE_PATH),
					AppConstants.EXTERNAL_STORAGE_PATH);
			intent.putExtra(getString(StringResourceIds.KEY_FILE_PATH_ARRAY),
					selectedFiles);
			startActivityForResult(intent, PageType.file_move.getCode());
		}
	}

	/**
	 * 클라우드 업로드 처리
	 * 
	 * @param checkedIndexes
	 */
	void confirmUpload(long[] checkedIndexes) {
		// When CommonUtil.isMobileNetworkActive reports true, the upload waits for a confirm
		// dialog whose message depends on the 3G notification setting. The dialog's arguments keep
		// that setting as canUseMobile and the positions as selectIndexes. Otherwise the upload
		// starts at once. Null or empty input does nothing.
		if (checkedIndexes != null && checkedIndexes.length > 0) {
			boolean dropMessage = PlayerSettings.isUse3gNotification(context);
			if (CommonUtil.isMobileNetworkActive(AppContext.getContext())) {
				FragmentDialogConfirm dlg = FragmentDialogConfirm
						.newInstance(
								chooserCallback,
								REQUEST_CODE_3G,
								StringResourceIds.dialog_common_title,
								dropMessage ? StringResourceIds.txt_3g_notification_msg_use : StringResourceIds.txt_3g_notification_msg_not_use);
				Bundle mStore = dlg.getArguments();
				mStore.putBoolean("canUseMobile", dropMessage);
				mStore.putLongArray("selectIndexes", checkedIndexes);
				dlg.show(getFragmentManager(),
						"DIALOG_CONFIRM_ALERT_3G");

			} else {
				startUpload(checkedIndexes);
			}
		}
	}

	/**
	 * 업로드 화면을 보여줌
	 * 
	 * @param checkIndexes
	 */
	void startUpload(long[] checkIndexes) {
		// Builds one upload TransferItem per checked row, with its name, path, current time and
		// parent name, then opens GUploadActivity. Returning from it re-applies the view mode
		// through UPLOAD_REQUEST_CODE. The parent name comes from the row's language field, which
		// populateList fills from the thumbnail column for type 0 rows.
		ArrayList<TransferItem> items = new ArrayList<TransferItem>();
		for (long i : checkIndexes) {
			int nType = getItemType((int) i);
			BaseFileInfo selectedFile = null;
			if (nType == 1) {
				selectedFile = getFolderItem((int) i);
			} else if (nType == 0) {
				selectedFile = getFileItem((int) i);
			} else if (nType == -1) {
				selectedFile = getFileItem((int) i);
			}
			TransferItem item = new TransferItem(TransferItem.CloudType.DROPBOX,
					TransferItem.TransferType.UPLOAD, selectedFile.getName(),
					selectedFile.getAbsolutePath(),
					System.currentTimeMillis(), null,
					selectedFile.getParentName());
			items.add(item);
		}

		Intent googleDriveIntent = new Intent(context, GUploadActivity.class);
		googleDriveIntent.putExtra("Transfer_Item", items);
		startActivityForResult(googleDriveIntent, UPLOAD_REQUEST_CODE);
	}

	/**
	 * Apply the search filter to the cursor.
	 * 
	 * @param filter
	 *            The search criteria to apply.
	 */
	public void onSearchTextChanged(String filter) {
		// The path line is hidden while a filter is active. When the filter is cleared, it shows
		// again only inside a folder.
		applySearch(filter);
		if (filter == null || filter.length() == 0) {
			if(isInSubfolder()) {
				pathView.setVisibility(View.VISIBLE);
			} else {
				pathView.setVisibility(View.GONE);
			}
		} else {
			pathView.setVisibility(View.GONE);
		}
	}

	/**
	 * 하위 폴더에 있으면 루트 경로로 돌아간다.
	 */
	public boolean goUpFolder() {
		// Inside any folder it returns straight to the root list rather than one level up, reruns
		// the full media-info scan and returns true. At the root it returns false, so navigateBack
		// can start the exit check. Without a database, currentPath stays unchanged but the path
		// line still hides.
		if (isInSubfolder()) {
			if (!currentPath.equals("/")) {
				if (database != null) {
					backButton.setVisibility(View.GONE);
					browseMode = BROWSE_MODE_LOCAL;
					currentPath = "/";
					refreshList();
				}
			}
			pathView.setVisibility(View.GONE);

			startMediaInfoScan();

			return true;
		}

		return false;
	}

	/**
	 * 슬립 요청 여부에 따라 화면 밝기를 설정
	 */
	public void updateBrightness() {
		// A brightness of 0 is the darkest window level, and -1 (BRIGHTNESS_OVERRIDE_NONE) hands
		// control back to the system setting. Nothing happens without an activity.
		if (getActivity() != null) {
			Window window = getActivity().getWindow();
			WindowManager.LayoutParams lp = window.getAttributes();

			if (sleepRequested) {
				lp.screenBrightness = 0;
			} else {
				// Default brightness
				lp.screenBrightness = -1;
			}

			window.setAttributes(lp);
		}
	}

	/**
	 * On every configuration change the grid gets 2 columns in portrait and 3 in landscape.
	 */
	@Override
	public void onConfigurationChanged(Configuration newConfig) {
		super.onConfigurationChanged(newConfig);
		int orientation = newConfig.orientation;
		gridView.setColumnCountPortrait(2);
		gridView.setColumnCountLandscape(3);
	}

	/**
	 * 현재 위치 한 단계 아래 있는 리스트를 표시
	 * 
	 * @param dirPath
	 */
	private void loadDirectory(String dirPath) {
		// Lists one folder's files sorted by the current column, including subtitle files only
		// when showSubtitle is set. A null or empty path, or no database, leaves the list
		// unchanged.
		if (dirPath != null && dirPath.length() > 0 && database != null) {
			String strOrder = getSortColumn();
			Cursor cursor = DbUtil.queryFilesInDirectoryWithCodecs(database, dirPath, strOrder, showSubtitle);
			

			populateList(cursor);
		}
	}

	/**
	 * Turns a cursor into adapter rows. The adapter is cleared first, so a null or empty cursor
	 * leaves an empty list and the empty view shows. Rows whose file no longer exists are passed
	 * to MediaFileUtil.deleteItem, and rows for which hasNoMediaFile returns true are skipped.
	 * Example: three rows with the second file gone show two rows. The cursor is closed on every
	 * path.
	 */
	private void populateList(Cursor cursor) {
		if (adapter != null) {
			adapter.clear();
			ArrayList<PlaybackItem> items = new ArrayList<PlaybackItem>();
			try {
			if (cursor != null && cursor.getCount() > 0) {
				cursor.moveToFirst();
				PlaybackItem item;				
				
				
				while (true) {
					// id; name; mFilePath; mIsCompleted; mPlaytime; mSize;
					// mDuration; mType;
					item = new PlaybackItem();
					// Columns map onto PlaybackItem fields as they stand: filename to filePath,
					// filepath to thumbnailPath, playtime to startTime, filesize to endTime and
					// subtitlepath to title. Other code here reads the fields by those names.
					int type = cursor.getInt(cursor.getColumnIndex("filetype"));
					item.setId(cursor.getLong(cursor.getColumnIndex("_id")));
					item.setFilePath(cursor.getString(cursor.getColumnIndex("filename")));
					item.setThumbnailPath(cursor.getString(cursor.getColumnIndex("filepath")));
					// parseBoolean gives true only for the text true, in any case; null or
					// anything else gives false.
					item.setSelected(Boolean.parseBoolean(cursor.getString(cursor.getColumnIndex("completed"))));
					item.setStartTime(cursor.getLong(cursor.getColumnIndex("playtime")));
					item.setEndTime(cursor.getLong(cursor.getColumnIndex("filesize")));
					item.setDuration(cursor.getLong(cursor.getColumnIndex("duration")));
					item.setTitle(cursor.getString(cursor.getColumnIndex("subtitlepath")));
					item.setType(type);
					// Width, height, rotation and language are filled only for type 0 rows. Other
					// types keep the PlaybackItem defaults.
					if(type == 0){
						item.setWidth(cursor.getInt(cursor.getColumnIndex("width")));
						item.setHeight(cursor.getInt(cursor.getColumnIndex("height")));
						item.setRotation(cursor.getInt(cursor.getColumnIndex("subtitlesize")));
						item.setLanguage(cursor.getString(cursor.getColumnIndex("thumbnail")));
					}
					
					File thubnailFile = new File(item.getThumbnailPath());
					if (thubnailFile.exists()) {
						if (!CommonUtil.hasNoMediaFile(thubnailFile)) {
							items.add(item);
						}
					} else {
						MediaFileUtil.deleteItem(database, item.getThumbnailPath());
					}

					// The cursor is closed at its last row, so the finally block sees it closed
					// and skips a second close.
					if (cursor.isLast()) {
						cursor.close();
						break;
					}

					cursor.moveToNext();
				}
			}
			} finally {
				if (cursor != null && !cursor.isClosed()) {
					cursor.close();
				}
			}

			// All rows reach the adapter in one call, after the cursor is done.
			adapter.addItems(items);
		}
	}

	/**
	 * 현재 브라우징 모드에 따라 리스트를 갱신
	 */
	final void refreshList() {
		// While searching, the stored query is rerun instead of the browse query. In local mode
		// the root shows folder counts and any other path loads that folder. Mode 101 lists all
		// files, BROWSE_MODE_CLOUD lists favorites, and any other mode passes a null cursor, which
		// empties the list.
		if (!searchMode) {
			Cursor cursor = null;
			String	strOrder = getSortColumn();

			switch (browseMode) {			
			case BROWSE_MODE_LOCAL:
				if (currentPath.equals("/")) {
					cursor = DbUtil.queryDirectoryCounts(database, strOrder, showSubtitle);
					populateList(cursor);
				} else {
					loadDirectory(currentPath);
				}
				break;
			case 101:
				cursor = DbUtil.queryFilesSorted(database, strOrder, showSubtitle);
				populateList(cursor);
				break;
			case BROWSE_MODE_CLOUD:
				cursor = DbUtil.queryFavorites(database, strOrder);
				populateList(cursor);
				break;
			default:
				populateList(cursor);
				break;
			}
		} else {	
			Logger.error("", "JKL    changeCursor() searchMode ture!!!!!!!");
			applySearch(searchQuery);
		}
	}

	/**
	 * 정렬 기준 컬럼 이름을 반환
	 * 
	 * @return
	 */
	public String getSortColumn() {
		// Uses modificationdate when sortOrder equals the integer in the second entry of
		// flag_sort_order, and filename for any other value.
		return (sortOrder == Integer.parseInt(getResources().getStringArray(ArrayResIds.flag_sort_order)[1])) ? "modificationdate" : "filename";
	}

	/**
	 * A non-empty filter with a database enters search mode and lists the matches; with no
	 * database it changes nothing. A null or empty filter leaves search mode and refills the
	 * normal list.
	 */
	public void applySearch(String filter) {
		if (filter != null && filter.length() > 0) {
			if (database != null) {
				searchQuery = filter;
				searchMode = true;

				String strOrder = getSortColumn();
				Cursor cursor = DbUtil.searchFiles(database, searchQuery, strOrder, showSubtitle);
				populateList(cursor);
			}
		} else {
			searchQuery = filter;
			searchMode = false;
			refreshList();
		}
	}

	/**
	 * True whenever currentPath is anything but the root marker; searchMode does not change the
	 * result.
	 */
	public boolean isInSubfolder() {
		boolean isSub = false;
		if (!currentPath.equals("/")) {
			isSub = true;
		} else if (searchMode) {
		}

		return isSub;
	}

	/**
	 * Returns the item's type from the given position
	 * 
	 * @param position
	 *            position of the item in the list
	 * @return the item's type, or -1 if it could not be read
	 */
	private int getItemType(int position) {
		// Returns -1 when the row cannot be read, for example for a position past the end or when
		// there is no adapter.
		int returnType = -1;
		try {
			returnType = adapter.getItem(position).getType();
		} catch (Exception e) {

		}
		return returnType;
	}

	/**
	 * Copies a row into a FolderInfo: the id as selected index, the thumbnail path as absolute
	 * path and filePath as name. It returns null only when the adapter is empty. A failed read
	 * returns the object with only the fields set before the failure.
	 */
	private FolderInfo getFolderItem(int position) {
		FolderInfo folder = null;
		if (adapter.getCount() > 0) {
			try {
				folder = new FolderInfo();
				folder.setSelectedIndex((int) adapter.getItem(position).getId());
				folder.setAbsolutePath(adapter.getItem(position).getThumbnailPath());
				folder.setName(adapter.getItem(position).getFilePath());
			} catch (Exception e) {

			}
		}
		return folder;
	}

	/**
	 * Works like getFolderItem, but builds a VideoFileInfo and also copies the language field as
	 * the parent name.
	 */
	private BaseFileInfo getFileItem(int position) {
		VideoFileInfo file = null;
		if (adapter.getCount() > 0) {
			try {
				file = new VideoFileInfo();
				
				file.setSelectedIndex((int) adapter.getItem(position).getId());
				file.setAbsolutePath(adapter.getItem(position).getThumbnailPath());
				file.setName(adapter.getItem(position).getFilePath());
				file.setParentName(adapter.getItem(position).getLanguage());
			} catch (Exception e) {

			}
		}
		return file;
	}

	/**
	 * 그리드에 체크된 항목 위치를 반환
	 * 
	 * @return
	 */
	public long[] getCheckedIndexes() {
		// Converts the adapter's checked positions into a long array, or returns null when nothing
		// is checked. Callers test for null and empty.
		long[] checkedIndexes = null;
		ArrayList<Integer> checkIndexList = adapter.getCheckedItemIndex();
		if (checkIndexList != null && checkIndexList.size() > 0) {
			if (checkIndexList.size() > 0) {
				checkedIndexes = new long[checkIndexList.size()];
				for (int i = 0; i < checkIndexList.size(); i++) {
					checkedIndexes[i] = checkIndexList.get(i);
				}
			}
		}

		return checkedIndexes;
	}

	/* Action Bar 관련 추가 */

	@Override
	public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
		// The menu is rebuilt from scratch each time: the favorites menu in BROWSE_MODE_CLOUD and
		// the file menu otherwise.
		menu.clear();
		if (browseMode == BROWSE_MODE_CLOUD) {
			inflater.inflate(MenuResources.menu_googledrive, menu);	
		} else {			
			inflater.inflate(MenuResources.menu_file, menu);
		}
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		if (item.getItemId() == ViewIds.action_refresh) {
			refresh(true);
		} else if (item.getItemId() == ViewIds.action_search) {
			if(getActivity() instanceof GMainActivity) {
				if(((GMainActivity)getActivity()).searchLayout.getVisibility() == View.VISIBLE) {
					((GMainActivity)getActivity()).setSearchVisible(false);
				} else {
					((GMainActivity)getActivity()).setSearchVisible(true);
				}
			}
			return true;
		} else if (item.getItemId() == ViewIds.action_more) {

			View anchor = getActivity().findViewById(ViewIds.action_more);
			PopupMenu popup = new PopupMenu(getActivity(), anchor);
			popup.inflate(MenuResources.popup_file);
			MenuItem subtitleMenu = popup.getMenu().findItem(ViewIds.action_more_subtitle);
			if(PlayerSettings.isListShowSubtitle(context)) {
				subtitleMenu.setTitle(StringResourceIds.popupmenu_subtitle_hide);
			} else {
				subtitleMenu.setTitle(StringResourceIds.popupmenu_subtitle_display);
			}
			popup.setOnMenuItemClickListener(menuClickListener);
			popup.show();
		}
		return super.onOptionsItemSelected(item);
	}

	@Override
	public boolean onActionItemSelected(ActionMode mode, MenuItem item) {
		boolean isHandled = false;
		if (item.getItemId() == ViewIds.action_close) {
			finishActionMode();
			isHandled = true;
		}
		return isHandled;
	}

	@Override
	public boolean onCreateActionMenu(ActionMode mode, Menu menu) {
		MenuInflater inflater = mode.getMenuInflater();
		inflater.inflate(MenuResources.menu_actionmode_close, menu);
		return true;
	}

	/**
	 * Leaving action mode resets the select-all icon and puts the list back in normal mode.
	 */
	@Override
	public void onActionModeFinished(ActionMode mode) {
		setCloseButtonBackground(DrawableRes.check_selectall_off);
		setListEditMode(20);
	}

	/**
	 * Each prepare of the action menu switches the list into edit mode through setListEditMode,
	 * which rebuilds the bottom buttons.
	 */
	@Override
	public boolean onPrepareActionMenu(ActionMode mode, Menu menu) {
		setTitleResource(StringResourceIds.txt_menu_edit);
		setListEditMode(21);
		return true;
	}

	/**
	 * Button ids follow setupActionButtons. With nothing checked, a toast shows and action mode
	 * stays open. Otherwise the chosen step starts and action mode ends, as it also does for the
	 * cancel button, id 3.
	 */
	@Override
	public void onButtonClicked(int buttonId) {
		if (buttonId == MODE_NONE) {
			// Delete Files
			long[] removes = getCheckedIndexes();
			if (removes != null && removes.length > 0) {
				showDeleteConfirm(removes);
			} else {
				// 선택된 파일이 없습니다.
				Toast.makeText(context, StringResourceIds.optionmenu_edit_non_selected, Toast.LENGTH_SHORT).show();
				return;
			}
		} else if (buttonId == MODE_ONE) {
			// Move
			long[] removes = getCheckedIndexes();
			if (removes != null && removes.length > 0) {
				openFinderForMove(removes);
			} else {
				// 선택된 파일이 없습니다.
				Toast.makeText(context, StringResourceIds.optionmenu_edit_non_selected, Toast.LENGTH_SHORT).show();
				return;
			}
		} else if (buttonId == MODE_TWO) {
			// Upload Files
			long[] removes = getCheckedIndexes();
			if (removes != null && removes.length > 0) {
				confirmUpload(removes);
			} else {
				// 선택된 파일이 없습니다.
				Toast.makeText(context, StringResourceIds.optionmenu_edit_non_selected, Toast.LENGTH_SHORT).show();
				return;
			}
		}

		finishActionMode();
	}

	@Override
	public View.OnClickListener getCloseButtonListener() {
		return new SelectAllClickListener(this);
	}

	/**
	 * Shows the on or off select-all icon to match allSelected.
	 */
	final void updateSelectAllState() {
		if (allSelected) {
			setCloseButtonBackground(DrawableRes.check_selectall_on);
		} else {
			setCloseButtonBackground(DrawableRes.check_selectall_off);
		}
	}

	/**
	 * 편집 모드 하단 버튼 구성
	 */
	private void setupActionButtons(boolean needCloudUpload) {
		// Existing buttons are cleared first, so calling this again never duplicates them. Ids 0
		// to 3 match onButtonClicked, and upload, id 2, is added only when needCloudUpload is
		// true.
		clearButtons();
		
		addButton(createButton(0, getString(StringResourceIds.txt_delete), -1, DrawableRes.background_dove));
		addButton(createButton(1, getString(StringResourceIds.txt_move), -1, DrawableRes.background_dove));
		if (needCloudUpload) {
			addButton(createButton(2, getString(StringResourceIds.txt_cloud_upload), -1, DrawableRes.background_dove));
		}
		addButton(createButton(3, getString(StringResourceIds.dialog_cancel), -1, DrawableRes.background_rose));
	}

}
