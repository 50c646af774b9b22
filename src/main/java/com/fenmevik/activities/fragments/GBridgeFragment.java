/*
 * Shows the folder and video listing of a connected bridge PC in a pageable list, lets the user
 * stream one item or download a checked selection, and drives the connection, retry and network
 * dialogs. A stack of encoded paths starts with the empty root entry. loadCurrentPath requests the
 * first page of the path on top, and loadNextPage requests the next PAGE_SIZE window. The listener
 * and callback objects receive this fragment and call back into its package-visible methods and
 * fields. When launched from the popup with a PC guid or IP, handleIntent finds the saved server
 * and logs in instead of the usual refresh in onResume. Edit mode (listMode 21) replaces the path
 * view with a download/cancel button bar inside an action mode.
 */
package com.fenmevik.activities.fragments;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.database.Cursor;
import android.net.Uri;
import android.os.Bundle;
import android.support.v4.content.LocalBroadcastManager;
import android.support.v7.view.ActionMode;
import android.support.v7.widget.PopupMenu;
import android.util.DisplayMetrics;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.LinearLayout;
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
import com.fenmevik.activities.AbBaseActivity;
import com.fenmevik.cloud.gombridge.list.GomBridgeListView;
import com.fenmevik.filelist.listener.BooleanListener;
import com.fenmevik.gomplayer.ArrayResIds;
import com.fenmevik.gomplayer.AppContext;
import com.fenmevik.gomplayer.LayoutResources;
import com.fenmevik.gomplayer.MenuResources;
import com.fenmevik.gomplayer.StringResourceIds;
import com.fenmevik.gomplayer.DrawableRes;
import com.fenmevik.gomplayer.ViewIds;
import com.fenmevik.statistics.StatisticRequest;
import com.fenmevik.transfer.TransferItem;
import com.fenmevik.transfer.TransferService;
import com.fenmevik.utils.CommonUtil;
import com.fenmevik.utils.Logger;
import com.fenmevik.withgombridge.GomBridgeApi;
import com.fenmevik.withgombridge.db.BridgeServerDao;
import com.fenmevik.withgombridge.json.GomBridgeItem;
import com.fenmevik.withgombridge.json.GomBridgeServerItem;

import java.util.ArrayList;
import java.util.Stack;

/**
 * Other classes in this package, such as GBridgeListCallback and GBridgeLoginListener, hold a
 * reference to this fragment and read or change its package-private fields.
 */
public class GBridgeFragment extends AbsActionModeFragmentCompat {
    /**
     * Number of items per list request; offset and loadedCount move in steps of this size, e.g.
     * the third page is requested with offset 40.
     */
    public static final int PAGE_SIZE = 20;
    private static final String LOG_TAG = "JAVA::GBridgeFragment";
    
    /**
     * Ids handed to FragmentDialogConfirm so the shared confirmListener can tell which dialog is
     * answering.
     */
    private static final int DIALOG_RETRY = 100;
    private static final int DIALOG_CONNECT_FAIL = 101;
    private static final int DIALOG_CONFIRM_3G = 102;
    private static final int DIALOG_DOWNLOAD_RETRY = 103;
    private static final int DIALOG_NETWORK_DISCONNECTED = 104;
    private static final int DIALOG_DISCONNECT = 105;

	/**
	 * REQUEST_SORT_ORDER is the code the sort chooser dialog reports back with.
	 */
	private static final int REQUEST_ITEM_ACTION = 200;
	private static final int REQUEST_SORT_ORDER = 201;
    
    /**
     * Ids of the two edit-mode buttons created in setupActionMenuItems and dispatched in
     * onButtonClicked.
     */
    private final static int ACTION_DOWNLOAD = 0;
    private final static int ACTION_CANCEL = 1; 

	/**
	 * Number of checked rows in edit mode; onButtonClicked shows a toast instead of downloading
	 * while it is zero.
	 */
	int checkedCount = 0;
	// recent path stack
    Stack<String> pathStack = null;
    /**
     * Filled in notifyActionModeStarted from the list-subtitle setting; the locals of the same
     * name in requestStreaming and requestDownload shadow it.
     */
    boolean canUseMobile = false;
	// 20: normal list, 21: edit (selection) list
	private int listMode = 20;
	// flag for select all/none.
	boolean allSelected = false;
    /** paging parameter */
    private int offset = 0;
    /**
     * Items asked for so far: set to PAGE_SIZE for the first page and raised by PAGE_SIZE for each
     * further page; onCancel compares it with the list's row count to undo a page that never
     * arrived.
     */
    int loadedCount = 0;
    /**
     * Reset to PAGE_SIZE with every fresh load of a path.
     */
    int pageCount = 0;
    /**
     * Set to true whenever a list request is sent; onCancel checks it to decide whether to cancel
     * the request and roll back the paging counters.
     */
    boolean loading = false;
    // called from out-side(popup)
    boolean popupCalled = false;
    // true when connection error occurred.
    boolean connectFailed = false;
    // true while a streaming request is in progress
    boolean streaming = false;
    
    // top path view
	private TextView pathView;
	// container of List
	private RelativeLayout contentLayout;
	// listview
	GomBridgeListView listView;
	// DisplayMetrics
	private DisplayMetrics displayMetrics;
	// layout inflater
	private LayoutInflater inflater;
	// no folder layout
	View noFolderView;
	// no file layout
	View noFileView;
	// current sort order
	private int sortOrder;
    
    /**
     * Puts the name "bridge" into the argument bundle, set here while the fragment is not yet
     * attached.
     */
    public GBridgeFragment() {
		Bundle args = new Bundle();
		args.putString("name", "bridge");
		setArguments(args);
    }
    
    @Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		super.onCreateView(inflater, container, savedInstanceState);
		this.inflater = inflater;
		// contentView is inherited state and must be inflated before unbindListeners, which looks
		// up its child views.
		contentView = this.inflater.inflate(
				LayoutResources.fragment_cloud_list, container,
				false);

		displayMetrics = getResources().getDisplayMetrics();
		setHasOptionsMenu(true);
		
		// Finds the path view and content container, builds the list and the empty-state views,
		// and attaches the list listeners; it needs inflater and contentView, which are set above.
		unbindListeners();
        setButtonBar((LinearLayout)contentView.findViewById(ViewIds.layout_commandbar));
        
        // The empty string stands for the server root; navigateBack pops only while more than this
        // one entry remains.
        pathStack = new Stack<String>();
        pathStack.add("");
        
        // Runs after the stack exists, because a popup launch can lead to a login and a listing of
        // the current path.
        handleIntent(getActivity().getIntent());
		
		return contentView;
	}

	/**
	  * handle intent data : connect to the PC given by the popup call
	  * @param intent intent param
	  */
	private void handleIntent(Intent intent) {
		if (null != intent) {
			Logger.debug(LOG_TAG, "Action : " + intent.getAction());
			
            // get parameters from the intent
            String filepath = intent.getStringExtra(getString(StringResourceIds.KEY_FILE_PATH));
            // -1 when the intent carries no position extra.
            int position = intent.getIntExtra(getString(StringResourceIds.KEY_FILE_POSITION), -1);
			// guid of the PC to connect
			String pcguid = intent.getStringExtra(getString(StringResourceIds.KEY_POPUP_PCGUID));
			// ip of the PC to connect
			String pcip = intent.getStringExtra(getString(StringResourceIds.KEY_POPUP_PCIP));
			// called from popupLayout
            popupCalled = intent.getBooleanExtra(getString(StringResourceIds.KEY_POPUP_CALLED), false);
            // reset intent data
            intent.removeExtra(getString(StringResourceIds.KEY_FILE_PATH));
            // Only the path, position and popup flag are cleared, so a later pass over the same
            // intent does not repeat them; the guid and IP extras stay on the intent.
            intent.removeExtra(getString(StringResourceIds.KEY_FILE_POSITION));
            intent.removeExtra(getString(StringResourceIds.KEY_POPUP_CALLED));
            
            Logger.error(LOG_TAG, "TKM "+" popPcGuid = " + pcguid + ", popPcIp = " + pcip);
            
            Logger.debug(LOG_TAG, "filepath : " + filepath + " / isPopupCalled : " + popupCalled);
            
			// A guid takes priority, and the IP extra is then ignored; either branch acts only
			// when the launch came from the popup.
			if (null != pcguid) {
                if (popupCalled) {
					// Every saved server is read and scanned one row at a time for a
					// case-insensitive guid match.
					Cursor servers = BridgeServerDao.queryAllSorted(context, null);
                    if (null != servers && servers.getCount() > 0) {
        				servers.moveToFirst();

        				// get server information by pcguid
        				String serverPcGuid;
        				boolean found = false;
        				// A do/while is used because moveToFirst already placed the cursor on row
        				// one; the break on a match leaves the cursor on that row for the column
        				// reads below.
        				do {
        					serverPcGuid = servers.getString(servers.getColumnIndex("pcguid"));
        					
        					if (pcguid.equalsIgnoreCase(serverPcGuid)) {
        						found = true;
        						break;
        					}
        				} while (servers.moveToNext());

        				// Without a match the cursor has run past the last row, so nothing is
        				// read, no login happens and the list stays empty.
        				if (found) {
        					// create server object
        					String localIP = servers.getString(servers.getColumnIndex("ip"));
                            String port = servers.getString(servers.getColumnIndex("port"));
                            String remoteIP = servers.getString(servers.getColumnIndex("remoteip"));
                            String remotePort = servers.getString(servers.getColumnIndex("remoteport"));
                            String guid = servers.getString(servers.getColumnIndex("guid"));
                            String pincode = servers.getString(servers.getColumnIndex("pw"));
                            String name = servers.getString(servers.getColumnIndex("name"));
        					long lastmodified = servers.getLong(servers.getColumnIndex("lastmodified"));

                            // The guid path builds the server with its remote address and port as
                            // well as the matched PC guid; the IP path below uses the shorter
                            // constructor without them.
                            GomBridgeServerItem serverItem = new GomBridgeServerItem(localIP, port, remoteIP, remotePort, serverPcGuid, guid, pincode, name, lastmodified);
    	    				// try to login to server
           					GBridgeLoginListener listener = new GBridgeLoginListener(this, serverItem, filepath, position);
    	    				// One listener object serves as both the success and the error
    	    				// callback, and it carries the requested file path and position into
    	    				// the login result.
    	    				GomBridgeApi.loginToServer(serverItem, listener, listener);
        				}
        				servers.close();
                    }
                }
            } else if (null != pcip && popupCalled) {
                Cursor servers = BridgeServerDao.queryAllSorted(context, null);
                if (null != servers && servers.getCount() > 0) {
                    servers.moveToFirst();

                    // get server information by pcip
                    boolean found = false;
                    do {
                        String ip = servers.getString(servers.getColumnIndex("ip"));
                        
                        if (pcip.equalsIgnoreCase(ip)) {
                            found = true;
                            break;
                        }
                    } while (servers.moveToNext());

                    if (found) {
                        // create server object
                        String localIP = servers.getString(servers.getColumnIndex("ip"));
                        String port = servers.getString(servers.getColumnIndex("port"));
                        String guid = servers.getString(servers.getColumnIndex("guid"));
                        String pincode = servers.getString(servers.getColumnIndex("pw"));
                        String name = servers.getString(servers.getColumnIndex("name"));
                        long lastmodified = servers.getLong(servers.getColumnIndex("lastmodified"));

                        GomBridgeServerItem serverItem = new GomBridgeServerItem(localIP, port, guid, pincode, name, lastmodified);
                        // try to login to server
                        GBridgeLoginListener listener = new GBridgeLoginListener(this, serverItem, filepath, position);
                        GomBridgeApi.loginToServer(serverItem, listener, listener);
                    }
                    servers.close();
                }
            }
        }
    }
	
    @Override
    public void onStop() {
        super.onStop();
    }

    /**
     * Cancels pending requests tagged gombridge_request_list, the same tag onCancel uses, so
     * queued list requests are dropped along with the fragment.
     */
    @Override
    public void onDestroy() {
    	Logger.info(LOG_TAG, "onDestroy");
    	// cancel HTTP REQUEST
        AppContext.getRequestQueue().cancelAll("gombridge_request_list");
        
    	// Runs the base class cancel handling with no dialog before the base teardown.
    	super.onCancel(null);
        super.onDestroy();
    }
    
	@Override
	public void onResume() {
		
		super.onResume();
		// register the transfer receiver
		registBroadcast();

    	// Cleared on every resume, so attachCloseListener reports false after returning from the
    	// player.
    	streaming = false;
		
        // With no network, only the disconnected dialog is shown. With a network, the list reloads
        // unless popupCalled is set.
        if (CommonUtil.isNetworkConnected(context) == false)
            showNetworkDisconnected();
        else {
			if (!popupCalled) {
				refresh();
			}
        }
    }

	@Override
	public void onPause() {
		//unregist the receiver
		unregistBroadcast();
		super.onPause();
	}
	
	@Override
	public void onActivityResult(int requestCode, int responseCode, Intent data) {
		// A result for GomBridgeApi.DEFAULT_FLAGS goes back one level unless it is RESULT_OK. Any
		// other code is read as a PageType, and a player result carrying the popup flag closes the
		// whole task through finishAffinity.
		if (requestCode == GomBridgeApi.DEFAULT_FLAGS) {
			if (responseCode != Activity.RESULT_OK)
				navigateBack();
		} else {
			PageType requestFragment = PageType.fromCode(requestCode);
			
			if (PageType.player == requestFragment && null != data) {
				if (data.getBooleanExtra(getString(StringResourceIds.KEY_POPUP_CALLED), false))
					android.support.v4.app.ActivityCompat.finishAffinity(getActivity());
			}
        }
    }

	@Override
	public void onCancel(DialogInterface dialog) {
		// cancel queued HTTP REQUEST
        if (loading) {
            // Uses the same request tag that onDestroy() cancels on teardown.
            AppContext.getRequestQueue().cancelAll("gombridge_request_list");
            // If loadNextPage already advanced the counters past the rows the list holds, they
            // step back one page. E.g. counters at 20/40 with 20 rows shown return to 0/20, so the
            // next request asks for the same page again.
            if (loadedCount > listView.getCount()) {
                offset -= PAGE_SIZE;
                loadedCount -= PAGE_SIZE;
            }
            loading = false;
        }
        
        super.onCancel(dialog);
        // Each cancel also leaves the current level or edit mode through navigateBack.
        navigateBack();
	}

	@Override
	public void navigateBack() {
		// Back is handled in priority order: first leave edit mode, then pop one folder and reload
		// its parent, and only at the root pass the press to the activity.
		if (listMode == 21) {
            setListMode(20);
        } else if (null != pathStack && pathStack.size() > 1) {
            pathStack.pop();
            loadCurrentPath();
        } else {
            // back button or backTo root path
            getActivity().onBackPressed();
        }
	}

	@Override
	public boolean handleKeyEvent(int keyCode, KeyEvent event) {
		// A MENU key whose event is not flagged canceled is consumed by returning true; every
		// other key, and a canceled MENU, goes to the activity's onKeyUp.
		return (((event.getFlags() & KeyEvent.FLAG_CANCELED) != KeyEvent.FLAG_CANCELED) && (keyCode == KeyEvent.KEYCODE_MENU)) ? true : getActivity().onKeyUp(keyCode, event);
	}

	private void registBroadcast() {
		Logger.info(LOG_TAG, "registBroadcast");
		// Listens for two actions from the transfer side, state changes and item results, on the
		// app-local broadcast bus.
		IntentFilter transferFilter = new IntentFilter();
		transferFilter.addAction("com.fenmevik.transfer.Transfer_State_Change");
		transferFilter.addAction("com.fenmevik.transfer.Transfer_Get_Item");
		// Registered in onResume() and removed in onPause(), so transfer updates arrive only between those two
		// calls.
		LocalBroadcastManager.getInstance(context)
				.registerReceiver(transferReceiver,
						transferFilter);
	}

	private void unregistBroadcast() {
		Logger.info(LOG_TAG, "unregistBroadcast");
		LocalBroadcastManager.getInstance(context)
				.unregisterReceiver(transferReceiver);
	}

	/**
	 * method to find and connect listeners to views when onCreatView
	 */
	private void unbindListeners() {
		pathView = (TextView) contentView
				.findViewById(ViewIds.txt_path);
		contentLayout = (RelativeLayout) contentView
				.findViewById(ViewIds.rl_content);
		//
		listView = new GomBridgeListView(context);
        // The list is created in code and placed in the content container. Its events go to the
        // listener objects declared as fields below, which already exist because field
        // initializers run before onCreateView.
        listView.setOnItemClickListener(itemClickListener);
        listView.setOnClickListener(clickListener);
        listView.setOnItemCheckChangeListner(checkChangeListener);

        listView.setOnScrollListener(scrollListener);

		listView.setFocusable(true);
		listView.setFocusableInTouchMode(true);

		RelativeLayout.LayoutParams listLayoutParam = new RelativeLayout.LayoutParams(
                RelativeLayout.LayoutParams.MATCH_PARENT,
                RelativeLayout.LayoutParams.MATCH_PARENT);
		// Added first, so the two empty-state views added after it are drawn on top of it when
		// made visible.
		contentLayout.addView(listView, listLayoutParam);

		// Both empty-state views start hidden and fill the container; inflating with attach false
		// uses contentLayout only for layout parameters.
		noFolderView = inflater.inflate(
				LayoutResources.innerview_no_folder_gombridge,
				contentLayout, false);
		noFolderView.setVisibility(View.GONE);
		RelativeLayout.LayoutParams noFolderLayoutParam = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.MATCH_PARENT);
		contentLayout.addView(noFolderView, noFolderLayoutParam);

		noFileView = inflater.inflate(LayoutResources.innerview_no_file_gombridge, contentLayout,
                false);
		noFileView.setVisibility(View.GONE);
		RelativeLayout.LayoutParams noFileLayoutParam = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.MATCH_PARENT);
		contentLayout.addView(noFileView, noFileLayoutParam);

		// The storage selector in the shared cloud list layout is hidden on this screen.
		contentView.findViewById(ViewIds.layout_storage).setVisibility(View.GONE);
	}

    /**
     * Each listener object takes this fragment so it can call back into its package-visible
     * methods.
     */
    private BroadcastReceiver transferReceiver = new GBridgeTransferReceiver(this);
    
    private AbsListView.OnScrollListener scrollListener = new GBridgeScrollListener(this);

	private View.OnClickListener clickListener = new GBridgeItemButtonClickListener(this);

	private AdapterView.OnItemClickListener itemClickListener = new GBridgeItemClickListener(this);

	BooleanListener checkChangeListener = new GBridgeSelectionListener(this);    

	/** Told when the root folder loads; nothing in the program sets it. */
	BooleanListener rootPathListener;

	/**
	 * Reloads two settings before each listing, so a sort order changed elsewhere applies on the
	 * next refresh.
	 */
	private void notifyActionModeStarted() {
		canUseMobile = PlayerSettings.isListShowSubtitle(context);
		sortOrder = com.solnezo.common.player.PlayerSettings.getSortOrder(context);
	}

	/**
	 * Disconnects: forgets the current server, resets the path stack to the single root entry,
	 * then lets the activity handle back.
	 */
	final void notifyActionModeDestroyed() {
		// close gombridge
        GomBridgeApi.clearServer();
        pathStack.clear();
        pathStack.add("");
        ((AbBaseActivity)getActivity()).onBackPressed();
	}

	final void refresh() {
		notifyActionModeStarted();
        // Nothing loads while GomBridgeApi has no current server, e.g. after showConnectFailDialog
        // cleared it; otherwise the top path reloads from its first page and edit mode ends.
        if (GomBridgeApi.getCurrentServer() != null) {
            loadCurrentPath();
            setListMode(20);
        }
	}

	/**
	 * Mode 21 hides the path and installs the download/cancel buttons; mode 20 shows the path and
	 * clears the select-all flag. The method does nothing before the list exists.
	 */
	private void setListMode(int mode) {
		if (listView != null) {
			listMode = mode;
			listView.setListMode(listMode);
			if (listMode == 21) {
				pathView.setVisibility(View.GONE);
				setupActionMenuItems();
			} else {
				pathView.setVisibility(View.VISIBLE);
				allSelected = false;
			}
		}
	}

    final void loadCurrentPath() {
		loading = true;
		String path = pathStack.peek();
		Logger.debug(LOG_TAG, "getCloudList : " + path);

		//
		// if request in root, decode current path(UTF-8), fill path view.
        String wpath = "";
        // The stack holds encoded paths and only the decoded form is shown; a decode failure
        // leaves wpath empty, which is then treated like the root.
        try {
            wpath = Uri.decode(path);
        } catch(Exception e) {
            
        }
		if("".equals(wpath)) {
            if (rootPathListener != null)
                rootPathListener.onFlagChanged(true);
		}
		// Reads the name of the current server, so a server must be set before this runs.
		pathView.setText(GomBridgeApi.getCurrentServer().getName() + wpath);
		// clear cloud list view
		listView.clear();
		// paging parameter init.
        offset = 0;
        // First page window: offset 0, with loadedCount already counting those PAGE_SIZE rows,
        // which is the figure onCancel compares against.
        loadedCount = PAGE_SIZE;
        pageCount = PAGE_SIZE;

        // A failure to show the loader is only printed, so the request below is still sent.
        try {
            ((AbBaseActivity)getActivity()).showLoading();
        } catch(Exception e) {
            e.printStackTrace();
        }
		// make call
		GBridgeListCallback onResponse = new GBridgeListCallback(this);
		// One callback object is both the success and the error listener for the page.
		GomBridgeApi.requestVideoList(path, sortOrder, offset, PAGE_SIZE, onResponse, onResponse);
	}

	final void loadNextPage() {
		// prepare paging key
		loading = true;
		String path = pathStack.peek();
        // Both counters move one page before the request is sent, e.g. from 0/20 to 20/40;
        // onCancel undoes this if the page never arrives.
        offset += PAGE_SIZE;
        loadedCount += PAGE_SIZE;
        
		((AbBaseActivity)getActivity()).showLoading();
        // make call
		GBridgeListCallback onResponse = new GBridgeListCallback(this);
        GomBridgeApi.requestVideoList(path, sortOrder, offset, PAGE_SIZE, onResponse, onResponse);
    }

	//
	// Player operation
    //
	private ChooserCallback confirmListener = new GBridgeDialogListener(this);

	void requestStreaming(GomBridgeItem item) {
		FragmentDialogConfirm dialog = null;
        // This local holds the 3G notification setting and is passed to the dialog, not the field
        // of the same name.
        boolean canUseMobile = PlayerSettings.isUse3gNotification(context);
        // On mobile data the user is asked first. The dialog carries the item as payload, and its
        // arguments hold the setting and the caller tag requestSTREAMING, so the shared confirm
        // listener can resume the right action. On any other connection streaming starts at once.
        if (CommonUtil.isMobileNetworkActive(AppContext.getContext())) {
            dialog = FragmentDialogConfirm.newInstance(confirmListener,
            											  DIALOG_CONFIRM_3G,
											              StringResourceIds.dialog_common_title,
											              canUseMobile ?
											              											StringResourceIds.txt_3g_notification_msg_use
											              											: StringResourceIds.txt_3g_notification_msg_not_use
											              );
            Bundle argument = dialog.getArguments();
            argument.putBoolean("canUseMobile", canUseMobile);
            argument.putString("callfrom", "requestSTREAMING");
            dialog.setPayload(item);
            dialog.show(getFragmentManager(), "DIALOG_CONFIRM_ALERT_3G");
        } else {
            startStreaming(item);
        }
	}

	private void startStreaming(GomBridgeItem item) {
		// statistics
        StatisticRequest.sendBridgeLog(4, 1);
		// Marks streaming and shows the loader before asking the server whether the PC is
		// reachable; StreamingHandler gets the item and continues from that answer.
		streaming = true;
		((AbBaseActivity)getActivity()).showLoading();
		// check pc status
        GomBridgeApi.checkPcStatus(GomBridgeApi.getCurrentServer(), new StreamingHandler(this, item));
	}

	//
    // Download management
    //
	void requestDownload(ArrayList<GomBridgeItem> itemlist) {
        // A null or empty selection does nothing, not even the statistics log.
        if (itemlist == null || itemlist.size() == 0)
            return;
		// statistics
        StatisticRequest.sendBridgeLog(3, itemlist.size());
        // check canuse3g setting
        boolean canUseMobile = PlayerSettings.isUse3gNotification(context);
        // if network is in 3g, request download or not again
        if (CommonUtil.isMobileNetworkActive(AppContext.getContext())) {
            // Same confirmation as for streaming, but with the whole list as payload and the
            // caller tag requestDOWNLOAD.
            FragmentDialogConfirm dialog = FragmentDialogConfirm.newInstance(confirmListener, 
            																  DIALOG_CONFIRM_3G,
								    										  StringResourceIds.dialog_common_title,
								    										  canUseMobile ?
								    										  		StringResourceIds.txt_3g_notification_msg_use
								    										  		: StringResourceIds.txt_3g_notification_msg_not_use
								    										  		);
            Bundle argument = dialog.getArguments();
            argument.putBoolean("canUseMobile", canUseMobile);
            argument.putString("callfrom", "requestDOWNLOAD");
            dialog.setPayload(itemlist);
            dialog.show(getFragmentManager(), "DIALOG_CONFIRM_ALERT_3G");
        } else {
            checkExistingAndDownload(itemlist);
        }
	}

    void checkExistingAndDownload(ArrayList<GomBridgeItem> itemlist) {
        // Stays -1 for an empty list. The loop stops at the first positive result, and only a
        // result of exactly 1 opens the existing-files dialog; any other value enqueues every
        // item.
        int result = -1;
        // check file existing
        for (GomBridgeItem item : itemlist) {
            result = CommonUtil.verifyFileSizeInDir(item.getName(), item.getSize());
            if (result > 0)
                break;
        }
        
        if (result == 1) {
            // one or more file size is same
            showExistingFilesDialog(itemlist);
        } else {
            // add download item
            enqueueDownloads(itemlist);
        }
    }

    private void enqueueDownloads(ArrayList<GomBridgeItem> itemlist) {
        TransferItem downloaditem = null;
        for (GomBridgeItem item : itemlist) {
            // Each item becomes its own download transfer, tagged with the current server's PC
            // guid and with its size as text, and is handed to the transfer service one at a time.
            downloaditem = new TransferItem(TransferItem.CloudType.GOMBRIDGE, TransferItem.TransferType.DOWNLOAD, item.getName(), item.getPath(), System.currentTimeMillis(), GomBridgeApi.getCurrentServer().getPcGuid(), null, String.valueOf(item.getSize()));
            TransferService.sendAddItem(context, downloaditem);
        }
    }

    private void showExistingFilesDialog(ArrayList<GomBridgeItem> itemlist) {
        ArrayList<GomBridgeItem> existingItemList = new ArrayList<GomBridgeItem>(), 
        															remainItemList = new ArrayList<GomBridgeItem>();
        
        // classify download items
        for (GomBridgeItem item : itemlist) {
            // Items are split again by the same check: an exact size match (1) counts as existing,
            // everything else as remaining.
            if (CommonUtil.verifyFileSizeInDir(item.getName(), item.getSize()) == 1) {
                existingItemList.add(item);
            } else
                remainItemList.add(item);
        }
        
        String dlgmessage;
        // The message names the first existing file and, when there are more, the count of the
        // others; e.g. 3 existing files gives the first name and "2".
        if (existingItemList.size() > 1)
            dlgmessage = String.format(getString(StringResourceIds.txt_download_exist_files),
                                                                                          existingItemList.get(0).getName(),
                                                                                          Integer.valueOf(existingItemList.size() - 1).toString());
        else
            dlgmessage = String.format(getString(StringResourceIds.txt_download_exist_file),
                                                                                        existingItemList.get(0).getName());
        
        // A note about the remaining files is appended when some selected items are not already on
        // disk.
        if (itemlist.size() > existingItemList.size())
            dlgmessage = new StringBuilder(dlgmessage).append(getString(StringResourceIds.txt_download_remain_file)).toString();
        
        FragmentDialogConfirm dialog = FragmentDialogConfirm.newInstance(confirmListener,
                														 DIALOG_DOWNLOAD_RETRY,
                														 getString(StringResourceIds.dialog_common_title),
                														 dlgmessage,
                														 0,
                														 StringResourceIds.dialog_ok);
        
        // Only the remaining items travel as payload, so confirming downloads just the files not
        // already present.
        dialog.setPayload(remainItemList);
        dialog.show(getFragmentManager(), "DIALOG_CONFIRM_ALERT_DOWNLOAD_RETRY");
    }

    /**
	 * Sort order
	 */
	private SubtitleDownloadListener chooserListener = new GBridgeAlertListener(this);

	//
	final void showSortDialog() {
		// The chooser row is sortOrder minus the first value of flag_sort_order; e.g. a first flag
		// of 10 and a sortOrder of 12 preselects row 2, which matches only when the flags count up
		// by one.
		int flag = sortOrder - Integer.parseInt(getResources().getStringArray(ArrayResIds.flag_sort_order)[0]);
		FragmentDialogChooser dialog = FragmentDialogChooser.newInstance(this.chooserListener,
																							   REQUEST_SORT_ORDER,
																							   StringResourceIds.TITLE_SORT_ORDER,
																							   ArrayResIds.array_sort_order,
																							   flag,
																							   2,
																							   false
																							   );
		dialog.show(getFragmentManager(), "DIALOG_CHOOSER_SORT");
	}

	// show dialog of network disconnected
	final void showNetworkDisconnected() {
		FragmentDialogConfirm dialog = FragmentDialogConfirm.newInstance(	confirmListener,
																			  	   DIALOG_NETWORK_DISCONNECTED,
																			  	   StringResourceIds.dialog_common_title,
																			  	   StringResourceIds.txt_network_not_seamless,
																			  	   0,
																			  	   StringResourceIds.dialog_ok
																			  	   );
		dialog.show(getFragmentManager(), "DIALOG_CONFIRM_ALERT_NETWORK_DISCONNECTED");
    }

	// show dialog of disconnected
	final void showDisconnectDialog() {
		FragmentDialogConfirm dialog = FragmentDialogConfirm.newInstance(confirmListener,
																		  	   DIALOG_DISCONNECT,
																		  	   StringResourceIds.txt_gombridge_title_disconnect,
																		  	   StringResourceIds.txt_gombridge_msg_disconnect
																		  	   );
		dialog.show(getFragmentManager(), "DIALOG_CONFIRM_ALERT_DISCONNECT");
    }
    
	// show dialog of connection fail
	final void showConnectFailDialog() {
        // Records the failure and drops the current server before the dialog appears, so refresh
        // loads nothing until a new login sets one.
        connectFailed = true;
        GomBridgeApi.clearServer();
		FragmentDialogConfirm dialog = FragmentDialogConfirm.newInstance(confirmListener,
																		  	   DIALOG_CONNECT_FAIL,
																		  	   StringResourceIds.txt_gombridge_title_connect_fail,
																		  	   StringResourceIds.txt_gombridge_msg_connection_fail,
																		  	   0,
																		  	   StringResourceIds.dialog_ok
																		  	   );
		dialog.show(getFragmentManager(), "DIALOG_CONFIRM_CONNECTION_FAIL");
    }

	// show retry dialog
	final void showRetryDialog() {
		Logger.error(LOG_TAG,"TKM  "+" getList onErrorResponse showDlg4Retry!!!");
		FragmentDialogConfirm dialog = FragmentDialogConfirm.newInstance(confirmListener,
																		  	   DIALOG_RETRY,
																		  	   StringResourceIds.txt_gombridge_title_connect_fail,
																		  	   StringResourceIds.txt_gombridge_connect_retry
																		  	   );
		dialog.show(getFragmentManager(), "DIALOG_CONFIRM_RETRY");
	}

	/**
	 * Reports whether a streaming request is in progress; the flag is set by startStreaming and
	 * cleared on resume.
	 */
	public boolean attachCloseListener() {
		return streaming;
	}

	/**
	 * Option menu implemented using action bar menu.
	 */

	@Override
	public boolean onActionItemSelected(ActionMode mode, MenuItem item) {
		boolean result = false;

		// Only the close item is handled; returning false for any other item lets the caller
		// process it.
		if(item.getItemId() == ViewIds.action_close) {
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
		// Leaving action mode resets the select-all icon and returns the list to normal mode.
		setCloseButtonBackground(DrawableRes.check_selectall_off);
		setListMode(20);
	}

	@Override
	public boolean onPrepareActionMenu(ActionMode mode, Menu menu) {
		// Preparing the action menu is what switches the list into edit mode, under the edit
		// title.
		setTitleResource(StringResourceIds.txt_menu_edit);
		setListMode(21);
		return true;
	}

	@Override
	public void onButtonClicked(int action) {
		// Download sends every checked row through the mobile-data check in requestDownload;
		// cancel simply ends action mode.
		if(action == ACTION_DOWNLOAD) {
			if (checkedCount == 0)
				Toast.makeText(context, StringResourceIds.optionmenu_edit_non_selected_file, Toast.LENGTH_SHORT).show();
			else
				requestDownload(listView.getCheckedItems());
		} else if (action == ACTION_CANCEL) {
			finishActionMode();
		}
	}

	@Override
	public View.OnClickListener getCloseButtonListener() {
		return new GBridgeSelectModeClickListener(this);
	}

	final void updateSelectAllIcon() {
		// Mirrors allSelected, which setListMode resets whenever normal mode returns.
		if(allSelected)
			setCloseButtonBackground(DrawableRes.check_selectall_on);
		else
			setCloseButtonBackground(DrawableRes.check_selectall_off);
	}

	//
	// Action menu and option menu for action bar
	//

	@Override
	public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
		// Clears items contributed by others before inflating this screen's menu.
		menu.clear();
		inflater.inflate(MenuResources.menu_gombridge_list, menu);
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		boolean result = false;
		if(item.getItemId() == ViewIds.action_refresh) {
			refresh();
			result = true;
		} else if(item.getItemId() == ViewIds.action_more) {
            // The popup anchors to the action-bar view with the same id. result stays false for
            // this item, so the base handler also sees it.
            View anchor = getActivity().findViewById(ViewIds.action_more);
            PopupMenu popupMenu = new PopupMenu(getActivity(), anchor);
            popupMenu.inflate(MenuResources.popup_gombridge_list);
            popupMenu.setOnMenuItemClickListener(popupMenuListener);
            popupMenu.show();
		}

		return result ? result : super.onOptionsItemSelected(item);
	}

	private PopupMenu.OnMenuItemClickListener popupMenuListener = new MoreMenuItemClickListener(this);

	private void setupActionMenuItems() {
		// Rebuilds the edit bar each time edit mode begins: download first, then cancel, using the
		// action ids that onButtonClicked checks.
		clearButtons();
        addButton(createButton(ACTION_DOWNLOAD, getString(StringResourceIds.txt_cloud_download), -1, DrawableRes.background_dove));
        addButton(createButton(ACTION_CANCEL, getString(StringResourceIds.dialog_cancel), -1, DrawableRes.background_rose));
	}
}
