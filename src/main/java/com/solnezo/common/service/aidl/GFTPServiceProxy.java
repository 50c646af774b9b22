/*
 * Client-side IGFTPService for a binder that lives in another process. Each method packs its
 * arguments into a Parcel, sends it through the remote binder with a fixed transaction code, and
 * rethrows any exception the far side wrote back. The token and the codes must match what
 * GFTPServiceStub.onTransact checks and dispatches on.
 */
package com.solnezo.common.service.aidl;

import android.os.IBinder;
import android.os.Parcel;
import android.os.RemoteException;

import com.fenmevik.common.data.FTPSiteData;

class GFTPServiceProxy implements IGFTPService {
    private IBinder mRemote;

    GFTPServiceProxy(IBinder remote) {
        this.mRemote = remote;
    }

    @Override
    public IBinder asBinder() {
        return this.mRemote;
    }

    public String getInterfaceDescriptor() {
        return "com.solnezo.common.service.aidl.IGFTPService";
    }

    @Override
    public void startProxyServer() throws RemoteException {
        // Both parcels come from the pool and are recycled in finally, so they go back even when
        // transact or readException throws.
        Parcel _data = Parcel.obtain();
        Parcel _reply = Parcel.obtain();
        try {
            _data.writeInterfaceToken("com.solnezo.common.service.aidl.IGFTPService");
            // Code 1 is dispatched to startProxyServer by the stub; flags 0 makes this a blocking
            // two-way call that waits for the reply.
            this.mRemote.transact(1, _data, _reply, 0);
            _reply.readException();
        } finally {
            _reply.recycle();
            _data.recycle();
        }
    }

    @Override
    public void stopProxyServer() throws RemoteException {
        Parcel _data = Parcel.obtain();
        Parcel _reply = Parcel.obtain();
        try {
            _data.writeInterfaceToken("com.solnezo.common.service.aidl.IGFTPService");
            this.mRemote.transact(2, _data, _reply, 0);
            _reply.readException();
        } finally {
            _reply.recycle();
            _data.recycle();
        }
    }

    @Override
    public void setFTPSiteData(FTPSiteData fileinfo) throws RemoteException {
        Parcel _data = Parcel.obtain();
        Parcel _reply = Parcel.obtain();
        try {
            _data.writeInterfaceToken("com.solnezo.common.service.aidl.IGFTPService");
            // A leading int marks presence: 1 is followed by the flattened object, 0 stands alone
            // for null. The stub reads the same flag before it unflattens.
            if (fileinfo != null) {
                _data.writeInt(1);
                fileinfo.writeToParcel(_data, 0);
            } else {
                _data.writeInt(0);
            }
            this.mRemote.transact(3, _data, _reply, 0);
            _reply.readException();
        } finally {
            _reply.recycle();
            _data.recycle();
        }
    }

    @Override
    public String getEncodedStreamingPath(String url) throws RemoteException {
        Parcel _data = Parcel.obtain();
        Parcel _reply = Parcel.obtain();
        try {
            _data.writeInterfaceToken("com.solnezo.common.service.aidl.IGFTPService");
            _data.writeString(url);
            this.mRemote.transact(4, _data, _reply, 0);
            // readException has to come before readString because the stub writes the no-exception
            // header first and the result string after it.
            _reply.readException();
            return _reply.readString();
        } finally {
            _reply.recycle();
            _data.recycle();
        }
    }
}
