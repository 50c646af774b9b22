/*
 * Plain holder for a media link: its url and expiry string.
 */
package com.fenmevik.cloud.dropbox;

@SuppressWarnings("unused")
public class DropboxMedia {
    public String url;
    public String expires;
}
