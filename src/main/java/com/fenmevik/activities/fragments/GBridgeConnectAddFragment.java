/*
 * Shows the first step of adding a bridge server, offering two ways in: by IP address or by access
 * key. Tapping a choice replaces the shared fragment container with the IP or PIN page and pushes
 * that change onto the back stack, so Back returns here. Unlike those two pages, this one extends
 * AbsActionModeFragmentCompat directly rather than the shared add-base fragment.
 */
package com.fenmevik.activities.fragments;

import android.app.Activity;
import android.os.Bundle;
import android.support.v4.app.FragmentTransaction;
import android.support.v7.view.ActionMode;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;

import com.solnezo.common.base.AbsActionModeFragmentCompat;
import com.solnezo.common.player.AppConstants;
import com.fenmevik.activities.fragments.listener.BridgeActivityCallback;
import com.fenmevik.gomplayer.LayoutResources;
import com.fenmevik.gomplayer.StringResourceIds;
import com.fenmevik.gomplayer.ViewIds;
import com.fenmevik.utils.Logger;

public class GBridgeConnectAddFragment extends AbsActionModeFragmentCompat 
										 implements View.OnClickListener {
	
	BridgeActivityCallback hostActivity;
	
	public GBridgeConnectAddFragment() {
		// Stores a name argument identifying this page; the public no-argument constructor lets
		// the framework recreate the fragment.
		Bundle arguments = new Bundle();
		arguments.putString( "name", "bridgeConnectAdd" );
		setArguments( arguments );
	}
	
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		// contentView must be set before attachCloseListener(), which looks up the two choice rows
		// inside it.
		contentView = inflater.inflate( LayoutResources.fragment_add_bridge, container, false );
		attachCloseListener();
		return contentView;
	}
	
	@Override
	public void onAttach(Activity activity) {
		super.onAttach(activity);
		
		// Throws ClassCastException unless the host implements BridgeActivityCallback.
		this.hostActivity = (BridgeActivityCallback) activity;
	}
	
	@Override
	public void onResume() {
		Logger.debug("GBridgeConnectAddFragment", "onResume");
		super.onResume();

		getActivity().setTitle(StringResourceIds.txt_gombridge_title_add_connect);
		
		// Tab index 1 marks this step; the IP and PIN pages set 2 and 3.
		hostActivity.setCurrentTabIndex(1);
	}

	@Override
	public void onClick(View v) {
		if ( v.getId() == ViewIds.layout_add_bridge_from_ip ) {
			
			FragmentTransaction transaction = getFragmentManager().beginTransaction();
			// Tagged with entry 2 of GOMBRIDGE_LAYOUT_NAMES; the PIN page below uses entry 3.
			transaction.replace( 
					ViewIds.fragment_container, 
					new GBridgeConnectAddIPFragment(),
					AppConstants.GOMBRIDGE_LAYOUT_NAMES[2] );
			// The back stack entry is unnamed; it serves only Back navigation.
			transaction.addToBackStack(null);
			transaction.commit();
			
		} else if ( v.getId() == ViewIds.layout_add_bridge_from_accesskey ) {
			
			FragmentTransaction transaction = getFragmentManager().beginTransaction();
			transaction.replace( ViewIds.fragment_container, 
								 new GBridgeConnectAddPinFragment(), 
								 AppConstants.GOMBRIDGE_LAYOUT_NAMES[3] );
			transaction.addToBackStack(null);
			transaction.commit();
		
		}
		
	}
	
	protected void attachCloseListener() {
		// Wires both choice rows to onClick(); needs contentView inflated, so it runs from
		// onCreateView().
		contentView.findViewById( ViewIds.layout_add_bridge_from_ip ).setOnClickListener( this );
		contentView.findViewById( ViewIds.layout_add_bridge_from_accesskey ).setOnClickListener( this );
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
