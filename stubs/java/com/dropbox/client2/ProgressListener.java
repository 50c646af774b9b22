/* Stand-in for the Dropbox Core SDK (client2), which no registry serves: only the members this app calls. */
package com.dropbox.client2;

public abstract class ProgressListener {
    public abstract void onProgress(long bytes, long total);
}
