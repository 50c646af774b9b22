/*
 * Wraps one TCP socket with a connect thread and a read thread and reports progress to a single
 * SocketEventListener. The call order is createSocket, setListener, then connect, which returns at
 * once while ConnectThread connects and then starts ReadThread. write works only once
 * ConnectThread has created the writer. close interrupts both threads and closes the socket, and
 * listener callbacks run on those worker threads rather than on the caller's.
 */
package com.fenmevik.withgombridge.remote;

import com.fenmevik.utils.Logger;

import java.io.IOException;
import java.io.InputStreamReader;
import java.io.OutputStreamWriter;
import java.net.Socket;
import java.net.SocketException;

public class SocketConnection
{
	private static final String LOG_TAG = "JAVA::AsyncSocket";
	
	/**
	 * bufferSize limits each read in ReadThread, and connectTimeout limits the socket connect in
	 * ConnectThread.
	 */
	protected final int bufferSize = 1024;
	protected final int connectTimeout = 5000;
	
	protected String host = null;
	protected int port = 0;
	protected int timeout = 3000;
	
	protected Socket socket = null;
	protected InputStreamReader reader = null;
	protected OutputStreamWriter writer = null;
	/** Text after the last '|' received, a message whose end has not arrived yet. */
	String pending = "";

	protected ReadThread readThread = null;
	protected ConnectThread connectThread = null;
	
	protected SocketEventListener listener = null;
	
	public SocketConnection() {
		
	}
	
	public boolean createSocket()
	{
		boolean rc = true;
		socket = new Socket();
		
		try {
			// A 1 ms read timeout keeps ReadThread's blocking read short, so it notices an
			// interrupt quickly.
			socket.setSoTimeout(1);
		} catch(SocketException e) {
			Logger.error(LOG_TAG, e.getMessage(), e);
		}
		
		return rc;
	}
	
	public void close()
	{
		stopThreads();
		
		try {
			// createSocket must have run first. Afterwards the socket is null, so reconnecting
			// needs another createSocket.
			socket.close();
		} catch (SocketException e) {
			
		} catch (IOException e) {
			
		}
		
		socket = null;
	}
	
	public boolean connect(String host, int port, int timeout)
	{
		boolean rc = true;
		
		this.host = host;
		this.port = port;
		this.timeout = timeout;
		
		// Always returns true; success or failure arrives later as a listener event.
		startConnectThread();
		
		return rc;
	}
	
	public boolean stopThreads()
	{
		boolean rc = true;
		
		stopConnectThread();
		stopReadThread();
		
		return rc;
	}
	
	/**
	 * Sends the whole array and does not use size. Returns false when no writer exists or the write
	 * fails; write errors are printed.
	 */
	public boolean write(char[] data, int size)
	{
		boolean rc = true;
		
		if (writer == null) {
			rc = false;
		} else {
			try {
				writer.write(data);
				writer.flush();
			} catch (Exception e) {
				e.printStackTrace();
				rc = false;
			}
		}
		
		return rc;
	}
	
	public void setListener(SocketEventListener l)
	{
		listener = l;
	}
	
	final void startReadThread()
	{
		readThread = new ReadThread(this);
		readThread.start();
	}
	
	private void stopReadThread()
	{
		if (readThread != null) {
			// Interrupting does not wait for the thread; it exits at its next interrupt check or
			// sleep.
			readThread.interrupt();
			readThread = null;
		}
	}
	
	boolean notifyEvent(ConnectionEvent event)
	{
		boolean rc = false;
		
		// With no listener set, the event is dropped and false is returned.
		if (listener != null) {
			listener.onEvent(this, event, null);
			rc = true;
		}
		
		return rc;
	}
	
	boolean notifyData(char[] data)
	{
		boolean rc = false;
		
		if (listener != null) {
			listener.onEvent(this, ConnectionEvent.DATA_RECEIVED, data);
			rc = true;
		}
		
		return rc;
	}
	
	private void startConnectThread()
	{
		connectThread = new ConnectThread(this);
		connectThread.start();
	}
	
	private void stopConnectThread()
	{
		if (connectThread != null) {
			connectThread.interrupt();
			connectThread = null;
		}
	}
	

}
