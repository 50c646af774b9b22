/*
 * Browses the folders of a cloud storage account through its REST API and queues file downloads,
 * using Volley requests whose replies go to UBoxResponseListener objects tagged with a REQUEST_*
 * code. onResume registers a local broadcast receiver and then, if the network is up and no
 * promotion page is opened, calls refreshList. refreshList reloads the folder on top of pathStack
 * when keys exist and the stack is not empty. Otherwise unbindListeners shows a network dialog,
 * opens the login screen, or sends the usage and root-folder requests. startNo and endNo hold the
 * current 500-row page window. listMode 21 (edit mode) lets the user check items for delete or
 * download, and these actions go through confirm dialogs that answer to confirmCallback.
 */
package com.fenmevik.activities.fragments;

import android.content.BroadcastReceiver;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.res.Configuration;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.support.v4.content.LocalBroadcastManager;
import android.support.v7.view.ActionMode;
import android.support.v7.widget.PopupMenu;
import android.support.v7.widget.PopupMenu.OnMenuItemClickListener;
import android.text.Html;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.android.volley.DefaultRetryPolicy;
import com.android.volley.RequestQueue;
import com.etsy.android.grid.StaggeredGridView;
import com.solnezo.common.base.AbsActionModeFragmentCompat;
import com.solnezo.common.dialog.ChooserCallback;
import com.solnezo.common.dialog.FragmentDialogChooser;
import com.solnezo.common.dialog.FragmentDialogConfirm;
import com.solnezo.common.dialog.SubtitleDownloadListener;
import com.solnezo.common.player.PlayerSettings;
import com.fenmevik.activities.AbBaseActivity;
import com.fenmevik.activities.GNotifyActivity;
import com.fenmevik.activities.GUBoxLoginActivity;
import com.fenmevik.activities.fragments.listener.ListStateListener;
import com.fenmevik.cloud.ubox.UBoxUtil;
import com.fenmevik.cloud.ubox.UBoxVideoFile;
import com.fenmevik.cloud.ubox.list.UBoxListAdapter;
import com.fenmevik.gomplayer.AppContext;
import com.fenmevik.gomplayer.ArrayResIds;
import com.fenmevik.gomplayer.DrawableRes;
import com.fenmevik.gomplayer.LayoutResources;
import com.fenmevik.gomplayer.MenuResources;
import com.fenmevik.gomplayer.StringResourceIds;
import com.fenmevik.gomplayer.ViewIds;
import com.fenmevik.transfer.TransferItem;
import com.fenmevik.transfer.TransferItem.CloudType;
import com.fenmevik.transfer.TransferItem.TransferType;
import com.fenmevik.transfer.TransferService;
import com.fenmevik.utils.CommonUtil;
import com.fenmevik.utils.Logger;
import com.fenmevik.volley.CharsetStringRequest;

import java.util.ArrayList;
import java.util.Stack;

public class GUPlusBoxListFragment extends AbsActionModeFragmentCompat {
	private static final String logTag = "JAVA::GUPlusBoxListFragment";

	/**
	 * Each confirm dialog here is created with confirmCallback plus one of these codes, so the one
	 * shared callback can tell which dialog is answering.
	 */
	private static final int REQUEST_CODE_DELETE = 100;
	private static final int REQUEST_CODE_DOWNLOAD_3G = 101;
	private static final int REQUEST_CODE_DOWNLOAD_RETRY = 102;
	private static final int REQUEST_CODE_NETWORK = 103;
	private static final int REQUEST_CODE_UNUSED_104 = 104;
	private static final int REQUEST_CODE_UNUSED_105 = 105;

	/**
	 * A format is appended to baseUrl and filled by String.format, with SSO_KEY from ssoKey and
	 * SERVICE_ID from serviceId. For example, loadCurrentFolder fills pagedFolderUrlFormat with
	 * the folder ID, "N" or "R", then START_NO 1 and END_NO 500.
	 */
	public static final String baseUrl = "https://openapi.uplusbox.co.kr";
	public static final String usageUrlFormat = "/restapi/sso/user/usage?SSO_KEY=%s&SERVICE_ID=%s";
	public static final String folderUrlFormat = "/restapi/sso/filesystem?SSO_KEY=%s&SERVICE_ID=%s&FOLDER_ID=%d&ORDER_CONDITION=%s";
	public static final String pagedFolderUrlFormat = "/restapi/sso/filesystem?SSO_KEY=%s&SERVICE_ID=%s&FOLDER_ID=%d&ORDER_CONDITION=%s&START_NO=%d&END_NO=%d";
	public static final String simpleDownloadUrlFormat = "/restapi/sso/file/simpledownload?SSO_KEY=%s&SERVICE_ID=%s&FILE_ID=%s&FILE_TYPE=1";
	public static final String nonceDownloadUrlFormat  = "/restapi/sso/nonce/download?SSO_KEY=%s&SERVICE_ID=%s&FILE_ID=%s";
	public static final String rootUrlFormat = "/restapi/sso/filesystem?SSO_KEY=%s&SERVICE_ID=%s";
	public static final String fileIdFormat = "&FILE_ID=%s&CATEGORY=%d";

	@Deprecated
	public static final String streamingUrlFormat = "/restapi/sso/file/streaming?SSO_KEY=%s&SERVICE_ID=%s&FILE_ID=%s&STREAM_TYPE=%s&RESOLUTION=%s";

	public final String movieType = "MOVIE";

	public final String scheme = "http";

	/**
	 * These are passed to UBoxResponseListener so that one listener class can tell a usage reply
	 * from a folder-page reply or a root-listing reply.
	 */
	public static final int REQUEST_USAGE = 1000;
	public static final int REQUEST_FOLDER = 1001;
	public static final int REQUEST_ROOT = 1002;
	public static final int REQUEST_UNUSED_1003 = 1003;
	public static final int REQUEST_UNUSED_1004 = 1004;

	public static final String serviceId = "YOUR_SERVICE_ID";

	private static final int CHOOSER_CODE_LONG_CLICK = 200;
	private static final int CHOOSER_CODE_UNUSED_201 = 201;
	private static final int CHOOSER_CODE_UNUSED_202 = 202;

	/**
	 * The button IDs given to createButton in showEditMenu, matched again in onButtonClicked.
	 */
	private static final int BUTTON_DELETE = 0;

	private static final int BUTTON_DOWNLOAD = 1;

	private static final int BUTTON_CANCEL = 2;

	private static final String promotionUrl = "http://app.example/webview/promotion.html?from=android";

	private LayoutInflater inflater;

	UBoxVideoFile currentFile;

	private RelativeLayout contentLayout;
	RelativeLayout storageLayout;
	TextView sizeUsedView;
	TextView sizeTotalView;
	TextView sizeTitleView;
	ProgressBar sizeProgress;
	ImageView infoImage;

	private TextView currentPathView;

	ListView listView;
	StaggeredGridView gridView;

	UBoxListAdapter adapter;

	/**
	 * Folder navigation history with the current folder on top. It is created anew in onCreateView
	 * and starts empty. loadCurrentFolder peeks it, onItemCheck pushes onto it, and navigateBack
	 * pops it only while more than one entry remains.
	 */
	Stack<UBoxVideoFile> pathStack;

	private String accessKey = null;
	/**
	 * Filled from UBoxUtil.getKeys in unbindListeners (index 0 and index 1); ssoKey is placed into
	 * every request URL.
	 */
	String ssoKey = null;

	/**
	 * Stays null until the first loadCurrentFolder call, which shows only the top folder's name;
	 * later calls show the full joined path.
	 */
	private String currentPathText = null;
	private boolean editMode = false;

	boolean subtitleOn = false;

	/**
	 * Read from PlayerSettings.getSortOrder; the value 10 becomes ORDER_CONDITION "N" in folder
	 * requests, and any other value becomes "R".
	 */
	int orderCondition;

	// 20 = normal list, 21 = edit (multi-select) list
	private int listMode = 20;

	boolean hasMore = false;

	/**
	 * Row window of the current folder request. loadCurrentFolder sets it to 1..500 and each
	 * loadNextPage shifts both ends by pageSize, for example to 501..1000. onCancel shifts it back
	 * by one page when a load is aborted.
	 */
	int startNo = 0;
	int endNo = 0;
	int pageStart = 0;

	/**
	 * Set to true before each root or folder request; onCancel clears it and uses it to decide
	 * whether to roll back the page window.
	 */
	boolean loadingMore = false;

	private boolean promotionShown = false;

	RequestQueue requestQueue = null;

	ArrayList<UBoxVideoFile> fileList = new ArrayList<UBoxVideoFile>();

	View emptyView;

	private BroadcastReceiver transferReceiver;
	
	ListStateListener listStateListener;

	private AbsListView.OnScrollListener scrollListener;
	
	private OnMenuItemClickListener popupItemClickListener;

	ChooserCallback confirmCallback;
	
	SubtitleDownloadListener chooserCallback;

	/**
	 * Number of rows asked for per folder request, and the step used when moving the page window
	 * forward or back.
	 */
	public static final int pageSize = 500;

	/**
	 * The listeners are built once here and keep a reference to this fragment; the arguments set
	 * via setArguments() carry the name "ubox".
	 */
	public GUPlusBoxListFragment() {
		super();
		
		transferReceiver = new UBoxListReceiver(this);
		
		listStateListener = new UBoxUsageListener(this);
		
		scrollListener = new UBoxScrollListener(this);
		
		popupItemClickListener = new UBoxMenuClickListener(this);

		confirmCallback = new UBoxDialogCallback(this); 
		
		chooserCallback = new UBoxDialogListener(this);

		// Arguments must be set before the fragment is attached, and setting them in the
		// constructor meets that.
		Bundle arg = new Bundle();
		arg.putString("name", "ubox");
		setArguments(arg);
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		super.onCreateView(inflater, container, savedInstanceState);

		this.inflater = inflater;
		contentView = this.inflater.inflate(
				LayoutResources.fragment_ubox_list, container, false);

		setHasOptionsMenu(true);

		// A fresh, empty stack each time the view is built, so the next refreshList goes through
		// unbindListeners and reloads from the root.
		pathStack = new Stack<UBoxVideoFile>();

		// Get the volley request queue instance
		if (Build.VERSION.SDK_INT < 14) {
			requestQueue = AppContext.getCustomRequestQueue();
		} else {
			requestQueue = AppContext.getRequestQueue();
		}

		// Initialize the user interface components
		currentPathView = (TextView) contentView
				.findViewById(ViewIds.tv_ubox_currentpath);	
		contentLayout = (RelativeLayout) contentView
				.findViewById(ViewIds.rl_ubox_content);

		// Storage usage information views.
		storageLayout = (RelativeLayout) contentView
				.findViewById(ViewIds.rl_ubox_storage);
		sizeTitleView = (TextView) contentView
				.findViewById(ViewIds.tv_ubox_size_title);
		sizeTotalView = (TextView) contentView
				.findViewById(ViewIds.tv_ubox_size_total);
		sizeUsedView = (TextView) contentView
				.findViewById(ViewIds.tv_ubox_size_used);
		infoImage = (ImageView) contentView
				.findViewById(ViewIds.iv_ubox_info);
		sizeProgress = (ProgressBar) contentView
				.findViewById(ViewIds.progress_ubox_size);

		// Set up the list or grid that shows the folder contents.
		listView = (ListView) contentView
				.findViewById(ViewIds.lv_ubox_data);

		gridView = (StaggeredGridView) contentView
				.findViewById(ViewIds.stgv_ubox_data);

		// Show mode 0 uses the list layout, and any other value uses the staggered grid. Only the
		// chosen view gets the adapter and the scroll listener and is made visible.
		if (PlayerSettings.getFileShowMode(context) == 0) {
			adapter = new UBoxListAdapter(context,
					LayoutResources.item_cloud_listview);
			listView.setOnScrollListener(scrollListener);
			listView.setAdapter(adapter);
			listView.setVisibility(View.VISIBLE);
		} else {
			// use staggeredGridView
			adapter = new UBoxListAdapter(context,
					LayoutResources.item_cloud_staggeredgridview);
			gridView.setOnScrollListener(scrollListener);
			gridView.setAdapter(adapter);
			gridView.setVisibility(View.VISIBLE);
		}

		// Sets up the listview empty message view.
		emptyView = (View) inflater.inflate(
				LayoutResources.innerview_no_file_ubox,
				null);
		// The empty-message view is given the platform empty ID, starts hidden, and is laid over
		// the content area at full size.
		emptyView.setId(android.R.id.empty);
		TextView txtMain = (TextView) emptyView
				.findViewById(ViewIds.view3);
		txtMain.setText(Html
				.fromHtml(getString(
						StringResourceIds.txt_list_empty_msg_ubox)));
		TextView txtSub = (TextView) emptyView
				.findViewById(ViewIds.view4);
		txtSub.setText(Html
				.fromHtml(getString(
						StringResourceIds.txt_list_empty_msg_ubox_2)));

		emptyView.setVisibility(View.GONE);

		RelativeLayout.LayoutParams emptyParam = new RelativeLayout.LayoutParams(
				RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.MATCH_PARENT);
		contentLayout.addView(emptyView, emptyParam);

		// Storage numbers show 0 of 0 until a usage reply arrives.
		if (listStateListener != null) {
			listStateListener.setStorageSize(0L, 0L);
		}

		LinearLayout actionBar = (LinearLayout) contentView
				.findViewById(ViewIds.ll_ubox_commandbar);
		setButtonBar(actionBar);

		return contentView;
	}

	@Override
	public void onDestroy() {
		Logger.info(logTag, "onDestroy");
		// Drops every pending request tagged with logTag so that no reply arrives after the
		// fragment is gone.
		AppContext.getRequestQueue().cancelAll(logTag);
		super.onCancel(null);
		super.onDestroy();
	}

	@Override
	public void onResume() {
		super.onResume();

		// Registers the local broadcast receiver; onPause() unregisters it, so the two calls must stay
		// paired.
		findCloseButton();

		// Resets the flag that attachCloseListener reports.
		editMode = false;

		if (listStateListener != null) {
			listStateListener.setStorageVisibility(View.VISIBLE);
		}

		// With no network, only an alert with REQUEST_CODE_NETWORK is shown and nothing is loaded.
		if (!CommonUtil.isNetworkConnected(context)) {
			FragmentDialogConfirm confirm = FragmentDialogConfirm.newInstance(
					confirmCallback, REQUEST_CODE_NETWORK,
					StringResourceIds.dialog_common_title,
					StringResourceIds.txt_network_not_seamless,
					0, StringResourceIds.dialog_ok);

			confirm.show(getFragmentManager(),
					"DIALOG_CONFIRM_ALERT_NETWORK_DISCONNECTED");
		} else {
			// The promotion check uses the stored time and flag kept under getName2(). When it is
			// due, GNotifyActivity opens with that title and the promotion URL, and refreshList is
			// skipped in this call.
			promotionShown = CommonUtil
					.isOlderThan(PlayerSettings
							.get7DaysTime(context, getName2()),
							PlayerSettings.is7DaysSet(context,
									getName2()));

			if (promotionShown) {
				Intent intent = new Intent(context,
						GNotifyActivity.class);
				intent.putExtra("TITLE", getName2()); 
				intent.putExtra("URL", promotionUrl);
				startActivity(intent);
			} else {
				refreshList();
			}
		}
	}

	@Override
	public void onPause() {
		// unregist broadcast receiver
		bindListeners();
		super.onPause();
	}

	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		// Go back when the login screen returned without stored keys
		if (requestCode == 255) {
			boolean notifyActionMode = notifyActionModeDestroyed();
			if (!notifyActionMode) {
				navigateBack();
			}
		}
		
	}

	@Override
	public void onHiddenChanged(boolean value) {
		super.onHiddenChanged(value);
	}

	@Override
	public void onDetach() {
		super.onDetach();
	}

	@Override
	public void onCancel(DialogInterface dialog) {
		// Example: loadNextPage moved the window to 501..1000 but the adapter holds 500 rows, so
		// 1000 > 500 and the window returns to 1..500. This lets the next page request ask for the
		// same rows again.
		if (requestQueue != null) {
			requestQueue.cancelAll(logTag);
		}

		if (loadingMore) {
			if (endNo > adapter.getCount()) {
				startNo -= pageSize;
				endNo -= pageSize;
			}
			loadingMore = false;
		}

		super.onCancel(dialog);
		// Cancelling also steps back once: it leaves edit mode, pops a folder, or leaves the
		// screen.
		this.navigateBack();
	}

	@Override
	public void onConfigurationChanged(Configuration newConfig) {
		super.onConfigurationChanged(newConfig);

		int orientation = newConfig.orientation;

		// The grid always uses 2 columns in portrait and 3 in landscape, whatever the new
		// orientation is.
		gridView.setColumnCountPortrait(2);
		gridView.setColumnCountLandscape(3);
	}

	@Override
	public void navigateBack() {
		// Order matters. Edit mode is left first, then folders are popped, but the last stack
		// entry is never popped because loadCurrentFolder needs a folder to peek. Only at that
		// last entry does the activity handle back.
		if (listMode == 21) {
			setListMode(20);
		} else if (pathStack != null && pathStack.size() > 1) {
			pathStack.pop();
			loadCurrentFolder();
		} else {
			getActivity().onBackPressed();
		}
	}

	/**
	 * Registers transferReceiver with LocalBroadcastManager for four actions: transfer state
	 * change, transfer get item, file click and file long click.
	 */
	private void findCloseButton() {
		Logger.info(logTag, "registBroadcast");
		IntentFilter intentFilter = new IntentFilter();
		intentFilter.addAction("com.fenmevik.transfer.Transfer_State_Change");
		intentFilter.addAction("com.fenmevik.transfer.Transfer_Get_Item");
		intentFilter.addAction("com.fenmevik.player.file.onclick");
		intentFilter.addAction("com.fenmevik.player.file.onlongclick");

		LocalBroadcastManager.getInstance(context)
				.registerReceiver(transferReceiver, intentFilter);
	}

	private void bindListeners() {
		Logger.info(logTag, "unregistBroadcast");
		LocalBroadcastManager.getInstance(context)
				.unregisterReceiver(transferReceiver);
	}

	@Override
	public boolean handleKeyEvent(int keyCode, KeyEvent event) {
		// A Menu key event that was not cancelled is consumed; every other key goes to the
		// activity's onKeyUp.
		if ((event.getFlags() & KeyEvent.FLAG_CANCELED) != KeyEvent.FLAG_CANCELED) {
			if (keyCode == KeyEvent.KEYCODE_MENU) {
				return true;
			} 
		}
		return getActivity().onKeyUp(keyCode, event);
	}
	
	/**
	 * Reads the subtitle and sort settings, then picks one of three paths: no network shows an
	 * alert, missing keys open the login screen for result 255, and stored keys start loading.
	 * Keys saved under 5000 ms ago (for example 2000 ms) show the loading view and post
	 * ProgressDismissTask after 1500 ms instead of loading at once; older keys go straight to
	 * loadCachedList.
	 */
	private void unbindListeners() {
		notifyActionModeStarted();

		if (!CommonUtil.isNetworkConnected(context)) {
			FragmentDialogConfirm confirm = FragmentDialogConfirm.newInstance(
					confirmCallback, REQUEST_CODE_NETWORK,
					StringResourceIds.dialog_common_title,
					StringResourceIds.txt_network_not_seamless,
					0, StringResourceIds.dialog_ok);

			confirm.show(getFragmentManager(),
					"DIALOG_CONFIRM_ALERT_NETWORK_DISCONNECTED");
			return;

		} else if (notifyActionModeDestroyed()) {
			// getKeys yields the access key, the SSO key and a millisecond timestamp string, in
			// that order; the timestamp is parsed with Long.parseLong.
			String values[] = UBoxUtil.getKeys(context);
			accessKey = values[0];
			ssoKey = values[1];

			long timestamp = Long.parseLong(values[2]);
			if (System.currentTimeMillis() - timestamp  < 5000)
			{
				((AbBaseActivity) getActivity()).showLoading();
				new Handler(Looper.getMainLooper()).postDelayed(
						new ProgressDismissTask(this), 1500l);
			} else {
				loadCachedList();
			}
		} else {
			Intent intent = new Intent(context,
					GUBoxLoginActivity.class);
			startActivityForResult(intent,
					255);
		}
	}

	/**
	 * Copies the subtitle-display flag and the sort order from PlayerSettings into fields. It is
	 * called only at the start of unbindListeners, so the refreshList path reuses the values read
	 * earlier.
	 */
	public final void notifyActionModeStarted() {
		subtitleOn = PlayerSettings
				.isListShowSubtitle(context);
		orderCondition = PlayerSettings
				.getSortOrder(context);
	}

	/**
	 * True when UBoxUtil.getKeys returns a non-null array, which is what this class treats as
	 * being logged in.
	 */
	private boolean notifyActionModeDestroyed() {
		return UBoxUtil.getKeys(context) != null;
	}

	/**
	 * Sends the usage request and the root-folder request only when both keys are set. Returns
	 * false when a key is missing or either request throws.
	 */
	final boolean loadCachedList() {
		try {
			if (accessKey != null && ssoKey != null) {
				requestUsage();
				requestRootList();
				
				return true;
			}
		} catch (Exception ex) {

		}
		
		return false;
	}

	/**
	 * Does nothing before onCreateView creates the adapter. Mode 21 hides the path text and the
	 * storage bar and shows the edit buttons. Mode 20 shows both again and clears hasMore.
	 */
	private void setListMode(int mode) {
		if (adapter == null) {
			return;
		}

		this.listMode = mode;
		adapter.setListEditMode(this.listMode);

		if (this.listMode == 21) { // edit mode
			currentPathView.setVisibility(View.GONE);
			if (listStateListener != null) {
				listStateListener.setStorageVisibility(View.GONE);
			}
			showEditMenu();
		} else {
			currentPathView.setVisibility(View.VISIBLE);

			if (listStateListener != null) {
				listStateListener.setStorageVisibility(View.VISIBLE);
			}

			 hasMore = false;
		}
	}
	
	/**
	 * Reloads in place only when the network is up, keys exist and a folder is on the stack. Any
	 * other case, such as the empty stack after onCreateView, takes the full startup path in
	 * unbindListeners.
	 */
	final void refreshList() {
		if (CommonUtil.isNetworkConnected(context)
				&& notifyActionModeDestroyed() && !pathStack.isEmpty()) {
			requestUsage();
			loadCurrentFolder();
			setListMode(20);
		} else {
			unbindListeners();
		}
	}

	/**
	 * Resets the storage display to 0 of 0 while the usage request is pending.
	 */
	private void requestUsage() {
		if (listStateListener != null) {
			listStateListener.setStorageSize(0L, 0L);
		}

		String url = String.format(baseUrl + usageUrlFormat,
				ssoKey, serviceId);
		
		((AbBaseActivity) getActivity()).showLoading();

		UBoxResponseListener listener = new UBoxResponseListener(this,
				REQUEST_USAGE);

		CharsetStringRequest request = new CharsetStringRequest(url, listener,
				listener);
		request.setTag(logTag);
		// Timeout 5000 ms, no retries, backoff multiplier 1.0. The logTag tag lets onCancel and
		// onDestroy() drop these requests.
		request.setRetryPolicy(new DefaultRetryPolicy(
				5000, 0,
				1.0F));

		requestQueue.add(request);
	}

	/**
	 * Root listing always asks for FOLDER_ID 0 with order "N" and no row range, whatever
	 * orderCondition holds; its reply is tagged REQUEST_ROOT.
	 */
	private void requestRootList() {
		loadingMore = true;

		String url = String.format(baseUrl + folderUrlFormat,
				ssoKey, serviceId, Integer.valueOf(0), "N");

		((AbBaseActivity) getActivity()).showLoading();

		UBoxResponseListener listener = new UBoxResponseListener(this,
				REQUEST_ROOT);

		CharsetStringRequest request = new CharsetStringRequest(url, listener,
				listener);
		request.setTag(logTag);
		request.setRetryPolicy(new DefaultRetryPolicy(
				5000, 0,
				1.0F));

		requestQueue.add(request);
	}

	/**
	 * Needs a non-empty pathStack, because Stack.peek throws EmptyStackException when it is empty.
	 * The path text follows Stack iteration from bottom to top, so [Root, Movies] gives
	 * "Root/Movies/".
	 */
	final void loadCurrentFolder() {

		UBoxVideoFile selectedFolder = pathStack.peek();

		if (currentPathText == null) {
			currentPathText = selectedFolder.getNAME();
		} else {
			currentPathText = "";
			for (UBoxVideoFile item : pathStack) {
				currentPathText += item.getNAME() + "/";
			}
		}

		currentPathView.setText(currentPathText);

		Logger.debug(logTag, "history : " + selectedFolder.getID());

		loadingMore = true;

		// Opening a folder clears the old rows and restarts the window at rows 1..500.
		adapter.clear();
		startNo = 1;
		endNo = pageSize;
		pageStart = pageSize;

		String url = String.format(
				baseUrl + pagedFolderUrlFormat, ssoKey, serviceId,
				selectedFolder.getID(), orderCondition == 10 ? "N"
						: "R", startNo, endNo);

		((AbBaseActivity) getActivity()).showLoading();

		UBoxResponseListener listener = new UBoxResponseListener(this,
				REQUEST_FOLDER);

		CharsetStringRequest request = new CharsetStringRequest(url, listener,
				listener);
		request.setTag(logTag);
		request.setRetryPolicy(new DefaultRetryPolicy(
				5000, 0,
				1.0F));
		requestQueue.add(request);
	}

	/**
	 * Unlike loadCurrentFolder, this keeps the adapter's rows and moves the window forward by one
	 * page, for example 1..500 to 501..1000. The request uses the same REQUEST_FOLDER tag.
	 */
	final void loadNextPage() {
		startNo += pageSize;
		endNo += pageSize;
		loadingMore = true;

		String url = String.format(
				baseUrl + pagedFolderUrlFormat, ssoKey, serviceId,
				pathStack.peek().getID(), orderCondition == 10 ? "N"
						: "R", startNo, endNo);

		((AbBaseActivity) getActivity()).showLoading();

		UBoxResponseListener listener = new UBoxResponseListener(this,
				REQUEST_FOLDER);

		CharsetStringRequest request = new CharsetStringRequest(url, listener,
				listener);
		request.setTag(logTag);
		request.setRetryPolicy(new DefaultRetryPolicy(
				5000, 0,
				1.0F));

		requestQueue.add(request);
	}

	/**
	 * A null list is ignored. One file puts its quoted name, wrapped in colored font markup, into
	 * the single-file message. Any other size, including zero, uses the multi-file message. The
	 * list rides along as the dialog payload under REQUEST_CODE_DELETE.
	 */
	void confirmDelete(ArrayList<UBoxVideoFile> fileList) {
		if (fileList == null) {
			return;
		}

		String message = "";
		if (fileList.size() == 1) {
			String name = "<font color='#F5565B'>"
					+ '"' + fileList.get(0).getNAME() + '"' + "</font>";
			message = String.format(getString(StringResourceIds.txt_cloud_delete_msg_single),
					name);
		} else {
			message = getString(StringResourceIds.txt_cloud_delete_msg_multi);
		}

		FragmentDialogConfirm confirm = FragmentDialogConfirm.newInstance(
				confirmCallback, REQUEST_CODE_DELETE,
				getString(StringResourceIds.txt_delete), message);
		confirm.setPayload(fileList);
		confirm.show(getFragmentManager(),
				"DIALOG_CONFIRM_ALERT_DELETE");
	}

	/**
	 * Null or empty lists are ignored. On mobile data, a REQUEST_CODE_DOWNLOAD_3G dialog carries
	 * the list and the extra "canUseMobile" and "callfrom" arguments, and its text depends on the
	 * 3G notification setting. On other networks the size check starts at once.
	 */
	void confirmDownload(ArrayList<UBoxVideoFile> fileList) {
		if (fileList == null || fileList.size() == 0) {
			return;
		}

		boolean use3gNotification = PlayerSettings.isUse3gNotification(context);
		if (CommonUtil
				.isMobileNetworkActive(AppContext
						.getContext())) {
			FragmentDialogConfirm confirm = FragmentDialogConfirm
					.newInstance(confirmCallback, REQUEST_CODE_DOWNLOAD_3G,
							StringResourceIds.dialog_common_title,
							use3gNotification ? StringResourceIds.txt_3g_notification_msg_use
									: StringResourceIds.txt_3g_notification_msg_not_use);
			Bundle params = confirm.getArguments();
			params.putBoolean("canUseMobile", use3gNotification);
			params.putString("callfrom", "requestDOWNLOAD");

			confirm.setPayload(fileList);

			confirm.show(getFragmentManager(), "DIALOG_CONFIRM_ALERT_3G");
		} else {
			startDownloadOrConfirm(fileList);
		}

	}

	/**
	 * Checks files in order and stops at the first positive result. Only a result of 1 leads to
	 * the retry dialog. For example, results 0, 1 stop at the second file and ask, while a first
	 * positive result of 2 downloads everything. An empty list keeps -1 and queues nothing.
	 */
	void startDownloadOrConfirm(ArrayList<UBoxVideoFile> fileList) {
		int retrycheckResult = -1;
		for (UBoxVideoFile selected : fileList) {
			retrycheckResult = CommonUtil.verifyFileSizeInDir(
					selected.getNAME(),
					selected.getSIZE());

			if (retrycheckResult > 0) {
				break;
			}
		}

		if (retrycheckResult == 1) {
			confirmRetryDownload(fileList);
		} else {
			startTransfers(fileList);
		}
	}

	/**
	 * Queues one download TransferItem per file, with its ID and size turned into strings and the
	 * current time as its timestamp.
	 */
	void startTransfers(ArrayList<UBoxVideoFile> fileList) {
		for (UBoxVideoFile selected : fileList) {
			TransferItem t = new TransferItem(CloudType.UBOX, TransferType.DOWNLOAD,
					selected.getNAME(), String.valueOf(selected.getID()),
							System.currentTimeMillis(), selected.getTHUMB_PATH(),
							String.valueOf(selected.getSIZE()));
			TransferService.sendAddItem(context, t);
		}
	}

	/**
	 * Splits the files by whether the size check returns 1. The dialog payload is only the files
	 * not yet present, so confirming downloads just those. The code needs at least one existing
	 * file, because existFile.get(0) is read; startDownloadOrConfirm calls it only after a result
	 * of 1.
	 */
	void confirmRetryDownload(ArrayList<UBoxVideoFile> fileList) {
		int existCount = 0;
		int newCount = 0;
		ArrayList<UBoxVideoFile> existFile = new ArrayList<UBoxVideoFile>();
		ArrayList<UBoxVideoFile> newFile = new ArrayList<UBoxVideoFile>();
		for (UBoxVideoFile selected : fileList) {
			int retrycheckResult = CommonUtil.verifyFileSizeInDir(
					selected.getNAME(),
					selected.getSIZE());

			if (retrycheckResult == 1) {
				existFile.add(selected);
				existCount++;
			} else {
				newFile.add(selected);
				newCount++;
			}
		}

		String message = "";
		// With three existing files, the message names the first one and passes "2" as the count
		// of the others.
		if (existCount > 1) {
			message = String.format(
					getString(StringResourceIds.txt_download_exist_files),
					existFile.get(0).getNAME(),
					String.valueOf(existCount - 1));
		} else {
			message = String.format(
					getString(StringResourceIds.txt_download_exist_file),
					existFile.get(0).getNAME());
		}

		if (newCount > 0) {
			message += getString(StringResourceIds.txt_download_remain_file);
		}

		FragmentDialogConfirm confirm = FragmentDialogConfirm.newInstance(
				confirmCallback, REQUEST_CODE_DOWNLOAD_RETRY,
				getString(StringResourceIds.dialog_common_title), message, 0,
				StringResourceIds.dialog_ok);
		confirm.setPayload(newFile);
		confirm.show(getFragmentManager(),
				"DIALOG_CONFIRM_ALERT_DOWNLOAD_RETRY");
	}

	/**
	 * Remembers the item in currentFile. For a short click, the chooser opens with its first entry
	 * checked and its second unchecked; a long click passes null. The choice goes to
	 * chooserCallback under CHOOSER_CODE_LONG_CLICK.
	 */
	private void showLongClickMenu(UBoxVideoFile item, boolean isClickEvent) {
		if (item != null) {
			currentFile = item;

			int subId = ArrayResIds.array_longclick_cloud_ubox;

			ArrayList<Boolean> defaultCheckedItems = null;
			if ( isClickEvent ) {
				defaultCheckedItems = new ArrayList<Boolean>();
				defaultCheckedItems.add( Boolean.valueOf( true ) );
				defaultCheckedItems.add( Boolean.valueOf( false ) );
			}
			
			FragmentDialogChooser chooser = FragmentDialogChooser
					.newInstance(
							chooserCallback,
							CHOOSER_CODE_LONG_CLICK,
							item.getNAME(),
							ArrayResIds.array_longclick_cloud_ubox,
							defaultCheckedItems);

			chooser.show(getFragmentManager(),
					"DIALOG_CHOOSER_LONG_CLICK");
		}
	}

	/**
	 * Acts only in normal mode. currentFile is cleared and then set again by showLongClickMenu.
	 */
	void onItemClick(int position, boolean fromLongClick) {
		if (listMode == 20) {
			UBoxVideoFile item = adapter.getItem(position);
			if (item != null) {
				currentFile = null;
				showLongClickMenu(item, fromLongClick);
			}
		}
	}

	/**
	 * In edit mode, a plain click toggles the row's check flag and long clicks are ignored. In
	 * normal mode, category 0 is a folder, which is pushed and loaded. Any other category starts
	 * the download confirmation for that single file.
	 */
	void onItemCheck(int position, boolean fromLongClick, boolean checked) {
		if (listMode == 21) {
			// edit mode
			if (!fromLongClick) {
				adapter.onSetCheckFlag(position, checked);
				adapter.notifyDataSetChanged();
			}

		} else {
			// general mode
			UBoxVideoFile item = adapter.getItem(position);
			if (item == null) {
				return;
			}
			currentFile = null;

			if (item.getCATEGORY() == 0) {
				// directory
				pathStack.add(item);
				loadCurrentFolder();
			} else {
				// file
				ArrayList<UBoxVideoFile> candidates = new ArrayList<UBoxVideoFile>();
				candidates.add(item);

				confirmDownload(candidates);
			}
		}
	}

	public boolean attachCloseListener() {
		return editMode;
	}

	/**
	 * Maps the adapter's checked indices to items, in the order the adapter returns them. Returns
	 * null when nothing is checked.
	 */
	private ArrayList<UBoxVideoFile> getCheckedFiles() {
		ArrayList<Integer> selected = adapter.getCheckedItemIndex();
		if (selected != null && selected.size() > 0) {

			ArrayList<UBoxVideoFile> fileList = new ArrayList<UBoxVideoFile>();
			for (int i = 0; i < selected.size(); i++) {
				fileList.add(adapter.getItem(selected.get(i).intValue()));
			}
			return fileList;
		}

		return null;
	}

	@Override
	public boolean onActionItemSelected(ActionMode mode, MenuItem item) {

		boolean result = false;

		// Closing the action mode leads to onActionModeFinished, which turns the select-all check
		// off and returns to normal mode.
		if (item.getItemId() == ViewIds.action_close) {
			finishActionMode();
			result = true;
		}
 
		return result;
	}

	@Override
	public boolean onCreateActionMenu(ActionMode mode, Menu menu) {
		MenuInflater inflater = mode.getMenuInflater();
		inflater.inflate(MenuResources.menu_actionmode_close,
				menu);

		return true;
	}

	@Override
	public void onActionModeFinished(ActionMode mode) {
		setCloseButtonBackground(DrawableRes.check_selectall_off);
		setListMode(20); 
	}

	/**
	 * Preparing the action menu is what switches the list into edit mode (21) and shows the edit
	 * buttons.
	 */
	@Override
	public boolean onPrepareActionMenu(ActionMode mode, Menu menu) {
		setTitleResource(StringResourceIds.txt_menu_edit);
		setListMode(21);

		return true;
	}

	/**
	 * Delete and Download first check that some rows are checked and show a toast when none are.
	 * Cancel ends the action mode, which restores normal mode.
	 */
	@Override
	public void onButtonClicked(int buttonID) {
		if (buttonID == BUTTON_DELETE) {
			// delete
			ArrayList<Integer> selected = adapter.getCheckedItemIndex();
			if (selected != null && selected.size() > 0) {
				ArrayList<UBoxVideoFile> fileList = getCheckedFiles();
				confirmDelete(fileList);
			} else {
				Toast.makeText(context,
						StringResourceIds.optionmenu_edit_non_selected_file, Toast.LENGTH_SHORT)
						.show();
			}
		} else if (buttonID == BUTTON_DOWNLOAD) {
			// download
			ArrayList<Integer> selected = adapter.getCheckedItemIndex();
			if (selected != null && selected.size() > 0) {
				ArrayList<UBoxVideoFile> fileList = getCheckedFiles();
				confirmDownload(fileList);

			} else {
				Toast.makeText(context,
						StringResourceIds.optionmenu_edit_non_selected_file, Toast.LENGTH_SHORT)
						.show();
			}

		} else if (buttonID == BUTTON_CANCEL) {
			finishActionMode();
		}
	}
 
	@Override
	public View.OnClickListener getCloseButtonListener() {
		return new UBoxSelectAllClickListener(this);
	}

	@Override
	public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
		// Clears the menu first so that only the items of menu_ubox remain.
		menu.clear();
		inflater.inflate(MenuResources.menu_ubox, menu);
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		boolean rc = false;
		// Refresh reloads through refreshList. More opens a popup anchored to the action_more
		// view, whose subtitle item reads hide or display from the current setting. Only refresh
		// sets rc, so More still falls through to the superclass.
		if (item.getItemId() == ViewIds.action_refresh) {
			refreshList();
			rc = true;
		} else if (item.getItemId() == ViewIds.action_more) { // moreoption
			View menuView = getActivity().findViewById(ViewIds.action_more);
			PopupMenu popup = new PopupMenu(getActivity(), menuView);
			popup.inflate(MenuResources.popup_ubox);
			
			MenuItem subtitleActionItem = (MenuItem) popup.getMenu()
					.findItem(ViewIds.action_more_subtitle);
			if (PlayerSettings.isListShowSubtitle(context)) {
				subtitleActionItem
						.setTitle(StringResourceIds.popupmenu_subtitle_hide);
			} else {
				subtitleActionItem
						.setTitle(StringResourceIds.popupmenu_subtitle_display);
			}

			popup.setOnMenuItemClickListener(popupItemClickListener);
			popup.show();
		}

		return rc || super.onOptionsItemSelected(item);
	}


	/**
	 * Rebuilds the command bar with delete, download and cancel buttons. Their IDs match the
	 * BUTTON_* constants handled in onButtonClicked.
	 */
	private void showEditMenu() {
		clearButtons();

		addButton(createButton(BUTTON_DELETE, getString(StringResourceIds.txt_delete),
				-1, DrawableRes.background_dove));
		addButton(createButton(BUTTON_DOWNLOAD, getString(StringResourceIds.txt_cloud_download),
				-1, DrawableRes.background_dove));
		addButton(createButton(BUTTON_CANCEL, getString(StringResourceIds.dialog_cancel),
				-1, DrawableRes.background_rose));
	}
}
