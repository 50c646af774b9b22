/*
 * Collects a password for the server item held by the hosting activity and submits a login request
 * for it. onAttach binds the activity as the callback. onResume fetches the server item only while
 * the network is up, then focuses the field and shows the keyboard. The IME search action or the
 * done button calls submitPassword, which picks relay or direct login from the fragment arguments.
 * onStop cancels pending requests tagged for login, and navigateBack clears the activity's item
 * unless passwordEntered is set.
 */
package com.fenmevik.activities.fragments;

import android.app.Activity;
import android.os.Bundle;
import android.support.v7.view.ActionMode;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.TextView;

import com.solnezo.common.base.AbsActionModeFragmentCompat;
import com.solnezo.common.dialog.ChooserCallback;
import com.solnezo.common.dialog.FragmentDialogConfirm;
import com.fenmevik.activities.ActivityBridge;
import com.fenmevik.activities.fragments.listener.BridgeActivityCallback;
import com.fenmevik.gomplayer.AppContext;
import com.fenmevik.gomplayer.LayoutResources;
import com.fenmevik.gomplayer.StringResourceIds;
import com.fenmevik.gomplayer.ViewIds;
import com.fenmevik.utils.CommonUtil;
import com.fenmevik.utils.Logger;
import com.fenmevik.withgombridge.GomBridgeApi;
import com.fenmevik.withgombridge.json.GomBridgeServerItem;

public class GBridgePasswordFragment extends AbsActionModeFragmentCompat implements View.OnClickListener {
	/**
	 * Argument key written only by the conn_type constructor.
	 */
	private static final String SEND_STATISTICS_KEY = "send_statistics";
	private static final String CONN_TYPE_KEY = "conn_type";
	/**
	 * Request codes that tell the two confirm dialogs apart; the shared dialogListener ignores
	 * them.
	 */
	private static final int REQUEST_NO_PASSWORD                = 100;
	private static final int REQUEST_NOT_CORRECT_PASSWORD       = 101;
	/**
	 * Any stored value other than CONN_TYPE_RELAY means direct login, including the 0 that getInt
	 * returns when no type was stored.
	 */
	public static final int CONN_TYPE_DIRECT = 1;
	public static final int CONN_TYPE_RELAY = 2;
	
	
	EditText passwordField;
	TextView failText;
	BridgeActivityCallback bridgeCallback;
	GomBridgeServerItem serverItem = null;
	
	/**
	 * While false, navigateBack clears the server item held by the activity.
	 */
	boolean passwordEntered = false; 
	
	/**
	 * Only the IME search action submits; returning false for other actions leaves them to the
	 * editor's default handling.
	 */
	TextView.OnEditorActionListener editorActionListener = new TextView.OnEditorActionListener() {
		@Override
		public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
			if(actionId == EditorInfo.IME_ACTION_SEARCH) {
				submitPassword();
				return true;
			}
			
			return false;
		}
	};
	
	// ChooserCallback implementation
	private ChooserCallback dialogListener = new ChooserCallback() {
		@Override
		protected void onFirst(int which) {
			// Do nothing (OK clicked)
		}
	};
	
	/**
	 * Stores no CONN_TYPE_KEY, so submitPassword reads 0 and always uses directLogin.
	 */
	public GBridgePasswordFragment() {
		Bundle args = new Bundle();
    	args.putString("name", "bridgePassword");
    	
    	setArguments(args);
	}
	
	public GBridgePasswordFragment(int conn_type) {
		Bundle args = new Bundle();
    	args.putString("name", "bridgePassword");
    	args.putBoolean(SEND_STATISTICS_KEY, true);
    	args.putInt(CONN_TYPE_KEY, conn_type);  // CONN_TYPE_DIRECT, CONN_TYPE_RELAY
    	
    	setArguments(args);
	}
	
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {		
		contentView = inflater.inflate(LayoutResources.fragment_bridge_password, container, false);
		initViews();
				
		return contentView;
	}
	
	@Override
	public void onResume() {
		Logger.debug(GBridgePasswordFragment.class.getSimpleName(), "onResume");
		super.onResume();
		
		getActivity().setTitle(StringResourceIds.txt_gombridge_title_password);
		
		bridgeCallback.setCurrentTabIndex(4);
		
		// When offline, serverItem is not refreshed and keeps its previous value, which is null on
		// first resume, so a later submit shows the disconnected dialog instead of logging in.
		if (!CommonUtil.isNetworkConnected(context)) {
			ActivityBridge.showNetworkDisconnectedDialog(context);
		} else {
			serverItem = bridgeCallback.getServerItem();
			
			// With nothing to log into, the fragment leaves; navigateBack also clears the
			// activity's item because passwordEntered is still false.
			if(serverItem == null) {
				navigateBack();
			} else {
				setSearchInput(passwordField);
				showKeyboard();
			}
		}
	}
	
	@Override
	public void onPause() {
		hideKeyboard();	
		
		super.onPause();
	}
	
	@Override
	public void onStop() {
		// Pending login requests are cancelled by tag whenever the fragment stops.
		AppContext.getRequestQueue().cancelAll("gombridge_request_login");
		
		super.onStop();
	}
	
	@Override
	public void onAttach(Activity activity) {
		super.onAttach(activity);
		
		// The activity must implement BridgeActivityCallback or this cast throws; onResume,
		// navigateBack and the tab index all go through it.
		bridgeCallback = (BridgeActivityCallback) activity;
	}
	
	@Override
	public void navigateBack() {
		if(!passwordEntered) bridgeCallback.setServerItem(null);    // password 입력 전이면 Activity에 저장된 serverItem 지운다.
		
		super.navigateBack();
	}
	
	
	// View.OnClickListener
	@Override
	public void onClick(View v) {
		submitPassword();
	}
	
	
	// protected methods
	protected void initViews() {
		// Must run before onResume and submitPassword, which both use passwordField.
		passwordField = (EditText) contentView.findViewById(ViewIds.edit_pw);
		passwordField.setOnEditorActionListener(editorActionListener);
		
		failText = (TextView) contentView.findViewById(ViewIds.tv_fail);
		contentView.findViewById(ViewIds.btn_done).setOnClickListener(this);
	}
	
	/**
	 * Checks run in order: empty field, then missing server item, then login. For example, text
	 * "abc" with an item present and conn type 2 stores "abc" as the item's password and calls
	 * loginToServer.
	 */
	final void submitPassword() {
		// 비밀번호가 입력되지 않으면 팝업으로 안내해 준다.
		if(passwordField.length() <= 0) {
			// need to show no password dialog
			showNoPasswordDialog();
		}
		else if(serverItem == null) {
			// The server item is only fetched in onResume while the network is up.
			ActivityBridge.showNetworkDisconnectedDialog(context);
		}
		else {
			// 비밀번호를 serverItem에 저장
			serverItem.setPw(passwordField.getText().toString());
			
			// The keyboard is hidden before the loading indicator covers the screen.
			hideKeyboard();
			
			// 서버쪽으로 로그인 시도
			((ActivityBridge)context).showLoading();
			
			// The same listener object is passed for both listener parameters of either login
			// call.
			PasswordLoginListener listener = new PasswordLoginListener(this, serverItem);
			
			// A missing CONN_TYPE_KEY reads as 0, which falls through to directLogin.
			if(getArguments().getInt(CONN_TYPE_KEY) == CONN_TYPE_RELAY) {
				GomBridgeApi.loginToServer(serverItem, listener, listener);
			} else {
				GomBridgeApi.directLogin(serverItem, listener, listener);
			}
		}
	}
	
	private void showNoPasswordDialog() {
		// The dialog tag differs from the wrong-password dialog, so the fragment manager keeps the
		// two apart.
		FragmentDialogConfirm.newInstance(
				dialogListener,
				REQUEST_NO_PASSWORD,
				StringResourceIds.txt_gombridge_title_connect_fail,
				StringResourceIds.txt_gombridge_no_password,
				0,
				StringResourceIds.dialog_ok
		)
		.show(getFragmentManager(), "DIALOG_CONFIRM_NO_PASSWORD");
	}
	
	/**
	 * Package-visible and not called within this class.
	 */
	final void showNotCorrectPasswordDialog() {
		FragmentDialogConfirm.newInstance(
				dialogListener,
				REQUEST_NOT_CORRECT_PASSWORD,
				StringResourceIds.txt_gombridge_title_connect_fail,
				StringResourceIds.txt_gombridge_not_correct_password,
				0,
				StringResourceIds.dialog_ok
		)
		.show(getFragmentManager(), "DIALOG_CONFIRM_NOT_CORRECT_PASSWORD");
	}
	
	
	// AbsActionModeFragmentCompat interface
	@Override
	public boolean onActionItemSelected(ActionMode mode, MenuItem item) {
		// Do nothing
		return false;
	}

	/**
	 * Every action-mode hook here is empty, returning false or nothing.
	 */
	@Override
	public boolean onCreateActionMenu(ActionMode mode, Menu menu) {
		// Do nothing
		return false;
	}

	@Override
	public void onActionModeFinished(ActionMode mode) {
		// Do nothing
	}

	@Override
	public boolean onPrepareActionMenu(ActionMode mode, Menu menu) {
		// Do nothing
		return false;
	}

	@Override
	public void onButtonClicked(int count) {
		// Do nothing
	}

	@Override
	public View.OnClickListener getCloseButtonListener() {
		// Returns null, so no close-button listener is supplied to the base class.
		return null;
	}
	
}
