/*
 * Holds the per-row values that getView attaches to the row body and that the click listeners copy
 * into their broadcast extras.
 */
package com.fenmevik.cloud.dropbox.list;

class ItemTag {

    int position;

    boolean transfer;

    boolean checked;

    private String extra;

    final DropboxListAdapter adapter;

    public ItemTag(DropboxListAdapter adapter, int position, boolean transfer, boolean checked){
        this.adapter = adapter;
        this.position = position;
        this.transfer = transfer;
        this.checked = checked;
        extra = "";
    }
}
