/*
 * Keeps fragment.serviceBinder in step with the FTP service binding. On connect the raw IBinder is
 * wrapped through GFTPServiceStub.asInterface, and on disconnect the field goes back to null, so
 * users must check it before use.
 */
package com.fenmevik.activities.fragments;

import android.content.ComponentName;
import android.content.ServiceConnection;
import android.os.IBinder;

import com.solnezo.common.service.aidl.GFTPServiceStub;

class FTPServiceConnection implements ServiceConnection {
    final GFTPListFragment fragment;

    FTPServiceConnection(GFTPListFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onServiceDisconnected(ComponentName name) {
        fragment.serviceBinder = null;
    }

    @Override
    public void onServiceConnected(ComponentName name, IBinder service) {
        fragment.serviceBinder = GFTPServiceStub.asInterface(service);
    }
}
