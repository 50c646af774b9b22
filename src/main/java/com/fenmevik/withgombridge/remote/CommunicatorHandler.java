/*
 * Android Handler holding a RemoteCommunicator; handleMessage only defers to the base Handler, so
 * messages sent here get no added handling.
 */
package com.fenmevik.withgombridge.remote;

import android.os.Handler;
import android.os.Message;

class CommunicatorHandler extends Handler
{
	final RemoteCommunicator communicator;
	
	CommunicatorHandler( RemoteCommunicator communicator )
	{
		super();
		
		this.communicator = communicator;
	}
	
	@Override
	public void handleMessage( Message msg )
	{
		super.handleMessage( msg );
	}
}
