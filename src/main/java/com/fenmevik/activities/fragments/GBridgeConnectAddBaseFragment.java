/*
 * Base step of adding a bridge server: on each resume it checks the network, then either asks the
 * user to name a server item the host activity holds or raises the keyboard for typing connection
 * details. Subclasses gather those details and call attachCloseListener() to submit; at this level
 * that method only checks the network and hides the keyboard. saveServer() stores a named server:
 * it stamps, registers and persists the item, clears it from the host and moves to page 1. The
 * remaining protected helpers each show one failure dialog, and requests under two tags are
 * cancelled on cancel and on destroy.
 */
package com.fenmevik.activities.fragments;

import android.app.Activity;
import android.content.DialogInterface;
import android.support.v7.view.ActionMode;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;

import com.solnezo.common.base.AbsActionModeFragmentCompat;
import com.solnezo.common.dialog.ChooserCallback;
import com.solnezo.common.dialog.FragmentDialogConfirm;
import com.solnezo.common.dialog.FragmentDialogEditText;
import com.fenmevik.activities.ActivityBridge;
import com.fenmevik.activities.fragments.listener.BridgeActivityCallback;
import com.fenmevik.gomplayer.AppContext;
import com.fenmevik.gomplayer.StringResourceIds;
import com.fenmevik.utils.CommonUtil;
import com.fenmevik.withgombridge.GomBridgeApi;
import com.fenmevik.withgombridge.db.BridgeServerDao;
import com.fenmevik.withgombridge.json.GomBridgeServerItem;

public class GBridgeConnectAddBaseFragment extends AbsActionModeFragmentCompat 
										    implements View.OnClickListener {
	
	/**
	 * Request code passed with the IP-failure confirm dialog shown by findCloseButton().
	 */
	private static final int REQUEST_CONFIRM = 100;
	/**
	 * Request code of the server-name dialog; both codes go to the same dialogCallback, so they
	 * must stay distinct.
	 */
	private static final int REQUEST_EDIT_NAME = 200;
	
	/**
	 * Set in onAttach() by casting the activity; a host that does not implement
	 * BridgeActivityCallback throws ClassCastException there.
	 */
	protected BridgeActivityCallback hostActivity;
	protected final int stepIndex = 3;
	/**
	 * Shared with subclasses (the IP page puts it on its port field) and built with this fragment
	 * so it can call back into it.
	 */
	protected View.OnFocusChangeListener focusChangeListener = new EditFocusListener(this);
	/**
	 * One callback object receives results from both the confirm and the name dialogs, told apart
	 * by request code.
	 */
	private ChooserCallback dialogCallback = new GBridgeAddDialogCallback(this);
	
	@Override
	public void onAttach(Activity activity) {
		super.onAttach(activity);
		
		this.hostActivity = (BridgeActivityCallback) activity;
	}
	
	@Override
	public void onResume() {
		super.onResume();
		
		// If network is not accessible, show alert dialog.
		if ( !CommonUtil.isNetworkConnected( context ) ) {
			// Offline, resume stops here: no name dialog and no keyboard.
			ActivityBridge.showNetworkDisconnectedDialog( context );
			return;
		}
		
		// If the host activity passed a server item, ask for its name.
		GomBridgeServerItem item = hostActivity.getServerItem();
		if( item != null ) {
			// The tag matches the one used in showEditNameDialog(); this check keeps a second name
			// dialog from stacking up each time the fragment resumes while the first is still
			// open.
			if ( getFragmentManager().findFragmentByTag( "DIALOG_EDITTEXT_SERVER_CREATE" ) == null ) {
				showEditNameDialog(item);
			}
			
		} else {
			// Only reached when the host holds no server item; with an item and its dialog already
			// open, resume does nothing further.
			showKeyboard();
		}
	}
	
	@Override
	public void navigateBack() {
		super.navigateBack();
	}

	@Override
	public void onPause() {
		// Hidden on every pause, matching showKeyboard() on resume.
		hideKeyboard();
		super.onPause();
	}
	
	@Override
	public void onDestroy() {
		// Cancels requests queued under these two tags; onCancel() cancels the same pair.
		AppContext.getRequestQueue().cancelAll( "gombridge_request_login" );
		AppContext.getRequestQueue().cancelAll( "gombridge_request_status" );
		
		super.onDestroy();
	}

	@Override
	public void onClick(View v) {
	}
	
	/**
	 * Subclasses override this to validate and submit, then call up to it; here it stops at the
	 * network dialog when offline and otherwise only hides the keyboard.
	 */
	protected void attachCloseListener() {
		// If network is not accessible, show alert dialog.
		if ( !CommonUtil.isNetworkConnected( context ) ) {
			ActivityBridge.showNetworkDisconnectedDialog( context );
			return;
		}
		
		hideKeyboard();
	}
	
	@Override
	public void onCancel(DialogInterface dialog) {
		super.onCancel(dialog);
		
		// Cancelling the dialog abandons the same two request tags as onDestroy().
		AppContext.getRequestQueue().cancelAll( "gombridge_request_login" );
		AppContext.getRequestQueue().cancelAll( "gombridge_request_status" );
	}
	
	void saveServer( GomBridgeServerItem item ) {
		// Save the name of server and the connection info.
		item.setLastModified(System.currentTimeMillis());
		// The timestamp is set first so the registered and the persisted item both carry it, in
		// milliseconds since the epoch.
		GomBridgeApi.setServer(item);
		BridgeServerDao.insertOrUpdate( context, item );
		// Named now: the connect list, uncovered when page 1 clears the back stack, must not save
		// it again.
		hostActivity.setServerItem(null);
		
		// Only an ActivityBridge host switches page; any other host keeps the current page, though
		// the server is still saved.
		if ( getActivity() instanceof ActivityBridge ) {
			( (ActivityBridge) getActivity() ).showPage( 1 );
		}
	}
	
	protected void showEditNameDialog(GomBridgeServerItem item) {
		// Show dialog to ask an alias of this server.
		FragmentDialogEditText dialog = FragmentDialogEditText.newInstance(
				dialogCallback, REQUEST_EDIT_NAME,
				StringResourceIds.txt_gombridge_title_setname, 
				StringResourceIds.txt_gombridge_enter_name,
				item.getName(),
				0, StringResourceIds.dialog_ok );
		// Attaches the item being named to the dialog.
		dialog.setPayload(item);
		dialog.setDismissable(false);
		// This tag is what onResume() looks up; change both together.
		dialog.show(getFragmentManager(), "DIALOG_EDITTEXT_SERVER_CREATE");
	}
	
	/**
	 * Shows a two-button confirm for a failed IP connection, cancel or switch to the PIN code
	 * option; the choice reaches dialogCallback with REQUEST_CONFIRM.
	 */
	protected void findCloseButton() {
		// Connecting by IP failed; offer the PIN code option.
		FragmentDialogConfirm confirm = FragmentDialogConfirm.newInstance(dialogCallback, REQUEST_CONFIRM, 
										 StringResourceIds.txt_gombridge_title_connect_fail, 
										 StringResourceIds.txt_gombridge_connect_fail_ip, 
										 StringResourceIds.dialog_cancel, 
										 StringResourceIds.txt_gombridge_title_add_connect_pincode);
		confirm.show(getFragmentManager(), "DIALOG_CONFIRM_IP_ERROR");
	}
	
	protected void bindListeners() {
		// One-button notice that the IP address is not correct, with no callback, request code 0
		// and an empty tag; the IP page shows it when an octet fails validation.
		FragmentDialogConfirm.newInstance( null, 0, 
											StringResourceIds.txt_gombridge_title_connect_fail_port, 
											StringResourceIds.txt_gombridge_not_correct_ip, 
											0, 
											StringResourceIds.dialog_ok ).show( getFragmentManager(), "" );
	}
	
	protected void unbindListeners() {
		// Same kind of notice, for an incorrect port.
		FragmentDialogConfirm.newInstance( null, 0, 
											StringResourceIds.txt_gombridge_title_connect_fail_port, 
											StringResourceIds.txt_gombridge_not_correct_port, 
											0, 
											StringResourceIds.dialog_ok ).show( getFragmentManager(), "" );
	}
	
	protected void notifyActionModeStarted() {
		// Same kind of notice, for a PIN of the wrong length; the PIN page shows it.
		FragmentDialogConfirm.newInstance( null, 0, 
											StringResourceIds.txt_gombridge_title_connect_fail_port, 
											StringResourceIds.txt_gombridge_not_correct_pincode, 
											0, 
											StringResourceIds.dialog_ok ).show( getFragmentManager(), "" );
	}
	
	protected void notifyActionModeDestroyed() {
		// Same kind of notice, reporting that connecting with the PIN failed.
		FragmentDialogConfirm.newInstance( null, 0, 
											StringResourceIds.txt_gombridge_title_connect_fail, 
											StringResourceIds.txt_gombridge_connect_fail_pincode, 
											0, 
											StringResourceIds.dialog_ok ).show( getFragmentManager(), "" );
	}
	
	protected void showNetworkFailDialog() {
		// Same kind of notice, reporting a network failure while connecting.
		FragmentDialogConfirm.newInstance( null, 0, 
											StringResourceIds.txt_gombridge_title_connect_fail, 
											StringResourceIds.txt_gombridge_connect_fail_network, 
											0, 
											StringResourceIds.dialog_ok ).show( getFragmentManager(), "" );
	}
	
	protected void showSameApFailDialog() {
		// Same kind of notice, asking the user to be on the same access point.
		FragmentDialogConfirm.newInstance( null, 0, 
											StringResourceIds.txt_gombridge_title_connect_fail, 
											StringResourceIds.txt_gombridge_connect_fail_use_same_ap, 
											0, 
											StringResourceIds.dialog_ok ).show( getFragmentManager(), "" );
	}
	
	protected void showPcOffDialog() {
		// Same kind of notice, reporting that the PC is off.
		FragmentDialogConfirm.newInstance( null, 0, 
				StringResourceIds.txt_gombridge_title_connect_fail, 
									StringResourceIds.txt_gombridge_connect_fail_pc_off, 
									0, 
									StringResourceIds.dialog_ok ).show( getFragmentManager(), "" );
	}

	@Override
	public View.OnClickListener getCloseButtonListener() {
		return null;
	}

	@Override
	public void onButtonClicked(int requestCode) {
		
	}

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
	
}
