/*
 * Runs the blocking socket connect for a SocketConnection off the caller's thread, then opens the
 * reader and writer, reports CONNECTION_SUCCEEDED and starts the read loop. A connect or stream
 * error reports CONNECTION_FAILED. If the thread was interrupted by the time the connect finished,
 * it exits without opening streams or reporting anything.
 */
package com.fenmevik.withgombridge.remote;

import java.io.IOException;
import java.io.InputStreamReader;
import java.io.OutputStreamWriter;
import java.net.InetSocketAddress;

class ConnectThread extends Thread
{
	final SocketConnection connection;
	
	ConnectThread(SocketConnection connection)
	{
		this.connection = connection;
	}
	
	@Override
	public void run()
	{
		try {
			InetSocketAddress address = new InetSocketAddress(this.connection.host, this.connection.port);
			// Waits at most connectTimeout (5000 ms); the timeout passed to
			// SocketConnection.connect is not used here.
			this.connection.socket.connect(address, connection.connectTimeout);
		} catch (Exception e) {
			e.printStackTrace();
			this.connection.notifyEvent(ConnectionEvent.CONNECTION_FAILED);
			return;
		}
		
		if (!currentThread().isInterrupted()) {
			try {
				this.connection.reader = new InputStreamReader(connection.socket.getInputStream());
				this.connection.writer = new OutputStreamWriter(connection.socket.getOutputStream());
			} catch (IOException e) {
				e.printStackTrace();
				this.connection.notifyEvent(ConnectionEvent.CONNECTION_FAILED);
				return;
			}
			
			this.connection.notifyEvent(ConnectionEvent.CONNECTION_SUCCEEDED);
			// Clearing the reference before the read thread starts means a later stopThreads
			// interrupts only the read thread.
			this.connection.connectThread = null;
			this.connection.startReadThread();
		} 
	}
}
