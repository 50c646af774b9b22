/*
 * Shows the WebDAV login screen: server, user ID and password fields prefilled from saved
 * settings, a connect button, and a list of saved sites read from GlobalDataStore. onCreateView
 * inflates the layout, then unbindListeners finds the views, builds the site list and wires the
 * listeners, and notifyActionModeDestroyed fills the list from storage. Clicks, long clicks,
 * dialog buttons and popup messages go to separate helper classes that are given this fragment.
 * The delete, rename, create and retry dialogs report back through request codes.
 */
package com.fenmevik.activities.fragments;

import android.content.DialogInterface;
import android.os.Bundle;
import android.support.v7.view.ActionMode;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;

import com.solnezo.common.base.AbsActionModeFragmentCompat;
import com.solnezo.common.dialog.ChooserCallback;
import com.solnezo.common.dialog.FragmentDialogChooser;
import com.solnezo.common.dialog.FragmentDialogConfirm;
import com.solnezo.common.dialog.FragmentDialogEditText;
import com.solnezo.common.dialog.SubtitleDownloadListener;
import com.solnezo.common.player.PlayerSettings;
import com.fenmevik.activities.AbBaseActivity;
import com.fenmevik.common.data.WebDAVSiteData;
import com.fenmevik.common.database.GlobalDataStore;
import com.fenmevik.gomplayer.ArrayResIds;
import com.fenmevik.gomplayer.LayoutResources;
import com.fenmevik.gomplayer.StringResourceIds;
import com.fenmevik.gomplayer.ViewIds;
import com.fenmevik.player.popup.WeakHandler;
import com.fenmevik.streaming.webdav.WebDavFileLister;
import com.fenmevik.streaming.webdav.list.WebDAVServerListView;

import java.util.ArrayList;

/**
 * WebDAV 정보를 입력한 후 접속하기 위한 화면
 *
 */
public class GWebDAVLoginFragment extends AbsActionModeFragmentCompat {
    EditText serverEdit;
    EditText userIdEdit;
    EditText passwordEdit;
    WebDavFileLister webDavHelper;
    
    private LinearLayout loginLayout;
    private LinearLayout recentListLayout;
    private Button connectButton;
    
    private WebDAVServerListView serverList;
    
    /**
     * Request codes: 100 and 101 go with the confirm dialogs, 200 and 201 with the name-entry
     * dialogs, and all four report to dialogListener; 300 goes with the long-click chooser.
     */
    private static final int REQ_DELETE = 100;

    private static final int REQ_RETRY = 101;

    private static final int REQ_CREATE = 200;

    private static final int REQ_RENAME = 201;

    private static final int REQ_LONG_CLICK = 300;

    String savedServer;

    WebDAVSiteData pendingSite;

    WebDAVSiteData selectedSite;

    String savedUserId;

    String savedPassword;

    private LayoutInflater inflater;

    public WeakHandler<GWebDAVLoginFragment> popupCallback = new LoginHandler(this, this);

    /**
     * Listener fields are created during construction, before any view exists, so they can only
     * use views once they are actually invoked.
     */
    private View.OnClickListener connectClickListener = new LoginClickListener(this);

    private AdapterView.OnItemClickListener serverItemClickListener = new SiteItemClickListener(this);

    private AdapterView.OnItemLongClickListener serverItemLongClickListener = new SiteItemLongClickListener(
            this);

    private ChooserCallback dialogListener = new LoginDialogListener(this);
    
    private SubtitleDownloadListener chooserListener = new WebDavSiteMenuListener(this);


    /**
     * A public no-argument constructor lets the framework recreate the fragment; it also stores
     * the name "webdavlogin" in the arguments.
     */
    public GWebDAVLoginFragment() {
        Bundle args = new Bundle();
        args.putString("name", "webdavlogin");
        setArguments(args);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        this.inflater = inflater;
        // contentView must be set before unbindListeners, which finds every view through it;
        // notifyActionModeDestroyed then relies on the serverList that unbindListeners creates.
        contentView = this.inflater.inflate(LayoutResources.fragment_webdav_login, container, false);
        unbindListeners();
        notifyActionModeDestroyed();

        return contentView;
    }

    @Override
    public void onResume() {
        showKeyboard();
        super.onResume();
    }
    
    /**
     * Finds the views, creates the site list view and attaches the click, long-click and connect
     * listeners; each call adds another list view at index 0 of the recent-list container.
     */
    private void unbindListeners() {
        loginLayout = (LinearLayout)contentView.findViewById(ViewIds.webdav_login);
        loginLayout.setVisibility(View.VISIBLE);

        serverEdit = (EditText)contentView.findViewById(ViewIds.edit_webdab_server);
        serverEdit.requestFocus();
        userIdEdit = (EditText)contentView.findViewById(ViewIds.edit_webdab_userid);
        passwordEdit = (EditText)contentView.findViewById(ViewIds.edit_webdab_password);
        recentListLayout = (LinearLayout)contentView.findViewById(ViewIds.ll_webdav_connect_recent_list);
        
        serverList = new WebDAVServerListView(context);
        serverList.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        serverList.setOnItemClickListener(serverItemClickListener);
        serverList.setOnItemLongClickListener(serverItemLongClickListener);
        
        ViewGroup parent; 
        parent = (ViewGroup)contentView.findViewById(ViewIds.ll_webdev_list_recent);
        parent.addView(serverList, 0);
        
        // This first visibility comes from the stored site count; notifyActionModeDestroyed sets
        // it again from the list view's own count.
        if (GlobalDataStore.getInstance(context).getWebDavSiteCount() > 0){
            recentListLayout.setVisibility(View.VISIBLE);
        } else{
            recentListLayout.setVisibility(View.GONE);
        }
        
        // pref에 있는 값으로 초기화..
        serverEdit.setText(PlayerSettings.getWebdavServerUrl(context));
        userIdEdit.setText(PlayerSettings.getWebdavId(context));
        passwordEdit.setText(PlayerSettings.getWebdavPw(context));
        
        connectButton = (Button)contentView.findViewById(ViewIds.btn_webdav_connect);
        connectButton.setOnClickListener(connectClickListener);
    }

    /**
     * 서버 주소가 입력되어 있는지 확인한다.
     */
    final boolean notifyActionModeStarted() {
    	// Whitespace-only input counts as empty, so "  " gives false; the ID and password fields
    	// are not checked here.
    	return !isEmpty(serverEdit.getText().toString());
    }

    private boolean isEmpty(String value){
    	return value == null || "".equals(value.trim());
    }
    
    void showDeleteDialog(WebDAVSiteData webdav){
        if(webdav != null){
            // The site path is wrapped in quotes and a colored font tag, then formatted into the
            // localized delete message; the site goes along as the dialog payload so the
            // REQ_DELETE handler can read it back.
            String path = "<font color='#F5565B'>\"" + webdav.getPath() + "\"</font>";
            String message =String.format(getString(StringResourceIds.txt_cloud_delete_msg_single)
            		, path );
            FragmentDialogConfirm dialog = FragmentDialogConfirm.newInstance(
                    dialogListener, REQ_DELETE, getString(StringResourceIds.txt_delete), message);
            dialog.setPayload(webdav);
            dialog.show(getFragmentManager(), "DIALOG_CONFIRM_ALERT_DELETE");
        }
    }

    /**
     * Rebuilds the whole list from storage on each call rather than patching it, then shows the
     * recent section only if the rebuilt list is non-empty.
     */
    final void notifyActionModeDestroyed() {
        serverList.clearSites();
        ArrayList<WebDAVSiteData> list = GlobalDataStore.getInstance(context).getWebDavSites();
        serverList.addSites(list);
        if(serverList.getCount() > 0){
            recentListLayout.setVisibility(View.VISIBLE);
        } else{
            recentListLayout.setVisibility(View.GONE);
        }
    }

    @Override
    public void onButtonClicked(int id) {

    }

    /**
     * 접속할 Server의 별명을 변경하기위한 dialog
     */
    protected void showRenameDialog(WebDAVSiteData webdav) {
        // The current path is prefilled and the site is attached as payload, so the REQ_RENAME
        // handler can tell which entry is being renamed; the dialog is made non-dismissable.
        FragmentDialogEditText input = FragmentDialogEditText.newInstance(
                dialogListener, REQ_RENAME,
                StringResourceIds.txt_webdav_title_rename, 
                StringResourceIds.txt_webdav_enter_name,
                webdav.getPath());
        input.setPayload(webdav);
        input.setDismissable(false);
        input.show(getFragmentManager(), "DIALOG_EDITTEXT_SERVER_RENAME");
    }

    void showLongClickMenu(WebDAVSiteData site) {
        if(site != null){
            // The chooser gets no payload, so selectedSite is what still identifies the pressed
            // site once a menu entry is picked.
            selectedSite = site;
            int ids = ArrayResIds.array_longclick_bridge;
            FragmentDialogChooser chooser = FragmentDialogChooser.newInstance(
                    chooserListener, REQ_LONG_CLICK,
                    selectedSite.getPath(), ids, null);
            chooser.show(getFragmentManager(), "DIALOG_CHOOSER_LONG_CLICK");
        }
    }

    /**
     * 새로 저장할 Server의 이름을 입력받기 위한 Dialog
     */
    protected void attachCloseListener() {
        // The suggested name is "WebDAV" followed by PlayerSettings.getWebdavDefaultName; the
        // entered name returns to dialogListener as REQ_CREATE.
        FragmentDialogEditText input = FragmentDialogEditText.newInstance(
                dialogListener, REQ_CREATE,
                StringResourceIds.txt_webdav_title_setname, StringResourceIds.txt_webdav_enter_name,
                "WebDAV" + PlayerSettings.getWebdavDefaultName(context));
        input.setDismissable(false);
        input.show(getFragmentManager(), "DIALOG_EDITTEXT_SERVER_CREATE");
    }

    /**
     * 접속 실패하였을 때의 Dialog
     */
    protected void findCloseButton() {
        // Retry prompt after a failed connection; its buttons return to dialogListener as
        // REQ_RETRY.
        FragmentDialogConfirm.newInstance(dialogListener, REQ_RETRY,
                StringResourceIds.webdav_toast_connect_fail,
                StringResourceIds.txt_webdav_connect_retry).show(getFragmentManager(),
                        "DIALOG_CONFIRM_ALERT_DOWNLOAD_RETRY");
    }
    
    /**
     * 사용자 ID, password가 입력하지 않았거나 정확하지 않을 때의 Dialog 
     */
    protected void bindListeners() {
		// Passes no listener and request code 0, so a button press here reaches no callback in
		// this class; it is shown with an empty tag.
		FragmentDialogConfirm
				.newInstance(
						null,
						0,
						StringResourceIds.txt_webdav_not_correct,
						StringResourceIds.txt_webdav_not_correct_server, 0,
						StringResourceIds.dialog_ok).show(getFragmentManager(), "");
    }

    @Override
    public View.OnClickListener getCloseButtonListener() {
        return null;
    }

    @Override
    public boolean handleKeyEvent(int keyCode, android.view.KeyEvent event) {
        boolean btnClick = false;
        // An uncanceled MENU key is consumed here. Every other key, or a canceled MENU, is passed
        // to getActivity().onKeyUp.
        if ((event.getFlags() & android.view.KeyEvent.FLAG_CANCELED) != android.view.KeyEvent.FLAG_CANCELED
                && keyCode == KeyEvent.KEYCODE_MENU) {
            btnClick = true;
        } else {
        	btnClick = getActivity().onKeyUp(keyCode, event);
        }
        return btnClick;
    }
    
    /**
     * Hides the loading indicator, then backs out through the activity; the cast assumes the host
     * activity is an AbBaseActivity.
     */
    @Override
    public void navigateBack() {
        ((AbBaseActivity) getActivity()).hideLoading();
        getActivity().onBackPressed();
    }
    
    @Override
    public void onCancel(DialogInterface dialog) {
        super.onCancel(dialog);
    }

    /**
     * Calls the parent's onCancel with a null dialog before super.onDestroy(), so that path must accept
     * null.
     */
    @Override
    public void onDestroy() {
        super.onCancel(null);
        super.onDestroy();
    }

    /**
     * Action mode is not used on this screen: the menu callbacks return false and
     * onActionModeFinished does nothing.
     */
    @Override
    public boolean onCreateActionMenu(ActionMode mode, android.view.Menu menu) {
        return false;
    }

    @Override
    public boolean onActionItemSelected(ActionMode mode, android.view.MenuItem item) {
        return false;
    }

    @Override
    public void onActionModeFinished(ActionMode mode) {

    }

    @Override
    public boolean onPrepareActionMenu(ActionMode mode, android.view.Menu menu) {
        return false;
    }

}
