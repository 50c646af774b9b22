/*
 * Adds a bridge server from a nine-character PIN typed across three fields. Submitting, from the
 * done button or the keyboard's Done key, joins the trimmed parts and either shows the wrong-PIN
 * notice or shows loading and asks an AuthKeyConverter to pair with the PIN. The reply goes to a
 * PinCodeHandler bound to this fragment, and the base class then checks the network and hides the
 * keyboard.
 */
package com.fenmevik.activities.fragments;

import android.os.Bundle;
import android.os.Handler;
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
import com.fenmevik.withgombridge.remote.AuthKeyConverter;
import com.fenmevik.withgombridge.json.GomBridgeServerItem;

public class GBridgeConnectAddPinFragment extends GBridgeConnectAddBaseFragment {
	
	private static final String TAG = "GBridgeConnectAddPinFragment";
	private static final int REQUEST_CODE_PIN = 100;
	
	EditText pinPart1Edit;
	EditText pinPart2Edit;
	EditText pinPart3Edit;
	
	TextView failText;
	GomBridgeServerItem serverItem = null;
	/**
	 * Shared by all three PIN fields.
	 */
	private TextWatcher textWatcher = new PinTextWatcher(this);
	
	/**
	 * Receives the pairing result; built once per fragment and reused by every attempt.
	 */
	private Handler responseHandler = new PinCodeHandler(this);
	
	public GBridgeConnectAddPinFragment() {
		Bundle arguments = new Bundle();
		arguments.putString( "name", "bridgeConnectAddPin" );
		setArguments( arguments );
	}
	
	@Override
	public View onCreateView( LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState ) {
		contentView = inflater.inflate( LayoutResources.fragment_add_bridge_from_pin, container, false );
		bindViews();
		return contentView;
	}
	
	@Override
	public void onResume() {
		Logger.debug("GBridgeConnectAddPinFragment", "onResume");
		super.onResume();

		getActivity().setTitle(StringResourceIds.txt_gombridge_title_add_connect_pincode);
		
		// Tab index 3 marks this step for the host.
		hostActivity.setCurrentTabIndex(3);
	}
	
	@Override
	public void onStop() {
		// Cancels queued login requests when the page stops.
		AppContext.getRequestQueue().cancelAll( "gombridge_request_login" );
		super.onStop();
	}
	
	@Override
	public void onClick(View v) {
		if ( v.getId() == ViewIds.btn_done ) {
			
			attachCloseListener();
			
		}
	}
	
	protected void bindViews() {
		pinPart1Edit = (EditText) contentView.findViewById( ViewIds.edit_pin1 );
		pinPart2Edit = (EditText) contentView.findViewById( ViewIds.edit_pin2 );
		pinPart3Edit = (EditText) contentView.findViewById( ViewIds.edit_pin3 );
		
		pinPart1Edit.addTextChangedListener( textWatcher );
		pinPart2Edit.addTextChangedListener( textWatcher );  
		pinPart3Edit.addTextChangedListener( textWatcher );   
		
		pinPart1Edit.setOnEditorActionListener( editorActionListener );
		pinPart2Edit.setOnEditorActionListener( editorActionListener );
		pinPart3Edit.setOnEditorActionListener( editorActionListener );
		
		failText = (TextView) contentView.findViewById( ViewIds.tv_fail );
		
		contentView.findViewById( ViewIds.btn_done ).setOnClickListener( this );
		setSearchInput(pinPart1Edit);
	}
	
	@Override
	protected void attachCloseListener() {
		
		// Each part is trimmed first, so " 123", "456" and "789 " still give the nine characters
		// "123456789".
		String pin = String.format("%s%s%s", 
				pinPart1Edit.getText().toString().trim(),
				pinPart2Edit.getText().toString().trim(),
				pinPart3Edit.getText().toString().trim());
		// Only the total length is checked, not how it splits across the fields or which
		// characters it holds.
		if (pin.length() != 9) {
			notifyActionModeStarted();
			return;
		}
		
		failText.setVisibility( View.GONE );
		
		((ActivityBridge) context).showLoading();
		
		AuthKeyConverter converter = new AuthKeyConverter();
		// A new converter is created for each attempt.
		converter.pairWithKey(pin, responseHandler);
		
		// Runs after pairing starts: offline it shows the network dialog, otherwise it hides the
		// keyboard.
		super.attachCloseListener();
	}

    /**
     * Unlike the IP page, Done on any PIN field submits at once.
     */
    TextView.OnEditorActionListener editorActionListener = new TextView.OnEditorActionListener() {
        @Override
        public boolean onEditorAction(TextView view, int actionId, KeyEvent event) {
            if(actionId == EditorInfo.IME_ACTION_DONE) {
            	attachCloseListener();
                return true;
            }
            return false;
        }

    };
	
}
