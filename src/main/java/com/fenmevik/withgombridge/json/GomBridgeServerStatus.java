package com.fenmevik.withgombridge.json;

/**
 * Reply to the status request (cmd=status); only the result code of the base is read.
 */
public class GomBridgeServerStatus extends GomBridgeBaseJson {
}
