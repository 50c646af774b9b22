/*
 * Moves keyboard focus through the split IP-address fields of GBridgeConnectAddIPFragment when the
 * soft keyboard's action key is pressed. A NEXT action on one of the first three octet fields
 * moves focus to the next field. A DONE action on the fourth octet or the port field calls
 * fragment.attachCloseListener().
 */
package com.fenmevik.activities.fragments;

import android.view.KeyEvent;
import android.view.inputmethod.EditorInfo;
import android.widget.TextView;

import com.fenmevik.gomplayer.ViewIds;
import com.fenmevik.utils.Logger;

class IpEditorActionListener implements TextView.OnEditorActionListener {

	final GBridgeConnectAddIPFragment fragment;

	IpEditorActionListener(GBridgeConnectAddIPFragment fragment) {
		this.fragment = fragment;
	}

	@Override
	public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
		if (actionId == EditorInfo.IME_ACTION_NEXT) {
        	Logger.debug("ip", "actionID is IME_ACTION_NEXT");
        } else if (actionId == EditorInfo.IME_ACTION_DONE) {
        	Logger.debug("ip", "actionID is IME_ACTION_DONE");
        }
        // Any other pairing of action and field matches no branch, such as NEXT from edit_ip4 or
        // DONE from edit_ip1, so only the log line above runs.
        if (actionId == EditorInfo.IME_ACTION_NEXT) {
           if (v.getId() == ViewIds.edit_ip1) {
                fragment.ipPart2Edit.requestFocus();
            } else if (v.getId() == ViewIds.edit_ip2) {
                fragment.ipPart3Edit.requestFocus();
            } else if(v.getId() == ViewIds.edit_ip3) {
                fragment.ipPart4Edit.requestFocus();
            }
        } else if (actionId == EditorInfo.IME_ACTION_DONE) {
            if (v.getId() == ViewIds.edit_ip4 || v.getId() == ViewIds.edit_port) {
                fragment.attachCloseListener();
            }
        }
       // Returning true marks every action as consumed, so the keyboard's default handling of the
       // action key is skipped for these fields.
       return true;
	}
}
