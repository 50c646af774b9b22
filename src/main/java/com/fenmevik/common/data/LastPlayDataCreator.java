package com.fenmevik.common.data;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * Creator of LastPlayData, so CREATOR always builds LastPlayData instances.
 */
class LastPlayDataCreator implements Parcelable.Creator<LastPlayData> {
    @Override
    public LastPlayData createFromParcel(Parcel parcel) {
        return new LastPlayData(parcel);
    }

    @Override
    public LastPlayData[] newArray(int size) {
        return new LastPlayData[size];
    }
}
