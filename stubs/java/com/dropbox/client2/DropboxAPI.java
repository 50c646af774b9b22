/* Stand-in for the Dropbox Core SDK (client2), which no registry serves: only the members this app calls. */
package com.dropbox.client2;

import com.dropbox.client2.exception.DropboxException;
import com.dropbox.client2.session.Session;

import java.io.FilterInputStream;
import java.io.InputStream;
import java.io.OutputStream;

public class DropboxAPI<SESS_T extends Session> {
    private final SESS_T session;

    public DropboxAPI(SESS_T session) {
        this.session = session;
    }

    public SESS_T getSession() {
        return session;
    }

    public Entry metadata(String path, int fileLimit, String hash, boolean list, String rev) throws DropboxException {
        throw unavailable(path);
    }

    public DropboxInputStream getFileStream(String path, String rev) throws DropboxException {
        throw unavailable(path);
    }

    public void getFile(String path, String rev, OutputStream os, ProgressListener listener) throws DropboxException {
        throw unavailable(path);
    }

    public Account accountInfo() throws DropboxException {
        throw unavailable("account");
    }

    public ChunkedUploader getChunkedUploader(InputStream is, long length) {
        return new ChunkedUploader();
    }

    private static DropboxException unavailable(String what) {
        return new DropboxException("Dropbox is not available: " + what);
    }

    public static class Entry {
        public long bytes;
    }

    public static class Account {
        public long quota;
        public long quotaNormal;
        public long quotaShared;
    }

    public static class DropboxInputStream extends FilterInputStream {
        DropboxInputStream(InputStream in) {
            super(in);
        }
    }

    public static class ChunkedUploader {
        ChunkedUploader() {
        }

        public boolean isComplete() {
            return false;
        }

        public void upload(ProgressListener listener) throws DropboxException {
            throw unavailable("upload");
        }

        public Entry finish(String path, String parentRev) throws DropboxException {
            throw unavailable(path);
        }

        public void abort() {
        }
    }
}
