/* Stand-in for the Dropbox Core SDK (client2), which no registry serves: only the members this app calls, doing their work over HTTPS with the Dropbox API v1 (served on this machine by server.dropbox.DropboxServer). */
package com.dropbox.client2;

import com.dropbox.client2.exception.DropboxException;
import com.dropbox.client2.session.Session;
import com.google.gson.Gson;
import com.google.gson.JsonObject;

import java.io.ByteArrayOutputStream;
import java.io.FilterInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;

/**
 * Sends every call through call() over HttpURLConnection to the v1 hosts, with the session's OAuth
 * 2 token as a bearer header. Metadata, downloads, account info and chunked uploads all share it.
 * text() reads the answer and disconnects.
 */
public class DropboxAPI<SESS_T extends Session> {
    private static final String API = "https://api.dropbox.com/1";
    private static final String CONTENT = "https://api-content.dropbox.com/1";
    private static final int CHUNK_SIZE = 4 * 1024 * 1024;

    private final SESS_T session;

    public DropboxAPI(SESS_T session) {
        this.session = session;
    }

    public SESS_T getSession() {
        return session;
    }

    /** GET metadata/auto/path: the file's or folder's entry. */
    public Entry metadata(String path, int fileLimit, String hash, boolean list, String rev) throws DropboxException {
        String query = "?file_limit=" + fileLimit + "&list=" + list + (hash == null ? "" : "&hash=" + encode(hash))
                + (rev == null ? "" : "&rev=" + encode(rev));
        return new Gson().fromJson(text(call("GET", API + "/metadata/auto" + encodePath(path) + query, null, null)), Entry.class);
    }

    /** GET files/auto/path from the content host: the file's bytes as they arrive. */
    public DropboxInputStream getFileStream(String path, String rev) throws DropboxException {
        HttpURLConnection connection = call("GET", CONTENT + "/files/auto" + encodePath(path) + (rev == null ? "" : "?rev=" + encode(rev)), null, null);
        try {
            return new DropboxInputStream(connection);
        } catch (IOException e) {
            throw new DropboxException("Reading " + path + " failed: " + e);
        }
    }

    /** Copies the file into os (which is closed after), telling listener the bytes so far. */
    public void getFile(String path, String rev, OutputStream os, ProgressListener listener) throws DropboxException {
        DropboxInputStream in = getFileStream(path, rev);
        try {
            byte[] buffer = new byte[8192];
            long done = 0;
            int n;
            while ((n = in.read(buffer)) > 0) {
                os.write(buffer, 0, n);
                done += n;
                if (listener != null) {
                    listener.onProgress(done, in.length);
                }
            }
        } catch (IOException e) {
            throw new DropboxException("Reading " + path + " failed: " + e);
        } finally {
            try {
                in.close();
                os.close();
            } catch (IOException ignored) {
            }
        }
    }

    /** GET account/info: the quota and the bytes used. */
    public Account accountInfo() throws DropboxException {
        JsonObject quota = new Gson().fromJson(text(call("GET", API + "/account/info", null, null)), JsonObject.class)
                .getAsJsonObject("quota_info");
        Account account = new Account();
        account.quota = quota.get("quota").getAsLong();
        account.quotaNormal = quota.get("normal").getAsLong();
        account.quotaShared = quota.get("shared").getAsLong();
        return account;
    }

    public ChunkedUploader getChunkedUploader(InputStream is, long length) {
        return new ChunkedUploader(this, is, length);
    }

    /** One API call with the session's token; an answer other than 2xx throws with its error. */
    HttpURLConnection call(String method, String url, String type, byte[] body) throws DropboxException {
        try {
            HttpURLConnection connection = (HttpURLConnection) new URL(url).openConnection();
            connection.setRequestMethod(method);
            connection.setConnectTimeout(20000);
            connection.setReadTimeout(60000);
            // Only an OAuth 2 token is sent. A session linked only by an AccessTokenPair makes
            // unsigned calls here, whereas the SDK signs its requests with that pair.
            String token = session.getOAuth2AccessToken();
            if (token != null) {
                connection.setRequestProperty("Authorization", "Bearer " + token);
            }
            if (body != null) {
                connection.setDoOutput(true);
                connection.setRequestProperty("Content-Type", type);
                connection.setFixedLengthStreamingMode(body.length);
                OutputStream out = connection.getOutputStream();
                out.write(body);
                out.close();
            }
            int status = connection.getResponseCode();
            if (status / 100 != 2) {
                InputStream error = connection.getErrorStream();
                String answer = error == null ? "" : read(error);
                connection.disconnect();
                // Every status other than 2xx, 401 included, becomes a plain DropboxException
                // here, where the SDK throws DropboxServerException or DropboxUnlinkedException.
                throw new DropboxException("Dropbox answered " + status + " " + answer);
            }
            return connection;
        } catch (IOException e) {
            // Network failures are a plain DropboxException here, not the SDK's
            // DropboxIOException.
            throw new DropboxException("Dropbox could not be reached: " + e);
        }
    }

    static String text(HttpURLConnection connection) throws DropboxException {
        try {
            return read(connection.getInputStream());
        } catch (IOException e) {
            throw new DropboxException("Dropbox's answer broke off: " + e);
        } finally {
            connection.disconnect();
        }
    }

    private static String read(InputStream in) throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        byte[] buffer = new byte[8192];
        int n;
        while ((n = in.read(buffer)) > 0) {
            out.write(buffer, 0, n);
        }
        in.close();
        return out.toString("UTF-8");
    }

    static String encode(String value) {
        try {
            return URLEncoder.encode(value, "UTF-8").replace("+", "%20");
        } catch (java.io.UnsupportedEncodingException e) {
            throw new IllegalStateException(e);
        }
    }

    static String encodePath(String path) {
        return encode(path).replace("%2F", "/");
    }

    /**
     * Only bytes is read from the JSON. The SDK's Entry also carries path, rev, isDir, modified
     * and contents, which are absent here.
     */
    public static class Entry {
        public long bytes;
    }

    public static class Account {
        public long quota;
        public long quotaNormal;
        public long quotaShared;
    }

    public static class DropboxInputStream extends FilterInputStream {
        private final HttpURLConnection connection;
        final long length;

        DropboxInputStream(HttpURLConnection connection) throws IOException {
            super(connection.getInputStream());
            this.connection = connection;
            this.length = connection.getContentLengthLong();
        }

        @Override
        public void close() throws IOException {
            super.close();
            connection.disconnect();
        }
    }

    /**
     * Sends the stream in chunks (chunked_upload) and commits them to a path
     * (commit_chunked_upload). A chunk that failed is sent again by the next upload(); after
     * abort(), upload() and finish() throw.
     */
    public static class ChunkedUploader {
        private final DropboxAPI<?> api;
        private final InputStream in;
        private final long length;
        private long offset;
        private String uploadId;
        private byte[] chunk;
        private volatile boolean aborted;

        ChunkedUploader(DropboxAPI<?> api, InputStream in, long length) {
            this.api = api;
            this.in = in;
            this.length = length;
        }

        public boolean isComplete() {
            return offset >= length;
        }

        public void upload(ProgressListener listener) throws DropboxException {
            do {
                if (aborted) {
                    throw new DropboxException("Upload aborted");
                }
                if (chunk == null) {
                    chunk = readChunk();
                }
                JsonObject answer = new Gson().fromJson(text(api.call("PUT", CONTENT + "/chunked_upload?offset=" + offset
                        + (uploadId == null ? "" : "&upload_id=" + uploadId), "application/octet-stream", chunk)), JsonObject.class);
                uploadId = answer.get("upload_id").getAsString();
                offset = answer.get("offset").getAsLong();
                chunk = null;
                if (listener != null) {
                    listener.onProgress(offset, length);
                }
            } while (offset < length);
        }

        public Entry finish(String path, String parentRev) throws DropboxException {
            if (aborted) {
                throw new DropboxException("Upload aborted");
            }
            if (uploadId == null || offset < length) {
                upload(null);
            }
            String form = "upload_id=" + uploadId + (parentRev == null ? "" : "&parent_rev=" + encode(parentRev));
            return new Gson().fromJson(text(api.call("POST", CONTENT + "/commit_chunked_upload/auto" + encodePath(path),
                    "application/x-www-form-urlencoded", form.getBytes())), Entry.class);
        }

        public void abort() {
            aborted = true;
        }

        private byte[] readChunk() throws DropboxException {
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            byte[] buffer = new byte[8192];
            try {
                int n;
                while (out.size() < CHUNK_SIZE && (n = in.read(buffer, 0, Math.min(buffer.length, CHUNK_SIZE - out.size()))) > 0) {
                    out.write(buffer, 0, n);
                }
            } catch (IOException e) {
                throw new DropboxException("Reading the upload failed: " + e);
            }
            if (out.size() == 0 && offset < length) {
                throw new DropboxException("The upload ended at " + offset + " of " + length + " bytes");
            }
            return out.toByteArray();
        }
    }
}
