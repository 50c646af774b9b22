/*
 * Receives SocketConnection events for one RemoteCommunicator and turns them into UI messages.
 * onEvent dispatches by event type; the connect handlers, synchronized on this object, settle the
 * race between primary and secondary attempts by comparing the reporting connection with the
 * communicator's fields, and the data handler splits incoming text into RemoteMessage objects.
 */
package com.fenmevik.withgombridge.remote;

class SocketEventHandler implements SocketEventListener
{
	final RemoteCommunicator communicator;
	
	SocketEventHandler( RemoteCommunicator _cm )
	{
		communicator = _cm;;
	}

	@Override
	public void onEvent( SocketConnection conn, ConnectionEvent event, char[] data )
	{
		switch( event )
		{
			case CONNECTION_SUCCEEDED:
			{
				onConnectionSucceeded( conn );
			}
			break;
			
			case CONNECTION_FAILED:
			{
				onConnectionFailed( conn );
			}
			break;
			
			case DISCONNECTED:
			{
				onDisconnected( conn );
			}
			break;
			
			case DATA_RECEIVED:
			{
				onDataReceived( conn, data );
			}
			break;
			
			case RECEIVE_ERROR:
			{
				onReceiveError( conn );
			}
			break;
		}
	}
	
	/**
	 * The first success wins: the other attempt is closed and nulled, so a later success from it
	 * matches neither field. If the secondary wins, its info becomes primaryInfo so the getters
	 * describe the address in use.
	 */
	protected synchronized void onConnectionSucceeded( SocketConnection conn )
	{
		if( conn == communicator.primaryConnection )
		{ // !< 첫번째 접속 시도가 먼저 연결된 경우
			
			if( communicator.secondaryConnection != null )
			{
				communicator.secondaryConnection.close();
				communicator.secondaryConnection = null;
			}
			
			communicator.activeConnection = communicator.primaryConnection;
			communicator.primaryConnection = null;
		}
		else if( conn == communicator.secondaryConnection )
		{ // !< 두번째 접속 시도가 먼저 연결된 경우
			
			if( communicator.primaryConnection != null )
			{
				communicator.primaryConnection.close();
				communicator.primaryConnection = null;
			}
			
			communicator.activeConnection = communicator.secondaryConnection;
			communicator.secondaryConnection = null;
			communicator.primaryInfo = communicator.secondaryInfo;
		}
		else
		{
			// Events from connections no longer tracked, such as a closed loser, post nothing.
			return;
		}
		
		// Cleared in both branches so the next connect tries only the primary unless a secondary
		// is set again.
		communicator.secondaryInfo = null;
		
		communicator.postEmptyMessage( RemoteCommunicator.CONNECTED );
	}
	
	/**
	 * CONNECT_FAILED is posted only once no attempt remains and none won; e.g. if the primary
	 * fails while the secondary is still trying, nothing is posted until the secondary fails too.
	 */
	protected synchronized void onConnectionFailed( SocketConnection conn )
	{
		if( conn == communicator.primaryConnection )
		{ // !< 첫번째 접속 시도가 실패하였다
			communicator.primaryConnection.close();
			communicator.primaryConnection = null;
		}
		else if( conn == communicator.secondaryConnection )
		{ // !< 두번째 접속 시도가 실패하였다
			communicator.secondaryConnection.close();
			communicator.secondaryConnection = null;
		}
		
		if( communicator.primaryConnection == null && communicator.secondaryConnection == null && communicator.activeConnection == null )
		{ // !< 모든 접속 시도 실패
			communicator.postEmptyMessage( RemoteCommunicator.CONNECT_FAILED );
		}
	}
	
	/**
	 * Posted for any connection, without checking which one reported it.
	 */
	protected void onDisconnected( SocketConnection conn )
	{
		communicator.postEmptyMessage( RemoteCommunicator.DISCONNECTED );
	}
	
	/**
	 * One chunk can hold several '|'-terminated messages, and a message can span chunks: the text
	 * after the last '|' waits in conn.pending for the next chunk. Empty pieces and pieces that
	 * parse to Command.NONE are dropped.
	 */
	protected void onDataReceived( SocketConnection conn, char[] data )
	{
		String dataStr = new String( data );
		// data must contain a NUL; only the characters before the first one are used, prefixed by
		// the carried-over text.
		dataStr = conn.pending + dataStr.substring( 0, dataStr.indexOf( '\0' ) );
		conn.pending = dataStr.substring( dataStr.lastIndexOf( '|' ) + 1 );
		// E.g. pending "" and text "a|b|c" leave pending "c" and pieces ["a", "b"].
		String[] cmds = dataStr.substring( 0, dataStr.length() - conn.pending.length() ).split( "[|]" );
		
		for( int k = 0 ; k < cmds.length ; k++ )
		{
			if( cmds[k].equals( "" ) )
				continue;
			
			RemoteMessage rm = new RemoteMessage();
			rm.parse( cmds[k] );
			if( Command.NONE != rm.commandType )
				communicator.postMessage( RemoteCommunicator.DATA_RECEIVED, rm );
		}
	}
	
	/**
	 * Only reported; the connection is not closed here.
	 */
	protected void onReceiveError( SocketConnection conn )
	{
		communicator.postEmptyMessage( RemoteCommunicator.RECEIVE_FAILED );
	}
}
