/*
 * Handles messages posted to RemoteManager's handler, branching on the what code. Code 1 starts
 * login and 2 carries a RemoteMessage reply. Codes 3 and 5 both report CONNECTION_CLOSED, 4
 * reports CONNECTION_FAILED, and any other code is ignored.
 */
package com.fenmevik.withgombridge.remote;

import android.os.Handler;
import android.os.Message;

class RemoteManagerHandler extends Handler
{
	final RemoteManager manager;
	
	RemoteManagerHandler(RemoteManager manager)
	{
		this.manager = manager;
	}
	
	@Override
	public void handleMessage(Message msg)
	{
		
		if (msg.what == 1) {
			handleLogin();
		} else if (msg.what == 4) {
			handleConnectionFailed();
		} else if (msg.what == 2) {
			handleResponse((RemoteMessage)msg.obj);
		} else if (msg.what == 3) {
			handleDisconnect();
		} else if (msg.what == 5) {
			handleAutoDisconnect();
		}
	}
	
	protected void handleLogin()
	{
		// Login starts only from NONE, so a repeated code 1 while logging in or logged in resends
		// nothing.
		if (manager.state == ConnectionState.NONE) {
			manager.sendHeader();
			manager.setState(ConnectionState.LOGGINGIN);
			if (manager.useMaskedKey) {
				manager.login(RemoteManager.MASKED_PASSWORD);
			} else {
				manager.login((String)null);
			}
		}
	}
	
	protected void handleConnectionFailed()
	{
		manager.notifyListeners(RemoteEvent.CONNECTION_FAILED, null);
	}
	
	protected void handleResponse(RemoteMessage msg)
	{
		if (Command.LOGIN == msg.commandType) {
			manager.onLoginResponse(msg);
		} else if (Command.RUN == msg.commandType) {
			manager.onRunResponse(msg);
		} else {
			// Other commands are dropped until login has succeeded.
			if (manager.state == ConnectionState.LOGGEDIN) {
				manager.notifyListeners(RemoteEvent.COMMAND_RECEIVED, msg);
			}
		}
	}
	
	protected void handleDisconnect()
	{
		manager.notifyListeners(RemoteEvent.CONNECTION_CLOSED, null);
	}
	
	protected void handleAutoDisconnect()
	{
		manager.notifyListeners(RemoteEvent.CONNECTION_CLOSED, null);
	}

}
