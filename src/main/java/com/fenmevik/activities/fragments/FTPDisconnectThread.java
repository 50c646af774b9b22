/*
 * Logs out and disconnects the shared ActivityFTP.ftpClient on its own thread. Disconnect runs in
 * finally, so a failed logout still closes the connection; the static client is set to null only
 * when disconnect returns without throwing.
 */
package com.fenmevik.activities.fragments;

import com.fenmevik.activities.ActivityFTP;

import java.io.IOException;

class FTPDisconnectThread extends Thread {
    final GFTPListFragment fragment;

    FTPDisconnectThread(GFTPListFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void run() {
        try {
            if (ActivityFTP.ftpClient != null)
                ActivityFTP.ftpClient.logout();

        } catch (IOException e) {
            e.printStackTrace();
        } finally {
            try {
                if (ActivityFTP.ftpClient != null) {
                    ActivityFTP.ftpClient.disconnect();
                    ActivityFTP.ftpClient = null;
                }

            } catch (IOException e) {
                e.printStackTrace();
            }
        }
    }
}
