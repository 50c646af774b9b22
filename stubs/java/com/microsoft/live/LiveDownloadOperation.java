/* Stand-in for the Microsoft Live SDK for Android (com.microsoft.live), which no registry serves: only the members this app calls. */
package com.microsoft.live;

import java.io.ByteArrayInputStream;
import java.io.InputStream;

public class LiveDownloadOperation {
    LiveDownloadOperation() {
    }

    public InputStream getStream() {
        return new ByteArrayInputStream(new byte[0]);
    }

    public void cancel() {
    }
}
