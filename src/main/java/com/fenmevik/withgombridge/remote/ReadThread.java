/*
 * Polls a connected SocketConnection's reader in a loop and forwards each chunk to notifyData. It
 * stops when interrupted, when the peer closes the stream (DISCONNECTED) or when a read fails
 * (RECEIVE_ERROR).
 */
package com.fenmevik.withgombridge.remote;

import java.net.SocketTimeoutException;

class ReadThread extends Thread
{
	final SocketConnection connection;
	
	ReadThread(SocketConnection connection)
	{
		this.connection = connection;
	}
	
	@Override
	public void run()
	{
		try {
			// one extra slot for the terminating '\0'
			char buffer[] = new char[this.connection.bufferSize + 1];
			int rc;
			
			while (true) {
				if (currentThread().isInterrupted()) {
					break;
				}
				
				try {
					// Reads at most bufferSize characters, so buffer[rc] is always in range. The 1
					// ms read timeout set in createSocket makes this throw often, and each timeout
					// just loops back to the interrupt check.
					rc = this.connection.reader.read(buffer, 0, this.connection.bufferSize);
				} catch (SocketTimeoutException e) {
					continue;
				} catch (Exception e) {
					e.printStackTrace();
					this.connection.notifyEvent(ConnectionEvent.RECEIVE_ERROR);
					break;
				}
				
				if (rc > 0) {
					// The same buffer is reused for every read, so a listener must copy the data
					// before the next read overwrites it.
					buffer[rc] = '\0';
					this.connection.notifyData(buffer);
				} else if (rc < 0) {
					this.connection.notifyEvent(ConnectionEvent.DISCONNECTED);
					break;
				} else {
					// An interrupt during this sleep ends the thread through the outer catch.
					sleep(10);
				}
			}
		} catch (InterruptedException e) {
			
		}
	}	
}
