/* Stand-in for the Microsoft Live SDK for Android (com.microsoft.live), which no registry serves: only the members this app calls. */
package com.microsoft.live;

public interface LiveUploadOperationListener {
    void onUploadCompleted(LiveOperation operation);

    void onUploadFailed(LiveOperationException exception, LiveOperation operation);

    void onUploadProgress(int totalBytes, int bytesRemaining, LiveOperation operation);
}
