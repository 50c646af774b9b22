/*
 * In-process implementation of IGFTPService that turns each call into work on the service's
 * proxyServer session. setFTPSiteData must come before startProxyServer, since start does nothing
 * while no session exists. getEncodedStreamingPath reads the address of whichever session is
 * current.
 */
package com.solnezo.common.service;

import com.solnezo.common.service.aidl.GFTPServiceStub;
import com.fenmevik.common.data.FTPSiteData;
import com.fenmevik.streaming.ftp.FtpSession;
import com.fenmevik.utils.Logger;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;

class ProxyBinder extends GFTPServiceStub {

    final GFTPService service;

    ProxyBinder(GFTPService service) {
        this.service = service;
    }

    /**
     * Replaces the session: any old one is stopped and cleared first, then a new one is built from
     * the data. A null argument leaves the current session untouched. If construction throws, the
     * exception is printed and proxyServer stays null.
     */
    @Override
    public synchronized void setFTPSiteData(FTPSiteData data) {
        Logger.debug(GFTPService.TAG, "setFTPSiteData:" + data);
        if (data != null) {
            try {
                stopProxyServer();
                service.proxyServer = new FtpSession(data);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    @Override
    public synchronized void startProxyServer() {
        Logger.debug(GFTPService.TAG, "startProxyServer");
        if (service.proxyServer != null) {
            service.proxyServer.start();
        }
    }

    @Override
    public synchronized void stopProxyServer() {
        Logger.debug(GFTPService.TAG, "stopProxyServer");
        if (service.proxyServer != null) {
            service.proxyServer.stopServer();
            service.proxyServer = null;
        }
    }

    @Override
    public String getEncodedStreamingPath(String path) {
        Logger.debug(GFTPService.TAG, "getEncodeStreamingPath:" + path);

        String encodedPath = null;
        try {
            // Gives "<server address>/<encoded path>"; URLEncoder uses form encoding, so path "a
            // b/c" becomes "a+b%2Fc". The result is null only if UTF-8 is reported unsupported.
            encodedPath = String.format("%s/%s", service.proxyServer.getServerAddress(), URLEncoder.encode(path, "UTF-8"));
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        }

        return encodedPath;
    }
}
