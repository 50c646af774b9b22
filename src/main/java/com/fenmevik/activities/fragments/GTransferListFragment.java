/*
 * Lists the rows of the transfer table and shows an empty-state text instead when the adapter has
 * no rows. Row taps, popup-menu picks, dialog answers and transfer broadcasts go to helper
 * listener objects built around this fragment. The database handle opened in onCreateView() is
 * given to the adapter and reused by deleteCompletedItems() and startAllTransfers() until
 * onDestroyView() releases it. A local broadcast receiver is registered only between onResume()
 * and onPause(). An activity intent that carries a file path and the popup flag starts the player
 * at once, and a player result with that flag finishes the task's activities.
 */
package com.fenmevik.activities.fragments;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Intent;
import android.content.IntentFilter;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.graphics.Color;
import android.os.Bundle;
import android.support.v4.content.LocalBroadcastManager;
import android.support.v7.view.ActionMode;
import android.support.v7.widget.PopupMenu;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.microsoft.live.LiveAuthClient;
import com.solnezo.common.base.AbsActionModeFragmentCompat;
import com.solnezo.common.dialog.ChooserCallback;
import com.solnezo.common.dialog.FragmentDialogConfirm;
import com.solnezo.common.player.AppConstants;
import com.solnezo.common.player.PageType;
import com.solnezo.common.player.PlayerSettings;
import com.fenmevik.activities.GPlayerActivity;
import com.fenmevik.filelist.database.PlayInfoDbHelper;
import com.fenmevik.gomplayer.AppContext;
import com.fenmevik.gomplayer.DrawableRes;
import com.fenmevik.gomplayer.LayoutResources;
import com.fenmevik.gomplayer.MenuResources;
import com.fenmevik.gomplayer.StringResourceIds;
import com.fenmevik.gomplayer.ViewIds;
import com.fenmevik.transfer.TransferItem;
import com.fenmevik.transfer.TransferService;
import com.fenmevik.transfer.adapter.TransferListAdapter;
import com.fenmevik.utils.CommonUtil;
import com.fenmevik.utils.DbUtil;
import com.fenmevik.utils.Logger;

import java.util.ArrayList;
import java.util.Arrays;

public class GTransferListFragment extends AbsActionModeFragmentCompat {

    /**************** Constants *****************/
    private static final String LOG_TAG = "JAVA::GTransferListFragment";
    /**
     * Request codes that tell dialog answers apart; requestTransfer() passes REQUEST_CODE_CONFIRM
     * to the mobile-network dialog.
     */
    private static final int REQUEST_CODE_CONFIRM = 100;
    private static final int REQUEST_CODE_ALERT = 101;
    private static final int REQUEST_CODE_DELETE = 102;
    private static final int REQUEST_CODE_RETRY = 103;

    /***************** Views ********************/
    private LayoutInflater inflater;
    /**
     * Parent of both listView and emptyView, which setupViews() adds in code; updateEmptyView()
     * keeps exactly one of them visible.
     */
    private RelativeLayout contentLayout;
    private ListView listView;
    private TextView emptyView;

    /**************** Database *****************/
    private PlayInfoDbHelper dbHelper = null;
    /**
     * Package-private, so other classes in this package can reach it; it is null before
     * openDatabase() and again after closeDatabase().
     */
    SQLiteDatabase database = null;

    /***************** Adapter ******************/
    TransferListAdapter adapter;

    /************** Local valiables *************/
    private boolean popupCalled = false;

    /**************** Listeners *****************/
    private BroadcastReceiver transferReceiver = new TransferListStateReceiver(this);
    /**
     * Each listener is built in a field initializer and holds this fragment, so it exists before
     * any view is created.
     */
    private AdapterView.OnItemClickListener itemClickListener = new TransferItemClickListener(this);
    private PopupMenu.OnMenuItemClickListener popupMenuClickListener = new TransferMenuClickListener(this);
    ChooserCallback confirmDialogListener = new TransferDialogCallback(this);

    public GTransferListFragment() {
        super();

        // The fixed argument bundle carries the name "transfer"; every instance built through this
        // constructor has it.
        Bundle bundle = new Bundle();
        bundle.putString("name", "transfer");
        setArguments(bundle);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        this.inflater = inflater;
        // contentView is the inherited field that later view lookups and setupViews() read.
        contentView = this.inflater.inflate(LayoutResources.fragment_transfer, container, false);

        setHasOptionsMenu(true);

        // The database must be opened before setupViews(), because the adapter is built there with
        // the database field; in the reverse order the adapter would get null.
        openDatabase();
        setupViews();

        Activity activity = getActivity();
        Intent intent = activity.getIntent();
        // The activity intent is checked on every view creation; handlePopupIntent() strips the
        // extras it reads, so a later view creation does not launch the player again.
        handlePopupIntent(intent);

        return contentView;
    }

    /**
     * Reads the file path, position and popup flag, removes them from the intent, and forwards the
     * same three values to the player only when the path is non-null and the flag is true. For
     * example, a path "/a.mp4" with the flag set and no position forwards position -1.
     */
    private void handlePopupIntent(Intent intent) {

        if (intent != null) {
            Logger.debug(LOG_TAG, "Action : " + intent.getAction());
            String filePath = intent.getStringExtra(getString(StringResourceIds.KEY_FILE_PATH));
            int filePosition = intent.getIntExtra(getString(StringResourceIds.KEY_FILE_POSITION), -1);
            boolean isPopupCalled = intent.getBooleanExtra(getString(StringResourceIds.KEY_POPUP_CALLED), false);
            // The extras are removed before anything else happens, even when the player is not
            // started, so a repeated call with the same intent does nothing.
            intent.removeExtra(getString(StringResourceIds.KEY_FILE_PATH));
            intent.removeExtra(getString(StringResourceIds.KEY_FILE_POSITION));
            intent.removeExtra(getString(StringResourceIds.KEY_POPUP_CALLED));

            Logger.debug(LOG_TAG, "filepath : " + filePath + " / isPopupCalled : " + isPopupCalled);

            if (filePath != null && isPopupCalled) {

                // Stays true until the next onResume() call resets it, and is exposed through
                // isPopupCalled().
                popupCalled = true;

                Intent newIntent = new Intent(getActivity(), GPlayerActivity.class);
                newIntent.addFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);
                newIntent.putExtra(getString(StringResourceIds.KEY_FILE_PATH), filePath);
                newIntent.putExtra(getString(StringResourceIds.KEY_FILE_POSITION), filePosition);
                newIntent.putExtra(getString(StringResourceIds.KEY_POPUP_CALLED), isPopupCalled);
                // This is the same "intent_call_fragment" value that startPlayer() sends.
                newIntent.putExtra("intent_call_fragment", 10);

                // The player's request code is what onActivityResult() matches to react to its
                // result.
                startActivityForResult(newIntent, PageType.player.getCode());
            }
        }

    }

    @Override
    public void onResume() {

        // Registered here and unregistered in onPause(). Keep the two paired so the receiver is never
        // registered twice.
        registerTransferReceiver();

        //stop Transfer notification
        TransferService.sendNotificationCancel(context);

        // Cleared before the list reloads, so isPopupCalled() only reports a popup launch made
        // since the last onResume() call.
        popupCalled = false;
        // The rows are read again on every resume, since the receiver was unregistered while
        // paused and any change made in that time never reached this fragment.
        reloadItems();
        super.onResume();
    }

    public boolean isPopupCalled() {
        return popupCalled;
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {

        super.onActivityResult(requestCode, resultCode, data);

        // Only a player result whose data carries a true popup flag finishes the activity and
        // those below it in the task with the same affinity. A null data or a false flag leaves
        // the screen open.
        if (requestCode == PageType.player.getCode()) {
            if (data != null && data.getBooleanExtra(getString(StringResourceIds.KEY_POPUP_CALLED), false))
                android.support.v4.app.ActivityCompat.finishAffinity(getActivity());
        }
    }

    @Override
    public void onPause() {

        // This pairs with the registration in onResume(), so broadcasts stop while the fragment is
        // paused.
        unregisterTransferReceiver();

        super.onPause();
    }

    @Override
    public void onHiddenChanged(boolean hide) {
        super.onHiddenChanged(hide);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }

    @Override
    public void onDestroyView() {
        closeDatabase();
        // The adapter is non-null here because setupViews() always runs in onCreateView().
        adapter.recycleViews();
        super.onDestroyView();
    }

    /**
     * These base-class callbacks are stubs: they return false or null, or do nothing, so this
     * screen adds no action-mode behavior.
     */
    @Override
    public boolean onActionItemSelected(ActionMode mode, MenuItem menuItem) {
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
    public void navigateBack() {
        getActivity().onBackPressed();
    }

    /**
     * A menu key event without FLAG_CANCELED is consumed here and never reaches the activity.
     * Every other key, including a canceled menu key, goes to the activity's onKeyUp() and its
     * answer is returned. For example, KEYCODE_MENU with FLAG_CANCELED set is forwarded.
     */
    @Override
    public boolean handleKeyEvent(int keyCode, KeyEvent event) {

        int flags = event.getFlags();

        if ((flags & KeyEvent.FLAG_CANCELED) != KeyEvent.FLAG_CANCELED) {
            if (keyCode == KeyEvent.KEYCODE_MENU) {
                return true;
            }
        }

        Activity activity = getActivity();
        return (activity.onKeyUp(keyCode, event));
    }

    /**
     * Repeated calls are harmless: the helper is fetched only when null, and the database only
     * when it is null or has been closed.
     */
    private void openDatabase() {
        if (dbHelper == null) {
            dbHelper = PlayInfoDbHelper.getInstance(context);
        }

        if (database == null || !database.isOpen()) {
            database = dbHelper.getDatabase();
        }
    }

    /**
     * Both references are dropped so the next openDatabase() fetches a new helper and database
     * instead of reusing closed ones.
     */
    private void closeDatabase() {
        if (dbHelper != null) {
            dbHelper.close();
            dbHelper = null;
        }

        database = null;
    }

    private void setupViews() {
        contentLayout = (RelativeLayout) contentView.findViewById(ViewIds.rl_content);
        listView = new ListView(context);
        listView.setDivider(context.getResources().getDrawable(DrawableRes.hr_list_line));
        listView.setDividerHeight(1);
        listView.setCacheColorHint(Color.TRANSPARENT);
        listView.setSelector(DrawableRes.transparent);
        listView.setOnItemClickListener(itemClickListener);
        LinearLayout.LayoutParams params1 = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT,
                LinearLayout.LayoutParams.MATCH_PARENT, 1.0f);
        contentLayout.addView(listView, params1);

        emptyView = new TextView(context);
        // Visibility of this view is switched by hand in updateEmptyView(); it is not attached to
        // the list through setEmptyView().
        emptyView.setId(android.R.id.empty);
        emptyView.setTextColor(0xffa7a7a7);
        emptyView.setText(StringResourceIds.txt_transfer_empty);
        emptyView.setGravity(Gravity.CENTER);
        LinearLayout.LayoutParams params2 = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT,
                LinearLayout.LayoutParams.MATCH_PARENT);
        contentLayout.addView(emptyView, params2);

        adapter = new TransferListAdapter(context, LayoutResources.row_transferitem, database);
        listView.setAdapter(adapter);

        updateEmptyView();
    }

    /**
     * A count of 0 shows only the empty text, and any positive count shows only the list.
     */
    private void updateEmptyView() {
        if (adapter.getCount() > 0) {
            listView.setVisibility(View.VISIBLE);
            emptyView.setVisibility(View.GONE);
        } else {
            listView.setVisibility(View.GONE);
            emptyView.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Callers that change transfer rows call this so the list and the empty-state toggle both
     * match the table.
     */
    final void reloadItems() {
        adapter.reloadItems();
        updateEmptyView();
    }

    /**
     * Deletes every row whose state equals the COMPLETE name, then reloads. The walk starts at the
     * first row and stops after isLast(), so 3 completed rows give 3 deletes and one reload. With
     * no matching rows the loop is skipped, but the cursor is still closed and the list is still
     * reloaded.
     */
    final void deleteCompletedItems() {
        Cursor cursor = DbUtil.queryTransfersByState(database, TransferItem.TransferState.COMPLETE.name(), null);
        if (cursor != null && cursor.getCount() > 0) {
            cursor.moveToFirst();
            TransferItem deleteItem;
            do {
                deleteItem = new TransferItem(cursor);
                DbUtil.deleteTransfer(database, deleteItem);
                if (cursor.isLast()) {
                    break;
                } else {
                    cursor.moveToNext();
                }
            } while (true);
        }
        if (cursor != null) {
            cursor.close();
        }
        reloadItems();
    }

    /**
     * Reads every transfer row (no state filter) into one list and hands the whole list to
     * TransferService in a single call. With no rows nothing is sent, and the list is not reloaded
     * here.
     */
    final void startAllTransfers() {
        Cursor cursor = DbUtil.queryTransfers(database, null);
        if (cursor != null && cursor.getCount() > 0) {
            ArrayList<TransferItem> waitItems = new ArrayList<TransferItem>();
            cursor.moveToFirst();
            TransferItem waitItem;
            do {
                waitItem = new TransferItem(cursor);
                waitItems.add(waitItem);
                if (cursor.isLast()) {
                    break;
                } else {
                    cursor.moveToNext();
                }
            } while (true);
            TransferService.sendDeleteItems(context, waitItems);
        }
        if (cursor != null) {
            cursor.close();
        }
    }

    /**
     * LocalBroadcastManager delivers only broadcasts sent inside this process for these two action
     * strings.
     */
    private void registerTransferReceiver() {
        IntentFilter filter = new IntentFilter();
        filter.addAction("com.fenmevik.transfer.Transfer_Size_change");
        filter.addAction("com.fenmevik.transfer.Transfer_State_Change");

        LocalBroadcastManager.getInstance(context).registerReceiver(transferReceiver, filter);
    }

    private void unregisterTransferReceiver() {
        LocalBroadcastManager.getInstance(context).unregisterReceiver(transferReceiver);
    }

    /**
     * Unlike the popup launch, this sends no position and sets "single_run" to false. It uses the
     * same request code, so onActivityResult() also handles this result.
     */
    void startPlayer(String filePath) {

        Intent intent = new Intent(context, GPlayerActivity.class);
        intent.addFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);
        intent.putExtra(getString(StringResourceIds.KEY_FILE_PATH), filePath);
        intent.putExtra("intent_call_fragment", 10);
        intent.putExtra("single_run", false);
        startActivityForResult(intent, PageType.player.getCode());
    }

    /**
     * On an active mobile network the item is only attached to a confirm dialog, with canUseMobile
     * choosing the message; nothing is queued here. Otherwise the item is set to WAIT and queued.
     * A ONEDRIVE item first needs a session: with login status 0 a new client logs in
     * interactively, with no stored session a new client initializes, and with an existing session
     * the item is added at once.
     */
    void requestTransfer(TransferItem transferItem) {

        // If 3G or LTE network show download alert or request
        boolean canUseMobile = PlayerSettings.isUse3gNotification(context);
        if (CommonUtil.isMobileNetworkActive(AppContext.getContext())) {

            FragmentDialogConfirm confirmNetwork = FragmentDialogConfirm.newInstance(confirmDialogListener,
                    REQUEST_CODE_CONFIRM,
                    StringResourceIds.dialog_common_title,
                    canUseMobile ? StringResourceIds.txt_3g_notification_msg_use : StringResourceIds.txt_3g_notification_msg_not_use);
            // This writes into the bundle that newInstance() set, so the dialog's answer can read
            // canUseMobile and callfrom along with the payload item.
            confirmNetwork.getArguments().putBoolean("canUseMobile", canUseMobile);
            confirmNetwork.getArguments().putString("callfrom", "requestDOWNLOAD");
            confirmNetwork.setPayload(transferItem);
            confirmNetwork.show(getFragmentManager(), "DIALOG_CONFIRM_ALERT_3G");

        } else {
            // The state is set before any branch, so the service or the connect listener always
            // receives the item as WAIT.
            transferItem.setState(TransferItem.TransferState.WAIT);
            if (transferItem.getCloudType() == TransferItem.CloudType.ONEDRIVE) {
                if (PlayerSettings.getOdLoginStatus(context) == 0) {
                    // The client is stored in AppContext for the whole app; the else-if branch
                    // below reuses a stored session instead of building a new one.
                    AppContext.setSessionInfo(new LiveAuthClient(getActivity(), "YOUR_ONEDRIVE_CLIENT_ID"));
                    AppContext.getSessionInfo().login(getActivity(), Arrays.asList(AppConstants.LIVE_SCOPES),
                            new TransferConnectListener(this, transferItem));

                } else if (AppContext.getSessionInfo() == null) {
                    AppContext.setSessionInfo(new LiveAuthClient(getActivity(), "YOUR_ONEDRIVE_CLIENT_ID"));
                    AppContext.getSessionInfo().initialize(Arrays.asList(AppConstants.LIVE_SCOPES),
                            new TransferStartConnectListener(this, transferItem));

                } else {
                    TransferService.sendAddItem(context, transferItem);
                }
            } else {
                TransferService.sendAddItem(context, transferItem);
            }
        }
    }

    /*****************************************************************************
     * ActionbarMenu Adapter
     ******************************************************************************/
    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
        // Clearing first drops any items already in the menu, so only menu_transfer's items
        // remain.
        menu.clear();
        // create custom menu
        inflater.inflate(MenuResources.menu_transfer, menu);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {

        if (item.getItemId() == ViewIds.action_more) {

            // The popup is anchored to the activity view carrying the action_more id. The item
            // still falls through to super.onOptionsItemSelected().
            View popupView = getActivity().findViewById(ViewIds.action_more);
            PopupMenu popupMenu = new PopupMenu(getActivity(), popupView);
            popupMenu.inflate(MenuResources.popup_transfer);
            popupMenu.setOnMenuItemClickListener(popupMenuClickListener);
            popupMenu.show();

        }

        // The click is still passed to the base class after the popup is shown, and the base
        // class's result is returned.
        return super.onOptionsItemSelected(item);
    }

}
