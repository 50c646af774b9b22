package com.fenmevik.cloud.dropbox;

import com.fenmevik.utils.CommonUtil;

import java.io.UnsupportedEncodingException;
import java.net.URLDecoder;

@SuppressWarnings("unused")
public class DropboxMetadata {
    public long bytes;
    public String client_mtime;
    public DropboxMetadata [] contents;
    public String hash;
    public String icon;
    boolean is_dir;
    public String mime_type;
    public String modified;
    public String path;
    public String rev;
    public long revision;
    public String root;
    public String size;
    boolean thumb_exists;

    /**
     * The path is taken literally before its last segment is taken, so '%' and '+' are kept as they are.
     * Returns null if decoding fails.
     */
    public String fileName(){
        try {
            return CommonUtil.getFileName(URLDecoder.decode(this.path.replace("%", "%25").replace("+", "%2B"), "UTF-8"));
        } catch (UnsupportedEncodingException e) {
        }
        return null;
    }

    /**
     * Reads the path literally like fileName and returns the parent path, or null if decoding fails.
     */
    public String parentPath(){
        try {
            return CommonUtil.getParentPath(URLDecoder.decode(this.path.replace("%", "%25").replace("+", "%2B"), "UTF-8"));
        } catch (UnsupportedEncodingException e) {
        }
        return null;
    }

    public boolean isDir(){return is_dir;}
    public boolean thumbExist(){ return thumb_exists; }
    public String getMimeType() { return mime_type; }
}
