package com.fenmevik.common.data;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * Creator of FTPSiteData, so CREATOR always builds FTPSiteData instances.
 */
class FTPSiteDataCreator implements Parcelable.Creator<FTPSiteData> {
    @Override
    public FTPSiteData createFromParcel(Parcel parcel) {
        return new FTPSiteData(parcel);
    }

    @Override
    public FTPSiteData[] newArray(int size) {
        return new FTPSiteData[size];
    }
}
