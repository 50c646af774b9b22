/*
 * Holds an integer depth for a listed resource. The default of 2 makes
 * WebDavFileLister.collectEntries skip the entry.
 */
package com.fenmevik.streaming.webdav.model;

public class Depth {

    protected int depth;

    public Depth() {
        this.depth = 2;
    }
    
    public Depth(int depth) {
        this.depth = depth;
    }
    
    public int getDepth() {
        return this.depth;
    }
    
    public void setDepth(int depth) {
        this.depth = depth;
    }
}
