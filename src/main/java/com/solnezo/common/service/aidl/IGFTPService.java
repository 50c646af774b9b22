/*
 * Contract shared by the stub and the proxy: set the site data for a session, start or stop it,
 * and turn a path into a streaming address. Each call may throw RemoteException when it crosses
 * processes.
 */
package com.solnezo.common.service.aidl;

import android.os.IInterface;
import android.os.RemoteException;

import com.fenmevik.common.data.FTPSiteData;

public interface IGFTPService extends IInterface {
    String getEncodedStreamingPath(String str) throws RemoteException;

    void setFTPSiteData(FTPSiteData fTPSiteData) throws RemoteException;

    void startProxyServer() throws RemoteException;

    void stopProxyServer() throws RemoteException;
}
