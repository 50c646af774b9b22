/* Stand-in for the Microsoft Live SDK for Android (com.microsoft.live), which no registry serves: only the members this app calls. */
package com.microsoft.live;

public enum LiveStatus {
    UNKNOWN,
    CONNECTED
}
