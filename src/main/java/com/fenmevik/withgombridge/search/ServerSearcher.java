/*
 * Finds bridge servers on the local network by UDP multicast and collects their replies.
 * startSearch takes a Wi-Fi multicast lock and hands the work to a MulticastListener thread, which
 * calls sendSearch once and then receivePacket repeatedly. The package-private fields
 * groupAddress, port, handler and multicastLock are shared with that thread. Each reply is parsed
 * into a SearchServerInfo and added to foundServers unless its address is already listed, and the
 * handler gets a what=0 message after every receive attempt so it can reread getFoundServers.
 */
package com.fenmevik.withgombridge.search;

import android.net.wifi.WifiManager;
import android.os.Handler;
import android.os.Message;

import com.fenmevik.utils.Logger;

import java.io.IOException;
import java.net.DatagramPacket;
import java.net.InetAddress;
import java.net.MulticastSocket;
import java.net.UnknownHostException;
import java.util.ArrayList;

public class ServerSearcher {
	private static final String TAG = "SearchTray";
	private static final String SEARCH_MESSAGE = "FindGomBridge";
	private final String groupHost = "224.1.1.2";
	private final int defaultPort = 53599;

	InetAddress groupAddress = null;
	int port = 0;
	WifiManager.MulticastLock multicastLock = null;

	Handler handler = null;

	private int bufferSize = 1024;
	private int timeoutMs = 5000;

	private ArrayList<SearchServerInfo> foundServers = null;

	public ServerSearcher(){
		try {
			// A literal IP needs no name lookup; if this fails, groupAddress stays null and
			// startSearch starts no thread.
			groupAddress = InetAddress.getByName(groupHost);
		} catch (UnknownHostException e) {
			groupAddress = null;
			Logger.error(TAG, "SearchTray() unknownHostException = " + e.getMessage(), e);
		}
		
        port = defaultPort;
	}
	
	public void setHandler(Handler handler){
		this.handler = handler;
	}

	public ArrayList<SearchServerInfo> getFoundServers() {
		// Null until the first valid reply arrives; the listener thread fills it.
		return foundServers;
	}
		
	public void startSearch(WifiManager wifi){
		// The lock lets the Wi-Fi stack deliver multicast packets to the app; MulticastListener
		// releases it when the round ends.
		multicastLock = wifi.createMulticastLock("MulticastReceiver");
		multicastLock.acquire();
		
		if(groupAddress != null){						
			Thread clientThread = new Thread(new MulticastListener(this));
			clientThread.start();
		}
	}
	
	int receivePacket(MulticastSocket socket) {

		byte[] recvBuffer = new byte[bufferSize];							
		DatagramPacket recvPacket = new DatagramPacket(recvBuffer, recvBuffer.length);

		int recvCnt = -1;
		try {
			// Each receive waits at most 5 seconds. A timeout raises an IOException and leaves
			// recvCnt at -1, which stops the listener's loop.
			socket.setSoTimeout(timeoutMs);
			socket.receive(recvPacket);
			recvCnt = recvPacket.getLength();

			Logger.error(TAG, "받음 ");
			SearchServerInfo server = parseResponse(recvPacket);
			if(server != null)
				addServer(server);
		} catch (IOException e) {
			Logger.error(TAG, "recvPacket timeout");
		}

		// Also sent after a timeout, so the handler hears about the final empty wait too.
		if(handler != null){
			Message msg = handler.obtainMessage();
			msg.obj = this;
			msg.what = 0;
			handler.sendMessage(msg);
		}

		return recvCnt;
	}	
	
	final void sendSearch(MulticastSocket socket) {

		byte[] sendBuffer = new byte[bufferSize];							
		try {
			// The preallocated buffer is replaced by the message bytes in the platform default
			// charset, so the packet carries only those bytes.
			sendBuffer = SEARCH_MESSAGE.getBytes();                

			DatagramPacket sendPacket = new DatagramPacket(sendBuffer, sendBuffer.length, groupAddress, port);
			socket.send(sendPacket);
			Logger.error(TAG, "전송 ");
		} catch (IOException e) {
			Logger.error(TAG, e.getMessage(), e);				
		}
	}
	
	private void addServer(SearchServerInfo server){
		if(server == null)
			return;

		if(foundServers == null)
			foundServers = new ArrayList<SearchServerInfo>();

		boolean bAlreadyExist = false;
		for(SearchServerInfo curServerInfo : foundServers) {
			// Servers are identified by host address alone; a later reply from the same address is
			// dropped even if its name or port differs.
			if(curServerInfo.getAddress().equals(server.getAddress())) {
				bAlreadyExist = true;
			}
		}

		if(!bAlreadyExist) {
			foundServers.add(server);
			Logger.debug(TAG, "findServerList.add:" + server.getAddress());
		}
	}

	private SearchServerInfo parseResponse(DatagramPacket packet) {
		ResponsePacket response = new ResponsePacket(this);

		// getData returns the whole receive buffer, so header fields are read from it at fixed
		// offsets.
		byte[] packetData = packet.getData();

		byte[] temp = new byte[4];
		System.arraycopy(packetData, 0, temp, 0, 4);
		response.magic = bytesToInt(temp);

		// Only the bits set in MAGIC take part in the comparison.
		if((response.magic & 0x12341234) != ResponsePacket.MAGIC) {
			// 같지 않음.
			Logger.error(TAG, "같지 않음.");
			return null;
		} else {
			byte[] temp1 = new byte[4];
			System.arraycopy(packetData, 4, temp1, 0, 4);
			response.flags = bytesToInt(temp1);

			byte[] temp2 = new byte[4];
			System.arraycopy(packetData, 8, temp2, 0, 4);
			response.version = bytesToInt(temp2);

			byte[] temp3 = new byte[4];
			System.arraycopy(packetData, 12, temp3, 0, 4);
			response.port = bytesToInt(temp3);

			byte[] temp4 = new byte[4];
			System.arraycopy(packetData, 16, temp4, 0, 4);
			response.reserved = bytesToInt(temp4);

			byte[] temp5 = new byte[4];
			System.arraycopy(packetData, 20, temp5, 0, 4);
			response.nameLength = bytesToInt(temp5);

			// nameLength counts one trailing byte that is not copied. Example: a 30-byte packet
			// leaves 6 bytes after the 24-byte header, so nameLength 7 passes and copies 6 bytes,
			// while 8 is rejected.
			if(response.nameLength < 1 || response.nameLength - 1 > packet.getLength() - 24) {
				Logger.error(TAG, "nameLength " + response.nameLength);
				return null;
			}

			byte[] temp6 = new byte[response.nameLength - 1];
			System.arraycopy(packetData, 24, temp6, 0, response.nameLength - 1);

			String computerName = new String(temp6);

			// The sender's address becomes the server address, while the port comes from the
			// header.
			String address = packet.getAddress().getHostAddress();

			SearchServerInfo ret = new SearchServerInfo(
					computerName, 
					address, 
					response.port, 
					ConnectType.NETFINDER
					);

			Logger.debug(TAG,
					" pc 이름 " + response.nameLength 
					+ " PC 이름 " + computerName 
					+ " address " + " " + address + ":" + response.port);

			return ret;
		}
	}

	// Reads a 4-byte little-endian integer.
	private int bytesToInt(byte[] bytes) {
		// Example: hex bytes 10 27 00 00 give temp = 00 00 27 10, which is 0x2710 = 10000.
		int[] temp = new int[4];
		for (int i = 0; i < 4; i++) temp[i] = bytes[3 - i] & 0xff;
		return ( temp[0] << 24 ) + ( temp[1] << 16 ) + ( temp[2] << 8 ) + ( temp[3] << 0);
	}
}
