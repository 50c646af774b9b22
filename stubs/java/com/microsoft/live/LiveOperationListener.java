/* Stand-in for the Microsoft Live SDK for Android (com.microsoft.live), which no registry serves: only the members this app calls. */
package com.microsoft.live;

public interface LiveOperationListener {
    void onComplete(LiveOperation operation);

    void onError(LiveOperationException exception, LiveOperation operation);
}
