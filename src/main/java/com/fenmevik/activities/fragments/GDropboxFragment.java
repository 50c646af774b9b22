/*
 * Shows a Dropbox folder listing where the user can browse folders, stream videos, and check items
 * to delete or download. onCreateView builds a list or staggered-grid adapter from the file
 * show-mode setting, and it may relaunch the player from the incoming intent. Each onResume
 * registers the transfer broadcast receiver and then checks network and login; when both hold, it
 * fetches account info and the metadata of currentPath. Requests go to the shared DropboxUtil with
 * a DropboxResponseListener bound to this fragment, and dialog answers return through the confirm
 * and chooser listener fields, keyed by the REQUEST codes. listMode switches between browsing (20)
 * and the action-mode edit state (21), where the command bar acts on checked items.
 */
package com.fenmevik.activities.fragments;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.res.Configuration;
import android.net.Uri;
import android.os.Bundle;
import android.support.v4.content.LocalBroadcastManager;
import android.support.v7.view.ActionMode;
import android.support.v7.widget.PopupMenu;
import android.support.v7.widget.PopupMenu.OnMenuItemClickListener;
import android.view.KeyEvent;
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
import com.fenmevik.activities.AbBaseActivity;
import com.fenmevik.activities.GPlayerActivity;
import com.fenmevik.activities.fragments.listener.ListStateListener;
import com.fenmevik.cloud.dropbox.DropboxMetadata;
import com.fenmevik.cloud.dropbox.list.DropboxListAdapter;
import com.fenmevik.filelist.dao.MediaInfo;
import com.fenmevik.gomplayer.ArrayResIds;
import com.fenmevik.gomplayer.DrawableRes;
import com.fenmevik.gomplayer.LayoutResources;
import com.fenmevik.gomplayer.MenuResources;
import com.fenmevik.gomplayer.StringResourceIds;
import com.fenmevik.gomplayer.ViewIds;
import com.fenmevik.transfer.TransferItem;
import com.fenmevik.transfer.TransferService;
import com.fenmevik.utils.Logger;

import java.util.ArrayList;

/**
 * contentView, context and the button-bar and close-button helpers used below come from
 * AbsActionModeFragmentCompat, not from this class.
 */
public class GDropboxFragment extends AbsActionModeFragmentCompat {
    private static final String TAG = "JAVA::GDropboxFragment";
    TextView totalSizeText, usedSizeText;
    ProgressBar storageProgress;
    /**
     * Created in onCreateView only when the show-mode setting is 0 (list) or 1 (grid); for any
     * other value it stays null, and setListMode then changes nothing.
     */
    DropboxListAdapter adapter;
    RelativeLayout emptyLayout, storageLayout;
    ListView listView;
    StaggeredGridView gridView;
    private TextView pathText;

    ArrayList<DropboxMetadata> items = new ArrayList<DropboxMetadata>();

    /**
     * Re-read from PlayerSettings on every resume, so the sort dialog opens on the stored order.
     */
    int sortOrder;
    /**
     * Set to the item whose long-click chooser is open, and cleared before each click is handled.
     */
    DropboxMetadata selectedItem;

    private LayoutInflater layoutInflater;
    private boolean loginPending = false;

    /**
     * Also set by handleIntent when it relaunches the player for a popup call.
     */
    private boolean playerLaunched = false;

    /**
     * Request codes given to the confirm dialogs, so the shared confirmListener can tell which
     * dialog answered.
     */
    private static final int REQUEST_DELETE = 100;
    private static final int REQUEST_DOWNLOAD_RETRY = 101;
    private static final int REQUEST_3G_CONFIRM = 102;
    private static final int REQUEST_NETWORK_ALERT = 103;

    /**
     * Request codes for the chooser dialogs, handled by chooserListener.
     */
    private static final int REQUEST_LONG_CLICK = 200;
    private static final int REQUEST_SORT = 201;
    private static final int REQUEST_EXTRA = 202;

    /**
     * Button ids created in showCommandBar and matched in onButtonClicked; the three values must
     * stay distinct.
     */
    private static final int ACTION_DELETE = 0;
    private static final int ACTION_DOWNLOAD = 1;
    private static final int ACTION_CANCEL = 2;

    /**
     * Refreshed from the list-subtitle setting on each resume by notifyActionModeStarted.
     */
    boolean subtitleVisible = false;

    // 20: normal list, 21: edit mode
    private int listMode = 20;

    /**
     * Drives the select-all icon in updateSelectAll, and is reset to false whenever setListMode
     * leaves edit mode.
     */
    boolean allSelected = false;

    /**
     * Puts the "name" argument "dropbox" into the fragment's arguments at construction, before the
     * fragment is attached.
     */
    public GDropboxFragment() {
        super();
        Bundle args = new Bundle();
        args.putString("name", "dropbox");
        setArguments(args);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        super.onCreateView(inflater, container, savedInstanceState);

        // Kept so later code can inflate views after onCreateView returns.
        layoutInflater = inflater;
        contentView = layoutInflater.inflate(LayoutResources.fragment_dropbox_list, container, false);
        // Needed for onCreateOptionsMenu to be called for this fragment.
        setHasOptionsMenu(true);

        pathText = (TextView) contentView.findViewById(ViewIds.tv_dropbox_currentpath);

        storageLayout = (RelativeLayout) contentView.findViewById(ViewIds.rl_dropbox_storage);
        totalSizeText = (TextView) contentView.findViewById(ViewIds.tv_dropbox_size_total);
        usedSizeText = (TextView) contentView.findViewById(ViewIds.tv_dropbox_size_used);
        storageProgress = (ProgressBar) contentView.findViewById(ViewIds.progress_dropbox_size);

        listView = (ListView) contentView.findViewById(ViewIds.lv_dropbox_data);
        gridView = (StaggeredGridView) contentView.findViewById(ViewIds.stgv_dropbox_data);
        emptyLayout = (RelativeLayout) contentView.findViewById(ViewIds.rl_dropbox_empty);

        // Only one of the two views is made visible and given the adapter; the other keeps its
        // layout visibility.
        if (PlayerSettings.getFileShowMode(context) == 0) {
            adapter = new DropboxListAdapter(getActivity(), LayoutResources.item_cloud_listview);
            listView.setAdapter(adapter);
            listView.setVisibility(View.VISIBLE);
        } else if (PlayerSettings.getFileShowMode(context) == 1) {
            adapter = new DropboxListAdapter(getActivity(), LayoutResources.item_cloud_staggeredgridview);
            gridView.setAdapter(adapter);
            gridView.setVisibility(View.VISIBLE);
        }

        // Resets the shown storage figures until fetchAccount's response arrives.
        if (progressListener != null)
            progressListener.setStorageSize(0L, 0L);

        LinearLayout commandBar = (LinearLayout) contentView.findViewById(ViewIds.ll_dropbox_commandbar);
        setButtonBar(commandBar);

        // Runs after the views exist, because a popup call starts the player right away.
        handleIntent(getActivity().getIntent());

        return contentView;
    }

    /**
     * Reads the file, subtitle, position and popup extras from the host activity's intent; when a
     * path is present and the popup flag is set, it restarts playback of that file in the player.
     */
    private void handleIntent(Intent i) {
        if (i == null)
            return;

        Logger.debug(TAG, "Action : " + i.getAction());

        String filePath = i.getStringExtra(getString(StringResourceIds.KEY_FILE_PATH));
        String subtitle_path = i.getStringExtra(getString(StringResourceIds.KEY_SUBTITLE_PATH));
        int filePos = i.getIntExtra(getString(StringResourceIds.KEY_FILE_POSITION), -1);
        boolean popupCalled = i.getBooleanExtra(getString(StringResourceIds.KEY_POPUP_CALLED), false);

        // The extras are removed so a later onCreateView on the same activity intent does not
        // launch the player a second time.
        i.removeExtra(getString(StringResourceIds.KEY_FILE_PATH));
        i.removeExtra(getString(StringResourceIds.KEY_FILE_POSITION));
        i.removeExtra(getString(StringResourceIds.KEY_SUBTITLE_PATH));
        i.removeExtra(getString(StringResourceIds.KEY_POPUP_CALLED));

        Logger.debug(TAG, "filepath : " + filePath + " / isPopupCalled : " + popupCalled);

        // Unlike launchPlayer, this passes the saved position and the popup flag on, and it sets
        // no streaming type.
        if (filePath != null && popupCalled) {
            playerLaunched = true;
            Intent intent = new Intent("com.fenmevik.gomplayer.PLAY_VIDEO");
            intent.addFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);
            intent.setDataAndType(Uri.parse(filePath), "video/*");
            intent.putExtra("intent_call_fragment", 5);
            intent.putExtra(getString(StringResourceIds.KEY_SUBTITLE_PATH), subtitle_path);
            intent.putExtra(getString(StringResourceIds.KEY_FILE_POSITION), filePos);
            intent.putExtra(getString(StringResourceIds.KEY_POPUP_CALLED), popupCalled);
            startActivityForResult(intent, PageType.player.getCode());
        }
    }

    @Override
    public void onDestroy() {
        // Cancels queued requests tagged with this fragment's TAG so no response reaches a
        // destroyed fragment.
        com.fenmevik.gomplayer.AppContext.getRequestQueue().cancelAll(TAG);
        super.onCancel(null);
        super.onDestroy();
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
    }

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
    }

    @Override
    public void onResume() {
        super.onResume();
        // Back from the sign-in screen: DropboxUtil finishes the sign-in and stores the token.
        com.fenmevik.gomplayer.AppContext.getDropboxUtil().onResume();
        // Registers transferReceiver; onPause unregisters it, so broadcasts only arrive while the
        // fragment is resumed.
        findCloseButton();

        // Cleared here so attachCloseListener reports true only while the player launched from
        // this screen is in front.
        playerLaunched = false;

        // 0 is View.VISIBLE, so the storage bar is shown again on each resume.
        if (progressListener != null)
            progressListener.setStorageVisibility(0);
        // Runs the network and login check, and loads the listing when both hold.
        unbindListeners();
    }

    @Override
    public void onPause() {
        // The receiver is unregistered before super.onPause() runs.
        bindListeners();
        super.onPause();
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);

        int orientation = newConfig.orientation;
        gridView.setColumnCountPortrait(2);
        gridView.setColumnCountLandscape(3);
    }

    /**
     * When the player returns with the popup-called flag set, finishAffinity closes this activity
     * together with the ones below it in the task.
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        if (requestCode == PageType.player.getCode() && data != null
                && data.getBooleanExtra(getString(StringResourceIds.KEY_POPUP_CALLED), false))
            android.support.v4.app.ActivityCompat.finishAffinity(getActivity());
    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
    }

    @Override
    public void onDetach() {
    	super.onDetach();
    }

    @Override
    public void onCancel(DialogInterface dialog) {
        // Cancels requests tagged by DropboxUtil before stepping back one level with navigateBack.
        com.fenmevik.gomplayer.AppContext.getRequestQueue().cancelAll("JAVA::DropboxUtil");
        super.onCancel(dialog);
        navigateBack();
    }

    @Override
    public void navigateBack() {
        // Leaves edit mode first; otherwise it moves up one folder, and at the root it hands the
        // back press to the activity.
        if (listMode == 21) {
            // cancel edit
            setListMode(20);
        } else if (!currentPath.equals("/")) {
            // back-up
            int lastPos = currentPath.lastIndexOf("/");
            // The cut point is clamped so the root is kept. For example "/a/b" has its last slash
            // at 2 and becomes "/a"; "/a" has its last slash at 0, which is raised to 1, giving
            // "/".
            if (lastPos <= 0)
                lastPos = 1;
            currentPath = currentPath.substring(0, lastPos);
            loadPath(currentPath);
        } else {
            // close content
            getActivity().onBackPressed();
        }
    }

    /**
     * Always starts with "/", and the root is exactly "/"; navigateBack and loadPath depend on
     * this form.
     */
    private String currentPath = "/";

    /**
     * This registers transferReceiver for the transfer and file click broadcasts. It is called
     * from onResume(), and bindListeners, called from onPause(), unregisters the same receiver, so the two
     * calls must stay paired.
     */
    private void findCloseButton() {
        Logger.info(TAG, "registBroadcast");
        IntentFilter intentFilter = new IntentFilter();

        intentFilter.addAction("com.fenmevik.transfer.Transfer_State_Change");
        intentFilter.addAction("com.fenmevik.transfer.Transfer_Get_Item");
        intentFilter.addAction("com.fenmevik.player.file.onclick");
        intentFilter.addAction("com.fenmevik.player.file.onlongclick");

        LocalBroadcastManager.getInstance(context).registerReceiver(transferReceiver, intentFilter);
    }

    private void bindListeners() {
        Logger.info(TAG, "unregistBroadcast");
        LocalBroadcastManager.getInstance(context).unregisterReceiver(transferReceiver);
    }

    @Override
    public boolean handleKeyEvent(int keyCode, KeyEvent event) {
        // A non-canceled MENU key is consumed; every other key, and a canceled MENU key, is passed
        // to the activity's onKeyUp.
        if ((event.getFlags() & KeyEvent.FLAG_CANCELED) != KeyEvent.FLAG_CANCELED
                && keyCode == KeyEvent.KEYCODE_MENU) {
            return true;
        } else {
            return getActivity().onKeyUp(keyCode, event);
        }
    }

    /**
     * This runs in onResume() on every pass. When offline it only shows the alert and loads nothing. When
     * logged out, the first pass starts a login and sets loginPending. If the next pass is still
     * logged out, it navigates back instead of starting another login.
     */
    private void unbindListeners() {
        // Settings are re-read first, so the sort order and subtitle flag are current even when
        // the check below stops early.
        notifyActionModeStarted();
        if (!com.fenmevik.utils.CommonUtil.isNetworkConnected(context)) {
            FragmentDialogConfirm alert = FragmentDialogConfirm.newInstance(confirmListener,
                    REQUEST_NETWORK_ALERT, StringResourceIds.dialog_common_title,
                    StringResourceIds.txt_network_not_seamless, 0,
                    StringResourceIds.dialog_ok);
            alert.show(getFragmentManager(), "DIALOG_CONFIRM_ALERT_NETWORK_DISCONNECTED");
            return;
        }
        // On success loginPending is cleared, so a later logout starts a fresh login rather than
        // navigating back.
        if (com.fenmevik.gomplayer.AppContext.getDropboxUtil().getLoggedIn()) {
            loginPending = false;
            notifyActionModeDestroyed();
        } else {
            if (loginPending) {
                loginPending = false;
                navigateBack();
            } else {
                loginPending = true;
                com.fenmevik.gomplayer.AppContext.getDropboxUtil().logIn(context);
            }
        }
    }

    /**
     * Copies the subtitle-visibility and sort-order settings into the fields used by the list and
     * the sort dialog.
     */
    final void notifyActionModeStarted() {
        subtitleVisible = PlayerSettings.isListShowSubtitle(context);
        sortOrder = PlayerSettings.getSortOrder(context);
    }

    /**
     * Requests the account info and then the current folder. Any exception from either call is
     * swallowed, and the method always returns false.
     */
    private boolean notifyActionModeDestroyed() {
        try {
            fetchAccount();
            loadPath(currentPath);
        } catch (Exception ignore) {
        }

        return false;
    }

    /**
     * Switches the adapter between browse (20) and edit (21) mode. Entering edit hides the path
     * label and storage bar and rebuilds the command bar; leaving shows them again and clears
     * allSelected.
     */
    private void setListMode(int mode) {
        if (adapter != null) {
            listMode = mode;
            adapter.setListEditMode(listMode);

            if (listMode == 21) {
                pathText.setVisibility(View.GONE);
                if (progressListener != null)
                    progressListener.setStorageVisibility(View.GONE);
                showCommandBar();
            } else {
                pathText.setVisibility(View.VISIBLE);
                if (progressListener != null)
                    progressListener.setStorageVisibility(View.VISIBLE);
                allSelected = false;
            }
        }
    }

    /**
     * When offline or logged out, this goes through the same alert and login path as onResume() instead
     * of requesting data.
     */
    final void refresh() {
        // When online and logged in, it reloads the account and folder and returns to browse mode,
        // so a refresh also ends edit mode.
        if ((!com.fenmevik.utils.CommonUtil.isNetworkConnected(context))
                || (!com.fenmevik.gomplayer.AppContext.getDropboxUtil().getLoggedIn())) {
            unbindListeners();
            return;
        }
        fetchAccount();
        loadPath(currentPath);
        setListMode(20);
    }

    /**
     * Zeroes the storage figures and shows the loading indicator before the request. The listener,
     * tagged 0, receives both the success and the error callback.
     */
    private void fetchAccount() {
        if (progressListener != null)
            progressListener.setStorageSize(0L, 0L);

        ((AbBaseActivity) getActivity()).showLoading();

        DropboxResponseListener listener = new DropboxResponseListener(this, 0);
        com.fenmevik.gomplayer.AppContext.getDropboxUtil().getAccount(listener, listener);
    }

    /**
     * The parameter shadows the field, so the field is updated explicitly before the request;
     * navigateBack then works from the new path. The label joins "Dropbox" and the path, so
     * "/Movies" shows as "Dropbox/Movies".
     */
    private void loadPath(String currentPath) {
        pathText.setText("Dropbox" + currentPath);
        // Clearing first means the old folder's rows are gone while the new listing loads.
        adapter.clear();
        this.currentPath = currentPath;
        ((AbBaseActivity) getActivity()).showLoading();
        DropboxResponseListener listener = new DropboxResponseListener(this, 16);
        com.fenmevik.gomplayer.AppContext.getDropboxUtil().getMetadata(currentPath, listener, listener);
    }

    // #################################
    // Dropbox action
    // #################################
    void confirmDelete(ArrayList<DropboxMetadata> requests) {
        // A single item gets its file name wrapped in a colored font tag inside the message; two
        // or more items get the generic multi-item text. The list travels to confirmListener as
        // the dialog payload.
        if (requests != null) {
            String message;
            if(requests.size() == 1){
                String strFileName = "<font color='#F5565B'>\"" + requests.get(0).fileName() + "\"</font>";
                message = String.format(getString(StringResourceIds.txt_cloud_delete_msg_single),strFileName);
            }else {
                message = getString(StringResourceIds.txt_cloud_delete_msg_multi);
            }
            FragmentDialogConfirm confirm = FragmentDialogConfirm.newInstance(
                    confirmListener
                    , REQUEST_DELETE
                    , getString(StringResourceIds.txt_delete)
                    , message
            );
            confirm.setPayload(requests);
            confirm.show(getFragmentManager(), "DIALOG_CONFIRM_ALERT_DELETE");
        }
    }

    /**
     * On an active mobile network, a confirm dialog carries the list, the canUseMobile setting and
     * the "requestDOWNLOAD" origin to confirmListener; otherwise it goes straight to the
     * local-file check.
     */
    void confirmDownload(ArrayList<DropboxMetadata> requests) {
        if (requests != null) {
            boolean canUseMobile = PlayerSettings.isUse3gNotification(context);
            if (com.fenmevik.utils.CommonUtil.isMobileNetworkActive(com.fenmevik.gomplayer.AppContext.getContext())) {
                FragmentDialogConfirm confirm =
                        FragmentDialogConfirm.newInstance(
                                confirmListener
                                , REQUEST_3G_CONFIRM
                                , StringResourceIds.dialog_common_title
                                , canUseMobile ? StringResourceIds.txt_3g_notification_msg_use
                                : StringResourceIds.txt_3g_notification_msg_not_use
                        );
                confirm.getArguments().putBoolean("canUseMobile", canUseMobile);
                confirm.getArguments().putString("callfrom", "requestDOWNLOAD");
                confirm.setPayload(requests);
                confirm.show(getFragmentManager(), "DIALOG_CONFIRM_ALERT_3G");
            } else {
                /**
                 * 기존 파일 검사
                 */
                checkExistingAndDownload(requests);
            }
        }
    }

    /**
     * Stops at the first item whose check is above 0 and only asks to overwrite if that first
     * result is 1. For example, results 0, 2, 1 break at 2, so all items are enqueued without a
     * prompt.
     */
    void checkExistingAndDownload(ArrayList<DropboxMetadata> requests) {
        boolean overwrite = false;
        int verifyResult = -1;
        for (DropboxMetadata request : requests) {
            verifyResult = com.fenmevik.utils.CommonUtil.verifyFileSizeInDir(request.fileName(),
                    request.bytes);
            if (verifyResult > 0) {
                overwrite = true;
                break;
            }
        }

        // 1: the file already exists locally
        if (overwrite && verifyResult == 1)
            confirmOverwrite(requests);
        else
            enqueueDownloads(requests);
    }

    /**
     * Each item becomes its own download TransferItem stamped with the current time and is sent to
     * TransferService one by one; duplicates are not filtered out.
     */
    void enqueueDownloads(ArrayList<DropboxMetadata> requests) {
        for (int i = 0; i < requests.size(); i++) {
            TransferItem item = new TransferItem(TransferItem.CloudType.DROPBOX,
                    TransferItem.TransferType.DOWNLOAD,
                    requests.get(i).fileName(), requests.get(i).path,
                    System.currentTimeMillis(), null, null);
            TransferService.sendAddItem(context, item);
        }
    }

    // 파일 중복 확인
    private void confirmOverwrite(ArrayList<DropboxMetadata> requests) {
        // Splits the requests by the same check: result 1 goes to existingFiles and any other
        // result goes to newFiles.
        ArrayList<DropboxMetadata> existingFiles = new ArrayList<DropboxMetadata>();
        ArrayList<DropboxMetadata> newFiles = new ArrayList<DropboxMetadata>();
        for (DropboxMetadata request : requests) {
            int verifyResult = com.fenmevik.utils.CommonUtil.verifyFileSizeInDir(request.fileName(),
                    request.bytes);
            if (verifyResult == 1)
                existingFiles.add(request);
            else
                newFiles.add(request);
        }
        String overwriteTargetCaption = "";
        // With three existing files, the caption names the first one and passes "2" as the count
        // of the others.
        if (existingFiles.size() > 1)
            overwriteTargetCaption = String.format(
                    getString(StringResourceIds.txt_download_exist_files),
                    existingFiles.get(0).fileName(),
                    "" + (existingFiles.size() - 1));
        else
            overwriteTargetCaption = String.format(
                    getString(StringResourceIds.txt_download_exist_file),
                    existingFiles.get(0).fileName());

        // Extra text is appended only when some requested files are not among the existing ones.
        if (requests.size() > existingFiles.size())
            overwriteTargetCaption += getString(StringResourceIds.txt_download_remain_file);

        FragmentDialogConfirm overwriteAlert = FragmentDialogConfirm.newInstance(confirmListener,
                REQUEST_DOWNLOAD_RETRY, getString(StringResourceIds.dialog_common_title),
                overwriteTargetCaption, 0, StringResourceIds.dialog_ok);
        // Only the files not yet present travel with the dialog, so the answer acts on newFiles
        // and not on the full request list.
        overwriteAlert.setPayload(newFiles);
        overwriteAlert.show(getFragmentManager(), "DIALOG_CONFIRM_ALERT_DOWNLOAD_RETRY");

    }

    /**
     * Looks up the media info and flags the file if any codec name matches unknown, ac3, eac3,
     * dca, dts or truehd (case-insensitive). A toast warns only when the out-codec setting is 0
     * and the ac3/dts notice setting is on. Playback starts in every case.
     */
    void playVideo(String filePath, String subtitle_path) {
        // ac3, dts 미지원 정책에 따른 선처리.
        boolean isAudioCodecUnsupportedType = false;
        MediaInfo mInfo = com.fenmevik.activities.GPlayerActivity.getMediaInfo(context, filePath);
        try {
            if (mInfo != null && mInfo.getCodecNames() != null) {
                for (String codec : mInfo.getCodecNames()) {
                    if ("unknown".equalsIgnoreCase(codec)
                            || "ac3".equalsIgnoreCase(codec)
                            || "eac3".equalsIgnoreCase(codec)
                            || "dca".equalsIgnoreCase(codec)
                            || "dts".equalsIgnoreCase(codec)
                            || "truehd".equalsIgnoreCase(codec)) {
                        isAudioCodecUnsupportedType = true;
                        break;
                    }
                }
            }
        } catch (Exception suppressed) {
            // A failure while reading codec names is printed and ignored, so the file is still
            // played.
            suppressed.printStackTrace();
        }

        if (isAudioCodecUnsupportedType
                && com.solnezo.common.player.PlayerSettings.getUseOutCodec(context) == 0
                && com.solnezo.common.player.PlayerSettings.isDisplayNotiDtsac3(context)) {
            Toast.makeText(context, StringResourceIds.toast_not_support_ac3_dts, Toast.LENGTH_SHORT).show();
        }

        launchPlayer(filePath, subtitle_path);
    }

    /**
     * playerLaunched stays true until onResume() clears it, and attachCloseListener reports this flag.
     */
    private void launchPlayer(String filePath, String subtitlePath) {
        // Set before startActivityForResult so the flag already holds while the player comes up.
        playerLaunched = true;

        Intent intent = new Intent("com.fenmevik.gomplayer.PLAY_VIDEO");
        intent.addFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);
        intent.setDataAndType(Uri.parse(filePath), "video/*");
        intent.putExtra("single_run", false);
        intent.putExtra("intent_call_fragment", 5);
        intent.putExtra("intent_streaming_type", 2);
        intent.putExtra(context.getString(StringResourceIds.KEY_SUBTITLE_PATH), subtitlePath);
        startActivityForResult(intent, PageType.player.getCode());
    }


    /**
     * Shows the loading indicator and asks DropboxUtil to search subtitles for this item. The
     * listener, tagged 33, carries the metadata so its response can continue toward playback.
     */
    void requestStreamingUrl(DropboxMetadata metadata) {
        ((AbBaseActivity) getActivity()).showLoading();
        Logger.error("", "DEV_Dropbox  DropboxFragment!! requestStreamingURL ~~~~");
        DropboxResponseListener listener = new DropboxResponseListener(this, 33);
        listener.setMetadata(metadata);
        com.fenmevik.gomplayer.AppContext.getDropboxUtil().searchSubtitle(metadata, listener, listener);

    }

    /**
     * Same mobile-network gate as confirmDownload, but with a single item as payload and the
     * "requestStreamingNetworkCheck" origin, so confirmListener can tell the two flows apart.
     */
    void streamWithNetworkCheck(DropboxMetadata metadata) {
        boolean canUseMobile = PlayerSettings.isUse3gNotification(context);
        if (com.fenmevik.utils.CommonUtil.isMobileNetworkActive(com.fenmevik.gomplayer.AppContext.getContext())) {
            FragmentDialogConfirm confirm = FragmentDialogConfirm.newInstance(confirmListener,
                    REQUEST_3G_CONFIRM, StringResourceIds.dialog_common_title,
                    canUseMobile ? StringResourceIds.txt_3g_notification_msg_use
                            : StringResourceIds.txt_3g_notification_msg_not_use);
            confirm.getArguments().putBoolean("canUseMobile", canUseMobile);
            confirm.getArguments().putString("callfrom", "requestStreamingNetworkCheck");
            confirm.setPayload(metadata);
            confirm.show(getFragmentManager(), "DIALOG_CONFIRM_ALERT_3G");
        } else {
            requestStreamingUrl(metadata);
        }
    }

    // ///////////////////////
    // DIALOG UTIL
    // ///////////////////////
    private void showLongClickMenu(DropboxMetadata metadata, boolean subtitleVisible) {
        // optionEnables stays null unless one of the two conditions holds. The boolean argument
        // gives true, false, false. A non-folder whose MIME type contains "application" gives
        // true, true, false, and this replaces the first list when both hold.
        if (metadata != null) {
            selectedItem = metadata;

            boolean isEPUB = false;
            if( !selectedItem.isDir() && selectedItem.getMimeType().contains("application") ){
                isEPUB = true;
            }
            ArrayList<Boolean> optionEnables = null;
            if( subtitleVisible ){
                optionEnables = new ArrayList<Boolean>();
                optionEnables.add(true);
                optionEnables.add(false);
                optionEnables.add(false);
            }

            if(isEPUB){
                optionEnables = new ArrayList<Boolean>();
                optionEnables.add(true);
                optionEnables.add(true);
                optionEnables.add(false);
            }

            FragmentDialogChooser.newInstance(
                            chooserListener
                            , REQUEST_LONG_CLICK
                            , metadata.fileName()
                            , ArrayResIds.array_longclick_cloud,
                            optionEnables
            ).show(getFragmentManager(), "DIALOG_CHOOSER_LONG_CLICK");
        }
    }

    /**
     * The checked index is the stored order minus the first value in the flag_sort_order array, so
     * a stored order equal to that first value opens with row 0 checked.
     */
    final void showSortDialog() {
        String[] sortValues = getResources().getStringArray(ArrayResIds.flag_sort_order);
        int initialChecked = sortOrder - Integer.parseInt(sortValues[0]);
        FragmentDialogChooser.newInstance(
                chooserListener,
                REQUEST_SORT,
                StringResourceIds.TITLE_SORT_ORDER,
                ArrayResIds.array_sort_order,
                initialChecked,
                2, false
        ).show(getFragmentManager(), "DIALOG_CHOOSER_SORT");
    }

    /**
     * Only acts in browse mode. The longclick flag is passed on as the option-enable flag of the
     * chooser.
     */
    void onItemClick(int position, boolean longclick) {
        if (listMode == 20) {
            DropboxMetadata item = adapter.getItem(position);
            if (item == null)
                return;
            selectedItem = null;
            showLongClickMenu(item, longclick);
        }
    }

    /**
     * In browse mode a folder opens, a non-subtitle file goes through the network check to
     * streaming, and a subtitle file is ignored. In edit mode a plain click toggles the row's
     * check and redraws the list; a long click does nothing.
     */
    void onItemAction(int position, boolean longclick, boolean checked) {
        if (listMode == 20) {
            DropboxMetadata item = adapter.getItem(position);
            if (item == null)
                return;
            selectedItem = null;
            if (item.isDir())
                loadPath(item.path);
            else if (!com.fenmevik.utils.CommonUtil.isSubtitleFile(context, item.fileName()))
                streamWithNetworkCheck(item);
        } else {
            if (!longclick) {
                adapter.onSetCheckFlag(position, checked);
                adapter.notifyDataSetChanged();
            }
        }
    }

    /**
     * Returns null, not an empty list, when nothing is checked; otherwise it returns the items in
     * the order of the adapter's checked indexes.
     */
    private ArrayList<DropboxMetadata> getCheckedItems() {
        ArrayList<Integer> indexes = adapter.getCheckedItemIndex();
        if (indexes == null || indexes.size() <= 0)
            return null;
        ArrayList<DropboxMetadata> requests = new ArrayList<DropboxMetadata>();
        for (int i = 0; i < indexes.size(); i++) {
            DropboxMetadata request = adapter.getItem(indexes.get(i));
            requests.add(request);
        }
        return requests;
    }

    /**
     * Reports whether the player launched from here is still open, using the playerLaunched flag.
     */
    public boolean attachCloseListener() {
        return playerLaunched;
    }

    /**
     * The helper objects below receive this fragment and call back into its package-level fields
     * and methods.
     */
    private BroadcastReceiver transferReceiver = new DropboxTransferReceiver(this);

    ArrayList<DropboxMetadata> selectedList = null;

    ListStateListener progressListener = new DropboxProgressListener(this);
    private OnMenuItemClickListener popupMenuListener = new DropboxMenuItemClickListener(this);
    private ChooserCallback confirmListener = new DropboxConfirmDialogListener(this);
    SubtitleDownloadListener chooserListener = new DropboxChooserDialogListener(this);

    @Override
    public boolean onActionItemSelected(ActionMode mode, MenuItem item) {
        // Only the close item is handled here; finishing the action mode leads to
        // onActionModeFinished, which restores browse mode.
        if (item.getItemId() == ViewIds.action_close) {
            finishActionMode();
            return true;
        }
        return false;
    }

    @Override
    public boolean onCreateActionMenu(ActionMode mode, Menu menu) {
        mode.getMenuInflater().inflate(
                MenuResources.menu_actionmode_close,
                menu);
        return true;
    }

    /**
     * Resets the select-all icon and returns the list to browse mode, which also clears
     * allSelected.
     */
    @Override
    public void onActionModeFinished(ActionMode mode) {
        setCloseButtonBackground(DrawableRes.check_selectall_off);
        setListMode(20);
    }

    /**
     * Preparing the action menu is what puts the list into edit mode and shows the delete,
     * download and cancel bar.
     */
    @Override
    public boolean onPrepareActionMenu(ActionMode mode, Menu menu) {
        setTitleResource(StringResourceIds.txt_menu_edit);
        setListMode(21);
        return true;
    }

    @Override
    public void onButtonClicked(int action) {
        if (action == ACTION_DELETE) {
            // The adapter's checked indexes are tested before getCheckedItems is called, so an
            // empty selection shows a toast rather than opening a dialog.
            ArrayList<Integer> indexes = adapter.getCheckedItemIndex();
            if (indexes != null && indexes.size() > 0)
                confirmDelete(getCheckedItems());
            else
                Toast.makeText(context, StringResourceIds.optionmenu_edit_non_selected_file,
                        Toast.LENGTH_SHORT).show();
        } else if (action == ACTION_DOWNLOAD) {
            ArrayList<Integer> indexes = adapter.getCheckedItemIndex();
            if (indexes != null && indexes.size() > 0)
                confirmDownload(getCheckedItems());
            else
                Toast.makeText(context, StringResourceIds.optionmenu_edit_non_selected_file,
                        Toast.LENGTH_SHORT).show();
        } else if (action == ACTION_CANCEL) {
            finishActionMode();
        }
    }

    @Override
    public View.OnClickListener getCloseButtonListener() {
        // A new select-all listener is created on each call.
        return new DropboxSelectAllClickListener(this);
    }

    final void updateSelectAll() {
        if (allSelected) {
            setCloseButtonBackground(DrawableRes.check_selectall_on);
        } else {
            setCloseButtonBackground(DrawableRes.check_selectall_off);
        }
    }

    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
        // The menu is cleared first, so only the Dropbox menu items are shown.
        menu.clear();
        inflater.inflate(MenuResources.menu_dropbox, menu);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // For the more item ret stays false, so super.onOptionsItemSelected still receives it
        // after the popup is shown.
        boolean ret = false;
        if (item.getItemId() == ViewIds.action_refresh) {
            refresh();
            ret = true;
        } else if (item.getItemId() == ViewIds.action_more) {
            View view = getActivity().findViewById(ViewIds.action_more);
            PopupMenu popup = new PopupMenu(getActivity(), view);
            popup.inflate(MenuResources.popup_dropbox);
            MenuItem subtitleItem = popup.getMenu().findItem(ViewIds.action_more_subtitle);
            // The subtitle item's title offers the opposite of the current setting: hide while
            // shown, display while hidden.
            if (PlayerSettings.isListShowSubtitle(context))
                subtitleItem.setTitle(StringResourceIds.popupmenu_subtitle_hide);
            else
                subtitleItem.setTitle(StringResourceIds.popupmenu_subtitle_display);
            popup.setOnMenuItemClickListener(popupMenuListener);
            popup.show();
        }

        if (!ret)
            return super.onOptionsItemSelected(item);
        return ret;
    }

    /**
     * Rebuilds the command bar from scratch so repeated entries into edit mode do not stack
     * buttons. Delete and download share one background and cancel uses another.
     */
    private void showCommandBar() {
        clearButtons();
        addButton(createButton(ACTION_DELETE, getString(StringResourceIds.txt_delete), -1,
                DrawableRes.background_dove));
        addButton(createButton(ACTION_DOWNLOAD, getString(StringResourceIds.txt_cloud_download), -1,
                DrawableRes.background_dove));
        addButton(createButton(ACTION_CANCEL, getString(StringResourceIds.dialog_cancel), -1,
                DrawableRes.background_rose));
    }
}
