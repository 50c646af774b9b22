/*
 * Base binder for IGFTPService. It registers itself under the interface descriptor, unpacks each
 * incoming transaction, calls the matching abstract method on the subclass and writes the reply.
 * asInterface gives a caller holding an IBinder either this object directly, when it is in the
 * same process, or a GFTPServiceProxy that goes through transact.
 */
package com.solnezo.common.service.aidl;

import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.RemoteException;

import com.fenmevik.common.data.FTPSiteData;

public abstract class GFTPServiceStub extends Binder implements IGFTPService {
    private static final String DESCRIPTOR = "com.solnezo.common.service.aidl.IGFTPService";
    /**
     * These codes are shared with GFTPServiceProxy; changing one side without the other sends
     * calls to the wrong method.
     */
    static final int TRANSACTION_getEncodedStreamingPath = 4;
    static final int TRANSACTION_setFTPSiteData = 3;
    static final int TRANSACTION_startProxyServer = 1;
    static final int TRANSACTION_stopProxyServer = 2;

    public static IGFTPService asInterface(IBinder obj) {
        if (obj == null) {
            return null;
        }
        // Finds an object only when attachInterface was called on this same binder in this
        // process, as the constructor does.
        IInterface iin = obj.queryLocalInterface(DESCRIPTOR);
        if (iin == null || !(iin instanceof IGFTPService)) {
            return new GFTPServiceProxy(obj);
        }
        return (IGFTPService) iin;
    }

    public GFTPServiceStub() {
        attachInterface(this, DESCRIPTOR);
    }

    @Override
    public IBinder asBinder() {
        return this;
    }

    @Override
    public boolean onTransact(int code, Parcel data, Parcel reply, int flags) throws RemoteException {
        switch (code) {
            // Each case checks the token the proxy wrote, calls the method, then writes the header
            // that the proxy's readException expects.
            case 1:
                data.enforceInterface(DESCRIPTOR);
                startProxyServer();
                reply.writeNoException();
                return true;
            case 2:
                data.enforceInterface(DESCRIPTOR);
                stopProxyServer();
                reply.writeNoException();
                return true;
            case 3:
                FTPSiteData _arg0;
                data.enforceInterface(DESCRIPTOR);
                // Mirrors the proxy's presence flag: nonzero means a flattened FTPSiteData
                // follows, zero means the method is called with null.
                if (data.readInt() != 0) {
                    _arg0 = (FTPSiteData) FTPSiteData.CREATOR.createFromParcel(data);
                } else {
                    _arg0 = null;
                }
                setFTPSiteData(_arg0);
                reply.writeNoException();
                return true;
            case 4:
                data.enforceInterface(DESCRIPTOR);
                String _result = getEncodedStreamingPath(data.readString());
                reply.writeNoException();
                reply.writeString(_result);
                return true;
            // For this code the stub writes only the descriptor string, with no token check and no
            // exception header.
            case 1598968902:
                reply.writeString(DESCRIPTOR);
                return true;
            // Codes this switch does not list fall through to Binder's own handling.
            default:
                return super.onTransact(code, data, reply, flags);
        }
    }
}
