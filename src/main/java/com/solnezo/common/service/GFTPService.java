/*
 * Android bound service whose binder builds, starts and stops an FtpSession held in the
 * package-visible proxyServer field. The binder and the service share that one field, so remote
 * calls and onDestroy act on the same session.
 */
package com.solnezo.common.service;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;

import com.solnezo.common.service.aidl.GFTPServiceStub;
import com.fenmevik.streaming.ftp.FtpSession;
import com.fenmevik.utils.Logger;

public class GFTPService extends Service {

    static final String TAG = GFTPService.class.getSimpleName();

    /**
     * Passed this service so each binder call can read and replace proxyServer.
     */
    private final GFTPServiceStub binder = new ProxyBinder(this);

    /**
     * Null until setFTPSiteData builds a session; cleared by stopProxyServer and by onDestroy.
     */
    FtpSession proxyServer;

    @Override
    public void onCreate() {
        super.onCreate();

        Logger.info(TAG, "onCreate");
    }

    @Override
    public IBinder onBind(Intent intent) {
        Logger.info(TAG, "onBind");
        return binder;
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startid) {
        Logger.info(TAG, "onStartCommand");

        return super.onStartCommand(intent, flags, startid);
    }


    @Override
    public void onDestroy() {
        Logger.info(TAG, "onDestroy");
        // Stops any session still running when the service goes away and drops the reference.
        if (proxyServer != null) {
            proxyServer.stopServer();
            proxyServer = null;
        }
        super.onDestroy();
    }
}
