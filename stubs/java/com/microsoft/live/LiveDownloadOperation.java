/* Stand-in for the Microsoft Live SDK for Android (com.microsoft.live), which no registry serves: only the members this app calls. */
package com.microsoft.live;

import java.io.InputStream;

/** A download: getStream() reads the body as it arrives (synchronous download()). */
public class LiveDownloadOperation extends LiveOperation {
    InputStream stream;

    LiveDownloadOperation() {
    }

    public InputStream getStream() {
        return stream;
    }
}
