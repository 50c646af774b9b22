/*
 * Holds the six little-endian int fields of a server reply header, which parseResponse fills in
 * order from byte offsets 0 to 20.
 */
package com.fenmevik.withgombridge.search;

class ResponsePacket {
	public static final int MAGIC = 0x12341234;
	
	final ServerSearcher owner;
	
	public int magic;
    public int flags;
    public int version;
    public int port;
    public int reserved;
    public int nameLength;
    
    ResponsePacket(ServerSearcher owner){
    	this.owner = owner;
    }
}
