/* Stand-in for the Microsoft Live SDK for Android (com.microsoft.live), which no registry serves: only the members this app calls. */
package com.microsoft.live;

/** A signed-in session: the access token LiveConnectClient sends with each request. */
public class LiveConnectSession {
    final String accessToken;

    LiveConnectSession(String accessToken) {
        this.accessToken = accessToken;
    }
}
