package com.fenmevik.withgombridge.remote;

import com.fenmevik.utils.Logger;

import java.io.IOException;
import java.net.SocketTimeoutException;

/**
 * Reads the communicator's reader in 1024-char chunks until stopRequested is set. Messages are
 * framed the same way as in SocketEventHandler.onDataReceived.
 */
class ReceiveThread extends Thread
{
	final RemoteCommunicator communicator;
	
	ReceiveThread( RemoteCommunicator communicator )
	{
		super();
		
		this.communicator = communicator;
	}
	
	@Override
	public void run()
	{	
		// waitForReceiverStop polls this flag; it turns false only when the loop exits.
		this.communicator.receiving = true;
		
		char[] buffer = new char[1024];
		int len;
		String[] cmds;
		// Text after the last '|', a message whose end comes with a later read.
		String pending = "";
		
		while( this.communicator.stopRequested == false )
		{
			try
			{
				len = this.communicator.reader.read( buffer, 0, 1024 );
				if( len > 0 )
				{
					String dataStr = pending + new String( buffer, 0, len );
					pending = dataStr.substring( dataStr.lastIndexOf( '|' ) + 1 );
					cmds = dataStr.substring( 0, dataStr.length() - pending.length() ).split( "[|]" );
					for( int k = 0 ; k < cmds.length ; k++ )
					{
						if( cmds[k].equals( "" ) )
							continue;

						RemoteMessage rm = new RemoteMessage();
						rm.parse( cmds[k] );
						if( Command.NONE != rm.commandType )
							this.communicator.postMessage( RemoteCommunicator.DATA_RECEIVED, rm );
					}
				}
				
				// A read of -1 means end of stream. Any other result waits 10 ms before the next
				// read.
				if( len >= 0 )
				{
					this.sleep( 10 );
				}
				else
				{ // !< 입력 스트림이 종료된 경우 - 연결 끊김 이벤트를 전송하고 중단한다
					this.communicator.postEmptyMessage( RemoteCommunicator.DISCONNECTED );
					break;
				}
			}
			catch( SocketTimeoutException e )
			{ // !< timeout 예외는 무시
			}
			catch( IOException e )
			{ // !< 입출력 예외는 연결 끊김으로 보고 이벤트를 전송하고 중단한다
				Logger.error( "JAVA::RemoteCommunicator", e.getMessage(), e );
				this.communicator.postEmptyMessage( RemoteCommunicator.DISCONNECTED );
				break;
			}
			catch( Exception e )
			{ // !< 그외의 예외는 로그만 남기고 계속 진행
				Logger.error( "JAVA::RemoteCommunicator", e.getMessage(), e );
			}
		}
		
		this.communicator.receiving = false;
		
	}
}
