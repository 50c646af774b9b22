/* Stand-in for the Microsoft Live SDK for Android (com.microsoft.live), which no registry serves: only the members this app calls. */
package com.microsoft.live;

import java.io.File;

public class LiveConnectClient {
    public LiveConnectClient(LiveConnectSession session) {
    }

    public LiveDownloadOperation download(String path) throws LiveOperationException {
        throw unavailable(path);
    }

    public LiveOperation get(String path) throws LiveOperationException {
        throw unavailable(path);
    }

    public LiveOperation getAsync(String path, LiveOperationListener listener) {
        LiveOperation operation = new LiveOperation();
        listener.onError(unavailable(path), operation);
        return operation;
    }

    public LiveOperation deleteAsync(String path, LiveOperationListener listener) {
        LiveOperation operation = new LiveOperation();
        listener.onError(unavailable(path), operation);
        return operation;
    }

    public LiveDownloadOperation downloadAsync(String path, File file, LiveDownloadOperationListener listener) {
        LiveDownloadOperation operation = new LiveDownloadOperation();
        listener.onDownloadFailed(unavailable(path), operation);
        return operation;
    }

    public LiveOperation uploadAsync(String path, String filename, File file, LiveUploadOperationListener listener) {
        LiveOperation operation = new LiveOperation();
        listener.onUploadFailed(unavailable(path), operation);
        return operation;
    }

    private static LiveOperationException unavailable(String path) {
        return new LiveOperationException("OneDrive is not available: " + path);
    }
}
