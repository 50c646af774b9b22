/* Stand-in for the Microsoft Live SDK for Android (com.microsoft.live), which no registry serves: only the members this app calls. */
package com.microsoft.live;

import android.os.Handler;
import android.os.Looper;

import org.json.JSONException;
import org.json.JSONObject;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;

/**
 * The Live Connect REST calls, made over HTTP against the OneDrive stand-in
 * (server.onedrive.OneDriveServer.BASE_URL; a path is relative to it unless it is a URL) with the
 * session's token. The async calls run on a thread of their own and report on the main thread,
 * unless cancelled. An answer with an error status becomes a LiveOperationException carrying the
 * service's error message.
 */
public class LiveConnectClient {
    private final Handler handler = new Handler(Looper.getMainLooper());
    private final LiveConnectSession session;

    public LiveConnectClient(LiveConnectSession session) {
        this.session = session;
    }

    /**
     * A null or empty path is not rejected here, unlike the Live SDK, which throws
     * IllegalArgumentException before making any request.
     */
    public LiveOperation get(String path) throws LiveOperationException {
        LiveOperation operation = new LiveOperation();
        readResult(operation, open(operation, "GET", path));
        return operation;
    }

    public LiveOperation getAsync(String path, LiveOperationListener listener) {
        return async("GET", path, listener);
    }

    public LiveOperation deleteAsync(String path, LiveOperationListener listener) {
        return async("DELETE", path, listener);
    }

    public LiveDownloadOperation download(String path) throws LiveOperationException {
        LiveDownloadOperation operation = new LiveDownloadOperation();
        HttpURLConnection connection = open(operation, "GET", path);
        operation.stream = body(operation, connection);
        return operation;
    }

    public LiveDownloadOperation downloadAsync(final String path, final File file, final LiveDownloadOperationListener listener) {
        final LiveDownloadOperation operation = new LiveDownloadOperation();
        start(new Runnable() {
            @Override
            public void run() {
                try {
                    HttpURLConnection connection = open(operation, "GET", path);
                    final int total = connection.getContentLength();
                    InputStream in = body(operation, connection);
                    try (OutputStream out = new FileOutputStream(file)) {
                        byte[] buffer = new byte[65536];
                        int done = 0;
                        for (int n; (n = in.read(buffer)) > 0; ) {
                            out.write(buffer, 0, n);
                            done += n;
                            final int remaining = total - done;
                            post(operation, new Runnable() {
                                public void run() {
                                    listener.onDownloadProgress(total, remaining, operation);
                                }
                            });
                        }
                    } finally {
                        in.close();
                    }
                    post(operation, new Runnable() {
                        public void run() {
                            listener.onDownloadCompleted(operation);
                        }
                    });
                } catch (IOException e) {
                    failed(operation, listener, new LiveOperationException(String.valueOf(e.getMessage())));
                } catch (final LiveOperationException e) {
                    failed(operation, listener, e);
                }
            }
        });
        return operation;
    }

    /** PUT path/files/filename with the file's bytes; the answer is the new file's id and source. */
    public LiveOperation uploadAsync(final String path, final String filename, final File file, final LiveUploadOperationListener listener) {
        final LiveOperation operation = new LiveOperation();
        start(new Runnable() {
            @Override
            public void run() {
                try {
                    HttpURLConnection connection = connect(operation, "PUT", path + "/files/" + URLEncoder.encode(filename, "UTF-8").replace("+", "%20"));
                    final int total = (int) file.length();
                    connection.setDoOutput(true);
                    connection.setFixedLengthStreamingMode(file.length());
                    try (InputStream in = new FileInputStream(file); OutputStream out = connection.getOutputStream()) {
                        byte[] buffer = new byte[65536];
                        int done = 0;
                        for (int n; (n = in.read(buffer)) > 0; ) {
                            out.write(buffer, 0, n);
                            done += n;
                            final int remaining = total - done;
                            post(operation, new Runnable() {
                                public void run() {
                                    listener.onUploadProgress(total, remaining, operation);
                                }
                            });
                        }
                    }
                    readResult(operation, connection);
                    post(operation, new Runnable() {
                        public void run() {
                            listener.onUploadCompleted(operation);
                        }
                    });
                } catch (IOException e) {
                    uploadFailed(operation, listener, new LiveOperationException(String.valueOf(e.getMessage())));
                } catch (LiveOperationException e) {
                    uploadFailed(operation, listener, e);
                }
            }
        });
        return operation;
    }

    private LiveOperation async(final String method, final String path, final LiveOperationListener listener) {
        final LiveOperation operation = new LiveOperation();
        start(new Runnable() {
            @Override
            public void run() {
                try {
                    readResult(operation, open(operation, method, path));
                    post(operation, new Runnable() {
                        public void run() {
                            listener.onComplete(operation);
                        }
                    });
                } catch (final LiveOperationException e) {
                    post(operation, new Runnable() {
                        public void run() {
                            listener.onError(e, operation);
                        }
                    });
                }
            }
        });
        return operation;
    }

    private HttpURLConnection connect(LiveOperation operation, String method, String path) throws IOException {
        URL url = new URL(path.startsWith("http://") || path.startsWith("https://") ? path : server.onedrive.OneDriveServer.BASE_URL + path);
        HttpURLConnection connection = (HttpURLConnection) url.openConnection();
        connection.setRequestMethod(method);
        connection.setRequestProperty("Authorization", "Bearer " + session.accessToken);
        operation.connection = connection;
        return connection;
    }

    /** Sends a request without a body and checks its status. */
    private HttpURLConnection open(LiveOperation operation, String method, String path) throws LiveOperationException {
        try {
            HttpURLConnection connection = connect(operation, method, path);
            connection.getResponseCode();
            return connection;
        } catch (IOException e) {
            throw new LiveOperationException(String.valueOf(e.getMessage()));
        }
    }

    /** The body of a successful answer; an error status throws with the service's message. */
    private InputStream body(LiveOperation operation, HttpURLConnection connection) throws LiveOperationException {
        try {
            if (connection.getResponseCode() >= 400) {
                readResult(operation, connection);
            }
            return connection.getInputStream();
        } catch (IOException e) {
            throw new LiveOperationException(String.valueOf(e.getMessage()));
        }
    }

    private static void readResult(LiveOperation operation, HttpURLConnection connection) throws LiveOperationException {
        try {
            int status = connection.getResponseCode();
            InputStream in = status >= 400 ? connection.getErrorStream() : connection.getInputStream();
            ByteArrayOutputStream text = new ByteArrayOutputStream();
            if (in != null) {
                byte[] buffer = new byte[8192];
                for (int n; (n = in.read(buffer)) > 0; ) {
                    text.write(buffer, 0, n);
                }
                in.close();
            }
            String body = text.toString("UTF-8").trim();
            operation.result = body.isEmpty() ? new JSONObject() : new JSONObject(body);
            JSONObject error = operation.result.optJSONObject("error");
            if (status >= 400 || error != null) {
                throw new LiveOperationException(error != null ? error.optString("message") : "HTTP " + status);
            }
        } catch (IOException e) {
            throw new LiveOperationException(String.valueOf(e.getMessage()));
        } catch (JSONException e) {
            throw new LiveOperationException(String.valueOf(e.getMessage()));
        }
    }

    private void failed(final LiveDownloadOperation operation, final LiveDownloadOperationListener listener, final LiveOperationException e) {
        post(operation, new Runnable() {
            public void run() {
                listener.onDownloadFailed(e, operation);
            }
        });
    }

    private void uploadFailed(final LiveOperation operation, final LiveUploadOperationListener listener, final LiveOperationException e) {
        post(operation, new Runnable() {
            public void run() {
                listener.onUploadFailed(e, operation);
            }
        });
    }

    private void post(final LiveOperation operation, final Runnable callback) {
        handler.post(new Runnable() {
            public void run() {
                if (!operation.cancelled) {
                    callback.run();
                }
            }
        });
    }

    private static void start(Runnable work) {
        Thread thread = new Thread(work, "LiveConnectClient");
        thread.setDaemon(true);
        thread.start();
    }
}
