/*
 * Rebuilds YoutubeStreamData objects from a Parcel through its Parcel constructor, and makes typed
 * arrays of them for the Parcelable machinery.
 */
package com.fenmevik.common.data;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * Creator of YoutubeStreamData, so CREATOR always builds YoutubeStreamData instances.
 */
class YoutubeStreamDataCreator implements Parcelable.Creator<YoutubeStreamData> {
    @Override
    public YoutubeStreamData createFromParcel(Parcel parcel) {
        return new YoutubeStreamData(parcel);
    }

    @Override
    public YoutubeStreamData[] newArray(int size) {
        // Every slot of the new array starts out null.
        return new YoutubeStreamData[size];
    }
}
