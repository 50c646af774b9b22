/*
 * Runs one search round on a background thread for a ServerSearcher: it joins the multicast group,
 * sends the search message once, then reads replies until a receive fails or times out. After the
 * loop it posts a final what=0 message to the owner's handler. Whether or not an exception
 * occurred, it then leaves the group, closes the socket and releases the multicast lock taken in
 * startSearch.
 */
package com.fenmevik.withgombridge.search;

import android.os.Message;

import com.fenmevik.utils.Logger;

import java.io.IOException;
import java.net.MulticastSocket;

class MulticastListener implements Runnable {
	private final ServerSearcher owner;
	MulticastListener(ServerSearcher owner){
		this.owner = owner;
	}
	@Override
	public void run() {
		MulticastSocket mSocket = null;      
        try {
        	mSocket = new MulticastSocket(owner.port);
        	// Passing true asks the socket not to loop back its own sends, so the search message
        	// is not read back as a reply.
        	mSocket.setLoopbackMode(true);
            mSocket.joinGroup(owner.groupAddress);	

            owner.sendSearch(mSocket);

            while(true) {
            	if(owner.receivePacket(mSocket) < 0){
            		break;
            	}
            }
            
            if(owner.handler != null){
      			Message msg = owner.handler.obtainMessage();
            	msg.obj = owner;
            	msg.what = 0;
            	owner.handler.sendMessage(msg);
      		}
            
        } catch (IOException e) {
			Logger.error("SearchTray", e.getMessage(), e);
		} finally { 			
			if(mSocket != null){
				try {
					mSocket.leaveGroup(owner.groupAddress);
				} catch (IOException e) {
					Logger.error("SearchTray", e.getMessage(), e);
				}
				mSocket.close();
			}
			
			if(owner.multicastLock != null && owner.multicastLock.isHeld())
				owner.multicastLock.release();
		}
	}
}
