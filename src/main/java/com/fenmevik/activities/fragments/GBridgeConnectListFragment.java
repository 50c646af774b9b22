/*
 * Shows two lists of bridge servers: recent ones read from the BridgeServerDao database and ones
 * found on the local network by a Wi-Fi ServerSearcher. On each resume it first saves any server
 * the host activity's callback already holds, then reloads the recent list, asks GomBridgeApi for
 * each recent server's status and restarts the network search. Clicks, long clicks, search results
 * and dialog replies go to separate listener and handler objects that are built with a reference
 * to this fragment. Pending network requests tagged "gombridge_request_login" and
 * "gombridge_request_status" are cancelled when the fragment is hidden or destroyed, or when back
 * leaves it.
 */
package com.fenmevik.activities.fragments;

import android.app.Activity;
import android.content.DialogInterface;
import android.database.Cursor;
import android.net.wifi.WifiManager;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.app.FragmentTransaction;
import android.support.v7.view.ActionMode;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ProgressBar;

import com.solnezo.common.base.AbsActionModeFragmentCompat;
import com.solnezo.common.dialog.ChooserCallback;
import com.solnezo.common.dialog.FragmentDialogChooser;
import com.solnezo.common.dialog.FragmentDialogConfirm;
import com.solnezo.common.dialog.FragmentDialogEditText;
import com.solnezo.common.dialog.SubtitleDownloadListener;
import com.solnezo.common.player.AppConstants;
import com.fenmevik.activities.ActivityBridge;
import com.fenmevik.activities.fragments.listener.BridgeActivityCallback;
import com.fenmevik.cloud.gombridge.list.GomBridgeServerListView;
import com.fenmevik.gomplayer.AppContext;
import com.fenmevik.gomplayer.ArrayResIds;
import com.fenmevik.gomplayer.LayoutResources;
import com.fenmevik.gomplayer.MenuResources;
import com.fenmevik.gomplayer.StringResourceIds;
import com.fenmevik.gomplayer.ViewIds;
import com.fenmevik.utils.Logger;
import com.fenmevik.withgombridge.GomBridgeApi;
import com.fenmevik.withgombridge.db.BridgeServerDao;
import com.fenmevik.withgombridge.json.GomBridgeServerItem;
import com.fenmevik.withgombridge.search.SearchServerInfo;
import com.fenmevik.withgombridge.search.ServerSearcher;

import java.util.ArrayList;

public class GBridgeConnectListFragment extends AbsActionModeFragmentCompat {

    /**
     * Request codes passed to the dialogs. Delete and rename both reply through confirmListener,
     * so this code is how the reply is told apart.
     */
    private static final int REQUEST_DELETE_SERVER = 100;
    private static final int REQUEST_RENAME_SERVER = 200;
    private static final int REQUEST_LONG_CLICK = 300;

    /**
     * Rebuilt on every search start, so only the latest search's handler and results are used.
     */
    private ServerSearcher searchTray = null;

    /**
     * Set by showLongClickDialog to the item the long-click chooser was opened for.
     */
    GomBridgeServerItem selectedItem;
    GomBridgeServerItem pendingItem;
    private GomBridgeServerListView connectableListView;
    GomBridgeServerListView recentListView;
    /**
     * Given to each new ServerSearcher through setHandler, after startSearch has been called.
     */
    private Handler searchHandler = new ConnectListHandler(this);
    private AdapterView.OnItemLongClickListener longClickListener = new ConnectListItemLongClickListener(this);
    private AdapterView.OnItemClickListener recentItemClickListener = new ConnectListItemClickListener(this);
    /**
     * Set in onAttach from the host activity. This cast requires the host to implement
     * BridgeActivityCallback; onResume relies on it being non-null.
     */
    BridgeActivityCallback callback;
    Handler uiHandler = new ConnectListMessageHandler(this);

    ProgressBar recentProgress;
    private ProgressBar connectableProgress;
    private ViewGroup menuLayout;

    private AdapterView.OnItemClickListener connectableItemClickListener = new ConnectListOnlineItemClickListener(this);
    int state;

    private DialogInterface.OnClickListener dialogClickListener = new ConnectListDialogClickListener(this);

    private ChooserCallback confirmListener = new ConnectListEditDialogListener(this);

    private SubtitleDownloadListener chooserListener = new ConnectListChoiceDialogListener(this);

    /**
     * The argument bundle carries "name" = "bridgeConnectList". It is set in the constructor, so
     * every instance has it before it is attached.
     */
    public GBridgeConnectListFragment() {
        final Bundle data = new Bundle();
        String tag = "bridgeConnectList";
        data.putString("name", tag);
        setArguments(data);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // contentView is an inherited field. attachCloseListener and the list loaders look up
        // views in it, so it must be inflated first.
        contentView = inflater.inflate(LayoutResources.fragment_bridge_list, container, false);
        // Without this, onCreateOptionsMenu is not called and the add and refresh actions never
        // appear.
        setHasOptionsMenu(true);
        // Builds both list views and fetches the progress bars and menu layout. The loaders
        // started from onResume and navigateBack need all of these.
        attachCloseListener();
        return contentView;
    }

    @Override
    public void onAttach(final Activity activity) {
        super.onAttach(activity);
        callback = (BridgeActivityCallback) activity;
    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        // Only hiding cancels the queued requests. Showing the fragment again restarts them in
        // onResume, not here.
        if (hidden) {
            AppContext.getRequestQueue().cancelAll("gombridge_request_login");
            AppContext.getRequestQueue().cancelAll("gombridge_request_status");
        }
        super.onHiddenChanged(hidden);
    }

    @Override
    public void onResume() {
        Logger.debug("GBridgeConnectListFragment", "onResume");
        super.onResume();
        // Step order matters: the pending server is saved before the lists load. If the callback
        // already holds a server, saveServer stores it and, in an ActivityBridge host, switches to
        // page 1.
        getActivity().setTitle(StringResourceIds.txt_gombridge_title_list);
        callback.setCurrentTabIndex(0);
        GomBridgeServerItem s = callback.getServerItem();
        if (s != null) saveServer(s);
        findCloseButton();
    }

    @Override
    public void onDestroy() {
        AppContext.getRequestQueue().cancelAll("gombridge_request_login");
        AppContext.getRequestQueue().cancelAll("gombridge_request_status");
        super.onDestroy();
    }

    @Override
    public void navigateBack() {
        // Back first closes an open menu layout. Only a second back cancels the requests and
        // leaves through the activity.
        if (menuLayout.getVisibility() == View.VISIBLE) {
            menuLayout.setVisibility(View.GONE);
        } else {
            AppContext.getRequestQueue().cancelAll("gombridge_request_login");
            AppContext.getRequestQueue().cancelAll("gombridge_request_status");
            getActivity().onBackPressed();
        }
    }

    @Override
    public boolean handleKeyEvent(int keyCode, KeyEvent event) {
        // Swallow the menu key unless the key event was canceled
        if ((event.getFlags() & KeyEvent.FLAG_CANCELED) != KeyEvent.FLAG_CANCELED && keyCode == KeyEvent.KEYCODE_MENU) return true;
        // Every other key, and a canceled menu key, goes to the activity's onKeyUp, and its result
        // is returned.
        return getActivity().onKeyUp(keyCode, event);
    }

    @Override
    public boolean onCreateActionMenu(ActionMode mode, Menu menu) {
        return false;
    }

    @Override
    public boolean onPrepareActionMenu(ActionMode mode, Menu menu) {
        return false;
    }

    @Override
    public boolean onActionItemSelected(ActionMode mode, MenuItem item) {
        return false;
    }

    @Override
    public void onActionModeFinished(ActionMode mode) {
    }

    @Override
    public void onButtonClicked(int count) {
    }

    /**
     * Both list views are created in code and inserted at index 0 of their containers, ahead of
     * the layout's own children. Only the recent list takes long clicks, which open the
     * delete/rename chooser.
     */
    protected void attachCloseListener() {
        menuLayout = (ViewGroup) contentView.findViewById(ViewIds.ll_menu);
        recentListView = new GomBridgeServerListView(context);
        recentListView.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        recentListView.setOnItemClickListener(recentItemClickListener);
        recentListView.setOnItemLongClickListener(longClickListener);
        recentProgress = (ProgressBar) contentView.findViewById(ViewIds.progress_load_recent);
        connectableProgress = (ProgressBar) contentView.findViewById(ViewIds.progress_load_connectable);

        ViewGroup layoutList1 = (ViewGroup) contentView.findViewById(ViewIds.layout_bridge_list_recent);
        layoutList1.addView(recentListView, 0);

        connectableListView = new GomBridgeServerListView(context);
        connectableListView.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        connectableListView.setOnItemClickListener(connectableItemClickListener);
        ViewGroup layoutList2 = (ViewGroup) contentView.findViewById(ViewIds.layout_bridge_list_connectable);
        layoutList2.addView(connectableListView, 0);
    }

    @Override
    public View.OnClickListener getCloseButtonListener() {
        return null;
    }

    /**
     * Despite its name, it refreshes the whole screen: it reloads recent servers from the
     * database, then starts a new network search. onResume and the refresh action both use it.
     */
    final void findCloseButton() {
        notifyActionModeStarted();
        bindListeners();
    }

    private void bindListeners() {
        // Any previous searcher is dropped, not stopped here. Only the new one gets the handler.
        if (searchTray != null) searchTray = null;
        searchTray = new ServerSearcher();
        // The connectable list is emptied and its spinner shown. unbindListeners later fills the
        // list and hides the spinner.
        connectableProgress.setVisibility(View.VISIBLE);
        connectableListView.clear();
        final WifiManager wifiManager = (WifiManager) context.getSystemService("wifi");
        searchTray.startSearch(wifiManager);
        searchTray.setHandler(searchHandler);
    }

    /**
     * Rebuilds the connectable list from whatever the current searcher has found so far. Every
     * entry is marked online and carries this device's id. If no search was started, nothing
     * changes, including the spinner.
     */
    final void unbindListeners() {
        Logger.error("", "DEV  refreshNewConnectionList  searchTray = " + searchTray);
        if (searchTray != null) {
            connectableListView.clear();
            final ArrayList<SearchServerInfo> foundServers = searchTray.getFoundServers();
            if (foundServers != null) {
                for (SearchServerInfo serverInfo : foundServers) {
                    final GomBridgeServerItem gomBridgeServerItem = new GomBridgeServerItem(serverInfo.getAddress(), String.valueOf(serverInfo.getPort()), AppContext.getDeviceId(), serverInfo.getDisplayName());
                    gomBridgeServerItem.setOnline(true);
                    connectableListView.addItem(gomBridgeServerItem);
                }
            }
            // The empty-state text is shown exactly when no server was found. For example, two
            // found servers give count 2 and hide it.
            if (connectableListView.getCount() > 0) contentView.findViewById(ViewIds.tv_empty_connectable).setVisibility(View.GONE);
            else contentView.findViewById(ViewIds.tv_empty_connectable).setVisibility(View.VISIBLE);
            connectableProgress.setVisibility(View.GONE);
        }
    }

    /**
     * Fills the recent list from BridgeServerDao.queryAllSorted, one item per row, all marked
     * offline until a status reply arrives.
     */
    final void notifyActionModeStarted() {
        recentListView.clear();
        recentProgress.setVisibility(View.VISIBLE);

        ArrayList<GomBridgeServerItem> recentItems = new ArrayList<GomBridgeServerItem>();
        Cursor cursor = BridgeServerDao.queryAllSorted(context, null);
        // The cursor is closed on every path: after the last row, or at once when it is empty. A
        // null cursor just leaves the list empty.
        if (cursor != null && cursor.getCount() > 0) {
            cursor.moveToFirst();
            GomBridgeServerItem item;
            while (true) {
                final String address = cursor.getString(cursor.getColumnIndex("ip"));
                final String port = cursor.getString(cursor.getColumnIndex("port"));
                final String remoteAddress = cursor.getString(cursor.getColumnIndex("remoteip"));
                final String remotePort = cursor.getString(cursor.getColumnIndex("remoteport"));
                final String deviceId = cursor.getString(cursor.getColumnIndex("pcguid"));
                final String accountDeviceId = cursor.getString(cursor.getColumnIndex("guid"));
                final String password = cursor.getString(cursor.getColumnIndex("pw"));
                final String name = cursor.getString(cursor.getColumnIndex("name"));
                final long lastModified = cursor.getLong(cursor.getColumnIndex("lastmodified"));

                // A stored remote port below 1 means the server has no remote address
                if (remotePort != null && Integer.parseInt(remotePort) < 1) {
                    item = new GomBridgeServerItem(address, port, accountDeviceId, password, name, lastModified);
                } else {
                    item = new GomBridgeServerItem(address, port, remoteAddress, remotePort,
                            deviceId, accountDeviceId, password, name, lastModified);
                }
                item.setOnline(false);
                recentItems.add(item);
                // The loop ends on isLast rather than on moveToNext's result, so it needs the
                // count check above to avoid running on an empty cursor.
                if (cursor.isLast()) {
                    cursor.close();
                    break;
                } else {
                    cursor.moveToNext();
                }
            }
        } else if (cursor != null) {
            cursor.close();
        }

        recentListView.addItems(recentItems);
        // The recent spinner stays visible when items exist; this method does not hide it. Each
        // item gets its own status listener, bound to that item, which receives both outcomes of
        // its request.
        if (recentListView.getCount() > 0) {
            contentView.findViewById(ViewIds.layout_1).setVisibility(View.VISIBLE);

            for (GomBridgeServerItem recentItem : recentItems) {
                final ConnectListStatusListener statusListener = new ConnectListStatusListener(this, recentItem);
                GomBridgeApi.requestServerStatus(recentItem, statusListener, statusListener);
            }
        } else{
            recentProgress.setVisibility(View.GONE);
            contentView.findViewById(ViewIds.layout_1).setVisibility(View.GONE);
        }

    }

    /**
     * Static forwarders that let the package's listener classes reach these instance methods.
     */
    static void access$3000(GBridgeConnectListFragment fragment, GomBridgeServerItem item) {
        fragment.confirmDelete(item);
    }

    void confirmDelete(GomBridgeServerItem item) {
        if (item != null) {
            // The server name is quoted, wrapped in a red font tag, and put into the delete
            // message's format string. A null item shows no dialog.
            final String serverName = "<font color='#F5565B'>\"" + item.getName() + "\"</font>";
            String message = String.format(getString(StringResourceIds.txt_cloud_delete_msg_single), serverName);

            FragmentDialogConfirm.newInstance(confirmListener, REQUEST_DELETE_SERVER, getString(StringResourceIds.txt_delete), message)
                    .show(getFragmentManager(), "DIALOG_CONFIRM_SERVER_DELETE");
        }
    }

    static void access$3100(GBridgeConnectListFragment fragment, GomBridgeServerItem item) {
        fragment.showLongClickDialog(item);
    }

    void showLongClickDialog(GomBridgeServerItem item) {
        if (item != null) {
            selectedItem = item;
            final int id = ArrayResIds.array_longclick_bridge;
            // The chooser lists the entries of array_longclick_bridge under the server's name. Its
            // reply goes to chooserListener, tagged with REQUEST_LONG_CLICK.
            FragmentDialogChooser.newInstance(chooserListener, REQUEST_LONG_CLICK, item.getName(), id, null).show(getFragmentManager(), "DIALOG_CHOOSER_LONG_CLICK");
        }
    }

    protected void showRenameDialog(GomBridgeServerItem serverItem) {
        FragmentDialogEditText dialog = FragmentDialogEditText.newInstance(confirmListener,
                REQUEST_RENAME_SERVER, StringResourceIds.txt_gombridge_title_rename, StringResourceIds.txt_gombridge_enter_name, serverItem.getName());
        // The item travels with the dialog as its payload, so the reply handler gets the server
        // being renamed. The dialog cannot be dismissed, so it ends only through its own buttons.
        dialog.setPayload(serverItem);
        dialog.setDismissable(false);
        dialog.show(getFragmentManager(), "DIALOG_EDITTEXT_SERVER_RENAME");
    }

    static void access$3500(GBridgeConnectListFragment fragment, GomBridgeServerItem item) {
        fragment.saveServer(item);
    }

    /**
     * Makes the item the API's current server, stamps it with the current time in milliseconds,
     * and writes it to the database. The timestamp is taken before insertOrUpdate, so the stored
     * row carries it. The page switch happens only inside ActivityBridge.
     */
    void saveServer(GomBridgeServerItem item) {
        GomBridgeApi.setServer(item);
        item.setLastModified(System.currentTimeMillis());
        BridgeServerDao.insertOrUpdate(context, item);
        if (getActivity() instanceof ActivityBridge) {
            ((ActivityBridge) getActivity()).showPage(1);
        }
    }

    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
        // Clearing first drops any items already in the menu before this fragment's menu is
        // inflated.
        menu.clear();
        inflater.inflate(MenuResources.menu_gombridge_connect, menu);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        boolean result = true;
        if (item.getItemId() == ViewIds.action_add_new) {
            final FragmentTransaction transaction = getFragmentManager().beginTransaction();
            // The add screen replaces this fragment under the second layout name tag. Adding it to
            // the back stack lets back return here, and onResume then reloads both lists.
            transaction.replace(ViewIds.fragment_container, new GBridgeConnectAddFragment(), AppConstants.GOMBRIDGE_LAYOUT_NAMES[1]);
            transaction.addToBackStack(null);
            transaction.commit();

        } else if (item.getItemId() == ViewIds.action_refresh) {
            findCloseButton();
        } else {
            // Other items go to the superclass, and its answer is returned. Handled items return
            // true.
            result = super.onOptionsItemSelected(item);
        }

        return result;
    }
}
