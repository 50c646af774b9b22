package com.fenmevik.common.data;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * Creator of WebDAVSiteData, so CREATOR always builds WebDAVSiteData instances.
 */
class WebDAVSiteDataCreator implements Parcelable.Creator<WebDAVSiteData> {
    @Override
    public WebDAVSiteData createFromParcel(Parcel parcel) {
        return new WebDAVSiteData(parcel);
    }

    @Override
    public WebDAVSiteData[] newArray(int size) {
        return new WebDAVSiteData[size];
    }
}
