/*
 * Second step of adding a bridge server by address: four octet fields and a port field are
 * validated, joined and sent as a direct login. Submission comes from the done button through
 * attachCloseListener(), which shows one notice and stops at the first bad field, or else shows
 * loading, builds a server item and passes it to GomBridgeApi.directLogin() with a
 * BridgeLoginListener bound to this fragment. The base class then runs its network check and
 * keyboard hide. A toggle hides or shows the port row and switches the keyboard action on the last
 * octet to match.
 */
package com.fenmevik.activities.fragments;

import android.os.Bundle;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.TextView;

import com.fenmevik.activities.ActivityBridge;
import com.fenmevik.gomplayer.AppContext;
import com.fenmevik.gomplayer.LayoutResources;
import com.fenmevik.gomplayer.StringResourceIds;
import com.fenmevik.gomplayer.ViewIds;
import com.fenmevik.utils.Logger;
import com.fenmevik.withgombridge.GomBridgeApi;
import com.fenmevik.withgombridge.json.GomBridgeServerItem;

public class GBridgeConnectAddIPFragment extends GBridgeConnectAddBaseFragment {
	
	private static final String TAG = "GBridgeConnectAddIPFragment";
	
	/**
	 * Octet fields in order; their text is joined with dots.
	 */
	EditText ipPart1Edit;
	EditText ipPart2Edit;
	EditText ipPart3Edit;
	EditText ipPart4Edit;
	EditText portEdit;
	
	TextView failText;
	/**
	 * One watcher, bound to this fragment, is shared by all four octet fields.
	 */
	private TextWatcher textWatcher = new BridgeIpTextWatcher(this);
	
	public GBridgeConnectAddIPFragment() {
		Bundle arguments = new Bundle();
		arguments.putString( "name", "bridgeConnectAddIp" );
		setArguments( arguments );
	}
	
	@Override
	public View onCreateView( LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState ) {
		contentView = inflater.inflate( LayoutResources.fragment_add_bridge_from_ip, container, false );
		bindViews();
		return contentView;
	}
	
	@Override
	public void onResume() {
		Logger.debug("GBridgeConnectAddIPFragment", "onResume");
		super.onResume();

		getActivity().setTitle(StringResourceIds.txt_gombridge_title_add_connect_ip);
		
		// Tab index 2 marks this step for the host.
		hostActivity.setCurrentTabIndex(2);
	}
	
	@Override
	public void onStop() {
		// Login requests are cancelled as soon as the page stops, earlier than the base
		// onDestroy() cancel.
		AppContext.getRequestQueue().cancelAll( "gombridge_request_login" );
		super.onStop();
	}
	
	@Override
	public void onClick(View v) {
		if ( v.getId() == ViewIds.btn_done ) {
			
			attachCloseListener();
			
		} else if ( v.getId() == ViewIds.img_toggle_port ) {
			
			if ( contentView.findViewById( ViewIds.layout_port ).getVisibility() == View.VISIBLE ) {
				
				// The row is hidden only when the port field holds text; an empty port keeps the
				// row open.
				if ( portEdit.getText().toString().trim().length() > 0 ) {
					contentView.findViewById( ViewIds.layout_port ).setVisibility( View.GONE );
					// With the port row gone the fourth octet is the last field, so its key
					// becomes Done.
					ipPart4Edit.setImeOptions( EditorInfo.IME_ACTION_DONE );
				}
				
			} else {
				
				contentView.findViewById( ViewIds.layout_port ).setVisibility( View.VISIBLE );
				// The port row is back, so the fourth octet hands off to it with Next.
				ipPart4Edit.setImeOptions( EditorInfo.IME_ACTION_NEXT );
			}
			
		}
	}

	protected void bindViews() {
		ipPart1Edit = (EditText) contentView.findViewById( ViewIds.edit_ip1 );
		ipPart2Edit = (EditText) contentView.findViewById( ViewIds.edit_ip2 );
		ipPart3Edit = (EditText) contentView.findViewById( ViewIds.edit_ip3 );
		ipPart4Edit = (EditText) contentView.findViewById( ViewIds.edit_ip4 );
		portEdit = (EditText) contentView.findViewById( ViewIds.edit_port );
		
		// Only the port field gets the shared focus listener.
		portEdit.setOnFocusChangeListener( focusChangeListener );
		
		ipPart1Edit.addTextChangedListener( textWatcher );
		ipPart2Edit.addTextChangedListener( textWatcher );
		ipPart3Edit.addTextChangedListener( textWatcher );
		ipPart4Edit.addTextChangedListener( textWatcher );
		
		// Done on any field only hides the keyboard; it does not submit here.
		ipPart1Edit.setOnEditorActionListener( editorActionListener );
		ipPart2Edit.setOnEditorActionListener( editorActionListener );
		ipPart3Edit.setOnEditorActionListener( editorActionListener );
		ipPart4Edit.setOnEditorActionListener( editorActionListener );
		portEdit.setOnEditorActionListener( editorActionListener );
		
		failText = (TextView) contentView.findViewById( ViewIds.tv_fail );
		
		contentView.findViewById( ViewIds.btn_done ).setOnClickListener( this );
		contentView.findViewById( ViewIds.img_toggle_port ).setOnClickListener( this );
		setSearchInput(ipPart3Edit);
	}
	
	@Override
	protected void attachCloseListener() {
		// Octets are checked before the port, so when both are wrong only the IP notice appears.
		if (!isValidIpPart(ipPart1Edit.getText().toString())
				|| !isValidIpPart(ipPart2Edit.getText().toString())
				|| !isValidIpPart(ipPart3Edit.getText().toString())
				|| !isValidIpPart(ipPart4Edit.getText().toString())) {
			bindListeners();
			return;
		}
		
		// The port is validated even when its row is hidden; the toggle hides the row only while
		// it holds text.
		if (!isValidPort(portEdit.getText().toString())) {
			unbindListeners();
			return;
		}
		
		// Clears an earlier failure message before the new attempt.
		failText.setVisibility( View.GONE );
		
		((ActivityBridge) context).showLoading();
		
		// Log in to the bridge server directly by IP and port.
		String ip = String.format("%s.%s.%s.%s", 
									ipPart1Edit.getText(),
									ipPart2Edit.getText(),
									ipPart3Edit.getText(),
									ipPart4Edit.getText());
		String port = portEdit.getText().toString();
		// The same item object is also given to the login listener.
		GomBridgeServerItem item = new GomBridgeServerItem(ip, port, AppContext.getDeviceId(), null);
		BridgeLoginListener loginListener = new BridgeLoginListener(this, item);
		// One listener object fills both listener parameters.
		GomBridgeApi.directLogin(item, loginListener, loginListener);
		
		// Runs after the request is sent: offline it shows the network dialog, otherwise it hides
		// the keyboard.
		super.attachCloseListener();
	}
	
	/**
	 * Accepts 0 to 255; empty, spaced or non-numeric text throws NumberFormatException and counts
	 * as invalid, so "256" and "" fail while "007" passes as 7.
	 */
	private boolean isValidIpPart(String part) {
		try {
			int value = Integer.parseInt(part);
			return value >= 0 && value < 256;
		} catch (NumberFormatException ex) {
			return false;
		}
	}
	
	/**
	 * Accepts 1 to 65535, so "0", "65536" and an empty field all fail, as does any text too long
	 * for an int.
	 */
	private boolean isValidPort(String port) {
		try {
			int value = Integer.parseInt(port);
			return value > 0 && value < 65536;
		} catch (NumberFormatException ex) {
			return false;
		}
	}
	
    /**
     * Only IME Done is consumed; returning false for other actions leaves Next to move focus to
     * the next field.
     */
    TextView.OnEditorActionListener editorActionListener = new TextView.OnEditorActionListener() {
        @Override
        public boolean onEditorAction(TextView view, int actionId, KeyEvent event) {
            if(actionId == EditorInfo.IME_ACTION_DONE) {
                hideKeyboard();
                return true;
            }
            return false;
        }
    };

}
